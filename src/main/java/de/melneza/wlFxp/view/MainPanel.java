package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpFile;
import de.melneza.wlFxp.ftp.FtpSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One of the two panes: a label with the current folder above a view of its entries.
 */
public class MainPanel extends JPanel implements FocusListener {

	MainFrame frame;

	/** 0 local (folder in dir), 1 remote (session in ftpSession, server folder in ftpDir) */
	int mode;

	String dir=System.getProperty("user.home");

	String ftpDir;

	FtpSession ftpSession;

	View view;

	JScrollPane scrollPane;

	ViewContextMenu contextMenu;

	/** bytes of the files listed; MainListModel.setFiles adds them up */
	long dirSize;

	FtpFile renameFile;

	final JLabel label=new JLabel();

	/**
	 * Lists a local folder in mode 0, or changes to and lists a server folder in mode 1.
	 */
	void setDir(String d) {
		if(mode==1) {
			if(ftpSession.cd(d))
				updateView();
			return;
		}
		final File[] list=new File(d).listFiles();
		if(list==null) {
			frame.statusArea.append(d+" cannot be listed", "red");
			return;
		}
		dir=d;
		final Vector files=new Vector();
		for(File f : list)
			files.addElement(new FtpFile(f));
		setFiles(files, d);
	}

	/**
	 * Lists the current folder again.
	 */
	public void updateView() {
		if(mode==0) {
			setDir(dir);
			return;
		}
		final String d=ftpSession.pwd();
		if(d!=null)
			ftpDir=d;
		setFiles(ftpSession.list(), ftpSession.host+":"+ftpDir);
	}

	private void setFiles(Vector files, String title) {
		dirSize=0;
		label.setText(title);
		if(view instanceof MainTable)
			((MainTable.Model)view.getOModel()).setFiles(files, frame.showHidden());
		else
			((MainListModel)view.getOModel()).setFiles(files, frame.showHidden());
		view.setSelectedIndex(0);
		if(frame.activePane==this)
			showStatus();
	}

	void showStatus() {
		frame.statusBar.setMsg(label.getText()+"  "+Utilities.humanReadable(dirSize));
	}

	/**
	 * A remote pane has a session; a local one has none. The context menu differs by mode.
	 */
	void setMode(int mode, FtpSession session) {
		this.mode=mode;
		ftpSession=session;
		contextMenu=new ViewContextMenu(this);
		updateView();
	}

	void open() {
		final int row=view.getSelectedIndex();
		if(row<1)
			return;
		final FtpFile f=(FtpFile)view.getElementAt(row);
		final File file=new File(dir, f.getName());
		if(f.isDirectory())
			setDir(file.getPath());
		else try {
			Desktop.getDesktop().open(file);
		} catch(Exception e) {
			frame.statusArea.append(file+" cannot be opened: "+e, "red");
		}
	}

	void delete(ActionEvent e) {
		final Vector selected=new Vector();
		for(int row : view.getSelectedIndices())
			if(row>0)
				selected.addElement(view.getElementAt(row));
		for(Object o : selected) {
			final FtpFile f=(FtpFile)o;
			if(mode==0 ? new File(dir, f.getName()).delete() : ftpSession.delete(f))
				view.removeElement(f);
			else
				frame.statusArea.append(f.getName()+" cannot be deleted", "red");
		}
		scrollPane.revalidate();
		scrollPane.repaint();
	}

	/**
	 * Queues the selected files for the other pane's current folder.
	 */
	void addTransfers() {
		final MainPanel target=this==frame.leftPane ? frame.rightPane : frame.leftPane;
		for(int row : view.getSelectedIndices()) {
			if(row<1)
				continue;
			final FtpFile f=(FtpFile)view.getElementAt(row);
			if(f.isDirectory())
				frame.statusArea.append(f.getName()+": folders are not queued", "red");
			else if(FiltersDialog.filtered(f.getName()))
				frame.statusArea.append(f.getName()+": skipped by a filter", "black");
			else
				frame.queueList.queue.addElement(new QueueList.Entry(this, f, target));
		}
	}

	void viewAsJList() {
		setView(new MainList(this));
	}

	void viewAsJTable() {
		setView(new MainTable(this));
	}

	private void setView(View v) {
		view=v;
		scrollPane.setViewportView((Component)v);
		updateView();
	}

	public void focusGained(FocusEvent e) {
		frame.activePane=this;
		showStatus();
	}

	public void focusLost(FocusEvent e) {
	}

	public MainPanel(MainFrame frame) {
		super(new BorderLayout());
		this.frame=frame;
		view=new MainList(this);
		scrollPane=new JScrollPane((Component)view);
		add(label, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		contextMenu=new ViewContextMenu(this);
		updateView();
	}
}
