/*
 * Mirrors a set of AppConfig settings in Swing controls: general options, toolbar options with a
 * button to delete log history, and font settings when SchedulerApp.useTextFieldFont is set. The
 * constructor runs initialize, which creates the panels and the shared item listener, adds the
 * controls, lays out the panels and loads the current values. The strip-position and
 * unrecognized-element choices are not read back from their combos when saving. The listener
 * copies each selection into boolean fields, and savePreferences writes those fields. The welcome
 * check box is different: its own listener writes to AppConfig as soon as the box changes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The class uses raw JComboBox and Map types throughout, so unchecked warnings are suppressed for
 * the whole class.
 */
@SuppressWarnings("unchecked")
public class AppPreferencesPanel extends JPanel implements ActionListener {
    /**
     * One listener instance serves both the strip-position combo and the unrecognized-element
     * combo, and tells them apart by event source. createPanels builds it, so createPanels must
     * run before those combos are set up.
     */
    private StripPositionListener itemListener;
    private JPanel generalPanel;
    /**
     * These option strings are both the visible combo entries and the values that the loaders and
     * the listener compare against. Each one must stay distinct from the others in its combo.
     */
    private static String END_OF_STRIPBOARD_OPTION = "End of Stripboard";
    private static String END_OF_BONEYARD_OPTION = "End of Boneyard";
    private static String ACTIVE_POINT_OPTION = "At Active Point";
    private JLabel stripPositionLabel;
    private JComboBox stripPositionBox;
    /**
     * Two flags encode three choices. Active point sets activePoint true, end of stripboard sets
     * endOfStripboard true, and end of boneyard leaves both false.
     */
    private boolean endOfStripboard;
    private boolean activePoint;
    private static String CREATE_WITH_WARNING_OPTION = "Create Element With Warning";
    private static String CREATE_WITHOUT_WARNING_OPTION = "Create Element Without Warning";
    private JComboBox unrecognizedElementBox;
    private JLabel unrecognizedElementLabel;
    /**
     * True while the unrecognized-element combo shows CREATE_WITH_WARNING_OPTION.
     * saveWarningOption writes this flag, not the combo text.
     */
    private boolean warningEnabled;
    private JLabel welcomeScreenLabel;
    private JCheckBox welcomeCheckBox;
    private JLabel autoSaveIntervalLabel;
    private JComboBox autoSaveIntervalCombo;
    private String[] autoSaveIntervalItems;
    private JPanel toolbarPanel;
    private JLabel textOptionLabel;
    private JComboBox textOptionBox;
    private JLabel iconOptionLabel;
    private JComboBox iconOptionBox;
    private String[] textOptionItems;
    private String[] iconOptionItems;
    private JLabel deleteButtonLabel;
    private JButton deleteButton;
    private JPanel fontPanel;
    private JComboBox languageCombo;
    private JComboBox fontCombo;
    private JComboBox sizeCombo;
    private JComboBox styleCombo;
    private JLabel languageLabel;
    private JLabel fontLabel;
    private JLabel sizeLabel;
    private JLabel styleLabel;
    private String[] languageItems;
    private String[] fontItems;
    private String[] sizeItems;
    private String[] styleItems;
    /**
     * This array runs parallel to styleItems. Font.PLAIN, BOLD and ITALIC are 0, 1 and 2, so a
     * combo index equals the style constant, and the font load and save code use the index
     * directly.
     */
    private int[] styleValues;
    /**
     * Maps a language display name to a short code, filled by initLanguageCodes and looked up in
     * saveFontSettings.
     */
    private Map languageCodes;
    private static String SHOW_TEXT_LABELS_OPTION = "Show Text Labels";
    private static String NO_TEXT_LABELS_OPTION = "No Text Labels";
    private static String SHOW_SMALL_ICONS_OPTION = "Show Small Icons";
    private static String SHOW_LARGE_ICONS_OPTION = "Show Large Icons";

