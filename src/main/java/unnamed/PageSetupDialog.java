/*
 * Shows a modal dialog that edits, in inches, the paper size, orientation and margins of a
 * PageFormat. Construction builds the widgets, then loads the given format into a snapshot and
 * into the fields, and only after that attaches listeners. On OK, finish reads the fields into a
 * second PageSettings, compares it with the snapshot and validates it; getPageFormat then turns
 * the edited settings back into a PageFormat, or returns the original object if nothing was
 * accepted. The nested PageSettings stores width and height whose meaning depends on its
 * orientation. PaperSize holds the fixed paper choices.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The Page Setup dialog, which lets the user edit the paper
 * size, orientation and margins of a PageFormat object.
 * After the dialog has been closed, getPageFormat() returns
 * the edited PageFormat if OK was pressed with valid changes,
 * otherwise the original one.
 */
public final class PageSetupDialog extends FocusTrackingDialog {

    private static final boolean debugEnabled = false;
    private static final String TITLE = "Page Setup";
    private static final int GAP = 5;
    private static final int NO_SELECTION = -1;

    /**
     * Sizes are listed in inches, width before height, in portrait terms. Array order matters:
     * findMatchingPaperSize takes the first match, and index 0 is both the initial selection and
     * the fallback.
     */
    private static final PaperSize[] PAPER_SIZES = {
            new PaperSize("US Letter", 8.5, 11) ,
            new PaperSize("US Legal", 8.5, 14) ,
            new PaperSize("Tabloid", 11, 17) ,
            new PaperSize("A3", 11.69, 16.54) ,
            new PaperSize("A4", 8.26, 11.69) ,
            new PaperSize("A5", 5.83, 8.26) ,
            new PaperSize("A6", 4.12, 5.83) ,
            new PaperSize("Folio [8.5 x 13]", 8.5, 13) ,
            new PaperSize("Executive [7.25 x 10.5]",
                    7.25, 10.5) ,} ;

    /**
     * The format passed in; getPageFormat returns it unchanged unless OK was accepted.
     */
    private PageFormat pageFormat;
    private PageSettings originalSettings;
    private PageSettings editedSettings;
    /**
     * Reset to false at the start of every finish call and set to true only when OK produced
     * changed, valid settings.
     */
    private boolean accepted;

    private JComboBox paperCombo;
    private JLabel sizeLabel;

    private JRadioButton landscapeButton;
    private JRadioButton portraitButton;
    
    private JTextField topField;
    private JTextField leftField;
    private JTextField rightField;
    private JTextField bottomField;
    
    private JButton okButton;
    private JButton cancelButton;
    
	public PageSetupDialog(PageFormat p) {
		this((FrameProxy) null, p);
	}

	public PageSetupDialog(FrameProxy owner, PageFormat p) {
		super(owner, true);
		initialize(p);
	}

    public PageSetupDialog(JComponent c, PageFormat p) {
        super(c, true);
        initialize(p);
    }
	
    private final void initialize(PageFormat p) {
        setTitle(TITLE);
        // The close button does not close the dialog directly; the window listener turns it into
        // finish(false), the same as Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setVisible(false);        
        // buildContent must run before loadFormat, because loadFormat writes into the fields it
        // creates.
        buildContent();
        
        loadFormat(p);
        // Listeners are attached after loading, so selecting the stored orientation does not
        // rotate the margins just loaded.
        addListeners();
        // Enter activates OK.
        getRootPane().setDefaultButton(okButton);
        PageTimeUtil.positionDialog(getOwner(), this);
    }
	
    private final void buildContent() {
    	JPanel panel = new JPanel(new BorderLayout()) ;
        panel.setBorder(BorderFactory
                        .createEmptyBorder(20, 20, 10, 20));
        JPanel contentPanel = createSettingsPanel();
        panel.add(contentPanel, BorderLayout.CENTER) ;
        ConfirmationPanel confirmation = new ConfirmationPanel() ;
        panel.add(confirmation, BorderLayout.SOUTH) ;
        okButton = confirmation.getOkButton();
        cancelButton = confirmation.getCancelButton();
        setContentPane(panel);
        pack();
    }
    
