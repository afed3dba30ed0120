package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ClipboardOpsTest
{
	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
	}

	/** Only day breaks and banners are pasted as copies; a sheet strip stands once on a board. */
	@Test
	public void onlyDayBreaksAndBannersArePasteable()
	{
		StripView2 sheet = new StripView2(new Strip2());
		StripView2 dayBreak = new StripView2(new DateStrip());
		StripView2 banner = new StripView2(new BannerStrip());

		// The sheet strip is left out, and the order of the rest is kept.
		ArrayList<StripView2> pasteable = ClipboardOps.getInstance().filterPasteable(Arrays.asList(sheet, dayBreak, banner));

		assertEquals(Arrays.asList(dayBreak, banner), pasteable);
	}

	/** Pasted strips are copies: the copied day break keeps its place and gets the target list's type. */
	@Test
	public void pastedStripsAreCopiesOfTheTargetType()
	{
		StripView2 dayBreak = new StripView2(new DateStrip());
		ArrayList<StripView2> strips = new ArrayList<StripView2>(Arrays.asList(dayBreak));

		// prepareStrips replaces each entry with a copy. attachStrips then gives the copies the
		// target type, 20 here.
		ClipboardOps.getInstance().prepareStrips(strips);
		ClipboardOps.getInstance().attachStrips(strips, null, 20);

		assertNotSame(dayBreak, strips.get(0));
		assertNotSame(dayBreak.getModel(), strips.get(0).getModel());
		assertEquals(20, strips.get(0).getStripType());
	}

	/** A pasted day break is laid out on its own: placing the copy further on leaves the original where it stands. */
	@Test
	public void pastedCopyIsPlacedOnItsOwn()
	{
		StripView2 dayBreak = new StripView2(new DateStrip());
		ArrayList<StripView2> strips = new ArrayList<StripView2>(Arrays.asList(dayBreak));
		ClipboardOps.getInstance().prepareStrips(strips);
		StripDesign2 layout = new StripDesign2();

		// The original is painted with 0 as second argument and the copy with 3, using the same
		// layout. The original must still cover (1,1), so laying out the copy did not move it.
		dayBreak.paintStripBody(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).createGraphics(), 0, 10, layout, 1, 10, 10);
		strips.get(0).paintStripBody(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).createGraphics(), 3, 10, layout, 1, 10, 10);

		assertTrue(dayBreak.contains(new Point(1, 1)));
	}

	/** The clipboard hands back what was last cut or copied. */
	@Test
	public void heldStripsComeBack()
	{
		// An empty strip list held in cut mode.
		ResourceDescriptor held = new ResourceDescriptor("board", "Board", new ArrayList(), StripClipboard.MODE_CUT);
		SingleSelectionHolder.getInstance().selectElement(held, ItemKind.STRIPS);

		// getDescriptor returns the very instance selected in the holder.
		assertSame(held, ClipboardOps.getInstance().getDescriptor());
	}
}