    /**
     * The defaults activePoint true and warningEnabled true match the first entry of each combo.
     * The flags therefore agree with the combos even if loadPreferences never runs.
     */
    public AppPreferencesPanel() {
        stripPositionLabel = null;
        stripPositionBox = null;
        endOfStripboard = false;
        activePoint = true;
        unrecognizedElementBox = null;
        unrecognizedElementLabel = null;
        warningEnabled = true;
        welcomeScreenLabel = null;
        welcomeCheckBox = null;
        autoSaveIntervalLabel = new JLabel();
        // Entries other than "Inactive" must parse as integers, because saveAutoSaveInterval feeds
        // them to Integer.parseInt.
        autoSaveIntervalItems = new String[] { "Inactive", "1", "3", "5", "10", "15", "20",
                "30", "60" };
        // The combo is built here from the item array, so initAutoSaveControls only sets the label
        // text and places the two controls.
        autoSaveIntervalCombo = new PopupComboBox(autoSaveIntervalItems);
        textOptionItems = new String[] {
            SHOW_TEXT_LABELS_OPTION, NO_TEXT_LABELS_OPTION
        };
        iconOptionItems = new String[] {
            SHOW_SMALL_ICONS_OPTION, SHOW_LARGE_ICONS_OPTION
        };
        languageItems = new String[] { "English", "Français", "Deutsch" };
        fontItems = new String[] { "Arial" };
        sizeItems = new String[] {
            "9", "10", "11", "12", "13", "14", "15", "16"
        };
        styleItems = new String[] { "Plain", "Bold", "Italic" };
        styleValues = new int[] { Font.PLAIN, Font.BOLD, Font.ITALIC};
        // initialize must come after every array above is filled, because the controls it builds
        // are made from them.
        initialize();
    }

    /**
     * Does the same setup as the no-argument constructor. The layout passed to super is replaced
     * when createPanels installs a GridBagLayout.
     */
    public AppPreferencesPanel(LayoutManager layout) {
        super(layout);
        stripPositionLabel = null;
        stripPositionBox = null;
        endOfStripboard = false;
        activePoint = true;
        unrecognizedElementBox = null;
        unrecognizedElementLabel = null;
        warningEnabled = true;
        welcomeScreenLabel = null;
        welcomeCheckBox = null;
        autoSaveIntervalLabel = new JLabel();
        autoSaveIntervalItems = new String[] { "Inactive", "1", "3", "5", "10", "15", "20",
                "30", "60" };
        autoSaveIntervalCombo = new PopupComboBox(autoSaveIntervalItems);
        textOptionItems = new String[] { SHOW_TEXT_LABELS_OPTION, NO_TEXT_LABELS_OPTION };
        iconOptionItems = new String[] { SHOW_SMALL_ICONS_OPTION, SHOW_LARGE_ICONS_OPTION};
        languageItems = new String[] { "English", "Français", "Deutsch"};
        fontItems = new String[] { "Arial"};
        sizeItems = new String[] { "9", "10", "11", "12", "13", "14", "15", "16"};
        styleItems = new String[] { "Plain", "Bold", "Italic" };
        styleValues = new int[] { Font.PLAIN, Font.BOLD, Font.ITALIC};
        initialize();
    }
    /**
     * Events delivered here are ignored. The delete button gets its own listener in
     * initToolbarControls.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
    }

    /**
     * Placed in row 0 of generalPanel even though initControls calls this after the strip-position
     * setup. Grid coordinates, not call order, decide the rows.
     */
    private final void initAutoSaveControls() {
        autoSaveIntervalLabel.setText("Auto Save Reminder Interval (Minutes) : ");
        GridBagHelper.addToGrid(generalPanel, autoSaveIntervalLabel, 0, 0);
        GridBagHelper.addToGrid(generalPanel, autoSaveIntervalCombo, 1, 0);
    }
    
    /**
     * Builds row 1 of generalPanel: a label and a three-choice combo whose selection the shared
     * itemListener turns into the activePoint and endOfStripboard flags.
     */
    private final void initStripPositionControls() {
        stripPositionLabel = new JLabel("New Strip Position on Default StripBoard: ");
        stripPositionBox = new PopupComboBox();
        stripPositionBox.addItem(ACTIVE_POINT_OPTION);
        stripPositionBox.addItem(END_OF_STRIPBOARD_OPTION);
        stripPositionBox.addItem(END_OF_BONEYARD_OPTION);
        // The listener is attached before the initial selection, so any item event from
        // setSelectedItem updates the flags.
        stripPositionBox.addItemListener(itemListener);
        GridBagHelper.addToGrid(generalPanel, stripPositionLabel, 0, 1);
        GridBagHelper.addToGrid(generalPanel, stripPositionBox, 1, 1);
        stripPositionBox.setSelectedItem(ACTIVE_POINT_OPTION);
    }

