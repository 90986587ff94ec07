package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Asks for one line of text for a pane. By type: "Make" makes that folder, "Rename" renames
 * panel.renameFile to it, "Command" sends it to the server as a raw command.
 */
public class InputDialog extends JDialog implements ActionListener {

	MainPanel panel;

	String type;

	final JTextField text;

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("OK"))
			run(text.getText());
		dispose();
	}

	/**
	 * A failure, such as an empty or taken name, is logged red and changes nothing.
	 */
	void run(String name) {
		final boolean remote=panel.mode==1;
		final File file=new File(panel.dir, name);
		boolean ok=true;
		if(type.equals("Command"))
			panel.ftpSession.command(name);
		else if(type.equals("Make")) {
			final FtpFile made=remote ? panel.ftpSession.mkdir(name) : file.mkdir() ? new FtpFile(file) : null;
			ok=made!=null;
			if(ok)
				panel.view.addElement(made);
		} else if(type.equals("Rename")) {
			final String from=panel.renameFile.getName();
			ok=remote ? panel.ftpSession.rename(from, name) : !file.exists() && new File(panel.dir, from).renameTo(file);
			if(ok)
				panel.updateView();
		}
		if(!ok)
			panel.frame.statusArea.append(type+" \""+name+"\" failed", "red");
	}

	public InputDialog(MainPanel panel, String type, String text, boolean modal) {
		super(panel.frame, type, modal);
		this.panel=panel;
		this.type=type;
		this.text=new JTextField(text, 25);
		this.text.setActionCommand("OK");
		this.text.addActionListener(this);
		Utilities.showDialog(this, this.text, "OK", "Cancel");
	}
}
