/*
 * Builds the breakdown sheet form as a GridBagLayout panel of labels, strip-bound text fields and
 * combo boxes, each given a fixed size and grid cell during construction. setup creates and sizes
 * every control and adds it to the panel. It then walks the panel's direct children to clear their
 * values, give each StripBound the owning BreakdownSheetView and bold every label. Afterwards the
 * view moves data between the controls and the current strip through setAllRows and
 * copyDataToStrip. The Location label shows a flag icon counted from the strip options, and
 * bindInputs separately adds the previous/next sheet keys.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

public class BreakdownSheetPanel extends JPanel {
	//reference
	private BreakdownSheetView reference = null;
	//labels
	private JLabel pagesLabel = null;
	private JLabel locationLabel = null;
	private JLabel scriptPagesLabel = null;
	private JLabel sequenceLabel = null;
	private JLabel synopsisLabel = null;
	private JLabel sceneLabel = null;
	private JLabel intExtLabel = null;
	private JLabel setLabel = null;
	private JLabel titleLabel = null;
	private JLabel dayNightLabel = null;
	private JLabel sheetLabel = null;
	private JLabel slashEightLabel = null;
	private JLabel estTimeLabel = null;
	private JLabel headerLabel = null;
	private JLabel commentsLabel = null;
	private JLabel unitLabel = null;

	//input fields
	private SheetNumberField pageNumberField;
	private SceneStripField sceneNumberField;
	private IntegerStripField locationField;
	private PagesFractionField2 sceneField;
	private ScriptPageStripField synopsisField;
	private NotesStripField commentField;
	private SynopsisField unitField;
	private PagesFractionField pageCountField;
	private PagesFractionTotalField totalField;
	private IntExtComboBox sheetCombo = null;
	private DayNightComboBox dayNightCombo = null;

	//combos
	private LocationComboBox2 locationCombo = null;
	private SequenceComboBox sequenceField = null;
	private SetComboBox intExtField = null;
	private UnitComboBox setField = null;
	private ScriptDayComboBox scriptDayCombo = null;

	/**
	 * Values passed unchanged to GridBagHelper.addToGrid for every control; anchors are given as
	 * one-letter strings and fills as characters.
	 */
	private double weightSmall = 0.1;
	private double weightX = 0.0;
	private double weightY = 0.0;
	private double weightLow = 0.3;
	private double weightMid = 0.5;
	private double weightLarge = 10;
	private int insetTop = 2;
	private int insetLeft = 2;
	private int insetBottom = 0;
	private int insetRight = 2;
	private int ipadLeft = 0;
	private int ipadRight = 0;
	private int ipadX = 1;
	private int ipadY = 1;
	private String anchorWest = "W";
	private String anchorEast = "E";
	private char fillHorizontal = 'H';
	private char fillNone = 'N';
	/**
	 * Widths in pixels for setControlSizes; minBaseWidth and wideMaxWidth are copied from
	 * baseWidth and wideWidth when the field initialisers run, so a label sized with the base trio
	 * gets 50 preferred, 30 minimum and 50 maximum.
	 */
	private int baseWidth = 50;
	private int narrowWidth = 30;
	private int minBaseWidth = baseWidth;
	private int wideWidth =  80;
	private int wideMinWidth = 20;
	private int wideMaxWidth = wideWidth;
	private int pageNumberWidth = baseWidth;
	/**
	 * These widths, and countWidth, are enlarged by growWidths on Mac before any control is sized.
	 */
	private int intExtWidth = 90;
	private int dayNightWidth = 90;
	private int pagesWidth = 30;
	private int scriptPagesWidth = 90;
	private int commentsWidth = 100;
	private int setWidth = 90;
	private int slashWidth = 20;
	private int countWidth = 37;
	private int headerWidth = 5;
	private int estTimeWidth = 90;
	
	/**
	 * setup only stores reference and passes it on to the controls, so construction itself never
	 * reads the view's current strip.
	 */
	public BreakdownSheetPanel(BreakdownSheetView reference){
		super();
		setup(reference);
	}

	/**
	 * Creates the nine text fields; when the application-wide useTextFieldFont flag is set they
	 * all get TEXT_FIELD_FONT, otherwise they keep their default font.
	 */
	private final void initControls(){
		pageNumberField = new SheetNumberField();
		sceneNumberField = new SceneStripField();
		locationField = new IntegerStripField();
		sceneField = new PagesFractionField2();
		synopsisField = new ScriptPageStripField();
		commentField = new NotesStripField();
		unitField = new SynopsisField();
		pageCountField = new PagesFractionField();
		totalField = new PagesFractionTotalField();
		if(SchedulerApp.useTextFieldFont){
			pageNumberField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			sceneNumberField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			locationField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			sceneField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			synopsisField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			commentField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			unitField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			pageCountField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			totalField.setFont(SchedulerApp.TEXT_FIELD_FONT);
		}
		// The total field is right-aligned whether or not the font flag is set.
		totalField.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	/**
	 * Passes count to pageCountField as its maximum; the panel makes no check of its own.
	 */
	public void setPageCount(int count){
		pageCountField.setMaxValue(count);
	}
	
	/**
	 * Creates the five combos that refreshAll reloads with refreshItems; sheetCombo and
	 * dayNightCombo are made in initComboBoxes instead.
	 */
	private final void initEditors(){
		locationCombo = new LocationComboBox2();
		sequenceField = new SequenceComboBox();
		intExtField = new SetComboBox();
		setField = new UnitComboBox();
		scriptDayCombo = new ScriptDayComboBox();
	}

	private final void initComboBoxes(){
		sheetCombo = new IntExtComboBox();
		dayNightCombo = new DayNightComboBox();
	}
	
	/**
	 * Reloads the items of the five combos made in initEditors, then redraws the Location flag;
	 * updateFlagIcon reads reference.getCurrentStrip(), so a view with a current strip must be
	 * attached by now.
	 */
	public void refreshAll(){
		locationCombo.refreshItems();
		sequenceField.refreshItems();
		intExtField.refreshItems();
		setField.refreshItems();
		scriptDayCombo.refreshItems();
		updateFlagIcon();
	}

	/**
	 * Refreshes sheetCombo and dayNightCombo without loading the strip's values; refreshSheetCombo
	 * and refreshDayNightCombo also copy from the strip.
	 */
	public void refreshCombos(){
		sheetCombo.refresh();
		dayNightCombo.refresh();
	}
	
	/**
	 * Only the Location label gets the click listener that opens the flag dialog, and headerLabel
	 * starts with the document's estimate-time format, the same text getHeaderText returns. An
	 * exception here is only traced, and labels not created before it stay null.
	 */
	private final void createLabels(){
		try{
			pagesLabel = new JLabel("Page(s)");
			locationLabel = new JLabel("Location");
			locationLabel.addMouseListener(new LabelIconClickListener());
			scriptPagesLabel = new JLabel("Script Page(s)");
			sequenceLabel = new JLabel("Sequence");
			synopsisLabel = new JLabel("Synopsis");
			sceneLabel = new JLabel("Scene(s)");
			intExtLabel = new JLabel("Int/Ext");
			setLabel = new JLabel("Set");
			dayNightLabel = new JLabel("Day/Night");
			sheetLabel = new JLabel("Sheet");
			slashEightLabel = new JLabel("/8");
			estTimeLabel = new JLabel("Est. Time");
			String s = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
			headerLabel = new JLabel(s);
			commentsLabel = new JLabel("Comments");
			unitLabel = new JLabel("Unit");
			titleLabel = new JLabel(ScriptElement.SCRIPT_DAY_LABEL);
		}catch(Exception e){
			TraceLog.trace("Error in initializng breakdown sheet labels!");
		}
	}
	
	/**
	 * Order matters: applyControlSizes sizes labels, fields and combos together, so all of them
	 * must already exist.
	 */
	private final void initAll(){
		createLabels();
		initControls();
		initEditors();
		initComboBoxes();
		applyControlSizes();
	}

	/**
	 * Keeps the height of the control's current preferred size and replaces only the width for the
	 * preferred, minimum and maximum sizes.
	 */
	private final void setControlSizes(
			JComponent control, int preferredWidth, int minWidth, int maxWidth){
		try{
			Dimension size = control.getPreferredSize();
			size.width = preferredWidth;
			control.setPreferredSize(size);
			size.width = minWidth;
			control.setMinimumSize(size);
			size.width = maxWidth;
			control.setMaximumSize(size);
		}catch(Exception e){
			TraceLog.trace("Error in setting controls Prefered Size(s)!.");
		}
	}
	
	/**
	 * Adds 20 pixels to five widths and 7 (20 - 13) to countWidth, e.g. dayNightWidth 90 becomes
	 * 110 and countWidth 37 becomes 44; because it changes fields, it must run before the sizes
	 * are applied and only once per panel.
	 */
	private final void growWidths(){
		int margin = 20;
		dayNightWidth += margin;
		intExtWidth += margin;
		pagesWidth += margin;
		scriptPagesWidth += margin;
		setWidth += margin;
		countWidth += margin - 13;
	}
	
	private final void applyControlSizes(){
		try{
			// Mac widths are grown first because every setControlSizes call below reads the width
			// fields.
			if(PlatformUtils.isMac()){
				growWidths();
			}
			
			setControlSizes(
					pagesLabel, pagesWidth, pagesWidth, pagesWidth);
			setControlSizes(
					locationLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					scriptPagesLabel, scriptPagesWidth, scriptPagesWidth, scriptPagesWidth);
			setControlSizes(
					sequenceLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					synopsisLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					sceneLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					intExtLabel, intExtWidth, intExtWidth, intExtWidth);
			setControlSizes(
					setLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					dayNightLabel, dayNightWidth, dayNightWidth, dayNightWidth);
			setControlSizes(
					sheetLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					slashEightLabel, slashWidth, slashWidth, slashWidth);
			setControlSizes(
					commentsLabel, commentsWidth, commentsWidth, commentsWidth);
			setControlSizes(
					unitLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					titleLabel, baseWidth, narrowWidth, minBaseWidth);
			setControlSizes(
					estTimeLabel, estTimeWidth, estTimeWidth, estTimeWidth);
			setControlSizes(
					headerLabel, headerWidth, headerWidth, headerWidth);
			setControlSizes(
					pageNumberField, pageNumberWidth, pageNumberWidth, pageNumberWidth);
			// The scene field is sized by 24 columns rather than a pixel width, so its preferred
			// width follows its font.
			sceneNumberField.setColumns(24);
			setControlSizes(
					locationField, pagesWidth, pagesWidth, pagesWidth);
			setControlSizes(
					sceneField, slashWidth, slashWidth, slashWidth);
			setControlSizes(
					synopsisField, scriptPagesWidth, scriptPagesWidth, scriptPagesWidth);
			setControlSizes(
					commentField, wideWidth, wideMinWidth, wideMaxWidth);
			setControlSizes(
					unitField, wideWidth, wideMinWidth, wideMaxWidth);
			setControlSizes(
					pageCountField, countWidth, countWidth, countWidth);
			setControlSizes(
					totalField, countWidth, countWidth, countWidth);
			setControlSizes(
					locationCombo, wideWidth, wideMinWidth, wideMaxWidth);
			setControlSizes(
					sequenceField, wideWidth, wideMinWidth, wideMaxWidth);
			setControlSizes(
					intExtField, wideWidth, wideMinWidth, wideMaxWidth);
			setControlSizes(
					setField, setWidth, setWidth, setWidth);
			setControlSizes(
					scriptDayCombo, wideWidth, wideMinWidth, wideMaxWidth);
		
			setControlSizes(sheetCombo, intExtWidth, intExtWidth, intExtWidth);
			setControlSizes(dayNightCombo, dayNightWidth,dayNightWidth,dayNightWidth);
		}catch(Exception e){
			TraceLog.trace("Error in initializng breakdown sheet labels!");
		}
	}

	/**
	 * Row 0 holds four label/control pairs; the two numbers after the component are the row and
	 * then the column, as the column notes show. Several cells pass 12, 2, 3 or 4 where ipadX
	 * otherwise goes.
	 */
	private final void addRowOneControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, sheetLabel, 0, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, pageNumberField, 0, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			//Col 3
			GridBagHelper.addToGrid(this, synopsisLabel, 0, 2, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 12, ipadY, ipadLeft, ipadRight);
			//Col 4
			GridBagHelper.addToGrid(this, unitField, 0, 3, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightSmall, weightY, 12, ipadY, ipadLeft, ipadRight);
			//Col 5
			GridBagHelper.addToGrid(this, scriptPagesLabel, 0, 4, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);
			//Col 6
			GridBagHelper.addToGrid(this, synopsisField, 0, 5, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);
			//Col 7
			GridBagHelper.addToGrid(this, locationLabel, 0, 6, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 3, ipadY, ipadLeft, ipadRight);
			//Col 8
			GridBagHelper.addToGrid(this, locationCombo, 0, 7,
					insetTop, insetLeft, insetBottom, insetRight,
					anchorWest, fillHorizontal, weightSmall, weightY, 4, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	/**
	 * Row 1 pairs the Scene(s) label with sceneNumberField, whose width comes from its columns.
	 */
	private final void addRowTwoControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, sceneLabel, 1, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, sceneNumberField, 1, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightY, weightY, 2, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * Row 2 uses only columns 4 and 5.
	 */
	private final void addRowThreeControls(){
		try{
			GridBagHelper.addToGrid(this, titleLabel, 2, 4, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, scriptDayCombo, 2, 5, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightSmall, weightY, 2, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	
	private final void addRowFourControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, intExtLabel, 3, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, sheetCombo, 3, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * Row 4 fills columns 0, 1, 4, 5, 6 and 7; totalField goes into cell (4, 7) anchored west, and
	 * addRowSixControls and addCommentControls put headerLabel and pageCountField into that same
	 * cell.
	 */
	private final void addRowFiveControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, setLabel, 4, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 3, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, intExtField, 4, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightLarge, weightY, 3, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, unitLabel, 4, 4, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, setField, 4, 5, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, estTimeLabel, 4, 6, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			
			GridBagHelper.addToGrid(this, totalField, 4, 7, 
					insetTop, insetLeft + 3, insetBottom, 0, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * Puts headerLabel in cell (4, 7) centred with no side insets, between totalField on the west
	 * and pageCountField on the east; the three share the cell and are told apart only by their
	 * anchors.
	 */
	private final void addRowSixControls(){
		try{
			GridBagHelper.addToGrid(this, headerLabel, 4, 7, 
					insetTop, 0, insetBottom, 0, 
					"C", fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	/**
	 * Anchored east with 3 extra pixels of right inset, so pageCountField sits at the right of
	 * cell (4, 7), opposite totalField.
	 */
	private final void addCommentControls(){
		try{
			GridBagHelper.addToGrid(this, pageCountField, 4, 7, 
					insetTop, insetLeft, insetBottom, insetRight + 3, 
					anchorEast, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	/**
	 * Row 6, columns 4 to 7: sequenceField gets weightLarge and 6 in place of ipadX, and
	 * commentField gets weightSmall and 7.
	 */
	private final void addRowSevenControls(){
		try{
			GridBagHelper.addToGrid(this, sequenceLabel, 6, 4, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);

			GridBagHelper.addToGrid(this, sequenceField, 6, 5, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightLarge, weightY, 6, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, commentsLabel, 6, 6, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			GridBagHelper.addToGrid(this, commentField, 6, 7, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightSmall, weightY, 7, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * Row 7 uses fillNone for both, so dayNightCombo keeps the width set in applyControlSizes.
	 */
	private final void addRowEightControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, dayNightLabel, 7, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, dayNightCombo, 7, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	/**
	 * Row 8 pairs the Page(s) label with locationField.
	 */
	private final void addRowNineControls(){
		try{
			//Col 1
			GridBagHelper.addToGrid(this, pagesLabel, 8, 0, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 2, ipadY, ipadLeft, ipadRight);
			//Col 2
			GridBagHelper.addToGrid(this, locationField, 8, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillHorizontal, weightX, weightY, 1, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}

	/**
	 * sceneField sits alone in column 1 of row 9, below locationField.
	 */
	private final void addRowTenControls(){
		try{
			//Col 2
			GridBagHelper.addToGrid(this, sceneField, 9, 1, 
					insetTop, insetLeft, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * The /8 label goes in column 1 below sceneField, with no left inset.
	 */
	private final void addRowElevenControls(){
		try{
			//Col 2
			GridBagHelper.addToGrid(this, slashEightLabel, 10, 1, 
					insetTop, 0, insetBottom, insetRight, 
					anchorWest, fillNone, weightX, weightY, ipadX, ipadY, ipadLeft, ipadRight);
		}catch(Exception e){
			TraceLog.trace("Error in adding breakdown sheet controls!");
		}
	}
	
	/**
	 * Each step catches its own exception, so a failure only skips the rest of that one step.
	 */
	private final void addAllControls(){
		addRowOneControls();
		addRowTwoControls();
		addRowThreeControls();
		addRowFourControls();
		addRowFiveControls();
		addRowSixControls();
		addCommentControls();
		addRowSevenControls();
		addRowEightControls();
		addRowNineControls();
		addRowTenControls();
		addRowElevenControls();		
	}
	
	private final void initLayout(){
		setLayout(new GridBagLayout());
	}
	
	/**
	 * Order matters: the layout must be set before controls are added, and clearData,
	 * setReferences and boldLabels walk the panel's children, so they reach only controls that
	 * addAllControls has already added. bindInputs is not called here.
	 */
	private final void setup(BreakdownSheetView reference){
		this.reference = reference;
		initLayout();
		initAll();
		addAllControls();
		clearData();
		setReferences();
		boldLabels();
	}

	/**
	 * Clears each direct child that implements StripBound and skips labels. An exception is only
	 * traced and ends the walk, leaving later controls as they were.
	 */
	public void clearData(){
		try{
			int count = getComponentCount();
			Component com = null;
			for(int index = 0; index < count; index ++){
				com = getComponent(index);
				if(com instanceof StripBound){
					((StripBound)com).clearValue();
				}
			}
		}catch(Exception e){
			TraceLog.trace("Error in clearing breakdown sheet controls data");
		}
	}

	/**
	 * Forces every bound control to reload from the strip; refreshAllRows does the same.
	 */
	public void refreshRows(){
		setAllRows(true);
	}

	/**
	 * Reloads only controls whose isDirty returns true.
	 */
	public void refreshRowsIfNeeded(){
		setAllRows(false);
	}

	/**
	 * refresh runs first, then copyFromStrip loads the strip's value into the refreshed combo.
	 */
	public void refreshSheetCombo(){
		sheetCombo.refresh();
		sheetCombo.copyFromStrip();
	}

	public void refreshDayNightCombo(){
		dayNightCombo.refresh();
		dayNightCombo.copyFromStrip();
	}

	/**
	 * Re-reads the estimate-time format and re-applies the label's UI so the new text is laid out.
	 */
	public void updateHeader(){
		headerLabel.setText(getHeaderText());
		headerLabel.updateUI();
	}

	public void refreshPageCount(){
		pageCountField.copyFromStrip();
		pageCountField.updateUI();
	}

	public void refreshTotal(){
		totalField.copyFromStrip();
		totalField.updateUI();
	}

	public String getHeaderText(){
		return SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();
	}

	/**
	 * Pushes each StripBound child's value into the strip; setAllRows moves data the other way.
	 */
	public void copyDataToStrip(){
		try{
			int count = getComponentCount();
			Component com = null;
			for(int index = 0; index < count; index ++){
				com = getComponent(index);
				if(com instanceof StripBound){
					((StripBound)com).copyToStrip();
				}
			}
		}catch(Exception e){
			TraceLog.trace("Error in copying breakdown sheet controls data to strip!");
		}
	}

	public void refreshAllRows(){
		setAllRows(true);
	}

	/**
	 * With force false, only controls reporting isDirty reload, and reset follows each reload;
	 * e.g. refreshRowsIfNeeded with one dirty field touches only that field. This walk has no
	 * try/catch, so an exception reaches the caller.
	 */
	private final void setAllRows(boolean force){
		int count = getComponentCount();
		Component com = null;
		StripBound bind = null;
		for(int index = 0; index < count; index ++){
			com = getComponent(index);
			if(com instanceof StripBound){
				bind = (StripBound)com;
				if(force || bind.isDirty()){
					bind.copyFromStrip();
					bind.reset();
				}
			}
		}
	}
	
	/**
	 * Gives each StripBound child the view stored at construction; setup calls it once, and a
	 * later call re-applies the same view.
	 */
	public void setReferences(){
		try{
			int count = getComponentCount();
			Component com = null;
			for(int index = 0; index < count; index ++){
				com = getComponent(index);
				if(com instanceof StripBound){
					((StripBound)com).setOwner(reference);
				}
			}
		}catch(Exception e){
			TraceLog.trace("Error in setting breakdown sheet reference to controls!");
		}
	}
	
	/**
	 * Turns every JLabel child bold, keeping its face and size through deriveFont.
	 */
	private final void boldLabels(){
		try{
			int count = getComponentCount();
			Component com = null;
			for(int index = 0; index < count; index ++){
				com = getComponent(index);
				if(com instanceof JLabel){
					JLabel label = (JLabel)com;
					label.setFont(label.getFont().deriveFont(Font.BOLD));
				}
			}
		}catch(Exception e){
			TraceLog.trace("Error in setting breakdown sheet reference to controls!");
		}
	}

	/**
	 * Returns the LocationComboBox child whose editor component is c itself (compared by
	 * identity), or null; a c that is not a JTextField returns null at once. When the font flag is
	 * set, it also applies TEXT_FIELD_FONT to c and to each editor it checks.
	 */
	public LocationComboBox findAutoCompleteBox(Component c){
		LocationComboBox pick = null;
		if(!(c instanceof JTextField)){
			return pick;
		}
		JTextField t = (JTextField)c;
		if(SchedulerApp.useTextFieldFont){
			t.setFont(SchedulerApp.TEXT_FIELD_FONT);
		}
		try{
			int count = getComponentCount();
			Component com = null;
			for(int index = 0; index < count; index ++){
				com = getComponent(index);
				if(com instanceof StripBound){
					// Only dirty bound controls are checked. A dirty StripBound that is not a
					// LocationComboBox is skipped.
					if(com instanceof LocationComboBox && ((StripBound)com).isDirty()){
						// only the editor field of a combo box can match
						LocationComboBox box = (LocationComboBox)com;
						JTextField field = 
							(JTextField)box.getEditor().getEditorComponent();
						if(SchedulerApp.useTextFieldFont){
							field.setFont(SchedulerApp.TEXT_FIELD_FONT);
						}
						if(field == t){
							return box;
						}
					}
				}
			}
		}catch(Exception e){
			TraceLog.trace("Error in getAutoCompleteComboBox() !");
		}
		return pick;
	}
	
	/**
	 * Binds the menu-shortcut key (Ctrl on most platforms, Command on Mac) plus Left in the
	 * component's focused input map, so it fires only while that component has focus.
	 */
	private final void bindPrevSheetKey(JComponent comp){
		ActionMap action = comp.getActionMap();
		InputMap map = comp.getInputMap();

		String actionKey = "PrevSheetAction";
		Toolkit kit = Toolkit.getDefaultToolkit();
		int shortcut = kit.getMenuShortcutKeyMask();
		int keyMask = shortcut;
		int keyCode = KeyEvent.VK_LEFT;
		KeyStroke stroke = KeyStroke.getKeyStroke(keyCode, keyMask);
		map.put(stroke, actionKey);
		action.put(actionKey, new AbstractAction(actionKey){
			public void actionPerformed(ActionEvent event){
				// Does nothing until a view is attached, and forwards only while the controller's
				// previous-sheet action is enabled.
				if(reference == null){
					return;
				}
				if(reference.getController().getPrevSheetAction().isEnabled()){
					reference.getController().getPrevSheetAction().actionPerformed(event);
				}
				return;
			}
		});
	}

	/**
	 * Same as bindPrevSheetKey, using the Right arrow and the next-sheet action.
	 */
	private final void bindNextSheetKey(JComponent comp){
		ActionMap action = comp.getActionMap();
		InputMap map = comp.getInputMap();

		String actionKey = "NextSheetAction";
		Toolkit kit = Toolkit.getDefaultToolkit();
		int shortcut = kit.getMenuShortcutKeyMask();
		int keyMask = shortcut;
		int keyCode = KeyEvent.VK_RIGHT;
		KeyStroke stroke = KeyStroke.getKeyStroke(keyCode, keyMask);
		map.put(stroke, actionKey);
		action.put(actionKey, new AbstractAction(actionKey){
			public void actionPerformed(ActionEvent event){
				if(reference == null){
					return;
				}
				if(reference.getController().getNextSheetAction().isEnabled()){
					reference.getController().getNextSheetAction().actionPerformed(event);
				}
				return;
			}
		});
	}
	
	/**
	 * Returns the component that takes keyboard focus: a JTextField itself, or the editor
	 * component of a LocationComboBox; it returns null for labels and every other control, so
	 * those get no sheet keys.
	 */
	private final JComponent getEditorTarget(Component com){
		if(!(com instanceof JComponent)){
			return null;
		}
		if(com instanceof JTextField){
			return((JComponent) com);
		}
		JComponent editor = null;
		if(com instanceof LocationComboBox){
			Component edit = ((LocationComboBox)com).getEditor().getEditorComponent();
			if(edit instanceof JComponent){
				editor = (JComponent)edit;
			}
		}
		return editor;
	}
	
	/**
	 * Adds the shortcut+Left and shortcut+Right keys to each child that getEditorTarget resolves;
	 * setup does not call this, so the keys exist only after a caller runs it.
	 */
	public void bindInputs(){
		try{
			int count = getComponentCount();
			JComponent comp = null;
			for(int index = 0; index < count; index ++){
				comp = getEditorTarget(getComponent(index));
				if(comp == null){
					continue;
				}
				bindPrevSheetKey(comp);
				bindNextSheetKey(comp);
			}
		}catch(Exception e){
			TraceLog.trace("Error in setting breakdown sheet reference to controls!");
		}
	}

	public void onPreEvent(ElementData2 data){}
	
	public void onPostEvent(ElementData2 data){}
	
	/**
	 * Uses the current strip's date and comment as the flag key; when flagIconFor returns null,
	 * setIcon removes any earlier flag.
	 */
	public final void updateFlagIcon(){
		Date date = reference.getCurrentStrip().getDate();
		String name = reference.getCurrentStrip().getComment();
		locationLabel.setIcon(flagIconFor(countMatches(date, name)));
	}
	
	public JComboBox getDayNightCombo(){
		return dayNightCombo;
	}
	
	public JComboBox getSheetCombo(){
		return sheetCombo;
	}
	
	public JComboBox getLocationCombo(){
		return locationCombo;
	}
	
	public JComboBox getSceneCombo(){
		return scriptDayCombo;
	}
	
	public SequenceComboBox getSequenceField(){
		return sequenceField;
	}
	
	public SetComboBox getIntExtField(){
		return intExtField;
	}
	
	public UnitComboBox getSetField(){
		return setField;
	}
	
	/**
	 * Returns 0 without reading flags when date is null or name is null or empty. Otherwise it
	 * counts entries flagged on date whose element equals name ignoring case and for which
	 * isFlaggedFor(date, strip) holds; e.g. two such entries give 2.
	 */
	private final int countMatches(Date date, String name){
		if(date == null || name == null || name.equals("")){ 
			return 0;
		}
		int count = 0;
		FlagStore iss = SchedulerApp.getDocument().getStripOptions();
		ArrayList array = iss.flagsOn(date);
		FlagEntry item = null;
		Strip2 strip = reference.getCurrentStrip();
		if(array != null){
			for(int index = 0; index < array.size(); index ++){
				item = (FlagEntry)array.get(index);
				if(name.equalsIgnoreCase(item.getElement()) && iss.isFlaggedFor(date, strip)){
					count ++;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * A count of 1 gives the single flag, 2 or more the multiple flag, and 0 or below null.
	 */
	private final Icon flagIconFor(int count){
		if(count == 1){
			return SchedulerApp.getInstance().getIconManager().getImageIcon(
					"RedFlag/Red_Flag_Single_S.gif");
		}
		if(count >= 2){
			return SchedulerApp.getInstance().getIconManager().getImageIcon("RedFlag/Red_Flag_Multiple_S.gif");
		}
		return null;
	}

	/**
	 * Returns commentField, the field placed beside the Comments label.
	 */
	public NotesStripField getSynopsisSource(){
		return commentField;
	}
	
	/**
	 * Returns locationField, the field placed beside the Page(s) label.
	 */
	public IntegerStripField getLocationSource(){
		return locationField;
	}	
	
	/**
	 * Returns sceneField, the field placed above the /8 label.
	 */
	public PagesFractionField2 getIntExtSource(){
		return sceneField;
	}

	public SceneStripField getSceneSource(){
		return sceneNumberField;
	}	

	public ScriptPageStripField getSynopsisField(){
		return synopsisField;
	}

	public SheetNumberField getPageNumberField(){
		return pageNumberField;
	}

	public SynopsisField getUnitField(){
		return unitField;
	}

	public PagesFractionField getPageCountField(){
		return pageCountField;
	}

	public PagesFractionTotalField getTotalField(){
		return totalField;
	}
	
	/**
	 * Opens the flag dialog for the current strip's comment when the press x position is at most
	 * the label icon's width; with a 16-pixel icon, x = 10 opens it and x = 30 does not. Presses
	 * on a label with no icon are ignored.
	 */
	private class LabelIconClickListener extends MouseInputAdapter{
		@Override
		public void mousePressed(MouseEvent event){
			Object object = event.getSource();
			int clickX = event.getX();
			if(object instanceof JLabel){
				Icon icon = ((JLabel)object).getIcon();
				if(icon != null){
					if(icon.getIconWidth() >= clickX){
						SchedulerApp.getWindowManager().showDialog(
								null, ScriptElement.FLAG_TITLE, 
								getReference(BreakdownSheetPanel.this).getCurrentStrip().getComment());
					}
				}
			}
		}
	}

 	/**
 	 * Static accessor used by the inner listener; it returns null for a panel built with no view.
 	 */
 	public static BreakdownSheetView getReference(BreakdownSheetPanel panel){
		return panel.reference;
	}

}