    /**
     * Builds row 2: the combo for handling unrecognized element names, tracked by the same
     * itemListener through warningEnabled.
     */
    private final void initUnrecognizedControls() {
        unrecognizedElementLabel = new JLabel("Element Name Not Recognized Action: ");
        unrecognizedElementBox = new PopupComboBox();
        unrecognizedElementBox.addItem(CREATE_WITH_WARNING_OPTION);
        unrecognizedElementBox.addItem(CREATE_WITHOUT_WARNING_OPTION);
        unrecognizedElementBox.addItemListener(itemListener);
        GridBagHelper.addToGrid(generalPanel, unrecognizedElementLabel, 0, 2);
        GridBagHelper.addToGrid(generalPanel, unrecognizedElementBox, 1, 2);
        unrecognizedElementBox.setSelectedItem(CREATE_WITH_WARNING_OPTION);
    }

    /**
     * Builds row 3: unlike the combos, this check box has a dedicated listener that writes to
     * AppConfig on every change.
     */
    private final void initWelcomeControls() {
        welcomeScreenLabel = new JLabel("Show Welcome Screen at Start up:");
        welcomeCheckBox = new JCheckBox();
        welcomeCheckBox.addItemListener(new WelcomeItemListener());
        GridBagHelper.addToGrid(generalPanel, welcomeScreenLabel, 0, 3);
        GridBagHelper.addToGrid(generalPanel, welcomeCheckBox, 1, 3);
        // Setting the stored value can fire WelcomeItemListener, which only writes that same value
        // back to AppConfig.
        welcomeCheckBox.setSelected(AppConfig.isWelcomeScreenShown());
    }

