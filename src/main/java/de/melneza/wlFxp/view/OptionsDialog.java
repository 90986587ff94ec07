/*
 * Edits the one show-hidden option. The checkbox starts from the stored value; OK stores and
 * exports it and has both panes list their folder again, while Cancel only closes.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

/**
 * Options > Options...: OK keeps the options in prefs.xml and both panes list their folder again.
 */
public class OptionsDialog extends JDialog implements ActionListener {

	MainFrame frame;

	final JCheckBox showHidden=new JCheckBox("show hidden files");

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("OK")) {
			frame.prefs.putBoolean("showHidden", showHidden.isSelected());
			frame.statusArea.exportPrefs();
			// Relisting applies the new choice, since setFiles reads showHidden each time it
			// filters entries.
			frame.leftPane.updateView();
			frame.rightPane.updateView();
		}
		dispose();
	}

	public OptionsDialog(MainFrame frame, boolean modal) {
		super(frame, "Options", modal);
		this.frame=frame;
		showHidden.setSelected(frame.showHidden());
		Utilities.showDialog(this, showHidden, "OK", "Cancel");
	}
}
