/*
 * Tests the strip layout designer from the scheduler application, started once with a new
 * schedule. Each test builds a StripDesign2, opens it in a GUIDesignerDialog, finds the
 * DesignCanvas in the dialog's component tree and drives it directly. The tests cover moving and
 * saving a shape, undo and redo of the layout settings, rename and delete notices, and token
 * insertion into the day break text. The settings dialog is opened with invokeLater and then
 * fetched and answered from the test thread through ProgramStart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JTextField;
import javax.swing.JViewport;

import org.junit.BeforeClass;
import org.junit.Test;

public class StripDesignerTest
{
	/**
	 * Runs once for the class, so all tests share this application instance and the schedule
	 * created here, after the recent schedules list and the instance.
	 */
	@BeforeClass
	public static void startApplication()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
	}

	/**
	 * Depth-first search of the component tree for the first JViewport whose view is a
	 * DesignCanvas. Returns null when none is found.
	 */
	private static DesignCanvas canvasOf(Container c)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof JViewport && ((JViewport) child).getView() instanceof DesignCanvas)
				return (DesignCanvas) ((JViewport) child).getView();
			if (child instanceof Container) {
				DesignCanvas found = canvasOf((Container) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A line moved in the strip designer is handed back in the layout when the design is saved. */
	@Test
	public void movedLineIsSavedIntoTheLayout()
	{
		// Type 1 design holding one horizontal line from (10,10) to (100,10).
		StripDesign2 design = new StripDesign2(1);
		LineShape line = new LineShape(2);
		line.setLine(10, 10, 100, 10);
		design.items.add(line);

		GUIDesignerDialog dialog = new GUIDesignerDialog(design, null, "strip-designer-test");
		final ViewSettings[] saved = new ViewSettings[1];
		// The one-element array lets the lambda record what the save hands back.
		dialog.addChangeHandler(v -> saved[0] = v);
		DesignCanvas canvas = canvasOf(dialog.getContentPane());
		assertTrue(canvas instanceof StripDesignerPanel);

		canvas.selectShape(line);
		// Moves the selection by 5 in x, so x1 goes from 10 to 15, as checked below, while y1
		// stays 10.
		canvas.tryMoveSelection(5, 0);
		assertTrue(canvas.isModified());
		// A move that would leave the strip is refused.
		canvas.tryMoveSelection(0, 500);
		canvas.save();

		// The handler gets the very design object passed to the dialog.
		assertSame(design, saved[0]);
		assertEquals(1, design.items.size());
		assertEquals(15.0, ((LineShape) design.items.get(0)).getX1(), 0.0);
		assertEquals(10.0, ((LineShape) design.items.get(0)).getY1(), 0.0);
		assertFalse(canvas.isModified());
	}

	/** Undo after the layout settings brings back the header width, the canvas size and the body line that the settings had moved; redo takes them again. */
	@Test
	public void undoTakesBackTheLayoutSettings() throws Exception
	{
		StripDesign2 design = new StripDesign2(0);
		LineShape line = new LineShape(2);
		line.setLine(310, 10, 320, 10);
		design.items.add(line);
		DesignCanvas canvas = canvasOf(new GUIDesignerDialog(design, null, "strip-undo-test").getContentPane());
		// The settings dialog is opened with invokeLater rather than invokeAndWait, so the test
		// thread stays free to find and answer it.
		EventQueue.invokeLater(canvas::openDesignerSettings);
		StripLayoutSettingsDialog settings = ProgramStart.find(StripLayoutSettingsDialog.class);
		EventQueue.invokeAndWait(() -> StripLayoutSettingsDialog.getHeaderWidthField(settings).setText("2"));
		ProgramStart.answer(null, "OK");
		EventQueue.invokeAndWait(() -> {
			// A header width of 2 lowers scrollOffset from 300 to 144 and the canvas width from
			// 327 to 171, both by 156.
			assertEquals(144, ((StripDesign2) canvas.getPrintSettings()).scrollOffset);
			// Undo is sent as the property event the canvas listens for, not through a menu.
			canvas.propertyChange(new PropertyChangeEvent(this, "SchedulerActions:Undo", null, null));
		});

		StripDesign2 undone = (StripDesign2) canvas.getPrintSettings();
		assertEquals(300, undone.scrollOffset);
		assertEquals(1, undone.items.size());
		assertEquals(310.0, ((LineShape) undone.items.get(0)).getX1(), 0.0);
		assertEquals(327, canvas.pageBounds.width);
		EventQueue.invokeAndWait(() -> canvas.propertyChange(new PropertyChangeEvent(this, "SchedulerActions:Redo", null, null)));
		assertEquals(144, ((StripDesign2) canvas.getPrintSettings()).scrollOffset);
		assertEquals(171, canvas.pageBounds.width);
	}

	/** An element's rename renames the strip fields that show it; a category's deletion removes its fields. */
	@Test
	public void renameRenamesTheFieldsAndDeletionRemovesThem()
	{
		StripDesign2 design = new StripDesign2(0);
		design.items.add(new StripField(1, 1, "Hat"));
		// Renames the element "Hat" to "Cap", so the field's label must follow.
		design.onEdit(new NotifyEvent(this, "Hat", "Cap"));
		assertEquals("Cap", ((StripField) design.items.get(0)).getLabel());
		design.onDelete(new NotifyEvent(this, new Category2("Cap")));
		assertTrue(design.items.isEmpty());
	}

	/** A token button inserts its token into the day break text, also after a key typed with spaces was tidied when focus left the field. */
	@Test
	public void tokenIsInsertedAfterTidiedDayBreakText() throws Exception
	{
		DesignCanvas canvas = canvasOf(new GUIDesignerDialog(new StripDesign2(), null, "strip-settings-test").getContentPane());
		EventQueue.invokeLater(canvas::openDesignerSettings);
		StripLayoutSettingsDialog settings = ProgramStart.find(StripLayoutSettingsDialog.class);
		JTextField dayBreak = (JTextField) StripLayoutSettingsDialog.getFocusableFields(settings).get(0);
		EventQueue.invokeAndWait(() -> {
			// The spaces inside the braces are what the focus-lost tidy has to handle.
			dayBreak.setText("{ TotalPages } x");
			// Calls each focus listener's focusLost directly to fake the field losing focus.
			for (FocusListener listener : dayBreak.getFocusListeners())
				listener.focusLost(new FocusEvent(dayBreak, FocusEvent.FOCUS_LOST));
			StripLayoutSettingsDialog.getTokenButton1(settings).doClick();
		});
		String text = dayBreak.getText();
		EventQueue.invokeAndWait(settings::closeDialog);

		assertTrue(text, text.endsWith(" x{" + ScriptElement.FIRST_DAY_BREAK_TOKEN + "}"));
	}
}
