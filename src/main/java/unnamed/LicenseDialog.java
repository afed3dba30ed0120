/*
 * Shows a modal dialog with read-only license details: serial number, host ID, owner, type and a
 * monospaced module table. The constructor builds the layout with literal texts. It then replaces
 * the captions from the resource bundle and drops the re-license button when license storage is
 * off. Callers fill the fields with the setters and populateTable, then call showDialog, which
 * blocks until the dialog hides, and finally read isAccepted. The accepted flag is reset to true
 * on each showing and cleared only by the re-license button.
 */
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class LicenseDialog extends JDialog {

    public LicenseDialog(Frame parent) {
        // Passing true makes the dialog modal, so setVisible(true) in showDialog does not return
        // until a handler hides it.
        super(parent, true);
        setVisible(false);
        getContentPane().setLayout(new BorderLayout(0, 0));

        setSize(400, 360);
        buttonPanel.setLayout(new GridBagLayout());
        getContentPane().add("South", buttonPanel);
        okButton.setText("OK");
        okButton.setActionCommand("Register Application");
        buttonPanel.add(okButton, new LayoutConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(16, 16, 16, 16), 0, 0));
        relicenseButton.setText("Re-license Application");
        relicenseButton.setActionCommand("Cancel");
        buttonPanel.add(relicenseButton, new LayoutConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(16, 0, 16, 16), 0, 0));
        headerPanel.setLayout(new GridBagLayout());
        getContentPane().add("North", headerPanel);
        titleLabel.setText(" License");
        try {
            // getResource returns null when the image is absent, and the resulting exception is
            // swallowed, so the title then shows with no icon.
            titleLabel.setIcon(new ImageIcon(getClass().getResource("common/runsheetnormal16.gif")));
        } catch (Exception exception) {
        }

        headerPanel.add(titleLabel, new LayoutConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(16, 16, 8, 16), 0, 0));
        // Style 1 is Font.BOLD; the later fonts use 0, Font.PLAIN.
        titleLabel.setFont(new Font("Dialog", 1, 24));
        centerPanel.setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", centerPanel);
        detailsPanel.setLayout(new GridBagLayout());
        centerPanel.add("North", detailsPanel);
        // Alignment 4 is SwingConstants.RIGHT, so each caption sits flush against its field.
        serialLabel.setHorizontalAlignment(4);
        serialLabel.setText("Serial Number:");
        detailsPanel.add(serialLabel, new LayoutConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(6, 16, 0, 8), 8, 0));
        // The detail fields are non-editable and do not request focus on a mouse click, so they
        // only display values.
        serialField.setRequestFocusEnabled(false);
        serialField.setText("cq0037");
        serialField.setEditable(false);
        detailsPanel.add(serialField, new LayoutConstraints(1, 0, 1, 1, 1.0D, 1.0D, 17, 2, new Insets(6, 0, 0, 8), 12, 4));
        serialField.setFont(new Font("Dialog", 0, 12));
        hostIdLabel.setHorizontalAlignment(4);
        hostIdLabel.setText("Host ID:");
        detailsPanel.add(hostIdLabel, new LayoutConstraints(2, 0, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(6, 16, 0, 8), 12, 0));
        hostIdField.setRequestFocusEnabled(false);
        hostIdField.setText("PR2315");
        hostIdField.setEditable(false);
        detailsPanel.add(hostIdField, new LayoutConstraints(3, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(6, 0, 0, 16), 12, 4));
        hostIdField.setFont(new Font("Dialog", 0, 12));
        ownerLabel.setHorizontalAlignment(4);
        ownerLabel.setText("License Owner:");
        detailsPanel.add(ownerLabel, new LayoutConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(6, 16, 0, 8), 8, 0));
        ownerField.setRequestFocusEnabled(false);
        ownerField.setText("ACME Inc.");
        ownerField.setEditable(false);
        detailsPanel.add(ownerField, new LayoutConstraints(1, 1, 3, 1, 1.0D, 1.0D, 10, 2, new Insets(6, 0, 0, 16), 12, 4));
        ownerField.setFont(new Font("Dialog", 0, 12));
        typeLabel.setHorizontalAlignment(4);
        typeLabel.setText("License Type:");
        detailsPanel.add(typeLabel, new LayoutConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(6, 16, 16, 8), 8, 0));
        typeField.setRequestFocusEnabled(false);
        typeField.setText("Network License for 5 Users");
        typeField.setEditable(false);
        detailsPanel.add(typeField, new LayoutConstraints(1, 2, 3, 1, 1.0D, 1.0D, 10, 2, new Insets(6, 0, 16, 16), 12, 4));
        typeField.setFont(new Font("Dialog", 0, 12));
        tablePanel.setLayout(new GridBagLayout());
        centerPanel.add("Center", tablePanel);
        headerField.setRequestFocusEnabled(false);
        // populateTable overwrites this, rebuilding the heading from the bundle and padding it to
        // the data widths.
        headerField.setText(" Module                Licensed   Expires");
        headerField.setEditable(false);
        tablePanel.add(headerField, new LayoutConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 16, 0, 16), 0, 4));
        headerField.setBackground(Color.gray);
        headerField.setForeground(Color.white);
        // Header and table share a monospaced font; the space padding in populateTable lines up
        // columns only when every character has equal width.
        headerField.setFont(new Font("MonoSpaced", 0, 12));
        scrollPane.setRequestFocusEnabled(false);
        // Policy 31 is HORIZONTAL_SCROLLBAR_NEVER, so rows wider than the view are clipped rather
        // than scrolled sideways.
        scrollPane.setHorizontalScrollBarPolicy(31);
        scrollPane.setOpaque(true);
        scrollPane.setDoubleBuffered(true);
        tablePanel.add(scrollPane, new LayoutConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 16, 0, 16), 0, 0));
        // Six rows set the text area's preferred height, and so how tall pack() makes the table
        // region.
        moduleTextArea.setRows(6);
        moduleTextArea.setRequestFocusEnabled(false);
        moduleTextArea.setEditable(false);
        scrollPane.getViewport().add(moduleTextArea);
        moduleTextArea.setFont(new Font("MonoSpaced", 0, 12));
        // One listener serves both buttons and dispatches on the event source, not the action
        // command.
        LicenseDialog.ButtonListener buttonListener = new LicenseDialog.ButtonListener();
        relicenseButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        addWindowListener(new LicenseDialog.DialogWindowListener());
        // These lookups replace the literal captions set above; a missing key makes getString
        // throw MissingResourceException, and construction fails.
        ResourceBundle resourceBundle = LicenseResources.getBundle();
        titleLabel.setText(resourceBundle.getString("LICENSE_TITLE"));
        serialLabel.setText(resourceBundle.getString("LICENSE_SERIAL"));
        hostIdLabel.setText(resourceBundle.getString("LICENSE_HOST_ID"));
        ownerLabel.setText(resourceBundle.getString("LICENSE_OWNER"));
        typeLabel.setText(resourceBundle.getString("LICENSE_TYPE"));
        okButton.setText(resourceBundle.getString("LICENSE_OK"));
        relicenseButton.setText(resourceBundle.getString("LICENSE_RELICENSE"));
        // With storage disabled the button is both disabled and removed, leaving OK alone, so
        // accepted can no longer become false.
        if (!LicenseManager.isStorageEnabled()) {
            relicenseButton.setEnabled(false);
            buttonPanel.remove(relicenseButton);
        }
    }

    public LicenseDialog() {
        this((Frame) null);
    }

    public void showDialog() {
        // pack() sizes the window to its preferred size, overriding the earlier setSize, and the
        // width is then grown by 8 pixels.
        pack();
        Dimension size = getSize();
        setSize(size.width + 8, size.height);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Dividing by 2.5 instead of 2 sets the dialog above center: on a 1080-pixel-high screen a
        // 330-pixel dialog gets its top at 300 rather than 375.
        setLocation((screenSize.width - getSize().width) / 2,
                (int) ((screenSize.height - getSize().height) / 2.5D));
        // Reset before every showing so a re-license choice from an earlier showing does not carry
        // over.
        accepted = true;
        shown = true;
        // Blocks here because the dialog is modal; once it returns, isAccepted reports the choice.
        setVisible(true);
    }

    @Override
    public JRootPane createRootPane() {
        // Runs from the JDialog constructor, before this class's field initializers;
        // escapeListener has no initializer, so the value set here survives.
        escapeListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        // Key code 27 is VK_ESCAPE and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape hides the
        // dialog whichever component has focus, leaving accepted unchanged.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
        rootPane.registerKeyboardAction(escapeListener, keyStroke, 2);
        return rootPane;
    }

    @Override
    public void addNotify() {
        // The size is read before super.addNotify() creates the native window, because the insets
        // are known only afterwards.
        Dimension size = getSize();
        super.addNotify();
        // The guard applies the inset growth only once, so that a later addNotify does not enlarge
        // the window again. Example: 400 by 360 with insets left 4, right 4, top 30, bottom 4
        // becomes 408 by 394.
        if (sizeAdjusted) {
            return;
        }
        sizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    public final void onRelicense(ActionEvent event) {
        setVisible(false);
        // Set after hiding; the modal showDialog call returns only once this handler finishes, so
        // the caller still sees false.
        accepted = false;
    }

    public final void onOk(ActionEvent event) {
        // Leaves accepted at the true value set by showDialog.
        setVisible(false);
    }

    public void setSerialNumber(String serialNumber) {
        serialField.setText(serialNumber);
    }

    public void setHostId(String hostId) {
        hostIdField.setText(hostId);
    }

    public void setLicenseOwner(String owner) {
        ownerField.setText(owner);
    }

    public void setLicenseType(String type) {
        typeField.setText(type);
    }

    /**
     * Only the first count entries are shown, where count is the shortest of the three array
     * lengths; a null array throws NullPointerException.
     */
    public void populateTable(String[] modules, String[] modes, String[] expiryDates) {
        int count = modules.length;
        if (count > modes.length) {
            count = modes.length;
        }
        if (count > expiryDates.length) {
            count = expiryDates.length;
        }
        ResourceBundle resourceBundle = LicenseResources.getBundle();
        String leadingGap = " ";
        String moduleHeading = resourceBundle.getString("COL_MODULE");
        String moduleGap = "   ";
        String modeHeading = resourceBundle.getString("COL_MODE");
        String modeGap = "   ";
        String expiryHeading = resourceBundle.getString("COL_EXPDATE");
        // Each column is as wide as its heading or its longest entry, whichever is larger.
        // Example: heading "Module" (6) and modules "Core" and "Reporting" give 9, so "Core" gets
        // 5 pad spaces plus the 3-space gap.
        int moduleWidth = moduleHeading.length();
        int modeWidth = modeHeading.length();
        for (int index = 0; index < count; index++) {
            if (moduleWidth < modules[index].length()) {
                moduleWidth = modules[index].length();
            }
            if (modeWidth < modes[index].length()) {
                modeWidth = modes[index].length();
            }
        }

        // Padding is cut from this fixed run of spaces, so each column width must stay within its
        // length or substring throws StringIndexOutOfBoundsException.
        String spaces = "                                                                                                        ";
        // The gap strings supply only their lengths; the same number of spaces is cut from the
        // run.
        String header = spaces.substring(0, leadingGap.length()) + moduleHeading
                + spaces.substring(0, moduleWidth - moduleHeading.length()) + spaces.substring(0, moduleGap.length())
                + modeHeading + spaces.substring(0, modeWidth - modeHeading.length())
                + spaces.substring(0, modeGap.length()) + expiryHeading;
        headerField.setText(header);
        String rows = "";
        for (int row = 0; row < count; row++) {
            rows = rows + spaces.substring(0, leadingGap.length()) + modules[row]
                    + spaces.substring(0, moduleWidth - modules[row].length())
                    + spaces.substring(0, moduleGap.length()) + modes[row]
                    + spaces.substring(0, modeWidth - modes[row].length())
                    + spaces.substring(0, modeGap.length()) + expiryDates[row];
            // Rows are joined by newlines with none after the last, so no empty trailing line
            // appears; with count zero the area is cleared but the header is still rebuilt.
            if (row < count - 1) {
                rows = rows + "\n";
            }
        }

        moduleTextArea.setText(rows);
    }

    /**
     * True unless the re-license button was pressed during the latest showing.
     */
    public boolean isAccepted() {
        return accepted;
    }

    public final void onWindowOpened(WindowEvent event) {
        // Keyboard focus is moved to OK on opening and again on each activation.
        okButton.requestFocusInWindow();
    }

    public final void onWindowActivated(WindowEvent event) {
        okButton.requestFocusInWindow();
    }

    public boolean accepted = true;
    public boolean shown = true;
    public ActionListener escapeListener;
    /**
     * Set by the first addNotify so the inset adjustment happens only once per dialog.
     */
    public boolean sizeAdjusted = false;
    public JPanel buttonPanel = new JPanel();
    public JButton okButton = new JButton();
    public JButton relicenseButton = new JButton();
    public JPanel headerPanel = new JPanel();
    public JLabel titleLabel = new JLabel();
    public JPanel centerPanel = new JPanel();
    public JPanel detailsPanel = new JPanel();
    public JLabel serialLabel = new JLabel();
    public JTextField serialField = new JTextField();
    public JLabel hostIdLabel = new JLabel();
    public JTextField hostIdField = new JTextField();
    public JLabel ownerLabel = new JLabel();
    public JTextField ownerField = new JTextField();
    public JLabel typeLabel = new JLabel();
    public JTextField typeField = new JTextField();
    public JPanel tablePanel = new JPanel();
    public JTextField headerField = new JTextField();
    public JScrollPane scrollPane = new JScrollPane();
    public JTextArea moduleTextArea = new JTextArea();

    class ButtonListener implements ActionListener {

        public ButtonListener() {
        }

        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            // Buttons are matched by identity; events from any other source are ignored.
            if (source == relicenseButton) {
                onRelicense(event);
            } else if (source == okButton) {
                onOk(event);
            }
        }
    }

    class DialogWindowListener extends WindowAdapter {

        public DialogWindowListener() {
        }

        @Override
        public void windowActivated(WindowEvent event) {
            // Comparing the source with LicenseDialog.this passes on only events for this dialog
            // itself.
            if (event.getSource() == LicenseDialog.this) {
                onWindowActivated(event);
            }
        }

        @Override
        public void windowOpened(WindowEvent event) {
            if (event.getSource() == LicenseDialog.this) {
                onWindowOpened(event);
            }
        }
    }

}
