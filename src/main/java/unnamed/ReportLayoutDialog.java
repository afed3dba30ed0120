/*
 * The constructor builds the controls, fills them and a baseline LayoutSettings from the layout,
 * then wires the report-by buttons, whose listener enables or disables controls for the chosen
 * mode. applyChanges copies the baseline and lets forEachFont overwrite the copy from the
 * controls. It calls saveToLayout only if the copy no longer equals the baseline, and
 * validateInput is the check meant to run first. The window position is stored under one settings
 * key both when the window closes and in closeDialog.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that edits a ReportDesign's name, report-by mode, page-break choice, option flags,
 * header/footer and fonts; changes reach the layout only when applyChanges finds the edited
 * settings differ from the loaded ones.
 */
public final class ReportLayoutDialog extends HeaderFooterDialog implements Refreshable, ActivatableWindow {

   private static final String settingsKey = "ReportDesignerSettingsDialog";
   private static final String title = "Report Layout Settings";
   /**
    * Used only to centre the fallback position in frameFor; pack in buildLayout sets the actual
    * size.
    */
   private int dialogWidth = 300;
   private int dialogHeight = 350;
   private static final float zeroWeight = 0.0F;
   /**
    * Design being edited; populateFromLayout reads it and saveToLayout writes to it.
    */
   private final ReportDesign layout;
   /**
    * Baseline filled by populateFromLayout; applyChanges compares the edited copy against it.
    */
   private LayoutSettings workingSettings;
   /**
    * Copy of the baseline that forEachFont fills from the controls during applyChanges and
    * saveToLayout writes back.
    */
   private LayoutSettings pendingSettings;
   /**
    * Must be set through setOriginalName before validateInput runs, since it is dereferenced
    * whenever the typed name differs from the loaded one.
    */
   private String originalName;
   /**
    * Guards the first-time steps in addNotify.
    */
   private boolean notified = false;
   private JTextField nameField;
   private JRadioButton sheetButton;
   private JRadioButton dayButton;
   private JRadioButton categoryButton;
   private JList categoryList;
   private JRadioButton noBreakButton;
   private JRadioButton newRecordButton;
   private JRadioButton newDayButton;
   private JCheckBox separateRecordsBox;
   private JCheckBox dayBreaksBox;
   private JCheckBox bannersBox;
   private JCheckBox estTimeBox;
   private JCheckBox keepOnePageBox;
   /**
    * Column count for the name field, shared by all instances.
    */
   private static int textColumns = 50;
   /**
    * Fallback bounds for restoreWindowState, computed in frameFor; stays null if frameFor fails.
    */
   private WindowProperties dialogBounds = null;


   public ReportLayoutDialog(JComponent parent, ReportDesign layout) {
      super(parent, true);
      
      this.setTitle(title);
      this.layout = layout;
      this.setResizable(false);
      this.setVisible(false);

      // populateFromLayout and bindReportByButtons both use the controls created here, so this
      // must run first.
      buildLayout();
      populateFromLayout();
      bindReportByButtons();
      
   }
   
   public void setActive(boolean active) {
      this.setVisible(active);      
   }

   /**
    * Records the current window properties under settingsKey; it is also
    * what the window-closing handler runs.
    */
   public void saveWindowState() {
      WindowPropertyHelper.saveWindow(this, settingsKey);
   }
   
   /**
    * Applies the window properties recorded under settingsKey, with dialogBounds as the fallback
    * computed in frameFor.
    */
   public void restoreWindowState() {
      WindowPropertyHelper.restoreWindow(this, settingsKey, dialogBounds);
   }
   
