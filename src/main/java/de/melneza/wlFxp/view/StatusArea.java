/*
 * Shows log messages in a read-only styled text pane, one colored line per message line,
 * optionally prefixed with the current time. append splits the text, stamps each line through
 * constructTimeStamp and keeps the view pinned to the end only while the user is already near the
 * bottom. The timestamp flag is loaded from prefs.xml in the frame's settings folder at
 * construction and saved back whenever setTimestamp changes it. A right-click popup,
 * StatusAreaContextMenu, toggles that flag and clears the text.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.Utilities;
import de.melneza.wlFxp.wlStatusArea;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

import javax.swing.JScrollBar;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class StatusArea extends JTextPane implements wlStatusArea, MouseListener
{
    MainFrame frame;
    Document doc;
    /**
     * Vertical scroll bar of the frame's status scroll pane; it stays null until setScrollBar
     * runs, and append reads it, so setScrollBar must be called before the first append.
     */
    JScrollBar sb;
    /**
     * Set by append on each call: true when the view was at or near the end before inserting.
     */
    boolean down;
    StatusAreaContextMenu cm;
    boolean timestamp;

    /**
     * Reused buffer and calendar for constructTimeStamp; both are created in the constructor after
     * importPrefs, so no timestamp can be built before then.
     */
    StringBuffer ret;
    GregorianCalendar cal;

    public void setScrollBar()
    {
        sb = frame.statusScrollPane.getVerticalScrollBar();
    }

    public void append(final String s, final String color)
    {
        Document doc = getDocument();
        down = true;

        // Counts as scrolled up when more than 20 units of scrolling remain below the visible
        // part; in that case the caret is left alone so the user's reading position is kept.
        if((sb.getValue() + 20) < sb.getMaximum() - sb.getVisibleAmount())
            down = false;

        // Each piece gets its own newline, so "a\nb" becomes the two lines "a\n" and "b\n", each
        // stamped separately when timestamps are on.
        String[] msg = Utilities.split(s, "\n");
        for(int i = 0; i < msg.length; i++)
        {
            try
            {
                if(timestamp)
                    doc.insertString(doc.getLength(), constructTimeStamp(msg[i] + '\n'), getStyle(color));
                else
                    doc.insertString(doc.getLength(), msg[i] + '\n', getStyle(color));
            }
            catch(BadLocationException e) {System.err.println(e);}

            // Moving the caret to the end is what scrolls the pane down to the new line.
            if(down)
                this.setCaretPosition(doc.getLength());
        }
    }

    /**
     * Builds "[HH:MM:SS] " from the current time, padding each field below 10 with a leading zero,
     * then adds s; at 9:05:07 the text "x" becomes "[09:05:07] x". The shared buffer is emptied
     * first, and toString hands back a separate String.
     */
    public String constructTimeStamp(String s)
    {
        cal.setTime(new java.util.Date());
        ret.delete(0, ret.length());
        ret.append("[");
        if(cal.get(Calendar.HOUR_OF_DAY) < 10)
             ret.append("0");
        ret.append(cal.get(Calendar.HOUR_OF_DAY)).append(":");
        if(cal.get(Calendar.MINUTE) < 10)
             ret.append("0");
        ret.append(cal.get(Calendar.MINUTE)).append(":");
        if(cal.get(Calendar.SECOND) < 10)
             ret.append("0");
        ret.append(cal.get(Calendar.SECOND));

        ret.append("] ");
        ret.append(s);
        return ret.toString();
    }

    public void setTimestamp(boolean b)
    {
        timestamp = b;
        // Each change is written straight to prefs.xml.
        exportPrefs();
    }

    public boolean getTimestamp()
    {
        return timestamp;
    }

    public void importPrefs()
    {
        InputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(frame.settings + File.separator + "prefs.xml"));
        }
        catch(FileNotFoundException e) {}
        try
        {
            // Loads prefs.xml into the Preferences store first, so the value read below comes from
            // that file; read or format errors are ignored, and then whatever the user preferences
            // already hold, or false, is used.
            Preferences.importPreferences(is);
        }
        catch(InvalidPreferencesFormatException e) {}
        catch(IOException e) {}
        finally
        {
            try { if(is != null) is.close(); } catch(IOException e) {}
        }

        Preferences prefs = Preferences.userNodeForPackage(StatusArea.class);

        timestamp = prefs.getBoolean("timestamp", false);
    }

    public void exportPrefs()
    {
        Preferences prefs = Preferences.userNodeForPackage(StatusArea.class);

        prefs.putBoolean("timestamp", timestamp);

        OutputStream os = null;
        try
        {
            // Overwrites prefs.xml with the whole package node holding the flag just stored; write
            // failures are ignored.
            os = new FileOutputStream(frame.settings + File.separator + "prefs.xml");
            prefs.exportNode(os);
        }
        catch(IOException e) {}
        catch(BackingStoreException e) {}
        finally
        {
            try { if(os != null) os.close(); } catch(IOException e) {}
        }
    }

    /**
     * Registers the named color styles that append's color argument refers to: blue, red, green,
     * darkred and black, each based on the default style and differing only in foreground.
     */
    public void initStyles()
    {
        final Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style s = this.addStyle("blue", def);
        StyleConstants.setForeground(s, Color.BLUE);

        s = this.addStyle("red", def);
        StyleConstants.setForeground(s, Color.RED);

        s = this.addStyle("green", def);
        StyleConstants.setForeground(s, new Color(0, 128, 0));

        s = this.addStyle("darkred", def);
        StyleConstants.setForeground(s, new Color(128, 0, 0));

        s = this.addStyle("black", def);
        StyleConstants.setForeground(s, Color.BLACK);
    }

    public void mouseClicked(MouseEvent e) {checkPopupMenu(e);}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {checkPopupMenu(e);}
    public void mouseReleased(MouseEvent e) {checkPopupMenu(e);}

    /**
     * Shows the context menu at the mouse position when the event is the platform's popup trigger
     * and returns 0; otherwise returns -1.
     */
    public int checkPopupMenu(MouseEvent e)
    {
        // Wg. des unterschiedlichen Verhaltens von Unix/Win/Mac mit isPopupTrigger in Release und Pressed ... hier beide auswerten.

        if(e.isPopupTrigger())
        {
                cm.show(e.getComponent(), e.getX(), e.getY());
            return 0;
        }
        return -1;
    }

    /**
     * Order matters: frame is set first because importPrefs reads its settings path, and the
     * context menu is built after importPrefs so its checkbox starts with the loaded timestamp
     * value.
     */
    public StatusArea(MainFrame fr)
    {
        this.frame = fr;
        this.setEditable(false);
        this.setFont(new Font("SansSerif", Font.PLAIN, 12));
        initStyles();
        importPrefs();

        ret = new StringBuffer(12);
        cal = new GregorianCalendar();

        cm = new StatusAreaContextMenu(this);
        addMouseListener(this);
    }
}
