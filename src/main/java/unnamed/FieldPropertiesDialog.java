package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * The dialog for allowing the user to edit or view the properties for the WrappedTextCell.
 *
 * Depending on the field type it shows a text area or a list of field names,
 * and depending on the spacing a category combo box and the value options
 * (count, text, or text with count).
 */
public class FieldPropertiesDialog extends FocusTrackingDialog
{
  private final WrappedTextCell field;
  private final String[] items;
  private final int fieldType;
  private boolean showGrowable;
  private static final int MAX_TEXT_LENGTH = 36;
  private static final char BACKSPACE_CHAR = 8;
  private boolean sizeAdjusted;

  // Description and Check Boxes
  private JCheckBox growableCheck;
  private JCheckBox wrapTextCheck;
  private DrawLinePanel drawLinePanel;

  // View Field (List) attributes
  private JLabel valueLabel;
  private JList list;

  // View Text (Block) attributes
  private JTextArea textArea;

  // View Category attributes
  private JComboBox categoryCombo;

  // Button Panel attributes
  private JButton okButton;
  private JButton cancelButton;

  /**
   * Text field for the Text and Text:Count options.
   */
  private JTextField textField;

  /**
   * Radio buttons for the Count, Text and Text:Count options.
   */
  private JRadioButton countRadio;
  private JRadioButton textRadio;
  private JRadioButton textCountRadio;

  /**
   * The button group for selecting the previous radio options, for de-selecting them if 1 is selected.
   */
  private ButtonGroup radioGroup;
  private JCheckBox suppressZeroCheck;

  public FieldPropertiesDialog(WrappedTextCell field, String[] items, int fieldType)
  {
    // The construction order matters: the UI is built first, then listeners are added, then values
    // are loaded, because each step uses components made by the step before.
    super(field, true);
    this.field = field;
    this.items = items;
    this.fieldType = fieldType;
    setVisible(false);
    buildContent();
    addListeners();
    populateFields();
    getRootPane().setDefaultButton(okButton);
  }

