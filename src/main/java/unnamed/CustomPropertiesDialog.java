package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
The CustomPropertiesDialog is used to make the following decisions

    - Category Selection
    - Property Selection
    - Number of Columns
    - Print Category Name
    - Growable Box
    - Text Wrap
    - Box, Line Above and Line Below
    
 */
public class CustomPropertiesDialog extends FocusTrackingDialog {
    /**
     * The element being edited; the OK handler writes every setting back to it.
     */
    private TextListElement element; //parent object
    private JLabel categoryLabel;
    
    private JLabel columnsLabel;
    private ScheduleDocument schedule; //schedule file
    private CategoryList categoryList;
    public Category2 propertyGroup; 
    private String[] categoryNames;
    private String[] propertyNames;
    private static ArrayList propertyElements;
    
    private JPanel optionsPanel;
    private JPanel categoryPanel;
    private JPanel propertyPanel;
    private JPanel columnsPanel;
    private JList  propertyJList;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox printCategoryBox;
    private JCheckBox growableBox;
    private JCheckBox wrapTextBox;
    private DrawLinePanel alignmentChooser;
    
    private PopupComboBox columnsCombo;
    private PopupComboBox categoryCombo;
    
    public int categoryIndex = 0;
    public int propertyIndex = 0;    
    
    private boolean printCategoryName = false;
    private int columns = 1;
    private boolean readOnly = false;
    private String categoryName = "";
    private String propertyName = "";    

    public String initialCategory = ""; //Initial Category
    public String initialProperty = ""; //Initial Property

    private final String scheduleFileProblem = "Schedule File Problem";
    private final String categoryListProblem = "Category List Problem";
    private final String noSelectionSentinel = "*No*Selection*$";
    private final String[] categoryNameProblemItems = {"Data Category Name Problem" };
    private final String[] propertyFileProblemItems = {"Property File Problem"};
    private final String[] dataPropertyProblemItems = {"Data Property List Problem"};
    private final String customPropertiesTitle = "Custom Properties List";

    private boolean sizeAdjusted = false;

    /**
     * Builds the dialog for the given element
     * @param elementTextListElement
     * @param modeReadOnlyMode 
     */
    public CustomPropertiesDialog(TextListElement elementTextListElement, boolean modeReadOnlyMode ) {
        // The dialog is built hidden and shown by the caller; setVisible places it at 50,50
        // whenever it is shown.
        super(true);

        //Set the Title
        this.setTitle(customPropertiesTitle);
        
        // Only ever turns readOnly on; passing false leaves the default of false.
        if (modeReadOnlyMode ) readOnly = modeReadOnlyMode;
        
        element = elementTextListElement;

        // Must run before the panels are built, since they read printCategoryName, columns and the
        // initial names to preselect controls.
        setInitialState(
            element.getElementId(),
            element.getDisplayField(),
            element.isLabelShown(),
            element.getColumns()
        );

        //Load the category names of the schedule
        loadCategoryNames();
        
        //Pickup current or default category
        selectCategory(element.getElementId());
        
        //Look up the properties of the category
        loadPropertyGroup(categoryName);
            
        //Now Gather Available Property Items
        fillPropertyNames(element.getDisplayField());
        
        //Build the category panel
        buildCategoryPanel();

        //Build the property list panel
        buildPropertyPanel();
        
        //Build the options panel
        buildOptionsPanel();

        //Now Initialize Flags to match the Draw Line
        initOptionControls();

        // Needs every panel field to exist already; layoutDialog adds optionsPanel, categoryPanel
        // and propertyPanel as they stand.
        layoutDialog(); //the dialog layout
     }