    private final JPanel createSettingsPanel() {
    	JPanel panel = new JPanel(new GridBagLayout()) ;
        JPanel grid = createPaperPanel() ;
        GridBagHelper.addToGrid(panel, grid, 0, 0, 0, 0, 20, 0, 
                "S", 'H', 0.0, 0.0, 2, 1, 0, 0) ;
        grid = createOrientationPanel() ;
        GridBagHelper.addToGrid(panel, grid, 0, 1, 0, 0, 0, 0, 
                "NW", 'H', 0.0, 0.0, 1, 1, 0, 0) ;
        grid = createMarginsPanel();        
        GridBagHelper.addToGrid(panel, grid, 1, 1, 0, 24, 0, 0, 
                "NE", 'H', 0.0, 0.0, 1, 1, 0, 0) ;        
        GridBagHelper.addToGrid(panel, new JSeparator(), 0, 2, 10, 0, 8, 0,
                "N", 'H', 0.0, 0.0, 2, 1, 0, 0) ;
    	return panel;
    }
	
    private final JPanel createPaperPanel() {
        JPanel panel = new JPanel(new GridBagLayout()) ;
        // The combo box lists entries by PaperSize.toString, which is the name.
        paperCombo = new PopupComboBox(PAPER_SIZES) ;
        paperCombo.setSelectedIndex(0) ;
        sizeLabel = new JLabel(PAPER_SIZES[0].getDescription(), 
                JLabel.CENTER) ;
        GridBagHelper.addToGrid(panel, new JLabel("Paper Size: ", 
                JLabel.RIGHT),
                0, 0, 0, 0, 0, 0, "E", 'N',
                0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, paperCombo, 1, 0,
                0, 0, 0, 0, 
                "W", 'H', 
                0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, sizeLabel, 1, 1,
                2, 0, 0, 0, 
                "W", 'H', 
                0.0, 0.0, 1, 1, 0, 0);
        return panel;
    }
	
    private final JPanel createOrientationPanel() {
        JPanel panel = new JPanel(new GridBagLayout()) ;
        portraitButton = new JRadioButton("Portrait") ;
        landscapeButton = new JRadioButton("Landscape") ;
        ButtonGroup orientations = new ButtonGroup() ;
        orientations.add(portraitButton) ;
        orientations.add(landscapeButton) ;
        
        portraitButton.setSelected(true) ;
        GridBagHelper.addToGrid(panel, 
                new JLabel("Orientation", JLabel.LEFT), 
                0, 0, 0, 0, 0, 0,
                "W", 'N', 
                0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, portraitButton,
                0, 1, 4, 4, 0, 0, 
                "W", 'N', 
                0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, landscapeButton,
                0, 2, 2, 4, 0, 0, 
                "W", 'N', 
                0.0, 0.0, 1, 1, 0, 0);    	
        return panel;
    }
	