  private final void buildContent()
  {
    // Growable is offered only for a non-zero type with field type 20 and orientation 10; it must
    // be set before the description panel is built.
    showGrowable = field.getType() != 0
            && fieldType == 20 
            && field.orientation == 10;
    JPanel buttonPanel;
    JPanel fieldPanel;

    // Get the main panel.
    // Set a blank border for some empty space below.
    fieldPanel = createMainPanel();
    fieldPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));

    // Get and format the button area.
    buttonPanel = createButtonPanel();

    // Set the fieldPanel and buttons area to the main panel.
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    setContentPane(mainPanel);
    mainPanel.add(fieldPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    // Size things.
    pack();
    preserveBounds();
  }

  private final JPanel createMainPanel()
  {
    // Create and format the main panel.
    JPanel mainPanel = new JPanel(new GridBagLayout());
    // Top inset is one label height plus two pixels.
    int h = new JLabel(" ").getPreferredSize().height + 2;

    // Add the description panel.
    GridBagHelper.addToGrid(mainPanel, createDescriptionPanel(), 0, 0, h, 0, 0, 14, "NW", 'B', 0d, 0d, 1, 1, 0, 0);

    JPanel specificPanel = null;
    // Add the specific panel.
    if (field.getType() == 0)
    {
      specificPanel = createTextPanel();
    } else if (field.getType() == 1)
    {
      specificPanel = createFieldNamePanel();
    }
    if (specificPanel != null)
    {
      GridBagHelper.addToGrid(mainPanel, specificPanel, 2, 0, 0, 0, 0, 0, "NW", 'B', 1d, 0d, 1, 1, 0, 0);
    }

    // Spacing 8 gets the category combo and the value-mode radio panel; spacings 3 and 2 get only
    // the category combo.
    if (field.spacing == 8)
    {
      // CATEGORY Panel
      GridBagHelper.addToGrid(mainPanel, new JLabel("Select Category:", JLabel.RIGHT), 0, 1, 14, 0, 0, 4, "E", 'N', 0d, 0d, 2, 1, 0, 0);
      GridBagHelper.addToGrid(mainPanel, createCategoryCombo(), 2, 1, 14, 0, 0, 0, "W", 'H', 1d, 0d, 1, 1, 0, 0);

      // ROW TYPE Panel
      // Add the Radio buttons panel.
      GridBagHelper.addToGrid(mainPanel, getRadioPanel(), 0, 2, 14, 0, 0, 0, "S", 'H', 1d, 0d, 3, 1, 0, 0);
    } else if (field.spacing == 3)
    {
      // CATEGORY Panel
      GridBagHelper.addToGrid(mainPanel, new JLabel("Select Category:", JLabel.RIGHT), 0, 1, 14, 0, 0, 4, "E", 'N', 0d, 0d, 2, 1, 0, 0);
      GridBagHelper.addToGrid(mainPanel, createCategoryCombo(), 2, 1, 14, 0, 0, 0, "W", 'H', 1d, 0d, 1, 1, 0, 0);
    } else if (field.spacing == 2)
    {
      GridBagHelper.addToGrid(mainPanel, new JLabel("Select Category:", JLabel.RIGHT), 0, 1, 14, 0, 0, 4, "E", 'N', 0d, 0d, 2, 1, 0, 0);
      GridBagHelper.addToGrid(mainPanel, createCategoryCombo(), 2, 1, 14, 0, 0, 0, "W", 'H', 1d, 0d, 1, 1, 0, 0);
    }

    // Wrap Text is not offered for this spacing.
    if (field.spacing == 10)
    {
      // wrapTextCheck already exists here because createDescriptionPanel ran above.
      wrapTextCheck.setEnabled(false);
      System.out.println("GUIFieldDiag createMainPanel ");
    }

    return mainPanel;
  }

  private final JPanel createDescriptionPanel()
  {
    JPanel descriptionPanel = new JPanel();
    descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.Y_AXIS));

    // Init. the attributes for a drawn box.
    growableCheck = new JCheckBox("Growable");
    wrapTextCheck = new JCheckBox("Wrap Text");
    drawLinePanel = new DrawLinePanel();

    // The Growable option is only shown when showGrowable is set.
    if (showGrowable)
    {
      descriptionPanel.add(growableCheck);
    }
    descriptionPanel.add(wrapTextCheck);

    // Space between the field attributes and the line options.
    descriptionPanel.add(Box.createVerticalStrut(10));
    descriptionPanel.add(drawLinePanel);

    return descriptionPanel;
  }

  private final JPanel createTextPanel()
  {
    // Add the text block label and TextArea.
    JPanel textPanel = new JPanel(new GridBagLayout());
    // The text area is 30 columns on Windows and 20 elsewhere.
    textArea = new JTextArea(6, (PlatformUtils.isWindows() ? 30 : 20));
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    if (SchedulerApp.useTextFieldFont)
    {
      textArea.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }
    GridBagHelper.addToGrid(textPanel, new JLabel("Please enter your text:", JLabel.LEFT), 0, 0, 0, 0, 2, 0, "NW", 'N', 0d, 0d, 1, 1, 0, 0);
    GridBagHelper.addToGrid(textPanel, new JScrollPane(textArea), 0, 1, 0, 0, 0, 0, "NW", 'B', 1d, 0d, 1, 1, 0, 0);
    setTitle("Text Properties");
    return textPanel;
  }

  private final JPanel createFieldNamePanel()
  {
    // Add the field name label and list.  The label shows the selected name.
    JPanel fieldNamePanel = new JPanel(new GridBagLayout());
    valueLabel = new JLabel(" ", JLabel.LEFT);

    list = new JList(items);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setVisibleRowCount((showGrowable ? 7 : 6));
    JScrollPane fieldNamesPane = new JScrollPane(list);

    if (items.length > 0)
    {
      // This preselects the field's current name and scrolls to it; a name that is not in the list
      // leaves nothing selected.
      list.setSelectedValue(field.fieldName, true);
    }

    GridBagHelper.addToGrid(fieldNamePanel, valueLabel, 0, 0, 0, 0, 2, 0, "NW", 'N', 0d, 0d, 1, 1, 0, 0);
    GridBagHelper.addToGrid(fieldNamePanel, fieldNamesPane, 0, 1, 0, 0, 0, 0, "NW", 'B', 1d, 0d, 1, 1, 0, 0);
    setTitle(field.fieldName + " Properties");
    return fieldNamePanel;
  }

  private final JComboBox createCategoryCombo()
  {
    // Add the category combo box.
    categoryCombo = new PopupComboBox();

    // Fill the category combo box.
    CategoryList categories = SchedulerApp.getDocument().getCategories();
    ArrayList list = categories.getCategoryList();
    if (list != null)
    {
      int numCategories = list.size();
      for (int j = 0; j < numCategories; j++)
      {
        Category2 category = (Category2) list.get(j);
        categoryCombo.addItem(category.getCategoryName());
      }
      if (field instanceof ListItemView)
      {
        // Spacing 3 fields use ListItemView names; spacing 2 fields use ColumnView category names;
        // other fields are cast to ValueElement, so the field must be one of these three types.
        categoryCombo.setSelectedItem(((ListItemView) field).getName());
      } else if (field instanceof ColumnView)
      {
        categoryCombo.setSelectedItem(((ColumnView) field).getCategoryName());
      } else
      {
        categoryCombo.setSelectedItem(((ValueElement) field).getKey());
      }
    }
    return categoryCombo;
  }

  private final JPanel createButtonPanel()
  {
    // Add OK and Cancel buttons.
    JPanel endPanel = new JPanel(new BorderLayout());
    JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");
    // On Windows OK comes before Cancel; on other platforms the order is reversed.
    if (PlatformUtils.isWindows())
    {
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
    } else
    {
      buttonPanel.add(cancelButton);
      buttonPanel.add(okButton);
    }
    endPanel.add(buttonPanel, BorderLayout.EAST);
    return endPanel;
  }

  private final JPanel getRadioPanel()
  {
    // Add the radio buttons for count and text panels with a border and set buttons.
    JPanel radioPanel = new JPanel(new GridBagLayout());

    textField = new JTextField(18);
    countRadio = new JRadioButton("Count");
    textRadio = new JRadioButton("Text:");
    textCountRadio = new JRadioButton("Text:Count");
    radioGroup = new ButtonGroup();
    suppressZeroCheck = new JCheckBox("Supress Zero Totals");
    if (SchedulerApp.useTextFieldFont)
    {
      textRadio.setFont(SchedulerApp.TEXT_FIELD_FONT);
    }

    // Set the tool tips.
    textField.setToolTipText("Text displayed on the Report.");
    countRadio.setToolTipText("Displays the number of elements found.");
    textRadio.setToolTipText("Displays the entered text without the number.");
    textCountRadio.setToolTipText("Displays the entered text with the number, i.e. Props:3.");
    suppressZeroCheck.setToolTipText("Selecting this displays nothing as opposed to a 0 (zero) value.");

    // The mnemonic of each radio button holds the value mode it stands for.
    countRadio.setMnemonic(1);
    textRadio.setMnemonic(2);
    textCountRadio.setMnemonic(3);

    // Add the buttons to the button group and the panel for their alignment.
    radioGroup.add(countRadio);
    radioGroup.add(textRadio);
    radioGroup.add(textCountRadio);

    // Limit the text to MAX_TEXT_LENGTH characters; backspace is always allowed.
    textField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyTyped(KeyEvent event)
      {
        // Backspace goes through even when the field is full, so the user can still delete.
        if (event.getKeyChar() == BACKSPACE_CHAR)
        {
          return;
        }
        int textLength = getTextField(FieldPropertiesDialog.this).getText().length();
        // Typed keys are blocked once the field holds 36 characters; pasted text does not go
        // through this check.
        if (textLength >= MAX_TEXT_LENGTH)
        {
          getTextField(FieldPropertiesDialog.this).setCaretPosition(textLength);
          event.consume();
        }
      }
    });

    // Lay out the radio buttons, text field and check box.
    GridBagHelper.addToGrid(radioPanel, countRadio, 0, 0, 0, 0, 0, 50, "W", 'B', 0d, 0d, 1, 1, 0, 0);
    GridBagHelper.addToGrid(radioPanel, textRadio, 0, 1, 0, 0, 0, 50, "W", 'B', 0d, 0d, 1, 1, 0, 0);
    GridBagHelper.addToGrid(radioPanel, textField, 1, 1, 0, 10, 0, 5, "C", 'B', 0d, 0d, 4, 1, 0, 0);
    GridBagHelper.addToGrid(radioPanel, textCountRadio, 0, 2, 0, 0, 0, 50, "W", 'B', 0d, 0d, 1, 1, 0, 0);
    GridBagHelper.addToGrid(radioPanel, suppressZeroCheck, 1, 0, 0, 10, 0, 50, "C", 'B', 0d, 0d, 4, 1, 0, 0);

    // Set border for the panel and textField.
    radioPanel.setBorder(BorderFactory.createEtchedBorder());
    textField.setBorder(BorderFactory.createLoweredBevelBorder());
    return radioPanel;
  }

  private final void addListeners()
  {
    // list exists only for type 1 fields; the radio buttons exist only for spacing 8 fields.
    if (list != null)
    {
      list.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent event)
        {
          if (!event.getValueIsAdjusting())
          {
            String value = (String) getList(FieldPropertiesDialog.this).getSelectedValue();
            getValueLabel(FieldPropertiesDialog.this).setText(value != null ? value : " ");
            // Wrap Text does not apply to the none entry.
            getWrapTextCheck(FieldPropertiesDialog.this).setEnabled(!ScriptElement.NONE_LABEL.equals(value));
            // Choosing the none entry clears and disables wrap; other entries keep the current
            // choice.
            getWrapTextCheck(FieldPropertiesDialog.this).setSelected(ScriptElement.NONE_LABEL.equals(value) ? false : getWrapTextCheck(FieldPropertiesDialog.this).isSelected());
          }
        }
      });
    }

    // Install listeners for the OK button.
    okButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        // Throw a dialog when a user selects TEXT with an empty text field.
        if (isInputValid(FieldPropertiesDialog.this))
        {
          applyChangesTo(FieldPropertiesDialog.this);
          dispose();
        }
      }
    });

    // Install listeners for the cancel button.
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Cancel still fires an event so listeners learn the edit ended with no change; the owner
        // is sent as the old value.
        fireChange(FieldPropertiesDialog.this, "GUIDesigner:FieldNotChanged", getField(FieldPropertiesDialog.this).owner, null);
        dispose();
      }
    });

    // Add action listeners to any radio buttons.
    if (countRadio != null)
    {
      countRadio.addChangeListener(new BasicButtonListener(countRadio)
      {

        @Override
        public void stateChanged(ChangeEvent event)
        {
          // If the COUNT was selected, then grey out the textField.
          getTextField(FieldPropertiesDialog.this).setEnabled(!getCountRadio(FieldPropertiesDialog.this).isSelected());
        }
      });
    }

    // Grey out the suppress zero check box when the user selects TEXT ONLY
    if (textRadio != null)
    {
      textRadio.addChangeListener(new BasicButtonListener(textRadio)
      {
        @Override
        public void stateChanged(ChangeEvent event)
        {
          // If the TEXT was selected, then grey out the suppress zero check box.
          getSuppressZeroCheck(FieldPropertiesDialog.this).setEnabled(!getTextRadio(FieldPropertiesDialog.this).isSelected());
        }
      });
    }
  }

  private final boolean validateInput()
  {
    boolean ret = true;

    // Throw a dialog when a user selects TEXT with an empty text field.
    if (field.spacing == 8)
    {
      // This cannot happen for spacing 8, because getRadioPanel builds both fields.
      if (textRadio == null)
      {
        throw new NullPointerException();
      }

      if (textField == null)
      {
        throw new NullPointerException();
      }

      // If TEXT RADIO is selected and there is no text, then invalid.
      boolean rtn = textRadio.isSelected() && textField.getText().length() == 0;
      if (rtn)
      {
        ret = false;
      }
      // If invalid, then inform user and set focus.
      if (!ret)
      {
        JOptionPane.showMessageDialog(this, "Please enter at least one character in the Text Field before continuing.",
                "The Text Field is Blank.", JOptionPane.PLAIN_MESSAGE);
        textField.grabFocus();
      }
    }
    return ret;
  }

  private final void populateFields()
  {
    // Set the check boxes from the field.
    growableCheck.setSelected(field.skipEmpty);
    wrapTextCheck.setSelected(field.wrap);
    drawLinePanel.setDrawBox(field.outline);
    drawLinePanel.setDrawLineAbove(field.borderTop);
    drawLinePanel.setDrawLineBelow(field.borderBottom);

    // Set the Field Description.
    if (field.getType() == 0)
    {
      textArea.setText(field.fieldName);
    } else if (field.getType() == 1)
    {
      valueLabel.setText(field.fieldName);
    }
    // Set the value mode radio buttons and text field.
    if (field.spacing == 8)
    {
      // Turn on the appropriate radio button.
      int modeForField = ((ValueElement) field).getMode();
      // Mode 0 is shown as Count, and the prefix and zero-suppression settings are not loaded for
      // it.
      if (modeForField == 0)
      {
        countRadio.setSelected(true);
      } else
      {
        countRadio.setSelected(modeForField == 1);
        textRadio.setSelected(modeForField == 2);
        textCountRadio.setSelected(modeForField == 3);

        // Set the text field.
        textField.setText(((ValueElement) field).getPrefix());

        // Set the suppressZeroCheck if it is checked.
        suppressZeroCheck.setSelected(((ValueElement) field).isHideZero());
      }
      // The text field is disabled whenever Count is the selected option.
      textField.setEnabled(!countRadio.isSelected());
    }
    // Set the selected Item in the category field.
    if (field.spacing == 3)
    {
      categoryCombo.setSelectedItem(((ListItemView) field).getName());
    }
    // Set the selected Item in the category field.
    if (field.spacing == 2)
    {
      categoryCombo.setSelectedItem(((ColumnView) field).getCategoryName());
    }
  }

  private final void applyChanges()
  {
    if (field.getType() == 1)
    {
      // The name is copied from the label, which tracks the list selection; before any selection
      // it holds the field's existing name.
      field.fieldName = valueLabel.getText();
    }
    field.skipEmpty = growableCheck.isSelected();
    field.wrap = wrapTextCheck.isSelected();
    field.outline = drawLinePanel.getDrawBox();
    field.borderTop = drawLinePanel.getDrawLineAbove();
    field.borderBottom = drawLinePanel.getDrawLineBelow();

    // Value elements: category, mode, text and zero suppression.
    if (field.spacing == 8)
    {
      ((ValueElement) field).onTextChanged((String) categoryCombo.getSelectedItem());
      // Save the radio buttons mnemonic which is equivalent to the value mode.
      ((ValueElement) field).setMode(radioGroup.getSelection().getMnemonic());
      ((ValueElement) field).setPrefix(textField.getText());
      ((ValueElement) field).setHideZero(suppressZeroCheck.isSelected());
    }
    if (field.spacing == 3)
    {
      ((ListItemView) field).onTextChanged((String) categoryCombo.getSelectedItem());
    }
    if (field.spacing == 2)
    {
      ((ColumnView) field).onTextChanged((String) categoryCombo.getSelectedItem());
    }
    if (field.getType() == 0)
    {
      // The same expanded text is stored as both the value and the name.
      String value = PlaceholderExpander.canonicalizeAll(textArea.getText());
      field.fieldValue = value;
      field.fieldName = value;
    }

    // Tell the world.
    firePropertyChange("GUIDesigner:FieldChanged", field.owner, null);
  }

  @Override
  public void setVisible(boolean b)
  {
    if (b)
    {
      // The dialog always opens at (50,50).
      setLocation(50, 50);
    }
    super.setVisible(b);
  }

  @Override
  public void addNotify()
  {
    // The first time, grow the dialog by its insets.
    Dimension d = getSize();
    super.addNotify();
    if (sizeAdjusted)
    {
      return;
    }
    // The flag makes the insets get added only once, even when addNotify runs again after the
    // dialog is hidden and shown.
    sizeAdjusted = true;

    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
  }

  @Override
  public void processWindowEvent(WindowEvent e)
  {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_OPENED)
    {
      // This is an attempt to make sure the focus gets set to
      // our first control.
      if (textArea != null)
      {
        textArea.requestFocus();
      } else if (list != null)
      {
        list.requestFocus();
      }
    }
  }

  /**
   * These static accessors give the anonymous listeners access to the private members.
   */
  public static JTextField getTextField(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.textField;
  }

  public static JList getList(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.list;
  }

  public static JLabel getValueLabel(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.valueLabel;
  }

  public static JCheckBox getWrapTextCheck(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.wrapTextCheck;
  }

  public static boolean isInputValid(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.validateInput();
  }

  public static void applyChangesTo(FieldPropertiesDialog fieldPropertiesDialog)
  {
    fieldPropertiesDialog.applyChanges();
  }

  public static WrappedTextCell getField(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.field;
  }

  public static void fireChange(FieldPropertiesDialog fieldPropertiesDialog, String propertyName, Object oldValue, Object newValue)
  {
    fieldPropertiesDialog.firePropertyChange(propertyName, oldValue, newValue);
  }

  public static JRadioButton getCountRadio(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.countRadio;
  }

  public static JRadioButton getTextRadio(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.textRadio;
  }

  public static JCheckBox getSuppressZeroCheck(FieldPropertiesDialog fieldPropertiesDialog)
  {
    return fieldPropertiesDialog.suppressZeroCheck;
  }
}
