package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button click listener which passes the command id of the
 * clicked toolbar button to the application.
 * <p>
 */
public class ButtonClickListener implements ActionListener {
	/**
	 * Actions performed on event.
	 */
	public  void actionPerformed(ActionEvent  event) {
		// source is never used.
		Object  source = null;
		Object  src    = event.getSource();
		// Clicks from any other source are ignored.
		if (src instanceof ToolBarButton)
			SchedulerApp.setViewMode(((ToolBarButton) src).getCommandId());
	}
}
