/*
 * Tests the main frame through the Ui helpers, each test on a fresh temporary settings folder with
 * every window disposed afterwards. They cover startup from main, the theme kept across quit and
 * restart, the About dialog, the hidden-files option, and the log's colours, clearing and
 * timestamp choice.
 */
package de.melneza.wlFxp.view;

import static de.melneza.wlFxp.view.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameTest {

	@TempDir
	File dir;

	/**
	 * Disposing every window keeps window() from finding a frame or dialog left over from an
	 * earlier test.
	 */
	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	@Test
	void mainOpensTheWindowOnTheHomeFolder() throws Exception {
		final String home=System.getProperty("user.home");
		// Pointing user.home at the temp folder makes main build its settings folder and open both
		// panes there; the finally restores it even if main throws.
		System.setProperty("user.home", dir.getPath());
		try {
			Preferences.userNodeForPackage(StatusArea.class).clear();
			MainFrame.main(null);
			// An empty job run with invokeAndWait returns only after the events main queued before
			// it.
			edt(() -> {});
		} finally {
			System.setProperty("user.home", home);
		}
		final MainFrame f=window(MainFrame.class);
		assertTrue(new File(dir, ".wlFxp").isDirectory());
		assertEquals(dir.getPath(), f.leftPane.dir);
		assertEquals(dir.getPath(), f.rightPane.dir);
		assertSame(f.leftPane, f.activePane);
		assertEquals(5, f.getJMenuBar().getMenuCount());
	}

	@Test
	void themeIsSavedOnQuitAndBackAfterARestart() throws Exception {
		MainFrame f=frame(dir);
		click(f.getJMenuBar(), "javax.swing.plaf.nimbus.NimbusLookAndFeel");
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		// Switching away and back before Quit checks that the last choice is the one saved.
		click(f.getJMenuBar(), "javax.swing.plaf.metal.MetalLookAndFeel");
		click(f.getJMenuBar(), "javax.swing.plaf.nimbus.NimbusLookAndFeel");
		click(f.getJMenuBar(), "Quit");
		assertFalse(f.isDisplayable());
		// With Metal set again, Nimbus after the new frame can only come from the saved choice.
		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		f=frame(dir);
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
	}

	@Test
	void aboutShowsTheDialogUntilOk() throws Exception {
		final MainFrame f=frame(dir);
		click(f.getJMenuBar(), "About");
		final InfoDialog d=window(InfoDialog.class);
		assertNotNull(d);
		click(d, "OK");
		assertFalse(d.isShowing());
	}

	@Test
	void showHiddenFilesListsBothPanesAgain() throws Exception {
		final File files=new File(dir, "files");
		files.mkdir();
		// .hidden has 7 bytes and shown has 3, so the folder size goes from 3 to 10 once hidden
		// files are listed.
		Files.write(new File(files, ".hidden").toPath(), new byte[7]);
		Files.write(new File(files, "shown").toPath(), new byte[3]);
		final MainFrame f=frame(dir);
		edt(() -> f.leftPane.setDir(files.getPath()));
		assertEquals(-1, row(f.leftPane, ".hidden"));
		assertEquals(3, f.leftPane.dirSize);
		click(f.getJMenuBar(), "Options...");
		final OptionsDialog d=window(OptionsDialog.class);
		edt(() -> ((JCheckBox)find(d, "show hidden files")).setSelected(true));
		click(d, "OK");
		assertTrue(row(f.leftPane, ".hidden")>0);
		assertEquals(10, f.leftPane.dirSize);
		assertTrue(f.showHidden());
	}

	@Test
	void logColoursLinesAndKeepsTheTimestampChoice() throws Exception {
		final MainFrame f=frame(dir);
		edt(() -> f.statusArea.append("first\nsecond", "red"));
		assertEquals("first\nsecond\n", f.statusArea.getText());
		// Offset 7 lies inside "second", since "first\n" takes offsets 0 to 5.
		assertEquals(Color.RED, StyleConstants.getForeground(f.statusArea.getStyledDocument().getCharacterElement(7).getAttributes()));
		click(f.statusArea.cm, "clear");
		assertEquals("", f.statusArea.getText());
		click(f.statusArea.cm, "timestamp");
		// frame() clears the preferences node before building g, so the timestamp choice has to
		// outlive that clearing.
		final MainFrame g=frame(dir);
		assertTrue(g.statusArea.getTimestamp());
		edt(() -> g.statusArea.append("x", "black"));
		assertTrue(g.statusArea.getText().matches("\\[\\d\\d:\\d\\d:\\d\\d\\] x\n"));
	}
}
