/*
 * Swing window that edits the DOOD print preferences stored in the open schedule document. These
 * cover the one- or two-character abbreviation for each schedule status, two check boxes, six
 * header and three footer text slots with their fonts, and page setup. On opening, the window
 * copies the document's SchedulePreferences into its fields and also snapshots them, so Cancel or
 * closing the frame can write the snapshot back even after Preview has pushed unsaved edits into
 * the document. Tag buttons insert a braced tag into the header or footer field that last lost
 * focus, at the caret and selection the focus handler captured then. OK validates the
 * abbreviations, warns about unrecognised interpreted text, then saves to the document and marks
 * it modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * As a PageFormatter, the window receives the page format chosen in page setup, which
 * PrintablePanel forwards to it.
 */
public final class DoodPreferencesWindow extends FrameProxy implements Refreshable, PageFormatter
{
  /**
   * The eight single-status fields are capped at one character and the three DOOD fields at two by
   * MaxLengthFilters attached in createAbbreviationPanel, which also resets the column counts
   * given here.
   */
  private JTextField abbrevStart      = new JTextField(5);
  private JTextField abbrevWork       = new JTextField(5);
  private JTextField abbrevHold       = new JTextField(5);
  private JTextField abbrevDrop       = new JTextField(5);
  private JTextField abbrevPickup     = new JTextField(5);
  private JTextField abbrevFinish     = new JTextField(5);
  private JTextField abbrevHoliday    = new JTextField(5);
  private JTextField abbrevCompanyTravel = new JTextField(5);
  private JTextField abbrevRehearsal  = new JTextField(5);
  private JTextField abbrevTravel     = new JTextField(5);
  private JTextField abbrevFitting    = new JTextField(5);
  /**
   * These check boxes are created in createAbbreviationPanel rather than here, so loadSettings
   * must run after buildMainLayout or it would dereference null.
   */
  private JCheckBox skipNamesAfterFirstPage;
  private JCheckBox printDoodCheckBox;
  private JButton pageSetupButton;
  private DoodPreferencesWindow.OkCancelPanel okCancelPanel;
  private JButton headerFontButton;
  /**
   * This field only displays a font description. It is disabled and read-only, so its text changes
   * only through describeFont after loading or after a Font... button click.
   */
  private JTextField headerFontField   = new JTextField();
  private JTextField headerLeftField   = new JTextField();
  private JTextField headerCenterField = new JTextField();
  private JTextField headerRightField  = new JTextField();
  private JTextField headerLeftBottomField = new JTextField();
  private JTextField headerCenterBottomField = new JTextField();
  private JTextField headerRightBottomField = new JTextField();
  private JButton footerFontButton;
  private JTextField footerFontField   = new JTextField();
  private JTextField footerLeftField   = new JTextField();
  private JTextField footerCenterField = new JTextField();
  private JTextField footerRightField  = new JTextField();
  /**
   * The tag buttons are public and each one is wired to a single shared SymbolButtonHandler, which
   * tells them apart by reference identity.
   */
  public JButton workButton;
  public JButton dropButton;
  public JButton holdButton;
  public JButton finishButton;
  public JButton startButton;
  public JButton holidayButton;
  public JButton pickupButton;
  public JButton travelButton;
  public JButton fittingButton;
  public JButton companyTravelButton;
  public JButton rehearsalButton;
  public JButton doodTravelButton;
  public JButton previewButton;
  /**
   * These defaults last only when no document is open at construction; otherwise loadSettings
   * replaces them with the document's header and footer fonts.
   */
  public Font headerFont = new Font("Arial", Font.BOLD, 12);
  public Font footerFont = new Font("Arial", Font.BOLD, 12);
  /**
   * FieldFocusHandler checks membership in these lists to decide whether a focus loss came from a
   * header or a footer field. collectFieldLists fills them, and it must run before
   * addFocusListeners iterates them.
   */
  private ArrayList headerFieldList;
  private ArrayList footerFieldList;
  /**
   * Field that most recently lost focus. The focus handler clears both before setting one, so at
   * most one is non-null, and insertSymbol checks the header field first.
   */
  private JTextField focusedHeaderField = null;
  private JTextField focusedFooterField = null;
  /**
   * Caret and selection captured when a header or footer field lost focus. They are shared by both
   * kinds of field, and insertSymbol clamps them to the current text length before slicing with
   * them.
   */
  private int caretPosition = 0;
  private int selectionStart = 0;
  private int selectionEnd = 0;
  private static final int FONT_STYLE_BOLD = 1;
  private static final int FONT_STYLE_ITALIC = 2;
  private static final int ALIGN_RIGHT = 4;
  private static final int HEADER_COLUMNS = 25;
  private static final int MAX_FIELD_LENGTH = 100;
  private static final int FOOTER_COLUMNS = 25;
  /**
   * Same string that saveWindowState and restoreWindowState pass to WindowPropertyHelper as the
   * window key.
   */
  private static final String PREFERENCE_WINDOW_NAME = "ScheduleDOODPreferenceWindow";
  /**
   * Snapshot of the document's preferences taken by cacheSettings when the window opens.
   * restoreSettings writes these values back on Cancel or frame close, undoing anything Preview
   * already saved.
   */
  private String startSetting;
  private String workSetting;
  private String holdSetting;
  private String dropSetting;
  private String pickupSetting;
  private String finishSetting;
  private String holidaySetting;
  private String companyTravelSetting;
  private boolean skipNamesSetting;
  private String fittingSetting;
  private String rehearsalSetting;
  private String travelSetting;
  private boolean printDoodSetting;
  private String headerLeftSetting;
  private String headerCenterSetting;
  private String headerRightSetting;
  private String headerLeftBottomSetting;
  private String headerCenterBottomSetting;
  private String headerRightBottomSetting;
  private String footerLeftSetting;
  private String footerCenterSetting;
  private String footerRightSetting;
  private Font headerFontSetting;
  private Font footerFontSetting;
  /**
   * Pairs each abbreviation field with the label used in validation messages, and the order
   * decides which failing field is reported first. The entries refer to instance fields declared
   * above, which Java initialises in textual order, so every entry holds a live text field.
   */
  private final Object[][] abbreviationFields = {{abbrevStart, "Start"}, {abbrevWork, "Work"}, {abbrevHold, "Hold"}, {abbrevDrop, "Drop"}, {abbrevPickup, "Pickup"}, {abbrevFinish, "Finish"}, {abbrevHoliday, "Holiday"}, {abbrevCompanyTravel, "Company Travel"}, {abbrevRehearsal, "Rehearsal"}, {abbrevTravel, "Travel"}, {abbrevFitting, "Fitting"}};
  /**
   * Root panel of the content pane and also the component handed to page setup, so the chosen
   * format comes back through its setPageFormat.
   */
  private DoodPreferencesWindow.PrintablePanel printPanel;

  public DoodPreferencesWindow()
  {
    // Uses the translated menu title as the window title.
    this(MessageResources.translate("MENU_SCHEDULE_DOOD"));
  }

  public DoodPreferencesWindow(String title)
  {
    super(title, false, true, false, true);
    // The order of the following steps matters. buildMainLayout creates the check boxes and
    // buttons that loadSettings and addListeners touch, and cacheSettings snapshots the document
    // before any edit can reach it. collectFieldLists fills the lists that addFocusListeners
    // walks.
    this.setCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    this.buildMainLayout();
    this.loadSettings();
    this.cacheSettings();
    this.collectFieldLists();
    this.addListeners();
    this.packFrame();
    // Makes Enter act as the OK button, so pressing it runs the full validation and save path.
    this.getRootPane().setDefaultButton(DoodPreferencesWindow.OkCancelPanel.okButtonOf(this.okCancelPanel));
    // Starts editing in the Start abbreviation with the caret after its loaded text.
    this.abbrevStart.requestFocusInWindow();
    this.abbrevStart.setCaretPosition(this.abbrevStart.getText().length());
  }

