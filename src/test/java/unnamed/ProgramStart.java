package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Starts the program once a test JVM as main does, behind the licence check, and shows its main
 * window; and the steps a user takes in its windows, shared by the tests.
 */
public final class ProgramStart {
	/**
	 * Read and written only inside the synchronized shown(), so tests on several threads start the
	 * program once.
	 */
	private static boolean started;

	public static synchronized SchedulerApp shown() {
		// Later calls return the existing instance and don't set the frame again.
		if (!started) {
			started = true;
			SchedulerApp.getDocumentManager().createRecentSchedules();
			SchedulerApp app = SchedulerApp.getInstance();
			SchedulerApp.getViewManager().setFrame(app);
		}
		return SchedulerApp.getInstance();
	}

	/**
	 * Depth-first with the root itself first, so the list is in layout order and root is included
	 * when it matches.
	 */
	static <T> List<T> all(Class<T> type, Component root) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container)
			for (Component child : ((Container) root).getComponents())
				found.addAll(all(type, child));
		return found;
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s. It returns the first showing JDialog in
	 * Window.getWindows order.
	 */
	static JDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/** Fills the showing dialog's text field, when text is given, and presses its button. */
	static void answer(String text, String button) throws Exception {
		JDialog d = dialog();
		// Components are read and changed on the event thread.
		EventQueue.invokeAndWait(() -> {
			if (text != null)
				all(JTextField.class, d).get(0).setText(text);
			for (JButton b : all(JButton.class, d))
				if (button.equals(b.getText()))
					b.doClick();
		});
		// Fixed pause after the click before the caller goes on.
		Thread.sleep(300);
	}

	static void choose(File file) throws Exception {
		JDialog d = dialog();
		EventQueue.invokeAndWait(() -> {
			JFileChooser chooser = all(JFileChooser.class, d).get(0);
			chooser.setSelectedFile(file);
			// Both single and multiple selection are set, so the file is selected whichever mode
			// the chooser uses.
			chooser.setSelectedFiles(new File[] { file });
			chooser.approveSelection();
		});
		// After the pause, the empty step returns only once the events queued so far have run.
		Thread.sleep(800);
		EventQueue.invokeAndWait(() -> { });
	}

	/**
	 * Unlike all, the container itself is not tested. It returns the first match depth-first, or
	 * null when none is found.
	 */
	static <T extends Component> T child(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = child((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The main window's menu item of the code, in whichever menu holds it. */
	static JMenuItem menuItem(int code) {
		JMenuBar bar = SchedulerApp.getInstance().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (Component item : bar.getMenu(m).getMenuComponents())
				if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
					return (JMenuItem) item;
		return null;
	}

	/** The window of the type once it shows. */
	static <T> T find(Class<T> type) throws Exception {
		// Sleeps before each look, so it always waits at least 100 ms. It gives up after about 5
		// s.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
		}
		throw new AssertionError(type + " not shown");
	}
}
