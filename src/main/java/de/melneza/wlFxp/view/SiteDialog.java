/*
 * Keeps FTP sites in frame.prefs and connects the active pane to one of them. The list is rebuilt
 * from the keys that end in ".host". Picking a name fills the form from that site's keys. Save or
 * delete writes or removes the five field keys of the name in the form, then relists. Connect logs
 * in with a new session and swaps it into the pane only on success.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.ftp.FtpSession;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.BackingStoreException;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The site manager. A site is kept as the keys "site.NAME.host", "site.NAME.port" and so on.
 * Connect turns the active pane remote.
 */
public class SiteDialog extends JDialog implements ActionListener {

	/**
	 * Index i of fields names the key for values[i], so the two arrays must stay in the same
	 * order; index 3 is the password field.
	 */
	static final String[] fields={"host", "port", "user", "password", "folder"};

	MainFrame frame;

	final DefaultListModel sites=new DefaultListModel();

	final JList list=new JList(sites);

	final JTextField name=new JTextField(15);

	final JTextField[] values={new JTextField(), new JTextField(), new JTextField(), new JPasswordField(), new JTextField()};

	void listSites() {
		sites.clear();
		try {
			// Cutting five characters from each end strips "site." and ".host": "site.home.host"
			// gives "home".
			for(String key : frame.prefs.keys())
				if(key.startsWith("site.") && key.endsWith(".host"))
					sites.addElement(key.substring(5, key.length()-5));
		} catch(BackingStoreException e) {
			frame.statusArea.append(e.toString(), "red");
		}
	}

	public void actionPerformed(ActionEvent e) {
		final String cmd=e.getActionCommand();
		// The key prefix comes from the name field at click time, so saving under a new name
		// copies the form into a new site.
		final String site="site."+name.getText()+".";
		if(cmd.equals("save") || cmd.equals("delete")) {
			// Save writes every field, empty ones too, so each saved site has a host key and shows
			// in the list.
			for(int i=0;i<fields.length;i++)
				if(cmd.equals("save"))
					frame.prefs.put(site+fields[i], values[i].getText());
				else
					frame.prefs.remove(site+fields[i]);
			frame.statusArea.exportPrefs();
			listSites();
		} else if(cmd.equals("connect"))
			connect();
		else
			dispose();
	}

	/**
	 * A failed connect is logged red and leaves the pane as it was.
	 */
	void connect() {
		final MainPanel pane=frame.activePane;
		final FtpSession session=new FtpSession(pane, frame.statusArea);
		final String port=values[1].getText().trim();
		// An empty port field falls back to 21.
		if(!session.connect(values[0].getText().trim(), port.isEmpty() ? 21 : Integer.parseInt(port), values[2].getText(), values[3].getText()))
			return;
		if(!values[4].getText().isEmpty())
			session.cd(values[4].getText());
		// A pane that is already remote has its old session quit before the new one replaces it.
		if(pane.mode==1)
			pane.ftpSession.quit();
		pane.setMode(1, session);
	}

	public SiteDialog(MainFrame frame, boolean modal) {
		super(frame, "SiteManager", modal);
		this.frame=frame;
		// listSites reads frame.prefs, so frame must be set first.
		listSites();
		list.addListSelectionListener(e -> {
			// Clearing the list in listSites leaves no selection, and that event is ignored; a key
			// that is not stored fills its field with an empty string.
			if(list.getSelectedValue()==null)
				return;
			name.setText((String)list.getSelectedValue());
			for(int i=0;i<fields.length;i++)
				values[i].setText(frame.prefs.get("site."+name.getText()+"."+fields[i], ""));
		});
		final JPanel form=new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel("name"));
		form.add(name);
		for(int i=0;i<fields.length;i++) {
			form.add(new JLabel(fields[i]));
			form.add(values[i]);
		}
		final JPanel p=new JPanel(new BorderLayout(5, 5));
		p.add(new JScrollPane(list), BorderLayout.WEST);
		p.add(form, BorderLayout.CENTER);
		Utilities.showDialog(this, p, "save", "delete", "connect", "close");
	}
}
