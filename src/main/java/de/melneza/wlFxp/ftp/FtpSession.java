package de.melneza.wlFxp.ftp;

import de.melneza.wlFxp.view.MainPanel;
import de.melneza.wlFxp.wlStatusArea;

import java.io.IOException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * One connection to an FTP server, owned by a remote pane. Every command sent and reply received
 * goes to the log; an IOException is logged red and the call answers false, null or nothing.
 */
public class FtpSession implements ProtocolCommandListener {

	public final FTPClient ftp=new FTPClient();

	public String host;

	MainPanel panel;

	wlStatusArea log;

	interface Command<T> {
		T run() throws IOException;
	}

	<T> T exec(Command<T> c, T failed) {
		try {
			return c.run();
		} catch(IOException e) {
			log(e.toString(), "red");
			return failed;
		}
	}

	/**
	 * Logs on the event thread, from whichever thread the command runs in.
	 */
	public void log(final String s, final String color) {
		if(SwingUtilities.isEventDispatchThread())
			log.append(s, color);
		else
			SwingUtilities.invokeLater(() -> log.append(s, color));
	}

	public void protocolCommandSent(ProtocolCommandEvent e) {
		log(e.getCommand().equals("PASS") ? "PASS ****" : e.getMessage().trim(), "blue");
	}

	public void protocolReplyReceived(ProtocolCommandEvent e) {
		log(e.getMessage().replace("\r", "").trim(), e.getReplyCode()>=400 ? "red" : "black");
	}

	/**
	 * Connects and logs in, then sets binary type and passive mode. A failure is logged red and
	 * leaves the session unconnected.
	 */
	public boolean connect(String host, int port, String user, String password) {
		this.host=host;
		log("connecting to "+host+":"+port, "blue");
		boolean ok=exec(() -> {
			ftp.connect(host, port);
			return ftp.login(user, password) && ftp.setFileType(FTP.BINARY_FILE_TYPE);
		}, false);
		if(!ok) {
			quit();
			log("login to "+host+" failed", "red");
		}
		ftp.enterLocalPassiveMode();
		return ok;
	}

	public boolean connected() {
		return ftp.isConnected();
	}

	/**
	 * The owning pane lists the new folder.
	 */
	public void cdup() {
		if(exec(ftp::changeToParentDirectory, false))
			panel.updateView();
	}

	public boolean cd(String dir) {
		return exec(() -> ftp.changeWorkingDirectory(dir), false);
	}

	public String pwd() {
		return exec(ftp::printWorkingDirectory, null);
	}

	public Vector list() {
		final Vector files=new Vector();
		for(FTPFile f : exec(ftp::listFiles, new FTPFile[0]))
			if(f!=null && !f.getName().equals(".") && !f.getName().equals(".."))
				files.addElement(new FtpFile(f));
		return files;
	}

	/**
	 * The size of a file in a folder on the server, or -1 when there is none of that name.
	 */
	public long size(String dir, String name) {
		for(FTPFile f : exec(() -> ftp.listFiles(dir), new FTPFile[0]))
			if(f!=null && f.getName().equals(name))
				return f.getSize();
		return -1;
	}

	/**
	 * Answers the new folder's entry, or null when it could not be made.
	 */
	public FtpFile mkdir(String name) {
		if(!exec(() -> ftp.makeDirectory(name), false))
			return null;
		final FTPFile f=new FTPFile();
		f.setName(name);
		f.setType(FTPFile.DIRECTORY_TYPE);
		return new FtpFile(f);
	}

	public boolean delete(FtpFile f) {
		return exec(() -> f.isDirectory() ? ftp.removeDirectory(f.getName()) : ftp.deleteFile(f.getName()), false);
	}

	public boolean rename(String from, String to) {
		return exec(() -> ftp.rename(from, to), false);
	}

	/**
	 * Sends a raw command; its reply lands in the log.
	 */
	public void command(String command) {
		exec(() -> ftp.sendCommand(command), 0);
	}

	public void quit() {
		if(ftp.isConnected())
			exec(() -> {
				try {
					return ftp.logout();
				} finally {
					ftp.disconnect();
				}
			}, false);
	}

	public FtpSession(MainPanel panel, wlStatusArea log) {
		this.panel=panel;
		this.log=log;
		ftp.addProtocolCommandListener(this);
	}
}
