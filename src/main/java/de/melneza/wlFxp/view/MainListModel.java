/*
 * Serves a directory listing to the list, with a ".." entry at row 0 ahead of the panel's file
 * vector. Listeners are not stored, so the methods that change the data repaint the view and
 * revalidate the scroll pane themselves instead of firing events.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpFile;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class MainListModel
	implements ListModel {

	Vector files;

	MainPanel panel;

	public int getSize() {
		// an unconnected remote session shows no entries
		if(panel.mode==1 && !panel.ftpSession.connected())
			return 0;
		// With 3 files the size is 4, and row 2 maps to files[1].
		if(files!=null)
			return files.size()+1;
		return 0;
	}

	public Object getElementAt(int index) {
		if(index==0) return "..";
		// A row past the end gets an empty FtpFile instead of an exception.
		if(files.size()>=index && index>0)
			return files.elementAt(index-1); else
			return new FtpFile();
	}

	public void addListDataListener(ListDataListener l) {
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public void removeElementAt(int i) {
		files.removeElementAt(i);
	}

	public void removeElement(FtpFile f) {
		files.removeElement(f);
	}

	public void addElement(FtpFile f) {
		files.addElement(f);
		((MainList)panel.view).repaint();
		panel.scrollPane.revalidate();
		panel.scrollPane.repaint();
	}

	public void setFiles(Vector files,boolean showHidden) {
		// Walking backward lets hidden entries be removed without shifting the indices still to
		// visit; the sizes of kept files are added to panel.dirSize, which is not reset here.
		for(int i=files.size()-1;i>=0;i--) {
			if(!showHidden && !((FtpFile)files.elementAt(i)).isVisible())
				files.removeElementAt(i);
			else if(((FtpFile)files.elementAt(i)).isFile())
				panel.dirSize+=((FtpFile)files.elementAt(i)).getSize();
		}
		// The caller's vector is filtered in place and kept, not copied.
		this.files=files;

		Utilities.sortFiles(this.files, "Name", false, null);
		((MainList)panel.view).repaint();
		panel.scrollPane.revalidate();
		panel.scrollPane.repaint();
	}

	public MainListModel(MainPanel panel,boolean showHidden) {
		this.panel=panel;
	}
}
