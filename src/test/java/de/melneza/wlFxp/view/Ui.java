package de.melneza.wlFxp.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/** Test helpers: the event thread, a frame as main builds it, clicks, keys, an FTP server. */
class Ui {

	interface Job {
		void run() throws Exception;
	}

	static void edt(Job job) throws Exception {
		final Exception[] failed={null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch(Exception e) {
				failed[0]=e;
			}
		});
		if(failed[0]!=null)
			throw failed[0];
	}

	/** A shown frame on a settings folder, with the options of no earlier test. */
	static MainFrame frame(File settings) throws Exception {
		final MainFrame[] f={null};
		edt(() -> {
			Preferences.userNodeForPackage(StatusArea.class).clear();
			f[0]=new MainFrame(settings.getPath());
			f[0].setVisible(true);
		});
		return f[0];
	}

	static void closeAll() throws Exception {
		edt(() -> {
			for(Window w : Window.getWindows())
				w.dispose();
		});
	}

	static <T extends Window> T window(Class<T> type) {
		for(Window w : Window.getWindows())
			if(type.isInstance(w) && w.isShowing())
				return type.cast(w);
		return null;
	}

	/** Clicks the button or menu item of that label inside a component, menus included. */
	static void click(Container c, String label) throws Exception {
		edt(() -> find(c, label).doClick());
	}

	static AbstractButton find(Container c, String label) {
		for(Component x : c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents()) {
			if(x instanceof AbstractButton && label.equals(((AbstractButton)x).getText()))
				return (AbstractButton)x;
			final AbstractButton b=x instanceof Container ? find((Container)x, label) : null;
			if(b!=null)
				return b;
		}
		return null;
	}

	/** Enter on a row, through the view's ViewKeyListener. */
	static void enter(MainPanel pane, int row) throws Exception {
		edt(() -> {
			pane.view.setSelectedIndex(row);
			final Component c=(Component)pane.view;
			for(KeyListener l : c.getKeyListeners())
				if(l instanceof ViewKeyListener)
					l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** Two clicks on a row within 500 ms, through the view's ViewMouseListener. */
	static void doubleClick(MainPanel pane, int row) throws Exception {
		edt(() -> {
			final Component c=(Component)pane.view;
			final Point p=c instanceof JList ? ((JList)c).indexToLocation(row) : ((JTable)c).getCellRect(row, 0, true).getLocation();
			p.translate(2, 2);
			for(MouseListener l : c.getMouseListeners())
				if(l instanceof ViewMouseListener)
					for(int i=1;i<=2;i++)
						l.mouseClicked(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 1000+i*100, 0, p.x, p.y, i, false));
		});
	}

	/** An FTP server on 127.0.0.1 with the user "user", password "pw"; answers its port. */
	static int ftpServer(File home) throws Exception {
		final FtpServerFactory factory=new FtpServerFactory();
		final ListenerFactory listener=new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		final BaseUser user=new BaseUser();
		user.setName("user");
		user.setPassword("pw");
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		factory.createServer().start();
		return factory.getListener("default").getPort();
	}

	/** Connects a pane through the site manager, as the active pane (focus events may come between). */
	static void connect(MainPanel pane, int port, String password) throws Exception {
		click(pane.frame.getJMenuBar(), "SiteManager...");
		final SiteDialog d=window(SiteDialog.class);
		edt(() -> {
			final String[] values={"127.0.0.1", ""+port, "user", password, ""};
			for(int i=0;i<values.length;i++)
				d.values[i].setText(values[i]);
			pane.frame.activePane=pane;
			find(d, "connect").doClick();
		});
		click(d, "close");
	}

	static int row(MainPanel pane, String name) {
		for(int row=1;row<100;row++)
			if(pane.view.getElementAt(row).toString().equals(name))
				return row;
		return -1;
	}
}
