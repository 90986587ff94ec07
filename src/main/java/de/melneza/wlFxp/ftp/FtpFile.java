/*
 * Reduces one listing entry, from a local java.io.File or a commons-net FTPFile, to a name, a type
 * character, nine permission characters, a size and a time in milliseconds. Panes sort and show
 * entries only through the getters. getPermissions puts the type first, so a folder reads
 * "drwxr-xr-x".
 */
package de.melneza.wlFxp.ftp;

import java.io.File;
import java.text.SimpleDateFormat;

import org.apache.commons.net.ftp.FTPFile;

/**
 * An entry of a listing, local or remote. The empty entry answers with an empty name.
 */
public class FtpFile {

	String name="";

	/** 'd' folder, 'l' link, '-' file */
	char type='-';

	String permissions="---------";

	long size;

	long time;

	public FtpFile() {
	}

	public FtpFile(File f) {
		name=f.getName();
		type=f.isDirectory() ? 'd' : '-';
		// A local file only gives the owner's read, write and execute, so group and other stay
		// "------".
		permissions=(f.canRead() ? "r" : "-")+(f.canWrite() ? "w" : "-")+(f.canExecute() ? "x" : "-")+"------";
		size=f.length();
		time=f.lastModified();
	}

	public FtpFile(FTPFile f) {
		name=f.getName();
		type=f.isDirectory() ? 'd' : f.isSymbolicLink() ? 'l' : '-';
		permissions="";
		// Goes user, group, world, and within each read, write, execute, giving nine characters in
		// ls order; "rwx".charAt(p) maps the permission constants 0, 1, 2 to r, w, x.
		for(int access=FTPFile.USER_ACCESS;access<=FTPFile.WORLD_ACCESS;access++)
			for(int p=FTPFile.READ_PERMISSION;p<=FTPFile.EXECUTE_PERMISSION;p++)
				permissions+=f.hasPermission(access, p) ? "rwx".charAt(p) : '-';
		size=f.getSize();
		// With no timestamp the time stays 0, so getDate shows the epoch in the local time zone.
		if(f.getTimestamp()!=null)
			time=f.getTimestamp().getTimeInMillis();
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	public String getPermissions() {
		return type+permissions;
	}

	public boolean isFile() {
		return type=='-';
	}

	public boolean isDirectory() {
		return type=='d';
	}

	public boolean isLink() {
		return type=='l';
	}

	public boolean isVisible() {
		// Only a leading dot hides an entry, as on Unix.
		return !name.startsWith(".");
	}

	public String toString() {
		return name;
	}

	/**
	 * "drwxr-xr-x       4096 2026-12-16 12:00 name", as ls -l.
	 */
	public String toStringLong() {
		return String.format("%s %10d %s %s", getPermissions(), size, getDate(), name);
	}
}
