/*
 * Shows a non-editable combo box that belongs to a breakdown sheet view and reads that view's
 * current strip through getScheduleData. It listens to its own focus and reports it to the shared
 * ComponentTracker. Pressing Enter moves focus on, and item changes with a valid selection go to
 * copyToStrip.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

public class SelectionComboBox extends PopupComboBox implements StripBound, FocusListener {
	
	public ItemListener itemListener = new ItemListener() {

		public void itemStateChanged(ItemEvent arg0) {
			// Item events also fire on deselection; index -1, for example after clearValue, is
			// ignored.
			if(getSelectedIndex() < 0) return;
			copyToStrip();
		}
		
	};

	
	public boolean locked = false;
	
	public BreakdownSheetView host = null;
	
    public SelectionComboBox() {
    	init();
    }
    
    private void init() {
    	addItemListener(itemListener);    	
    	addFocusListener(this);
    	installKeyHandler();
    }
    
    private final void installKeyHandler() {
    	addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter moves focus to the next component instead of being handled by the combo
				// box.
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					transferFocus();
				}
			}    		
    	});
    }

	@Override
	public BreakdownSheetView getOwner() {
		return host;
	}

	@Override
	public void setOwner(BreakdownSheetView owner) {
		this.host = owner;
	}
	
	@Override
	public Strip2 getScheduleData() {
		if(host == null) return null;
		return host.getCurrentStrip();
	}

	public boolean isEmpty() {
		return locked;
	}
	
	/**
	 * Passing true also marks the whole document as modified; false leaves that flag as it is.
	 */
	public void setDirty(boolean value) {
		locked = value;
		if(value) {
			SchedulerApp.setDocumentModified(true);
		}
	}

	public void reset() { }

	public void copyToStrip() { }

	public void copyFromStrip() { }

	public void clearValue() {
		super.setSelectedIndex(-1);
	}

	public boolean isDirty() {
		return false;
	}

	/**
	 * Records this box as the component that currently has focus.
	 */
	public void focusGained(FocusEvent e) {
		JComponent jc = (JComponent)e.getSource();
		ComponentTracker.getInstance().setComponent(jc);
	}

	public void focusLost(FocusEvent e) {	}

}