    /**
     * Note: In the event the designer enter this property without making any 
     * selection this code will automatically
     * identify the first available category name and default to this
     */
    public CustomPropertiesDialog() {
        super(true);

        //Set the Title
        this.setTitle(customPropertiesTitle);
        
        // This constructor has no element, so initOptionControls is skipped; pressing OK or
        // Cancel reads the element and needs setElement to be called first.
        this.setVisible(false);
        
        //Load the category names of the schedule
        loadCategoryNames();

        //Look up the properties of the category
        loadPropertyGroup(categoryName);
            
        //Now Gather Available Property Items
        fillPropertyNames(initialProperty);
        
        //Build the category panel
        buildCategoryPanel();

        //Build the property list panel
        buildPropertyPanel();
        
        //Build the options panel
        buildOptionsPanel();

       // Without selectCategory, categoryIndex stays 0, matching the first category that
       // loadCategoryNames defaults to.
       layoutDialog(); //the dialog layout
    }

   /*
    **
    * Loads the category names from the current schedule and
    * defaults the category name to the first of them
    *
   */
   private final void loadCategoryNames() {
       try {
            // Every failure path still leaves categoryNames non-empty, so the category combo and
            // the categoryNames[0] checks have an item to work with.
            schedule = SchedulerApp.getDocument();
            if (schedule == null) {
               categoryName = scheduleFileProblem;
               categoryNames = new String[0];
               categoryNames = categoryNameProblemItems;
           } else {
               categoryList = schedule.getCategories();
               if (categoryList == null) {
                   categoryName = categoryListProblem;
                   categoryNames = new String[0];
                   categoryNames = categoryNameProblemItems;
               } else {
                   categoryNames = categoryList.getCategoryNamesFiltered(true);
                   // Throws when the filtered list is empty; the catch then sets the problem items.
                   categoryName = categoryNames[0]; //default to the first category
               }
           }
       } catch (Exception e) {
           // The lookup failed or found no category, so the problem items are used.
           categoryName = "Sched Exception Error ";
           categoryNames = categoryNameProblemItems;
       }
   }
    
    /**
     * Looks up the property group of the named category
    */
    private final void loadPropertyGroup( String ref ){

       try{
           // Leaves propertyGroup unchanged, so fillPropertyNames sees null on first use and shows
           // the problem item.
           if (  categoryList == null ) {
                   propertyName = "Category Element Problem ";
                   propertyNames = new String[0];
                   propertyNames = propertyFileProblemItems;
           } else {                
                   propertyGroup = categoryList.findExactCategory(ref);
           }
       } catch ( Exception e ) {
           categoryName = "Exception - Error in Property  List ";  
       }
    }
   
    /**
     * resolve Board and Property Items
    */
    private final void fillPropertyNames(String ref) {
        
        // Also reached when findExactCategory finds no match for the name, assuming it returns
        // null in that case.
        if ( propertyGroup == null ) {
            propertyName = "Property List Problem ";
            propertyNames = new String[0];
            propertyNames = dataPropertyProblemItems;

        } else if ( propertyGroup.isSpecial() ){
               //Special categories only offer the element name
               propertyNames = new String[1]; //only one property
               propertyNames[0] = "Element Name"; //single list element
               propertyIndex = 0; //This is Zero Index
	       propertyName = ref;
        } else {
               // Fixed entries take indexes 0 to 2, so the category's properties start at 3; a
               // category with 4 properties gives an array of 7.
               int ipos = 0;                
               propertyElements = propertyGroup.getProperties();
               propertyNames = new String[propertyElements.size()+3];

               //Fixed entries ahead of the category's own properties
               propertyNames[ipos] = "Board ID & Element Name";
               ipos +=1;
               propertyNames[ipos] = "Element Name";
               ipos +=1;
               propertyNames[ipos] = "Board ID";
               ipos +=1;

          //Act on Resolve Property Name
          if ( ref != null ) {
	          // Keeps the last match, and propertyIndex keeps its old value when nothing matches.
	          for( int i = 0; i < ipos; i ++ ) {
    	          if ( propertyNames[i].equalsIgnoreCase(ref) ){
                      propertyIndex = i;
                      propertyName = ref;
                        }
               }
          }

          // The property loop keeps writing from ipos so each name sits just after the fixed
          // entries.
          Iterator  iterr = propertyElements.iterator();
          while ( iterr.hasNext() ) {
               CategoryProperty t = (CategoryProperty) iterr.next();
               propertyNames[ipos] = t.getName();
               if ( ref != null ) {
                    if ( propertyNames[ipos].equalsIgnoreCase(ref) ) {
                        propertyIndex = ipos; //initial position
                        propertyName  = ref; //initial Value
                    }
                } 
                ipos++;
            } 
        }
    }

