/*
 * Whenever the owner's combo changes item state, copies the owner's isAddNewSelected answer into
 * the current document's schedule properties as its add-new-elements setting.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ComboItemListener implements ItemListener {
	private ElementQuickEntry2 owner = null;

	public ComboItemListener(ElementQuickEntry2 e) {
		super();
		owner = e;
	}

	public void itemStateChanged(ItemEvent event) {
		SchedulerApp.getDocument().getScheduleProperties().setAddNewElementsToBDS(
				owner.isAddNewSelected());
		
	}

}