   private final void buildLayout() {
      this.frameFor(this.getOwner());
      JPanel outerPanel = new JPanel(new BorderLayout());
      setContentPane(outerPanel);
      outerPanel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

      JPanel content = new JPanel(new GridBagLayout());
      // Four rows in column 0: the settings form, the page-break options, the inherited
      // header/footer panel and the font panel.
      GridBagHelper.addToGrid(content, this.buildSettingsPanel(), 0, 0, 0, 0, 0, 0, "C", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(content, this.buildOptionsRow(), 0, 1, 10, 0, 0, 0, "C", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(content, this.createPanel(true), 0, 2, 10, 0, 0, 0, "C", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(content, this.buildFontPanel(), 0, 3, 10, 0, 10, 0, "C", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
      this.getContentPane().add(content, "Center");
      this.getContentPane().add(this.createButtonPanel(), "South");
      // pack sizes the dialog from its content, so dialogWidth and dialogHeight only affect where
      // it is centred.
      pack();

      // Closing through the window frame saves the position, just as closeDialog does.
      this.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) { 
        	 saveWindowState();
         }
      });
   }

   private final void frameFor(Window parent) {
      try {
         // Centres a dialogWidth by dialogHeight box on the owner. loadProperties then receives
         // that box as its default for the stored properties.
         Point point = WindowPlacement.centeredOn(dialogWidth, dialogHeight, parent.getLocation(), parent.getSize());
         this.dialogBounds = new WindowProperties((int)point.getX(), (int)point.getY(), dialogWidth, dialogHeight);
         this.dialogBounds = new WindowProperties((int)point.getX(), (int)point.getY(), dialogWidth, dialogHeight);
         this.dialogBounds = WindowPropertyHelper.loadProperties(settingsKey, this.dialogBounds);
         this.setLocation(this.dialogBounds.getX(), this.dialogBounds.getY());
      } catch (Exception exception) {
         TraceLog.trace("Error in setting dialog parameters!");
      }

   }

   /**
    * Builds the settings form panel (name, report by radio buttons and options).
    */
   private final JPanel buildSettingsPanel() {
      JPanel settingsContainer = new JPanel(new GridBagLayout());
      this.nameField = new JTextField(textColumns);
      // Name input goes through a restricting document built with 128, with tab set as a forbidden
      // character.
      TextRestrictDocument doc = new TextRestrictDocument(128);
      doc.attachTo(this.nameField);
      doc.setForbiddenChars("\t");
      if (SchedulerApp.useTextFieldFont){
         nameField.setFont( SchedulerApp.TEXT_FIELD_FONT );		
      }
      GridBagHelper.addToGrid(settingsContainer, new JLabel("Name:"), 0, 0, 0, 10, 0, 0, "E", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(settingsContainer, this.nameField, 1, 0, 0, 6, 0, 0, "W", 'H', 1.0D, 0.0D, 2, 1, 0, 0);
      JPanel reportByPanel = new JPanel(new GridBagLayout());
      this.sheetButton = new JRadioButton("Sheet");
      this.dayButton = new JRadioButton("Day");
      this.categoryButton = new JRadioButton("Category");
      // The group keeps at most one report-by mode selected; populateFromLayout chooses the
      // initial one.
      ButtonGroup group = new ButtonGroup();
      group.add(this.sheetButton);
      group.add(this.dayButton);
      group.add(this.categoryButton);
      GridBagHelper.addToGrid(reportByPanel, new JLabel("Report By:"), 0, 1, 10, 0, 0, 0, "E", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(reportByPanel, this.sheetButton, 1, 1, 10, 25, 0, 0, "W", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(reportByPanel, this.dayButton, 2, 1, 10, 25, 0, 0, "W", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(reportByPanel, this.categoryButton, 3, 1, 10, 25, 0, 0, "W", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      JPanel categoryPanel = new JPanel(new GridBagLayout());
      GridBagHelper.addToGrid(categoryPanel, this.buildCategoryPanel(), 0, 2, 10, 5, 0, 0, "W", 'H', 1.0D, 1.0D, 4, 1, 0, 0);
      JPanel container = new JPanel(new GridBagLayout());
      GridBagHelper.addToGrid(container, settingsContainer, 0, 0, 0, 0, 0, 0, "W", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, reportByPanel, 0, 1, 0, 0, 0, 0, "C", 'N', 1.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, categoryPanel, 0, 2, 0, 0, 0, 0, "C", 'H', 1.0D, 0.0D, 1, 1, 0, 0);
      return container;
   }

   private final JPanel buildOptionsRow() {
      // One-row grid with one column per panel added; it currently holds only the page-break
      // panel.
      JPanel container = new JPanel(new GridLayout(1, 0, 10, 0));
      container.add(this.buildPageBreakPanel());
      return container;
   }

   private final JPanel buildPageBreakPanel() {
      JPanel container = new JPanel(new GridBagLayout());
      this.noBreakButton = new JRadioButton("none");
      this.newRecordButton = new JRadioButton("on new record");
      this.newDayButton = new JRadioButton("on new day");
      ButtonGroup group = new ButtonGroup();
      group.add(this.noBreakButton);
      group.add(this.newRecordButton);
      group.add(this.newDayButton);
      this.separateRecordsBox = new JCheckBox("Separate records with a line");
      this.dayBreaksBox = new JCheckBox("Include Day Breaks");
      this.bannersBox = new JCheckBox("Include Banners");
      this.keepOnePageBox = new JCheckBox("Keep Records on One Page");
      this.estTimeBox = new JCheckBox("Display Est. Time In Banners");
      // The three page-break buttons map to positions 0, 1 and 2 in forEachFont.
      GridBagHelper.addToGrid(container, new JLabel("Page break:"), 0, 0, 0, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, this.noBreakButton, 1, 0, 0, 10, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, this.newRecordButton, 1, 1, 0, 10, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, this.newDayButton, 1, 2, 0, 10, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      JPanel result = new JPanel(new GridBagLayout());
      GridBagHelper.addToGrid(result, container, 0, 0, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(result, this.separateRecordsBox, 0, 1, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(result, this.dayBreaksBox, 0, 2, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(result, this.bannersBox, 0, 3, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(result, this.estTimeBox, 0, 4, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(result, this.keepOnePageBox, 0, 5, 4, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      return result;
   }

   
   private final JPanel buildCategoryPanel() {
      JPanel container = new JPanel(new GridBagLayout());
      DefaultListModel model = new DefaultListModel();
      // Without an open document the list stays empty, so category mode has nothing to select.
      ArrayList categoryList = SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getCategories().getList(true) : null;
      if (categoryList != null) {
         int size = categoryList.size();

         for (int i = 0; i < size; ++i) {
            model.addElement(((Category2)categoryList.get(i)).getCategoryName());
         }
      }

      this.categoryList = new JList(model);
      // Only one category can be reported on.
      this.categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JScrollPane listPane = new JScrollPane(this.categoryList);
      GridBagHelper.addToGrid(container, new JLabel("Categories:"), 0, 0, 10, 0, 0, 0, "NW", 'N', 0.0D, 0.0D, 1, 1, 0, 0);
      GridBagHelper.addToGrid(container, listPane, 0, 1, 4, 0, 0, 0, "NW", 'H', 1.0D, 0.0D, 2, 1, 0, 0);
      return container;
   }

   private final JPanel buildFontPanel() {
      // Font panel for the layout's banner, day-break, area and continued text styles.
      return createFontPanel("Font", this.layout, new TextStyle[]{TextStyle.STYLE_BANNER, TextStyle.STYLE_DAY_BREAK, TextStyle.STYLE_AREA, TextStyle.STYLE_CONTINUED});
   }

   private final void bindReportByButtons() {
      ActionListener listener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // One listener serves all three buttons. It matches the source by identity and treats
            // anything that is neither the category nor the sheet button as day.
            if((JRadioButton)e.getSource() == ReportLayoutDialog.getCategoryButton(ReportLayoutDialog.this)) {
               ReportLayoutDialog.applyCategoryMode(ReportLayoutDialog.this);
            } else if((JRadioButton)e.getSource() == ReportLayoutDialog.getSheetButton(ReportLayoutDialog.this)) {
               ReportLayoutDialog.applySheetMode(ReportLayoutDialog.this);
            } else {
               ReportLayoutDialog.applyDayMode(ReportLayoutDialog.this);
            }
         }
      };
      this.sheetButton.addActionListener(listener);
      this.dayButton.addActionListener(listener);
      this.categoryButton.addActionListener(listener);
   }

   /**
    * Sheet mode enables every option and leaves only the category list disabled.
    */
   private final void setSheetMode() {
      this.categoryList.setEnabled(false);
      this.newDayButton.setEnabled(true);
      this.bannersBox.setEnabled(true);
      this.estTimeBox.setEnabled(true);
      this.dayBreaksBox.setEnabled(true);
      this.keepOnePageBox.setEnabled(true);
      this.setFieldsEditable(true);
   }

   private final void setDayMode() {
      this.categoryList.setEnabled(false);
      this.newDayButton.setEnabled(true);
      // Day mode turns off the banner and estimated-time options but keeps day breaks.
      this.bannersBox.setEnabled(false);
      this.estTimeBox.setEnabled(false);
      this.dayBreaksBox.setEnabled(true);
      this.keepOnePageBox.setEnabled(true);
      this.setFieldsEditable(true);
   }

   private final void setCategoryMode() {
      this.categoryList.setEnabled(true);
      // Preselects only when nothing is chosen and the list has entries: the layout's description
      // if non-empty, else the first entry. JList.setSelectedValue leaves the selection unchanged
      // when the value is not in the list.
      if(this.categoryList.isSelectionEmpty() && this.categoryList.getModel().getSize() > 0) {
         if(this.layout.description.length() > 0) {
            this.categoryList.setSelectedValue(this.layout.description, true);
         } else {
            this.categoryList.setSelectedIndex(0);
         }
      }

      // Category mode turns off the day-based page break, banners, estimated time and day breaks,
      // and makes the inherited fields read-only.
      this.newDayButton.setEnabled(false);
      this.bannersBox.setEnabled(false);
      this.estTimeBox.setEnabled(false);
      this.dayBreaksBox.setEnabled(false);
      this.keepOnePageBox.setEnabled(true);
      this.setFieldsEditable(false);
   }

   /**
    * Fills the controls and workingSettings from the layout. workingSettings is the baseline that
    * applyChanges compares against, so every field it compares must be set here.
    */
   private final void populateFromLayout() {
      this.workingSettings = new LayoutSettings();
      loadSettings(this.workingSettings, this.layout);
      this.nameField.setText(this.layout.getName());
      // The baseline name must be set because equals and hashCode call methods on it.
      LayoutSettings.setNameOf(this.workingSettings, this.layout.getName());
      int mode = this.layout.getPageBreakMode();
      // 0 is none, 1 is new record, and any other value selects new day.
      if(mode == 0) {
         this.noBreakButton.setSelected(true);
      } else if(mode == 1) {
         this.newRecordButton.setSelected(true);
      } else {
         this.newDayButton.setSelected(true);
      }

      this.separateRecordsBox.setSelected(this.layout.isFitToPage());
      this.bannersBox.setSelected(this.layout.isBanners());
      this.estTimeBox.setSelected(this.layout.isDrawGrid());
      this.dayBreaksBox.setSelected(this.layout.isDayBreaks());
      this.keepOnePageBox.setSelected(this.layout.isRepeating());
      // The baseline takes the same three flags that saveToLayout writes back; its categoryName
      // stays "".
      this.workingSettings.setSeparateRecords(this.layout.isFitToPage());
      this.workingSettings.setEstTimeInBanners(this.layout.isDrawGrid());
      this.workingSettings.setKeepOnePage(this.layout.isRepeating());
      // Sheet is the default, and category mode wins over day mode when both report true.
      this.sheetButton.setSelected(true);
      this.dayButton.setSelected(false);
      this.categoryButton.setSelected(false);
      if(this.layout.isCategoryMode()) {
         this.categoryButton.setSelected(true);
         this.setCategoryMode();
      } else if(this.layout.isDayMode()) {
         this.dayButton.setSelected(true);
         this.setDayMode();
      } else {
         this.setSheetMode();
      }

      boolean categorySelected = false;
      if(this.categoryButton.isSelected()) {
         categorySelected = true;
         // Selects the stored category from getFirstText over any preselection made by
         // setCategoryMode; if that text is not in the list, the earlier selection stays.
         this.categoryList.setSelectedValue(this.layout.getFirstText(), true);
      }

      // Leaves the category list enabled only in category mode, whichever mode method ran above.
      this.categoryList.setEnabled(categorySelected);
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
   }

   @Override
   public void addNotify() {
      this.getSize();
      super.addNotify();
      // Steps after super.addNotify run only on the first call; later calls stop here.
      if(this.notified) {
         return;
      }

      this.notified = true;
      this.getInsets();
   }

   public boolean validateInput() {
      String currentLayoutName = this.nameField.getText().trim();
      // The text is trimmed first, so an all-whitespace name is rejected too.
      if(currentLayoutName.length() == 0) {
         LogHelper.warn("No report layout name specified.\nPlease re-enter.", "Rename Error");
         return false;
      } else if(!LayoutSettings.getNameOf(this.workingSettings).trim().equalsIgnoreCase(currentLayoutName) && 
            !this.originalName.equalsIgnoreCase(currentLayoutName) && 
            SchedulerApp.getDocument().getReportDesign().containsNameIgnoreCase(currentLayoutName)) {
               // The duplicate check applies only when the trimmed name differs, ignoring case,
               // from both the loaded name and originalName, so keeping either name never counts
               // as a duplicate.
               LogHelper.warn("Duplicate report layout name specified.\nPlease re-enter.", "Rename Error");
               return false;
      } else if(!this.categoryButton.isSelected() && !this.validateFields()) {
         // Outside category mode the inherited validateFields must also pass; category mode makes
         // those fields read-only and skips the check.
         return false;
      } else {
    	  return true;      
      }
   }

   public boolean applyChanges() {

	   try {
		      // Working on a clone leaves the baseline intact while forEachFont overwrites the
		      // copy.
		      this.pendingSettings = (ReportLayoutDialog.LayoutSettings)this.workingSettings.clone();
		   } catch (CloneNotSupportedException e) {
		      this.pendingSettings = this.workingSettings;
		   }

		   this.forEachFont(this.pendingSettings);
		   // Example: reopening an unchanged sheet-mode layout gives equal settings, so false is
		   // returned and the layout is not touched. Choosing a category sets categoryName to a
		   // value other than the baseline's "", so the layout is saved.
		   if(this.pendingSettings.equals(this.workingSettings)) {
		      return false;
		   } else {
		      this.saveToLayout();
		      return true;
		   }  
   }

   public void forEachFont(HeaderFooterDialog.HeaderFooterSettings headerFooterSettings) {
      // The inherited part works on pendingSettings, the same object applyChanges passes in.
      super.forEachFont(this.pendingSettings);
      ReportLayoutDialog.LayoutSettings settings = (ReportLayoutDialog.LayoutSettings)headerFooterSettings;
      LayoutSettings.setNameOf(settings, this.nameField.getText().trim());
      if(this.sheetButton.isSelected()) {
         // Mode codes are 1 for sheet, 9 for day and 3 for category; saveToLayout tests
         // getReportBy against 3.
         settings.setLayoutMode(1);    
      } else if(this.dayButton.isSelected()) {
         settings.setLayoutMode(9);
      } else {
         settings.setLayoutMode(3);
         Object selectedCategory = this.categoryList.getSelectedValue();
         // With no selection "" is stored rather than null, which keeps categoryName non-null for
         // equals and hashCode.
         settings.setCategoryName(selectedCategory == null ? "" : (String)selectedCategory);
      }

      if(this.noBreakButton.isSelected()) {
         settings.setPosition(0);
      } else if(this.newRecordButton.isSelected()) {
         settings.setPosition(1);
      } else {
         settings.setPosition(2);
      }

      // Day mode with "on new day" stores 1, the same as "on new record". Category mode with "on
      // new day", which may still be selected from an earlier mode, stores 0.
      if(this.dayButton.isSelected() && this.newDayButton.isSelected()) {
         settings.setPosition(1);
      }

      if(this.categoryButton.isSelected() && this.newDayButton.isSelected()) {
         settings.setPosition(0);
      }

      settings.setSeparateRecords(this.separateRecordsBox.isSelected());
      // The banners box is stored through setFirstPageOnly and the day-breaks box through
      // setMirrored.
      settings.setFirstPageOnly(this.bannersBox.isSelected());
      settings.setEstTimeInBanners(this.estTimeBox.isSelected());
      settings.setMirrored(this.dayBreaksBox.isSelected());
      settings.setKeepOnePage(this.keepOnePageBox.isSelected());
   }

   private final void saveToLayout() {
      // Inherited settings are applied first, then the name.
      applySettings(this.pendingSettings, this.layout);
      this.layout.setName(LayoutSettings.getNameOf(this.pendingSettings));
      // Category reports regroup the category view and set a Categories "Equal To" filter for the
      // chosen category.
      if(this.layout.getReportBy() == 3) {
         String category = this.pendingSettings.getCategoryName();
         ((StripboardSummary)this.layout.getCategoryView()).setGroupAndReload(category);
         SortSelectCriteria2 criteria = SortSelectCriteria2.create("Categories","Equal To",category,"CATEGORY");
         this.layout.setTextValues(criteria);
      }

      // The same three flags that populateFromLayout read into the baseline.
      this.layout.setFitToPage(this.pendingSettings.isSeparateRecords());
      this.layout.setDrawGrid(this.pendingSettings.isEstTimeInBanners());
      this.layout.setRepeating(this.pendingSettings.isKeepOnePage());
   }

   public void setOriginalName(String name) {
      this.originalName = name;
   }

   public void closeDialog() {
	   // Saves the position before disposing, matching the window-closing handler.
	   this.saveWindowState();
	   this.dispose();
      
   }

   /**
    * These static accessors are what the anonymous listener in bindReportByButtons calls.
    */
   public static JRadioButton getCategoryButton(ReportLayoutDialog dialog) {
      return dialog.categoryButton;
   }
   
   public static void applyCategoryMode(ReportLayoutDialog dialog) {
      dialog.setCategoryMode();
   }
   
   public static JRadioButton getSheetButton(ReportLayoutDialog dialog) {
      return dialog.sheetButton;
   }
   
   public static void applySheetMode(ReportLayoutDialog dialog) {
      dialog.setSheetMode();
   }
   
   public static void applyDayMode(ReportLayoutDialog dialog) {
      dialog.setDayMode();
   }

   /**
    * Snapshot compared by applyChanges. It adds the name, category and three flags to the
    * inherited header/footer settings.
    */
   private static final class LayoutSettings extends HeaderFooterDialog.HeaderFooterSettings implements Cloneable {

      private String name;
      private String categoryName = "";
      private boolean separateRecords;
      private boolean estTimeInBanners;
      private boolean keepOnePage;

      @Override
      public boolean equals(Object other) {
          // Fields declared here are compared only after the inherited comparison passes, and the
          // cast below relies on that.
          boolean result = super.equals(other);
          if (!result) {
             return result;
          } else {
             result = false;
             ReportLayoutDialog.LayoutSettings config = (ReportLayoutDialog.LayoutSettings)other;
             if (this.separateRecords == config.separateRecords && this.estTimeInBanners == config.estTimeInBanners && this.keepOnePage == config.keepOnePage && this.categoryName.equals(config.categoryName) && this.name.equals(config.name)) {
                result = true;
             }

             return result;
          }
       }

      private final String getName() {
         return this.name;
      }

      public String getCategoryName() {
         return this.categoryName;
      }

      public void setCategoryName(String categoryName) {
         this.categoryName = categoryName;
      }

      public boolean isKeepOnePage() {
         return this.keepOnePage;
      }

      public void setKeepOnePage(boolean keepOnePage) {
         this.keepOnePage = keepOnePage;
      }

      public boolean isEstTimeInBanners() {
         return this.estTimeInBanners;
      }

      public void setEstTimeInBanners(boolean estTimeInBanners) {
         this.estTimeInBanners = estTimeInBanners;
      }

      public boolean isSeparateRecords() {
         return this.separateRecords;
      }

      public void setSeparateRecords(boolean separateRecords) {
         this.separateRecords = separateRecords;
      }

      @Override
      public int hashCode() {
     	  // Combines the same fields that equals compares, so equal settings hash alike; name must
     	  // not be null here.
     	  int result = super.hashCode();
          result = result * 17 + this.name.hashCode();
          result = result * 17 + this.categoryName.hashCode();
          result = result * 17 + (this.separateRecords?1:0);
          result = result * 17 + (this.keepOnePage?1:0);
          result = result * 17 + (this.estTimeInBanners?1:0);
          return result;
       }

      private final void setName(String name) {
         this.name = name;
      }

      public static void setNameOf(ReportLayoutDialog.LayoutSettings settings, String name) {
         settings.setName(name);
      }

      public static String getNameOf(ReportLayoutDialog.LayoutSettings settings) {
         return settings.getName();
      }
   }
}
