package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * LicenseDialog displays the application's licensing information. If license
 * storage is not enabled, the Re-license Application button is disabled and
 * removed.
 */
public class LicenseDialog extends JDialog
  {
  //----------------------------------------------------------------------------
  // Constructor(s)
  //
  /**
   * Construct an instance of the LicenseDialog class.
   *
   * @param   aFrame  parent for dialog
   * @pre     none
   * @post    dialog created requiring calls to <code>pack()</code>
   *          or <code>setSize(int width, int height)</code> to group
   *          components and <code>setVisible(true)</code> to make visible.
   */
  public LicenseDialog (Frame aFrame)
    {
    // Modal: setVisible(true) in showCentered does not return until the dialog is hidden.
    super (aFrame, true);
    setVisible (false);

    getContentPane().setLayout (new BorderLayout (0, 0));
    // Starting size only; addNotify later grows it once by the window insets.
    setSize (400, 360);
    buttonPanel.setLayout (new GridBagLayout ());
    getContentPane().add ("South", buttonPanel);
    // This text is replaced by UiStrings.OK_BUTTON_2 further down. ButtonListener dispatches by
    // source, so neither action command is read here.
    registerButton.setText ("OK");
    registerButton.setActionCommand ("Register Application");
    buttonPanel.add (registerButton, new GridConstraints (0, 0, 1, 1, 1.0, 1.0,
            10, 1, new Insets (16, 16, 16, 16), 0, 0));
    relicenseButton.setText ("Re-license Application");
    relicenseButton.setActionCommand ("Cancel");
    buttonPanel.add (relicenseButton, new GridConstraints (1, 0, 1, 1, 1.0, 1.0,
            10, 1, new Insets (16, 0, 16, 16), 0, 0));
    headerPanel.setLayout (new GridBagLayout ());
    getContentPane().add ("North", headerPanel);
    titleLabel.setText (" License");
    headerPanel.add (titleLabel, new GridConstraints (0, 0, 1, 1, 1.0, 1.0,
            10, 1, new Insets (16, 16, 8, 16), 0, 0));
    titleLabel.setFont (new Font ("Dialog", Font.BOLD, 24));
    centerPanel.setLayout (new BorderLayout (0, 0));
    getContentPane().add ("Center", centerPanel);
    detailsPanel.setLayout (new GridBagLayout ());
    centerPanel.add ("North", detailsPanel);
    // 4 is SwingConstants.RIGHT, which right-aligns each label against its field.
    serialLabel.setHorizontalAlignment (4);
    serialLabel.setText ("Serial Number:");
    detailsPanel.add (serialLabel, new GridConstraints (0, 0, 1, 1, 0.0, 0.0,
            10, 2, new Insets (6, 16, 0, 8), 8, 0));
    serialField.setRequestFocusEnabled (false);
    // Shown until setSerialNumber replaces it; the other read-only fields work the same way
    // through their setters.
    serialField.setText ("cq0037");
    serialField.setEditable (false);
    // Anchor 17 is GridBagConstraints.WEST, 10 is CENTER, fill 1 is BOTH and fill 2 is HORIZONTAL.
    detailsPanel.add (serialField, new GridConstraints (1, 0, 1, 1, 1.0, 1.0,
            17, 2, new Insets (6, 0, 0, 8), 12, 4));
    serialField.setFont (new Font ("Dialog", 0, 12));
    hostLabel.setHorizontalAlignment (4);
    hostLabel.setText ("Host ID:");
    detailsPanel.add (hostLabel, new GridConstraints (2, 0, 1, 1, 0.0, 0.0,
            10, 2, new Insets (6, 16, 0, 8), 12, 0));
    hostIdField.setRequestFocusEnabled (false);
    hostIdField.setText ("PR2315");
    hostIdField.setEditable (false);
    detailsPanel.add (hostIdField, new GridConstraints (3, 0, 1, 1, 1.0, 1.0,
            10, 2, new Insets (6, 0, 0, 16), 12, 4));
    hostIdField.setFont (new Font ("Dialog", 0, 12));
    ownerLabel.setHorizontalAlignment (4);
    ownerLabel.setText ("License Owner:");
    detailsPanel.add (ownerLabel, new GridConstraints (0, 1, 1, 1, 0.0, 0.0,
            10, 2, new Insets (6, 16, 0, 8), 8, 0));
    ownerField.setRequestFocusEnabled (false);
    ownerField.setText ("ACME Inc.");
    ownerField.setEditable (false);
    detailsPanel.add (ownerField, new GridConstraints (1, 1, 3, 1, 1.0, 1.0,
            10, 2, new Insets (6, 0, 0, 16), 12, 4));
    ownerField.setFont (new Font ("Dialog", 0, 12));
    typeLabel.setHorizontalAlignment (4);
    typeLabel.setText ("License Type:");
    detailsPanel.add (typeLabel, new GridConstraints (0, 2, 1, 1, 0.0, 0.0,
            10, 2, new Insets (6, 16, 16, 8), 8, 0));
    typeField.setRequestFocusEnabled (false);
    typeField.setText ("Network License for 5 Users");
    typeField.setEditable (false);
    detailsPanel.add (typeField, new GridConstraints (1, 2, 3, 1, 1.0, 1.0,
            10, 2, new Insets (6, 0, 16, 16), 12, 4));
    typeField.setFont (new Font ("Dialog", 0, 12));
    modulePanel.setLayout (new GridBagLayout ());
    centerPanel.add ("Center", modulePanel);
    headerField.setRequestFocusEnabled (false);
    // The monospaced font on this field and on moduleList keeps the space-padded columns aligned;
    // setModuleTable overwrites this text.
    headerField.setText (" Module                Licensed   Expires");
    headerField.setEditable (false);
    modulePanel.add (headerField, new GridConstraints (0, 0, 1, 1, 0.0, 0.0,
            10, 2, new Insets (0, 16, 0, 16), 0, 4));
    headerField.setBackground (Color.gray);
    headerField.setForeground (Color.white);
    headerField.setFont (new Font ("MonoSpaced", 0, 12));
    scrollPane.setRequestFocusEnabled (false);
    // 31 is HORIZONTAL_SCROLLBAR_NEVER, so long rows are clipped instead of scrolled sideways.
    scrollPane.setHorizontalScrollBarPolicy (31);
    scrollPane.setOpaque (true);
    scrollPane.setDoubleBuffered (true);
    modulePanel.add (scrollPane, new GridConstraints (0, 1, 1, 1, 1.0, 1.0,
            10, 1, new Insets (0, 16, 0, 16), 0, 0));
    // Six rows sets the preferred height of the module table before it scrolls.
    moduleList.setRows (6);
    moduleList.setRequestFocusEnabled (false);
    moduleList.setEditable (false);
    scrollPane.getViewport().add (moduleList);
    moduleList.setFont (new Font ("MonoSpaced", 0, 12));

    //----------------------------------------------------------------------------
    // Register the interactive or topological components
    //
    ButtonListener buttonListener = new ButtonListener ();
    relicenseButton.addActionListener (buttonListener);
    registerButton.addActionListener (buttonListener);
    addWindowListener (new WindowHandler ());

    titleLabel.setText (UiStrings.LICENSE_TITLE);
    serialLabel.setText (UiStrings.SERIAL_NUMBER_LABEL);
    hostLabel.setText (UiStrings.HOST_ID_LABEL);
    ownerLabel.setText (UiStrings.LICENSE_OWNER_LABEL);
    typeLabel.setText (UiStrings.LICENSE_TYPE_LABEL);
    registerButton.setText (UiStrings.OK_BUTTON_2);
    relicenseButton.setText (UiStrings.RELICENSE_TITLE);

    // Removing the button leaves OK alone in the button panel. Disabling it as well keeps it inert
    // even if it is re-added.
    if (!LicenseManager.isStorageEnabled ())
      {
      relicenseButton.setEnabled (false);
      buttonPanel.remove (relicenseButton);
      }
    }


  //----------------------------------------------------------------------------
  /**
   * Construct an instance of the LicenseDialog class without a parent.
   */
  public LicenseDialog ()
    {
    this ((Frame) null);
    }


  //============================================================================
  // Public Methods
  //
  //----------------------------------------------------------------------------
  /**
   * Pack the dialog, widen it slightly, place it horizontally centered on the
   * screen and show it.
   */
  public void showCentered ()
    {
    pack ();
    Dimension size = getSize ();
    int extra = 8;
    setSize (size.width + extra, size.height);

    Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
    // Dividing by 2.5 places the dialog above vertical center. For example, a 1080-high screen and
    // a 380-high dialog give a top of 280 instead of 350.
    setLocation ((screenSize.width - getSize ().width) / 2, (int) (((double) (screenSize.height - getSize ().height)) / 2.5));
    // Reset on every showing, so a Re-license from an earlier showing does not carry over.
    accepted = true;
    shown = true;
    setVisible (true);
    }


  //----------------------------------------------------------------------------
  /**
   * Create the root pane and initialize the escape key.
   */
  public JRootPane createRootPane ()
    {
    // Escape only hides the dialog and leaves accepted alone, so it counts as accepted unless
    // Re-license was pressed.
    escapeListener = new ActionListener ()
      {
      public void actionPerformed (ActionEvent event)
        { setVisible (false); } };

    JRootPane rootPane = new JRootPane ();
    rootPane.registerKeyboardAction (escapeListener, KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
    }


  //----------------------------------------------------------------------------
  /**
   * Extend superclass's method to grow the dialog once by its insets.
   */
  public void addNotify ()
    {
    // The size is captured before super.addNotify creates the peer, so the insets are added to the
    // size set in the constructor.
    Dimension d = getSize ();
    super.addNotify ();
    // The flag makes the growth happen only once, even if addNotify runs again after a dispose.
    // For example, 400x360 with insets 30/4/4/4 becomes 408x394.
    if (sizeAdjusted) return;
    sizeAdjusted = true;
    Insets insets = getInsets ();
    setSize (insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }


  //============================================================================
  // Button handlers
  //
  //----------------------------------------------------------------------------
  /**
   * Process the Re-license button: hide the dialog and mark it as not
   * accepted.
   */
  public final void onRelicense (ActionEvent evt)
    {
    setVisible (false);
    // Cleared after hiding. Code resuming from a blocked showCentered call checks isAccepted() and
    // sees false.
    accepted = false;
    }


  //----------------------------------------------------------------------------
  /**
   * Process the OK button by hiding the dialog.
   */
  public final void onRegister (ActionEvent evt)
    { setVisible (false); }


  //============================================================================
  // Field accessors.
  //
  public void setSerialNumber (String aString)
    { serialField.setText (aString); }

  public void setHostId (String aString)
    { hostIdField.setText (aString); }

  public void setLicenseOwner (String aString)
    { ownerField.setText (aString); }

  public void setLicenseType (String aString)
    { typeField.setText (aString); }


  //============================================================================
  // Module table access
  //
  /**
   * Provide the list of licensed modules to the dialog for display. Construct
   * a formatted text block where each field is separated and precisely aligned
   * using spaces. This allows the completed table to be installed in a single
   * JTextArea.
   */
  //* @param  names     names of the modules
  //* @param  licensed  number of instances licensed
  //* @param  expires   expiration dates for each module
  public void setModuleTable (String[] names, String[] licensed, String[] expires)
    {
    // Only the shortest of the three arrays' lengths is used, and extra entries in the longer
    // arrays are ignored. Passing a null array throws.
    int elements = names.length;
    if (elements > licensed.length) elements = licensed.length;
    if (elements > expires.length) elements = expires.length;

    // Source of padding spaces for column alignment.
    String spaces = "                                                                                                        ";
    // T1 is a one-space left margin. T2 and T3 put three spaces between columns.
    String T1 = spaces.substring (0, 1);
    String T2 = spaces.substring (0, 3);
    String T3 = spaces.substring (0, 3);

    // Calculate the maximum field widths.
    String F1 = UiStrings.LICENSED_HEADER;
    String F2 = UiStrings.LICENSED_HEADER;
    String F3 = UiStrings.EXPIRES_HEADER;
    int F1W = F1.length ();
    int F2W = F2.length ();

    // Each column width is the longer of its header and its longest entry. The padding substring
    // then fills every cell to that width; for example, with width 8, "Core" gets 4 spaces.
    for (int scan = 0; scan < elements; scan++)
      {
      if (F1W < names[scan].length ()) F1W = names[scan].length ();
      if (F2W < licensed[scan].length ()) F2W = licensed[scan].length ();
      }

    // Assemble the header record.
    String T = T1 + F1 + spaces.substring (0, F1W - F1.length ()) +
               T2 + F2 + spaces.substring (0, F2W - F2.length ()) +
               T3 + F3;
    // Replaces any header from an earlier call.
    headerField.setText (T);

    // Assemble the remaining fields.
    String data = "";

    for (int scan = 0; scan < elements; scan++)
      {
      data += T1 + names[scan] + spaces.substring (0, F1W - names[scan].length ()) +
              T2 + licensed[scan] + spaces.substring (0, F2W - licensed[scan].length ()) +
              T3 + expires[scan];
      // Newlines go only between rows, so the text area ends without a blank trailing line.
      if (scan < (elements - 1)) data += "\n";
      }

    // Set the table data.
    moduleList.setText (data);
    }


  //============================================================================
  // Dialog acceptance status
  //
  public boolean isAccepted ()
    { return accepted; }


  //----------------------------------------------------------------------------
  // Window Listener Methods
  //
  //----------------------------------------------------------------------------
  /**
   * Listener method for window activation events; focuses the OK button.
   *
   * @param   event   object describing the event.
   * @post    none
   */
  public final void onWindowActivated (WindowEvent event)
    { registerButton.requestFocusInWindow (); }


  //----------------------------------------------------------------------------
  /**
   * Listener method for when the window is first opened; focuses the OK
   * button.
   *
   * @param   event   object describing event.
   * @post    none
   */
  public final void onWindowOpened (WindowEvent event)
    { registerButton.requestFocusInWindow (); }


  //============================================================================
  // Inner Classes
  //
  //============================================================================
  /**
   * Forwards activation and opening events of this dialog to its handler
   * methods.
   */
  class WindowHandler extends WindowAdapter
    {
    public WindowHandler ()
      {
      }

    public void windowActivated (WindowEvent event)
      {
      // Only events raised by this dialog itself are forwarded.
      if (event.getSource () == LicenseDialog.this)
        onWindowActivated (event);
      }

    public void windowOpened (WindowEvent event)
      {
      if (event.getSource () == LicenseDialog.this)
        onWindowOpened (event);
      }
    }


  //============================================================================
  /**
   * Concrete implementation of the <code>ActionListener</code> interface,
   * supporting the <code>LicenseDialog</code> object.
   */
  class ButtonListener implements ActionListener
    {
    public ButtonListener ()
      {
      }

    public void actionPerformed (ActionEvent event)
      {
      Object source = event.getSource ();

      // Dispatch compares the source object, so changing a button's action command has no effect
      // here.
      if (source == relicenseButton)
        onRelicense (event);
      else if (source == registerButton)
        onRegister (event); }
    }


  //----------------------------------------------------------------------------
  // Runtime variables
  //
  public boolean accepted = true;
  /**
   * Set by showCentered and not read within this class.
   */
  public boolean shown = true;

  public ActionListener escapeListener;

  public boolean sizeAdjusted = false;


  //----------------------------------------------------------------------------
  // Interactive Components
  //
  public JPanel buttonPanel = new JPanel ();
  public JButton registerButton = new JButton ();
  public JButton relicenseButton = new JButton ();
  public JPanel headerPanel = new JPanel ();
  public JLabel titleLabel = new JLabel ();
  public JPanel centerPanel = new JPanel ();
  public JPanel detailsPanel = new JPanel ();
  public JLabel serialLabel = new JLabel ();
  public JTextField serialField = new JTextField ();
  public JLabel hostLabel = new JLabel ();
  public JTextField hostIdField = new JTextField ();
  public JLabel ownerLabel = new JLabel ();
  public JTextField ownerField = new JTextField ();
  public JLabel typeLabel = new JLabel ();
  public JTextField typeField = new JTextField ();

  public JPanel modulePanel = new JPanel ();
  public JTextField headerField = new JTextField ();

  public JScrollPane scrollPane = new JScrollPane ();
  public JTextArea moduleList = new JTextArea ();
  }