    /**
     * Resolving Category Name Selection
     * @param ref 
     */
    private final void selectCategory ( final String ref ) {        
               // Assumes categoryNames has at least one item; an empty array throws on the first
               // comparison.
               int ii = 0;
               boolean cornerStone = false;
               do  {
                       if ( categoryNames[ii].equalsIgnoreCase(ref) ) {
                           cornerStone = true;
                           categoryIndex = ii;
                           categoryName = ref;
                       }
                       ii++; 
               } while ( !cornerStone && ii < categoryNames.length );
               
               // When nothing matches, categoryIndex keeps its old value (0 at first) and
               // categoryName takes the category at that index, as the combo shows.
               if ( !cornerStone ) categoryName = categoryNames[categoryIndex];      
    }

   /*
     * Builds the options panel with the check boxes and the line settings
     *
     */
    private final void buildOptionsPanel() {
       optionsPanel = new JPanel(new GridBagLayout());

       //make a checkbox for the "print category name"
       printCategoryBox = new JCheckBox("Print Category Name ");
       printCategoryBox.addItemListener(new PrintCategoryListener());

       // In read-only mode the box stays unchecked; the OK handler also forces the label off.
       if ( readOnly )  printCategoryBox.setEnabled(false);
       else if (printCategoryName) printCategoryBox.setSelected(true );
       else printCategoryBox.setSelected(false);
       
       //make a checkbox for growable Item
       growableBox = new JCheckBox("Growable");
       
       //make a checkbox for wrapText
       wrapTextBox = new JCheckBox("Wrap Text");
       
       //panel for the box and line settings
       alignmentChooser = new DrawLinePanel();
       
       // Rows start at 1 because of the pre-increment; row 0 of the options grid is left empty.
       int  row = 0;
 
    //Position Option Order Items
    GridBagHelper.addToGrid(
                        optionsPanel, printCategoryBox,
                        0, ++row,
                        0, 0,
                        8, 0,
                        "NW",
                        'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
                    );

    GridBagHelper.addToGrid(
                        optionsPanel, growableBox,
                        0, ++row,
                        0, 0,
                        0, 0,
                        "NW", 'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
                    );
    
    //Wrap Text Field 
   GridBagHelper.addToGrid(
                        optionsPanel, wrapTextBox,
                        0, ++row,
                        0, 0,
                        8, 0,
                        "NW", 'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
                    );


   GridBagHelper.addToGrid(
                        optionsPanel, alignmentChooser,
                        0, ++row,
                        0, 0,
                        8, 0,
                        "NW", 'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
                        );
    }
   /**
    * Copies the element's growable, wrap text and line settings
    * into the controls
    */
   private final void initOptionControls() {
       // Needs a non-null element and the check boxes and line panel built by buildOptionsPanel.
       growableBox.setSelected(element.skipEmpty);
       wrapTextBox.setSelected(element.wrap);
       alignmentChooser.setDrawBox(element.outline);
       alignmentChooser.setDrawLineAbove(element.borderTop);
       alignmentChooser.setDrawLineBelow(element.borderBottom);
   }

