/*
 * Shows an editable combo box of element names from one category of the document's element store;
 * the category is the filter text. When focus is lost, it updates the owning view's current strip
 * with the linked elements of the chosen entry. refreshItems reloads the list from the store, and
 * the completer adds any new text the user types as a new element. syncSelection uses two fields:
 * previousItem, which reset() records, and currentKey, which setCurrentKey() sets. It removes the
 * elements linked to the old entry and inserts those linked to the new one, checking the
 * schedule's link policy first.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Caret;

public class LocationComboBox extends PopupComboBox implements StripBound {
	
	/**
	 * Reports focus to the shared ComponentTracker. refreshItems attaches this listener to the
	 * editor component, not to the combo box.
	 */
	public FocusListener focusListener = new FocusListener() {

		@Override
		public void focusGained(FocusEvent e) {
			JComponent jc = (JComponent)e.getSource();
			ComponentTracker.getInstance().setComponent(jc);
		}

		@Override
		public void focusLost(FocusEvent e) {
			// A temporary loss, such as a window switch, is skipped, so syncing only happens when
			// focus really moves away.
			if(!e.isTemporary()) {
				syncSelection(getScheduleData(), filterText, previousItem, currentKey);
				moveCaretToEnd();
			}
		}
		
	};
	
	public ActionListener actionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// An index of -1 means no entry is selected, for example after clearValue, so nothing
			// is copied.
			if(getSelectedIndex() < 0) return;
			copyToStrip();
		}
		
	};

	private String filterText = "";
	public BreakdownSheetView host = null;
	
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

	private boolean locked = false;
	private String previousItem = "";
	private String currentKey = "";
	
	private int preferredHeight = 0;	
    private final static int MAX_LENGTH = 257;


    /**
     * The filter text must be set before init, because refreshItems uses it to fetch the
     * category's sorted elements.
     */
    public LocationComboBox(String filterText) {
		super(new DefaultComboBoxModel());

		setFilterText(filterText);
		init();
		applyPlatformStyle();
	}
	
    private final void attachCompleter(ComboAutoComplete completor) {
        completor.setListener(new ComboBoxLoader() {
            // Turns the typed text into a new element in this box's category and adds it to the
            // document's store. Its name is added to the model only when the model does not
            // already hold it, then it is selected and the editor is marked valid.
            public void fillComboBox(String current, DefaultComboBoxModel model) {
                try {
                    ElementData2 elem = new ElementData2(current, filterText);
                    if(null != elem) {
                        elem.applyCategoryCase();
                    }
                    SchedulerApp.getDocument().getElements().addElement(elem);
					String elemName = elem.getName();
					if(model.getIndexOf(elemName) < 0) model.addElement(elemName);
					model.setSelectedItem(elemName);
		            final JTextField textField = (JTextField)LocationComboBox.this.getEditor().getEditorComponent();
		            textField.putClientProperty("valid","1");
		            if(SchedulerApp.useTextFieldFont) {
		            	textField.setFont(SchedulerApp.TEXT_FIELD_FONT);
		            }
                } 
                catch(Exception e){
                    TraceLog.trace("Error in creating item for AutoComplete combobox!");
                }
            }
        });
    }
        
    private void configure() {
    	setEditable(true);
    	setOpaque(true);
    }
    
	private final void installCompleter() {
		ComboAutoComplete completor = new ComboAutoComplete(this);
		attachCompleter(completor);
	}
		
	/**
	 * Replaces the editor's document with one given a maximum length of MAX_LENGTH.
	 */
	private final void installFilterDocument() {
        LimitedLengthDocument textDocument = new LimitedLengthDocument();
        textDocument.setMaxLength(MAX_LENGTH);
        JTextField textField = (JTextField)getEditor().getEditorComponent();
        textField.setDocument(textDocument);
        if(SchedulerApp.useTextFieldFont) {
        	textField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }
    }
    
    private void init() {    	
    	try {
    		configure();
    		installFilterDocument();
    		installCompleter();
            refreshItems();
    	}
    	catch(Exception e) {
            TraceLog.trace("Error in initializing Location combo box!");
    	}
    }
		
 	public void refreshItems() {
 		try {
	 		// The selection is captured before the items are cleared, so it can be restored once
	 		// the list is rebuilt.
	 		Object selectedItem = getSelectedItem();
	 		
	        // Both listeners are detached while the list is rebuilt, so clearing, adding and
	        // reselecting items do not trigger copyToStrip or focus handling; they are added back
	        // at the end.
	        getEditor().getEditorComponent().removeFocusListener(focusListener);
	        removeActionListener(actionListener);
	
	        super.removeAllItems();
	    	if((DefaultComboBoxModel)this.getModel() == null) return;
			Vector<ElementData2> list;
			ElementStore store = 
					 SchedulerApp.getDocument().getElements();
			list = store.getSortedElements(filterText);        			
			Iterator<ElementData2> iter = list.iterator();
			
			// A blank first entry lets the user choose no location.
			addItem("");
			while(iter.hasNext()) {
				ElementData2 elem = iter.next();
				if(elem.getName().trim().length() > 0) {
					super.addItem(elem.getName().trim());	    							
				}
			}
			// The old selection is kept only if it is not blank and its name still exists in the
			// store; otherwise the blank entry is selected.
			if(FileUtils.isBlank((String)selectedItem)
					|| null == store.findElementByName((String)selectedItem)) {
				selectedItem = "";
			}
			setSelectedItem(selectedItem);
	        addActionListener(actionListener);
	        getEditor().getEditorComponent().addFocusListener(focusListener);
 		} catch (Exception e) {
 	            TraceLog.trace("Error in loading combobox items!");
 	            TraceLog.trace(e.getMessage());
 		}
 	}
	
 	
    public String getFilterText() {
    	return filterText;
    }
    
    public void setFilterText(String filterText) {
    	this.filterText = filterText;
    }
    public boolean isEmpty() {
		return locked;
	}
	
	/**
	 * Passing true also marks the whole document as modified; passing false does not clear that
	 * flag.
	 */
	public void setDirty(boolean value) {
		locked = value;
		if(value) {
			SchedulerApp.setDocumentModified(true);
		}
	}
	
	public boolean containsItem(String itemEntry) {
		ElementStore library = 
				SchedulerApp.getDocument().getElements();				
		ElementData2 element = 
			   	library.findElementInCategory(filterText, itemEntry);		
		return ((element!=null)?  true: false);
	}
	
	public void reset() {
		// Records the current text as the old value that syncSelection will later compare with
		// currentKey.
		previousItem = String.valueOf(getSelectedItem()); 
	}

	public void copyToStrip() {}

	public void copyFromStrip() {}

	public void clearValue() {
		setSelectedIndex(-1);
	}

	public boolean isDirty() {
		return true;
	}
	
	// removes the linked elements of the previous item from the strip and adds those of the current one
	public void syncSelection(Strip2 stripIn, String filterTextIn, String previousItemIn, String currentKeyIn) {
		// If the old and new keys are the same ignoring case, nothing changes and the view is not
		// refreshed.
		if(previousItemIn.equalsIgnoreCase(currentKeyIn)) return;
					
		ElementStore elementLibraryIn = 
				SchedulerApp.getDocument().getElements();
		// Removal is skipped when there was no previous entry or when the schedule's policy says
		// never remove linked elements.
		if(0 != previousItemIn.length() &&
			!SchedulerApp.getDocument().getScheduleProperties().isRemoveLinkedNever()) {
				ElementData2 elementDataIn = 
					   	elementLibraryIn.findElementInCategory(filterTextIn, previousItemIn);
		   	if(null != elementDataIn &&
			   	elementDataIn.isLinkedToSelf()) {				   	
				ArrayList<ElementData2> tempList = 
				    ((ArrayList<ElementData2>)elementDataIn.getLinkedElements());
				if(null != tempList) {
					tempList = 
						collectMatches(stripIn, tempList);
					if(SchedulerApp.getDocument().getScheduleProperties().isRemoveLinkedAfterConfirmation() 
					   && tempList.size() > 0) {
						// With the confirm-removal policy, the dialog is shown in mode 0. When
						// isConfirmed returns false, only the checked elements are kept; otherwise
						// the list is emptied.
						LinkedElementsDialog dlg = new LinkedElementsDialog(0, tempList);
						dlg.setVisible(true);
						if(!dlg.isConfirmed()) {
							tempList = dlg.getCheckedElements();
						}
						else {
							tempList.clear();
						}
					}
					for(int index = 0; index < tempList.size(); index++) {
						ElementData2 elemData = 
								tempList.get(index);
						if(null != elemData) {
							stripIn.clearItem(elemData);
						}
					}
				}			   	
		   	}
		}
		// Insertion is mirrored: it is skipped for an empty key or when the policy says never
		// insert linked elements.
		if(0 != currentKeyIn.length() &&
			!(SchedulerApp.getDocument().getScheduleProperties().isInsertLinkedNever())) {	
		   	ElementData2 elementDataIn = 
			   	elementLibraryIn.findElementInCategory(filterTextIn, currentKeyIn);
		   	if(null != elementDataIn &&
		   		elementDataIn.isLinkedToSelf()) {
			   	ArrayList<ElementData2> tempList = ((ArrayList<ElementData2>)elementDataIn.getLinkedElements());
			   	if(null != tempList && tempList.size() > 0) {
					// Drops the linked elements the strip already has, so only missing ones are
					// added.
					tempList = 
						removeMatches(stripIn, tempList);
					if(SchedulerApp.getDocument().getScheduleProperties().isInsertLinkedAfterConfirmation() 
					   && tempList.size() > 0) {
						LinkedElementsDialog dlg = new LinkedElementsDialog(1, tempList);		
						dlg.setVisible(true);						
						if(!dlg.isConfirmed()) {							
							tempList = dlg.getCheckedElements();
						}
						else {
							tempList.clear();
						}
					}
					for(int index = 0; index < tempList.size(); index++) {
						ElementData2 elemData = 
								tempList.get(index);
						if(null != elemData) {
							stripIn.applyItem(elemData);
						}				
					}	
			   	}	
		   	}	
		}
		host.refreshAll();
		ItemStateUpdater.stopItem(53);		

	}
	
	/**
	 * Walks every item key on the strip and looks up each element in the store. Linked elements
	 * that match it by name and anchor, ignoring case, move from posCopyList into the returned
	 * list, so the list passed in loses those entries.
	 */
	public ArrayList collectMatches(Strip2 currentStrip, ArrayList<ElementData2> posCopyList) {
		ArrayList<ElementData2> matchList = new ArrayList<ElementData2>();
		HashSet references = currentStrip.getItems();
		String referenceKey = null;
		if(null != references) {
	       	Iterator<String> keys = references.iterator();
	       	ElementStore library = SchedulerApp.getDocument().getElements();
	       	while(((Iterator)keys).hasNext()) {
	       		referenceKey = keys.next();
	       		ElementData2 sampleData = library.getElementByKey(referenceKey);	       				  
	       		for(int index = 0; index < posCopyList.size(); index++) {
	       			ElementData2 elemData = 
	       					posCopyList.get(index);
					if(sampleData.getName().equalsIgnoreCase(elemData.getName()) &&
					   sampleData.getAnchor().equalsIgnoreCase(elemData.getAnchor())) {
					   matchList.add(elemData);
					   posCopyList.remove(index);
					   // Removing an entry shifts the next one into its slot. Stepping back means
					   // it is still checked: in [A,B,C], removing B at index 1 moves C to index
					   // 1, and the loop then checks index 1 again.
					   index--;
					}
	       		}	
	       	}																	
		}	
		return matchList;
	}
	
	 /**
	  * Uses the same name-and-anchor matching as collectMatches, but deletes matches from
	  * posCopyList and returns that same list, now holding only the elements not yet on the strip.
	  */
	 public ArrayList removeMatches(Strip2 currentStrip, ArrayList<ElementData2> posCopyList) {
		HashSet references = currentStrip.getItems();
		String referenceKey = null;
		if(null != references) {
	       	Iterator<String> keys = references.iterator();
	       	ElementStore library = SchedulerApp.getDocument().getElements();
	       	while(((Iterator)keys).hasNext()) {
	       		referenceKey = keys.next();
	       		ElementData2 sampleData = library.getElementByKey(referenceKey);	       				  
	       		for(int index = 0; index < posCopyList.size(); index++) {
	       			ElementData2 elemData = 
	       					posCopyList.get(index);
					if(sampleData.getName().equalsIgnoreCase(elemData.getName()) &&
					   sampleData.getAnchor().equalsIgnoreCase(elemData.getAnchor())) {
					   posCopyList.remove(index);
					   index--;
					}
	       		}	
	       	}																	
		}	
		return posCopyList;
	}

	public void setSelectedItem(Object anObject) {
		// Every selection change, including those made in refreshItems, moves the caret
		// afterwards.
		super.setSelectedItem(anObject);
		moveCaretToEnd();
	}

	public final void setCurrentKey(String value) {
		currentKey = value;
	}

	// places the caret at the end and selects the whole text
	private final void moveCaretToEnd() {
		JTextField combEditor = (JTextField)getEditor().getEditorComponent();
    	Caret caret = combEditor.getCaret();
    	// The mark stays at the end and the dot moves to 0. For "Park", the selection covers 0 to
    	// 4, so typing replaces the whole text.
    	caret.setDot(combEditor.getDocument().getLength());
    	caret.moveDot(0);
	}
	
	private final void applyPlatformStyle() {
		if(PlatformUtils.isMac()) {			
			// On macOS the small size variant is used, and for the Tiger version suffix the height
			// is fixed at 21.
			putClientProperty("JComponent.sizeVariant", "mini");
			if(OsVersion.getOsVersionSuffix().equals("Tiger")) {
				preferredHeight = 21;
			}
		}
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		// Only the height is overridden; the width still comes from the superclass.
		if(preferredHeight > 0) {
			dim.height = preferredHeight;
		}
		return dim;
	}
}
