/*
 * Keeps the strip's label in step with a combo box built over ScriptElement.SCRIPT_DAY_CATEGORY.
 * copyFromStrip selects the label only when the list contains it and it is non-empty, otherwise it
 * clears the selection. The action listener is detached during that change so loading does not
 * trigger it. copyToStrip stores the selected item, or an empty string when nothing is selected.
 * When that differs from the old label, it updates the strip's membership, fires event 9 through
 * the change notifier and sets the dirty flag.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * Combo box editing the Script Day of the current strip
 */
public class ScriptDayComboBox extends LocationComboBox {

	public ScriptDayComboBox() {
		super(ScriptElement.SCRIPT_DAY_CATEGORY);
		
		init();
	}
	
	private final void configure() {
		setOpaque(true);
		setBounds(new Rectangle(477, 67, 79, 20));
	}
	
	private final void init() {
		configure();
	}
	
	@Override
	public void copyFromStrip() {
			try {
				if (host == null)
					return;
				
				String temp = host.getCurrentStrip().getLabel();
				removeActionListener(actionListener);
				if ( containsItem(temp) && !temp.equals(""))
					super.setSelectedItem(temp);
				else
					super.setSelectedIndex(-1);
				addActionListener(actionListener);
				
			} catch (Exception e) {
				TraceLog.trace("Error in copying Script Day data from strip");
			}
	}

	@Override
	public void copyToStrip() {
		try {
			// The editor text is scrolled to its start and given the text-field font when that
			// option is on, before the strip is checked.
			JTextField field = (JTextField) getEditor().getEditorComponent();
			field.setCaretPosition(0);
			
			if ( SchedulerApp.useTextFieldFont )
				field.setFont(SchedulerApp.TEXT_FIELD_FONT);
			
			Strip2 strip = getScheduleData();
			if(null == strip) return;
			
			String value = "";
			if (getSelectedIndex() >= 0)
				value = (String)getSelectedItem();
			
			String cache = strip.getLabel();
			strip.setLabel(value);
			setCurrentKey(value);
			if (!cache.equals(value.toString())) {
				strip.updateMembership(ScriptElement.SCRIPT_DAY_CATEGORY, cache, value);
				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 9, new ScheduledRequest(this, null, strip, FieldConstants.SCRIPT_DAY));
				setDirty(true);
			}
		
			host.refresh();
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Script Day data to strip");
		}

	}
}