    /**
     * Builds the category selection panel
     */
    private final void buildCategoryPanel() {
        categoryPanel = new JPanel(new GridBagLayout());
        
        //Initialize Basic Name
        categoryLabel = new JLabel("Select Category: ");
        
        GridBagHelper.addToGrid(
                categoryPanel, categoryLabel,
                0, 0,
                0, 0,
                0, 0,
                "NW", 
                'N',
                0.0, 0.0,
                1, 0,
                0, 0
        );                                       	
   
        //Generate New PopupComboBox 
        categoryCombo = new PopupComboBox(categoryNames);
        // Selection is set only when the current name matches; an error category name leaves the
        // combo's own default selection.
        categoryCombo.setMaximumRowCount(6);
        
        // Disabled before the listener is attached, so the preselection below fires no action
        // event.
        if ( readOnly ) categoryCombo.setEnabled(false);      
        if ( categoryName != null ) {
                
                //Pick-up Current Category
                if ( ( categoryName != null && ( categoryCombo.getSelectedItem() != null ) ) 
                        && ( ( (String)categoryCombo.getSelectedItem()).equals(categoryName) )
                    ) {
                     categoryCombo.setSelectedIndex(categoryIndex);
                } else if ( initialCategory.equals(categoryName) ) {
                    
                      categoryCombo.setSelectedIndex(categoryIndex);
                } else if ( categoryNames[0].equals(categoryName) ) {
                  //Check our Initial/Current Selection against 1st index 0
                    categoryCombo.setSelectedIndex(categoryIndex);
                } 

        }
        // Added after preselection so building the dialog does not reload the property list.
        categoryCombo.addActionListener(new ActionHandler());
        
        
        GridBagHelper.addToGrid(
                        categoryPanel, categoryCombo,
                        1, 0,
                        0, 0,
                        0, 0,
                        "NE", 
                        'B',
                        1.0, 0.0,
                        0, 0
                );                                       
    }
    
 /*
 * Builds the property list panel and selects the current property.
 */   
 private final void buildPropertyPanel() {
      //Create the Panel
     propertyPanel = new JPanel(new GridBagLayout());
     // If fillPropertyNames never matched, propertyName keeps its start value or a problem text,
     // and nothing is preselected.
     propertyJList = new JList(propertyNames);

     JScrollPane basicScroll = new JScrollPane(propertyJList);

     // A fresh JList has no selection, so the first branch never matches here; preselection comes
     // from the initialProperty check.
     if ( !propertyName.equals("") ) {
                //Pickup Current Property
                if ( ( propertyName != null && propertyJList.getSelectedValue() != null ) 
                        && ( ( (String)propertyJList.getSelectedValue()).equals(propertyName) )
                    ) {
                     propertyJList.setSelectedIndex(propertyIndex);
                     propertyJList.ensureIndexIsVisible(propertyIndex);
                } else if ( initialProperty.equals(propertyName) ) {
                      propertyJList.setSelectedIndex(propertyIndex);
                      propertyJList.ensureIndexIsVisible(propertyIndex);
                } 
     }
     // Added after preselection so the initial selection does not go through the handler.
     propertyJList.addListSelectionListener(new ListSelectionHandler());
     
     GridBagHelper.addToGrid(
                    propertyPanel, basicScroll,
                    1, 0,
                    0, 0,
                    0, 0,
                    "NE", 
                    'B',
                    1.0, 0.0,
                    0, 0
            );                                    
 }
  /**
   * Builds the number of columns panel
   * @return 
   */
   private final JPanel buildColumnsPanel() {

       columnsPanel = new JPanel(new GridBagLayout());

       //Allocate Columns Label for the "Columns"
       columnsLabel = new JLabel("Number of Columns: ");
 
       GridBagHelper.addToGrid(
                        columnsPanel, columnsLabel,
                        0, 0,
                        0, 0,
                        0, 0,
                        "NW", 'N',
                        0.0, 0.0,
                        1, 0,
                        0, 0
                        );
    
                
                // Only 1 to 9 columns can be picked; a stored count outside that range makes
                // setSelectedIndex throw.
                Integer[] numberOfColumns = new Integer[]
                              {   new Integer(1), new Integer(2), new Integer(3),
                                  new Integer(4), new Integer(5), new Integer(6),
                                  new Integer(7), new Integer(8), new Integer(9) 
                              };
              
                columnsCombo = new PopupComboBox(numberOfColumns);                
             
                Dimension d = columnsCombo.getPreferredSize();  
                //Narrower combo box on Windows
                d.width = PlatformUtils.isWindows() ? 40 : 60;
                columnsCombo.setPreferredSize(d);
                
                //Assign maximum number of rows to see 
                //without scrolling
                columnsCombo.setMaximumRowCount(6);
                // Combo index is the column count minus one, e.g. 3 columns selects index 2.
                columnsCombo.setSelectedIndex(columns - 1);
                
                if (readOnly) {
                       columnsCombo.setEnabled(false);
                       // Read-only mode always shows one column, whatever the element holds.
                       columnsCombo.setSelectedIndex(0); 
                }
                GridBagHelper.addToGrid(
                                columnsPanel, columnsCombo,
                                1, 0,
                                0, 0,
                                8, 0,
                                "NE", 'B',
                                1.0,  0.0,
                                0, 0
                );
                return columnsPanel;
    }

