package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DesignShapeTest {

	/** Selecting a shape puts its four resize handles on its corners. */
	@Test
	public void selectingPlacesTheHandlesOnTheCorners() {
		RedFlag flag = new RedFlag();
		flag.setBounds(new Rectangle2D.Double(10, 20, 30, 40));
		assertFalse(flag.isSelected());
		flag.select();
		assertTrue(flag.isSelected());
		assertEquals(4, flag.getHandles().size());
		// Handle 3 sits at the far corner: (10 + 30, 20 + 40) = (40, 60).
		PointHandle corner = (PointHandle) flag.getHandles().get(3);
		assertSame(flag, corner.figure);
		assertEquals(new Point2D.Double(40, 60), corner.location);
	}

	/** A copied shape moves on its own, with handles of its own, and starts unselected. */
	@Test
	public void copiesMoveOnTheirOwn() {
		RedFlag flag = new RedFlag();
		flag.setBounds(new Rectangle2D.Double(10, 20, 30, 40));
		flag.select();
		// The copy's handles point to the copy. Moving it by 5 shifts its x from 10 to 15 and
		// leaves the original at 10.
		RedFlag copy = (RedFlag) flag.clone();
		copy.moveBy(5, 5);
		assertEquals(10, flag.getBounds().getX(), 0);
		assertEquals(15, copy.getBounds().getX(), 0);
		assertFalse(copy.isSelected());
		assertNotSame(flag.getHandles(), copy.getHandles());
		assertSame(copy, ((PointHandle) copy.getHandles().get(0)).figure);
	}

	/** Report fields are laid out from the top of their area down. */
	@Test
	public void fieldsSortFromTheTop() {
		RedFlag low = new RedFlag();
		low.setBounds(new Rectangle2D.Double(0, 50, 5, 5));
		RedFlag high = new RedFlag();
		high.setBounds(new Rectangle2D.Double(20, 10, 5, 5));
		List<DesignShape> shapes = new ArrayList<DesignShape>(Arrays.asList(low, high));
		// high comes first because of its top of 10 against 50, even though its x is the larger of
		// the two.
		Collections.sort(shapes, DesignShape.BY_TOP);
		assertSame(high, shapes.get(0));
	}
}
