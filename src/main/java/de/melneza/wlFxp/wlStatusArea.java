package de.melneza.wlFxp;

/**
 * The log as code outside the view package sees it. Color is a style name of
 * StatusArea.initStyles: "blue" commands, "black" replies, "red" errors, "green" done.
 */
public interface wlStatusArea {
	public void append(String s, String color);
}
