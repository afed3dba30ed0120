package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * The FontChooserDialog performs text font modification.  This utility
 * dialog can be utilized from virtually any applet or application.
 */
public final class FontChooserDialog extends FocusTrackingDialog
{
    private static final String TITLE = "Font Dialog";
    /**
     * Starts as true, so reading it before any button is pressed reports approval.
     */
    private boolean approved = true;

    private JPanel contentPanel = null;
    private ConfirmationPanel buttonPanel = null;
    private JPanel previewPanel = null;
    private PopupComboBox fontNameBox = null;
    private PopupComboBox fontSizeBox = null;
    public JToggleButton boldButton = null;
    public JToggleButton italicButton = null;    
    
    private JTextField previewField = null;
    private Font font;

    public static final String VERSION = "1.00";
    public static final String VERSION_TAG = "@(#) CLASS ver[" + VERSION + "] CLASSDESCRIPTION";

    /**
     * Constructor; a null font defaults to 12 point plain Arial.
     */
    public FontChooserDialog(Font font)
    {
        // Construction order matters. Layout must create the boxes, buttons and buttonPanel before
        // updateControls, addListeners and setDefaultButton use them.
        super(true);
        
        setTitle(TITLE);
        setResizable(false);
        setVisible(false);
        // Builds the whole content layout.
        buildLayout();
        
        this.font = font;
        // A null font falls back to 12 point plain Arial.
        if (this.font == null)
            this.font = new Font("Arial", Font.PLAIN, 12);

        // Controls are synced before listeners are attached, so setting the initial selection does
        // not fire applySelection.
        updateControls();
        addListeners();
        pack();
        attachToOwner();
        // Enter triggers the OK button, which is wired to CancelListener.
        getRootPane().setDefaultButton(buttonPanel.getOkButton());
    }

