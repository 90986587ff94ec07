/*
 * Handles Enter in a file panel: on the first row it goes to the parent directory, and on a
 * directory entry it descends into it. Local panels (mode 0) join paths with the platform
 * separator, remote panels (mode 1) join with "/" and go up through the FTP session's cdup; other
 * keys and other entries are ignored.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

class ViewKeyListener implements KeyListener
{
    MainPanel panel;

    public void keyReleased(KeyEvent event)
    {
    }

    public void keyTyped(KeyEvent event)
    {
    }

    public void keyPressed(KeyEvent event)
    {
        if(event.getKeyCode() == KeyEvent.VK_ENTER)
        {
            final int row = panel.view.getSelectedIndex();

            // local view
            if(panel.mode == 0)
            {
                if(row == 0) // ..
                {
                    // The root has no parent, so Enter on ".." there does nothing.
                    if(new File(panel.dir).getParent() != null)
                        panel.setDir(new File(panel.dir).getParent());
                }
                else
                {
                    final FtpFile entry = (FtpFile)panel.view.getElementAt(row);
                    if(entry.isDirectory())
                    {
                        // Avoids doubling the separator: "/home" with "docs" gives "/home/docs",
                        // and a root of "/" gives "/docs".
                        if(panel.dir.endsWith(File.separator))
                            panel.setDir(panel.dir + entry.getName());
                        else
                            panel.setDir(panel.dir + File.separator + entry.getName());
                    }
                }
            }
            // remote view
            else if(panel.mode == 1)
            {
                if(row == 0) // ..
                {
                    // Going up remotely is left to the session rather than built from ftpDir.
                    panel.ftpSession.cdup();
                }
                else
                {
                    final FtpFile entry = (FtpFile)panel.view.getElementAt(row);
                    // Links are entered like directories here, unlike in the local branch.
                    if(entry.isDirectory() || entry.isLink())
                    {
                        if(panel.ftpDir.endsWith("/"))
                            panel.setDir(panel.ftpDir + entry.getName());
                        else
                            panel.setDir(panel.ftpDir + "/" + entry.getName());
                    }
                }
            }
        }
    }

    public ViewKeyListener(MainPanel panel)
    {
        this.panel = panel;
    }
}
