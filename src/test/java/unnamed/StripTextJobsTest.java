package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.all;
import static unnamed.ProgramStart.child;
import static unnamed.ProgramStart.menuItem;

import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTabbedPane;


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
		ScheduleView[] view = new ScheduleView[1];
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
			board.getHorizontalStrips().insertStrips(Arrays.asList(new StripView2(sheet), new StripView2(new DateStrip())), null);
			board.getHorizontalStrips().updateTotals(board.getCalendar());
			menuItem(91).doClick();
			view[0] = child((Container) SchedulerApp.getWindow(91).asComponent(), ScheduleView.class);
		});
		BufferedImage image = new BufferedImage(view[0].getWidth(), view[0].getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			view[0].paint(g);
			g.dispose();
		});
		Rectangle strip = view[0].getRowBounds(0, false);
		for (Object field : view[0].getDesign().items) {
			Rectangle box = ((DesignShape) field).getBounds().getBounds();
			box.translate(strip.x, strip.y - 1);
			box.grow(-2, -2);
			assertTrue(((DesignShape) field).getLabel() + " draws no text", strip.contains(box) && inked(image, box) > 10);
		}
		assertTrue("the day break draws no text", inked(image, view[0].getRowBounds(1, false)) > 10);
	}

	/**
	 * A Red Flag field on the strip layout marks only the strips laid on the board: File > Print
	 * prints the board's strip, then the boneyard's, and only the first shows the field's mark.
	 */
	@Test
	public void printedRedFlagFieldMarksOnlyTheBoardsStrips() throws Exception {
		SchedulerApp app = ProgramStart.shown();
		StripDesign2[] design = new StripDesign2[1];
		EventQueue.invokeAndWait(() -> {
			app.licenseStateChanged(new EPLicenseStateChangeEvent(new Object(), true));
			SchedulerApp.getDocumentManager().openSchedule("MMData/MM Scheduling/Templates", "Blank.mst", true);
			menuItem(51).doClick();
			((BreakdownSheetWindow) SchedulerApp.getWindow(51)).getTopPanel().dispatchAction(0);
			((BreakdownSheetWindow) SchedulerApp.getWindow(51)).getTopPanel().dispatchAction(0);
			List strips = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
			Strip2 sheet = (Strip2) strips.get(strips.size() - 2);
			StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();
			board.getVerticalStrips().removeStrip(board.getVerticalStrips().findView(sheet));
			board.getHorizontalStrips().insertStrips(Arrays.asList(new StripView2(sheet)), null);
			design[0] = SchedulerApp.getDocument().getStripDesigns().getAllDesigns()[0];
		});
		BufferedImage plain = printed(design[0]);
		// Below the layout's last field, at the foot of each strip.
		StripField flag = new StripField(1, 10, "Red Flag");
		flag.setBounds(new Rectangle2D.Double(301, 561, 24, 14));
		design[0].items.add(flag);
		BufferedImage flagged = printed(design[0]);
		int minX = Integer.MAX_VALUE, maxX = -1;
		for (int x = 0; x < plain.getWidth(); x++)
			for (int y = 0; y < plain.getHeight(); y++)
				if (plain.getRGB(x, y) != flagged.getRGB(x, y)) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
				}
		assertTrue("no strip shows the mark", maxX >= 0);
		assertTrue("boneyard strips show the mark", maxX - minX < design[0].paperWidth);
	}

	/** File > Print, the Strips tab, the layout and View: the preview's first page. */
	private static BufferedImage printed(StripDesign2 design) throws Exception {
		EventQueue.invokeAndWait(() -> menuItem(18).doClick());
		PrintViewWindow print = (PrintViewWindow) SchedulerApp.getWindow(18);
		EventQueue.invokeAndWait(() -> {
			JTabbedPane tabs = all(JTabbedPane.class, print.getContentPane()).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab("Strips"));
			all(JList.class, tabs.getSelectedComponent()).get(0).setSelectedValue(design, false);
			for (JButton b : all(JButton.class, print.getContentPane()))
				if ("View".equals(b.getText()))
					b.doClick();
		});
		DocumentView page = ((PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID)).getView();
		BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			page.paint(g);
			g.dispose();
		});
		return image;
	}

	/** The pixels of the box that differ from its most common colour. */
	private static int inked(BufferedImage image, Rectangle box) {
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (int x = box.x; x < box.x + box.width; x++)
			for (int y = box.y; y < box.y + box.height; y++)
				counts.merge(image.getRGB(x, y), 1, Integer::sum);
		return box.width * box.height - counts.values().stream().max(Integer::compare).orElse(0);
	}

}
