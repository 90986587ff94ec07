package de.melneza.wlFxp.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Server commands, on the menu bar (with the frame: acts on the active pane) and as the remote
 * pane's submenu (with the pane).
 */
public class CommandsMenu extends JMenu implements ActionListener {

	MainFrame frame;

	MainPanel panel;

	public void actionPerformed(ActionEvent e) {
		final MainPanel p=panel!=null ? panel : frame.activePane;
		if(p.mode!=1)
			p.frame.statusArea.append("the pane is not connected", "red");
		else if(e.getActionCommand().equals("disconnect")) {
			p.ftpSession.quit();
			p.setMode(0, null);
		} else
			p.contextMenu.actionPerformed(e);
	}

	public CommandsMenu(MainFrame frame, MainPanel panel) {
		super("Commands");
		this.frame=frame;
		this.panel=panel;
		for(String label : new String[] {"do command", "disconnect"}) {
			final JMenuItem mi=new JMenuItem(label);
			mi.addActionListener(this);
			add(mi);
		}
	}
}
