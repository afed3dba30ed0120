package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Views that follow the red flags (conflicts, date tables) hear each flag change while shown.
 */
public class PriorityMessengerTest {

	@Test
	public void messengerHearsFlagChangesOnlyWhileRegistered() {
		// Recent schedules are created before the application instance, in the same order
		// ProgramStart uses.
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		final List<String> heard = new ArrayList<String>();
		PriorityMessenger messenger = new PriorityMessenger() {
			public void onMessage(int code, FlagEntry entry) {
				heard.add(code + " " + entry.getFlagName());
			}
		};
		FlagStore flags = new FlagStore();
		FlagEntry rain = new FlagEntry();
		rain.setPositionId("7");
		rain.setFlagName("Rain");

		messenger.register();
		flags.add(rain);
		flags.remove(rain);
		messenger.unregister();
		flags.add(rain);

		// Code 1 is heard for the add and code 2 for the remove. The add after unregister is not
		// heard at all.
		assertEquals(Arrays.asList("1 Rain", "2 Rain"), heard);
	}
}
