package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/** A scrollable component that holds a single content pane.
 *  <p/>
 *  At run time, the panel maintains a "content pane mode" that can be toggled.
 *  When this mode is disabled, ContentPanePanel acts like JPanel;
 *  in particular, add and remove go to the superclass implementation.
 *  With this mode enabled, ContentPanePanel acts like JFrame;
 *  things that are normally done on the ContentPanePanel
 *  (such as setLayout and add),
 *  are actually performed on the ContentPanePanel's content component.
 *  <p/>
 *  Also, at run time, one may set and retrieve the content component.
 *  Every ContentPanePanel is created with a default content component--
 *  a simple JPanel with opaqueness turned off.
 *  The content pane mode affects the meaning of the add and setLayout methods at any time.
 */
public class ContentPanePanel extends JComponent implements Scrollable
{
	private Container content;
	private boolean contentPaneMode;

	/** Create a base panel. */
	public ContentPanePanel()
	{
		setOpaque(true);
		setBackground(Color.white);
		// The content is created and added before content pane mode is switched on, since
		// setContent adds it in direct mode either way.
		setContent(createContent());
		// From here on, add, remove and setLayout go to the content pane rather than to this
		// panel.
		setContentPaneMode(true);
	}

	/**
	 * Neither dimension tracks the viewport, so an enclosing scroll pane always scrolls the
	 * content at its own size.
	 */
	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return false;
	}

	/**
	 * A block scroll moves by one full visible extent: a 300 pixel high view scrolls 300 pixels
	 * vertically.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		if (orientation == SwingConstants.VERTICAL)
			return visibleRect.height;

		return visibleRect.width;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		// Unit scrolling is one pixel in either orientation.
		return 1;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/**
	 * The background is filled before children paint, because JComponent itself paints no
	 * background here.
	 */
	public void paint(Graphics g)
	{
		if (shouldPaintBackground())
			paintBackground(g);

		super.paint(g);
	}

	/** Return whether the ContentPanePanel's background should be painted.  By default, if the panel is opaque. */
	public boolean shouldPaintBackground()
	{
		return isOpaque();
	}

	/**
	 * Fill the whole panel with the ContentPanePanel's background color, if one is set.
	 */
	public void paintBackground(Graphics g)
	{
		Color bg = getBackground();

		if (bg == null)
			return;

		g.setColor(bg);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Return the current size of the content pane. */
	public Dimension getContentSize()
	{
		return content != null ? content.getSize() : new Dimension(0, 0);
	}

	/** Set the current size of the content pane. */
	public void setContentSize(int width, int height)
	{
		if (content != null)
			content.setSize(width, height);
	}

	/**
	 * Return the ContentPanePanel's preferred size.
	 * This default implementation returns the content component's current size.
	 */
	public Dimension getPreferredSize()
	{
		// The preferred size is the content's current size, not its preferred size, so the content
		// must be sized explicitly through setContentSize or its own bounds; a null content throws
		// here.
		return content.getSize();
	}

	/** Return whether the ContentPanePanel automatically delegates <em>setLayout</em> and <em>add</em> calls to the
	 *  content pane, or acts like a panel onto which child controls are added directly. */
	public boolean getContentPaneMode()
	{
		return contentPaneMode;
	}

	/** Set whether the ContentPanePanel automatically delegates <em>setLayout</em> and <em>add</em> calls to the
	 *  content pane, or acts like a panel onto which child controls are added directly. */
	public void setContentPaneMode(boolean value)
	{
		contentPaneMode = value;
	}

	/** Set the border for this ContentPanePanel.
	  * The border is delegated to the current content pane when the content pane mode is enabled;
	  * this throws an exception if the content pane is not a JComponent.  In direct mode, assigning
	  * a non-null border throws an exception, and a null border has no effect. */
	public void setBorder(Border border)
	{
		// In direct mode only a null border is accepted, so the JComponent constructor path that
		// installs a null border still works.
		if (!getContentPaneMode())
		{
			if (border != null)
				throw new IllegalStateException("ContentPanePanels cannot have a border.");
		}
		else if (!(content instanceof JComponent))
			throw new IllegalStateException("The ContentPanePanel's content pane (a " + content.getClass().getName() + ") cannot have a border.");
		else
			((JComponent)content).setBorder(border);
	}

	/** Set the layout manager for this ContentPanePanel.
	  * Under a default ContentPanePanel, one may only install a layout manager if the content pane mode is enabled;
	  * the layout manager is delegated to the current content pane.  Attempting to assign a layout manager when the
	  * panel is in direct mode results in an exception being thrown.  Setting the layout manager to null in direct mode
	  * causes no effect, and does not cause exceptions to be thrown. */
	public void setLayout(LayoutManager mgr)
	{
		// Both branches of the mode are checked on each call, so toggling the mode changes where
		// later calls go.
		if (getContentPaneMode())
			getContent().setLayout(mgr);
		else if (mgr != null)
			throw new IllegalStateException("ContentPanePanels cannot have a layout manager.");
	}

	/** Add a component to this ContentPanePanel.
	  * When the content pane mode is enabled, components are added to the current content pane.
	  * Otherwise, child components are added directly to this ContentPanePanel. */
	public void addImpl(Component comp, Object constraints, int index)
	{
		// JComponent routes every add overload through addImpl, so this one override redirects all
		// of them.
		if (getContentPaneMode())
			getContent().add(comp, constraints, index);
		else super.addImpl(comp, constraints, index);
	}

	/** Remove a component from this ContentPanePanel.
	  * When the content pane mode is enabled, components are removed from the current content pane.
	  * Otherwise, child components are removed directly from this ContentPanePanel. */
	public void remove(Component comp)
	{
		if (getContentPaneMode())
			getContent().remove(comp);
		else super.remove(comp);
	}

	/** Return the ContentPanePanel's current content pane. */
	public Container getContent()
	{
		return content;
	}

	/** Set the ContentPanePanel's current content pane.
	  * The previous content pane, if any, is removed from this panel first. */
	public void setContent(Container newPane)
	{
		// The old content is removed directly from this panel, whatever the current mode.
		if (content != null)
		{
			content.removeComponentListener(resizeListener);
			super.remove(content);
		}

		content = newPane;

		if (content != null)
		{
			// The mode is forced to direct while adding so the content becomes a child of this
			// panel rather than of itself, and the finally block restores it even if add fails.
			boolean currentMode = getContentPaneMode();
			try
			{
				setContentPaneMode(false);
				add(content);

				// Any later size change of the content revalidates this panel so its preferred
				// size, the content size, is picked up by the scroll pane.
				content.addComponentListener(resizeListener);

				// Whatever is assigned as the content pane is made non-opaque.
				if (content instanceof JComponent)
					((JComponent)content).setOpaque(false);
			}
			finally
			{
				setContentPaneMode(currentMode);
			}
		}
	}

	/** Create a content pane panel. */
	public Container createContent()
	{
		return new ValidatingPanel();
	}

	/**
	 * This field is initialized before the constructor body runs, so it exists when the
	 * constructor calls setContent.
	 */
	private ComponentListener resizeListener = new ComponentAdapter()
	{
		public void componentResized(ComponentEvent e)
		{
			revalidate();
		}
	};

	public static class ValidatingPanel extends JPanel
	{
		/**
		 * As a validate root, layout changes inside the content stop here instead of climbing into
		 * this panel and its ancestors.
		 */
		public boolean isValidateRoot()
		{
			return true;
		}
	}
}