    private final JPanel createMarginsPanel() {
        JPanel panel = new JPanel(new GridBagLayout()) ;
        topField = new JTextField(5) ;
        leftField = new JTextField(5) ;
        rightField = new JTextField(5) ;
        bottomField = new JTextField(5) ;
        GridBagHelper.addToGrid(panel, 
                new JLabel("Printer Margins", JLabel.LEFT),
                0, 0, 0, 0, 0, 0, "W", 
                'N', 0.0, 0.0, 6, 1, 0, 0);
        GridBagHelper.addToGrid(panel, 
                new JLabel("Top:", JLabel.RIGHT), 
                1, 1, 8, 0, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, topField, 2, 1, 8, 0, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 2, 1, 0, 0);
        GridBagHelper.addToGrid(panel, new JLabel("in", JLabel.LEFT), 
                4, 1, 8, 4, 0, 0, 
                "W", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        
        GridBagHelper.addToGrid(panel, 
                new JLabel("Left: ", 
                        JLabel.RIGHT), 
                0, 2, 8, 0, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, leftField, 1, 2, 8, 0, 0, 0, 
                "W", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, new JLabel("in", JLabel.LEFT), 
                2, 2, 8, 4, 0, 0, 
                "W", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
            
        GridBagHelper.addToGrid(panel, new JLabel("Right: ", 
                JLabel.RIGHT), 
                3, 2, 8, 10, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, rightField, 4, 2, 8, 0, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        GridBagHelper.addToGrid(panel, 
                new JLabel("in", JLabel.LEFT), 
                5, 2, 8, 4, 0, 0, 
                "W", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        
        GridBagHelper.addToGrid(panel, 
                new JLabel("Bottom:", 
                        JLabel.RIGHT), 
                1, 3, 8, 0, 0, 0,
                "E", 
                'N', 0.0, 0.0, 1, 1, 0, 0) ;
        GridBagHelper.addToGrid(panel, bottomField, 2, 3, 8, 0, 0, 0, 
                "E", 
                'N', 0.0, 0.0, 2, 1, 0, 0);
        GridBagHelper.addToGrid(panel, new JLabel("in", JLabel.LEFT), 
                4, 3, 8, 4, 0, 0, 
                "W", 
                'N', 0.0, 0.0, 1, 1, 0, 0);
        return panel;
    }
	
    private final void loadFormat(PageFormat p) {
        pageFormat = p;
        originalSettings = new PageSettings(p) ;
        // If no listed size matches, US Letter is selected even when the format's paper differs.
        PaperSize p2 = findMatchingPaperSize() ;
        paperCombo.setSelectedItem(p2) ;
        sizeLabel.setText(p2.getDescription()) ;
        
        // Any orientation other than portrait selects Landscape. The snapshot never holds
        // LANDSCAPE, because the PageSettings constructor turns it into REVERSE_LANDSCAPE.
        if (originalSettings.getOrientation() == 
            PageFormat.PORTRAIT) {
            portraitButton.setSelected(true) ;
        }else {
            landscapeButton.setSelected(true) ;
        }
        
        // Margins are shown as plain double text with no rounding, for example 1.0 for one inch.
        topField.setText("" + originalSettings.getTop()) ;
        leftField.setText("" + originalSettings.getLeft());
        rightField.setText("" + originalSettings.getRight()) ;
        bottomField.setText("" + originalSettings.getBottom()) ;
    }
    
    private final PaperSize findMatchingPaperSize() {
        PaperSize found = null ;
        
        final int count = PAPER_SIZES.length;
        for (int i = 0; i < count; i++) {
            final PaperSize p = PAPER_SIZES[i] ;
            // Matching goes through PageSettings.matchesPaperSize, which swaps width and height
            // for a non-portrait page.
            if (originalSettings.matchesPaperSize(p)) {
                found = p ;
                break ;
            }
        }
        
        if (found == null) {
            found = PAPER_SIZES[0] ; //Letter is default            
        }
        return found;
    }
	
    private final void addListeners() {
        paperCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PaperSize p = (PaperSize) paperCombo
                                .getSelectedItem() ;
                if (p != null) {
                    sizeLabel.setText(p.getDescription()) ;
                }
            }
        });
        
        // Only SELECTED events rotate. The DESELECTED event the button group sends to the other
        // button is ignored, so each switch rotates the margins once.
        portraitButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                //Rotate the margins 
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    rotateMarginsForPortrait() ;
                }
            }
        }) ;
        
        landscapeButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                //Rotate the margins 
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    rotateMarginsForLandscape() ;
                }
            }
        }) ;
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                finish(false) ;
            }
        }) ;
        
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish(true) ;
            }
        }) ;
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish(false) ;
            }
        }) ;
    }
    
    private final void readSettingsFromFields() {
        // Starts from zero dimensions and margins. Orientation is set first, because
        // setSecondaryDimension and setPrimaryDimension use it to decide whether width or height
        // receives each value.
        editedSettings = new PageSettings() ;
        editedSettings.setOrientation((portraitButton
                .isSelected()) ? PageFormat.PORTRAIT
                : PageFormat.REVERSE_LANDSCAPE) ;
        
        PaperSize s = (PaperSize) paperCombo.getSelectedItem() ;
        // With no selection both dimensions stay 0, and validateSettings then reports an invalid
        // paper size.
        if (s != null) {
            editedSettings.setSecondaryDimension(s.getWidth()) ;
            editedSettings.setPrimaryDimension(s.getHeight()) ;
        }
        
        try {
            // Each setter parses its own text and falls back to 0 on a bad number, so a blank or
            // non-numeric margin becomes 0 instead of an error.
            editedSettings.setTop(topField.getText().trim()) ;
            editedSettings.setLeft(leftField.getText()
                    .trim()) ;
            editedSettings.setRight(rightField.getText()
                    .trim()) ;
            editedSettings.setBottom(bottomField.getText()
                    .trim()) ;
        }catch (NumberFormatException ignored) {
            // Ignore this exception; Page settings are already
            // initialized to zero.
        }
    }
    
    private final boolean hasChanges() {
        // Differences that equals treats as rounding noise count as no change.
        return !editedSettings.equals(originalSettings) ;
    }    
    
    /**
     * Checks run in order and only the first failure is reported. The message goes to
     * LogHelper.error, and the return value keeps the dialog open.
     */
    private final boolean validateSettings() {
        String errorMessage = null ;
        
        if (editedSettings.isWidthZero()
                || editedSettings.isHeightZero()) {
            errorMessage = "Invalid paper size." +
                    "\nA valid paper size must be selected." ;
        }else if (!editedSettings.isOrientationValid()) {
            errorMessage = "Invalid orientation." +
                    "\nA valid orientation must be selected." ;
        }else if (!editedSettings.isWidthWithinMargins()) {
            errorMessage = "Invalid paper margins." +
                    "\nThe width of the paper is less than the margins specified." ;
        }else if (!editedSettings.isHeightWithinMargins()) {
            errorMessage = "Invalid paper margins." +
                    "\nThe height of the paper is less than the margins specified." ;
        }
        if (errorMessage != null) {
            LogHelper.error(errorMessage, "Error");            
        }
        return (errorMessage == null) ;
    }
    
    /*
     * It checks to see if the OK button was pressed, in which case 
     * it returns the adjusted PageFormat, otherwise it returns the 
     * original PageFormat.
     */
    public PageFormat getPageFormat() {
        // A new PageFormat is built from the edited settings on every call.
        return (accepted) ? editedSettings.toPageFormat() : pageFormat;
    }
	
    private final void finish(final boolean OK_Pressed) {
        accepted = false ;
        // OK with no changes closes the dialog with accepted still false, so the caller gets its
        // original PageFormat object back.
        if (OK_Pressed) {
            readSettingsFromFields() ;
            
            if (hasChanges()) {
                if (validateSettings()) {
                    accepted = true ;                    
                }else {
                    //Don't close the dialog.  Show why it was invalid
                    //and stay until either a correct value has been
                    //entered, or the user presses Cancel
                    return ;
                }
            }
        }
        // Reached on Cancel, on window close, on OK without changes, and on OK with valid changes.
        dispose() ;
    }
    
    private final void rotateMarginsSideways() {
        String topText = topField.getText() ;
        String leftText = leftField.getText() ;
        String rightText = rightField.getText() ;
        String bottomText = bottomField.getText() ;
        
        topField.setText(leftText) ;
        leftField.setText(bottomText) ;
        bottomField.setText(rightText) ;
        rightField.setText(topText) ;
    }
    
    /**
     * Turns the margins a quarter step around the page: top takes left, left takes bottom, bottom
     * takes right, right takes top.
     */
    private final void rotateMarginsForPortrait() {
        String topText = topField.getText() ;
        String leftText = leftField.getText() ;
        String rightText = rightField.getText() ;
        String bottomText = bottomField.getText() ;
        
        topField.setText(leftText) ;
        leftField.setText(bottomText) ;
        bottomField.setText(rightText) ;
        rightField.setText(topText) ;
    }
    
    /**
     * Turns the margins a quarter step the other way. Top 1, left 2, right 3, bottom 4 becomes top
     * 3, left 1, right 4, bottom 2, and a following portrait rotation restores the first values.
     */
    private final void rotateMarginsForLandscape() {
        String topText = topField.getText() ;
        String leftText = leftField.getText() ;
        String rightText = rightField.getText() ;
        String bottomText = bottomField.getText() ;
        
        topField.setText(rightText) ;
        leftField.setText(topText) ;
        bottomField.setText(leftText) ;
        rightField.setText(bottomText) ;
    }
    
    /**
     * Page geometry in inches. Width and height describe the page as oriented: for PORTRAIT the
     * short and long paper sides, otherwise the long side as width. Orientation -1 means unset,
     * which isOrientationValid rejects.
     */
    private static final class PageSettings {

        private double width;
        private double height;
        
        private int orientation = -1;

        private double top;
        private double left;
        private double right;
        private double bottom;

        
        private PageSettings() {
        	
        }
        
        private PageSettings(final PageFormat format) {
        	PageFormat fmt;
            // LANDSCAPE is changed on a clone, so the caller's format is left untouched and the
            // result uses the same orientation value the dialog writes.
            if (format.getOrientation() == PageFormat.LANDSCAPE) {
            	fmt = (PageFormat) format.clone() ;
            	fmt.setOrientation(PageFormat.REVERSE_LANDSCAPE) ;
            }else {
                fmt = format ;
            }
        	setOrientation(fmt.getOrientation()) ;
        	// PageFormat reports width, height and imageable bounds relative to its orientation,
        	// so these margins describe the page as seen, not the upright paper.
        	double b = fmt.getWidth() ;
            double rcHeight = fmt.getHeight() ;
            width = UnitConverter.toInches(b) ;
            height = UnitConverter.toInches(rcHeight);
            double imageX = fmt.getImageableX() ;
            double imageY = fmt.getImageableY() ;
            double imageWidth = fmt.getImageableWidth() ;
            double imageHeight = fmt.getImageableHeight() ;
            
            top = UnitConverter.toInches(imageY) ;
            left = UnitConverter.toInches(imageX) ;
            // Right and bottom are the space left over after the imageable area. With width 612,
            // imageX 72 and imageable width 468, right is toInches(72).
            right = UnitConverter.toInches(b - (imageX + imageWidth)) ;
            bottom = UnitConverter.toInches(rcHeight - (imageY + imageHeight)) ;
        }
        
        public boolean equals(Object obj) {
            if (obj == null ||
                    (! (obj instanceof PageSettings))) {
                return false ;
            }
            
            final PageSettings p = (PageSettings) obj ;
            // Dimensions and margins are compared through MathUtils.isEqualDouble with 2 as the last
            // argument, so values that only differ after that rounding count as unchanged.
            return MathUtils.isEqualDouble(width, p.width, 2) &&
                    MathUtils.isEqualDouble(height, p.height, 2) &&
                    orientation == p.orientation &&
                    MathUtils.isEqualDouble(top, p.top, 2) &&
                    MathUtils.isEqualDouble(left, p.left, 2) &&
                    MathUtils.isEqualDouble(right, p.right, 2) &&
                    MathUtils.isEqualDouble(bottom, p.bottom, 2) ;
        }
        
        private final double getBottom() {
            return bottom;
        }
        
        private final double getHeight() {
            return height;
        }
        
        private final double getLeft() {
            return left;
        }
        
        private final int getOrientation() {
            return orientation;
        }
        
        private final PageFormat toPageFormat() {
            PageFormat p = new PageFormat() ;
            p.setOrientation(orientation) ;
            
            Paper paper = new Paper() ;
            // The paper is always stored upright with its short side as width; the orientation set
            // on the PageFormat rotates it.
            double minWidth = Math.min(width, height) ;
            double maxHeight = Math.max(width, height) ;
            
            paper.setSize(
                UnitConverter.toPoints(minWidth), 
                UnitConverter.toPoints(maxHeight)
            );
            
            double imageX;
            double imageY;
            double imageWidth;
            double imageHeight;
            if (orientation == PageFormat.PORTRAIT) {
            	imageX = left ;
                imageY = top ;
                imageWidth = minWidth - (left + right);
                imageHeight = maxHeight - (top + bottom);
            }else {
            	// For a non-portrait page the margins map onto the upright paper turned a quarter:
            	// bottom becomes the left inset and left becomes the top inset. Top and bottom
            	// trim the short side, left and right the long side. An 11 x 8.5 page with top
            	// 0.5, bottom 1, left 0.25, right 0.75 gives 8.5 x 11 paper with imageable x 1, y
            	// 0.25, width 7, height 10.
            	imageX = bottom ;
                imageY = left ;
                imageWidth = minWidth - (top + bottom) ;
                imageHeight = maxHeight - (left + right) ;
            }
            
            paper.setImageableArea(
               UnitConverter.toPoints(imageX),
               UnitConverter.toPoints(imageY),
               UnitConverter.toPoints(imageWidth),
               UnitConverter.toPoints(imageHeight)
            );
            p.setPaper(paper) ;
            return p;
        }
        
        private final double getRight() {
            return right;
        }
        
        private final double getTop() {
            return top;
        }
        
        private final double getWidth() {
            return width;
        }
        
        public int hashCode() {
            return (int) (
                width * 13 +
                height * 13 +
                orientation * 13 +
                top * 13 +
                left * 13 +
                right * 13 +
                bottom * 13
            );
        }
        
        private final boolean isHeightZero() {
            return MathUtils.isEqualDouble(height, 0, 1);            
        }
        
        private final boolean isWidthZero() {
            return MathUtils.isEqualDouble(width, 0, 1) ;            
        }
        
        private final boolean isHeightWithinMargins() {
            return height > top + bottom ;            
        }
        
        private final boolean isOrientationValid() {
            // Only the two values the dialog writes pass; LANDSCAPE and the initial -1 fail.
            if (orientation == PageFormat.PORTRAIT ||
                    orientation == PageFormat.REVERSE_LANDSCAPE) {
                return true ;
            }
            return false ;
        }
        
        private final boolean isWidthWithinMargins() {
            return width > left + right ;            
        }
        
        private final boolean matchesPaperSize(PaperSize p) {
            double pWidth = p.getWidth() ;
            double pHeight = p.getHeight() ;
            // A non-portrait page holds its rotated dimensions, so they are compared crosswise
            // against the portrait-listed size.
            if (orientation == PageFormat.PORTRAIT) {
                return MathUtils.isEqualDouble(pWidth, width, 2) &&
                    MathUtils.isEqualDouble(pHeight, height, 2) ;
            }else {
                return MathUtils.isEqualDouble(pWidth, height, 2) &&
                    MathUtils.isEqualDouble(pHeight, width, 2) ;
            }
        }
        
        private final double parseValue(String s) {
            double n = 0 ;
            try {
                // Text that Double.parseDouble rejects gives 0.
                n = Double.parseDouble(s) ;
            }catch (NumberFormatException ignored) {
            }
            return n ;
        }
        
        private final void setBottom(String s) {
            bottom = parseValue(s) ;
        }
        
        /**
         * Primary is the paper's long side: it goes to height when portrait and to width
         * otherwise. Secondary below is the mirror case.
         */
        private final void setPrimaryDimension(final double n) {
            if (orientation == PageFormat.PORTRAIT) {
                height = n ;
            }else {
                width = n ;
            }
        }
        
        private final void setLeft(String s) {
            left = parseValue(s) ;
        }
        
        private final void setOrientation(int n) {
            orientation = n ;
        }
        
        private final void setRight(String s) {
            right = parseValue(s) ;
        }
        
        private final void setTop(String s) {
            top = parseValue(s) ;
        }
        
        private final void setSecondaryDimension(final double n) {
            if (orientation == PageFormat.PORTRAIT) {
                width = n ;
            }else {
                height = n ;
            }
        }
        
        public String toString() {
            String separator = System
                    .getProperty("line.separator") ;
            return "width       = " + width + separator +
                "height      = " + height + separator +
                "orientation = " + orientation + separator +
                "top         = " + top + separator +
                "left        = " + left + separator +
                "right       = " + right + separator +
                "bottom      = " + bottom ;
        }
    }
    
    private static final class PaperSize {

        private final String name;
        private final double width;
        private final double height;
        private final String description;        
        
        private PaperSize(String name,
                          double width,
                          double height) {
            this.name = name ;
            this.width = width;
            this.height = height;
            // Built once from the doubles, so US Letter reads 8.5 in x 11.0 in.
            description = "" + width + " in x " + height + " in" ;
        }
        
        private final String getName() {
            return name ;
        }
        
        private final String getDescription() {
            return description ;
        }
        
        private final double getWidth() {
            return width ;
        }
        
        private final double getHeight() {
            return height ;
        }
        
        /**
         * The paper combo box shows this name.
         */
        public String toString() {
            return getName() ;
        }
    }
}
