/*
 * Describes a view over a visible component: its geometry, sizes, insets, focus, border, font,
 * colours, name, enabled and visible state, plus invalidate and repaint. The methods share their
 * names with Swing's component accessors, so a JComponent subclass such as ThemedCheckBox inherits
 * most of them. It then adds only the extra colour pairs and the error accessors that
 * ThemedComponent declares.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.border.Border;

/**
 * Interface that allows differing implementations
 * of apparent views on native AWT components.
 */

public interface ComponentView
{
	/**
	 * Name of the bound property that ThemedCheckBox.setError fires, with the old and new error
	 * flag as boolean values.
	 */
	String ERROR_PROPERTY		    = "error";
	
	int getX();
	int getY();
	int getWidth();
	int getHeight();
	Dimension getMinimumSize();
	Dimension getPreferredSize();
	Dimension getMaximumSize();
	Insets getInsets();
	boolean hasFocus();
	Border getBorder();
    Font getFont();
    void setFont(Font f);
	Color getBackground();
	void setBackground(Color c);
	Color getForeground();
	void setForeground(Color c);
	/**
	 * A colour pair separate from getForeground/setForeground; ThemedCheckBox answers these
	 * getters by delegating to getForeground and getBackground.
	 */
	Color getForegroundColor();
	void setForegroundColor(Color value);
	Color getBackgroundColor();
	void setBackgroundColor(Color value);
	Rectangle getBounds();
	void setBounds(Rectangle r);
	Dimension getSize();
	void setSize(Dimension d);
	void setSize(int w, int h);
	Point getLocation();
	void setLocation(Point p);
	String getName();
	void setName(String name); 
	boolean isEnabled();
	void setEnabled(boolean e);
	boolean isVisible();
	void setVisible(boolean visible);
    void invalidate();
    void repaint();
}
