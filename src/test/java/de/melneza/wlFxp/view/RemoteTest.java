/*
 * Tests a pane connected to an embedded FTP server shared by the class, whose home folder holds
 * "pub"; each test first connects the left pane through the site manager. They cover browsing and
 * Quit, saving sites, server-side make, rename and delete, a raw command, disconnecting and a
 * wrong password.
 */
package de.melneza.wlFxp.view;

import static de.melneza.wlFxp.view.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteTest {

	/**
	 * Static, so one folder serves every test of the class, as the server does.
	 */
	@TempDir
	static File server;

	static int port;

	@TempDir
	File dir;

	MainFrame f;

	MainPanel p;

	@BeforeAll
	static void start() throws Exception {
		new File(server, "pub").mkdir();
		// ftpServer asks for port 0 and returns the port the server actually got.
		port=ftpServer(server);
	}

	@BeforeEach
	void open() throws Exception {
		f=frame(dir);
		p=f.leftPane;
		connect(p, port, "pw");
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	@Test
	void connectListsTheServerAndBrowsesItAndQuitClosesTheSession() throws Exception {
		assertEquals(1, p.mode);
		assertEquals("127.0.0.1:/", p.label.getText());
		assertNotNull(find(p.contextMenu, "Commands"));
		// The log shows the password masked, followed by the 230 reply.
		assertTrue(f.statusArea.getText().contains("PASS ****\n230"));
		enter(p, row(p, "pub"));
		assertEquals("/pub", p.ftpDir);
		enter(p, 0);
		assertEquals("/", p.ftpDir);
		doubleClick(p, row(p, "pub"));
		doubleClick(p, 0);
		assertEquals("127.0.0.1:/", p.label.getText());
		click(f.getJMenuBar(), "Quit");
		assertFalse(p.ftpSession.connected());
	}

	@Test
	void siteManagerSavesListsAndDeletesSitesInPrefsXml() throws Exception {
		click(f.getJMenuBar(), "SiteManager...");
		final SiteDialog d=window(SiteDialog.class);
		edt(() -> {
			d.name.setText("home");
			d.values[1].setText(""+port);
		});
		click(d, "save");
		click(d, "close");
		click(f.getJMenuBar(), "SiteManager...");
		final SiteDialog e=window(SiteDialog.class);
		edt(() -> e.list.setSelectedIndex(0));
		assertEquals("home "+port, e.name.getText()+" "+e.values[1].getText());
		// The saved port key reaches prefs.xml in the settings folder.
		assertTrue(Files.readString(new File(dir, "prefs.xml").toPath()).contains("site.home.port"));
		click(e, "delete");
		assertEquals(0, e.sites.size());
	}

	@Test
	void contextMenuMakesRenamesAndDeletesOnTheServer() throws Exception {
		Files.write(new File(server, "r.txt").toPath(), new byte[4]);
		click(p.contextMenu, "refresh");
		// OK with the dialog's text left unchanged makes a folder named "newdir".
		click(p.contextMenu, "Make Directory");
		click(window(InputDialog.class), "OK");
		assertTrue(new File(server, "newdir").isDirectory());
		edt(() -> p.view.setSelectedIndex(row(p, "r.txt")));
		click(p.contextMenu, "Rename");
		final InputDialog d=window(InputDialog.class);
		edt(() -> d.text.setText("r2.txt"));
		click(d, "OK");
		assertEquals(4, new File(server, "r2.txt").length());
		// Both rows are selected, so one delete removes a file and a folder.
		edt(() -> {
			((JList)p.view).setSelectedIndices(new int[] {row(p, "r2.txt"), row(p, "newdir")});
		});
		click(p.contextMenu, "delete");
		assertFalse(new File(server, "r2.txt").exists() || new File(server, "newdir").exists());
		assertEquals(-1, row(p, "newdir"));
		// Disconnecting the client directly, not through the menu, is expected to leave the view
		// empty.
		p.ftpSession.ftp.disconnect();
		assertEquals(0, ((JList)p.view).getModel().getSize());
	}

	@Test
	void doCommandLogsTheReplyAndDisconnectReturnsToLocal() throws Exception {
		// OK with the prefilled text sends stat, and the log shows the 211- start of its reply.
		click(p.contextMenu, "do command");
		click(window(InputDialog.class), "OK");
		assertTrue(f.statusArea.getText().contains("stat\n211-"));
		click(f.getJMenuBar(), "disconnect");
		assertEquals(0, p.mode);
		assertEquals(-1, row(p, "pub"));
		// The Commands menu exists only while the pane is remote.
		assertNull(find(p.contextMenu, "Commands"));
		click(f.getJMenuBar(), "do command");
		assertTrue(f.statusArea.getText().endsWith("not connected\n"));
	}

	@Test
	void aWrongPasswordIsLoggedAndLeavesThePaneLocal() throws Exception {
		// The right pane stays local; the log has the 530 reply and ends with the failure line.
		connect(f.rightPane, port, "wrong");
		assertEquals(0, f.rightPane.mode);
		assertTrue(f.statusArea.getText().contains("530"));
		assertTrue(f.statusArea.getText().endsWith("login to 127.0.0.1 failed\n"));
	}
}