    /**
     * Builds the content layout of the FontChooserDialog.
     */
    private final void buildLayout()
    {
        contentPanel = new JPanel(new GridBagLayout());
        getContentPane().add(contentPanel);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        ////
        // Panel layout
        //
        GridBagHelper.addToGrid(contentPanel, createFontListPanel(), 
                                0, 0, 10, 0, 10, 0, 
                                "N",  'B', 0.0, 0.0, 1, 1, 10, 0);

        GridBagHelper.addToGrid(contentPanel, createSamplePanel(), 
                                0, 1, 10, 0, 10, 0, 
                                "N",  'B', 1.0, 1.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(contentPanel, createButtonPanel(), 
                                0, 2, 10, 0, 0, 0, 
                                "N",  'B', 1.0, 1.0, 1, 1, 0, 0);
    }

    /**
     * Create the user interface panel that lists font listing components.
     * 
     * @return The font list panel
     */
    private JPanel createFontListPanel()
    {
        JPanel fontListPanel = new JPanel(new GridBagLayout());

        createFontNameBox();
        createFontSizeBox();
        createStyleButtons();

        GridBagHelper.addToGrid(fontListPanel, this.fontNameBox, 
                                0, 0, 0,  0, 0, 15, 
                                "W",  'B', 0.0, 0.0, 1, 1, 15, 0);
        
        GridBagHelper.addToGrid(fontListPanel, this.fontSizeBox, 
                                1, 0, 0,  0, 0, 15, 
                                "N",  'B', 0.0, 0.0, 1, 1, 15, 0);

        GridBagHelper.addToGrid(fontListPanel, this.boldButton, 
                                2, 0, 0,  0, 0, 15, 
                                "N",  'B', 0.0, 0.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(fontListPanel, this.italicButton, 
                                3, 0, 0,  0, 0, 0, 
                                "N",  'B', 0.0, 0.0, 1, 1, 0, 0);

        return fontListPanel;
    }

    /**
     * Create the user interface panel that displays the text sample panel.
     * 
     * @return The text preview panel
     */
    private JPanel createSamplePanel()
    {
        // Create the text sample panel.
        JPanel sampleLabelPanel = new JPanel(new GridBagLayout());
        this.previewField = new JTextField("Sample Text");
        previewField.setHorizontalAlignment(SwingConstants.CENTER);
        previewField.setEditable(false);
        Dimension fieldSize = new Dimension(400, 100);
        // A fixed 400x100 preferred size keeps large fonts from resizing the dialog.
        previewField.setPreferredSize(fieldSize);

        GridBagHelper.addToGrid(sampleLabelPanel, new JLabel("Preview"), 
                                0, 0, 0, 0, 0, 10, 
                                "W",  'N', 1.0, 1.0, 1, 1, 0, 0);

        GridBagHelper.addToGrid(sampleLabelPanel, previewField, 
                                0, 1, 10, 0, 0, 0, 
                                "NW",  'H', 0.0, 0.0, 1, 1, 0, 0);

        // Return the sampling display panel.
        return sampleLabelPanel;
    }

    /**
     * Display a pending action panel for this dialog.
     * 
     * @return The pending action panel.
     */
    private final JPanel createButtonPanel()
    {
        // Allow the construction of the pending action panel to be handled
        // externally.
        buttonPanel = new ConfirmationPanel();
        return buttonPanel;
    }

    /**
     * Get the dialog acceptance value.
     * 
     * @return the current acceptance flag.
     */
    public boolean isApproved()
    {
        return this.approved;
    }

    /**
     * Set the dialog acceptance value.
     * 
     * @param approved the new acceptance flag.
     */
    public void setApproved(boolean approved)
    {
        this.approved = approved;
    }

    /**
     * Clears the acceptance flag and hides the dialog.
     */
    private final void cancel()
    {
        setApproved(false);
        setVisible(false);
    }

    /**
     * Sets the acceptance flag and hides the dialog.
     */
    private final void approve()
    {
        setApproved(true);
        setVisible(false);
    }

    /**
     * Apply the font settings to the editable text box.
     */
    private final void applySelection()
    {
        // Retreive the selected values from their respective JComboBox
        // components.
        String name = (String) this.fontNameBox.getSelectedItem();
        String sizeText = (String) this.fontSizeBox.getSelectedItem();
        // Sizes come from FontUtils.getFontSizes, which are all integer strings. Any other item
        // would throw NumberFormatException here.
        int fontSize = Integer.parseInt(sizeText);

        // Derive the font style (or styles) based on the selection state 
        // of each font property box.
        int fontStyle = Font.PLAIN;

        if (this.boldButton.isSelected())
        {
            // Bitwise OR operation.
            fontStyle |= Font.BOLD;
        }

        if (this.italicButton.isSelected())
        {
            // Bitwise OR operation.
            fontStyle |= Font.ITALIC;
        }

        // Create the new font based on family, style, and size.
        this.font = new Font(name, fontStyle, fontSize);

        // Assign the new font to the preview text box.
        this.previewField.setFont(this.font);
    }

    /**
     * Update the display controls with the current font setting.
     */
    private final void updateControls()
    {
        fontNameBox.setSelectedItem(this.font.getName());
        // Sizes are matched as strings. A font size missing from the list, such as 13, selects no
        // matching entry.
        fontSizeBox.setSelectedItem(Integer.toString(this.font.getSize()));
        boldButton.setSelected(this.font.isBold());
        italicButton.setSelected(this.font.isItalic());
        previewField.setFont(font);
    }

    /**
     * Add listeners to the gui components.
     */
    private final void addListeners()
    {        
        // The OK button runs the cancel path and the Cancel button runs the approve path. The
        // listener class names follow their actions, not their buttons.
        buttonPanel.getOkButton().addActionListener(new CancelListener());
        buttonPanel.getCancelButton().addActionListener(new OkListener());
        
        // One listener per control, each rebuilding the font from the current state of all four
        // controls.
        fontNameBox.addActionListener(new FontChangeListener());
        fontSizeBox.addActionListener(new FontChangeListener());
        boldButton.addActionListener(new FontChangeListener());
        italicButton.addActionListener(new FontChangeListener());
    }

    /**
     * Create a JComboBox of font names.
     */
    private final void createFontNameBox()
    {
        // If creation fails, only a trace is written and the field stays null. The later layout
        // and updateControls then fail on the null.
        try
        {
            this.fontNameBox = new PopupComboBox(FontUtils.getPhysicalFamilies());
            this.fontNameBox.setToolTipText("Font");
            
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in creating Font Names field!");
        }
    }

    /**
     * Create a JComboBox of font sizes sufficive for most applications.
     */
    private final void createFontSizeBox()
    {
        try
        {
            this.fontSizeBox = new PopupComboBox(FontUtils.getFontSizes());
            this.fontSizeBox.setToolTipText("Font Size");
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in creating Font Sizes fields! ");
        }
    }

    /**
     * Create the bold and italic style toggle buttons.
     */
    private final void createStyleButtons()
    {
        try
        {
            this.boldButton = new JToggleButton();
            this.boldButton.setToolTipText("Bold");
            // The icon manager is fetched through this SchedulerApp method. Both icons use paths
            // relative to it.
            IconManager iconManager = SchedulerApp.getIconManager();
            Icon boldIcon = iconManager.getImageIcon("Design/Font/Font_Bold_L.gif");
            this.boldButton.setIcon(boldIcon);
            // The button is sized to the icon, so a missing icon makes this throw and leaves
            // italicButton uncreated.
            this.boldButton.setPreferredSize(new Dimension(boldIcon.getIconWidth(), boldIcon.getIconHeight()));

            this.italicButton = new JToggleButton();
            this.italicButton.setToolTipText("Italic");
            Icon italicIcon = iconManager.getImageIcon("Design/Font/Font_Italic_L.gif");
            this.italicButton.setIcon(italicIcon);
            this.italicButton.setPreferredSize(new Dimension(italicIcon.getIconWidth(), italicIcon.getIconHeight()));
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in creating Font Style buttons! ");
        }
    }

    /**
     * Convenience method to retrieve the font.
     * 
     * @return The font that was just selected by this font chooser object.
     */
    public Font getSelectedFont()
    {
        return this.font;
    }

    /**
     * Action listener for the Ok button; clears the acceptance flag.
     */
    private class CancelListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            FontChooserDialog.cancelAction(FontChooserDialog.this);
        }
    }
    
    /**
     * Action listener for the Cancel button; sets the acceptance flag.
     */
    private class OkListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            FontChooserDialog.approveAction(FontChooserDialog.this);
        }
    }
        
    /**
     * Action listener for font change event processing.
     */
    private class FontChangeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            FontChooserDialog.applyAction(FontChooserDialog.this);
        }
    }

    /*
     * ********** Action Methods **********
     */

    /**
     * Clears the acceptance flag and hides the dialog.
     * 
     * @param dialog the affected dialog
     */
    public static void cancelAction(FontChooserDialog dialog)
    {
        dialog.cancel();
    }

    /**
     * Sets the acceptance flag and hides the dialog.
     * 
     * @param dialog the affected dialog
     */
    public static void approveAction(FontChooserDialog dialog)
    {
        dialog.approve();
    }

    /**
     * Handler for applying font selections.
     * 
     * @param dialog the affected dialog
     */
    public static void applyAction(FontChooserDialog dialog)
    {
        dialog.applySelection();
    }
}
