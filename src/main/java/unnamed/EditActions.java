package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/** 
 *
 * EditActions.java
 * 
 * This class is responsible for handling editing operations
 * like Copy, Paste, Cut, Delete, Undo, Redo etc.
 *  
 */
public class EditActions
{

	// 
	// instance variables
	//
    
	private static final String groupName = "SchedulerActions";
	
	// listener manager
	private static TreeMap listenersById = new TreeMap();
	/**
	 * Client property key under which a frame stores its listener ID; the same Integer is the key
	 * into listenersById.
	 */
	public static final String LISTENER_ID_KEY = "SchedActionListenerID";
	
    // scheduler actions
    public UndoAction undoAction = new UndoAction();
    public RedoAction redoAction = new RedoAction();
    public CopyAction copyAction = new CopyAction();
    public CutAction cutAction = new CutAction();
    public PasteAction pasteAction = new PasteAction();
    public DeleteAction deleteAction = new DeleteAction();
    public SelectAllAction selectAllAction = new SelectAllAction();
    public ExportAction exportAction;
    public ImportAction importAction;

    // scheduler icon actions
    public CutAction cutIconAction;
    public CopyAction copyIconAction;
    public PasteAction pasteIconAction;
    public DeleteAction deleteIconAction;
    public DuplicateAction duplicateAction = new DuplicateAction();
    public DuplicateAction duplicateIconAction;

    // editing operations
    public static final String CUT_ACTION = groupName + ":" + "Cut";
    public static final String COPY_ACTION = groupName + ":" + "Copy";
    public static final String PASTE_ACTION = groupName + ":" + "Paste";
    public static final String DELETE_ACTION = groupName + ":" + "Delete";
    public static final String SELECT_ALL_ACTION = groupName + ":" + "SelectAll";
    public static final String UNDO_ACTION = groupName + ":" + "Undo";
    public static final String REDO_ACTION = groupName + ":" + "Redo";
    public static final String EXPORT_ACTION = groupName + ":" + "Export";
    public static final String IMPORT_ACTION = groupName + ":" + "Import";
    public static final String UPDATE_CUT_ACTION = groupName + ":" + "UpdateCut";
    public static final String UPDATE_COPY_ACTION = groupName + ":" + "UpdateCopy";
    public static final String UPDATE_PASTE_ACTION = groupName + ":" + "UpdatePaste";
    public static final String UPDATE_DELETE_ACTION = groupName + ":" + "UpdateDelete";
    public static final String UPDATE_SELECT_ALL_ACTION = groupName + ":" + "UpdateSelectAll";
    public static final String UPDATE_UNDO_ACTION = groupName + ":" + "UpdateUndo";
    public static final String UPDATE_REDO_ACTION = groupName + ":" + "UpdateRedo";
    public static final String DUPLICATE_ACTION = groupName + ":" + "Duplicate";
    public static final String UPDATE_DUPLICATE_ACTION = groupName + ":" + "UpdateDuplicate";
    
	
    //
    // constructor
    //
    
	public EditActions()
	{
		createActions();
	}
	
	
    //
    // private methods 
    //
	
	/**
	 * Creates actions that take icon ImageIcon param.
	 */
	private final void createActions()
	{
		IconManager icons = SchedulerApp.getIconManager();
		
		copyIconAction = new CopyAction(icons.getImageIcon("Edit/Edit_Copy_L.gif"));
		duplicateIconAction = new DuplicateAction(icons.getImageIcon("Edit/Edit_Copy_L.gif"));
		cutIconAction = new CutAction(icons.getImageIcon("Edit/Edit_Cut_L.gif"));
		pasteIconAction = new PasteAction(icons.getImageIcon("Edit/Edit_Paste_L.gif"));
		deleteIconAction = new DeleteAction(icons.getImageIcon("Edit/Edit_Delete_L.gif"));
		importAction = new ImportAction(icons.getImageIcon("Document/Doc_Import.gif"));
		exportAction = new ExportAction(icons.getImageIcon("Document/Doc_Export.gif"));
	}
	
	/**
	 * Checks whether the frame has listener ID property assigned.
	 * @param frame The frame proxy to check.
	 * @return The output parameter.
	 */
	private final boolean hasListenerId(FrameProxy frame)
	{
		Integer curID = (Integer)frame.getClientProperty(EditActions.LISTENER_ID_KEY);
		if (curID != null) return true;
		return false;		
	}
	
