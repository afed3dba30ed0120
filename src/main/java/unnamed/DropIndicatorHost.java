/*
 * An overlay panel whose overlay is a drop location indicator, found from any descendant component
 * through its nearest ancestor of this type.
 */
package unnamed;

import com.ixsanor.scheduler.util.dnd.DropLocationIndicator;

import java.awt.Component;

public class DropIndicatorHost extends OverlayPanel
{
	public static DropIndicatorHost findIn(Component component)
	{
		return SwingUtils.findAncestor(component, DropIndicatorHost.class);
	}

	public DropIndicatorHost(Component target)
	{
		super(target);
	}

	@Override
	public Component createOverlay()
	{
		return new DropLocationIndicator();
	}
}
