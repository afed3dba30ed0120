/*
 * Modal, fixed-size editor for schedule colors and for the Int/Ext and Day/Night category names,
 * laid out with absolute bounds on a null-layout panel. The constructor copies the document's
 * ColorSettings into a working copy that the color grid, palette and strips panel share, and these
 * three notify each other through property change events. The twelve name fields per category are
 * filled from that copy. OK validates both name lists, writes the names into the document's
 * element store, copies the working settings back over the document's, marks the document modified
 * and closes. Cancel or the close box only disposes, so the copy is dropped.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ColorSettingsDialog extends FocusTrackingDialog
{
  public ColorSettingsDialog()
  {
    initComponents();
  }

  private final int margin = 12;

  private final int padding = 12;

  private final int rowGap = 16;

  /**
   * Set by initDefaults and read by initBounds for the divider and button positions and by
   * initWindow for setSize, so initDefaults must run before both.
   */
  private int dialogWidth;

  private int dialogHeight;

  private String title;

  private Font font = SwingUtils.getFont("TextField",9);

  private JPanel panel;

  private LimitedLengthDocument document;

  /**
   * Fixed name of the last slot in each category; that slot's field is disabled, and validation
   * rejects this name in any other slot.
   */
  private String builtInName;

  private String duplicateNameMessage;

  private String builtInNameMessage;

  private static final int sectionGap = 2;

  private static final int rowSpacing = 6;

  private Rectangle intExtFieldBounds;

  private Rectangle dayNightFieldBounds;

  private Rectangle colorGridBounds;

  private Rectangle paletteBounds;

  private Rectangle stripsBounds;

  private Rectangle dividerBounds;

  private Rectangle okButtonBounds;

  private Rectangle cancelButtonBounds;

  /**
   * Twelve LimitedTextField objects in left-to-right order; list index i is saved as the name of
   * the element whose value is i. The list is raw, so entries are cast back to JTextField when
   * read.
   */
  private ArrayList intExtFields;

  /**
   * Twelve fields in top-to-bottom order, indexed the same way as intExtFields.
   */
  private ArrayList dayNightFields;

  /**
   * Guards addNotify so the inset growth is applied once, even if the window's peer is created
   * again.
   */
  private boolean sizeAdjusted = false;
  private JRadioButton textRadio = null;
  private JRadioButton backgroundRadio = null;
  private ColorSettings colorSettings = null;
  private ColorGrid colorGrid = null;
  private ColorPalette2 colorPalette = null;
  private ColorStripsPanel stripsPanel = null;
  private JButton okButton = null;
  private JButton cancelButton = null;

  /**
   * Set up color changing for all components
   **/
  private final void initPropertyChangeListeners()
  {
  
  // Runs last in initComponents, after createColorSettings built all three components; if that
  // creation failed they are null and the exception is only traced. A palette press reaches both
  // the grid and the strips panel, and a click in the grid or in the strips panel is sent to the
  // other.
  try
  {
    // Color Palette Event Listeners
    colorPalette.addPropertyChangeListener(colorGrid); // Catch Color Palette Mouse Clicks
    colorPalette.addPropertyChangeListener(stripsPanel); // Catch Color Palette Mouse Clicks
  
    // Color Grid Event Listeners
    colorGrid.addPropertyChangeListener(stripsPanel); // Catch Color Grid Mouse Clicks

    // Color Strips Panel Event Listener
    stripsPanel.addPropertyChangeListener(colorGrid); // Catch Color Strips Panel Mouse Clicks
  }
  catch (Exception ex)
  {
    TraceLog.trace("Error in initializing Property Change Listeners!");    
  }
  
  }
  
  /**
   * One BackgroundItemListener watches only the background radio, while one shared
   * ButtonActionListener serves both radios and both buttons and dispatches on the event source.
   */
  private final void initActionListeners()
  {
    try
    {
      // Radio Listener
      BackgroundItemListener itemListener = new BackgroundItemListener();
      backgroundRadio.addItemListener(itemListener);  
      
      ButtonActionListener buttonListener = new ButtonActionListener();
      
      backgroundRadio.addActionListener(buttonListener);
      textRadio.addActionListener(buttonListener);
      
      // OK/Cancel Listener
      okButton.addActionListener(buttonListener);
      cancelButton.addActionListener(buttonListener);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Action Listeners!");    
    }
  }

  /**
   * Gives every name field in both lists the same listener so its caret returns to the start on
   * focus loss; null entries are skipped.
   */
  private final void registerFocusListeners()
  {
    try
    {
      FieldFocusListener focusListener = new FieldFocusListener();
    
      JTextField intExtField = null;
      JTextField dayNightField = null;
    
      for (int i = 0; i < intExtFields.size(); ++i)
      {
        intExtField = (JTextField)intExtFields.get(i);
        if (intExtField != null)
          intExtField.addFocusListener(focusListener);
      }
    
      for (int i = 0; i < dayNightFields.size(); ++i)
      {
        dayNightField = (JTextField)dayNightFields.get(i);
        if (dayNightField != null)
          dayNightField.addFocusListener(focusListener);
      }
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing focus Listeners!");      
    }
  }

  /**
   * Decides which list the field belongs to by membership, checking the Day/Night list first, then
   * resets the caret so a long name shows its beginning.
   */
  class FieldFocusListener
      extends FocusAdapter
  {

    @Override
    public void focusLost(FocusEvent event)
    {
      Object what = event.getSource();
      if (getDayNightFields(ColorSettingsDialog.this).contains(what))
      {
        int at = getDayNightFields(ColorSettingsDialog.this).indexOf(what);
        resetDayNightCaret(at,(JTextField)what);
      }
      else if (getIntExtFields(ColorSettingsDialog.this).contains(what))
      {
        int at = getDayNightFields(ColorSettingsDialog.this).indexOf(what);
        resetCaretFor(ColorSettingsDialog.this,at,(JTextField)what);
      }
    }

  }

  /**
   * Moves the caret to position 0 only when no text is selected, so a selection the user made is
   * kept.
   */
  public final void resetDayNightCaret(int row,JTextField field)
  {
    if (field.getSelectedText() == null)
      field.setCaretPosition(0);
  }

  private final void resetIntExtCaret(int row,JTextField field)
  {
    if (field.getSelectedText() == null)
      field.setCaretPosition(0);
  }

  /**
   * With the default bounds the line spans the width at y=440, between the strips panel and the
   * OK/Cancel buttons.
   */
  private final void addDividerLine()
  {
    try
    {
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setBounds(dividerBounds);
      panel.add(separator);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing divider line");      
    }
  }

  /**
   * With the default bounds Cancel sits at (561,451) and OK 89 px to its left at (472,451). Making
   * OK the root pane's default button lets Enter trigger it.
   */
  private final void addOkCancelButtons()
  {
    try
    {
      // Add OK & Cancel Buttons
      okButton = new JButton();
      okButton.setText("OK");
      okButton.setActionCommand("OK");
      okButton.setBounds(okButtonBounds);
      panel.add(okButton);
    
      cancelButton = new JButton();
      cancelButton.setText("Cancel");
      cancelButton.setActionCommand("Cancel");
      cancelButton.setBounds(cancelButtonBounds);
      panel.add(cancelButton);
    
      getRootPane().setDefaultButton(okButton);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing OK/Cancel Buttons!");      
    }
  }

  /**
   * Must run after addColorPalette, since it reads the palette's position. The label is centred on
   * the palette's preferred width, not its bounds width: with a preferred width of 253 at x=392
   * and a 200-wide label it lands at x=392+126-100=418, just below the palette's preferred height.
   */
  private final void addPaletteHint()
  {
    try
    {
      // Aside text
      JLabel asideText = new JLabel();
      asideText.setText("Double click anywhere on palette for custom colors");
      panel.add(asideText);

      Dimension inLabelSize = asideText.getPreferredSize();
      Dimension inPaletteSize = colorPalette.getPreferredSize();

      // Exactly below and at center of the Color Palette
      asideText.setBounds(new Rectangle(
          colorPalette.getX() + (inPaletteSize.width / 2) - (inLabelSize.width / 2), colorPalette.getY() +
          inPaletteSize.height,// Below
          inLabelSize.width,
          inLabelSize.height + inPaletteSize.height / 2));  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing label!");
    }
  }

  /**
   * Seeds each strip cell from the working settings, taking the cell color from the text color and
   * the border color from the strip color, for the selected, day-break and banner strips.
   */
  private final void addStrips()
  {
    try
    {
      stripsPanel.setBounds(stripsBounds);
      panel.add(stripsPanel);
      stripsPanel.setCellColor(ColorStripsPanel.SELECTED,colorSettings.getHiliteTextColor());

      stripsPanel.setCellBorderColor(ColorStripsPanel.SELECTED,colorSettings.getHiliteColor());

      stripsPanel.setCellColor(ColorStripsPanel.DAY_BREAK,colorSettings.getDayStripsTextColor());

      stripsPanel.setCellBorderColor(ColorStripsPanel.DAY_BREAK,colorSettings.getDayStripsColor());

      stripsPanel.setCellColor(ColorStripsPanel.BANNER,colorSettings.getBannerTextColor());

      stripsPanel.setCellBorderColor(ColorStripsPanel.BANNER,colorSettings.getBannerColor());
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Strips Panel!");
    }    
  }

  /**
   * Placed at (80,45), 565×300 by default, under the Int/Ext row and to the right of the Day/Night
   * column.
   */
  private final void addColorGrid()
  {
    try
    {
      colorGrid.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      panel.add(colorGrid);
      colorGrid.setBounds(colorGridBounds);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Color Grid!");      
    }
  }

  /**
   * Forwards item state changes of the background radio only; other sources are ignored.
   */
  class BackgroundItemListener
      implements ItemListener
  {

    public void itemStateChanged(ItemEvent event)
    {
      Object select = event.getSource();
      if (select == getBackgroundRadio(ColorSettingsDialog.this))
        onBackgroundRadioChanged(event);
    }

  }

  /**
   * Compares the source by identity with each control, read through the static accessors, so one
   * instance can serve all four.
   */
  class ButtonActionListener
      implements ActionListener
  {

    public void actionPerformed(ActionEvent event)
    {
      Object what = event.getSource();
      if (what == getBackgroundRadio(ColorSettingsDialog.this))
        onBackgroundSelected(event);
      else if (what == getTextRadio(ColorSettingsDialog.this))
        onTextSelected(event);
      else if (what == getOkButton(ColorSettingsDialog.this))
        onOkClicked(event);
      else if (what == getCancelButton(ColorSettingsDialog.this))
        onCancelClicked(event);
    }

  }

  /**
   * Labels come from the working copy made in createColorSettings, one per field index, and the
   * caret is set to 0 so the start of each label is visible. The last field is then disabled
   * because it holds the built-in name.
   */
  private final void populateDayNightFields()
  {
    try
    {
      JTextField field = null;
    
      for (int i = 0; i < dayNightFields.size(); ++i)
      {
        field = (JTextField)dayNightFields.get(i);
        if (field != null)
        {
          field.setText(colorSettings.getDnLabel(i));
          field.setCaretPosition(0);
        }
      }
    
      setLastFieldReadOnly(dayNightFields);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Day/Night fields!");
    }
  }

  /**
   * Disables only the last entry; an empty list makes get(-1) throw, which is traced.
   */
  private final void setLastFieldReadOnly(ArrayList fields)
  {
    try
    {
      JTextField field = (JTextField)fields.get(fields.size() - 1);
      if (field != null)
        field.setEnabled(false);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in setting Readonly fields!");
    }
  }

  /**
   * Same steps as populateDayNightFields, filling the Int/Ext row from getIeLabel.
   */
  private final void populateIntExtFields()
  {
    try
    {
      JTextField field = null;
    
      for (int i = 0; i < intExtFields.size(); ++i)
      {
        field = (JTextField)intExtFields.get(i);
        if (field != null)
        {
          field.setText(colorSettings.getIeLabel(i));
          field.setCaretPosition(0);
        }
      }
    
      setLastFieldReadOnly(intExtFields);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Int/Ext controls!");
    }  
  }

  /**
   * Builds twelve fields stacked downward from (30,45), each 44×18 and 24 px apart (18 high plus
   * rowSpacing 6), so the last starts at y=309; each accepts at most 16 characters.
   */
  private final void createDayNightFields()
  {
    try
    {
      dayNightFields = new ArrayList();
	
      int x = dayNightFieldBounds.x;
      int y = dayNightFieldBounds.y;
      int fieldWidth = dayNightFieldBounds.width;
      int fieldHeight = dayNightFieldBounds.height;
	
      for (int i = 0; i < 12; ++i)
      {
        LimitedTextField textInput = new LimitedTextField();
        textInput.setMaxLength(16);// 16 Chars
        panel.add(textInput);
        textInput.setFont(font);
        textInput.setBounds(x,y,fieldWidth,fieldHeight);
        dayNightFields.add(textInput);
        y += fieldHeight + rowSpacing;	
      }  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in creating Day/Night Controls!");
    }
  }

  /**
   * Builds twelve fields left to right from (80,20), each 44 px wide and 46 px apart (width plus
   * sectionGap 2), so the last spans x=586 to 630, inside the grid's right edge at 645.
   */
  private final void createIntExtFields()
  {
    try
    {
      intExtFields = new ArrayList();
	
      int x = intExtFieldBounds.x;
      int y = intExtFieldBounds.y;
      int fieldWidth = intExtFieldBounds.width;
      int fieldHeight = intExtFieldBounds.height;
	
      for (int i = 0; i < 12; ++i)
      {
        LimitedTextField textInput = new LimitedTextField();
        textInput.setMaxLength(16);
        panel.add(textInput);
        textInput.setFont(font);
        textInput.setBounds(x,y,fieldWidth,fieldHeight);
        intExtFields.add(textInput);
        x += fieldWidth + sectionGap;
      }  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in creating Int/Ext fields!");
    }
  }

  /**
   * Depends on addColorPalette having set the palette bounds: both radios sit at x=200, level with
   * the palette top (y=350 by default), Background above Text and both as wide as the wider label.
   * Background starts selected, matching the strips panel's initial BANNER target, and the
   * ButtonGroup keeps only one selected.
   */
  private final void createRadioButtons()
  {
    try
    {
      textRadio = new JRadioButton();
      backgroundRadio = new JRadioButton();
    
      textRadio.setText("Text");
      textRadio.setActionCommand("Text");
      panel.add(textRadio);
    
      backgroundRadio.setText("Background");
      backgroundRadio.setActionCommand("Background");
      backgroundRadio.setSelected(true);
      panel.add(backgroundRadio);
    
      int radioX = 200;
      Rectangle radioBounds = colorPalette.getBounds();
      Dimension rbSize1 = textRadio.getPreferredSize();
      Dimension rbSize2 = backgroundRadio.getPreferredSize();
    
      int maxRBWidth = Math.max(rbSize1.width,rbSize2.width);
      int textX = 21;
		
      Rectangle bgRadioBounds = new Rectangle(radioX,radioBounds.y,maxRBWidth,rbSize2.height);
      Rectangle textRadioBounds = new Rectangle(radioX,bgRadioBounds.y + bgRadioBounds.height,maxRBWidth,rbSize1.height);
    
      textRadio.setBounds(textRadioBounds);
      backgroundRadio.setBounds(bgRadioBounds);
    
      ButtonGroup bgRadio = new ButtonGroup();
      bgRadio.add(backgroundRadio);
      bgRadio.add(textRadio);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Background and Foreground controls!");
    }
  }

  private final void addColorPalette()
  {
    try
    {
      colorPalette.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
      panel.add(colorPalette);
      colorPalette.setBounds(paletteBounds);
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Color Palette!");
    }
  }

  /**
   * Works on a copy, so grid, palette and strips edits touch only colorSettings until OK copies it
   * back in saveColorSettings; Cancel skips that copy-back. If this step fails, the three
   * components stay null and each later step traces its own error.
   */
  private final void createColorSettings()
  {
    try
    {
      ColorSettings actualRef = SchedulerApp.getDocument().getColorSettings();
	
      // Settings Copied from the Data Object
      colorSettings = new ColorSettings();
      actualRef.copyTo(colorSettings);
	
      colorGrid = new ColorGrid(colorSettings);
      colorPalette = new ColorPalette2(colorSettings);
      stripsPanel = new ColorStripsPanel(colorSettings);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Color Settings Data Object!");    
    }
  }

  /**
   * The dialog size must be set here, before initBounds uses it for the divider and button
   * positions.
   */
  private final void initDefaults()
  {
    try
    {
      dialogWidth = 670;
      dialogHeight = 485;
    
      title = MessageResources.translate("MENU_DESIGN_INT_EXT_COLORS");
    
      builtInName = "Other";
      duplicateNameMessage = "Int/Ext and Day/Night names must be unique. Please adjust the names so that there are\n " +
          "no duplicate Int/Ext names and no duplicate Day/Night names";
      builtInNameMessage = "Int/Ext and Day/Night names should not be set to \"" + builtInName +
          "\"\nthat is built-in name";  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing default Values!");      
    }
  }

  /**
   * All positions derive from a few constants; the grid is anchored at (80,45) so the Int/Ext row
   * sits above it and the Day/Night column to its left.
   */
  private final void initBounds()
  {
    try
    {
      int fieldWidth = 44;
      int fieldHeight = 18;
	
      int x = 80;
      int y = 20;
      int textInputX = 30;
      int textInputY = y + 25;
      int colorGridX = 200;
      int colorGridWidth = 565;
      int colorGridHeight = 300;
      int paletteWidth = 255 - 2;
      int paletteHeight = 39;
      int stripsWidth = 90;
      int stripsHeight = 80;
      int okb_cancelX = 270;
      int okb_cancelY = 19;
      int okb_cancelWidth = 84;
      int okb_cancelHeight = 24;
      int okb_cancelSpacing = 5;
      int okb_cancelGap = 10;
	
      intExtFieldBounds = new Rectangle(x,y,fieldWidth,fieldHeight);
      dayNightFieldBounds = new Rectangle(textInputX,textInputY,fieldWidth,fieldHeight);
      colorGridBounds = new Rectangle(x,textInputY,colorGridWidth,colorGridHeight);
      // Right-aligns the palette with the grid and puts it 5 px below: x=80+565-253=392,
      // y=45+300+5=350.
      paletteBounds = new Rectangle(colorGridBounds.x + colorGridBounds.width - paletteWidth,colorGridBounds.y +
          colorGridBounds.height + 5,paletteWidth,paletteHeight);
      stripsBounds = new Rectangle(textInputX,paletteBounds.y,stripsWidth,stripsHeight);
      // Requires dialogWidth from initDefaults; with the defaults it is 669 wide at
      // y=350+80+10=440.
      dividerBounds = new Rectangle(1,stripsBounds.y + stripsBounds.height + 10,dialogWidth - 1,2);
      // Cancel is right-aligned with the palette and placed 10 px above the bottom of the
      // unadjusted dialog height: x=392+253-84=561, y=485-24-10=451.
      cancelButtonBounds = new Rectangle(paletteBounds.x + paletteBounds.width - okb_cancelWidth,dialogHeight -
          okb_cancelHeight - okb_cancelGap,
          okb_cancelWidth,okb_cancelHeight);
      okButtonBounds = new Rectangle(cancelButtonBounds.x - okb_cancelWidth - okb_cancelSpacing,cancelButtonBounds.y,
          okb_cancelWidth,okb_cancelHeight);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing Controls Data!");      
    }
  }

  /**
   * The panel's null layout means every child needs explicit bounds; addNotify later adds the
   * frame insets to the size set here.
   */
  private final void initWindow()
  {
    try
    {
      initDefaults();
      initBounds();
      setModal(true);
      setResizable(false);
      getContentPane().setLayout(new BorderLayout());
      panel = new JPanel();
      getContentPane().add(panel,"Center");
      panel.setLayout(null);
      panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      setSize(dialogWidth,dialogHeight);
      setVisible(false);
      setTitle(title);
      setBackground(new Color(211,208,200));
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in initializing window controls!");
    }
  }

  /**
   * Order matters: palette bounds must exist before the radios and the hint are placed, fields
   * must exist before they are filled, and listeners are attached only after every control has
   * been created.
   */
  private final void initComponents()
  {
    initWindow();

    // The Color Settings Objects must be created before the ColorGrid
    // and Color Strips Panel (More Precisely, before the Color palette)
    createColorSettings();// This will create the input objects
    addColorPalette();
    createRadioButtons();
    addColorGrid();
    createIntExtFields();
    createDayNightFields();
    populateIntExtFields();
    populateDayNightFields();
    addStrips();
    addPaletteHint();
    addOkCancelButtons();// Create OK and Cancel Buttons
    addDividerLine();// Place Divider Line
    initActionListeners();

    registerFocusListeners();
    initPropertyChangeListeners();
  }
  
  /**
   * Fills the Int/Ext and Day/Night name fields again from the document before the dialog is
   * shown.
   */
  public void initialize()
  {
    populateIntExtFields();
    populateDayNightFields();
  }

  /**
   * If the element store has no Day/Night element with value "0", it first creates CATEGORY_SIZE
   * elements with values 0 to size-1, the last named builtInName and the others blank. When the
   * name list is that long, it also forces the last name to builtInName. Each trimmed field text i
   * is then written to the element whose value is i.
   */
  private final void saveDayNightNames()
  {
    try
    {
      ArrayList dayNightNames = trimmedTexts(dayNightFields);
      ElementStore istNS = SchedulerApp.getDocument().getElements();
	
      // Do Not worry about duplicates. They are caught by Validate All
      if (istNS.findElementByValue("DN",Integer.toString(0)) == null)
      {
        int size = ColorSettings.CATEGORY_SIZE;
	
        String elType = "DN";
	
        try
        {
          for (int i = 0; i < size - 1; i++)
          {
            istNS.addElement(new ElementData2("","" + i,elType));
          }
	
          // The last built in element should not change
          istNS.addElement(new ElementData2(builtInName,"" + (size - 1),elType));
	
          if (dayNightNames.size() == size)
            dayNightNames.set(size - 1,builtInName);
        }
        catch (Exception ex)
        {
          TraceLog.trace("Error in creating DN elements!");
        }
      }
	
      for (int i = 0; i < dayNightNames.size(); i++)
      {
        istNS.findElementByValue("DN",Integer.toString(i)).setName((String)dayNightNames.get(i));
      }  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in saving Day/Night data!");      
    }    
  }

  /**
   * Same steps as saveDayNightNames, for elements of type "IE" and the Int/Ext fields.
   */
  private final void saveIntExtNames()
  {
    try
    {
      ArrayList intExtNames = trimmedTexts(intExtFields);
      ElementStore istNS = SchedulerApp.getDocument().getElements();
	
      // Do Not worry about duplicates. They are caught by Validate All
      if (istNS.findElementByValue("IE",Integer.toString(0)) == null)
      {
        int size = ColorSettings.CATEGORY_SIZE;
	
        String elType = "IE";
	
        try
        {
          for (int i = 0; i < size - 1; i++)
          {
            istNS.addElement(new ElementData2("","" + i,elType));
          }
	
          // The last built in element should not change
          istNS.addElement(new ElementData2(builtInName,"" + (size - 1),elType));
	
          if (intExtNames.size() == size)
            intExtNames.set(size - 1,builtInName);
        }
        catch (Exception ex)
        {
          TraceLog.trace("Error in creating IE elements!");
        }
      }
	
      for (int i = 0; i < intExtNames.size(); i++)
      {
        istNS.findElementByValue("IE",Integer.toString(i)).setName((String)intExtNames.get(i));
      }
    
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in saving Int/Ext data!");      
    }
  }

  /**
   * Overwrites the document's settings object with the working copy.
   */
  private final void saveColorSettings()
  {
    try
    {
      ColorSettings actualRef = SchedulerApp.getDocument().getColorSettings();
      // Replace Old Settings
      colorSettings.copyTo(actualRef);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in saving color settings data!");      
    }
  }

  /**
   * Does nothing without a document. StripNameChanger sees the fields before the two save calls
   * rewrite the element names; then the colors are copied back and the document is flagged
   * modified.
   */
  private final void persistAll()
  {
    try
    {
      if (SchedulerApp.hasNoDocument())
        return;
	
      new StripNameChanger().applyAllChanges(intExtFields,dayNightFields);
    
      saveIntExtNames();
      saveDayNightNames();
      saveColorSettings();
	
      SchedulerApp.setDocumentModified(true);  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in saving Color Settings!");      
    }
  }

  /**
   * Centres the dialog each time it is shown.
   */
  @Override
  public void setVisible(boolean visible)
  {
    if (visible)
    {
      PageTimeUtil.centerComponent(this);
    }
    super.setVisible(visible);
  }

  /**
   * Window insets are known only once the native peer exists, which super.addNotify creates, so
   * the size is read before that call and the insets are added after it. For example, 670×485 with
   * side insets of 4, a top inset of 30 and a bottom inset of 4 becomes 678×519.
   */
  @Override
  public void addNotify()
  {
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();
	
    super.addNotify();
	
    if (sizeAdjusted)
      return;
    sizeAdjusted = true;
	
    // Adjust size of window to account for the window insets
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width,insets.top + insets.bottom + size.height);
  }

  /**
   * Returns one trimmed string per field, in order; a failure part way through returns the names
   * gathered so far.
   */
  private final ArrayList trimmedTexts(ArrayList fields)
  {
    ArrayList names = new ArrayList();
    try
    {
      for (int i = 0; i < fields.size(); i++)
      {
        String trimmedName = ((JTextField)fields.get(i)).getText().trim();
	  
        names.add(trimmedName);
      }  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in getting Trimmed List!");      
    }
	
    return names;  
  }

  /**
   * Case-insensitive pairwise check that ignores blank names: ["Day","","DAY"] gives false,
   * ["Day","",""] gives true and an empty list gives true. It stops at the first duplicate.
   */
  private final boolean hasUniqueNames(ArrayList names)
  {
    boolean unique = true;
	
    try
    {
      for (int i = 0; i < names.size(); i++)
      {
        String current = (String)names.get(i);
    
        if (current.equals(""))
          continue;
    
        unique = true;
    
        for (int j = 0; j < names.size(); j++)
        {
          if (i != j)
          {
            String another = (String)names.get(j);
    
            if (another.equals(""))
              continue;
    
            if (current.equalsIgnoreCase(another))
            {
              unique = false;
              break;
            }
          }
        }
    
        if (!unique)
          break;
      }
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in finding unique name!");      
    }
	
    return unique;  
  }

  /**
   * Skips the last entry, which is the built-in slot: ["other","X","Other"] gives true only
   * because of index 0.
   */
  private final boolean containsBuiltInName(String builtInName,ArrayList names)
  {
    boolean exists = false;
    try
    {
      for (int i = 0; i < names.size() - 1; i++)
      {
        String current = (String)names.get(i);
	
        // equals is case sensitive
        if (current.equalsIgnoreCase(builtInName))
        {
          exists = true;
          break;
        }
      }
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in finding built-in name!");      
    }
	
    return exists;
  }

  /**
   * Reports through LogHelper.error and returns false on the first rule that fails; the built-in
   * name check runs before the duplicate check.
   */
  private final boolean validateNames(ArrayList names)
  {
    if (containsBuiltInName(builtInName,names))
    {
      LogHelper.error(builtInNameMessage,"Error");
      return false;
    }
	
    if (!hasUniqueNames(names))
    {
      LogHelper.error(duplicateNameMessage,"Error");
      return false;
    }
	
    return true;
  }

  /**
   * Checks Day/Night names before Int/Ext, so only the first failing list is reported.
   */
  private final boolean validateAll()
  {
    ArrayList dayNightNames = trimmedTexts(dayNightFields);
    if (!validateNames(dayNightNames))
      return false;
	
    ArrayList intExtNames = trimmedTexts(intExtFields);
    if (!validateNames(intExtNames))
      return false;
	
    return true;
  }

  /**
   * When validation fails the dialog stays open for correction; otherwise the changes are saved,
   * ItemStateUpdater refreshes and the dialog is disposed.
   */
  public final void onOkClicked(ActionEvent event)
  {
    try
    {
      // Validate All
      if (!validateAll())
        return;
	
      persistAll();
	
      ItemStateUpdater.refreshAndFlush();
	
      dispose();  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in validating data!");      
    }
  }

  public final void onCancelClicked(ActionEvent event)
  {
    dispose();
  }
  
  public final void onBackgroundRadioChanged(ItemEvent event)
  {
  
  }
  
  /**
   * Sets the strips target to BANNER, which ColorStripsPanel reads as "palette colors set the
   * background of the selected strip", whichever strip that is.
   */
  public final void onBackgroundSelected(ActionEvent event)
  {
    colorGrid.mode=ColorGrid.MODE_BACKGROUND;
    stripsPanel.target=ColorStripsPanel.BANNER;
  }
  /**
   * DAY_BREAK here acts as the flag for setting the selected strip's foreground.
   */
  public final void onTextSelected(ActionEvent event)
  {
    colorGrid.mode=ColorGrid.MODE_FOREGROUND;
    stripsPanel.target=ColorStripsPanel.DAY_BREAK;
  }

  /**
   * Standalone launch; createColorSettings still reads SchedulerApp.getDocument(), so a document
   * must exist for the colors to load.
   */
  public static void main(String[] args)
  {
    new ColorSettingsDialog().setVisible(true);
  }

  /**
   * Static accessors used by the inner listener classes to reach this dialog's controls.
   */
  public static JRadioButton getBackgroundRadio(ColorSettingsDialog peer)
  {
    return peer.backgroundRadio;
  }

  public static JRadioButton getTextRadio(ColorSettingsDialog peer)
  {
    return peer.textRadio;
  }

  public static JButton getOkButton(ColorSettingsDialog peer)
  {
    return peer.okButton;
  }

  public static JButton getCancelButton(ColorSettingsDialog peer)
  {
    return peer.cancelButton;
  }

  public static ArrayList getDayNightFields(ColorSettingsDialog peer)
  {
    return peer.dayNightFields;
  }

  public static ArrayList getIntExtFields(ColorSettingsDialog peer)
  {
    return peer.intExtFields;
  }

  public static void resetCaretFor(ColorSettingsDialog peer,int row,JTextField field)
  {
    peer.resetIntExtCaret(row,field);
  }
}
