package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpSession;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTPReply;

/**
 * The main window: menu bar, the two panes, the queue, the log and the status bar.
 */
public class MainFrame extends JFrame {

	MainPanel leftPane, rightPane;

	/** the pane that last had focus; the left one at start */
	MainPanel activePane;

	QueueList queueList;

	StatusArea statusArea;

	JScrollPane statusScrollPane;

	final StatusBar statusBar=new StatusBar();

	/** the settings folder, which holds prefs.xml */
	String settings;

	/** class name of the look and feel */
	String plaf;

	/** Every option is a key of the node that StatusArea imports from and exports to prefs.xml. */
	final Preferences prefs=Preferences.userNodeForPackage(StatusArea.class);

	Thread transferThread;

	boolean showHidden() {
		return prefs.getBoolean("showHidden", false);
	}

	/**
	 * Works through the queue in one background thread, first entry first. A call while it runs
	 * starts nothing, since that thread takes what is queued meanwhile as well.
	 */
	void transfer() {
		if(transferThread!=null && transferThread.isAlive())
			return;
		transferThread=new Thread(this::transferQueue);
		transferThread.setDaemon(true);
		transferThread.start();
	}

	private void transferQueue() {
		onEventThread(() -> statusBar.setTransfering(true));
		for(Object[] q; (q=queueList.queue.toArray()).length>0;) {
			final QueueList.Entry e=(QueueList.Entry)q[0];
			String result;
			try {
				result=transfer(e);
			} catch(IOException x) {
				result="failed: "+x;
			}
			final String r=result;
			onEventThread(() -> {
				queueList.queue.removeElement(e);
				statusArea.append(e+" "+r, r.startsWith("failed") ? "red" : "green");
				e.target.updateView();
			});
		}
		onEventThread(() -> statusBar.setTransfering(false));
	}

	/**
	 * Upload, download, FXP or local copy, in binary mode. When the target has the name already,
	 * the file exist rule of the case decides: overwrite, skip, or resume from the target's size.
	 */
	private String transfer(QueueList.Entry e) throws IOException {
		final FtpSession s=e.sourceSession, t=e.targetSession;
		final String source=e.sourcePath(), target=e.targetPath();
		final long size=e.file.getSize();
		final long have=t==null ? (new File(target).exists() ? new File(target).length() : -1) : t.size(e.targetDir, e.file.getName());
		final String rule=have<0 ? "overwrite" : prefs.get(have==size ? "existSame" : have<size ? "existSmaller" : "existLarger", "overwrite");
		if(rule.equals("skip"))
			return "skipped";
		final long offset=rule.equals("resume") ? have : 0;
		final long start=System.currentTimeMillis();
		if(s!=null && t!=null) {
			// FXP: the target connects to the source's passive port, the data goes between them
			try {
				if(!s.ftp.enterRemotePassiveMode())
					return "failed";
				t.ftp.enterRemoteActiveMode(InetAddress.getByName(s.ftp.getPassiveHost()), s.ftp.getPassivePort());
				if(offset>0 && !(FTPReply.isPositiveIntermediate(s.ftp.rest(""+offset)) && FTPReply.isPositiveIntermediate(t.ftp.rest(""+offset))))
					return "failed";
				if(!(t.ftp.remoteStore(target) && s.ftp.remoteRetrieve(source) && s.ftp.completePendingCommand() & t.ftp.completePendingCommand()))
					return "failed";
			} finally {
				s.ftp.enterLocalPassiveMode();
				t.ftp.enterLocalPassiveMode();
			}
			progress(e, size, offset, start);
			return "done";
		}
		final InputStream in;
		if(s==null) {
			in=new FileInputStream(source);
			in.skip(offset);
		} else {
			s.ftp.setRestartOffset(offset);
			in=s.ftp.retrieveFileStream(source);
		}
		if(in==null)
			return "failed";
		final OutputStream out;
		if(t==null)
			out=new FileOutputStream(target, offset>0);
		else {
			t.ftp.setRestartOffset(offset);
			out=t.ftp.storeFileStream(target);
		}
		if(out==null) {
			in.close();
			if(s!=null)
				s.ftp.completePendingCommand();
			return "failed";
		}
		final byte[] buffer=new byte[65536];
		long done=offset, shown=0;
		for(int n; (n=in.read(buffer))!=-1;) {
			out.write(buffer, 0, n);
			done+=n;
			if(System.currentTimeMillis()-shown>200) {
				shown=System.currentTimeMillis();
				progress(e, done, offset, start);
			}
		}
		in.close();
		out.close();
		progress(e, done, offset, start);
		return (s==null || s.ftp.completePendingCommand()) & (t==null || t.ftp.completePendingCommand()) ? "done" : "failed";
	}

	private void progress(final QueueList.Entry e, final long done, final long offset, final long start) {
		final long ms=Math.max(1, System.currentTimeMillis()-start);
		SwingUtilities.invokeLater(() -> statusBar.setTrans(e.file.getName(), e.file.getSize(), (done-offset)*1000.0/ms, done, ms/1000, queueList));
	}

	private static void onEventThread(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The settings folder must be there before StatusArea imports prefs.xml from it, and the
	 * options must be imported before the panes read them.
	 */
	public MainFrame(String settings) {
		super("wlFxp");
		this.settings=settings;
		statusArea=new StatusArea(this);
		statusScrollPane=new JScrollPane(statusArea);
		statusArea.setScrollBar();
		leftPane=new MainPanel(this);
		rightPane=new MainPanel(this);
		activePane=leftPane;
		queueList=new QueueList();
		final MainMenu menu=new MainMenu(this);
		setJMenuBar(menu);

		final JPanel panes=new JPanel(new GridLayout(1, 2));
		panes.add(leftPane);
		panes.add(rightPane);
		final JSplitPane bottom=new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(queueList), statusScrollPane);
		final JSplitPane all=new JSplitPane(JSplitPane.VERTICAL_SPLIT, panes, bottom);
		all.setResizeWeight(0.7);
		bottom.setResizeWeight(0.4);
		add(all, BorderLayout.CENTER);
		add(statusBar, BorderLayout.SOUTH);
		setSize(1000, 750);

		plaf=prefs.get("plaf", "");
		menu.updatePlaf(plaf);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				prefs.put("plaf", plaf);
				statusArea.exportPrefs();
				for(MainPanel p : new MainPanel[] {leftPane, rightPane})
					if(p.mode==1)
						p.ftpSession.quit();
			}
		});
	}

	public static void main(String[] args) {
		final File settings=new File(System.getProperty("user.home"), ".wlFxp");
		settings.mkdirs();
		SwingUtilities.invokeLater(() -> new MainFrame(settings.getPath()).setVisible(true));
	}
}
