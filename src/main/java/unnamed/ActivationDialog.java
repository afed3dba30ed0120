/*
 * Modal Swing dialog that collects an activation key and a name or organization, with a host ID
 * and serial number from LicenseManager shown above the form. A caller invokes showDialog, which
 * sizes the window around a placeholder key, centers it and blocks in setVisible(true) until Ok,
 * Cancel or Escape hides it; the caller then reads isAccepted, getActivationKey and getName. Inner
 * adapters route window, focus, key and button events to the onX handlers, which share the
 * accepted and needsFocus flags with showDialog. Both text fields cap their contents at 40
 * characters through LengthLimitFilter.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

public class ActivationDialog extends JDialog {
    /**
     * Result flag read by isAccepted: onRegister sets it true, onCancel sets it false, and
     * showDialog resets it to true before each display.
     */
    public boolean accepted = true;
    /**
     * Set by showDialog and cleared by whichever of windowOpened or windowActivated arrives first,
     * so keyField is focused once per display rather than on every reactivation.
     */
    public boolean needsFocus = true;
    /**
     * Assigned in createRootPane, which the JDialog constructor calls before initComponents runs.
     */
    public ActionListener escapeAction;
    /**
     * Guards addNotify so the insets growth is applied once even if the native peer is created
     * again.
     */
    public boolean rootPaneSized = false;

    public JPanel headerPanel;
    public JLabel titleLabel;
    public JPanel hostInfoPanel;
    public JLabel hostIdLabel;
    public JLabel serialLabel;

    public JPanel formPanel;
    public JLabel keyLabel;
    public JTextPane keyField;
    public JLabel nameLabel;
    public JTextPane nameField;

    public JPanel buttonPanel;
    public JButton okButton;
    public JButton cancelButton;

    /**
     * Parentless form, made modal explicitly so setVisible(true) in showDialog blocks the caller.
     */
    public ActivationDialog() {
	this.setModal(true);
	initComponents();
    }

    /**
     * Modal and owned by the given dialog, which keeps this dialog above its owner.
     */
    public ActivationDialog(JDialog owner) {
	super(owner, true);
	initComponents();
    }

    /**
     * Every component is created before any is laid out, because key listeners on one row refer to
     * fields such as nameField and okButton on another. Literal texts set along the way are
     * replaced at the end by UiStrings values.
     */
    private final void initComponents() {
	headerPanel = new JPanel();
	titleLabel = new JLabel();
	hostInfoPanel = new JPanel();
	hostIdLabel = new JLabel();
	serialLabel = new JLabel();

	formPanel = new JPanel();
	keyLabel = new JLabel();
	keyField = new JTextPane();
	nameLabel = new JLabel();
	nameField = new JTextPane();

	buttonPanel = new JPanel();
	okButton =	new JButton();
	cancelButton = new JButton();

	setVisible(false);
	this.getContentPane().setLayout(new BorderLayout(0, 0));
	// Initial size only; showDialog calls pack, which recomputes it from the layout.
	setSize(
	    468,
	    188);
	headerPanel.setLayout(new GridBagLayout());
	this.getContentPane().add("North", headerPanel);

	titleLabel.setText("Activation");
	headerPanel.add(
	    titleLabel,
	    new LayoutConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
		GridBagConstraints.BOTH,
		new Insets(16, 16, 8, 16),
		0,
		0));

	// The host ID is shown in the form Codec.encode produces, not as the raw LicenseManager value.
	hostIdLabel.setText("Host ID : " + Codec.encode(LicenseManager.currentHostId));

	serialLabel.setText("Serial Number : " + LicenseManager.label);

	Box infoPanel = Box.createHorizontalBox();
	infoPanel.add(hostIdLabel);
	infoPanel.add(Box.createHorizontalStrut(30));
	infoPanel.add(serialLabel);
	headerPanel.add(
	    infoPanel,
	    new LayoutConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.CENTER,
		GridBagConstraints.NONE,
		new Insets(16, 16, 8, 16),
		0,
		0));
	titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));

	formPanel.setLayout(new GridBagLayout());
	this.getContentPane().add("Center", formPanel);
	keyLabel.setText("Activation Key : ");
	formPanel.add(
	    keyLabel,
	    new LayoutConstraints(0, 1, 1, 1, 0, 1, GridBagConstraints.EAST,
		GridBagConstraints.NONE,
		new Insets(0, 16, 0, 8),
		4,
		2));

	// Placeholder of 39 characters (eight groups of four plus seven dashes), inside the
	// 40-character limit set below, so the filter accepts it.
	keyField.setText("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
	formPanel.add(
	    keyField,
	    new LayoutConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 16),
		12,
		4));

	keyField.setFont(new Font("DialogInput", Font.PLAIN, 12));
	keyField.setBorder(BorderFactory.createLineBorder(Color.gray));

	StyledDocument styledDoc = keyField.getStyledDocument();
	// The filter is installed only when the document supports DocumentFilter; otherwise the field
	// has no length cap.
	if (styledDoc instanceof AbstractDocument) {
	    AbstractDocument d = (AbstractDocument)styledDoc;
	    d.setDocumentFilter(new LengthLimitFilter(40));
	}

	// Tab is handled on key press to move to nameField, since a text pane otherwise treats Tab as
	// text; any tab that still reaches the document is turned into a space by the filter.
	keyField.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent e) {
	    	if (e.getKeyChar() == '\t')
		    nameField.requestFocusInWindow();
	    };});

	nameLabel.setText("Name or Organization : ");
	formPanel.add(
	    nameLabel,
	    new LayoutConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.EAST,
		GridBagConstraints.NONE,
		new Insets(4, 16, 0, 8),
		4,
		2));

	nameField.setText("Name");
	nameField.setBorder(BorderFactory.createLineBorder(Color.gray));

	StyledDocument styledDoc1 = nameField.getStyledDocument();
	if (styledDoc1 instanceof AbstractDocument) {
	    AbstractDocument d1 = (AbstractDocument)styledDoc1;
	    d1.setDocumentFilter(new LengthLimitFilter(40));
	}

	// Shift+Tab goes back to keyField and plain Tab on to okButton; the shift test comes first
	// because both cases carry the tab character.
	nameField.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent e) {
		if (e.isShiftDown() && e.getKeyChar() == '\t')
		    keyField.requestFocusInWindow();
		else if (e.getKeyChar() == '\t')
		    okButton.requestFocusInWindow();
	    };
	    });

	formPanel.add(
	    nameField,
	    new LayoutConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL,
		new Insets(4, 0, 0, 16),
		12,
		4));

	nameField.setFont(new Font("DialogInput", Font.PLAIN, 12));
	// Blank label in row 3 reserves a spacer row under the name field.
	formPanel.add(
	    new JLabel(" "),
	    new LayoutConstraints(0, 3, 1, 1, 0, 1, GridBagConstraints.EAST,
		GridBagConstraints.NONE,
		new Insets(4, 16, 0, 8),
		4,
		2));

	this.getContentPane().add(
	    "South",
	    buttonPanel);

	okButton.setText("Ok");
	okButton.setActionCommand("Register Application");
	cancelButton.setText("Cancel");
	cancelButton.setActionCommand("Cancel");

	buttonPanel.setBorder(EPUI.createTitledBorder(""));

	buttonPanel.setLayout(new BorderLayout());

	Box box = Box.createHorizontalBox();
	box.add(okButton);
	box.add(Box.createHorizontalStrut(5));
	box.add(cancelButton);

	// The Mac OS key bindings loaded below are what make the Apple-key paste shortcut work in
	// keyField.
	JLabel hint = new JLabel("Ctrl/Apple + V to paste Activation Key.");
	hint.setFont(new Font(
	    hint.getFont().getName(),
	    hint.getFont().getStyle(),
	    10));
	hint.setForeground(Color.blue);

	buttonPanel.add(hint, BorderLayout.WEST);
	buttonPanel.add(box,  BorderLayout.EAST);

	ActivationButtonListener buttonListener = new ActivationButtonListener();

	cancelButton.addActionListener(buttonListener);
	okButton.addActionListener(	 buttonListener);

	this.addWindowListener(
	    new ActivationWindowAdapter());

	// One focus adapter and one key adapter each serve both fields, telling them apart by event
	// source.
	FieldFocusAdapter focusListener = new FieldFocusAdapter();
	keyField.addFocusListener(focusListener);
	nameField.addFocusListener(focusListener);

	FieldKeyAdapter keyListener = new FieldKeyAdapter();
	keyField.addKeyListener(keyListener);
	nameField.addKeyListener(keyListener);

	String osname = System.getProperty("os.name");
	Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
	// Each binding maps the toolkit's menu shortcut modifier plus C, V or X to the editor kit's
	// copy, paste or cut action.
	JTextComponent.KeyBinding[] macBindings = {
	    new JTextComponent.KeyBinding(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_C,
		    toolkit.getMenuShortcutKeyMask()),
		DefaultEditorKit.copyAction),
	    new JTextComponent.KeyBinding(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_V,
		    toolkit.getMenuShortcutKeyMask()),
		DefaultEditorKit.pasteAction),
	    new JTextComponent.KeyBinding(
		KeyStroke.getKeyStroke(
		    KeyEvent.VK_X,
		    toolkit.getMenuShortcutKeyMask()),
		DefaultEditorKit.cutAction)
	};
	// The bindings are built on every platform but loaded only on Mac OS, into keyField's keymap
	// and resolved against keyField's own actions.
	if(osname.startsWith("Mac OS")) {
	    JTextComponent.loadKeymap(
		keyField.getKeymap(),
		macBindings,
		keyField.getActions());
	}

	// These UiStrings texts replace the literal labels set above; the hint label and the
	// placeholder keep their literal text.
	titleLabel.setText(UiStrings.ACTIVATION_TITLE);

	keyLabel.setText(UiStrings.ACTIVATION_KEY_LABEL);

	nameLabel.setText(UiStrings.NAME_ORG_LABEL);

	okButton.setText(UiStrings.OK_LABEL);

	cancelButton.setText(UiStrings.CANCEL_BUTTON);
    }

    public void showDialog() {

	// The current key is saved so that pack sizes the key field for the full-length placeholder,
	// whatever shorter text it holds; the saved key is put back after packing.
	String key = getActivationKey();
	String placeholder = "XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX";
	setActivationKey(placeholder);
	pack();	// Adjust size based on contents and layout

	// Size for the placeholder, then restore the key
	setActivationKey(key);

	// Center on the screen
	Dimension screenSize =
	    Toolkit.getDefaultToolkit().getScreenSize();
	// Horizontal centering; dividing the free height by 2.5 rather than 2 puts the dialog above
	// center, e.g. a 1080-pixel screen and a 230-pixel dialog give y = 850 / 2.5 = 340.
	setLocation((screenSize.width - getSize().width) / 2,
	    (int)((screenSize.height - getSize().height) / 2.5));

	// Reset so a result from an earlier showing does not carry over; the modal setVisible(true)
	// then blocks until a handler hides the dialog.
	accepted = true;
	needsFocus = true;
	setVisible(true);
    }