    /**
    * Builds the OK and Cancel button panel
     * @return 
    */
    private final JPanel createButtonPanel() {
       JPanel updatedButtonPanel   = new JPanel(new BorderLayout());
       JPanel buttonBox = new JPanel(new GridLayout(1, 0, 10, 0));
       
       //create the buttons
       okButton = new JButton("OK");
       cancelButton = new JButton("Cancel");
       
       //Set a Particular JButton as one that's activated by default
       getRootPane().setDefaultButton(okButton);
       
        //add action listener to the buttons
        okButton.addActionListener(new ActionHandler());
        cancelButton.addActionListener(new ActionHandler());
        updateOkEnabled();
 
       //add the buttons to the layout
        boolean controlState = PlatformUtils.isWindows();
        // Windows shows OK then Cancel; other platforms show Cancel then OK.
        buttonBox.add(controlState?okButton:cancelButton); 
        buttonBox.add(controlState?cancelButton:okButton);
         updatedButtonPanel.add(buttonBox, BorderLayout.EAST);

       return updatedButtonPanel;
   }
    
    /**
    * Method is used for disable or enable ok button
    */
     private final void updateOkEnabled() {
           // Compares against the problem values by identity; the problem arrays are assigned
           // directly, so equals finds them.
           if ( !( ( categoryName.equals(categoryListProblem) ) 
                || ( categoryNames.equals(categoryNameProblemItems) ) 
                || ( propertyNames.equals(dataPropertyProblemItems) ) 
                || ( categoryName.equals(scheduleFileProblem) )
                || ( propertyNames.equals(propertyFileProblemItems) ) ) 
              ) {
                      okButton.setEnabled(true);              
           } else
                    okButton.setEnabled(false);
    } 
 
     /**
      * Sets a special Location OR Default
      * @param visible 
      */
     @Override
      public void setVisible(boolean visible) {
          if (visible) setLocation(50, 50);
          
          super.setVisible(visible);
     }
	 
       
	    /**
	     * Runs before the window is first shown; the earlier size is read first because
	     * super.addNotify sets the insets.
	     */
	    @Override
	    public void addNotify() {
	        //Need the current size before calling the superclass method
	        //since it is adjusted afterwards

            Dimension d = getSize();

	        super.addNotify();
	        // Insets are added only once, even if the native window is created again.
	        if (sizeAdjusted) return;
	        
	        //Grow the size by the insets.
	        //Set a flag so that this is done only once.
	        sizeAdjusted = true;
	        
	        Insets insets = getInsets();
            setSize(
                   insets.left + insets.right +  d.width,
                   insets.top  + insets.bottom  + d.height
            );
        }                                

        private final void setInitialState(String category, String property, boolean print, int columnCount) { 
            printCategoryName   = print;
            columns             = columnCount;
            initialCategory  = category;
            initialProperty   = property;
        }
         
