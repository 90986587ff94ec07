/*
 * Bottom status panel that swaps between two layouts inside a single-cell grid: a plain message
 * line and a row describing the running transfer. setTransfering switches between them and clears
 * the transfer fields, setMsg writes the message, and setTrans fills in file name, progress,
 * percentage, elapsed and remaining times and an estimate for the whole queue. Both panels are
 * built in the constructor, so their labels exist before any setter is called.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class StatusBar extends JPanel
{
    JLabel file;
    JLabel proz;
    JLabel elapsed;
    JLabel remain;
    JLabel queue;
    JProgressBar prog;
    JLabel msg;

    /**
     * Only one of these is a child at a time; the other is kept for swapping back.
     */
    JPanel normal, trans;

    /**
     * Lays out six cells in one row; only the file-name cell keeps weight 100, so it takes all
     * extra width while the others keep fixed widths of 160, 40, 120, 130 and 120 pixels.
     */
    private final JPanel buildTransfering()
    {
        final JPanel p = new JPanel();
        final GridBagLayout gbl = new GridBagLayout();
        p.setLayout(gbl);

        file = new JLabel();
        GridBagConstraints gbc = makegbc(0, 0, 1, 1);
            gbc.weightx = 100;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(file, gbc);
        p.add(file);

        prog = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
        prog.setStringPainted(true);
        Dimension d = new Dimension(160, this.getHeight());
        prog.setMinimumSize(d);
        prog.setPreferredSize(d);
        prog.setMaximumSize(d);

        gbc = makegbc(1, 0, 1, 1);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(prog, gbc);
        p.add(prog);

        proz = new JLabel();
        d = new Dimension(40, this.getHeight());
        proz.setMinimumSize(d);
        proz.setPreferredSize(d);
        proz.setMaximumSize(d);
        proz.setHorizontalAlignment(SwingConstants.CENTER);

        gbc = makegbc(2, 0, 1, 1);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(proz, gbc);
        p.add(proz);

            elapsed = new JLabel();
            d = new Dimension(120, this.getHeight());
            elapsed.setMinimumSize(d);
            elapsed.setPreferredSize(d);
            elapsed.setMaximumSize(d);

            gbc = makegbc(3, 0, 1, 1);
                gbc.weightx = 0;
                gbc.weighty = 0;
                gbc.fill = GridBagConstraints.BOTH;
            gbl.setConstraints(elapsed, gbc);
            p.add(elapsed);

        remain = new JLabel();
        d = new Dimension(130, this.getHeight());
        remain.setMinimumSize(d);
        remain.setPreferredSize(d);
        remain.setMaximumSize(d);

        gbc = makegbc(4, 0, 1, 1);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(remain, gbc);
        p.add(remain);

        queue = new JLabel();
        d = new Dimension(120, this.getHeight());
        queue.setMinimumSize(d);
        queue.setPreferredSize(d);
        queue.setMaximumSize(d);

        gbc = makegbc(5, 0, 1, 1);
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(queue, gbc);
        p.add(queue);

        return p;
    }

    private final JPanel buildNormal()
    {
        final JPanel p = new JPanel();
        p.setLayout(new GridLayout(1,2));
        // An empty panel fills the left half so the message sits in the right half.
        final JPanel c = new JPanel();
        p.add(c);
        msg = new JLabel();
        p.add(msg);

        return p;
    }

    public void setMsg(String s)
    {
        msg.setText(s);
    }

    public void setTrans(final String filename, final long size, final double speed, final long downloaded, final long elapsed, final QueueList q)
    {
        file.setText(filename);
        // The bar's text shows bytes done and speed rather than a percentage.
        prog.setString(Utilities.humanReadable(downloaded) + '(' + Utilities.humanReadable(speed) + "/s)");
        int prozent = 0;
        // Integer percentage: 50 of 200 gives 25, and a size of 0 leaves it at 0 instead of
        // dividing by zero.
        if(size != 0) prozent = (int)(downloaded * 100 / size);
        proz.setText(prozent + "%");
        prog.setValue(prozent);
        this.elapsed.setText("Elapsed: " + Utilities.humanReadableTime2(elapsed));
        // Time left is the undone bytes over speed, e.g. (1000 - 400) / 100 = 6.0; with zero speed
        // the value is left blank.
        if(speed != 0.0) remain.setText("Remaining: " + Utilities.humanReadableTime2((size - downloaded) / speed));
        else remain.setText("Remaining: ");
        // The queue estimate only appears when more than one item is queued; it uses the queue's
        // total size minus what this transfer has done, at the same speed.
        if(q.getCount() > 1)
        {
            queue.setVisible(true);
            if(speed != 0.0) queue.setText("Queue: " + Utilities.humanReadableTime2((q.getQueueSize() - downloaded) / speed));
            else queue.setText("Queue: ");
        }
        else queue.setVisible(false);
    }

    public void setTransfering(final boolean transf)
    {
        if(transf)
        {
            // Swapping children after display needs the revalidate and repaint below to redo
            // layout and show the new panel.
            this.remove(normal);
            this.add(trans);
            // Clears the previous transfer's values so stale text is not shown before the first
            // setTrans.
            file.setText("");
            prog.setString("");
            proz.setText("");
            prog.setValue(0);
            elapsed.setText("");
            remain.setText("");
        }
        else
        {
            this.remove(trans);
            this.add(normal);
        }
        this.revalidate();
        this.repaint();
    }

    /**
     * Constraints for one grid cell with weight 100, full fill and a one-pixel inset on every
     * side; callers override weightx where a cell should keep its fixed size.
     */
    private final GridBagConstraints makegbc(final int x, final int y, final int width, final int height)
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.weightx = 100;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(1, 1, 1, 1);
        return gbc;
    }

    public StatusBar()
    {
        this.setLayout(new GridLayout(1,1));
        normal = buildNormal();
        this.add(normal);
        trans = buildTransfering();
    }
}
