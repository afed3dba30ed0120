package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ZoomablePanelTest
{
	@Test
	public void zoomedPanelGivesListenersUnzoomedPointsAndFiresOnlyOnChange()
	{
		ZoomablePanel panel = new ZoomablePanel();
		final List<Double> fired = new ArrayList<Double>();
		panel.addPropertyChangeListener(Zoomable.ZOOM_PROPERTY, e -> fired.add((Double) e.getNewValue()));
		panel.setZoom(2.0);
		// Setting the same zoom again fires no second event.
		panel.setZoom(2.0);
		assertEquals(1, fired.size());

		final Point[] seen = new Point[1];
		panel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				seen[0] = e.getPoint();
			}
		});
		MouseEvent press = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 41, 20, 1, false, MouseEvent.BUTTON1);
		panel.dispatchEvent(press);
		// At zoom 2 the press at 41, 20 reaches the listener as 20, 10: 41 halves to 20, not 21.
		assertEquals(new Point(20, 10), seen[0]);

		// At zoom 2, x and y double to 6, while the width and height come out one more than
		// doubled, at 7 and 9.
		assertEquals(new Rectangle(6, 6, 7, 9), panel.scaleRectangle(new Rectangle(3, 3, 3, 4)));
	}
}
