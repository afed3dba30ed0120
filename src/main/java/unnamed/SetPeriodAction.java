/*
 * A strip action that, when performed, passes the integer code it was given at construction to
 * SchedulerApp.setViewMode.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

public class SetPeriodAction extends StripAction
{
	/**
	 * Set once in the constructor and passed on unchanged.
	 */
	private int actionCode;

	public SetPeriodAction(String titleKey,
		String tipKey, String iconName, int code)
	{
		super(titleKey, tipKey, iconName);
		actionCode = code;
	}

	public void actionPerformed(ActionEvent event)
	{
		SchedulerApp.getInstance();
		SchedulerApp.setViewMode(actionCode);
	}
}
