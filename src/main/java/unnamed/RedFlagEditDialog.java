/*
 * Modal dialog that names a red flag: it edits the clone of the given item in one length-capped
 * text field, and on OK it renames that clone once the name is checked as non-blank and not
 * already taken. The constructor runs initDialog, which sizes and places the window relative to
 * its owner, then builds the name panel, divider and OK/Cancel buttons, and finally titles the
 * window from the flag. discardChanges starts true and becomes false only after a successful OK,
 * so callers read isDiscardChanges and getRedFlag after the dialog closes. Window bounds are saved
 * under one property key when the window closes and when either button closes the dialog.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class RedFlagEditDialog extends FocusTrackingDialog implements ComponentListener, Refreshable, ActivatableWindow {

    // Window
    private static final String DIALOG_KEY = "RedFlagDisplayDialog";
    
    // Panes
    private JPanel mainPanel = null;
    private JPanel northPanel = null;
    private JPanel defaultsPanel = null;
    private int nameFieldWidth = 32;
    /**
     * Visible text columns of the name field; the compact count replaces it on Mac.
     */
    private int nameColumns = 32;
    private int nameColumnsCompact = 22;
    private LimitedTextField nameField = null;

    // Line
    private Rectangle dividerBounds;
    private JPanel extraPanel = null;

    private ConfirmationPanel buttonPanel = null;
    
    // The Red Flag to be created or modified
    private ResourceItem redFlag = null;

    // Bounds
    private static int defaultWidth = 295;
    private static int defaultHeight = 120;
    private int width = defaultWidth;
    private int height = defaultHeight;

    /**
     * Stays true unless OK succeeds; Cancel sets it to true explicitly.
     */
    private boolean discardChanges;
    
    // Mode
    private int mode = 103;
    /**
     * Only MODE_NEW changes behaviour, in the duplicate-name check of OkListener; an instance
     * whose mode is never set keeps MODE_EDIT (103).
     */
    public static final int MODE_NEW = 100;
    public static final int MODE_COPY = 101;
    public static final int MODE_RENAME = 102;
    public static final int MODE_EDIT = 103;

    // Positioning
    private WindowProperties bounds = null;

    // Constructor
    public RedFlagEditDialog(JComponent parent, ResourceItem rf, int mode) {
        super(parent, true);
        // Edits the result of clone() rather than rf itself; callers get the edited item back
        // through getRedFlag.
        this.redFlag = (ResourceItem)rf.clone();
        this.mode = mode;
        discardChanges = true;
        // The owner window is passed on so frameFor can place the dialog relative to it.
        initDialog(rf, this.getOwner());
    }
    
    /**
     * Builds no components and never calls initDialog, so nameField stays null.
     */
    public RedFlagEditDialog() {
    }
    
    // Create the panel at top (North)
    private final void createNorthPanel() {
        try {
            
            northPanel = new JPanel(new BorderLayout(5, 5));
            mainPanel.add(northPanel, BorderLayout.NORTH);
            
            createDefaultsPanel();
        } catch (Exception e) {
            // Errors while building are only traced, so the dialog may be left only partly built.
            TraceLog.trace("Error in creating Red Flag North panel controls!");
        }
    }

    // Create the panel holding the Red Flag's name field.
    private final void createDefaultsPanel() {
        try {
            
            defaultsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
            JPanel grid = new JPanel(new GridBagLayout());
            defaultsPanel.add(grid);
            // The name grid sits at the top of the north panel, which in turn sits at the top of
            // mainPanel.
            northPanel.add(defaultsPanel, BorderLayout.NORTH);
            
            JLabel nameLabel = new JLabel("Name:", SwingConstants.LEFT);

            // Name
            nameField = new LimitedTextField(redFlag.getName());
            // Caps the name at 32 characters; getNameMaxLength returns this same limit.
            nameField.setMaxLength(nameFieldWidth);
            nameField.setHorizontalAlignment(SwingConstants.LEFT);

            // Size
            nameField.setColumns(nameColumns);
            // On Mac the field drops to 22 columns, even though computeDefaultSize makes the
            // dialog 80 pixels wider there.
            if (PlatformUtils.isMac()) {
                nameField.setColumns(nameColumnsCompact);
            }
            if (SchedulerApp.useTextFieldFont) {
                nameField.setFont(SchedulerApp.TEXT_FIELD_FONT);
            }
            
            GridBagHelper.addToGrid(grid, nameLabel, 0, 0, 1, 5, 1, 5, "W", 'N');
            GridBagHelper.addToGrid(grid, nameField, 1, 0, 1, 5, 1, 5, "NE", 'H');
        } catch (Exception e) {
            TraceLog.trace("Error in creating Red Flag Defaults!");
        }
    }
    
    private final void createButtonPanel() {
        try {
            
            buttonPanel = new ConfirmationPanel();
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);
            
            // Define event handlers
            (buttonPanel.getOkButton()).addActionListener(new OkListener());
            (buttonPanel.getCancelButton()).addActionListener(new CancelListener());
            
            // Makes Enter press OK through Swing's default-button handling; this is skipped when
            // there is no root pane.
            JRootPane rPane = getRootPane();
            if (null != rPane) {
               rPane.setDefaultButton(buttonPanel.getOkButton()); 
            }
        } catch (Exception e) {
            TraceLog.trace("Error in creating South panel controls!");
        }
    }
    
    /**
     * Refills the name field from the flag and locks the field when the flag reports that name as
     * reserved.
     */
    private final void loadFlagName() {
        if (null != redFlag) {
            String existingName = redFlag.getName();
            nameField.setText(existingName);
            updateNameEnabled(existingName);
        }
    }
    
    /**
     * The flag itself decides which names are reserved; any other name leaves the field editable.
     */
    private final void updateNameEnabled(String existingName) {
        
        // Disable Name field for reserved names
        if (redFlag.isReserved(existingName)) {
            nameField.setEnabled(false);
        } else {
            nameField.setEnabled(true);
        }
    }
    
    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Select the Name field's text
            nameField.selectAll();
        }
        // The selection is made before showing, so typing replaces the whole name.
        super.setVisible(b);
    }
    
    private final void createContentPane() {
        try {
            getContentPane().setLayout(new BorderLayout());
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 20));
            mainPanel.setSize(10, 50);
            getContentPane().add(mainPanel, BorderLayout.CENTER);

            // Order matters: createNorthPanel creates nameField, which loadFlagName then fills,
            // and createDivider reads the width and height that frameFor set earlier.
            createNorthPanel();
            createDivider();
            createButtonPanel();

            loadFlagName();
            // pack resizes the dialog to its contents' preferred size, replacing the size set in
            // frameFor.
            pack();
            
        } catch (Exception e) {
            TraceLog.trace("Error in initializing controls!");
        }
    }

    private final void frameFor(Window parent) {
        try {
            computeDefaultSize();
            setSize(width, height);
            
            // Centres a width x height box on the parent window; this position is only the
            // default.
            Point p = WindowPlacement.centeredOn(width, height, parent.getLocation(), parent.getSize());
            bounds = new WindowProperties((int)p.getX(), (int)p.getY(), width, height);
            
            // Convert bounds to last-used-values
            bounds = new WindowProperties((int)p.getX(), (int)p.getY(), width, height);
            // Values saved under DIALOG_KEY may replace the centred default; only the location is
            // applied here, because pack sets the size later.
            bounds = WindowPropertyHelper.loadProperties(RedFlagEditDialog.DIALOG_KEY, bounds);
            setLocation(bounds.getX(), bounds.getY());
        } catch (Exception e) {
            TraceLog.trace("Error in setting dialog parameters!");
        }
    }
    
    /**
     * Gives 295 x 120 in general and 375 x 120 on Mac.
     */
    private final void computeDefaultSize() {
        // Start from the default size
        width = defaultWidth;
        height = defaultHeight;
        // Wider dialog on Mac
        if (PlatformUtils.isMac()) {
            width = defaultWidth + 80;
        }
    }
    
    /**
     * Replaces the edited flag and titles the window with its name. nameField is null-checked
     * because building it may have failed.
     */
    private final void applyRedFlag(ResourceItem rf) {
        // Display editable information about the specified Red Flag
        try {
            redFlag = rf;
            setTitle("Edit Red Flag: "+redFlag.getName());
            setResizable(false);
            
            // Update name field
            if (null != nameField) {
                nameField.setText(redFlag.getName());
            }
        } catch (Exception ex) {
            TraceLog.trace("Error in setting dialog title!");
        }
    }
    
    // Initialize window size, position and content
    public void initDialog(ResourceItem infoRedFlag, Window parent) {
        try {
            // Set size and position on parent
            frameFor(parent);
            
            // Initialize window content
            createContentPane();
             
            // Update window content
            applyRedFlag(redFlag);
            
            // Register listeners
            addComponentListener(this);
            // Closing from the window frame saves the bounds but leaves discardChanges true, as
            // Cancel does.
            addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent ev) {
                        saveWindowState();
                    }
            } );
            
        } catch (Exception e) {
            TraceLog.trace("Error in initializing dialog!");
        }
    }
    
    public void setActive(boolean b) {
        setVisible(b);
    }
    
    public void saveWindowState() {
        WindowPropertyHelper.saveWindow(this, RedFlagEditDialog.DIALOG_KEY);
    }
    
    public void restoreWindowState() {
        // The bounds computed in frameFor serve as the defaults.
        WindowPropertyHelper.restoreWindow(this, RedFlagEditDialog.DIALOG_KEY, bounds);
    }

    public ResourceItem getRedFlag() {
        return redFlag;
    }

    public int getNameMaxLength() {
        return nameFieldWidth;
    }

    public boolean isDiscardChanges() {
        return discardChanges;
    }

    /**
     * The dialog registers itself for component events in initDialog, but all four handlers do
     * nothing.
     */
    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }


    class CancelListener implements ActionListener {
        
        public CancelListener() {
        }
        
        public void actionPerformed(ActionEvent e) {
            // Marks changes as discarded, then closes, which also saves the bounds.
            setDiscardChanges(RedFlagEditDialog.this, true);
            closeDialog();
        }
    }

    class OkListener implements ActionListener {
        
        public OkListener() {
        }
        
        private final boolean isNameAllowed(String newName) {
            
            // A name counts as taken when the document's strip settings already hold it.
            boolean matchFound = SchedulerApp.getDocument().getStripSettings().hasName(newName);
            boolean allowed = !matchFound;
            
            // In this mode the flag's own name is allowed as well
            if (MODE_NEW == getMode(RedFlagEditDialog.this)) {
                if (newName.equalsIgnoreCase(getRedFlagOf(RedFlagEditDialog.this).getName())) {
                    allowed = true;
                } else if (!matchFound) {
                    allowed = true;
                }
            }
            
            return allowed;
        }
        
        private final boolean validateName() {
            boolean hasValidName = true;
            // The same collapseSpaces form of the text is checked here and saved in
            // actionPerformed.
            String newName = StringUtils.collapseSpaces(getNameField(RedFlagEditDialog.this).getText());
            // The blank check runs first, so a blank name never reaches the duplicate lookup.
            if (FileUtils.isBlank(newName)) {
                hasValidName = false;
                MessageDialogs.showInfo("A Red Flag name cannot be blank."+
                                         " Please give the Red Flag a name.", "APP_NAME");
            } else if (!isNameAllowed(newName)) {
                hasValidName = false;
                MessageDialogs.showInfo("A Red Flag named \""+newName+"\" already exists."+
                                         "\nPlease give the Red Flag a unique name.", "APP_NAME");
            }
            return hasValidName;
        }
            
        public void actionPerformed(ActionEvent e) {

            try {
                
                // Validate the entered name
                if (!validateName()) {
                    // The dialog stays open and the clone unchanged, so the user can correct the
                    // name.
                    return;
                }
                
                // Valid input
                
                // Update model
                String newName = StringUtils.collapseSpaces(getNameField(RedFlagEditDialog.this).getText());
                // Renames the dialog's working item, the one returned by getRedFlag.
                getRedFlagOf(RedFlagEditDialog.this).rename(newName);

                // Mark document as modified
                SchedulerApp.setDocumentModified(true);
                
                // Allow updates
                setDiscardChanges(RedFlagEditDialog.this, false);
                closeDialog();
                
            } catch (Exception ex) {
                // Failures are only traced, and the dialog stays open.
                TraceLog.trace("Error in handleing OK button event!");
            }
        }
    }
    
    private final void createDivider() {
        try {
            // Added to mainPanel without a constraint, so BorderLayout puts it in the center
            // region and lays it out itself.
            dividerBounds = new Rectangle(1, height, width, 2);
            JSeparator divide = new JSeparator(SwingConstants.HORIZONTAL);
            divide.setBounds(dividerBounds);
            mainPanel.add(divide);
        } catch (Exception e) {
            TraceLog.trace("Error in initializing divider line");
        }
    }
    
    /**
     * Used by both buttons: the bounds are saved before the dialog is disposed.
     */
    public void closeDialog() {
        saveWindowState();
        dispose();
    }

    /**
     * These static accessors let the inner listener classes reach the dialog's private state;
     * setDiscardChanges returns the value it stored.
     */
    public static int getMode(RedFlagEditDialog t) {
        return t.mode;
    }

    public static ResourceItem getRedFlagOf(RedFlagEditDialog t) {
        return t.redFlag;
    }

    public static LimitedTextField getNameField(RedFlagEditDialog t) {
        return t.nameField;
    }

    public static boolean setDiscardChanges(RedFlagEditDialog t, boolean p) {
        t.discardChanges = p;
        return p;
    }
}
