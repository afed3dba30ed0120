package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.EventQueue;

import org.junit.BeforeClass;
import org.junit.Test;

public class DesignManagersTest
{
	@BeforeClass
	public static void startApplication() throws Exception
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		final SchedulerApp app = SchedulerApp.getInstance();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getViewManager().setFrame(app);
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
		});
	}

	@Test
	public void intExtAndDayNightLabelsAreRenamed()
	{
		ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
		colors.setIeLabel(0, "INT");
		colors.setDnLabel(1, "NIGHT");
		assertEquals("INT", colors.getIeLabel(0));
		assertEquals("NIGHT", colors.getDnLabel(1));
	}
}
