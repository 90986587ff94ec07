/*
 * Right-click menu for a file panel whose items depend on panel.mode: mode 0 adds open, mode 1
 * adds a CommandsMenu submenu. actionPerformed maps each item's command to a panel action, opening
 * an InputDialog for making a directory, running a command or renaming.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ViewContextMenu extends JPopupMenu implements ActionListener
{
    MainPanel panel;

    public void actionPerformed(ActionEvent e)
    {
        final String cmd = e.getActionCommand();

        if(cmd.equals("delete")) panel.delete(e);
        else if(cmd.equals("Make Directory"))
        {
            new InputDialog(panel, "Make", "newdir", false);
        }
        else if(cmd.equals("do command"))
        {
            new InputDialog(panel, "Command", "stat", false);
        }
        else if(cmd.equals("queue")) panel.addTransfers();
        else if(cmd.equals("open")) panel.open();
        else if(cmd.equals("Rename"))
        {
            final int row = panel.view.getSelectedIndex();
            // Row 0 is the parent-directory entry and is never renamed; the chosen entry is kept
            // in the panel's renameFile before the dialog is created.
            if(row == 0) return;
            final FtpFile entry = (FtpFile)panel.view.getElementAt(row);
            panel.renameFile = entry;
            new InputDialog(panel, "Rename", entry.getName(), false);
        }
        else if(cmd.equals("refresh")) panel.updateView();
        else if(cmd.equals("transfer"))
        {
            // Same as queue, followed by starting the frame's transfer.
            panel.addTransfers();
            panel.frame.transfer();
        }
    }

    /**
     * Labels double as the commands actionPerformed matches, so renaming a label means changing
     * the matching string there too.
     */
    public ViewContextMenu(MainPanel panel)
    {
        this.panel = panel;

        JMenuItem mi = new JMenuItem("transfer");
        mi.addActionListener(this);
        add(mi);

        mi = new JMenuItem("queue");
        mi.addActionListener(this);
        add(mi);

            addSeparator();

        // local view
        if(panel.mode == 0)
        {
            mi = new JMenuItem("open");
            mi.addActionListener(this);
            add(mi);
        }

        mi = new JMenuItem("delete");
        mi.addActionListener(this);
        add(mi);

        mi = new JMenuItem("Rename");
        mi.addActionListener(this);
        add(mi);

            // remote view
            if(panel.mode == 1)
            {
                addSeparator();

                add(new CommandsMenu(null, panel));
            }

            addSeparator();

        mi = new JMenuItem("Make Directory");
        mi.addActionListener(this);
        add(mi);

            addSeparator();

        mi = new JMenuItem("refresh");
        mi.addActionListener(this);
        add(mi);
    }
}
