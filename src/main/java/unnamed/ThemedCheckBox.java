/*
 * Check box that carries the ThemedComponent extras: an accent colour, a border width, a
 * focus-traversal flag and an error flag. Every constructor passes its arguments to JCheckBox and
 * then runs the shared initialize step. That step gives each box a numbered name, centres its
 * content and replaces its border with an empty one of the same size. When the box has focus,
 * paintComponent draws an extra border through EPUI. setError publishes changes of the error flag
 * as a bound property.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class ThemedCheckBox extends JCheckBox implements ThemedComponent {

	/**
	 * Shared by all instances and used only to number their names.
	 */
	private static int instanceCount = 0;
	
	/**
	 * Taken from EPUI when each box is constructed, so later changes in EPUI do not reach existing
	 * boxes.
	 */
	private Color		accentColor		= EPUI.getTextColor();
	private int			borderWidth 	= EPUI.getBorderThickness();
	/**
	 * Backs the isFocusTraversable override; setFocusTraversable changes only this flag.
	 */
	private boolean		focusTraversable = true;
	private boolean		errorState		= false;
	
	private FocusPainter	focusPainter = new FocusPainter(this);

	public ThemedCheckBox() {
		super();
		initialize();
	}

	public ThemedCheckBox(Icon icon) {
		super(icon);
		initialize();
	}

	public ThemedCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
		initialize();
	}

	public ThemedCheckBox(String text) {
		super(text);
		initialize();
	}

	public ThemedCheckBox(String text, boolean selected) {
		super(text, selected);
		initialize();
	}

	public ThemedCheckBox(String text, Icon icon) {
		super(text, icon);
		initialize();
	}

	public ThemedCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
		initialize();
	}

	/**
	 * Run by every constructor after super, so the look-and-feel border that getInsets reads is
	 * already installed.
	 */
	private final void initialize() {
		instanceCount++;
		// Counting starts from one: the first box is named "EPCheckBox1" and the third is named
		// "EPCheckBox3".
		setName("EPCheckBox" + instanceCount);
		setHorizontalAlignment(JCheckBox.CENTER);
		setVerticalAlignment(JCheckBox.CENTER);
		setFocusTraversable(focusTraversable);
		
		Insets insets = getInsets();
		// Swaps the look-and-feel border for an empty one with the same insets, so the spacing
		// stays the same but nothing is drawn there.
		setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));			
		setBorderPainted(true);
		// Leaves the background unfilled, so whatever lies behind shows through.
		setContentAreaFilled(false);
	}
	
	public void setForegroundColor(Color value) {
	}
	
	public Color getForegroundColor() {
		return getForeground();
	}
	
	public void setBackgroundColor(Color bg) {
	}
	
	public Color getBackgroundColor() {
		return getBackground();
	}

	public void setAccentColor(Color c) { accentColor = c; }
	public void setBorderWidth(int width) { borderWidth = width; }
	public void setFocusTraversable(boolean b) { focusTraversable = b; }
	@Override
	public boolean isFocusTraversable() { return focusTraversable; }
	
	public void setCheckedValue(boolean value) { setSelected(value); }
	public void setChecked(boolean value) { setSelected(value); }
	public boolean isChecked() { return isSelected(); }
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The extra border is drawn after the normal painting, and only while the box holds focus.
		if (hasFocus())
			EPUI.paintFieldBorder(this, g);
	}
	
	public Color getAccentColor() {
		return accentColor;
	}

	public void setError(boolean on) {
		boolean old = errorState;
		errorState = on;
		// Swing fires a boolean property change only when the old and new values differ, so
		// setting the same state again notifies no one.
		firePropertyChange(ERROR_PROPERTY, old, errorState);
	}

	public boolean isError() {
		return errorState;
	}
}