	/**
	 * Assigns a listener ID to the current frame proxy.
	 * @param frame The frame proxy to assign ID to.
	 * @return No output parameter.
	 */
	private final void assignListenerId(JComponent component, FrameProxy frame)
	{
		try
		{
			Integer curID = null;
			
			// IDs start at 1 and each new one is the current highest key plus 1, so IDs stay
			// unique while entries are only removed. If the highest ID was removed on
			// deactivation, the next frame reuses it, e.g. keys {1,2,3}, remove 3, next ID is 3
			// again.
			if (listenersById.size() == 0) curID = new Integer(1);
			else
			{
				
				// lastKey relies on every key in listenersById being an Integer; any other key
				// type breaks the TreeMap ordering with a ClassCastException.
				curID = (Integer)listenersById.lastKey();
				int tmp_id = curID.intValue();
				curID = new Integer(tmp_id+1);
			}
			
			// The ID goes on the frame before the map entry, so a failure in put leaves a frame
			// that hasListenerId reports as registered but that has no component in the map.
			frame.putClientProperty(LISTENER_ID_KEY, curID);
			listenersById.put(curID, component);
		}
		catch (Exception e) 
		{ 
			TraceLog.trace("Error in adding Scheduler Action ID!", "SchedulerActions", "addSchedulerActionID()", e);
		}		
	}
	
