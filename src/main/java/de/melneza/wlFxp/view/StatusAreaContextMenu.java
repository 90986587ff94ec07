/*
 * Popup menu for the status area with a timestamp checkbox, which sets and saves the flag through
 * setTimestamp, and a clear item that empties the text.
 */
package de.melneza.wlFxp.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class StatusAreaContextMenu extends JPopupMenu implements ActionListener
{
    StatusArea sa;

    /**
     * Action commands match the item labels, since Swing uses a menu item's text as its default
     * command.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();

        if(cmd.equals("timestamp"))
        {
            JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem)e.getSource();
            sa.setTimestamp(cbmi.isSelected());
        }
        else if(cmd.equals("clear")) sa.setText("");
    }

    public StatusAreaContextMenu(StatusArea sa)
    {
        this.sa = sa;

        // Checkbox state is read once here from the status area.
        JCheckBoxMenuItem mic = new JCheckBoxMenuItem("timestamp", sa.getTimestamp());
        mic.addActionListener(this);
        add(mic);

            addSeparator();

            JMenuItem mi = new JMenuItem("clear");
            mi.addActionListener(this);
            add(mi);
    }
}
