/*
 * Contract for a file list shown in a panel: selection and element lookup by row index or screen
 * point, and adding or removing FtpFile entries, with the backing model exposed as a plain Object.
 */
package de.melneza.wlFxp.view;

import de.melneza.wlFxp.ftp.FtpFile;

import java.awt.Point;

public interface View
{
    public int getSelectedIndex();
    public void setSelectedIndex(Point p);
    public void setSelectedIndex(int row);
    public int[] getSelectedIndices();

    public Object getElementAt(int row);
    public Object getElementAt(Point p);
    public int rowAtPoint(Point p);

    public void addSelectionInterval(Point startAt, Point endAt);
    public Object getOModel();
    public void removeElementAt(int row);
    public void removeElement(FtpFile ff);
    public void addElement(FtpFile ff);
}
