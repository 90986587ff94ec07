package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;
import de.melneza.wlFxp.ftp.FtpSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The transfer queue; a right click opens its context menu.
 */
public class QueueList extends JList implements ActionListener {

	/**
	 * A file to transfer from a folder of one side to the other pane's folder. The session is null
	 * on a local side.
	 */
	static class Entry {
		final FtpFile file;
		final MainPanel target;
		final FtpSession sourceSession, targetSession;
		final String sourceDir, targetDir;

		Entry(MainPanel source, FtpFile file, MainPanel target) {
			this.file=file;
			this.target=target;
			sourceSession=source.mode==1 ? source.ftpSession : null;
			targetSession=target.mode==1 ? target.ftpSession : null;
			sourceDir=source.mode==1 ? source.ftpDir : source.dir;
			targetDir=target.mode==1 ? target.ftpDir : target.dir;
		}

		static String path(FtpSession session, String dir, String name) {
			if(session==null)
				return new File(dir, name).getPath();
			return dir.endsWith("/") ? dir+name : dir+"/"+name;
		}

		String sourcePath() {
			return path(sourceSession, sourceDir, file.getName());
		}

		String targetPath() {
			return path(targetSession, targetDir, file.getName());
		}

		public String toString() {
			return sourcePath()+" -> "+targetPath();
		}
	}

	final DefaultListModel queue=new DefaultListModel();

	final JPopupMenu contextMenu=new JPopupMenu();

	public int getCount() {
		return queue.size();
	}

	/**
	 * Bytes of all entries.
	 */
	public long getQueueSize() {
		long size=0;
		for(Object e : queue.toArray())
			size+=((Entry)e).file.getSize();
		return size;
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("clear"))
			queue.clear();
		else
			for(Object o : getSelectedValuesList())
				queue.removeElement(o);
	}

	public QueueList() {
		setModel(queue);
		setCellRenderer(new QueueCellRenderer());
		for(String label : new String[] {"remove", "clear"}) {
			final JMenuItem mi=new JMenuItem(label);
			mi.addActionListener(this);
			contextMenu.add(mi);
		}
		// The popup trigger comes with the press on some platforms and the release on others.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e) {
				if(e.isPopupTrigger())
					contextMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}
}
