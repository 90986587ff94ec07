/*
 * Tests transfers between two local folders, left and right, and two embedded FTP servers shared
 * by the class. They cover upload, download and server-to-server copy, the file-exist rules on a
 * local copy, resume onto a server, and queueing with filters plus the queue's menu. Each transfer
 * selects rows, uses the context menu, then waits for the frame's transfer thread.
 */
package de.melneza.wlFxp.view;

import static de.melneza.wlFxp.view.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransferTest {

	@TempDir
	static File server1, server2;

	static int port1, port2;

	static final byte[] data=new byte[300000];

	@TempDir
	File dir;

	File left, right;

	MainFrame f;

	@BeforeAll
	static void start() throws Exception {
		// A fixed seed gives the same 300000 bytes on every run.
		new Random(1).nextBytes(data);
		port1=ftpServer(server1);
		port2=ftpServer(server2);
	}

	@BeforeEach
	void open() throws Exception {
		left=new File(dir, "left");
		right=new File(dir, "right");
		left.mkdir();
		right.mkdir();
		f=frame(dir);
		edt(() -> {
			f.leftPane.setDir(left.getPath());
			f.rightPane.setDir(right.getPath());
		});
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
	}

	static void write(File folder, String name, byte[] bytes) throws Exception {
		Files.write(new File(folder, name).toPath(), bytes);
	}

	static byte[] read(File folder, String name) throws Exception {
		return Files.readAllBytes(new File(folder, name).toPath());
	}

	/** Selects the rows of these names, then the context menu's "transfer", and waits for it. */
	void transfer(MainPanel from, String... names) throws Exception {
		edt(() -> {
			// updateView first, so files written since the last listing have rows.
			from.updateView();
			((JList)from.view).setSelectedIndices(Arrays.stream(names).mapToInt(n -> row(from, n)).toArray());
		});
		click(from.contextMenu, "transfer");
		// Waits at most 20 seconds for the transfer thread, then lets the event thread run the
		// updates it queued before the asserts.
		f.transferThread.join(20000);
		edt(() -> {});
	}

	/**
	 * Sets the rules by the target's size against the source: index 0 same, 1 smaller, 2 larger,
	 * as the local-copy test traces.
	 */
	void rules(String same, String smaller, String larger) throws Exception {
		click(f.getJMenuBar(), "File exist rules...");
		final FileExistDialog d=window(FileExistDialog.class);
		edt(() -> {
			d.rules[0].setSelectedItem(same);
			d.rules[1].setSelectedItem(smaller);
			d.rules[2].setSelectedItem(larger);
		});
		click(d, "OK");
	}

	@Test
	void uploadDownloadAndFxpCarryTheBytesAndShowProgress() throws Exception {
		write(left, "up.bin", data);
		connect(f.rightPane, port1, "pw");
		// The right pane is on server1, so this is an upload.
		transfer(f.leftPane, "up.bin");
		assertArrayEquals(data, read(server1, "up.bin"));
		assertTrue(row(f.rightPane, "up.bin")>0);
		assertEquals("up.bin 100%", f.statusBar.file.getText()+" "+f.statusBar.proz.getText());
		assertTrue(f.statusArea.getText().contains(new File(left, "up.bin")+" -> /up.bin done\n"));

		write(server1, "down.bin", data);
		transfer(f.rightPane, "down.bin");
		assertArrayEquals(data, read(left, "down.bin"));

		connect(f.leftPane, port2, "pw");
		// Both panes are remote now, right on server1 and left on server2, so the file goes from
		// server to server.
		transfer(f.rightPane, "down.bin");
		assertArrayEquals(data, read(server2, "down.bin"));
		// Finished transfers leave the queue empty.
		assertEquals(0, f.queueList.getCount());
	}

	@Test
	void localCopyFollowsTheRulesResumeSkipAndOverwrite() throws Exception {
		for(String name : new String[] {"resume.bin", "skip.bin", "over.bin"})
			write(left, name, data);
		write(right, "resume.bin", new byte[1000]);
		write(right, "skip.bin", new byte[data.length]);
		write(right, "over.bin", new byte[data.length+5]);
		rules("skip", "resume", "overwrite");
		transfer(f.leftPane, "resume.bin", "skip.bin", "over.bin");
		// Resume keeps the target's first 1000 bytes, zeros here, and writes the source from
		// offset 1000 on.
		final byte[] resumed=data.clone();
		Arrays.fill(resumed, 0, 1000, (byte)0);
		assertArrayEquals(resumed, read(right, "resume.bin"));
		// skip.bin, the same size, keeps its zeros; over.bin, 5 bytes longer, ends up exactly the
		// source.
		assertArrayEquals(new byte[data.length], read(right, "skip.bin"));
		assertArrayEquals(data, read(right, "over.bin"));
	}

	@Test
	void resumeOnAServerCarriesOnFromTheTargetsSize() throws Exception {
		write(left, "part.bin", data);
		write(server2, "part.bin", new byte[1000]);
		connect(f.rightPane, port2, "pw");
		// The server copy has 1000 bytes, fewer than the source, so the "smaller" rule, resume,
		// applies.
		rules("overwrite", "resume", "overwrite");
		transfer(f.leftPane, "part.bin");
		final byte[] resumed=data.clone();
		Arrays.fill(resumed, 0, 1000, (byte)0);
		assertArrayEquals(resumed, read(server2, "part.bin"));
	}

	@Test
	void queueingSkipsFoldersAndFilteredNamesAndTheQueueMenuRemovesAndClears() throws Exception {
		new File(left, "sub").mkdir();
		write(left, "x.log", new byte[1]);
		write(left, "y.txt", new byte[2]);
		write(left, "z.txt", new byte[3]);
		click(f.getJMenuBar(), "Filters...");
		final FiltersDialog d=window(FiltersDialog.class);
		// The filter *.l?g matches x.log.
		edt(() -> d.filters.setText("*.l?g\n"));
		click(d, "OK");
		// After "..", rows 1 to 4 are sub, x.log, y.txt and z.txt; only y.txt and z.txt get
		// queued, 2 entries of 2+3=5 bytes.
		edt(() -> {
			f.leftPane.updateView();
			((JList)f.leftPane.view).setSelectionInterval(1, 4);
		});
		click(f.leftPane.contextMenu, "queue");
		assertEquals(2, f.queueList.getCount());
		assertEquals(5, f.queueList.getQueueSize());
		assertTrue(f.statusArea.getText().contains("sub: folders are not queued\nx.log: skipped by a filter\n"));
		edt(() -> f.queueList.setSelectedIndex(0));
		click(f.queueList.contextMenu, "remove");
		// Removing the first entry, y.txt, leaves z.txt, shown as its source and target paths.
		assertEquals(new File(left, "z.txt")+" -> "+new File(right, "z.txt"), f.queueList.queue.get(0).toString());
		click(f.queueList.contextMenu, "clear");
		assertEquals(0, f.queueList.getCount());
	}
}
