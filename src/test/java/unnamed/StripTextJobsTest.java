package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.child;
import static unnamed.ProgramStart.menuItem;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


import org.junit.Test;

/**
 * The stripboard draws each strip's text with the active strip layout.
 */
public class StripTextJobsTest {

	/**
	 * File > New with the blank template, a sheet added in the Breakdown Sheet window and laid on
	 * the board before a day break, then Schedule > Stripboard: each field of the layout draws the
	 * sheet's text inside its box on the strip, and the day break draws its text.
	 */
	@Test
	public void stripsDrawTheirSheetsTextWithTheTemplateLayout() throws Exception {
		ProgramStart.shown();
		// One-element array so the lambda can hand the view back to the test thread.
		ScheduleView[] view = new ScheduleView[1];
		// Swing work runs on the event thread; invokeAndWait holds the test until it is done.
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().openSchedule("MMData/MM Scheduling/Templates", "Blank.mst", true);
			menuItem(51).doClick();
			((BreakdownSheetWindow) SchedulerApp.getWindow(51)).getTopPanel().dispatchAction(0);
			Strip2 sheet = (Strip2) SchedulerApp.getDocument().getBreakdownSheets().getStrips().get(0);
			sheet.setName("12");
			sheet.setSection("INT");
			sheet.setSubsection("HOUSE");
			sheet.setGroup("DAY");
			StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();
			// The day break goes after the sheet; totals are then recomputed against the board's
			// calendar.
			board.getHorizontalStrips().insertStrips(Arrays.asList(new StripView2(sheet), new StripView2(new DateStrip())), null);
			board.getHorizontalStrips().updateTotals(board.getCalendar());
			menuItem(91).doClick();
			view[0] = child((Container) SchedulerApp.getWindow(91).asComponent(), ScheduleView.class);
		});
		// The image is the view's size; painting also happens on the event thread.
		BufferedImage image = new BufferedImage(view[0].getWidth(), view[0].getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			view[0].paint(g);
			g.dispose();
		});
		// Row 0 is the sheet's strip and row 1 is the day break.
		Rectangle strip = view[0].getRowBounds(0, false);
		for (Object field : view[0].getDesign().items) {
			Rectangle box = ((DesignShape) field).getBounds().getBounds();
			// Design boxes are relative to the strip, so they are moved onto row 0.
			box.translate(strip.x, strip.y - 1);
			// Shrinking by 2 px on each side leaves the box's edges out of the count, e.g. 40x12
			// becomes 36x8.
			box.grow(-2, -2);
			// The box must lie inside the strip, and more than 10 off-colour pixels count as drawn
			// text.
			assertTrue(((DesignShape) field).getLabel() + " draws no text", strip.contains(box) && inked(image, box) > 10);
		}
		assertTrue("the day break draws no text", inked(image, view[0].getRowBounds(1, false)) > 10);
	}

	/** The pixels of the box that differ from its most common colour. */
	private static int inked(BufferedImage image, Rectangle box) {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (int x = box.x; x < box.x + box.width; x++)
			for (int y = box.y; y < box.y + box.height; y++)
				counts.merge(image.getRGB(x, y), 1, Integer::sum);
		// Area minus the count of the most common colour: a 10x10 box holding 90 background pixels
		// gives 10. An empty box gives 0.
		return box.width * box.height - counts.values().stream().max(Integer::compare).orElse(0);
	}

}