  @Override
  public int getProxyKind()
  {
    return 2;
  }

  public void saveWindowState()
  {
    // Persists this window's state under the shared preference key.
    WindowPropertyHelper.saveWindow(this, "ScheduleDOODPreferenceWindow");
  }

  public void restoreWindowState()
  {
    // Reads back the state saved under the same key that saveWindowState uses.
    WindowPropertyHelper.restoreWindow(this, "ScheduleDOODPreferenceWindow", null);
  }

  private void buildMainLayout()
  {
    // The window itself is the panel's listener, which is how page setup results travel back.
    this.printPanel = new DoodPreferencesWindow.PrintablePanel(this, new GridBagLayout());
    this.getContentPane().add(this.printPanel);
    this.printPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Stacks the abbreviation, header, footer, tag-button and page-button panels top to bottom,
    // built by their create methods.
    GridBagHelper.addToGrid(this.printPanel, this.createAbbreviationPanel(), 0, 1, 5, 0, 0, 0, "N", 'B', 1.0D, 1.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(this.printPanel, this.createHeaderPanel(), 0, 2, 5, 0, 0, 0, "NW", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(this.printPanel, this.createFooterPanel(), 0, 3, 5, 0, 0, 0, "NW", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(this.printPanel, this.createSymbolButtons(), 0, 5, 10, 0, 0, 0, "NW", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(this.printPanel, this.createPageButtons(), 0, 6, 20, 0, 0, 0, "N", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
  }

  private JPanel createAbbreviationPanel()
  {
    // The titled border groups all eleven abbreviation fields and both check boxes.
    JPanel abbreviationPanel = new JPanel(new GridBagLayout());
    abbreviationPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Abbreviations"), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    // This pattern repeats for every abbreviation field: width, centred text, then a
    // MaxLengthFilter that caps the length and forbids tab characters.
    this.abbrevStart.setColumns(4);
    this.abbrevStart.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter startLen = new MaxLengthFilter(1);
    startLen.attachTo(this.abbrevStart);
    startLen.setForbiddenChars("\t");
    this.abbrevWork.setColumns(4);
    this.abbrevWork.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter workLen = new MaxLengthFilter(1);
    workLen.attachTo(this.abbrevWork);
    workLen.setForbiddenChars("\t");
    this.abbrevHold.setColumns(4);
    this.abbrevHold.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter holdLen = new MaxLengthFilter(1);
    holdLen.attachTo(this.abbrevHold);
    holdLen.setForbiddenChars("\t");
    this.abbrevDrop.setColumns(4);
    this.abbrevDrop.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter dropLen = new MaxLengthFilter(1);
    dropLen.attachTo(this.abbrevDrop);
    dropLen.setForbiddenChars("\t");
    this.abbrevPickup.setColumns(4);
    this.abbrevPickup.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter pickupLen = new MaxLengthFilter(1);
    pickupLen.attachTo(this.abbrevPickup);
    pickupLen.setForbiddenChars("\t");
    this.abbrevFinish.setColumns(4);
    this.abbrevFinish.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter finishLen = new MaxLengthFilter(1);
    finishLen.attachTo(this.abbrevFinish);
    finishLen.setForbiddenChars("\t");
    this.abbrevHoliday.setColumns(4);
    this.abbrevHoliday.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter holidayLen = new MaxLengthFilter(1);
    holidayLen.attachTo(this.abbrevHoliday);
    holidayLen.setForbiddenChars("\t");
    this.abbrevCompanyTravel.setColumns(4);
    this.abbrevCompanyTravel.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter companyTravelLen = new MaxLengthFilter(1);
    companyTravelLen.attachTo(this.abbrevCompanyTravel);
    companyTravelLen.setForbiddenChars("\t");
    // Rehearsal, travel and fitting accept two characters. validateAbbreviations also exempts
    // these three from the isSafeCode test.
    this.abbrevRehearsal.setColumns(2);
    this.abbrevRehearsal.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter rehearsalLen = new MaxLengthFilter(2);
    rehearsalLen.attachTo(this.abbrevRehearsal);
    rehearsalLen.setForbiddenChars("\t");
    this.abbrevTravel.setColumns(2);
    this.abbrevTravel.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter travelLen = new MaxLengthFilter(2);
    travelLen.attachTo(this.abbrevTravel);
    travelLen.setForbiddenChars("\t");
    this.abbrevFitting.setColumns(2);
    this.abbrevFitting.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter fittingLen = new MaxLengthFilter(2);
    fittingLen.attachTo(this.abbrevFitting);
    fittingLen.setForbiddenChars("\t");
    // The labels are right-aligned and paired with their fields, with the DOOD entries in the
    // third row of each column pair.
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Start:", JLabel.RIGHT), 0, 0, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevStart, 1, 0, 0, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel(" Work:", JLabel.RIGHT), 0, 1, 0, 0, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevWork, 1, 1, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Travel (DOOD):", JLabel.RIGHT), 0, 2, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevTravel, 1, 2, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Hold:", JLabel.RIGHT), 2, 0, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevHold, 3, 0, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Drop:", JLabel.RIGHT), 2, 1, 0, 0, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevDrop, 3, 1, 0, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Rehearsal (DOOD):", JLabel.RIGHT), 2, 2, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevRehearsal, 3, 2, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Pickup:", JLabel.RIGHT), 4, 0, 0, 5, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevPickup, 5, 0, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Finish:", JLabel.RIGHT), 4, 1, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevFinish, 5, 1, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Fitting (DOOD):", JLabel.RIGHT), 4, 2, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevFitting, 5, 2, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Holiday:", JLabel.RIGHT), 6, 0, 0, 0, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevHoliday, 7, 0, 0, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, new JLabel("Co. Travel:", JLabel.RIGHT), 6, 1, 0, 20, 2, 0, "SE", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(abbreviationPanel, this.abbrevCompanyTravel, 7, 1, 6, 4, 0, 0, "W", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
    // The check boxes are bound to SchedulePreferences in loadSettings and saveSettings:
    // skip-names to isSkipNames, print to isChanged.
    this.skipNamesAfterFirstPage = new JCheckBox("Skip Names After First Page");
    GridBagHelper.addToGrid(abbreviationPanel, this.skipNamesAfterFirstPage, 8, 0, 5, 20, 0, 0, "NW", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
    this.printDoodCheckBox = new JCheckBox("Print (DOOD)");
    GridBagHelper.addToGrid(abbreviationPanel, this.printDoodCheckBox, 8, 2, 5, 20, 0, 0, "NW", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
    return abbreviationPanel;
  }

  private JPanel createHeaderPanel()
  {
    // Builds a font row above a grid of six text slots.
    JPanel headerPanel = new JPanel(new GridBagLayout());
    headerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Header"), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
    JPanel fontPanel = new JPanel(new GridBagLayout());
    JPanel fieldPanel = new JPanel(new GridBagLayout());
    GridBagHelper.addToGrid(headerPanel, fontPanel, 0, 0, 5, 0, 5, 0, "W", 'N', 1.0D, 1.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(headerPanel, fieldPanel, 0, 1, 5, 0, 5, 0, "W", 'N', 1.0D, 1.0D, 1, 1, 0, 0);
    this.headerFontField.setColumns(HEADER_COLUMNS);
    // Disabled and non-editable, so the only way to change the header font is the Font... button.
    this.headerFontField.setEnabled(false);
    this.headerFontField.setEditable(false);
    this.headerFontButton = new JButton("Font...");
    GridBagHelper.addToGrid(fontPanel, this.headerFontField, 0, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fontPanel, this.headerFontButton, 1, 0, 3, 5, 3, 5, "W", 'N');
    this.headerLeftField.setColumns(HEADER_COLUMNS);
    // Each slot's text alignment matches its slot (left, centre, right), so entries show roughly
    // where they will be placed.
    this.headerLeftField.setHorizontalAlignment(JTextField.LEFT);
    // The 100-character cap is the same MAX_FIELD_LENGTH that insertSymbol checks, so typed text
    // and inserted tags share one limit.
    MaxLengthFilter headerLeftLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerLeftLen.attachTo(this.headerLeftField);
    headerLeftLen.setForbiddenChars("\t");
    this.headerCenterField.setColumns(HEADER_COLUMNS);
    this.headerCenterField.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter headerCenterLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerCenterLen.attachTo(this.headerCenterField);
    headerCenterLen.setForbiddenChars("\t");
    this.headerRightField.setColumns(HEADER_COLUMNS);
    this.headerRightField.setHorizontalAlignment(JTextField.RIGHT);
    MaxLengthFilter headerRightLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerRightLen.attachTo(this.headerRightField);
    headerRightLen.setForbiddenChars("\t");
    this.headerLeftBottomField.setColumns(HEADER_COLUMNS);
    this.headerLeftBottomField.setHorizontalAlignment(JTextField.LEFT);
    MaxLengthFilter headerLeftBottomLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerLeftBottomLen.attachTo(this.headerLeftBottomField);
    headerLeftBottomLen.setForbiddenChars("\t");
    this.headerCenterBottomField.setColumns(HEADER_COLUMNS);
    this.headerCenterBottomField.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter headerCenterBottomLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerCenterBottomLen.attachTo(this.headerCenterBottomField);
    headerCenterBottomLen.setForbiddenChars("\t");
    this.headerRightBottomField.setColumns(HEADER_COLUMNS);
    this.headerRightBottomField.setHorizontalAlignment(JTextField.RIGHT);
    MaxLengthFilter headerRightBottomLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    headerRightBottomLen.attachTo(this.headerRightBottomField);
    headerRightBottomLen.setForbiddenChars("\t");
    GridBagHelper.addToGrid(fieldPanel, this.headerLeftField, 0, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.headerCenterField, 1, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.headerRightField, 2, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.headerLeftBottomField, 0, 1, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.headerCenterBottomField, 1, 1, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.headerRightBottomField, 2, 1, 3, 5, 3, 5, "W", 'N');
    return headerPanel;
  }

  private JPanel createFooterPanel()
  {
    // Same structure as the header panel, but with a single row of three slots.
    JPanel footerPanel = new JPanel(new GridBagLayout());
    footerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Footer"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    JPanel fontPanel = new JPanel(new GridBagLayout());
    JPanel fieldPanel = new JPanel(new GridBagLayout());
    GridBagHelper.addToGrid(footerPanel, fontPanel, 0, 0, 5, 0, 5, 0, "W", 'N', 1.0D, 1.0D, 1, 1, 0, 0);
    GridBagHelper.addToGrid(footerPanel, fieldPanel, 0, 1, 5, 0, 5, 0, "W", 'N', 1.0D, 1.0D, 1, 1, 0, 0);
    fontPanel.setLayout(new GridBagLayout());
    // Read-only display of the footer font, updated only by describeFont.
    this.footerFontField.setColumns(FOOTER_COLUMNS);
    this.footerFontField.setEnabled(false);
    this.footerFontField.setEditable(false);
    this.footerFontButton = new JButton("Font...");
    GridBagHelper.addToGrid(fontPanel, this.footerFontField, 0, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fontPanel, this.footerFontButton, 1, 0, 3, 5, 3, 5, "W", 'N');
    this.footerLeftField.setColumns(FOOTER_COLUMNS);
    this.footerLeftField.setHorizontalAlignment(JTextField.LEFT);
    // Footer slots use the same 100-character cap and tab ban as the header slots.
    MaxLengthFilter footerLeftLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    footerLeftLen.attachTo(this.footerLeftField);
    footerLeftLen.setForbiddenChars("\t");
    this.footerCenterField.setColumns(HEADER_COLUMNS);
    this.footerCenterField.setHorizontalAlignment(JTextField.CENTER);
    MaxLengthFilter footerCenterLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    footerCenterLen.attachTo(this.footerCenterField);
    footerCenterLen.setForbiddenChars("\t");
    this.footerRightField.setColumns(HEADER_COLUMNS);
    this.footerRightField.setHorizontalAlignment(JTextField.RIGHT);
    MaxLengthFilter footerRightLen = new MaxLengthFilter(MAX_FIELD_LENGTH);
    footerRightLen.attachTo(this.footerRightField);
    footerRightLen.setForbiddenChars("\t");
    GridBagHelper.addToGrid(fieldPanel, this.footerLeftField, 0, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.footerCenterField, 1, 0, 3, 5, 3, 5, "W", 'N');
    GridBagHelper.addToGrid(fieldPanel, this.footerRightField, 2, 0, 3, 5, 3, 5, "W", 'N');
    return footerPanel;
  }

  public JPanel createSymbolButtons()
  {
    // The two-row, six-column grid holds exactly the twelve tag buttons.
    JPanel symbolPanel = new JPanel(new GridLayout(2, 6, 5, 5));
    // Each button is labelled with the tag constant that SymbolButtonHandler later inserts for it.
    this.workButton = new JButton(ScriptElement.WORK_TAG);
    this.dropButton = new JButton(ScriptElement.DROP_TAG);
    this.holdButton = new JButton(ScriptElement.HOLD_TAG);
    this.finishButton = new JButton(ScriptElement.FINISH_TAG);
    this.startButton = new JButton(ScriptElement.START_TAG);
    this.holidayButton = new JButton(ScriptElement.HOLIDAY_TAG);
    this.pickupButton = new JButton(ScriptElement.PICKUP_TAG);
    this.travelButton = new JButton(ScriptElement.TRAVEL_TAG);
    this.fittingButton = new JButton(ScriptElement.FITTING_TAG);
    this.companyTravelButton = new JButton(ScriptElement.COMPANY_TRAVEL_TAG);
    this.rehearsalButton = new JButton(ScriptElement.REHEARSAL_TAG);
    this.doodTravelButton = new JButton(ScriptElement.DOOD_TRAVEL_TAG);
    symbolPanel.add(this.workButton);
    symbolPanel.add(this.dropButton);
    symbolPanel.add(this.holdButton);
    symbolPanel.add(this.finishButton);
    symbolPanel.add(this.startButton);
    symbolPanel.add(this.holidayButton);
    symbolPanel.add(this.pickupButton);
    symbolPanel.add(this.travelButton);
    symbolPanel.add(this.fittingButton);
    symbolPanel.add(this.companyTravelButton);
    symbolPanel.add(this.rehearsalButton);
    symbolPanel.add(this.doodTravelButton);
    return symbolPanel;
  }

  private JPanel createPageButtons()
  {
    // Page Setup and Preview sit on the west side, and OK and Cancel on the east.
    JPanel pageButtonsPanel = new JPanel(new BorderLayout());
    JPanel leftButtons = new JPanel(new GridLayout(1, 2, 5, 5));
    this.pageSetupButton = new JButton("Page Setup...");
    leftButtons.add(this.pageSetupButton);
    this.previewButton = new JButton("Preview...");
    leftButtons.add(this.previewButton);
    pageButtonsPanel.add(leftButtons, "West");
    // Creating the inner OkCancelPanel here means the OK and Cancel buttons exist before
    // addListeners and before the constructor sets the default button.
    this.okCancelPanel = new DoodPreferencesWindow.OkCancelPanel();
    pageButtonsPanel.add(this.okCancelPanel, "East");
    return pageButtonsPanel;
  }

  private void collectFieldLists()
  {
    // Only membership matters here: FieldFocusHandler uses contains(), and checkInterpretedFields
    // names its fields directly.
    this.headerFieldList = new ArrayList();
    this.footerFieldList = new ArrayList();
    this.headerFieldList.add(this.headerLeftField);
    this.headerFieldList.add(this.headerCenterField);
    this.headerFieldList.add(this.headerRightField);
    this.headerFieldList.add(this.headerLeftBottomField);
    this.headerFieldList.add(this.headerCenterBottomField);
    this.headerFieldList.add(this.headerRightBottomField);
    this.footerFieldList.add(this.footerLeftField);
    this.footerFieldList.add(this.footerCenterField);
    this.footerFieldList.add(this.footerRightField);
  }

  private void addListeners()
  {
    this.pageSetupButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Opens page setup through the static bridge. The controls stay disabled until
        // setPageFormat is called back.
        DoodPreferencesWindow.runPrintSchedule(DoodPreferencesWindow.this);
      }
    });
    DoodPreferencesWindow.OkCancelPanel.okButtonOf(this.okCancelPanel).addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // If validateAbbreviations fails, it has already shown the error and focused the bad
        // field, and the window stays open.
        if (DoodPreferencesWindow.isAbbreviationsValid(DoodPreferencesWindow.this))
        {
          // Cancel in the interpreted-text warning keeps the window open for editing.
          if (!DoodPreferencesWindow.this.checkInterpretedFields())
          {
            return;
          }
          // Writes the fields into the document's preferences, flags the document as modified,
          // then closes the window.
          DoodPreferencesWindow.savePreferences(DoodPreferencesWindow.this);
          SchedulerApp.setDocumentModified(true);
          DoodPreferencesWindow.this.closeFrame();
        }
      }
    });
    DoodPreferencesWindow.OkCancelPanel.cancelButtonOf(this.okCancelPanel).addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Restores the snapshot taken at opening. This undoes edits that Preview already saved
        // into the document, because Preview saves without going through OK.
        DoodPreferencesWindow.applyCachedSettings(DoodPreferencesWindow.this);
        DoodPreferencesWindow.this.closeFrame();
      }
    });
    this.attachListener(new SessionAdapter()
    {
      @Override
      public void frameClosing(SessionEvent sessionEvent)
      {
        // Closing the frame restores the same snapshot, so closing without OK behaves like Cancel.
        DoodPreferencesWindow.applyCachedSettings(DoodPreferencesWindow.this);
      }
    });
    // One instance of each handler serves all of its buttons or fields.
    this.addSymbolListeners(new DoodPreferencesWindow.SymbolButtonHandler());
    this.addFocusListeners(new DoodPreferencesWindow.FieldFocusHandler());
  }

  private void addSymbolListeners(DoodPreferencesWindow.SymbolButtonHandler handler)
  {
    // The twelve tag buttons, Preview and both Font... buttons share this handler, which
    // dispatches on the event source.
    this.workButton.addActionListener(handler);
    this.dropButton.addActionListener(handler);
    this.holdButton.addActionListener(handler);
    this.finishButton.addActionListener(handler);
    this.startButton.addActionListener(handler);
    this.holidayButton.addActionListener(handler);
    this.pickupButton.addActionListener(handler);
    this.travelButton.addActionListener(handler);
    this.fittingButton.addActionListener(handler);
    this.companyTravelButton.addActionListener(handler);
    this.rehearsalButton.addActionListener(handler);
    this.doodTravelButton.addActionListener(handler);
    this.previewButton.addActionListener(handler);
    this.headerFontButton.addActionListener(handler);
    this.footerFontButton.addActionListener(handler);
  }

  private void addFocusListeners(DoodPreferencesWindow.FieldFocusHandler handler)
  {
    int i;
    // Focus listeners go only on the six header and three footer text fields, so only those fields
    // update the remembered insertion point.
    for (i = 0; i < this.headerFieldList.size(); ++i)
    {
      ((JTextField)this.headerFieldList.get(i)).addFocusListener(handler);
    }
    for (i = 0; i < this.footerFieldList.size(); ++i)
    {
      ((JTextField)this.footerFieldList.get(i)).addFocusListener(handler);
    }
  }

  // Inserts "{symbol}" into the last focused header or footer field, replacing the remembered selection.
  public final void insertSymbol(ActionEvent e, String symbol)
  {
    String text;
    String tag;
    // Worked example: the text is "Page " with the caret at 5 and no selection, and the symbol is
    // "W". The tag becomes "{W}", the text becomes "Page {W}", and the caret moves to 8.
    if (this.focusedHeaderField != null)
    {
      text = this.focusedHeaderField.getText();
      // Focus loss wrote the text back in its canonical form after storing the caret and selection.
      this.caretPosition = Math.min(this.caretPosition, text.length());
      this.selectionEnd = Math.min(this.selectionEnd, text.length());
      this.selectionStart = Math.min(this.selectionStart, this.selectionEnd);
      tag = '{' + symbol + '}';
      // The limit is checked against the full current text before any selection is removed. For
      // example, 98 characters plus a 3-character tag gives 101, so the insert is refused even if
      // a selection would have shrunk the text.
      if (text.length() + tag.length() > MAX_FIELD_LENGTH)
      {
        LogHelper.warn("Maximum allowed characters are " + Integer.toString(MAX_FIELD_LENGTH) + ".", "Exceeding Limit !");
        return;
      }
      // With "abcdef" and a selection from 1 to 3, the text becomes "adef" and the caret moves to
      // 1. Inserting "{W}" then gives "a{W}def" with the caret at 4.
      if (this.selectionStart != this.selectionEnd)
      {
        text = text.substring(0, this.selectionStart) + text.substring(this.selectionEnd);
        this.caretPosition = this.selectionStart;
        // The selection is cleared after use so the next tag click inserts at the advanced caret
        // instead of deleting text again.
        this.selectionStart = 0;
        this.selectionEnd = 0;
      }
      text = text.substring(0, this.caretPosition) + tag + text.substring(this.caretPosition);
      this.focusedHeaderField.setText(text);
      // Advancing the stored caret lets repeated clicks append tags in sequence, since focus stays
      // on the buttons and no new focus loss updates it.
      this.caretPosition += tag.length();
      this.focusedHeaderField.setCaretPosition(this.caretPosition);
    }
    else if (this.focusedFooterField != null)
    {
      // The footer branch mirrors the header branch and uses the same shared caret and selection
      // values.
      text = this.focusedFooterField.getText();
      // Focus loss wrote the text back in its canonical form after storing the caret and selection.
      this.caretPosition = Math.min(this.caretPosition, text.length());
      this.selectionEnd = Math.min(this.selectionEnd, text.length());
      this.selectionStart = Math.min(this.selectionStart, this.selectionEnd);
      tag = '{' + symbol + '}';
      if (text.length() + tag.length() > MAX_FIELD_LENGTH)
      {
        LogHelper.warn("Maximum allowed characters are " + Integer.toString(MAX_FIELD_LENGTH) + ".", "Exceeding Limit !");
        return;
      }
      if (this.selectionStart != this.selectionEnd)
      {
        text = text.substring(0, this.selectionStart) + text.substring(this.selectionEnd);
        this.caretPosition = this.selectionStart;
        this.selectionStart = 0;
        this.selectionEnd = 0;
      }
      text = text.substring(0, this.caretPosition) + tag + text.substring(this.caretPosition);
      this.focusedFooterField.setText(text);
      this.caretPosition += tag.length();
      this.focusedFooterField.setCaretPosition(this.caretPosition);
    }
  }

  public final void previewSchedule(ActionEvent e)
  {
    // Declining the interpreted-text warning cancels the preview.
    if (!this.checkInterpretedFields())
    {
      return;
    }
    // The current field values go into the document before the preview, so the report reflects
    // unsaved edits. Abbreviations are not passed through validateAbbreviations on this path. The
    // Cancel or close handlers later restore the snapshot.
    this.saveSettings();
    // The group name is "" when no category qualifies, and it is passed to the preview as is.
    String groupName = this.findBadGroupName();
    DoodReportActions.preview(groupName);
  }

  public final void chooseHeaderFont(ActionEvent e)
  {
    // Whatever pickFont returns replaces the header font, and the display field is refreshed from
    // it.
    this.headerFont = this.pickFont(this.headerFont);
    this.headerFontField.setText(this.describeFont(this.headerFont));
  }

  public final void chooseFooterFont(ActionEvent e)
  {
    // Same flow as the header font, but for the footer font and its display field.
    this.footerFont = this.pickFont(this.footerFont);
    this.footerFontField.setText(this.describeFont(this.footerFont));
  }

  public final Font pickFont(Font font)
  {
    // The dialog starts from the current font. The result is chosen between the incoming font and
    // the dialog's selection by isApproved.
    FontChooserDialog dialog = new FontChooserDialog(font);
    dialog.setVisible(true);
    if (dialog.isApproved())
    {
      return font;
    }
    else
    {
      return dialog.getSelectedFont();
    }
  }

  /**
   * Used to bracket the page setup dialog. While it is open, the close operation is DO_NOTHING_ON_CLOSE and
   * the page setup, OK and Cancel buttons are disabled. setPageFormat turns them back on.
   */
  private void setControlsEnabled(boolean state)
  {
    this.setCloseOperation(state ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
    this.pageSetupButton.setEnabled(state);
    DoodPreferencesWindow.OkCancelPanel.okButtonOf(this.okCancelPanel).setEnabled(state);
    DoodPreferencesWindow.OkCancelPanel.cancelButtonOf(this.okCancelPanel).setEnabled(state);
  }

  /**
   * Page setup reports back through printPanel, whose setPageFormat forwards to this window.
   * Without a document, nothing is opened and the controls stay enabled.
   */
  private void printSchedule()
  {
    ScheduleDocument document = SchedulerApp.getDocument();
    if (document != null)
    {
      this.setControlsEnabled(false);
      SchedulerApp.getViewManager().printComponent(this.printPanel, document.getPageFormat());
    }
  }

  public void setPageFormat(PageFormat pageFormat)
  {
    // Runs when page setup reports back through PrintablePanel.
    ScheduleDocument document = SchedulerApp.getDocument();
    if (document != null)
    {
      // Turns the OK, Cancel and page setup buttons and the close operation back on after
      // printSchedule disabled them.
      this.setControlsEnabled(true);
      // A reference comparison: the format is stored only when page setup handed back a different
      // object than the document's current one.
      if (pageFormat != document.getPageFormat())
      {
        PrinterJob pj = PrinterJob.getPrinterJob();
        // PrinterJob.validatePage adjusts the format to what the current printer supports before
        // the document stores it.
        document.setPageFormat(pj.validatePage(pageFormat));
      }
    }
  }

  private boolean validateAbbreviations()
  {
    // Checks each abbreviation in array order and stops at the first problem.
    boolean valid = true;
    JTextField badComponent = null;
    String badComponentName = null;
    int i = 0;
    // valid is part of the loop condition, so the loop ends after the first failure and
    // badComponent still points at the failing field.
    for (int length = this.abbreviationFields.length; valid && i < length; ++i)
    {
      badComponent = (JTextField)this.abbreviationFields[i][0];
      String abbreviation = badComponent.getText().trim();
      // Whitespace-only input counts as undefined because the text is trimmed first.
      if (abbreviation.length() == 0)
      {
        valid = false;
        badComponentName = "The \"" + this.abbreviationFields[i][1] + "\" abbreviation is not defined.";
      }
      else if ((abbreviation.length() <= 1 && SchedulePreferences.isSafeCode(abbreviation)) || badComponent.equals(this.abbrevFitting) || badComponent.equals(this.abbrevRehearsal) || badComponent.equals(this.abbrevTravel))
      {
        // Uniqueness is compared on trimmed text against every other field. Example: Start "S" and
        // Work "S" means i=0 matches j=1, so "Start" is the one reported.
        for (int j = 0, count = this.abbreviationFields.length; valid && j < count; ++j)
        {
          if (i != j)
          {
            JTextField compareComponent = (JTextField)this.abbreviationFields[j][0];
            if (abbreviation.equals(compareComponent.getText().trim()))
            {
              valid = false;
              badComponentName = "The \"" + this.abbreviationFields[i][1] + "\" abbreviation is not unique.";
            }
          }
        }
      }
      else
      {
        // Reached for any of the eight single-status fields whose trimmed value is longer than one
        // character or fails SchedulePreferences.isSafeCode.
        valid = false;
        badComponentName = "The \"" + this.abbreviationFields[i][1] + "\" abbreviation may not be \'@\', \'#\', \'^\', \'&\', \'*\' or \' \'.";
      }
    }
    if (!valid)
    {
      // Shows the single message, then focuses the offending field and selects its text for
      // re-entry.
      LogHelper.error(badComponentName + "\nPlease re-enter.", "Error");
      badComponent.requestFocusInWindow();
      badComponent.setCaretPosition(badComponent.getText().length());
      badComponent.selectAll();
    }
    return valid;
  }

  private void loadSettings()
  {
    // Without a document, every field stays empty, both check boxes stay cleared, and the fonts
    // keep their Arial defaults.
    if (SchedulerApp.hasDocument())
    {
      SchedulePreferences doodPrefs = SchedulerApp.getDocument().getDoodPreferences();
      this.abbrevStart.setText(doodPrefs.getStartCode());
      this.abbrevWork.setText(doodPrefs.getWorkCode());
      this.abbrevHold.setText(doodPrefs.getHoldCode());
      this.abbrevDrop.setText(doodPrefs.getDropCode());
      this.abbrevPickup.setText(doodPrefs.getPickupCode());
      this.abbrevFinish.setText(doodPrefs.getFinishCode());
      this.abbrevHoliday.setText(doodPrefs.getHolidayCode());
      this.abbrevCompanyTravel.setText(doodPrefs.getCompanyTravelCode());
      this.skipNamesAfterFirstPage.setSelected(doodPrefs.isSkipNames());
      // The DOOD travel, fitting and rehearsal fields read the preference getters named TrCode,
      // FtCode and RCode.
      this.abbrevTravel.setText(doodPrefs.getTrCode());
      this.abbrevFitting.setText(doodPrefs.getFtCode());
      this.abbrevRehearsal.setText(doodPrefs.getRCode());
      // The Print (DOOD) check box reflects the preferences' isChanged flag, and saveSettings
      // writes it back with setChanged.
      this.printDoodCheckBox.setSelected(doodPrefs.isChanged());
      this.headerLeftField.setText(doodPrefs.getHeaderLeft());
      this.headerCenterField.setText(doodPrefs.getHeaderCenter());
      this.headerRightField.setText(doodPrefs.getHeaderRight());
      this.headerLeftBottomField.setText(doodPrefs.getSubheaderLeft());
      this.headerCenterBottomField.setText(doodPrefs.getSubheaderCenter());
      this.headerRightBottomField.setText(doodPrefs.getSubheaderRight());
      this.footerLeftField.setText(doodPrefs.getFooterLeft());
      this.footerCenterField.setText(doodPrefs.getFooterCenter());
      this.footerRightField.setText(doodPrefs.getFooterRight());
      // The document fonts replace the defaults, and the read-only display fields show them
      // through describeFont.
      this.headerFont = doodPrefs.getHeaderFont();
      this.headerFontField.setText(this.describeFont(this.headerFont));
      this.footerFont = doodPrefs.getFooterFont();
      this.footerFontField.setText(this.describeFont(this.footerFont));
      // When the application-wide text-field font is enabled, it is applied to the fields listed
      // below.
      if (SchedulerApp.useTextFieldFont)
      {
        this.abbrevStart.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevWork.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevHold.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevDrop.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevPickup.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevFinish.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevHoliday.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.abbrevCompanyTravel.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerLeftField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerCenterField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerRightField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerLeftBottomField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerCenterBottomField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.headerRightBottomField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.footerLeftField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.footerCenterField.setFont(SchedulerApp.TEXT_FIELD_FONT);
        this.footerRightField.setFont(SchedulerApp.TEXT_FIELD_FONT);
      }
    }
  }

  private String describeFont(Font font)
  {
    // Example: a 12-point bold Arial font gives "12 pt. Arial ( Bold )", and bold plus italic
    // gives "12 pt. Arial ( Bold, Italic )".
    String fontDescription = Integer.toString(font.getSize()) + " pt. " + font.getName();
    // Bold and italic together are tested first, so both styles appear in one suffix; a plain font
    // gets no suffix.
    if (font.isBold() && font.isItalic())
    {
      fontDescription += " ( Bold, Italic )";
    }
    else if (font.isBold())
    {
      fontDescription += " ( Bold )";
    }
    else if (font.isItalic())
    {
      fontDescription += " ( Italic )";
    }
    return fontDescription;
  }

  private void saveSettings()
  {
    // Without a document, nothing is written.
    if (SchedulerApp.hasDocument())
    {
      SchedulePreferences doodPrefs = SchedulerApp.getDocument().getDoodPreferences();
      // Abbreviations are trimmed, matching how validateAbbreviations compared them, while header
      // and footer text is stored exactly as typed.
      doodPrefs.setStartCode(this.abbrevStart.getText().trim());
      doodPrefs.setWorkCode(this.abbrevWork.getText().trim());
      doodPrefs.setHoldCode(this.abbrevHold.getText().trim());
      doodPrefs.setDropCode(this.abbrevDrop.getText().trim());
      doodPrefs.setPickupCode(this.abbrevPickup.getText().trim());
      doodPrefs.setFinishCode(this.abbrevFinish.getText().trim());
      doodPrefs.setHolidayCode(this.abbrevHoliday.getText().trim());
      doodPrefs.setCompanyTravelCode(this.abbrevCompanyTravel.getText().trim());
      doodPrefs.setSkipNames(this.skipNamesAfterFirstPage.isSelected());
      doodPrefs.setFtCode(this.abbrevFitting.getText().trim());
      doodPrefs.setRCode(this.abbrevRehearsal.getText().trim());
      doodPrefs.setTrCode(this.abbrevTravel.getText().trim());
      doodPrefs.setChanged(this.printDoodCheckBox.isSelected());
      doodPrefs.setHeaderLeft(this.headerLeftField.getText());
      doodPrefs.setHeaderCenter(this.headerCenterField.getText());
      doodPrefs.setHeaderRight(this.headerRightField.getText());
      doodPrefs.setSubheaderLeft(this.headerLeftBottomField.getText());
      doodPrefs.setSubheaderCenter(this.headerCenterBottomField.getText());
      doodPrefs.setSubheaderRight(this.headerRightBottomField.getText());
      doodPrefs.setFooterLeft(this.footerLeftField.getText());
      doodPrefs.setFooterCenter(this.footerCenterField.getText());
      doodPrefs.setFooterRight(this.footerRightField.getText());
      // The fonts come from the window's fields, which the Font... buttons may have changed since
      // loading.
      doodPrefs.setHeaderFont(this.headerFont);
      doodPrefs.setFooterFont(this.footerFont);
    }
  }

  private void cacheSettings()
  {
    // Reads the document rather than the window fields, so the snapshot holds the state before any
    // edit. It must run before Preview can call saveSettings.
    if (SchedulerApp.hasDocument())
    {
      // Without a document, every snapshot value stays null or false.
      SchedulePreferences doodPrefs = SchedulerApp.getDocument().getDoodPreferences();
      this.startSetting = doodPrefs.getStartCode();
      this.workSetting = doodPrefs.getWorkCode();
      this.holdSetting = doodPrefs.getHoldCode();
      this.dropSetting = doodPrefs.getDropCode();
      this.pickupSetting = doodPrefs.getPickupCode();
      this.finishSetting = doodPrefs.getFinishCode();
      this.holidaySetting = doodPrefs.getHolidayCode();
      this.companyTravelSetting = doodPrefs.getCompanyTravelCode();
      this.skipNamesSetting = doodPrefs.isSkipNames();
      this.fittingSetting = doodPrefs.getFtCode();
      this.rehearsalSetting = doodPrefs.getRCode();
      this.travelSetting = doodPrefs.getTrCode();
      this.printDoodSetting = doodPrefs.isChanged();
      this.headerLeftSetting = doodPrefs.getHeaderLeft();
      this.headerCenterSetting = doodPrefs.getHeaderCenter();
      this.headerRightSetting = doodPrefs.getHeaderRight();
      this.headerLeftBottomSetting = doodPrefs.getSubheaderLeft();
      this.headerCenterBottomSetting = doodPrefs.getSubheaderCenter();
      this.headerRightBottomSetting = doodPrefs.getSubheaderRight();
      this.footerLeftSetting = doodPrefs.getFooterLeft();
      this.footerCenterSetting = doodPrefs.getFooterCenter();
      this.footerRightSetting = doodPrefs.getFooterRight();
      this.headerFontSetting = doodPrefs.getHeaderFont();
      this.footerFontSetting = doodPrefs.getFooterFont();
    }
  }

  private void restoreSettings()
  {
    // Writes the opening snapshot back into the document's preferences. The window fields are left
    // as they are, since the window is closing.
    if (SchedulerApp.hasDocument())
    {
      SchedulePreferences doodPrefs = SchedulerApp.getDocument().getDoodPreferences();
      doodPrefs.setStartCode(this.startSetting);
      doodPrefs.setWorkCode(this.workSetting);
      doodPrefs.setHoldCode(this.holdSetting);
      doodPrefs.setDropCode(this.dropSetting);
      doodPrefs.setPickupCode(this.pickupSetting);
      doodPrefs.setFinishCode(this.finishSetting);
      doodPrefs.setHolidayCode(this.holidaySetting);
      doodPrefs.setCompanyTravelCode(this.companyTravelSetting);
      doodPrefs.setSkipNames(this.skipNamesSetting);
      doodPrefs.setFtCode(this.fittingSetting);
      doodPrefs.setRCode(this.rehearsalSetting);
      doodPrefs.setTrCode(this.travelSetting);
      doodPrefs.setChanged(this.printDoodSetting);
      doodPrefs.setHeaderLeft(this.headerLeftSetting);
      doodPrefs.setHeaderCenter(this.headerCenterSetting);
      doodPrefs.setHeaderRight(this.headerRightSetting);
      doodPrefs.setSubheaderLeft(this.headerLeftBottomSetting);
      doodPrefs.setSubheaderCenter(this.headerCenterBottomSetting);
      doodPrefs.setSubheaderRight(this.headerRightBottomSetting);
      doodPrefs.setFooterLeft(this.footerLeftSetting);
      doodPrefs.setFooterCenter(this.footerCenterSetting);
      doodPrefs.setFooterRight(this.footerRightSetting);
      doodPrefs.setHeaderFont(this.headerFontSetting);
      doodPrefs.setFooterFont(this.footerFontSetting);
    }
  }

  public boolean checkInterpretedFields()
  {
    // Collects the unresolved parts of all nine header and footer slots into one message, in slot
    // order.
    String errorField = "";
    // One PlaceholderExpander instance checks every field.
    PlaceholderExpander fi = new PlaceholderExpander();
    // Only slots that isValid rejects contribute their listUnresolved output to the message.
    if (!fi.isValid(this.headerLeftField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerLeftField.getText());
    }
    if (!fi.isValid(this.headerCenterField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerCenterField.getText());
    }
    if (!fi.isValid(this.headerRightField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerRightField.getText());
    }
    if (!fi.isValid(this.headerLeftBottomField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerLeftBottomField.getText());
    }
    if (!fi.isValid(this.headerCenterBottomField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerCenterBottomField.getText());
    }
    if (!fi.isValid(this.headerRightBottomField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.headerRightBottomField.getText());
    }
    if (!fi.isValid(this.footerLeftField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.footerLeftField.getText());
    }
    if (!fi.isValid(this.footerCenterField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.footerCenterField.getText());
    }
    if (!fi.isValid(this.footerRightField.getText()))
    {
      errorField = errorField + fi.listUnresolved(this.footerRightField.getText());
    }
    // The warning appears only when the collected text is non-blank. A rejected field whose
    // listing is only whitespace therefore does not trigger it.
    if (errorField.trim().length() > 0)
    {
      int response = MessageDialogs.showWarning("The following interpreted text field(s) is not recognized: \n\n" + errorField + "\n" + "Click Cancel to edit or OK to continue.\n\n", "Warning Message");
      // Any response other than OK, such as Cancel or closing the dialog, returns false and the
      // caller stops.
      if (response != JOptionPane.OK_OPTION)
      {
        return false;
      }
    }
    // Also reached when the user chooses OK to keep unrecognised fields.
    return true;
  }

  // Returns the first category holding an element whose name is not blank, or "" if there is none.
  private final String findBadGroupName()
  {
    String groupName = "";
    ScheduleDocument document = SchedulerApp.getDocument();
    new ArrayList();
    if (document != null)
    {
      ElementStore store = document.getElements();
      if (store != null)
      {
        CategoryList categories = document.getCategories();
        if (categories != null)
        {
          // The category names come from getCategoryNamesFiltered(true) and are visited in the
          // order returned.
          String[] groupNames = categories.getCategoryNamesFiltered(true);
          if (groupNames != null && groupNames.length > 0)
          {
            for (String currentName : groupNames)
            {
              // Categories with no elements are skipped.
              Vector people = store.getSortedElements(currentName);
              if (people.size() > 0)
              {
                // Example: in category "Cast", every element name is blank, so the flag stays true
                // and the loop moves on. In "Crew", the first element is named "A", so isBlank is
                // false, the scan stops and "Crew" is returned.
                boolean nameFieldsFilled = true;
                int i = 0;
                for (int length = people.size(); i < length && nameFieldsFilled; ++i)
                {
                  ElementData2 element = (ElementData2)people.get(i);
                  // The inner loop continues only while every name seen so far is blank, and stops
                  // at the first non-blank one.
                  nameFieldsFilled = FileUtils.isBlank(element.getName());
                }
                if (!nameFieldsFilled)
                {
                  groupName = currentName;
                  break;
                }
              }
            }
          }
        }
      }
    }
    return groupName;
  }

  public static void runPrintSchedule(DoodPreferencesWindow window)
  {
    // The static bridges below give the anonymous listeners and inner handler classes access to
    // private members and methods.
    window.printSchedule();
  }

  public static boolean isAbbreviationsValid(DoodPreferencesWindow window)
  {
    return window.validateAbbreviations();
  }

  public static void savePreferences(DoodPreferencesWindow window)
  {
    window.saveSettings();
  }

  public static void applyCachedSettings(DoodPreferencesWindow window)
  {
    window.restoreSettings();
  }

  public static JButton getHeaderFontButton(DoodPreferencesWindow window)
  {
    return window.headerFontButton;
  }

  public static JButton getFooterFontButton(DoodPreferencesWindow window)
  {
    return window.footerFontButton;
  }

  public static JTextField setHeaderFocus(DoodPreferencesWindow window, JTextField fieldOne)
  {
    // Returns its argument, like the other setters below.
    window.focusedHeaderField = fieldOne;
    return fieldOne;
  }

  public static JTextField setFooterFocus(DoodPreferencesWindow window, JTextField fieldOne)
  {
    window.focusedFooterField = fieldOne;
    return fieldOne;
  }

  public static ArrayList getHeaderFields(DoodPreferencesWindow window)
  {
    return window.headerFieldList;
  }

  public static int setHeaderCaret(DoodPreferencesWindow window, int val)
  {
    // Also used for footer fields, since the caret and selection are shared between both kinds of
    // field.
    window.caretPosition = val;
    return val;
  }

  public static JTextField getHeaderFocus(DoodPreferencesWindow window)
  {
    return window.focusedHeaderField;
  }

  public static int setHeaderSelectionStart(DoodPreferencesWindow window, int startPos)
  {
    window.selectionStart = startPos;
    return startPos;
  }

  public static int setHeaderSelectionEnd(DoodPreferencesWindow window, int endPos)
  {
    window.selectionEnd = endPos;
    return endPos;
  }

  public static ArrayList getFooterFields(DoodPreferencesWindow window)
  {
    return window.footerFieldList;
  }

  public static JTextField getFooterFocus(DoodPreferencesWindow window)
  {
    return window.focusedFooterField;
  }

  /**
   * Content panel that also acts as a PageFormatter, so the view manager's page setup can report
   * the chosen format back through the panel.
   */
  private static final class PrintablePanel extends JPanel implements PageFormatter
  {
    private PageFormatter listener;

    private PrintablePanel(PageFormatter listener, LayoutManager layout)
    {
      super(layout);
      this.listener = listener;
    }

    public void setPageFormat(PageFormat pageFormat)
    {
      // Forwards to the window, which re-enables its controls and stores the format.
      this.listener.setPageFormat(pageFormat);
    }
  }

  // Remembers which header/footer field lost focus, with its caret and selection, so a tag button can insert into it.
  class FieldFocusHandler extends FocusAdapter
  {
    public FieldFocusHandler()
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
      // Both remembered fields are cleared first, so at most one is set after this call.
      DoodPreferencesWindow.setHeaderFocus(DoodPreferencesWindow.this, (JTextField)null);
      DoodPreferencesWindow.setFooterFocus(DoodPreferencesWindow.this, (JTextField)null);
      Object component = e.getSource();
      String field;
      if (DoodPreferencesWindow.getHeaderFields(DoodPreferencesWindow.this).contains(component))
      {
        DoodPreferencesWindow.setHeaderFocus(DoodPreferencesWindow.this, (JTextField)component);
        // The caret and selection are captured before setText below, because replacing the text
        // changes both in the field.
        DoodPreferencesWindow.setHeaderCaret(DoodPreferencesWindow.this, DoodPreferencesWindow.getHeaderFocus(DoodPreferencesWindow.this).getCaretPosition());
        DoodPreferencesWindow.setHeaderSelectionStart(DoodPreferencesWindow.this, DoodPreferencesWindow.getHeaderFocus(DoodPreferencesWindow.this).getSelectionStart());
        DoodPreferencesWindow.setHeaderSelectionEnd(DoodPreferencesWindow.this, DoodPreferencesWindow.getHeaderFocus(DoodPreferencesWindow.this).getSelectionEnd());
        // The field's text is rewritten with expandBasic on every focus loss. insertSymbol
        // therefore clamps the captured positions to the new length.
        field = (new PlaceholderExpander()).expandBasic(DoodPreferencesWindow.getHeaderFocus(DoodPreferencesWindow.this).getText());
        DoodPreferencesWindow.getHeaderFocus(DoodPreferencesWindow.this).setText(field);
      }
      else if (DoodPreferencesWindow.getFooterFields(DoodPreferencesWindow.this).contains(component))
      {
        DoodPreferencesWindow.setFooterFocus(DoodPreferencesWindow.this, (JTextField)component);
        // The footer branch stores into the same shared caret and selection fields through the
        // header-named setters.
        DoodPreferencesWindow.setHeaderCaret(DoodPreferencesWindow.this, DoodPreferencesWindow.getFooterFocus(DoodPreferencesWindow.this).getCaretPosition());
        DoodPreferencesWindow.setHeaderSelectionStart(DoodPreferencesWindow.this, DoodPreferencesWindow.getFooterFocus(DoodPreferencesWindow.this).getSelectionStart());
        DoodPreferencesWindow.setHeaderSelectionEnd(DoodPreferencesWindow.this, DoodPreferencesWindow.getFooterFocus(DoodPreferencesWindow.this).getSelectionEnd());
        field = (new PlaceholderExpander()).expandBasic(DoodPreferencesWindow.getFooterFocus(DoodPreferencesWindow.this).getText());
        DoodPreferencesWindow.getFooterFocus(DoodPreferencesWindow.this).setText(field);
      }
      else
      {
        // Any other source gets an empty selection, leaving the caret value as it was.
        DoodPreferencesWindow.setHeaderSelectionStart(DoodPreferencesWindow.this, 0);
        DoodPreferencesWindow.setHeaderSelectionEnd(DoodPreferencesWindow.this, 0);
      }
    }
  }

  /**
   * One handler for fifteen buttons, dispatched by reference comparison with each button field. A
   * source that matches none of them is ignored.
   */
  class SymbolButtonHandler implements ActionListener
  {
    public SymbolButtonHandler()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
      Object component = e.getSource();
      if (component == DoodPreferencesWindow.this.workButton)
      {
        // Each tag button inserts the same constant it was labelled with in createSymbolButtons.
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.WORK_TAG);
      }
      else if (component == DoodPreferencesWindow.this.dropButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.DROP_TAG);
      }
      else if (component == DoodPreferencesWindow.this.holdButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.HOLD_TAG);
      }
      else if (component == DoodPreferencesWindow.this.finishButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.FINISH_TAG);
      }
      else if (component == DoodPreferencesWindow.this.startButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.START_TAG);
      }
      else if (component == DoodPreferencesWindow.this.holidayButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.HOLIDAY_TAG);
      }
      else if (component == DoodPreferencesWindow.this.pickupButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.PICKUP_TAG);
      }
      else if (component == DoodPreferencesWindow.this.travelButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.TRAVEL_TAG);
      }
      else if (component == DoodPreferencesWindow.this.fittingButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.FITTING_TAG);
      }
      else if (component == DoodPreferencesWindow.this.companyTravelButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.COMPANY_TRAVEL_TAG);
      }
      else if (component == DoodPreferencesWindow.this.rehearsalButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.REHEARSAL_TAG);
      }
      else if (component == DoodPreferencesWindow.this.doodTravelButton)
      {
        DoodPreferencesWindow.this.insertSymbol(e, ScriptElement.DOOD_TRAVEL_TAG);
      }
      else if (component == DoodPreferencesWindow.this.previewButton)
      {
        // Preview and both Font... buttons share this handler but call their own methods instead
        // of inserting a tag.
        DoodPreferencesWindow.this.previewSchedule(e);
      }
      else if (component == DoodPreferencesWindow.getHeaderFontButton(DoodPreferencesWindow.this))
      {
        DoodPreferencesWindow.this.chooseHeaderFont(e);
      }
      else if (component == DoodPreferencesWindow.getFooterFontButton(DoodPreferencesWindow.this))
      {
        DoodPreferencesWindow.this.chooseFooterFont(e);
      }
    }
  }

  /**
   * OK and Cancel panel, right-aligned in its parent. The window reaches its buttons through
   * okButtonOf and cancelButtonOf.
   */
  private final class OkCancelPanel extends JPanel
  {
    private JButton okButton;
    private JButton cancelButton;
    private static final int hGap = 10;
    private static final int vGap = 0;

    private OkCancelPanel()
    {
      this.buildButtons();
    }

    private void buildButtons()
    {
      this.setLayout(new BorderLayout());
      // A single row that grows a column per added button, with 10-pixel horizontal gaps.
      JPanel panel = new JPanel(new GridLayout(1, 0, hGap, vGap));
      this.okButton = new JButton("OK");
      this.cancelButton = new JButton("Cancel");
      // On macOS, Cancel is placed before OK; on other platforms, OK comes first.
      if (PlatformUtils.isMac())
      {
        panel.add(this.cancelButton);
        panel.add(this.okButton);
      }
      else
      {
        panel.add(this.okButton);
        panel.add(this.cancelButton);
      }
      // The button row is pinned to the east edge so the pair stays right-aligned.
      this.add(panel, "East");
    }

    private JButton getOkButton()
    {
      return this.okButton;
    }

    private JButton getCancelButton()
    {
      return this.cancelButton;
    }

    /**
     * Static accessors the window uses to attach listeners, set the default button, and enable or
     * disable the buttons.
     */
    public static JButton okButtonOf(DoodPreferencesWindow.OkCancelPanel panel)
    {
      return panel.getOkButton();
    }

    public static JButton cancelButtonOf(DoodPreferencesWindow.OkCancelPanel panel)
    {
      return panel.getCancelButton();
    }
  }
}
