/*
 * Builds the main window's menu bar and handles every item itself: an item's text is its action
 * command, which actionPerformed matches to quit, open a dialog, switch both panes between list
 * and table views, or change the look and feel. Theme items are labelled with a look-and-feel
 * class name, so a command ending in LookAndFeel is stored in frame.plaf and applied by
 * updatePlaf. That method refreshes the frame's component tree and then the renderers and popup
 * menus that this tree walk does not reach.
 */
package de.melneza.wlFxp.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MainMenu extends JMenuBar implements ActionListener {

	/**
	 * Extra look-and-feel class names listed in the Theme menu besides the installed ones;
	 * choosing one whose class is not on the classpath ends in the ClassNotFoundException branch
	 * of updatePlaf.
	 */
	private static final String gtk="com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
	private static final String kunststoff="com.incors.plaf.kunststoff.KunststoffLookAndFeel";
	private static final String plastic="com.jgoodies.plaf.plastic.PlasticLookAndFeel";
	private static final String plastic3D="com.jgoodies.plaf.plastic.Plastic3DLookAndFeel";
	private static final String plasticXP="com.jgoodies.plaf.plastic.PlasticXPLookAndFeel";
	private static final String metouia="net.sourceforge.mlf.metouia.MetouiaLookAndFeel";

	MainFrame frame;

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// A WINDOW_CLOSING event sends Quit through the same window listeners as closing the
		// window from its title bar.
		if( cmd.equals("Quit") )
			frame.dispatchEvent(new WindowEvent(frame,WindowEvent.WINDOW_CLOSING));
		else if( cmd.equals("About") ) {
			showAbout();
		} else if ( cmd.equals("Options...") ) {
			new OptionsDialog(frame, false);
		} else if ( cmd.equals("SiteManager...") ) {
			new SiteDialog(frame, false);
		} else if ( cmd.equals("Filters...") ) {
			new FiltersDialog(frame, false);
		} else if ( cmd.equals("File exist rules...") ) {
			new FileExistDialog(frame, false);
		} else if ( cmd.equals("View as JList") ) {
			frame.leftPane.viewAsJList();
			frame.rightPane.viewAsJList();
		} else if ( cmd.equals("View as JTable") ) {
			frame.leftPane.viewAsJTable();
			frame.rightPane.viewAsJTable();
		}
		// Other commands leave plaf as "unknown", which updatePlaf ignores, so the look and feel
		// changes only for theme items.
		String plaf="unknown";
		if( cmd.endsWith("LookAndFeel") ) {
			plaf=cmd;
			frame.plaf=cmd;
		}
		updatePlaf(plaf);
	}

	public void updatePlaf(String plaf) {
		if (!(plaf.equals("")) && !(plaf.equals("unknown"))) {
			try {
				// Choosing Metal resets its current theme to the default one before the switch.
				if(plaf.endsWith("MetalLookAndFeel"))
					MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
				UIManager.setLookAndFeel(plaf);
				SwingUtilities.updateComponentTreeUI(frame);
				// Renderers and their buttons are not children of the frame, so the frame update
				// misses them; the left pane's view type decides the casts for both panes,
				// refreshing the table renderers' up and down buttons or the list renderers'
				// icons.
				if(frame.leftPane.view instanceof MainTable) {
					SwingUtilities.updateComponentTreeUI(((MainTable)frame.leftPane.view).renderer.downButton);
					SwingUtilities.updateComponentTreeUI(((MainTable)frame.rightPane.view).renderer.downButton);
					SwingUtilities.updateComponentTreeUI(((MainTable)frame.leftPane.view).renderer.upButton);
					SwingUtilities.updateComponentTreeUI(((MainTable)frame.rightPane.view).renderer.upButton);
				} else {
					((MainListCellRenderer)((MainList)frame.leftPane.view).getCellRenderer()).updateUI();
					((MainListCellRenderer)((MainList)frame.rightPane.view).getCellRenderer()).updateUI();
				}
				// Popup menus are outside the frame's hierarchy while hidden, so each is updated
				// by hand.
				SwingUtilities.updateComponentTreeUI(frame.leftPane.contextMenu);
				SwingUtilities.updateComponentTreeUI(frame.rightPane.contextMenu);
				SwingUtilities.updateComponentTreeUI(frame.queueList.contextMenu);
				SwingUtilities.updateComponentTreeUI(frame.statusArea.cm);
				((QueueCellRenderer)frame.queueList.getCellRenderer()).updateUI();
			} catch (UnsupportedLookAndFeelException uex) {
				// Each failure is only printed to standard error; UIManager keeps the previous
				// look and feel when setLookAndFeel throws.
				System.err.println(uex.toString());
			} catch (ClassNotFoundException uex) {
				System.err.println(uex.toString());
			} catch (InstantiationException uex) {
				System.err.println(uex.toString());
			} catch (IllegalAccessException uex) {
				System.err.println(uex.toString());
			}
		}
	}

	public void showAbout() {
		new InfoDialog(frame);
	}

	private final void setCtrlAccelerator(JMenuItem mi, char acc) {
		// The char widens to an int key code, so 'Q' (81) equals VK_Q; upper-case letters match
		// their VK codes, lower-case ones do not.
		KeyStroke ks = KeyStroke.getKeyStroke(acc, KeyEvent.CTRL_MASK);
		mi.setAccelerator(ks);
	}

	private final boolean isAvailableLookAndFeel(String laf) {
		return true;
	}

	private final JMenu createFileMenu() {
		JMenu ret = new JMenu("File");
		ret.setMnemonic(KeyEvent.VK_F);
		ret.addSeparator();
		JMenuItem mi = new JMenuItem("Quit", KeyEvent.VK_Q );
		setCtrlAccelerator(mi, 'Q');
		mi.addActionListener(this);
		ret.add(mi);
		return ret;
	}

	private final JMenu createThemeMenu() {
		UIManager.LookAndFeelInfo[] laf = UIManager.getInstalledLookAndFeels(); 
		JMenu ret = new JMenu("Theme");
		ret.setMnemonic(KeyEvent.VK_E);
		String lafClass=null;
		JMenuItem mi;
		// Installed looks and feels come first, then the six fixed names, so a fixed name that is
		// also installed appears twice.
		for (int i=0; i<laf.length; i++) {
			lafClass=laf[i].getClassName();
			mi=new JMenuItem(lafClass);
			mi.setEnabled(isAvailableLookAndFeel(lafClass));
			mi.addActionListener(this);
			ret.add(mi);
		}
		mi=new JMenuItem(gtk);
		mi.setEnabled(isAvailableLookAndFeel(gtk));
		mi.addActionListener(this);
		ret.add(mi);
		mi=new JMenuItem(kunststoff);
		mi.setEnabled(isAvailableLookAndFeel(kunststoff));
		mi.addActionListener(this);
		ret.add(mi);
		mi=new JMenuItem(plastic);
		mi.setEnabled(isAvailableLookAndFeel(plastic));
		mi.addActionListener(this);
		ret.add(mi);
		mi=new JMenuItem(plastic3D);
		mi.setEnabled(isAvailableLookAndFeel(plastic3D));
		mi.addActionListener(this);
		ret.add(mi);
		mi=new JMenuItem(plasticXP);
		mi.setEnabled(isAvailableLookAndFeel(plasticXP));
		mi.addActionListener(this);
		ret.add(mi);
		mi=new JMenuItem(metouia);
		mi.setEnabled(isAvailableLookAndFeel(metouia));
		mi.addActionListener(this);
		ret.add(mi);
		return ret;
	}

	public JMenu createOptionsMenu() {
		JMenu ret = new JMenu("Options");
		ret.setMnemonic(KeyEvent.VK_O);
		JMenuItem mi = new JMenuItem("Options...");
		mi.setMnemonic(KeyEvent.VK_O);
		mi.addActionListener(this);
		ret.add(mi);
		mi = new JMenuItem("SiteManager...");
		mi.setMnemonic(KeyEvent.VK_S);
		mi.addActionListener(this);
		ret.add(mi);
		mi = new JMenuItem("Filters...");
		mi.setMnemonic(KeyEvent.VK_F);
		mi.addActionListener(this);
		ret.add(mi);
		mi = new JMenuItem("File exist rules...");
		mi.setMnemonic(KeyEvent.VK_E);
		mi.addActionListener(this);
		ret.add(mi);
		ret.addSeparator();
		mi = new JMenuItem("View as JList");
		mi.setMnemonic(KeyEvent.VK_L);
		mi.addActionListener(this);
		ret.add(mi);
		mi = new JMenuItem("View as JTable");
		mi.setMnemonic(KeyEvent.VK_T);
		mi.addActionListener(this);
		ret.add(mi);
		return ret;
	}

	private final JMenu createHelpMenu() {
		JMenu ret = new JMenu("Help");
		ret.setMnemonic(KeyEvent.VK_H);
		JMenuItem mi = new JMenuItem("About", KeyEvent.VK_A );
		mi.addActionListener(this);
		ret.add(mi);
		return ret;
	}

	// constructor
	public MainMenu(MainFrame frame) {
		this.frame=frame;
		// The menus appear left to right in add order: File, Theme, Options, the commands menu,
		// Help.
		add(createFileMenu());
		add(createThemeMenu());
		add(createOptionsMenu());
		add(new CommandsMenu(frame,null));
		add(createHelpMenu());
	}
}
