/*
 * Tests one local pane on a folder "files" that holds a folder sub, a.txt of 5 bytes, b.txt of 3
 * and .hidden of 1. They cover the listing and its size, Enter and double click, the context
 * menu's file actions, failed renames and makes, and the table view's sorting.
 */
package de.melneza.wlFxp.view;

import static de.melneza.wlFxp.view.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaneTest {

	@TempDir
	File dir;

	File files, sub;

	MainFrame f;

	MainPanel p;

	@BeforeEach
	void open() throws Exception {
		files=new File(dir, "files");
		sub=new File(files, "sub");
		sub.mkdirs();
		Files.write(new File(files, "b.txt").toPath(), new byte[3]);
		Files.write(new File(files, "a.txt").toPath(), new byte[5]);
		Files.write(new File(files, ".hidden").toPath(), new byte[1]);
		f=frame(dir);
		p=f.leftPane;
		edt(() -> p.setDir(files.getPath()));
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	/**
	 * Opens a context-menu item that asks for a name, types the text into the InputDialog and
	 * confirms with OK.
	 */
	void input(String item, String text) throws Exception {
		click(p.contextMenu, item);
		final InputDialog d=window(InputDialog.class);
		edt(() -> d.text.setText(text));
		click(d, "OK");
	}

	@Test
	void listsFoldersFirstWithoutHiddenAndShowsFolderAndSizeOnFocus() throws Exception {
		// Four rows: ".." first, then the folder, then the files by name; .hidden is left out, and
		// its byte is not in the size 8, which is 5 plus 3.
		assertEquals(4, ((JList)p.view).getModel().getSize());
		assertEquals("..", p.view.getElementAt(0));
		assertEquals("sub a.txt b.txt", p.view.getElementAt(1)+" "+p.view.getElementAt(2)+" "+p.view.getElementAt(3));
		assertEquals(8, p.dirSize);
		// Focusing the right pane first makes the check on activePane show a real switch back to
		// the left.
		edt(() -> f.rightPane.focusGained(new FocusEvent((JList)f.rightPane.view, FocusEvent.FOCUS_GAINED)));
		edt(() -> p.focusGained(new FocusEvent((JList)p.view, FocusEvent.FOCUS_GAINED)));
		assertSame(p, f.activePane);
		assertEquals(files.getPath()+"  8 B", f.statusBar.msg.getText());
	}

	@Test
	void enterAndDoubleClickEnterFoldersAndDotDotGoesUp() throws Exception {
		// Enter on a file leaves the folder as it is.
		enter(p, row(p, "a.txt"));
		assertEquals(files.getPath(), p.dir);
		enter(p, row(p, "sub"));
		assertEquals(sub.getPath(), p.dir);
		enter(p, 0);
		assertEquals(files.getPath(), p.dir);
		doubleClick(p, row(p, "sub"));
		assertEquals(sub.getPath(), p.dir);
		doubleClick(p, 0);
		assertEquals(files.getPath(), p.dir);
		// ".." at the root keeps the pane on "/".
		edt(() -> p.setDir("/"));
		enter(p, 0);
		assertEquals("/", p.dir);
	}

	@Test
	void contextMenuOpensDeletesMakesRenamesAndRefreshes() throws Exception {
		edt(() -> p.view.setSelectedIndex(row(p, "sub")));
		click(p.contextMenu, "open");
		assertEquals(sub.getPath(), p.dir);
		enter(p, 0);
		edt(() -> p.view.setSelectedIndex(row(p, "b.txt")));
		click(p.contextMenu, "delete");
		assertFalse(new File(files, "b.txt").exists());
		assertEquals(-1, row(p, "b.txt"));
		input("Make Directory", "made");
		assertTrue(new File(files, "made").isDirectory());
		assertTrue(row(p, "made")>0);
		edt(() -> p.view.setSelectedIndex(row(p, "a.txt")));
		input("Rename", "c.txt");
		assertEquals(5, new File(files, "c.txt").length());
		assertEquals(-1, row(p, "a.txt"));
		Files.write(new File(files, "new.txt").toPath(), new byte[1]);
		click(p.contextMenu, "refresh");
		assertTrue(row(p, "new.txt")>0);
	}

	@Test
	void renameOrMakeOntoATakenOrEmptyNameFailsAndChangesNothing() throws Exception {
		edt(() -> p.view.setSelectedIndex(row(p, "a.txt")));
		input("Rename", "b.txt");
		assertEquals(5, new File(files, "a.txt").length());
		assertEquals(3, new File(files, "b.txt").length());
		input("Make Directory", "");
		input("Make Directory", "b.txt");
		assertTrue(new File(files, "b.txt").isFile());
		// Three attempts give three "failed" lines; splitting on the word yields one piece more
		// than its count.
		assertEquals(3, f.statusArea.getText().split("failed").length-1);
		assertEquals(4, ((JList)p.view).getModel().getSize());
	}

	@Test
	void tableSortsByAHeaderBothWaysBrowsesAndTakesATheme() throws Exception {
		click(f.getJMenuBar(), "View as JTable");
		assertTrue(f.rightPane.view instanceof MainTable);
		final MainTable t=(MainTable)p.view;
		final JTableHeader h=t.getTableHeader();
		assertEquals("sub", t.getValueAt(1, 0));
		// Column 1 is the size. The first click puts b.txt (3 bytes) before a.txt (5), the second
		// reverses that, and the folder stays on top both times.
		for(String order : new String[] {"sub b.txt a.txt", "sub a.txt b.txt"}) {
			edt(() -> {
				final java.awt.Point at=h.getHeaderRect(1).getLocation();
				// Only the listener declared in MainTable gets the click, 2 pixels inside the
				// header cell of column 1.
				for(MouseListener l : h.getMouseListeners())
					if(l.getClass().getEnclosingClass()==MainTable.class)
						l.mouseClicked(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, at.x+2, at.y+2, 1, false));
			});
			assertEquals(order, t.getValueAt(1, 0)+" "+t.getValueAt(2, 0)+" "+t.getValueAt(3, 0));
		}
		// After the second, descending click the Size header shows the down button.
		assertSame(t.renderer.downButton, t.renderer.getTableCellRendererComponent(t, "Size", false, false, -1, 1));
		click(f.getJMenuBar(), "javax.swing.plaf.nimbus.NimbusLookAndFeel");
		// Metal is set back directly for later tests; the table still has to browse after the
		// theme change.
		UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		enter(p, row(p, "sub"));
		assertEquals(sub.getPath(), p.dir);
		// The empty sub folder lists only its ".." row.
		assertEquals(1, t.getRowCount());
		click(f.getJMenuBar(), "View as JList");
		assertTrue(p.view instanceof MainList);
		assertEquals(sub.getPath(), p.dir);
	}
}