////////////////////////////////////////////////////////////////////////////////

    // Establish keyboard listener to handle KeyStroke.escape == Cancel
    public JRootPane createRootPane() {
	// Escape only hides the dialog, which returns control to the caller blocked in showDialog.
	escapeAction = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setVisible(false);
	    }
	};

	JRootPane rootPane = new JRootPane();
	// WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child component has focus.
	rootPane.registerKeyboardAction(
	    escapeAction,
	    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	    JComponent.WHEN_IN_FOCUSED_WINDOW);
	return rootPane;
    }

    /**
     * The size is captured before super.addNotify because creating the peer gives the window its
     * insets, which are then added so the content keeps its intended area; for example 468 by 188
     * with left and right insets of 4, top 30 and bottom 4 becomes 476 by 222.
     */
    public void addNotify() {
	// Record the size before the peer is created
	Dimension size = getSize();

	super.addNotify();

	if(rootPaneSized) return;
	rootPaneSized = true;

	// Grow once by the window insets
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width,
	    insets.top + insets.bottom + size.height);
    }

////////////////////////////////////////////////////////////////////////////////

    // Button handlers
    public final void onRegister(ActionEvent e) {
	// Ok path: keep accepted true and hide, which ends the modal wait in showDialog.
	accepted = true;
	this.setVisible(false);
    }

    public final void onCancel(ActionEvent e) {
	// Cancel path: the caller sees isAccepted() return false.
	accepted = false;
	this.setVisible(false);
    }

    // Dialog accessors
    public String getActivationKey() {
	return keyField.getText();
    }

    public void setActivationKey(
	String activationKey) {
	keyField.setText(activationKey);
    }

    /**
     * Overrides Component.getName, so anything asking this dialog for its component name gets the
     * name field's text.
     */
    public String getName() {
	return nameField.getText();
    }

    // Used to set a default name field.
    public void setName(
	String name) {
	// Overrides Component.setName; the text goes into nameField and the dialog's own component
	// name is not changed.
	nameField.setText(name);
    }

    public boolean isAccepted() {
	return this.accepted;
    }

    // Give focus to keyField each time dialog appears
    public final void onWindowOpened(WindowEvent e) {
	// Either this or onWindowActivated may run first when the dialog shows; the needsFocus check
	// lets only the first of them move focus.
	if (needsFocus) {
	    keyField.requestFocusInWindow();
	    needsFocus = false;
	}
    }

    public final void onWindowActivated(WindowEvent e) {
	if (needsFocus) {
	    keyField.requestFocusInWindow();
	    needsFocus= false;
	}
    }

    public final void onKeyFieldLost(FocusEvent ev) {
    	// Clears the selection left by the select-all on focus gain, so the field shows no
    	// highlighted text while inactive.
    	keyField.select(0,0);
    }

    public final void onNameFieldLost(FocusEvent ev) {
    	nameField.select(0,0);
    }

    public final void onKeyFieldGained(FocusEvent ev) {
    	// Selecting everything on focus lets typed or pasted input replace the placeholder or
    	// prior entry in one step.
    	keyField.selectAll();
    }

    public final void onNameFieldGained(FocusEvent ev) {
    	nameField.selectAll();
    }

    public final void onKeyFieldEnter(KeyEvent ev) {
	// Enter in the key field advances to the name field instead of submitting.
	if(ev.getKeyCode() == KeyEvent.VK_ENTER){
	    nameField.requestFocusInWindow();
	}
    }

    public final void onNameFieldEnter(KeyEvent ev) {
	if(ev.getKeyCode() == KeyEvent.VK_ENTER){
	    // Enter in the name field only moves focus to Ok; the button still has to be pressed to
	    // register.
	    okButton.requestFocusInWindow();
	}
    }

    /**
     * DocumentFilter that caps a document's length and converts tabs to spaces, rejecting an
     * over-long edit whole with a beep rather than truncating it.
     */
    public class LengthLimitFilter extends DocumentFilter {
	public int maxLength;
	/**
	 * When true, each filtered call prints a trace line to standard output.
	 */
	public boolean debug = false;

	public LengthLimitFilter(int maxLength) {
	    this.maxLength = maxLength;
	}

	public void insertString(
	    DocumentFilter.FilterBypass fb,
	    int offset,
	    String string,
	    AttributeSet attr)
	    throws BadLocationException {

	    if (debug) System.out.println("in DocumentSizeFilter's insertString method");

	    // Tabs become spaces
	    if (string != null) {
		// Converted before the length test, so each tab counts as one space.
		string = string.replace('\t',' ');
	    }

	    // This rejects the entire insertion if it would make
	    // the contents too long.
	    if ((fb.getDocument().getLength() + string.length()) <= maxLength) {
		// Example with maxLength 40: a 30-character document accepts a 10-character paste (40) but
		// beeps and rejects an 11-character one (41).
		super.insertString(fb, offset, string, attr);
	    } else {
		Toolkit.getDefaultToolkit().beep();
	    }
	}

	public void replace(
	    DocumentFilter.FilterBypass fb,
	    int offset,
	    int length,
	    String string,
	    AttributeSet attr) throws BadLocationException {

	    if (debug) System.out.println("in DocumentSizeFilter's replace method");

	    // Tabs become spaces
	    if (string != null) {
		string = string.replace('\t',' ');
	    }

	    // This rejects the entire replacement if it would make
	    // the contents too long.
	    if ((fb.getDocument().getLength() + string.length() - length)
		 <= maxLength) {
		// The replaced span is subtracted because it is removed: with 38 characters, replacing a
		// 4-character selection by 6 characters gives 38 + 6 - 4 = 40, which is allowed.
		super.replace(fb, offset, length, string, attr);
	    } else {
		Toolkit.getDefaultToolkit().beep();
	    }
	}
    }