   /**
    * Options start at row 2 while the other panels start at row 1, so the two columns fill in side
    * by side.
    */
   private final void layoutDialog() {
        //create the top level panel
        JPanel panel = new JPanel();
        //set border for the top level panel object
        panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        panel.setLayout(new GridBagLayout());
             
        int column = 0;
        int optionsRow = 1;
        int row = 0;
       
        GridBagHelper.addToGrid(
                        panel, optionsPanel,
                        column, ++optionsRow,
                        0, 0,
                        0, 0,
                        "NW", 
                        'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
         );        
        
       GridBagHelper.addToGrid(
                        panel, categoryPanel,
                        column, ++row,
                        0, 0,
                        8, 0,
                        "NE", 
                        'B',
                        1.0, 0.0,
                        2, 1,
                        0, 0
         );        
        GridBagHelper.addToGrid(
                        panel, propertyPanel,
                        column+1, ++row,
                        0, 0,
                        0, 0,
                        "NE", 
                        'B',
                        1.0, 0.0,
                        1, 1,
                        0, 0
         );        
        
       GridBagHelper.addToGrid(
                        panel, buildColumnsPanel(),
                        column+1, ++row,
                        2, 0,
                        8, 0,
                        "NE", 
                        'N',
                        0.0, 0.0,
                        2, 1,
                        0, 0
         );        
      
        GridBagHelper.addToGrid(
                        panel, createButtonPanel(),
                        column+1, ++row,
                        0, 0,
                        0, 0,
                        "NE", 
                        'N',
                        0.0, 0.0,
                        1, 1,
                        0, 0
         );       
       
        //add panel which is a top level object to the dialog content
         getContentPane().add(panel);
        
        //Size and position the dialog
        pack();
        // Runs after pack so it sees the final packed size.
        preserveBounds();
   }

    /**
     * Sets the element edited by this dialog
     *  @param ref
     */
    public void setElement(TextListElement ref) {
       element  =  ref;
    }
    
  /**
   * ******** Begin Class Mutators and Accessors ************
   */
    public static JCheckBox getPrintCategoryBox ( final CustomPropertiesDialog dlg ) {
        return dlg.printCategoryBox;
    }
    
    public static boolean setPrintCategoryName ( final CustomPropertiesDialog dlg, final boolean arg ) {
        dlg.printCategoryName = arg;
        return arg;
    }    
    
    public static JList     getPropertyJList ( final CustomPropertiesDialog dlg ) {
        return dlg.propertyJList;
    }
    public static String setPropertyName( final CustomPropertiesDialog dlg, final String arg ) {
        dlg.propertyName = arg;
        return arg;
    }
    
    public static void refreshOkState( final CustomPropertiesDialog dlg ) {
        dlg.updateOkEnabled();
    }

    public static JButton getCancelButton( final CustomPropertiesDialog dlg ) {
        return dlg.cancelButton;
    }

    public static TextListElement getElement( final CustomPropertiesDialog dlg ) {
        return dlg.element;
    }
    
    public static void firePropertyChange( final CustomPropertiesDialog dlg, final String key, final Object oldItem, final Object newItem ) {
        dlg.firePropertyChange(key, oldItem, newItem );
    }

    public static PopupComboBox getCategoryCombo( final CustomPropertiesDialog dlg ) {
        return dlg.categoryCombo;
    }

    public static String setCategoryName( final CustomPropertiesDialog dlg, final String val ) {
        dlg.categoryName = val;
        return val;
    }

    public static String getCategoryName ( final CustomPropertiesDialog dlg ) {
        return dlg.categoryName;
    }

    public static void loadPropertyGroupFor( final CustomPropertiesDialog dlg, final String val ) {
        dlg.loadPropertyGroup(val);
    }

    public static void fillPropertyNamesFor( final CustomPropertiesDialog dlg, final String val ) {
        dlg.fillPropertyNames(val);
    }

