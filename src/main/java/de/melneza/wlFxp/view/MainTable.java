/*
 * Shows a pane's entries as a table whose model keeps the file vector without the ".." row, so row
 * r shows files[r-1]. setFiles drops hidden entries, adds file sizes to the pane's dirSize and
 * sorts by the current column. A header click changes sortColumn and descending and sorts the same
 * vector in place; the header renderer reads those two fields to draw the arrow. The add and
 * remove methods change the vector directly and fire a full data change.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * JTable view of FtpFile entries: row 0 is "..", file i sits at row i+1. A click on a header sorts
 * by that column, a second click on it turns the order.
 */
public class MainTable
	extends JTable
	implements View {

	static final String[] columns={"Name", "Size", "Date", "Permissions"};

	class Model extends AbstractTableModel {

		Vector files;

		public int getRowCount() {
			// an unconnected remote session shows no entries
			if(files==null || panel.mode==1 && !panel.ftpSession.connected())
				return 0;
			// The extra row is "..".
			return files.size()+1;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public Object getElementAt(int row) {
			if(row==0)
				return "..";
			// A row of -1, as rowAtPoint gives outside the rows, or a row past the end answers an
			// empty FtpFile instead of throwing.
			return row>0 && row<=files.size() ? files.elementAt(row-1) : new FtpFile();
		}

		public Object getValueAt(int row, int column) {
			if(row==0)
				return column==0 ? ".." : "";
			final FtpFile f=(FtpFile)getElementAt(row);
			// The size is boxed so the column holds a number; column 3 gives the permissions with
			// the type first.
			return column==0 ? f.getName() : column==1 ? (Object)f.getSize() : column==2 ? f.getDate() : f.getPermissions();
		}

		/**
		 * Leaves out hidden entries unless they are shown, and adds up the files' sizes.
		 */
		public void setFiles(Vector files, boolean showHidden) {
			// Walks from the end so a removal does not shift the indices still to visit; dirSize
			// is not reset here, so the caller zeroes it first.
			for(int i=files.size()-1;i>=0;i--) {
				final FtpFile f=(FtpFile)files.elementAt(i);
				if(!showHidden && !f.isVisible())
					files.removeElementAt(i);
				else if(f.isFile())
					panel.dirSize+=f.getSize();
			}
			// Keeps the caller's vector itself, so later sorts and removals change it.
			this.files=files;
			// No table is passed, since fireTableDataChanged redraws it anyway.
			Utilities.sortFiles(files, columns[sortColumn], descending, null);
			fireTableDataChanged();
		}
	}

	/**
	 * Header renderer: the sorted column shows upButton when ascending, downButton when descending.
	 */
	class HeaderRenderer implements TableCellRenderer {

		final JButton upButton=new JButton(UIManager.getIcon("Table.ascendingSortIcon"));

		final JButton downButton=new JButton(UIManager.getIcon("Table.descendingSortIcon"));

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Columns other than the sorted one use the header's default look.
			if(column!=sortColumn)
				return getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			final JButton b=descending ? downButton : upButton;
			// The same two buttons serve every paint, so the caption is set on each call.
			b.setText(value.toString());
			return b;
		}
	}

	MainPanel panel;

	final Model model=new Model();

	final HeaderRenderer renderer=new HeaderRenderer();

	/**
	 * Starts at column 0, Name, ascending.
	 */
	int sortColumn;

	boolean descending;

	public int getSelectedIndex() {
		return getSelectedRow();
	}

	public void setSelectedIndex(int row) {
		if(row>=0 && row<getRowCount())
			setRowSelectionInterval(row, row);
	}

	public void setSelectedIndex(Point a) {
		setSelectedIndex(rowAtPoint(a));
	}

	public int[] getSelectedIndices() {
		return getSelectedRows();
	}

	public Object getElementAt(int row) {
		return model.getElementAt(row);
	}

	public Object getElementAt(Point a) {
		return getElementAt(rowAtPoint(a));
	}

	public void addSelectionInterval(Point a, Point b) {
		if(rowAtPoint(a)>=0 && rowAtPoint(b)>=0)
			addRowSelectionInterval(rowAtPoint(a), rowAtPoint(b));
	}

	public Object getOModel() {
		return model;
	}

	/**
	 * The index is into the model's file vector, one less than the row.
	 */
	public void removeElementAt(int i) {
		model.files.removeElementAt(i);
		model.fireTableDataChanged();
	}

	public void removeElement(FtpFile f) {
		model.files.removeElement(f);
		model.fireTableDataChanged();
	}

	public void addElement(FtpFile f) {
		model.files.addElement(f);
		model.fireTableDataChanged();
	}

	public MainTable(MainPanel panel) {
		this.panel=panel;
		setModel(model);
		setShowGrid(false);
		getTableHeader().setReorderingAllowed(false);
		for(int i=0;i<columns.length;i++)
			getColumnModel().getColumn(i).setHeaderRenderer(renderer);
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				final int column=columnAtPoint(e.getPoint());
				if(column<0)
					return;
				// A second click on the sorted column turns the order: Size ascending, then Size
				// again, gives descending; a click on Date then gives Date ascending.
				descending=column==sortColumn && !descending;
				sortColumn=column;
				// Sorts in place without a model event, so the table is passed to be repainted.
				Utilities.sortFiles(model.files, columns[column], descending, MainTable.this);
				getTableHeader().repaint();
			}
		});
		// Enter belongs to the key listener, which enters the selected folder.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "none");
		// The pane listens for focus so that activePane follows the table the user works in.
		addFocusListener(panel);
		addKeyListener(new ViewKeyListener(panel));
		addMouseListener(new ViewMouseListener(panel));
	}
}
