/*
 * Shows a MainPanel's directory entries as a monospaced, multi-selection list backed by a
 * MainListModel, with a custom renderer and key, mouse and focus listeners all tied to that panel.
 * The Point overloads turn a mouse position into a row with locationToIndex, so handlers can work
 * with coordinates.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.Font;
import java.awt.Point;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class MainList
	extends JList
	implements View {

	MainListModel listModel;

	MainPanel panel;

	/**
	 * The index counts in the model's file vector, which leaves out the ".." that
	 * getElementAt(row) returns at row 0.
	 */
	public void removeElementAt(int i) {
		listModel.removeElementAt(i);
	}

	public void removeElement(FtpFile f) {
		listModel.removeElement(f);
	}

	public void addElement(FtpFile f) {
		listModel.addElement(f);
	}

	public Object getElementAt(int row) {
		return getModel().getElementAt(row);
	}

	public void addSelectionInterval(Point a, Point b) {
		addSelectionInterval(locationToIndex(a), locationToIndex(b));
	}

	public void setSelectedIndex(Point a) {
		setSelectedIndex(locationToIndex(a));
	}

	public Object getElementAt(Point a) {
		return getElementAt(locationToIndex(a));
	}

	public int rowAtPoint(Point a) {
		return locationToIndex(a);
	}

	public Object getOModel() {
		return super.getModel();
	}

	public MainList(MainPanel panel) {
		this.panel=panel;
		addFocusListener(panel);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setFont(new Font("Monospaced",Font.PLAIN,12));
		// panel.frame must already be set, because the hidden-file setting is read from it here.
		listModel=new MainListModel(panel,panel.frame.showHidden());
		setModel(listModel);
		setCellRenderer(new MainListCellRenderer());
		setFixedCellHeight(20);
		addKeyListener(new ViewKeyListener(panel));
		addMouseListener(new ViewMouseListener(panel));
	}
}
