/*
 * Shows one combo box for each case of an existing target, preset from the stored rule or
 * "overwrite". OK writes each choice under its key and exports the preferences; Cancel only
 * closes.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options > File exist rules...: what a transfer does when the target has the name already, for
 * each case. Resume carries on from the target's size.
 */
public class FileExistDialog extends JDialog implements ActionListener {

	/**
	 * keys, cases and rules line up by index; the keys are the preference names that the transfer
	 * reads for each case.
	 */
	static final String[] keys={"existSame", "existSmaller", "existLarger"};

	static final String[] cases={"same size", "target smaller", "target larger"};

	MainFrame frame;

	final JComboBox[] rules=new JComboBox[keys.length];

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("OK")) {
			for(int i=0;i<keys.length;i++)
				frame.prefs.put(keys[i], (String)rules[i].getSelectedItem());
			// Exports at once, so the rules reach prefs.xml without waiting for the window to
			// close.
			frame.statusArea.exportPrefs();
		}
		dispose();
	}

	public FileExistDialog(MainFrame frame, boolean modal) {
		super(frame, "File exist rules", modal);
		this.frame=frame;
		final JPanel p=new JPanel(new GridLayout(0, 2, 5, 5));
		for(int i=0;i<keys.length;i++) {
			rules[i]=new JComboBox(new String[] {"overwrite", "skip", "resume"});
			// A missing key selects "overwrite", the same default the transfer uses.
			rules[i].setSelectedItem(frame.prefs.get(keys[i], "overwrite"));
			p.add(new JLabel(cases[i]));
			p.add(rules[i]);
		}
		Utilities.showDialog(this, p, "OK", "Cancel");
	}
}
