package de.melneza.wlFxp;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

public class Utilities {

	public static String[] split(String s, String separator) {
		return s.split(Pattern.quote(separator));
	}

	/**
	 * Sorts in place by a column of the table view; folders always come before files.
	 */
	public static void sortFiles(Vector files, String column, boolean descending, JTable table) {
		Comparator<FtpFile> c;
		if(column.equals("Size"))
			c=Comparator.comparingLong(FtpFile::getSize);
		else if(column.equals("Date"))
			c=Comparator.comparing(FtpFile::getDate);
		else if(column.equals("Permissions"))
			c=Comparator.comparing(FtpFile::getPermissions);
		else
			c=Comparator.comparing(FtpFile::getName, String.CASE_INSENSITIVE_ORDER);
		if(descending)
			c=c.reversed();
		files.sort(Comparator.comparing((FtpFile f) -> !f.isDirectory()).thenComparing(c));
		if(table!=null)
			table.repaint();
	}

	/**
	 * 512 gives "512 B", 1536 gives "1.5 KB".
	 */
	public static String humanReadable(double bytes) {
		final String[] units={"B","KB","MB","GB","TB"};
		int i=0;
		for(;bytes>=1024 && i<units.length-1;i++)
			bytes/=1024;
		if(i==0)
			return (long)bytes+" B";
		return Math.round(bytes*10)/10.0+" "+units[i];
	}

	/**
	 * Seconds as "hh:mm:ss".
	 */
	public static String humanReadableTime2(double seconds) {
		final long s=(long)seconds;
		return String.format("%02d:%02d:%02d", s/3600, s/60%60, s%60);
	}

	/**
	 * Lays out a dialog, which is its buttons' ActionListener: content in the middle, the buttons
	 * below. Then shows it.
	 */
	public static void showDialog(JDialog d, Component content, String... buttons) {
		d.add(content, BorderLayout.CENTER);
		final JPanel p=new JPanel();
		for(String b : buttons) {
			final JButton button=new JButton(b);
			button.addActionListener((ActionListener)d);
			p.add(button);
		}
		d.add(p, BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(d.getOwner());
		d.setVisible(true);
	}
}
