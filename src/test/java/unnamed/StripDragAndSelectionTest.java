package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Selecting strips in a view and dragging them to another.
 */
public class StripDragAndSelectionTest {

	/** The dragged strips arrive in order, with the board and the copy/move action they left with. */
	@Test
	public void draggedStripsTravelAsOneGroup() throws Exception {
		// Opens a fresh schedule for the strips and board below to live in.
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		StripView2 first = new StripView2(new Strip2());
		StripView2 second = new StripView2(new Strip2());
		StripBoard2 board = new StripBoard2();
		// The final 2 is handed back unchanged by getSequence.
		ItemGroup group = new ItemGroup(board, StripFormatType.STRIPBOARD, Arrays.asList(first, second), 2);

		StripDragTransferable transfer = new StripDragTransferable(group);
		ItemGroup received = (ItemGroup) transfer.getTransferData(StripDragTransferable.stripDragFlavor);

		assertSame(board, received.getSchedule());
		assertEquals(2, received.getSequence());
		assertEquals(Arrays.asList(first, second), received.getStrips());
		// containsClass looks at the classes of the grouped strips, so it is true for the views
		// and false for ScheduleItem2.
		assertTrue(received.containsClass(StripView2.class));
		assertFalse(received.containsClass(ScheduleItem2.class));
		// Any flavour other than stripDragFlavor is refused with UnsupportedFlavorException, as
		// the Transferable contract requires.
		try {
			transfer.getTransferData(DataFlavor.stringFlavor);
			fail("a drag of strips carries no text");
		} catch (UnsupportedFlavorException expected) {
		}
	}

	/** Listeners hear each change of selection; area rows cannot be selected. */
	@Test
	public void selectionReportsChangesAndSkipsAreaRows() {
		SelectionSet selection = new SelectionSet();
		final List<String> events = new ArrayList<String>();
		selection.addListener(new StripEventListener() {
			public void onStripEvent(StripEvent2 event) {
				// Each event is recorded as its sign and the strip's span length, e.g. "+2" when a
				// scene is selected.
				events.add((event.isSelected() ? "+" : "-") + ((StripView2) event.getStrip()).getSpanLength());
			}
		});
		StripView2 scene = new StripView2(new Strip2());
		StripView2 area = new StripView2(new AreaStrip(StripAreaList.STRIPBOARD_AREA));

		selection.select(scene);
		// Selecting a strip that is already selected fires no second event.
		selection.select(scene);
		// The area strip is neither added nor reported.
		selection.select(area);
		selection.deselect(scene);

		assertEquals(Arrays.asList("+2", "-2"), events);
		// Zero after the one deselect shows the area row never entered the set.
		assertEquals(0, selection.size());
	}
}
