/*
 * Turns mouse input on the main panel's file list into navigation and a context menu. Each click
 * is paired with the previous one to detect a double click, which opens the clicked directory or
 * the parent row, locally or through the FTP session; popup triggers show the panel's context
 * menu.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

class ViewMouseListener implements MouseListener
{
	MainPanel panel;
	
	/**
	 * Last unpaired click; reset to null after a double click so a third click starts a new pair.
	 */
	MouseEvent oldMouseClick;
	
	public void mouseClicked(MouseEvent e)
	{
		checkDoubleClick(e);		
		checkPopupMenu(e);
	}
	
	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	public void mousePressed(MouseEvent e)
	{
		checkPopupMenu(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		checkPopupMenu(e);
	}


	public void checkPopupMenu(MouseEvent e)
	{
		// Checked on press, release and click because the platform decides which event is the
		// popup trigger.
		if(e.isPopupTrigger())
		{
			if(panel.view.getSelectedIndices().length > 1)
			{
				panel.view.addSelectionInterval(e.getPoint(),e.getPoint());
			}
			else
			{
				panel.view.setSelectedIndex(e.getPoint());
			}
			panel.contextMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	public void checkDoubleClick(MouseEvent e)
	{
		// A double click is two clicks on the same row less than 500 ms apart.
		if(oldMouseClick != null && (e.getWhen()-oldMouseClick.getWhen()) < 500 && panel.view.rowAtPoint(e.getPoint()) == panel.view.rowAtPoint(oldMouseClick.getPoint()))
		{
			oldMouseClick=null;
			Point p = new Point(e.getPoint());
			if(panel.mode == 0) // local mode
			{
				if(panel.view.rowAtPoint(p) == 0) // goto parent
				{
					// At a root directory the parent is null, so nothing happens.
					if(new File(panel.dir).getParent() != null)
					{
						panel.setDir(new File(panel.dir).getParent());
					}
				}
				else
				{
					FtpFile entry = (FtpFile)panel.view.getElementAt(p);
					if(entry.isDirectory())
					{
						if(panel.dir.endsWith(File.separator))
						{
							panel.setDir(panel.dir+entry.getName());
						}
						else
						{
							panel.setDir(panel.dir+File.separator+entry.getName());
						}
					}
				}
			}
			else if(panel.mode == 1) // ftp mode
			{
				if(panel.view.rowAtPoint(p) == 0)
				{
					panel.ftpSession.cdup();
				}
				else
				{
					FtpFile entry = (FtpFile)panel.view.getElementAt(p);
					if(entry.isDirectory() || entry.isLink())
					{
						if(panel.ftpDir.endsWith("/"))
						{
							panel.setDir(panel.ftpDir+entry.getName());
						}
						else
						{
							panel.setDir(panel.ftpDir+'/'+entry.getName());
						}							
					}
				}	
			}
		}
		else
		{
			oldMouseClick=e;
		}
	}	


	
	public ViewMouseListener(MainPanel panel)
	{
		this.panel = panel;
	}
}
