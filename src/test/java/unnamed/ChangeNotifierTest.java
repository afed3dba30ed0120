package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ChangeNotifierTest {

	interface CodeListener extends WindowPropertyListener {
		void received(int code);
	}

	interface OtherListener extends WindowPropertyListener {
	}

	/**
	 * dispatch casts to CodeListener, so this event may be fired only for CodeListener.class.
	 */
	static class CodeEvent extends ScheduleEvent {
		CodeEvent() {
			super("test");
		}

		@Override
		public void dispatch(WindowPropertyListener listener, int code, ScheduleEvent event) {
			((CodeListener) listener).received(code);
		}
	}

	/** An event reaches the listeners of its type with its code, and no others; a removed listener gets nothing. */
	@Test
	public void eventsReachTheListenersOfTheirType() {
		ChangeNotifier bus = new ChangeNotifier();
		final List<Integer> codes = new ArrayList<Integer>();
		CodeListener listener = code -> codes.add(code);
		bus.addListener(CodeListener.class, listener);
		// A listener registered under another type must not get the CodeListener event.
		bus.addListener(OtherListener.class, new OtherListener() {});

		bus.fireEvent(CodeListener.class, 4, new CodeEvent());
		bus.removeListener(CodeListener.class, listener);
		bus.fireEvent(CodeListener.class, 5, new CodeEvent());
		// Only 4 arrives, because 5 is fired after the listener is removed.
		assertEquals(java.util.Arrays.asList(4), codes);
	}

	/** Between beginUpdate and endUpdate, nested, no event is delivered. */
	@Test
	public void updatesHoldBackEvents() {
		ChangeNotifier bus = new ChangeNotifier();
		final List<Integer> codes = new ArrayList<Integer>();
		// The cast gives the lambda its target type.
		bus.addListener(CodeListener.class, (CodeListener) code -> codes.add(code));

		bus.beginUpdate();
		bus.beginUpdate();
		// Updates nest. Events fired before the count returns to zero are dropped, not queued: 1
		// and 2 never arrive, even after the last endUpdate.
		bus.fireEvent(CodeListener.class, 1, new CodeEvent());
		bus.endUpdate();
		bus.fireEvent(CodeListener.class, 2, new CodeEvent());
		bus.endUpdate();
		bus.fireEvent(CodeListener.class, 3, new CodeEvent());
		assertEquals(java.util.Arrays.asList(3), codes);
	}
}
