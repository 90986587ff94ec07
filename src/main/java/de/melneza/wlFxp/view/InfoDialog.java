/*
 * Shows a non-modal About box with a centred HTML title; its one OK button disposes it.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Help > About.
 */
public class InfoDialog extends JDialog implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		dispose();
	}

	public InfoDialog(MainFrame frame) {
		super(frame, "About", false);
		final JLabel text=new JLabel("<html><h2>wlFxp</h2>an FTP and FXP client</html>", SwingConstants.CENTER);
		// Pads the label by ten pixels above and below and thirty at the sides.
		text.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 30, 10, 30));
		Utilities.showDialog(this, text, "OK");
	}
}
