package de.melneza.wlFxp.view;

import javax.swing.DefaultListCellRenderer;

/**
 * The queue's renderer: one label, showing an entry as "source path -> target path". A theme
 * switch calls updateUI on it, since it is outside the frame's component tree.
 */
public class QueueCellRenderer extends DefaultListCellRenderer {
}
