/*
 * Stores name filters as one text block under "filters". The dialog saves the text area on OK.
 * filtered reads the node again on every call, so a change holds for the next queueing.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Options > Filters...: name patterns, one a line, with * for any characters and ? for one.
 * Queueing skips the names that match.
 */
public class FiltersDialog extends JDialog implements ActionListener {

	MainFrame frame;

	final JTextArea filters=new JTextArea(8, 30);

	static boolean filtered(String name) {
		// Reads the same package node as frame.prefs, so the text saved by the dialog is what is
		// split here.
		for(String filter : Utilities.split(Preferences.userNodeForPackage(StatusArea.class).get("filters", ""), "\n")) {
			final StringBuilder regex=new StringBuilder();
			for(char c : filter.trim().toCharArray())
				regex.append(c=='*' ? ".*" : c=='?' ? "." : Pattern.quote(String.valueOf(c)));
			// Blank lines give an empty regex and are passed over; matches needs the whole name,
			// so the filter "tmp" does not match "a.tmp".
			if(regex.length()>0 && name.matches(regex.toString()))
				return true;
		}
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("OK")) {
			frame.prefs.put("filters", filters.getText());
			frame.statusArea.exportPrefs();
		}
		dispose();
	}

	public FiltersDialog(MainFrame frame, boolean modal) {
		super(frame, "Filters", modal);
		this.frame=frame;
		filters.setText(frame.prefs.get("filters", ""));
		Utilities.showDialog(this, new JScrollPane(filters), "OK", "Cancel");
	}
}