////////////////////////////////////////////////////////////////////////////////

    class ActivationWindowAdapter extends WindowAdapter {
	public void windowActivated(
	    WindowEvent e) {
	    Object object = e.getSource();

	    if(object == ActivationDialog.this) onWindowActivated(e);
	}

	public void windowOpened(
	    WindowEvent e) {
	    Object object = e.getSource();

	    if(object == ActivationDialog.this) onWindowOpened(e);
	}
    }

    /**
     * Shared by both text fields; the event source decides which select or deselect handler runs.
     */
    class FieldFocusAdapter extends FocusAdapter {
	public void focusLost (FocusEvent e) {
	    Object object = e.getSource();

    	    if(object == keyField) onKeyFieldLost(e);
    	    else if(object == nameField) onNameFieldLost(e);

	}

	public void focusGained (FocusEvent e) {
	    Object object = e.getSource();

    	    if(object == keyField) onKeyFieldGained(e);
    	    else if(object == nameField) onNameFieldGained(e);

	}

    }

    /**
     * Runs alongside the Tab listeners on each field and acts only on Enter, through the
     * onXFieldEnter handlers.
     */
    class FieldKeyAdapter extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
	    Object object = e.getSource();

	    if(object == keyField) {
            	onKeyFieldEnter(e);
            } else if(object == nameField){
		onNameFieldEnter(e);
            }

        }

    }

    /**
     * One instance serves both buttons, dispatching by source to onRegister or onCancel.
     */
    class ActivationButtonListener implements ActionListener {
	public void actionPerformed(
	    ActionEvent e) {

	    Object object = e.getSource();

	    if (object == okButton)
		onRegister(e);

	    else if (object == cancelButton) onCancel(e);

	}
    }
}
