/*
 * Draws each list row as a reused label: the ".." entry with a folder icon, other entries as their
 * FtpFile long form with a folder or file icon. The icons depend on the current look and feel and
 * are reloaded by updateUI, which MainMenu.updatePlaf calls after a theme switch.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MainListCellRenderer
	extends JLabel
	implements ListCellRenderer {

	Icon fileIcon;

	Icon folderIcon;

	private final void updateIcons() {
		// Under a GTK look and feel, bundled images are loaded from beside the Utilities class;
		// otherwise the default leaf and closed-folder icons are taken from a new tree renderer.
		if(UIManager.getLookAndFeel().getName().indexOf("GTK")!=-1) {
			Toolkit t=getToolkit();
			Image img=t.getImage(Utilities.class.getResource("images/file.png"));
			fileIcon=new ImageIcon(img);
			img=t.getImage(Utilities.class.getResource("images/folder.png"));
			folderIcon=new ImageIcon(img);
		} else {
			DefaultTreeCellRenderer dtr=new DefaultTreeCellRenderer();
			fileIcon=dtr.getDefaultLeafIcon();
			folderIcon=dtr.getDefaultClosedIcon();
		}
	}

	public void updateUI() {
		super.updateUI();
		updateIcons();
	}

	public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
		String data="";
		// The ".." row arrives from the model as a plain String, so only other values are cast to
		// FtpFile.
		if(!value.toString().equals("..")) {
			data=((FtpFile)value).toStringLong();
			setText(data);
		}
		// Apart from "..", a long form starting with "d" gets the folder icon and anything else
		// the file icon.
		if(value.toString().startsWith("..")) {
			setText("..");
			setIcon(folderIcon);
		} else
			if(data.startsWith("d"))
				setIcon(folderIcon);
			else
				setIcon(fileIcon);

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setEnabled(list.isEnabled());
		setFont(list.getFont());
		setOpaque(true);

		// The same label serves every row, so colors, font and icon are set again on each call.
		return this;
	}
}
