package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class StripLayoutSettingsDialog extends FontChooserPanel implements Refreshable, Activatable {

   // declare dialog key
   private static final String SETTINGS_DIALOG_KEY = "StripDesignerSettingsDialog";
   private static final String dialogTitle = "Strip Layout Settings";
   private int dialogWidth = 300;
   private int dialogHeight = 350;

   // standard strip widths
   private static final float width11 = 11f;
   private static final float width14 = 14f;
   private static final float width15 = 15f;
   private static final float width18 = 18f;

   // standard strip heights
   private static final float height3Eighths = 0.375f;
   private static final float height1Half = 0.5f;
   private static final float height5Eighths = 0.625f;
   private static final float height3Quarters = 0.75f;

   // custom strip widths
   private static final float minCustomWidth = 0.1f;
   private static final float maxCustomWidth = 24f;

   // custom strip heights
   private static final float minCustomHeight = 0.1f;
   private static final float maxCustomHeight = 24f;

   // maximum header width
   private static final float minHeaderWidth = 0f;
   private static final float maxHeaderWidth = 24f;

   // dialog result
   private int dialogResult = JOptionPane.CANCEL_OPTION;

   // declare page format
   private double pageWidth;

   // declare data model
   private final StripDesign2 model;

   // declare layout settings
   private StripLayout layoutSettings;
   private StripLayout editedSettings;

   // declare original strip name
   private String originalName = "";

   // declare dynamic size adjustment flag
   private boolean sizeAdjusted = false;

   // declare name field
   private JTextField nameField;

   // declare orientation controls
   private JRadioButton verticalButton;
   private JRadioButton horizontalButton;
   private JCheckBox displayEstTimeCheck;

   // declare width controls
   private JRadioButton width11Button;
   private JRadioButton width14Button;
   private JRadioButton width15Button;
   private JRadioButton width18Button;
   private JRadioButton customWidthButton;
   private JTextField customWidthField;

  //Declare the token text field
  private JTextField tokenField;
  
  //Declare  token button
  private JButton tokenButton1;
  private JButton tokenButton2;
  private JButton tokenButton3;
  private JButton tokenButton4;
  private JButton tokenButton5;
  
  private JTextField focusedField = null;

  private static final int MAX_TEXT_LENGTH = 128;
  private int selectionStart = 0;
  private int selectionEnd = 0;
  private int caretPosition = 0;

   // declare day break text field
   private JTextField dayBreakTextField = new JTextField();
   private static final int DAY_BREAK_COLUMNS = 25;

  //Declare an array list to handle focus
  private ArrayList focusableFields;

  // declare height controls
  private JRadioButton heightThreeEighthsButton;
  private JRadioButton heightHalfButton;
  private JRadioButton heightFiveEighthsButton;
  private JRadioButton heightThreeQuartersButton;
  private JRadioButton customHeightButton;
  private JTextField   customHeightField;

  // declare header width control
  private JTextField headerWidthField;

  // declare OK/Cancel buttons
  private JButton okButton;
  private JButton cancelButton;

  // remembered dialog position and size
  private WindowProperties dialogBounds = null;

   // declare dialog constructor
   public StripLayoutSettingsDialog(JComponent aOwner, StripDesign2 aModel) {

      // perform inherited method
      super(aOwner, true);

      // set the dialog title
      setTitle(dialogTitle);

      // assign data model
      model = aModel;

      // disallow dialog resizing
      setResizable(false);

      // hide the dialog
      setVisible(false);

      // build dialog
      buildContentPane();

      // populate fields
      populateFields();

      //Initialize focusable fields
      initFocusableFields();

      // register controls
      registerListeners();

      // set the default button
      getRootPane().setDefaultButton(okButton);

   }


   // declare make visible method
   public void setActive(boolean aFlag) {
      setVisible(aFlag);
   }

   public void saveWindowState() {
      WindowPropertyHelper.saveWindow(this, SETTINGS_DIALOG_KEY);
   }
   
   public void restoreWindowState() {
      WindowPropertyHelper.restoreWindow(this, SETTINGS_DIALOG_KEY, dialogBounds);
   }

   // declare build content pane method
   private final void buildContentPane() {

      // set the dialog frame
      frameFor(getOwner());

      // set the content pane
      JPanel tempContentPane = new JPanel(new BorderLayout());
      setContentPane(tempContentPane);
      tempContentPane.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

      JPanel tempMainPanel = new JPanel(new GridBagLayout());
      GridBagHelper.addToGrid(tempMainPanel, buildNameAndOrientationPanel(), 0, 0, 0, 0, 0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempMainPanel, buildSizePanel(), 0, 1, 10, 0, 0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempMainPanel, buildFontPanel(), 0, 2, 10, 0, 0, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempMainPanel, buildDayBreakPanel(), 0, 3, 10, 0, 10, 0, "C", 'H', 0, 0, 1, 1, 0, 0);
      tempContentPane.add(tempMainPanel, BorderLayout.CENTER);
      tempContentPane.add(buildOkCancelPanel(), BorderLayout.SOUTH);

      // set the dialog size
      pack();

      // remember position and size when the dialog is closed
      addWindowListener(new WindowAdapter() {
         // Closing with the window control saves the bounds but leaves the result at its current
         // value.
         public void windowClosing(WindowEvent aEvent) {
            saveWindowState();
         }
      });      
   
   }


   // declare framing method
   private final void frameFor(Window aOwner) {

      // Any failure while placing the dialog is only traced. The dialog still opens at its default
      // location.
      try {
         // compute location of dialog
         Point tempLocation = WindowPlacement.centeredOn(dialogWidth, dialogHeight, aOwner.getLocation(), aOwner.getSize());
         dialogBounds = new WindowProperties((int)tempLocation.getX(), (int)tempLocation.getY(), dialogWidth, dialogHeight);
         
         // translate into dialog bounds object
         dialogBounds = new WindowProperties((int)tempLocation.getX(), (int)tempLocation.getY(), dialogWidth, dialogHeight);
         
         // load remembered position and size
         dialogBounds = WindowPropertyHelper.loadProperties(SETTINGS_DIALOG_KEY, dialogBounds);
         
         // set the dialog location
         setLocation(dialogBounds.getX(), dialogBounds.getY());
      }
      // catch the exception
      catch (Exception aException) {
         // trace an error
         TraceLog.trace("Error in setting dialog parameters!");
      }

   }

   // declare build name and orientation panel method
   private final JPanel buildNameAndOrientationPanel() {

      // declare the result
      JPanel tempNameAndOrientationPanel = new JPanel(new GridBagLayout());
      JPanel tempNamePanel = new JPanel(new GridBagLayout());
      JPanel tempOrientationPanel = new JPanel(new GridBagLayout());

      // build the name area
      nameField = new JTextField(50);
      if(SchedulerApp.useTextFieldFont)
         nameField.setFont(SchedulerApp.TEXT_FIELD_FONT);
      GridBagHelper.addToGrid(tempNamePanel, new JLabel("Name:"), 0, 0, 0, 0, 0, 0, "W", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempNamePanel, nameField, 1, 0, 0, 6, 0, 0, "W", 'H', 1, 0, 2, 1, 0, 0);

      // build the orientation area
      verticalButton = new JRadioButton("Vertical");
      horizontalButton = new JRadioButton("Horizontal");
      displayEstTimeCheck = new JCheckBox("Display Est. Time In Banners");

      ButtonGroup tempButtonGroup = new ButtonGroup();
      tempButtonGroup.add(verticalButton);
      tempButtonGroup.add(horizontalButton);
      GridBagHelper.addToGrid(tempOrientationPanel, new JLabel("Orientation:"), 0, 1, 10, 0, 0, 0, "E", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempOrientationPanel, verticalButton, 1, 1, 10, 2, 0, 0, "W", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempOrientationPanel, horizontalButton, 2, 1, 10, 10, 0, 0, "W", 'N', 1, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempOrientationPanel, displayEstTimeCheck, 3, 1, 10, 60, 0, 0, "E", 'N', 1, 0, 1, 1, 0, 0);

      // add the parts
      GridBagHelper.addToGrid(tempNameAndOrientationPanel, tempNamePanel, 0, 0, 10, 10, 0, 0, "W", 'N', 1, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempNameAndOrientationPanel, tempOrientationPanel, 0, 1, 10, 10, 0, 0, "W", 'N', 1, 0, 1, 1, 0, 0);

      // return the result
      return tempNameAndOrientationPanel;

   }
   


   // declare build size panel method
   private final JPanel buildSizePanel() {

      // build the strip size panel
      JPanel tempSizePanel = new JPanel(new GridLayout(1, 0, 10, 0));
      tempSizePanel.add(buildWidthPanel());
      tempSizePanel.add(buildHeightPanel());
      tempSizePanel.add(buildHeaderWidthPanel());

      // return the result
      return tempSizePanel;

   }

   // declare build width panel method
   private final JPanel buildWidthPanel() {

      // declare the result
      JPanel tempWidthPanel = new JPanel(new GridBagLayout());
      tempWidthPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Width"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

      // build the width selection area
      width11Button = new JRadioButton("11\"");
      width14Button = new JRadioButton("14\"");
      width15Button = new JRadioButton("15\"");
      width18Button = new JRadioButton("18\"");
      customWidthButton = new JRadioButton("Custom:");
      customWidthField = new JTextField(5);

      // create a button group
      ButtonGroup tempWidthButtonGroup = new ButtonGroup();
      tempWidthButtonGroup.add(width11Button);
      tempWidthButtonGroup.add(width14Button);
      tempWidthButtonGroup.add(width15Button);
      tempWidthButtonGroup.add(width18Button);
      tempWidthButtonGroup.add(customWidthButton);

      // place the items on the dialog under the right column
      GridBagHelper.addToGrid(tempWidthPanel, width11Button, 0, 0, 0, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempWidthPanel, width14Button, 0, 1, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempWidthPanel, width15Button, 0, 2, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempWidthPanel, width18Button, 0, 3, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempWidthPanel, customWidthButton, 0, 4, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempWidthPanel, customWidthField, 1, 4, 4, 0, 0, 0, "NW", 'N', 1, 1, 1, 1, 0, 0);

      // make default selection
      width11Button.setSelected(true);

      // return the result
      return tempWidthPanel;

   }

   // declare build height panel method
   private final JPanel buildHeightPanel() {

     // declare the result
      JPanel tempHeightPanel = new JPanel(new GridBagLayout());
      tempHeightPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Height"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

      // build the height selection area
      heightThreeEighthsButton = new JRadioButton("3/8\"");
      heightHalfButton = new JRadioButton("1/2\"");
      heightFiveEighthsButton = new JRadioButton("5/8\"");
      heightThreeQuartersButton = new JRadioButton("3/4\"");
      customHeightButton = new JRadioButton("Custom:");
      customHeightField = new JTextField(5);

      // create a button group
      ButtonGroup tempHeightButtonGroup = new ButtonGroup();
      tempHeightButtonGroup.add(heightThreeEighthsButton);
      tempHeightButtonGroup.add(heightHalfButton);
      tempHeightButtonGroup.add(heightFiveEighthsButton);
      tempHeightButtonGroup.add(heightThreeQuartersButton);
      tempHeightButtonGroup.add(customHeightButton);

      // place the items on the dialog
      GridBagHelper.addToGrid(tempHeightPanel, heightThreeEighthsButton, 0, 0, 0, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempHeightPanel, heightHalfButton, 0, 1, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempHeightPanel, heightFiveEighthsButton, 0, 2, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempHeightPanel, heightThreeQuartersButton, 0, 3, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempHeightPanel, customHeightButton, 0, 4, 4, 0, 0, 0, "NW", 'N', 0, 0, 1, 1, 0, 0);
      GridBagHelper.addToGrid(tempHeightPanel, customHeightField, 1, 4, 4, 0, 0, 0, "NW", 'N', 1, 1, 1, 1, 0, 0);

      // make the default selection
      heightThreeEighthsButton.setSelected(true);

      // return the result
      return tempHeightPanel;

   }

   // declare build header width panel method
   private final JPanel buildHeaderWidthPanel() {

     // declare the result
      JPanel tempHeaderWidthPanel = new JPanel(new GridBagLayout());
      tempHeaderWidthPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Header Width"), BorderFactory.createEmptyBorder(2, 6, 6, 6)));

      // build the header width area
      headerWidthField = new JTextField(5);

      GridBagHelper.addToGrid(tempHeaderWidthPanel, headerWidthField, 0, 0, 0, 0, 0, 0, "NW", 'N', 1, 1, 1, 1, 0, 0);

      // return the result
      return tempHeaderWidthPanel;

   }

   // declare build font panel method
   private final JPanel buildFontPanel() {

     // build the font panel
     return createFontPanel("Font", model, new TextStyle[] { 
        TextStyle.STYLE_BANNER, 
        TextStyle.STYLE_DAY_BREAK,  
        TextStyle.STYLE_AREA });

   }

   // declare build day break panel method
   private final JPanel buildDayBreakPanel() {

      //Create the text field
      JPanel tempDayBreakPanel = new JPanel(new BorderLayout());
      tempDayBreakPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Day Break Text"), BorderFactory.createEmptyBorder(10, 2, 10, 2)));

      dayBreakTextField.setColumns(DAY_BREAK_COLUMNS);
      dayBreakTextField.setHorizontalAlignment(JTextField.LEFT);

      // limit size to 128 characters and filter out tab characters
      TextRestrictDocument doc = new TextRestrictDocument(128);
      doc.attachTo(dayBreakTextField);
      doc.setForbiddenChars("\t");

      if(SchedulerApp.useTextFieldFont)
      {
        // tokenField is never assigned in this class, so this guard prevents a null dereference.
        if (tokenField != null)
          tokenField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        dayBreakTextField.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }

      // assemble the day break panel
      tempDayBreakPanel.add(dayBreakTextField, BorderLayout.NORTH);
      
     tempDayBreakPanel.add(buildTokenPanel(),BorderLayout.SOUTH);
     return tempDayBreakPanel;
   }

  
  // builds the panel of token insert buttons
  public JPanel buildTokenPanel()
  {
    JPanel	tempTokenPanel;
    tempTokenPanel = new JPanel(new GridLayout(2,3,10,10));
    tempTokenPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
  
    tokenButton1   = new JButton(ScriptElement.FIRST_DAY_BREAK_TOKEN);
    tokenButton2   = new JButton(ScriptElement.SECOND_DAY_BREAK_TOKEN);
    tokenButton3   = new JButton(ScriptElement.THIRD_DAY_BREAK_TOKEN);
    tokenButton4   = new JButton(ScriptElement.FOURTH_DAY_BREAK_TOKEN);
    tokenButton5   = new JButton(ScriptElement.FIFTH_DAY_BREAK_TOKEN);
    
         
    tempTokenPanel.add(tokenButton1);
    tempTokenPanel.add(tokenButton2);
    tempTokenPanel.add(tokenButton3);
    tempTokenPanel.add(tokenButton4);
    tempTokenPanel.add(tokenButton5);
             
    return tempTokenPanel;
  }
  
  private final void addButtonListeners(ActionListener aTokenInsertListener){

     tokenButton1.addActionListener(aTokenInsertListener);
     tokenButton2.addActionListener(aTokenInsertListener);
     tokenButton3.addActionListener(aTokenInsertListener);
     tokenButton4.addActionListener(aTokenInsertListener);
     tokenButton5.addActionListener(aTokenInsertListener);
  }

  private final void initFocusableFields(){
     focusableFields = new ArrayList();
     focusableFields.add(dayBreakTextField);
  }
  private final void forEachFont(TextFieldFocusHandler aHandler){

    for(int i = 0; i < focusableFields.size(); i++){
      ((JTextField) focusableFields.get(i)).addFocusListener(aHandler);
    }
  }
  
   // declare build OK/Cancel panel method
   private final JPanel buildOkCancelPanel() {

     // declare the panel
      JPanel mainOkCancelPanel = new JPanel(new BorderLayout());
      JPanel tempOkCancelPanel = new JPanel(new GridLayout(1, 0, 10, 0));

      // build the panel
      okButton = new JButton("OK");
      cancelButton = new JButton("Cancel");
      boolean isWindows = PlatformUtils.isWindows();

      // add the buttons to the panel (order depends on the platform)
      tempOkCancelPanel.add(isWindows ? okButton : cancelButton);
      tempOkCancelPanel.add(isWindows ? cancelButton : okButton);

      mainOkCancelPanel.add(tempOkCancelPanel,BorderLayout.EAST);
      
      // return the result
      return mainOkCancelPanel;
   }

   // declare setup listeners method
   private final void registerListeners() {

     // create the handler for the vertical and horizontal radio buttons
      ActionListener tempOrientationChangeHandler = new ActionListener() {
         public void actionPerformed(ActionEvent e) {

            // header width is only editable in vertical orientation
            setFieldEnabledState(
            getHeaderWidthField(StripLayoutSettingsDialog.this),
            (JRadioButton)e.getSource() == getVerticalButton(StripLayoutSettingsDialog.this));
         }
      };

      // register the handler on the radio buttons
      verticalButton.addActionListener(tempOrientationChangeHandler);
      horizontalButton.addActionListener(tempOrientationChangeHandler);

      // create the handler for the width radio buttons
      ActionListener tempWidthChosenHandler = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // update enable state
            StripLayoutSettingsDialog.setFieldEnabledState(
            getCustomWidthField(StripLayoutSettingsDialog.this),
            (JRadioButton)e.getSource() == getCustomWidthButton(StripLayoutSettingsDialog.this));
         }
      };

      // register the handler on the radio buttons
      width11Button.addActionListener(tempWidthChosenHandler);
      width14Button.addActionListener(tempWidthChosenHandler);
      width15Button.addActionListener(tempWidthChosenHandler);
      width18Button.addActionListener(tempWidthChosenHandler);
      customWidthButton.addActionListener(tempWidthChosenHandler);

      // create the handler for the height radio buttons
      ActionListener tempHeightChosenHandler = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // update enable state
            StripLayoutSettingsDialog.setFieldEnabledState(
            getCustomHeightField(StripLayoutSettingsDialog.this),
            (JRadioButton)e.getSource() == getCustomHeightButton(StripLayoutSettingsDialog.this));
         }
      };

      // register the handler on the radio buttons
      heightThreeEighthsButton.addActionListener(tempHeightChosenHandler);
      heightHalfButton.addActionListener(tempHeightChosenHandler);
      heightFiveEighthsButton.addActionListener(tempHeightChosenHandler);
      heightThreeQuartersButton.addActionListener(tempHeightChosenHandler);
      customHeightButton.addActionListener(tempHeightChosenHandler);

      // create the handler for the accepting the values
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {

            // test validity of inputs
            if (isInputValid(StripLayoutSettingsDialog.this) == true) {

               // if something changed, then apply settings
               if (hasSettingsChanged(StripLayoutSettingsDialog.this) == true) {
                  // set the dialog result
                  setDialogResult(StripLayoutSettingsDialog.this, JOptionPane.OK_OPTION);
                  // apply the changes
                  commitSettingsOf(StripLayoutSettingsDialog.this);
               }

               // close the dialog
               closeDialog();

            }

         }
      });

      // create the handler for the canceling any changes
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // set the cancel option
            setDialogResult(StripLayoutSettingsDialog.this, JOptionPane.CANCEL_OPTION);
            // dismiss the dialog
            closeDialog();
         }
      });

      // register the token insert buttons
      addButtonListeners(new TokenInsertListener());

      // track focus of the token target fields
      forEachFont(new TextFieldFocusHandler());

   }

  public final void insertToken(ActionEvent aEvent, String aToken)
  {
     // Does nothing unless a tracked field lost focus most recently. A null focusedField means the
     // token has nowhere to go.
     if (focusedField != null) {
        // get the text from the text field
        String tempText = focusedField.getText();
        // Focus loss wrote the text back in its canonical form after storing the caret and
        // selection, so "{ TotalPages }" became shorter; they are kept within the text.
        caretPosition = Math.min(caretPosition, tempText.length());
        selectionEnd = Math.min(selectionEnd, tempText.length());
        selectionStart = Math.min(selectionStart, selectionEnd);
        String tempInsertedText = new StringBuffer().append("{").append(aToken).append("}").toString();

        // The limit counts the full current text, including any selection that is about to be
        // replaced. For example, 120 characters plus a 10-character "{token}" is rejected even if
        // 20 of those characters are selected.
        if(tempText.length()+tempInsertedText.length()> MAX_TEXT_LENGTH){
          LogHelper.warn("Maximum allowed characters are " +
                           Integer.toString(MAX_TEXT_LENGTH) + ".","Exceeding Limit !");
           return;
        }

        // The selection bounds come from focus loss, so they describe the text as it was then.
        // Replacing the selection moves the caret to its start, and zeroing the bounds keeps a
        // second click from deleting the same range again.
        if(selectionStart != selectionEnd){

          // replace the selected text
          String tempRightStr = "";
          tempRightStr = tempText.substring(0,selectionStart);
          tempText = tempRightStr + tempText.substring(selectionEnd);

          caretPosition = selectionStart;
          selectionStart = 0;
          selectionEnd = 0;

        }

       // insert the text at the cursor position
        tempText = new StringBuffer()
        .append(tempText.substring(0,caretPosition))
        .append(tempInsertedText)
        .append(tempText.substring(caretPosition)).toString();

        // update the field with the new expression
        focusedField.setText(tempText);

        // The caret moves past the inserted text so repeated clicks append in order. In the
        // example above it ends at 1 + 3 = 4.
        caretPosition = caretPosition + tempInsertedText.length();
        focusedField.setCaretPosition(caretPosition);

     }

   }

   // set field enabled state
   private static void setFieldEnabled(JTextField aField, boolean aEnabled) {

      // reset the data in the area
      if (aEnabled == true) {
         if (aField.getText().trim().length() == 0) {
            aField.setText("0.0");
         }
      }
      else {
         // Disabled fields are cleared. The validators skip non-editable fields, so their text is
         // never parsed.
         aField.setText("");
      }

      // update enable state
      aField.setEditable(aEnabled);
      aField.setEnabled(aEnabled);

   }

   // set data from model
   private final void populateFields() {

     // capture the page width
      pageWidth = UnitConverter.toInches(model.pageSetup.getPageFormat().getImageableWidth());

      // get the layout settings
      layoutSettings = new StripLayout();

      // set the width
      float tempStripWidth = model.getStripWidth();

      // set the height
      float tempStripHeight = model.getStripHeight();

      // set the width and height settings
      StripLayout.applyWidth(layoutSettings, tempStripWidth);
      StripLayout.applyHeight(layoutSettings, tempStripHeight);

      // clear the custom fields
      customHeightField.setText("");
      customWidthField.setText("");

      // deselect selections
      heightHalfButton.setSelected(false);
      heightThreeEighthsButton.setSelected(false);
      heightFiveEighthsButton.setSelected(false);
      heightThreeQuartersButton.setSelected(false);
      width11Button.setSelected(false);
      width14Button.setSelected(false);
      width15Button.setSelected(false);
      width18Button.setSelected(false);

      // select the correct height
      if (tempStripWidth == height3Eighths) {
         heightThreeEighthsButton.setSelected(true);
      }
      else if (tempStripWidth == height1Half) {
         heightHalfButton.setSelected(true);
      }
      else if (tempStripWidth == height5Eighths) {
         heightFiveEighthsButton.setSelected(true);
      }
      else if (tempStripWidth == height3Quarters) {
         heightThreeQuartersButton.setSelected(true);
      }
      else {
         customHeightButton.setSelected(true);
         customHeightField.setText(String.valueOf(tempStripWidth));
      }

      // update enable state
      setFieldEnabled(customHeightField, customHeightButton.isSelected());

      // select the correct width
      if (tempStripHeight == width11) {
         width11Button.setSelected(true);
      }
      else if (tempStripHeight == width14) {
         width14Button.setSelected(true);
      }
      else if (tempStripHeight == width15) {
         width15Button.setSelected(true);
      }
      else if (tempStripHeight == width18) {
         width18Button.setSelected(true);
      }
      else {
         customWidthButton.setSelected(true);
         customWidthField.setText(String.valueOf(tempStripHeight));
      }

      // update enable state
      setFieldEnabled(customWidthField, customWidthButton.isSelected());

      // set the header width
      double tempHeaderWidth = Math.min(maxHeaderWidth, Math.max(minHeaderWidth, NumberRounder.round(model.getScaledOffset(), 2)));
      headerWidthField.setText(String.valueOf(tempHeaderWidth));
      StripLayout.applyHeaderWidth(layoutSettings, tempHeaderWidth);

      // select the current orientation
      verticalButton.setSelected(false);
      horizontalButton.setSelected(false);
      if (model.getOrientation() == 0) {
         verticalButton.setSelected(true);
      }
      else {
         horizontalButton.setSelected(true);
      }
      StripLayout.applyOrientation(layoutSettings, model.getOrientation());

      // update enable state
      setFieldEnabled(headerWidthField, verticalButton.isSelected());

      // set whether the estimated time is displayed in banners
      StripLayout.applyDisplayEstTime(layoutSettings, model.isDisplayEstTime());
      displayEstTimeCheck.setSelected(model.isDisplayEstTime());

      // set the text area to the name
      nameField.setText(model.getName());
      StripLayout.applyName(layoutSettings, model.getName());

      // populate the font settings
      TextStyle[] tempStyles = model.getKeys().toArray(new TextStyle[0]);
      // The initial font map is filled from the model so that the fonts from forEachFont
      // compare against the current ones.
      for (int i = 0; i < tempStyles.length; i++)
         layoutSettings.onFontChanged(tempStyles[i], model.get(tempStyles[i]));

      // set the day break text area
      dayBreakTextField.setText(model.getFooterTemplate());
      StripLayout.applyDayBreakText(layoutSettings, model.getFooterTemplate());
   }

   @Override
   // declare set visible method
   public void setVisible(boolean aIsVisible) {

      // perform inherited method
      super.setVisible(aIsVisible);

   }

   @Override
   // declare adding notification method
   public void addNotify() {

      // get the dialog size
      Dimension tempDialogSize = getSize();

      // perform inherited method
      super.addNotify();

      // watch for recursive calls
      if (sizeAdjusted == true) {
         // nothing more to do
         return;
      }

      // set flag to reflect change
      sizeAdjusted = true;

      // get the frame insets
      Insets tempInsets = getInsets();

      // set total dialog size
      setSize(tempInsets.left + tempInsets.right + tempDialogSize.width, tempInsets.top + tempInsets.bottom + tempDialogSize.height);

   }

   // declare is custom width valid method
   private final boolean isCustomWidthValid() {

      // get the requested range
      boolean tempValid = true;
      String tempValue;

      // check if anything to do
      if (customWidthField.isEditable() == false) {
         // return result
         return tempValid;
      }

      // attempt to parse the result
      try {
         // access the requested value
         tempValue = customWidthField.getText().trim();

         // test for content
         if (tempValue.length() <= 0) {
            // test failed
            tempValid = false;
         }
         else {
            // test the value range
            float tempTestValue = Float.valueOf(tempValue);
            // The range is inclusive, from 0.1 to 24. "NaN" parses but fails the test, and
            // non-numeric text is caught as NumberFormatException.
            if (!((tempTestValue >= minCustomWidth) && (tempTestValue <= maxCustomWidth))) {
               // test failed
               tempValid = false;
            }
         }
      }
      // catch the exception
      catch (NumberFormatException aException) {
         // test failed
         tempValid = false;
      }

      // return the result
      return tempValid;

   }

   // declare is custom height valid method
   private final boolean isCustomHeightValid() {

     // get the requested range
      boolean tempValid = true;
      String tempValue;

      // check if anything to do
      if (customHeightField.isEditable() == false) {
         // return the result
         return tempValid;
      }

      // attempt to parse the result
      try {
         // access the requested value
         tempValue = customHeightField.getText().trim();

         // test for content
         if (tempValue.length() <= 0) {
            // test failed
            tempValid = false;
         }
         else {
            // test the value range
            float tempTestValue = Float.valueOf(tempValue);
            // The range is inclusive, from 0.1 to 24, with the same handling of "NaN" and
            // non-numeric text as the width check.
            if (!((tempTestValue >= minCustomHeight) && (tempTestValue <= maxCustomHeight))) {
               // test failed
               tempValid = false;
            }
         }
      }
      // catch the exception
      catch (NumberFormatException aException) {
         // test failed
         tempValid = false;
      }

      // return the result
      return tempValid;

   }

   // declare is header width valid method
   private final boolean isHeaderWidthValid() {

     // get the requested range
      boolean tempValid = true;
      String tempValue;
      float tempTestValue;

      // check if anything to do
      if (headerWidthField.isEditable() == false) {
         // return result
         return tempValid;
      }

      // attempt to parse the result
      try {
         // access the requested value
         tempValue = headerWidthField.getText().trim();

         // test for content
         if (tempValue.length() <= 0) {
            // test failed
            tempValid = false;
         }
         else {
            // test the value range
            tempTestValue = Float.valueOf(tempValue);
            // The upper bound is the imageable page width in inches, not maxHeaderWidth. A "NaN"
            // entry parses without error but fails both comparisons, so it is rejected.
            if (!((tempTestValue >= minHeaderWidth) && (tempTestValue <= pageWidth))) {
               // test failed
               tempValid = false;
            }
         }
      }
      // catch the exception
      catch (NumberFormatException aException) {
         // test failed
         tempValid = false;
      }

      // return the result
      return tempValid;

   }

   // declare show custom height error method
   private static void showCustomHeightError() {

      // report an error
      showRangeError("Custom Height", minCustomHeight , maxCustomHeight);

   }

   // declare show custom width error method
   private static void showCustomWidthError() {

      // report an error
      showRangeError("Custom Width", minCustomWidth , maxCustomWidth);

   }

   // declare show header width error method
   private final void showHeaderWidthError() {

      // report an error
      showRangeError("Header Width", minHeaderWidth , (float)pageWidth);

   }

   // declare show range error method
   private static void showRangeError(String aString, float aMin, float aMax) {

      // report an error
      LogHelper.error("Invalid value for " + aString + ".\n"
                                           + "The value must be in the following range:\n" + aMin + "\" to " + aMax + "\"", "Strip Layout Settings");

   }

   // declare validate input method
   private final boolean validateInput() {

      // verify that the name does not already exist
      String tempNewName = nameField.getText().trim();

      // look for an empty name
      if (tempNewName.length() == 0) {
         LogHelper.warn("No strip layout name specified.\n"
                                                                              + "Please re-enter.", "Rename Error");
         return false;
      }

      // A name equal to the current or original name, ignoring case, is accepted even though it
      // already exists in the document. Only a new name that collides with another design is
      // rejected.
      if ((StripLayout.readName(layoutSettings).trim().equalsIgnoreCase(tempNewName) == false)
       && (originalName.equalsIgnoreCase(tempNewName) == false)
       && (SchedulerApp.getDocument().getStripDesigns().containsNameIgnoreCase(tempNewName) == true)) {
         LogHelper.warn("Duplicate strip layout name specified.\n"
                                                                              + "Please re-enter.", "Rename Error");
         return false;
      }

      // test the custom width
      if (customWidthButton.isSelected() == true) {
         if (isCustomWidthValid() == false) {
            // report an error
            showCustomWidthError();
            return false;
         }
      }

      // test the custom height
      if (customHeightButton.isSelected() == true) {
         if (isCustomHeightValid() == false) {
            // report an error
            showCustomHeightError();
            return false;
         }
      }

      // title offset cannot be greater than page width
      if (isHeaderWidthValid() == false) {
         // report an error
         showHeaderWidthError();
         return false;
      }

      // all tests passed
      return true;

   }

   // declare has settings changed method
   private final boolean updateEditedSettings() {

     // declare the result
      boolean tempSettingsChanged = true;

      // make a copy of the layout settings
      try {
         // clone the settings
         editedSettings = (StripLayout)layoutSettings.clone();
      }
      catch (CloneNotSupportedException aException) {
         // instead use the original itself
         editedSettings = layoutSettings;
      }

      // set the name
      StripLayout.applyName(editedSettings, nameField.getText().trim());

      // set the orientation in use
      StripLayout.applyOrientation(editedSettings, verticalButton.isSelected() ? 0 : 1);

      // set whether the estimated time is displayed
      StripLayout.applyDisplayEstTime(editedSettings, displayEstTimeCheck.isSelected());

      // set the day break text area
      StripLayout.applyDayBreakText(editedSettings, dayBreakTextField.getText().trim());

      // set the width
      float tempWidth = StripLayout.readHeight(layoutSettings);
      if (width11Button.isSelected() == true) {
         tempWidth = width11;
      }
      else if (width14Button.isSelected() == true) {
         tempWidth = width14;
      }
      else if (width15Button.isSelected() == true) {
         tempWidth = width15;
      }
      else if (width18Button.isSelected() == true) {
         tempWidth = width18;
      }
      else if (customWidthButton.isSelected()) {
         tempWidth = Float.valueOf(customWidthField.getText().trim()).floatValue();
      }
      StripLayout.applyHeight(editedSettings, tempWidth);

      // set the height
      float tempHeight = StripLayout.readWidth(layoutSettings);
      if (heightThreeEighthsButton.isSelected()) {
         tempHeight = height3Eighths;
      }
      else if (heightHalfButton.isSelected()) {
         tempHeight = height1Half;
      }
      else if (heightFiveEighthsButton.isSelected()) {
         tempHeight = height5Eighths;
      }
      else if (heightThreeQuartersButton.isSelected()) {
         tempHeight = height3Quarters;
      }
      else if (customHeightButton.isSelected()) {
         tempHeight = Float.valueOf(customHeightField.getText().trim()).floatValue();
      }
      StripLayout.applyWidth(editedSettings, tempHeight);

      // set the header width
      if (headerWidthField.isEditable() == false) {
         StripLayout.applyHeaderWidth(editedSettings, minHeaderWidth);
      } else {
         StripLayout.applyHeaderWidth(editedSettings, Float.parseFloat(headerWidthField.getText().trim()));
      }

      //Set the fonts
      forEachFont(editedSettings);

      // check for changes
      if (editedSettings.equals(layoutSettings) == true) {

         // set changed state
         tempSettingsChanged = false;
      }

      // return the test result
      return tempSettingsChanged;

   }

   // declare commit settings method
   private final void commitSettings() {

     // transfer the name
     model.setName(StripLayout.readName(editedSettings));

     // transfer orientation value
     model.setOrientation(StripLayout.readOrientation(editedSettings));

     // transfer the display estimated time value
     model.setDisplayEstTime(StripLayout.readDisplayEstTime(editedSettings));

     //set the strip width and height
     model.setStripSize (StripLayout.readWidth(editedSettings), StripLayout.readHeight(editedSettings));

     //move the items if header offset is changed.
     double tempHeaderOffset = model.getScaledOffset();
     double tempNewOffset = StripLayout.readHeaderWidth(editedSettings);

     //Apply the header offset
     model.setOffset((float)tempNewOffset);

     //Shift the items in the data model
     double tempPointDiff = UnitConverter.toPoints(tempNewOffset - tempHeaderOffset);
     model.shiftItems(tempPointDiff);

     //Applies Fonts
     editedSettings.writeTo(model);

     //transfer the day break text value
     model.setFooterTemplate(StripLayout.readDayBreakText(editedSettings));

   }

   // declare set original name method
   public void setOriginalName(String aOriginalName) {
      originalName = aOriginalName;
   }

   class TokenInsertListener implements ActionListener
   {
     public TokenInsertListener() {
     }

     public void actionPerformed(ActionEvent aEvent) {

      Object tempSource = aEvent.getSource();

      if(tempSource == getTokenButton1(StripLayoutSettingsDialog.this)){
        insertToken(aEvent, ScriptElement.FIRST_DAY_BREAK_TOKEN);}
      else if(tempSource == getTokenButton2(StripLayoutSettingsDialog.this)){
        insertToken(aEvent, ScriptElement.SECOND_DAY_BREAK_TOKEN);}
      else if(tempSource == getTokenButton3(StripLayoutSettingsDialog.this)){
        insertToken(aEvent, ScriptElement.THIRD_DAY_BREAK_TOKEN);}
      else if(tempSource == getTokenButton4(StripLayoutSettingsDialog.this)){
        insertToken(aEvent, ScriptElement.FOURTH_DAY_BREAK_TOKEN);}
      else if(tempSource == getTokenButton5(StripLayoutSettingsDialog.this)){
        insertToken(aEvent, ScriptElement.FIFTH_DAY_BREAK_TOKEN);}
     }
   }

   class TextFieldFocusHandler extends FocusAdapter
   {
     public TextFieldFocusHandler() {
     }

     /**
      * Focus is recorded when it is lost, not gained, because clicking a token button takes focus
      * away from the text field. The caret and selection captured here are what insertToken later
      * uses.
      */
     public void focusLost(FocusEvent aEvent) {

       StripLayoutSettingsDialog.setFocusedField(StripLayoutSettingsDialog.this, null);

       Object tempSource = aEvent.getSource();

       // Only fields registered in focusableFields become the token target. Focus leaving any
       // other component clears the target, and the zeroed selection stops a stale range from
       // being replaced.
       if(getFocusableFields(StripLayoutSettingsDialog.this).contains(tempSource)){

         StripLayoutSettingsDialog.setFocusedField(StripLayoutSettingsDialog.this, (JTextField) tempSource);
         setCaretPosition(StripLayoutSettingsDialog.this, getFocusedField(StripLayoutSettingsDialog.this).getCaretPosition());
         setSelectionStart(StripLayoutSettingsDialog.this, getFocusedField(StripLayoutSettingsDialog.this).getSelectionStart());
         setSelectionEnd(StripLayoutSettingsDialog.this, getFocusedField(StripLayoutSettingsDialog.this).getSelectionEnd());

         // expand the text
         PlaceholderExpander tempExpander = new PlaceholderExpander();
         // The expanded text is written back into the field, so the field shows the expanded form
         // after focus leaves it.
         String tempDisplayText = tempExpander.expandBasic(getFocusedField(StripLayoutSettingsDialog.this).getText());

         // update the display text
         getFocusedField(StripLayoutSettingsDialog.this).setText(tempDisplayText);
       }
       else{
         setSelectionStart(StripLayoutSettingsDialog.this, 0);
         setSelectionEnd(StripLayoutSettingsDialog.this, 0);
       }
     }
   }

   public int getDialogResult() {

      // return the result
      return dialogResult;

   }

   // declare close dialog method
   public void closeDialog() {
      saveWindowState();
      dispose();
   }
   
   private static final class StripLayout extends FontChooserPanel.FontCallback implements Cloneable {

      // declare attributes
      private float width;
      private float height;
      private double headerWidth;
      private int orientation;
      private boolean displayEstTime;
      private String name;
      private String dayBreakText;

      // created a map of strip fonts
      private StyleFontMap fontSettings = new StyleFontMap();

      // declare clone method
      public Object clone()
         throws CloneNotSupportedException {
         // super.clone copies the primitive fields and shares the immutable Strings. Only the font
         // map needs its own copy.
         StripLayout temp = (StripLayout)super.clone();
         temp.fontSettings = (StyleFontMap) fontSettings.clone();
         return temp;
      }

      // declare equality comparison method
      public boolean equals(Object aObject) {

         // assume failure
         boolean tempResult = false;

         // compare class of object
         if ((aObject != null) && (getClass() == aObject.getClass())) {

            // cast object for comparison
            StripLayout temp = (StripLayout)aObject;

            // check if same object
            if (this == temp) {
               tempResult = true;
            }
            // check for same state
            else if ((width == temp.width)
             && (height == temp.height)
             && (headerWidth == temp.headerWidth)
             && (orientation == temp.orientation)
             && (displayEstTime == temp.displayEstTime)
             && (dayBreakText.equals(temp.dayBreakText))
             && (fontSettings.equals(temp.fontSettings))
             && (name.equals(temp.name))) {
               tempResult = true;
            }

         }

         return tempResult;

      }


      public FontSetting getFontSetting(TextStyle aStyle) {

         return fontSettings.get(aStyle);

      }

      private final double getHeaderWidth() {
         return headerWidth;
      }
      private final float getHeight() {
         return height;
      }
      private final String getName() {
         return name;
      }
      private final String getDayBreakText() {
         return dayBreakText;
      }
      private final int getOrientation() {
         return orientation;
      }
      private final boolean isDisplayEstTime() {
         return displayEstTime;
      }

      private final float getWidth() {
         return width;
      }

      /**
       * The fractional parts are truncated, so 0.375 and 0.5 hash alike. This stays consistent
       * with equals, which compares those fields exactly. The day break text and estimated-time
       * flag are left out of the hash.
       */
      public int hashCode() {
         int tempResult = 17;
         tempResult = 17 * tempResult + (int)width;
         tempResult = 17 * tempResult + (int)height;
         tempResult = 17 * tempResult + (int)headerWidth;
         tempResult = 17 * tempResult + orientation;
         tempResult = 17 * tempResult + name.hashCode();
         tempResult = 17 * tempResult + fontSettings.hashCode();
         return tempResult;
      }

      @Override
      public void onFontChanged(TextStyle aStyle, FontSetting aFontSetting){

         fontSettings.put(aStyle, aFontSetting);

      }

      private final void setHeaderWidth(double headerWidth) {
         this.headerWidth = headerWidth;
      }
      private final void setHeight(float height) {
         this.height = height;
      }

      private final void setName(String name) {
         this.name = name;
      }

      public void writeTo(ViewSettings aViewSettings) {
         aViewSettings.putAll(fontSettings);
      }

      private final void setDayBreakText(String dayBreakText) {
         this.dayBreakText = dayBreakText;
      }

      private final void setOrientation(int orientation) {
         this.orientation = orientation;
      }

      private final void setDisplayEstTime(boolean displayTime) {
         this.displayEstTime = displayTime;
      }

      private final void setWidth(float width) {
         this.width = width;
      }

      public static void applyWidth(StripLayout aSettings, float aValue) {
         aSettings.setWidth(aValue);
      }

      public static void applyHeight(StripLayout aSettings, float aValue) {
         aSettings.setHeight(aValue);
      }

      public static void applyHeaderWidth(StripLayout aSettings, double aValue) {
         aSettings.setHeaderWidth(aValue);
      }

      public static void applyOrientation(StripLayout aSettings, int aValue) {
         aSettings.setOrientation(aValue);
      }

      public static void applyDisplayEstTime(StripLayout aSettings, boolean aValue) {
         aSettings.setDisplayEstTime(aValue);
      }

      public static void applyName(StripLayout aSettings, String aValue) {
         aSettings.setName(aValue);
      }

      public static void applyDayBreakText(StripLayout aSettings, String aValue) {
         aSettings.setDayBreakText(aValue);
      }

      public static String readName(StripLayout aSettings) {
         return aSettings.getName();
      }

      public static float readHeight(StripLayout aSettings) {
         return aSettings.getHeight();
      }

      public static float readWidth(StripLayout aSettings) {
         return aSettings.getWidth();
      }

      public static int readOrientation(StripLayout aSettings) {
         return aSettings.getOrientation();
      }

      public static boolean readDisplayEstTime(StripLayout aSettings) {
         return aSettings.isDisplayEstTime();
      }

      public static double readHeaderWidth(StripLayout aSettings) {
         return aSettings.getHeaderWidth();
      }

      public static String readDayBreakText(StripLayout aSettings) {
         return aSettings.getDayBreakText();
      }

   }

   /**
    * @return Returns the headerWidthField.
    */
   public static JTextField getHeaderWidthField(StripLayoutSettingsDialog anInstance) {
      return anInstance.headerWidthField;
   }
   /**
    * @return Returns the verticalButton.
    */
   public static JRadioButton getVerticalButton(StripLayoutSettingsDialog anInstance) {
      return anInstance.verticalButton;
   }
   /**
    * @param aField
    * @param aEnabled
    */
   public static void setFieldEnabledState(JTextField aField, boolean aEnabled) {
      setFieldEnabled(aField, aEnabled);
   }
   /**
    * @return Returns the customWidthField.
    */
   public static JTextField getCustomWidthField(StripLayoutSettingsDialog anInstance) {
      return anInstance.customWidthField;
   }
   /**
    * @return Returns the customWidthButton.
    */
   public static JRadioButton getCustomWidthButton(StripLayoutSettingsDialog anInstance) {
      return anInstance.customWidthButton;
   }
   /**
    * @return Returns the customHeightField.
    */
   public static JTextField getCustomHeightField(StripLayoutSettingsDialog anInstance) {
      return anInstance.customHeightField;
   }
   /**
    * @return Returns the customHeightButton.
    */
   public static JRadioButton getCustomHeightButton(StripLayoutSettingsDialog anInstance) {
      return anInstance.customHeightButton;
   }
   /**
    * @return whether the input is valid
    */
   public static boolean isInputValid(StripLayoutSettingsDialog anInstance) {
      return anInstance.validateInput();
   }
   /**
    * @return whether the settings changed
    */
   public static boolean hasSettingsChanged(StripLayoutSettingsDialog anInstance) {
      return anInstance.updateEditedSettings();
   }
   /**
    * @param newValue
    */
   public static int setDialogResult(StripLayoutSettingsDialog anInstance, int newValue) {
      return anInstance.dialogResult = newValue;
   }
   public static void commitSettingsOf(StripLayoutSettingsDialog anInstance) {
      anInstance.commitSettings();
   }
   /**
    * @return Returns the tokenButton1.
    */
   public static JButton getTokenButton1(StripLayoutSettingsDialog anInstance) {
      return anInstance.tokenButton1;
   }
   /**
    * @return Returns the tokenButton2.
    */
   public static JButton getTokenButton2(StripLayoutSettingsDialog anInstance) {
      return anInstance.tokenButton2;
   }
   /**
    * @return Returns the tokenButton3.
    */
   public static JButton getTokenButton3(StripLayoutSettingsDialog anInstance) {
      return anInstance.tokenButton3;
   }
   /**
    * @return Returns the tokenButton4.
    */
   public static JButton getTokenButton4(StripLayoutSettingsDialog anInstance) {
      return anInstance.tokenButton4;
   }
   /**
    * @return Returns the tokenButton5.
    */
   public static JButton getTokenButton5(StripLayoutSettingsDialog anInstance) {
      return anInstance.tokenButton5;
   }
   /**
    * @param newValue
    */
   public static JTextField setFocusedField(StripLayoutSettingsDialog anInstance, JTextField newValue) {
      return anInstance.focusedField = newValue;
   }
   /**
    * @return Returns the focusableFields.
    */
   public static ArrayList getFocusableFields(StripLayoutSettingsDialog anInstance) {
      return anInstance.focusableFields;
   }
   /**
    * @param newValue
    */
   public static int setCaretPosition(StripLayoutSettingsDialog anInstance, int newValue) {
      return anInstance.caretPosition = newValue;
   }
   /**
    * @return Returns the focusedField.
    */
   public static JTextField getFocusedField(StripLayoutSettingsDialog anInstance) {
      return anInstance.focusedField;
   }
   /**
    * @param newValue
    */
   public static int setSelectionStart(StripLayoutSettingsDialog anInstance, int newValue) {
      return anInstance.selectionStart = newValue;
   }
   /**
    * @param newValue
    */
   public static int setSelectionEnd(StripLayoutSettingsDialog anInstance, int newValue) {
      return anInstance.selectionEnd = newValue;
   }
}