	/**
	 * Adds a internal frame listener to the specified proxy.
	 * @param frame The frame to add listener to.
	 */
	private final void addFrameListener(FrameProxy frame)
	{
		try
		{
			frame.attachListener(new SessionAdapter()
			{
				@Override
				public void frameClosed(SessionEvent event)
				{
					FrameProxy frame = event.getFrameProxy();
					Integer curID = (Integer)frame.getClientProperty(EditActions.LISTENER_ID_KEY);
					// Closing removes the map entry and clears the client property on the
					// frame, so a later addListener call registers the frame again.
					if (curID == null) return;
					EditActions.getListeners().remove(curID);
					frame.putClientProperty(EditActions.LISTENER_ID_KEY, null);
				}
			});
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in adding internal frame Listener!", "SchedulerActions", "addInternalFrameListener()", e); }
	}    
	

	
    //
    // public methods 
    //
	
	/**
	 * Registers keyboard actions for this editor. You should be careful with invoking 
	 * this method when the editor is already inside a component. If you call this method
	 * from the constructor or when init is called it will unnecessarily register these keyboard 
	 * events and you will get multiple occurrences of these events.
	 */
	public void registerKeyboardActions(JComponent component)
	{
		try
		{
			
			// undo action
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
			// WHEN_IN_FOCUSED_WINDOW fires these keystrokes anywhere in the component's window,
			// not only while the component has focus. Each call creates new action instances, so
			// calling twice registers duplicate bindings.
			component.registerKeyboardAction(new UndoAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// redo action
			int modifiers = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + InputEvent.SHIFT_DOWN_MASK;
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifiers, false);
			component.registerKeyboardAction(new RedoAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// copy action
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
			component.registerKeyboardAction(new CopyAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// cut action
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
			component.registerKeyboardAction(new CutAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// paste action
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
			component.registerKeyboardAction(new PasteAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// delete action
			component.registerKeyboardAction(new DeleteAction(), SchedulerApp.getViewManager().getDeleteKey(), JComponent.WHEN_IN_FOCUSED_WINDOW);
			
			// select all action
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
			component.registerKeyboardAction(new SelectAllAction(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in registering Keyboard actions!", "SchedulerActions", "registerKeyboardActions()", e); }
	}
	
	/**
	 * Adds an action listener to the current editor window.
	 * @return No output parameter.
	 */
	public void addListener(JComponent component, FrameProxy frame)
	{
		try
		{
			// A null frame, or one that already carries an ID, is ignored. This guard stops
			// keyboard actions from being registered twice for the same frame.
			if (frame == null) return;
			if (hasListenerId(frame)) return;
			
			// The order matters: the ID must exist before the deactivation listener can look it up
			// and remove it.
			assignListenerId(component, frame);
			addFrameListener(frame);
			registerKeyboardActions(component);
		} 
		catch (Exception e) 
		{ TraceLog.trace("Error in adding action listener!", "SchedulerActions", "addListener()", e); } 
					
	}
	
	/**
	 * Notifies the internal frame proxy associated with the editor that
	 * the editor's action state has changed.
	 */
	public static boolean notifyFrameListener(Object src, String name, Object oldValue, Object newValue)
	{
		boolean result = false;
		
		try
		{
			// Only the active window's registered component is notified, and only if it implements
			// PropertyChangeListener. The return value tells whether delivery happened.
			FrameProxy frame = SchedulerApp.getActiveWindow();
			if (frame == null) return result;
				
			Integer listenerId = (Integer)frame.getClientProperty(EditActions.LISTENER_ID_KEY);
			if (listenerId == null) return result;
			
			JComponent component = (JComponent)listenersById.get(listenerId);
			if (component == null) return result;	
			if ( !(component instanceof PropertyChangeListener) ) return result;
			
			((PropertyChangeListener)component).propertyChange
			(
				new PropertyChangeEvent(src, name, oldValue, newValue)
			);
			
			result = true;
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in notifying internal frame listener!", "SchedulerActions", "notifyFrameListener()", e); } 
		
		return result;			
	}	
	
	/**
	 * Handles non-editor specific events.
	 */
	public static boolean handleClipboardEvent(Object src, String name)
	{
		// Returns true even when the listener is not editable or the name matches no branch. Only
		// an exception logged in the catch changes the outcome, and even then the result stays
		// true.
		boolean result = true;
		
		try
		{
			// A src that is not an EditableTableListener throws ClassCastException here; the catch
			// logs it.
			EditableTableListener listener = (EditableTableListener)src;
			
			// The UPDATE_* branches only ever enable or disable the shared actions on the command
			// manager, never the icon variants. For a non-editable listener they leave the
			// previous enabled state as it was.
			if ( !listener.isEditable() ) return result;
			
			if (name.equals(UPDATE_CUT_ACTION))
			{
				boolean enabled = listener.canCut();
				SchedulerApp.getCommandManager().cutAction.setEnabled(enabled);
			}
			else if (name.equals(UPDATE_COPY_ACTION))
			{
				boolean enabled = listener.canCopy();
				SchedulerApp.getCommandManager().copyAction.setEnabled(enabled);
			}
			else if (name.equals(UPDATE_PASTE_ACTION))
			{
				boolean enabled = listener.canPaste();
				SchedulerApp.getCommandManager().pasteAction.setEnabled(enabled);
			}
			else if (name.equals(UPDATE_DELETE_ACTION))
			{
				boolean enabled = listener.canDelete();
				SchedulerApp.getCommandManager().deleteAction.setEnabled(enabled);
			}
			else if (name.equals(UPDATE_SELECT_ALL_ACTION))
			{
				boolean enabled = listener.canSelectAll();
				SchedulerApp.getCommandManager().selectAllAction.setEnabled(enabled);
			}
			else if (name.equals(EditActions.CUT_ACTION))
			{
				listener.cut();
			}
			else if (name.equals(EditActions.COPY_ACTION))
			{
				listener.copy();
			}
			else if (name.equals(EditActions.DUPLICATE_ACTION))
			{
				listener.copy();
			}
			else if (name.equals(EditActions.PASTE_ACTION))
			{
				listener.paste();
			}
			else if (name.equals(EditActions.DELETE_ACTION))
			{
				listener.delete();
			}
			else if (name.equals(EditActions.SELECT_ALL_ACTION))
			{
				listener.selectAll();
			}
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in handling Clipboard Events!", "SchedulerActions", "handleClipboardEvent()", e); } 
		
		return result;			
	}		
	
	/**
	 * Validates the focus owner if the focus owner is from the
	 * active window.
	 * @return true if the tracked focus owner is a component inside the active window.
	 */
	public static boolean isValidFocus()
	{
		boolean result = false;
		
		try
		{
			ComponentTracker tracker = ComponentTracker.getInstance();
			FrameProxy frame = SchedulerApp.getActiveWindow();
			if (frame == null) return result;
			
			// The tracked component is the last text component recorded by
			// getFocusedTextComponent, so it can be stale relative to the real focus owner.
			Object focusOwner = tracker.getComponent();
			if (focusOwner == null) return result;
			
			if ( !(focusOwner instanceof JComponent) ) return result;
			
			boolean is_inside = tracker.isInside(frame, focusOwner);
			if ( !is_inside ) return result;	
			
			result = true;
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in validating current focus owner!", "SchedulerActions", "isValidFocus()", e); }
		
		return result;			
	}
	
	/**
	 * Notifies the anchor of the tracked focus owner to handle the
	 * specified event, if that anchor is an editable table listener.
	 */
	public static boolean notifyOtherListener(Object src, String name, Object oldValue, Object newValue)
	{
		boolean result = false;
		
		try
		{
			ComponentTracker tracker = ComponentTracker.getInstance();
			
			boolean is_focus_valid = isValidFocus();
			if ( !is_focus_valid ) return false;
		
			Object anchor = tracker.getAnchor();
			if ( !(anchor instanceof EditableTableListener) ) return result;
		
			// The result of handleClipboardEvent is ignored; true here only means an
			// editable-table anchor was reached.
			handleClipboardEvent(anchor, name);
			result = true;
		}
		catch (Exception e) 
		{ TraceLog.trace("Error in notifying listeners!", "SchedulerActions", "notifyOtherListener()", e); }
		
		return result;			
	}	
	
	/**
	 * Notifies any listeners of the specified edit event.
	 * @param src The event source.
	 * @param name The event name.
	 * @param oldValue The old value of the object state.
	 * @param newValue The new value of the object state.
	 */
	public static void notifyListener(Object src, String name, Object oldValue, Object newValue) 
	{
		try 
		{
			// notify the listener registered for the active internal frame
			notifyFrameListener(src, name, oldValue, newValue);
			
			// notify the anchor of the focused component
			notifyOtherListener(src, name, oldValue, newValue);
		} 
		catch (Exception e) 
		{ TraceLog.trace("Error in notifying listeners!", "SchedulerActions", "notifyListener()", e); }
	}


	//
	// action methods 
	//
	
	/**
	 * Updates all the editor actions associated with 
	 * the active editor window.
	 * @return No output parameter.
	 */
	public void updateAll() 
	{
		undoAction.updateState();
		redoAction.updateState();
		copyAction.updateState();
		cutAction.updateState();
		pasteAction.updateState();
		deleteAction.updateState();
		selectAllAction.updateState();
	}
	
	/**
	 * Updates the undo and redo action states of this editor.
	 * @return No return parameter.
	 */
	public void updateClipboardActions() 
	{
		undoAction.updateState();
		redoAction.updateState();
	}
	
	//
	// getter methods
	//
	
	public static TreeMap getListeners() { return listenersById; }
	
	//
	// imbedded classes
	//
	
	/**
	 * This action is the base edit action class. It contains
	 * code to find the active text component which can be 
	 * then handled gracefully.
	 */
    public static abstract class EditAction extends DisplayAction
    {
    	
    	public EditAction(String name, String bundleName)
    	{ super(name, bundleName, null); }
    	
    	public EditAction(String name, String bundleName, String iconFileName)
    	{ super(name, bundleName, iconFileName); }
    	    	
        /*
         * If the focus owner is not a text component, return null. Otherwise
         * return the focus owner currently.
         */
        public static JTextComponent getFocusedTextComponent() 
        {
        	// Uses the live keyboard focus owner, whereas getActiveTextComponent uses the tracked
        	// component. updateState and actionPerformed can therefore disagree about the target.
        	Component cmp = KeyboardFocusManager.
        							getCurrentKeyboardFocusManager().
        								getFocusOwner();
        	if (cmp == null) return null;
        	
        	if ( !(cmp instanceof JTextComponent) ) return null;
        
        	// keep track of the last thing focused
        	ComponentTracker.getInstance().setComponent(cmp);
        
        	return (JTextComponent) cmp;
        }
        
        /*
         * Returns the tracked focus owner if it lies inside the active
         * window and is a text component, otherwise null.
         */
        public static JTextComponent getActiveTextComponent(ActionEvent e)
        {
        	ComponentTracker tracker = ComponentTracker.getInstance();
        	FrameProxy frame = SchedulerApp.getActiveWindow();
        	if (frame == null) return null;
        	
        	Object focusOwner = tracker.getComponent();
        	if (focusOwner == null) return null;
        	
			// The window check comes before the type check, so a text component in another window
			// yields null and the event goes to listeners instead.
			boolean is_inside = tracker.isInside(frame, focusOwner);
			if ( !is_inside ) return null;
			
			if ( !(focusOwner instanceof JTextComponent) ) return null;
			
			return (JTextComponent)focusOwner;
        }
    }
    
    /**
     * This is a copy action.
     */
    public static class CopyAction extends EditAction
    {
    	public CopyAction()
    	{
    		super("MENU_EDIT_COPY", "MENU_EDIT_COPY");
    		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
    	    putValue(Action.ACCELERATOR_KEY, ks);		
    	}
    	
    	public CopyAction(Icon icon) 
    	{ 
    		this();
    		putValue(Action.SMALL_ICON, icon); 
    		// Clearing NAME makes an icon-only button; the accelerator set by this() is kept.
    		putValue(Action.NAME, null); 
    	}

        public void actionPerformed(ActionEvent e) 
        {
            JTextComponent target = getActiveTextComponent(e);
            
            if (target != null) 
            {
                target.copy();
                target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.COPY_ACTION, this, null);
        }

        public void updateState() 
        {
            JTextComponent target = getFocusedTextComponent();
            
            // Enabled only while text is selected; with no focused text component the action is
            // disabled first and listeners may re-enable it through the UPDATE event.
            if (target != null) setEnabled(target.getSelectedText() != null); 
            else
            {
	            setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_COPY_ACTION, this, null);
            }
        }
    }
    
	/**
	 * This is a duplicate action.
	 */
	public static class DuplicateAction extends EditAction
	{
		/**
		 * this(null) passes a null name and bundle to the superclass, so NAME is only set
		 * afterwards.
		 */
		public DuplicateAction() { this(null); putValue(Action.NAME, "Duplicate"); }
		public DuplicateAction(Icon icon) 
		{ 
			super(null, null);
			putValue(Action.SHORT_DESCRIPTION, "Duplicate");
			putValue(Action.SMALL_ICON, icon); 
		}
        
        public void actionPerformed(ActionEvent e) 
        {
            JTextComponent target = getActiveTextComponent(e);
            
            if (target != null) 
            {
                target.copy();
                target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.DUPLICATE_ACTION, this, null);
        }

        public void updateState() 
        {
            JTextComponent target = getFocusedTextComponent();
            
            if (target != null) setEnabled(target.getSelectedText() != null); 
            else
            {
	            setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_DUPLICATE_ACTION, this, null);
            }
        }
        
	}
	
   /**
     * This is a cut action.
     */
    public static class CutAction extends EditAction
    {
    	public CutAction()
    	{
    		super("MENU_EDIT_CUT", "MENU_EDIT_CUT");
    		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
    	    putValue(Action.ACCELERATOR_KEY, ks);	
    	}
    	
    	public CutAction(Icon icon) 
    	{ 
    		this();
    		putValue(Action.SMALL_ICON, icon); 
    		putValue(Action.NAME, null); 
    	}
        
        public void actionPerformed(ActionEvent e) 
        {
            JTextComponent target = getActiveTextComponent(e);
            
            if (target != null) 
            {
                target.cut();
                target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.CUT_ACTION, this, null);
        }

        public void updateState() 
        {
            JTextComponent target = getFocusedTextComponent();
            
            if (target != null) setEnabled(target.getSelectedText() != null); 
            else
            {
	            setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_CUT_ACTION, this, null);
            }
        }
    }

    /**
     * This is a paste action.
     */
    public static class PasteAction extends EditAction
    {
    	public PasteAction()
    	{
 			super("MENU_EDIT_PASTE", "MENU_EDIT_PASTE");
    		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
    	    putValue(Action.ACCELERATOR_KEY, ks);	
    	}

    	public PasteAction(Icon icon)
    	{  
    		this();
    		putValue(Action.SMALL_ICON, icon); 
    		putValue(Action.NAME, null);
    	}
        
        public void actionPerformed(ActionEvent e) 
        {
        	JTextComponent target = getActiveTextComponent(e);
    
            if (target != null) 
            {
                target.paste();
                target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.PASTE_ACTION, this, null);
        }

        public void updateState() 
        {
            JTextComponent target = getFocusedTextComponent();
            
            if (target != null)
            {
	            // Paste is enabled only when the system clipboard offers plain string data; a null
	            // content leaves it disabled.
	            Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
	            boolean flag = false;
	            
	            if (content != null) 
	            flag = content.isDataFlavorSupported(DataFlavor.stringFlavor);
	            setEnabled(flag);
            }
           	else
           	{
	           	this.setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_PASTE_ACTION, this, null);           	
           	}
        }
    }
    
    /**
     * This is a delete action.
     */
    public static class DeleteAction extends EditAction
    {
    	public DeleteAction()
    	{
    		super("MENU_EDIT_DELETE", "MENU_EDIT_DELETE");
    		KeyStroke ks = SchedulerApp.getViewManager().getDeleteKey();
    		putValue(Action.ACCELERATOR_KEY, ks);	
    	}
        
    	public DeleteAction(Icon icon)
    	{   
    		this();
    		putValue(Action.SMALL_ICON, icon); 
    		putValue(Action.NAME, null);
    	}
    	
        public void actionPerformed(ActionEvent e) 
        {
        	JTextComponent target = getActiveTextComponent(e);
        	
            if (target != null)
            {
	            // Replacing the selection with an empty string deletes it; with no selection this
	            // inserts nothing.
	            target.replaceSelection("");
	            target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.DELETE_ACTION, this, null);
        }

        public void updateState() 
        {
            JTextComponent target = getFocusedTextComponent();
            
            if (target != null) setEnabled(target.getSelectedText() != null);
            else
            {
	            setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_DELETE_ACTION, this, null);
            }
        }      
    }
    
    /**
     * This is select all action
     */
    public static class SelectAllAction extends EditAction
    {
    	public SelectAllAction()
    	{
    		super("MENU_EDIT_SELECT_ALL", null);
    		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
    	    putValue(Action.ACCELERATOR_KEY, ks);	
    	}
    	
        public void actionPerformed(ActionEvent e) 
        {
        	JTextComponent target = getActiveTextComponent(e);
        	
            if (target != null) 
            {
                target.selectAll();
                target.requestFocus();
            }
            else EditActions.notifyListener(this, EditActions.SELECT_ALL_ACTION, this, null);
        }

        public void updateState() 
        {
        	JTextComponent target = getFocusedTextComponent();
            
            // Select-all is enabled for any focused text component, even an empty one.
            if (target != null) setEnabled(true);
           	else
           	{
	           	setEnabled(false);
	            EditActions.notifyListener(this, EditActions.UPDATE_SELECT_ALL_ACTION, this, null);
           	}
        }
    }
    
    /**
     * This is scheduler specific editor operations.
     */
    public static class UndoAction extends EditAction
    {
    	public UndoAction()
    	{
    		super("MENU_EDIT_UNDO", null, "Edit/Edit_Undo_L.gif");
    		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
    		putValue(Action.ACCELERATOR_KEY, ks);
    	}
    	
        public void actionPerformed(ActionEvent e) 
        { EditActions.notifyListener(this, EditActions.UNDO_ACTION, this, null); }

        public void updateState() 
        { 	
        	// Undo starts disabled; only a listener reacting to UPDATE_UNDO_ACTION can enable it.
        	setEnabled(false);
        	
        	EditActions.notifyListener
			(this, EditActions.UPDATE_UNDO_ACTION, this, null); 
        }
    }
    
    /**
     * Redo action
     */
    public static class RedoAction extends EditAction
    {
    	public RedoAction()
    	{
    		super("MENU_EDIT_REDO", null, "Edit/Edit_Redo_L.gif");
    		int t = KeyEvent.VK_Z;
    		int m = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+InputEvent.SHIFT_DOWN_MASK;
    		KeyStroke ks = KeyStroke.getKeyStroke(t, m, false);
    		putValue(Action.ACCELERATOR_KEY, ks);
    	}

        public void actionPerformed(ActionEvent e) 
        { EditActions.notifyListener(this, EditActions.REDO_ACTION, this, null); }

        public void updateState() 
        {
        	setEnabled(false);
        	
        	EditActions.notifyListener
			(this, EditActions.UPDATE_REDO_ACTION, this, null);
        }
    }

    /**
     * This is scheduler specific import operations.
     */
    public static class ImportAction extends EditAction
    {
        public ImportAction(Icon icon) 
        { 
        	// Import and export have no name or accelerator, only the icon passed in, and they
        	// define no updateState of their own.
        	super(null, null);
        	putValue(Action.SMALL_ICON, icon); 
        }

        public void actionPerformed(ActionEvent e) 
        { EditActions.notifyListener(this, EditActions.IMPORT_ACTION, this, null); }
    }
    
    /**
     * This is scheduler specific export operations.
     */
    public static class ExportAction extends EditAction
    {
        public ExportAction(Icon icon) 
        { 
        	super(null, null);
        	putValue(Action.SMALL_ICON, icon); 
        }

        public void actionPerformed(ActionEvent e) 
        { EditActions.notifyListener(this, EditActions.EXPORT_ACTION, this, null); }
    }
    
}
