package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.JPanel;

import org.junit.Test;

public class RenameElementDialogTest
{
	/** OK in the rename dialog stores the typed name, with runs of spaces collapsed. */
	@Test
	public void okRenamesTheElement()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		ElementData2 element = new ElementData2("Day 1", "Script Day");
		SchedulerApp.getDocument().getElements().addElement(element);

		// The dialog is never shown: its default button is pressed directly below.
		RenameElementDialog dialog = new RenameElementDialog(new JPanel(), element, "Edit Built-In Element");
		// Three spaces between the words should come back as one.
		RenameElementDialog.getNameField(dialog).setText("Day   One");
		dialog.getRootPane().getDefaultButton().doClick();

		// OK leaves the dialog not cancelled, and the renamed element is read from the dialog.
		assertFalse(dialog.isCancelled());
		assertEquals("Day One", dialog.getElement().getName());
	}
}