    /**
     * Builds a separate titled panel: the text option and the delete button on row 0, the icon
     * option on row 1.
     */
    private final void initToolbarControls() {
        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new GridBagLayout());
        toolbarPanel.setBorder(new TitledBorder("Customize Toolbar"));
        textOptionLabel = new JLabel();
        textOptionLabel.setText("Text Option:");
        GridBagHelper.addToGrid(toolbarPanel, textOptionLabel, 0, 0);
        textOptionBox = new PopupComboBox(textOptionItems);
        GridBagHelper.addToGrid(toolbarPanel, textOptionBox, 1, 0);
        deleteButtonLabel = new JLabel();
        deleteButtonLabel.setText("Delete Log History:");
        GridBagHelper.addToGrid(toolbarPanel, deleteButtonLabel, 2, 0);
        // The anonymous ButtonFactory widens the size it is given by 20 on macOS and by 5
        // elsewhere. A click goes to confirmDeleteHistory.
        deleteButton = new ButtonFactory() {
            @Override
            public void applySize(Dimension size) {
                size.width += PlatformUtils.isMac() ? 20 : 5;
            }
        }
            .createButton("Delete History", "Delete Log History", new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    AppPreferencesPanel.this.confirmDeleteHistory();
                }
            });
        GridBagHelper.addToGrid(toolbarPanel, deleteButton, 3, 0);
        iconOptionLabel = new JLabel();
        iconOptionLabel.setText("Icon Option:");
        GridBagHelper.addToGrid(toolbarPanel, iconOptionLabel, 0, 1);
        iconOptionBox = new PopupComboBox(iconOptionItems);
        GridBagHelper.addToGrid(toolbarPanel, iconOptionBox, 1, 1);
    }

    /**
     * The font controls are always built, but layoutPanels adds fontPanel only when
     * useTextFieldFont is set. The font combo lists the installed font faces from listFontNames,
     * not fontItems.
     */
    private final void initFontControls() {
        fontPanel = new JPanel();
        languageLabel = new JLabel("Language:");
        fontLabel = new JLabel("Font:");
        sizeLabel = new JLabel("Size:");
        styleLabel = new JLabel("Style:");
        languageCombo = new PopupComboBox(languageItems);
        fontCombo = new PopupComboBox(listFontNames());
        sizeCombo = new PopupComboBox(sizeItems);
        styleCombo = new PopupComboBox(styleItems);
        fontPanel.setLayout(new GridBagLayout());
        fontPanel.setBorder(new TitledBorder("Font Settings"));
        // Font label and font combo take rows 0 and 1 of column 0. Size and style share row 2 as
        // label-combo pairs.
        GridBagHelper.addToGrid(fontPanel, 
                        fontLabel, 0, 0, 
                        0, 0, 0, 0, 
                        "W", 'N', 
                        0.0D, 0.0D, 
                        1, 1, 
                        0, 0);
        GridBagHelper.addToGrid(fontPanel, 
                        fontCombo, 0, 1, 
                        0, 0, 0, 0, 
                        "E", 'N', 
                        0.0D, 0.0D, 
                        2, 1, 
                        0, 0);
        GridBagHelper.addToGrid(fontPanel, 
                        sizeLabel, 0, 2, 
                        0, 0, 0, 0, 
                        "W", 'N', 
                        0.0D, 0.0D, 
                        1, 1, 
                        0, 0);
        GridBagHelper.addToGrid(fontPanel, 
                        sizeCombo, 1, 2, 
                        0, 0, 0, 0, 
                        "W", 'N', 
                        0.0D, 0.0D, 
                        1, 1, 
                        0, 0);
        GridBagHelper.addToGrid(fontPanel, 
                        styleLabel, 3, 2, 
                        0, 0, 0, 0, 
                        "W", 'N', 
                        0.0D, 0.0D, 
                        1, 1, 
                        0, 0);
        GridBagHelper.addToGrid(fontPanel, 
                        styleCombo, 4, 2, 
                        0, 0, 0, 0, 
                        "W", 'N', 
                        0.0D, 0.0D, 
                        1, 1, 
                        0, 0);
    }

    /**
     * generalPanel goes at row 0 of this panel. toolbarPanel goes at column 0 of row 1, with
     * fontPanel beside it only when the flag below is set.
     */
    private final void layoutPanels() {
        GridBagHelper.addToGrid(this, 
                         generalPanel, 0, 0, 
                         0, 0, 0, 0, 
                         "W", 'N', 
                         0.0D, 0.0D, 
                         2, 1, 
                         0, 0);
        GridBagHelper.addToGrid(this, 
                         toolbarPanel, 0, 1, 
                         0, 0, 0, 0, 
                         "W", 'N', 
                         0.0D, 0.0D, 
                         1, 1, 
                         0, 0);
        if (SchedulerApp.useTextFieldFont) {
                GridBagHelper.addToGrid(this, 
                                fontPanel, 1, 1, 
                                0, 0, 0, 0, 
                                "W", 'N', 
                                0.0D, 0.0D, 
                                1, 1, 
                                0, 0);
        }
    }

    /**
     * Keys must match languageCombo's display text exactly, because saveFontSettings looks the
     * selected text up here.
     */
    private final void initLanguageCodes() {
        languageCodes = new HashMap();
        languageCodes.put("English", "en");
        languageCodes.put("Français", "fr");
        languageCodes.put("Deutsch", "de");
        languageCodes.put("Italiano", "it");
    }

    /**
     * Each init method places its controls at fixed grid cells, so reordering these calls does not
     * move anything on screen.
     */
    private final void initControls() {
        initStripPositionControls();
        initAutoSaveControls();
        initUnrecognizedControls();
        initWelcomeControls();
        initToolbarControls();
        initFontControls();
    }

    /**
     * Must precede initControls, because the controls are added to generalPanel and registered
     * with itemListener, which are both created here.
     */
    private final void createPanels() {
        setLayout(new GridBagLayout());
        itemListener = new StripPositionListener();
        generalPanel = new JPanel();
        generalPanel.setLayout(new GridBagLayout());
        generalPanel.setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * Any exception stops the remaining steps and is only traced. For example, a failure in
     * initControls means layoutPanels and loadPreferences never run, and the panel stays partly
     * built.
     */
    private final void initialize() {
        try {
            initLanguageCodes();
            createPanels();
            initControls();
            layoutPanels();
            loadPreferences();
        } catch (Exception e) {
            TraceLog.trace("Error in initializing controls in Application Preference!");
        }
    }

    /**
     * A stored 0 selects "Inactive", and any other value selects its decimal text, e.g. 15 selects
     * "15". A value not among the entries, such as 7, matches no item.
     */
    public void loadAutoSaveInterval() {
        int interval = AppConfig.getAutoSaveMins();
        String intString;
        if (interval == 0) intString = "Inactive";
        else intString = Integer.toString(interval);
        autoSaveIntervalCombo.setSelectedItem(intString);
    }

    /**
     * The stored font name is selected by text, the size through fontSizeIndex, and the style
     * directly as an index, because the style constants 0 to 2 line up with styleItems.
     */
    private final void loadFontSettings() {
        String font = AppConfig.getFontName();
        int size = AppConfig.getFontSize();
        int style = AppConfig.getFontStyle();
        fontCombo.setSelectedItem(font);
        sizeCombo.setSelectedIndex(fontSizeIndex(size));
        styleCombo.setSelectedIndex(style);
    }

    /**
     * Maps sizes 9 to 16 onto indexes 0 to 7 (size minus 9), matching sizeItems. For example, 12
     * gives 3, which selects "12". Any other size gives -1, which clears the combo selection.
     */
    private final int fontSizeIndex(int size) {
        int index = -1;
        switch (size) {
        default:
            break;

        case 9:
            index = 0;
            break;

        case 10:
            index = 1;
            break;

        case 11:
            index = 2;
            break;

        case 12:
            index = 3;
            break;

        case 13:
            index = 4;
            break;

        case 14:
            index = 5;
            break;

        case 15:
            index = 6;
            break;

        case 16:
            index = 7;
            break;
        }
        return index;
    }

    /**
     * The fields are set straight from AppConfig, so they are right even if setSelectedItem fires
     * no event. activePoint wins over endOfStripboard, and both false selects the boneyard entry.
     */
    private final void loadNewStripPosition() {
        endOfStripboard = AppConfig.isEndOfScheduledArea();
        activePoint = AppConfig.isAtActivePoint();
        if (activePoint)
            stripPositionBox.setSelectedItem(ACTIVE_POINT_OPTION);
        else if (endOfStripboard)
            stripPositionBox.setSelectedItem(END_OF_STRIPBOARD_OPTION);
        else
            stripPositionBox.setSelectedItem(END_OF_BONEYARD_OPTION);
    }

    /**
     * Collects the name of every font face in the local graphics environment, in the order
     * getAllFonts returns them.
     */
    private final String[] listFontNames() {
        Vector families = new Vector();
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font fonts[] = environment.getAllFonts();
        families.clear();
        for (int font = 0; font < fonts.length; font++)
            families.add(fonts[font].getName());

        String temp[] = new String[families.size()];
        families.toArray(temp);
        return temp;
    }

    /**
     * Sets the flag first, then shows the matching combo entry, so flag and combo agree whether or
     * not an item event follows.
     */
    private final void loadWarningOption() {
        warningEnabled = AppConfig.isNewElementWithWarning();
        if (warningEnabled)
            unrecognizedElementBox.setSelectedItem(CREATE_WITH_WARNING_OPTION);
        else
            unrecognizedElementBox.setSelectedItem(CREATE_WITHOUT_WARNING_OPTION);
    }

    /**
     * Only SHOW_TEXT_LABELS selects the text-labels entry. Any other stored value shows "No Text
     * Labels".
     */
    private final void loadTextOption() {
        if (AppConfig.getToolbarTextOption() == ScheduleState2.SHOW_TEXT_LABELS)
            textOptionBox.setSelectedItem(SHOW_TEXT_LABELS_OPTION);
        else
            textOptionBox.setSelectedItem(NO_TEXT_LABELS_OPTION);
    }

    /**
     * Only SMALL_ICONS selects the small-icons entry. Any other stored value shows "Show Large
     * Icons".
     */
    private final void loadIconOption() {
        if (AppConfig.getToolbarIconOption() == ScheduleState2.SMALL_ICONS)
            iconOptionBox.setSelectedItem(SHOW_SMALL_ICONS_OPTION);
        else
            iconOptionBox.setSelectedItem(SHOW_LARGE_ICONS_OPTION);
    }

    private final void loadToolbarOptions() {
        loadTextOption();
        loadIconOption();
    }

    /**
     * Can be called again to reset the combos from AppConfig. The welcome check box and the font
     * controls are not touched here.
     */
    public void loadPreferences() {
        loadAutoSaveInterval();
        loadNewStripPosition();
        loadWarningOption();
        loadToolbarOptions();
    }

    /**
     * Reverses loadAutoSaveInterval: "Inactive" becomes 0, and any other entry is parsed, e.g.
     * "30" becomes 30.
     */
    private final void saveAutoSaveInterval() {
        String minutes = (String) autoSaveIntervalCombo.getSelectedItem();
        int newTime = 0;
        if (minutes.equals("Inactive"))
           newTime = 0;
        else 
           newTime = Integer.parseInt(minutes);
        AppConfig.setAutoSaveMins(newTime);
    }

    /**
     * Parses the size text, e.g. "14" becomes 14, and stores the style as the combo index (0
     * plain, 1 bold, 2 italic).
     */
    private final void saveFontSettings() {
        String font = (String)fontCombo.getSelectedItem();
        int size = (new Integer((String)sizeCombo.getSelectedItem())).intValue();
        int style = (new Integer(styleCombo.getSelectedIndex())).intValue();
        String language = (String)languageCombo.getSelectedItem();
        String languageCode = (String)languageCodes.get(language);
        AppConfig.setFontName(font);
        AppConfig.setFontSize(size);
        AppConfig.setFontStyle(style);
    }

    /**
     * Writes the flags kept by StripPositionListener, not the combo text, so the saved value is
     * whatever the last item event or loadNewStripPosition left.
     */
    private final void saveStripPosition() {
        AppConfig.setEndOfScheduledArea(endOfStripboard);
        AppConfig.setAtActivePoint(activePoint);
    }

    private final void saveWarningOption() {
        AppConfig.setNewElementWithWarning(warningEnabled);
    }

    /**
     * Writes the check box state directly. This matches what WelcomeItemListener has already
     * stored on each change.
     */
    private final void saveWelcomeOption() {
        AppConfig.setWelcomeScreenShown(welcomeCheckBox.isSelected());
    }

    /**
     * Only the exact SHOW_TEXT_LABELS_OPTION text maps to SHOW_TEXT_LABELS. Anything else saves
     * NO_TEXT_LABELS.
     */
    private final void saveTextOption() {
        if (((String)textOptionBox.getSelectedItem()).equals(SHOW_TEXT_LABELS_OPTION))
            AppConfig.setToolbarTextOption(ScheduleState2.SHOW_TEXT_LABELS);
        else
        AppConfig.setToolbarTextOption(ScheduleState2.NO_TEXT_LABELS);
    }

    /**
     * Only the exact SHOW_LARGE_ICONS_OPTION text maps to LARGE_ICONS. Anything else saves
     * SMALL_ICONS.
     */
    private final void saveIconOption() {
        if (((String)iconOptionBox.getSelectedItem()).equals(SHOW_LARGE_ICONS_OPTION))
            AppConfig.setToolbarIconOption(ScheduleState2.LARGE_ICONS);
        else
            AppConfig.setToolbarIconOption(ScheduleState2.SMALL_ICONS);
    }

    /**
     * refreshHeader runs after both options are written, so the header is rebuilt from the new
     * values.
     */
    private final void saveToolbarOptions() {
        saveTextOption();
        saveIconOption();
        SchedulerApp.getInstance().refreshHeader();
    }

    /**
     * Saves every shown setting except the font controls. The toolbar step runs last because it
     * ends with the header refresh.
     */
    public void savePreferences() {
        saveStripPosition();
        saveAutoSaveInterval();    
        saveWarningOption();
        saveWelcomeOption();
        saveToolbarOptions();
    }

    /**
     * Deletes the log history only when askYesNo returns 0. Any other result leaves the history
     * alone.
     */
    public void confirmDeleteHistory() {
        int result = MessageDialogs.askYesNo(
                        "Are you sure you want to delete your log file history?",
                        "Log History Deletion - Confirm");
        if (result == 0) {
            TraceLog.deleteHistory();
        }
    }

    // GETTERS AND SETTERS FOR THE CLASS INSTANCE VARIABLES
    public static JComboBox getUnrecognizedBox(AppPreferencesPanel appPreferencesPanel) {
        // These static accessors take the panel as an argument. The inner listener classes call
        // them with AppPreferencesPanel.this.
        return appPreferencesPanel.unrecognizedElementBox;
    }

    public static String getWarningOption() {
        return CREATE_WITH_WARNING_OPTION;
    }

    /**
     * Each static setter stores the given value and returns that same value.
     */
    public static boolean setWarningEnabled(AppPreferencesPanel appPreferencesPanel,
                    boolean newWarningEnabled) {
        appPreferencesPanel.warningEnabled = newWarningEnabled;
        return newWarningEnabled;
    }

    public static JComboBox getStripPositionBox(AppPreferencesPanel appPreferencesPanel) {
        return appPreferencesPanel.stripPositionBox;
    }

    public static boolean setEndOfStripboardSelected(AppPreferencesPanel appPreferencesPanel,
                    boolean newEndOfStripboardSelected) {
        appPreferencesPanel.endOfStripboard = newEndOfStripboardSelected;
        return newEndOfStripboardSelected;
    }

    public static boolean setActivePointSelected(AppPreferencesPanel appPreferencesPanel,
                    boolean newActivePointSelected) {
        appPreferencesPanel.activePoint = newActivePointSelected;
        return newActivePointSelected;
    }

    public static String getActivePointOption() {
        return ACTIVE_POINT_OPTION;
    }

    public static String getEndOfStripboardOption() {
        return END_OF_STRIPBOARD_OPTION;
    }

    public static JCheckBox getWelcomeCheckBox(AppPreferencesPanel appPreferencesPanel) {
        return appPreferencesPanel.welcomeCheckBox;
    }

    /**
     * Writes the welcome-screen setting to AppConfig on every state change, independently of
     * savePreferences.
     */
    public class WelcomeItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            // Acts only on events from this panel's own check box, and reads isSelected instead of
            // the event's state change.
            if (event.getItemSelectable() == getWelcomeCheckBox(AppPreferencesPanel.this))
                AppConfig.setWelcomeScreenShown(getWelcomeCheckBox(AppPreferencesPanel.this)
                                .isSelected());
        }

    }

    /**
     * Handles item events from both preference combos and converts the current selection into this
     * panel's boolean fields.
     */
    class StripPositionListener implements ItemListener {

        /**
         * Compares the combo's current selection, not the event item. The DESELECTED and SELECTED
         * events of a single change therefore give the same result.
         */
        private final void onUnrecognizedChanged(ItemEvent itemevent) {
            if (((String) getUnrecognizedBox(AppPreferencesPanel.this).getSelectedItem())
                            .equals(getWarningOption()))
                setWarningEnabled(AppPreferencesPanel.this, true);
            else
                setWarningEnabled(AppPreferencesPanel.this, false);
        }

        /**
         * Clears both flags and then sets at most one of them. For example, choosing the boneyard
         * entry from the active-point entry yields activePoint false and endOfStripboard false on
         * both events of the change.
         */
        private final void onStripPositionChanged(ItemEvent itemevent) {
            String selected = (String) getStripPositionBox(AppPreferencesPanel.this)
                            .getSelectedItem();
            setEndOfStripboardSelected(AppPreferencesPanel.this, false);
            setActivePointSelected(AppPreferencesPanel.this, false);
            if (selected.equals(getActivePointOption()))
                setActivePointSelected(AppPreferencesPanel.this, true);
            else if (selected.equals(getEndOfStripboardOption()))
                setEndOfStripboardSelected(AppPreferencesPanel.this, true);
        }

        /**
         * Dispatches by identity of the event source. Events from any other component are ignored.
         */
        public void itemStateChanged(ItemEvent itemevent) {
            Object source = itemevent.getSource();
            if (source == getStripPositionBox(AppPreferencesPanel.this))
                onStripPositionChanged(itemevent);
            else if (source == getUnrecognizedBox(AppPreferencesPanel.this))
                onUnrecognizedChanged(itemevent);
        }

        public StripPositionListener() {
        }
    }
}