    public static String[] getPropertyNames ( final CustomPropertiesDialog dlg ) {
        return dlg.propertyNames;
    }

    public static JButton getOkButton( final CustomPropertiesDialog dlg ) {
           return dlg.okButton;
    }

    public static boolean isReadOnly( final CustomPropertiesDialog dlg ) {
           return dlg.readOnly;
    }

    public static boolean isPrintCategoryName( final CustomPropertiesDialog dlg ) {   
           return dlg.printCategoryName;
    }
    
    public static PopupComboBox getColumnsCombo ( final CustomPropertiesDialog dlg ) {
           return dlg.columnsCombo;
    }

    public static String getPropertyName( final CustomPropertiesDialog dlg ) {
           return dlg.propertyName;
    }

    public static JCheckBox getGrowableBox( final CustomPropertiesDialog dlg ) {
           return dlg.growableBox;
    }

    public static JCheckBox getWrapTextBox( final CustomPropertiesDialog dlg ) {
           return dlg.wrapTextBox;
    }
    
    public static DrawLinePanel getAlignmentChooser( final CustomPropertiesDialog dlg ) {
           return dlg.alignmentChooser;
    }
    
    public static void firePropertyChangeEvent( final CustomPropertiesDialog dlg, final String key, Object ref1, Object ref2 ) {
           dlg.firePropertyChange(key, ref1, ref2);
    }
 
  /**
   * ******** End Class Mutators and Accessors ************
   */
    //Action
    public class PrintCategoryListener implements ItemListener {
        //Listener for printCategoryName CheckBox
        @Override
        public void itemStateChanged(ItemEvent e) {

            // Keeps printCategoryName matching the box; OK reads the field, not the box.
            if (e.getSource() == getPrintCategoryBox(CustomPropertiesDialog.this) ) {
                setPrintCategoryName(CustomPropertiesDialog.this, getPrintCategoryBox(CustomPropertiesDialog.this).isSelected());
            } 
        }
    }
  
    //Action 
    public class ListSelectionHandler implements ListSelectionListener{
          //Listener for Set Property List Selection
          public int lastIndex = -1; //last index
          
        @Override
	public void valueChanged(ListSelectionEvent e) {
                	// Also fires for the selection changes made by setListData and
                	// setSelectedIndex in the category handler.
                	if(e.getSource() == getPropertyJList(CustomPropertiesDialog.this)){
			//Check that the selection has changed
			if(getPropertyJList(CustomPropertiesDialog.this).getSelectedIndex() != lastIndex){
				//Set the selected property and enable ok
                                setPropertyName(CustomPropertiesDialog.this, (String)getPropertyJList(CustomPropertiesDialog.this).getSelectedValue());
				refreshOkState(CustomPropertiesDialog.this);
			}
		}
	}
    }  
  
    //Action 
    public class ActionHandler implements ActionListener{
    //Listener for all the buttons in the dialog

