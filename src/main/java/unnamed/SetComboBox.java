package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * Combo box editing the Set of the current strip
 */
public class SetComboBox extends LocationComboBox {

	public SetComboBox() {
		super(FieldConstants.SET);
		
		init();
	}
	
	private final void configure() {
		setBounds(new Rectangle(6, 134, 227, 20));
	}
	
	private final void init() {
		configure();
	}
	
	@Override
	public void copyFromStrip() {
			try {
				if (host == null)
					return;
				
				// The Set is kept in the strip's subsection field.
				String temp = host.getCurrentStrip().getSubsection();
				// The listener is detached so setting the item does not write back to the strip.
				removeActionListener(actionListener);
				super.setSelectedItem(temp);
				addActionListener(actionListener);
				
			} catch (Exception e) {
				TraceLog.trace("Error in copying Set data from strip");
			}
	}

	@Override
	public void copyToStrip() {
		try {
			// The caret goes back to 0 so the start of a long value is visible.
			JTextField field = (JTextField) getEditor().getEditorComponent();
			field.setCaretPosition(0);
			
			if ( SchedulerApp.useTextFieldFont )
				field.setFont(SchedulerApp.TEXT_FIELD_FONT);
			
			Strip2 strip = getScheduleData();
			if(null == strip) return;
			
			String value = (String)getSelectedItem();
			// No selection is stored as an empty Set, never as null.
			if (null == value) value = "";
			// The old value is read before the write, both for the comparison and for
			// updateMembership.
			String cache = strip.getSubsection();
			strip.setSubsection(value);
			setCurrentKey(value);
			// Membership, report dispatch and the dirty flag happen only when the value changed.
			if (!cache.equals(value)) {
				strip.updateMembership(FieldConstants.SET, cache, value);
				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 9, new ScheduledRequest(this, null, strip, FieldConstants.SET));
				setDirty(true);
			}
			
			// The host is refreshed even when the value did not change.
			host.refresh();
			// notify item state updater
			ItemStateUpdater.stopItem(53);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copying Set data to strip");
		}

	}
}