        @Override
        public void actionPerformed(ActionEvent e) {
            // -1 is what JComboBox returns for no selection.
            int sentinel = -1;
              //Check which button was clicked
             if(e.getSource() == getCancelButton(CustomPropertiesDialog.this)){
                 firePropertyChange(CustomPropertiesDialog.this, "GUIDesigner:FieldNotChanged", getElement(CustomPropertiesDialog.this).fieldName, null);
                 
                  //allow the dialog to be garbage collected
                  dispose(); 
            
            } else if (e.getSource() == getCategoryCombo(CustomPropertiesDialog.this)) {
    
                // Changing category replaces the list contents and clears the chosen property
                // before picking a default.
                if (getCategoryCombo(CustomPropertiesDialog.this).getSelectedIndex() != sentinel) {
                //Check if "categoryCombo" was changed
               
                       setCategoryName(CustomPropertiesDialog.this,  (String)getCategoryCombo(CustomPropertiesDialog.this).getSelectedItem());
                       
                       //Load the category's properties into the list
                       loadPropertyGroupFor(CustomPropertiesDialog.this, getCategoryName(CustomPropertiesDialog.this) );
                       
                        //Load the property name list with the new category selected
                       fillPropertyNamesFor(CustomPropertiesDialog.this, CustomPropertiesDialog.this.initialProperty);
                       getPropertyJList(CustomPropertiesDialog.this).setListData(getPropertyNames(CustomPropertiesDialog.this));
                       // Cleared so that a property from the old category is never kept.
                       setPropertyName(CustomPropertiesDialog.this, "");
                       
                       // Falls back to the first entry, so OK always has a property after a
                       // category change.
                       if(getPropertyJList(CustomPropertiesDialog.this).isSelectionEmpty()){
                            //Select the first element if nothing is currently selected
                            getPropertyJList(CustomPropertiesDialog.this).setSelectedIndex(0);
                            setPropertyName(CustomPropertiesDialog.this, (String)getPropertyJList(CustomPropertiesDialog.this).getSelectedValue());
                       }
                       // The problem arrays are assigned by identity, so this turns OK off when
                       // the new category has no property group.
                       refreshOkState(CustomPropertiesDialog.this); //Update OK status
                }
                
              } else if( e.getSource() == getOkButton(CustomPropertiesDialog.this)) {
                //In read only mode the category name is never printed
                if ( isReadOnly(CustomPropertiesDialog.this) ) {
                    // Read-only always hides the label, whatever the box shows.
                    getElement(CustomPropertiesDialog.this).setLabelShown(false);
                } else
                     getElement(CustomPropertiesDialog.this).setLabelShown(isPrintCategoryName(CustomPropertiesDialog.this));
                 
                //Pick Column Selection
                int selectedColumnIndex =  (Integer) getColumnsCombo(CustomPropertiesDialog.this).getSelectedItem();
                
                //Post to the Element Layout
                getElement(CustomPropertiesDialog.this).onTextChanged(getCategoryName(CustomPropertiesDialog.this)); 
                getElement(CustomPropertiesDialog.this).setDisplayField(getPropertyName(CustomPropertiesDialog.this));
                getElement(CustomPropertiesDialog.this).setColumns(selectedColumnIndex);

                //to access a growable option
                getElement(CustomPropertiesDialog.this).skipEmpty = getGrowableBox(CustomPropertiesDialog.this).isSelected();
                getElement(CustomPropertiesDialog.this).wrap = getWrapTextBox(CustomPropertiesDialog.this).isSelected();
                getElement(CustomPropertiesDialog.this).outline= getAlignmentChooser(CustomPropertiesDialog.this).getDrawBox();
                getElement(CustomPropertiesDialog.this).borderTop = getAlignmentChooser(CustomPropertiesDialog.this).getDrawLineAbove();
                getElement(CustomPropertiesDialog.this).borderBottom  = getAlignmentChooser(CustomPropertiesDialog.this).getDrawLineBelow();
                // Saved as "category:property" when both are set, e.g. "Staff:Board ID".
                String name = "Custom List"; //Default to No Selection
                
                if ( ( getCategoryName(CustomPropertiesDialog.this) != null )
                      && !( getCategoryName(CustomPropertiesDialog.this).equals("") ) ) {
                      name = getCategoryName(CustomPropertiesDialog.this);
                      if ( ( getPropertyName(CustomPropertiesDialog.this) != null )
                           && !( getPropertyName(CustomPropertiesDialog.this).equals("") ) ) {
                            name += ":" + getPropertyName(CustomPropertiesDialog.this);
                      }
                }
                getElement(CustomPropertiesDialog.this).setFieldName(name);

                //Report the change
                firePropertyChangeEvent(CustomPropertiesDialog.this, "GUIDesigner:FieldChanged", getElement(CustomPropertiesDialog.this).fieldName, new Integer(9));
 
                //Allow The Dialog to be Disassembled
                CustomPropertiesDialog.this.dispose();
              }
        }
    }
}
