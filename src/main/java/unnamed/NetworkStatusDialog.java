/*
 * Shows a window that reports network license checking as it progresses and, in a modal copy, the
 * license-in-use message with Demo and Quit buttons. A caller shows the non-modal dialog with
 * showCentered and feeds progress text through appendMessage. It then calls showCopyDialog to
 * block on a modal copy that carries the accumulated text, and getProceed reports whether Demo was
 * chosen. Closing or pressing Escape hides a modal dialog but asks whether to exit the program
 * when the dialog is non-modal.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class NetworkStatusDialog extends JDialog implements DialogContract {
    public JPanel northPanel;
    public JLabel statusLabel;
    public JPanel centerPanel;
    public JScrollPane messageScroll;
    public JTextArea messageArea;
    public JPanel southPanel;
    public JTextArea inUseMessage;
    public JButton demoButton;
    public JButton quitButton;
    public EmptyBorder emptyBorder;

    /**
     * Kept so showCopyDialog can give the modal copy the same owner.
     */
    public Frame owner;

    /**
     * Set to false when the user clicks "demo".
     */
    public boolean proceed = true;
    /**
     * Set on the modal copy so the first open or activation moves focus to a button; whichever of
     * those events comes first clears it.
     */
    public boolean focusPending = false;

    /** True until the first message is added; later messages are preceded by " ...".
     */
    public boolean firstMessage = true;
    /**
     * Only read from LicenseManager for modal dialogs; stays false otherwise.
     */
    public boolean demoAvailable = false;

    /**
     * Assigned in createRootPane, which runs during the JDialog constructor before this class's
     * field initializers, so an initializer here would overwrite it.
     */
    public ActionListener escapeListener;

    public NetworkStatusDialog() {
        this((Frame) null, false);
    }

    /**
     * Constructs the network status dialog; a modal one also shows the
     * license message and the demo/quit buttons.
     */
    public NetworkStatusDialog(Frame owner, boolean modal) {
        super(owner, modal);

        this.owner = owner;

        northPanel = new JPanel();
        statusLabel = new JLabel();
        centerPanel = new JPanel();
        messageScroll = new JScrollPane();
        messageArea = new JTextArea();
        southPanel = new JPanel();
        inUseMessage = new JTextArea();
        demoButton = new JButton();
        quitButton = new JButton();
        emptyBorder = new javax.swing.border.EmptyBorder(0, 0, 0, 0);
        setVisible(false);
        // Closing is handled by WindowHandler, which hides a modal dialog or asks to quit instead
        // of letting the window close by itself.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(0, 0));

        // This is the content size; addNotify later grows it by the window insets.
        setSize(400, modal ? 230 : 160);

        northPanel.setLayout(new GridBagLayout());
        getContentPane().add("North", northPanel);

        statusLabel.setText(" Checking Network...");
        try {
            // A missing icon is ignored and the label shows text only.
            statusLabel.setIcon(new ImageIcon(this.getClass().getResource("common/runsheetnormal16.gif")));
        }
        catch (Exception ex) {
        }

        northPanel.add(statusLabel, new LayoutConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(16, 16, 8, 16), 0, 0));
        statusLabel.setFont(new Font("Dialog", Font.BOLD, 24));

        centerPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", centerPanel);

        messageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        messageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        messageScroll.setOpaque(true);
        centerPanel.add(messageScroll, new LayoutConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 16, 16, 16), 0, 32));
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);
        messageScroll.getViewport().add(messageArea);
        messageArea.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));

        if (modal) {
            demoAvailable = LicenseManager.isNetworkAllowed();
            southPanel.setLayout(new GridBagLayout());
            getContentPane().add("South", southPanel);

            inUseMessage.setRows(2);
            // Default text; showCopyDialog replaces it with the caller's message.
            inUseMessage.setText("All 5 available licenses are currently being used on the hosts listed above. Please try again later.");
            inUseMessage.setLineWrap(true);
            inUseMessage.setWrapStyleWord(true);
            inUseMessage.setOpaque(false);
            inUseMessage.setBorder(emptyBorder);
            inUseMessage.setEditable(false);

            southPanel.add(inUseMessage, new LayoutConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 0, 12), 0, 12));
            inUseMessage.setFont(new Font("SansSerif", Font.BOLD, 12));

            // With Demo available the two buttons sit side by side in the two columns; otherwise
            // Quit alone spans both columns, centered.
            if (demoAvailable) {
                demoButton.setText("Demo");
                demoButton.setActionCommand("Demo");
                southPanel.add(demoButton, new LayoutConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(8, 0, 8, 2), 12, 0));

                quitButton.setText("Quit");
                quitButton.setActionCommand("Quit");
                southPanel.add(quitButton, new LayoutConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 2, 8, 0), 12, 0));
            } else {
                quitButton.setText("Quit");
                quitButton.setActionCommand("Quit");
                southPanel.add(quitButton, new LayoutConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 2, 8, 0), 12, 0));
            }
        }

        WindowHandler th = new WindowHandler();
        this.addWindowListener(th);

        // Button and focus listeners are added only to modal dialogs, since only they have
        // buttons.
        if (modal) {
            ButtonListener lButtonActionListener = new ButtonListener();
            if (demoAvailable)
                demoButton.addActionListener(lButtonActionListener);
            quitButton.addActionListener(lButtonActionListener);

            TextFocusAdapter lFocusListener = new TextFocusAdapter();
            messageArea.addFocusListener(lFocusListener);
        }

        // Localized strings overwrite the literal texts set above, so the bundle must contain
        // these keys.
        ResourceBundle b = LicenseResources.getBundle();
        statusLabel.setText(b.getString("NETWORK_TITLE"));
        if (modal) {
            if (demoAvailable)
                demoButton.setText(b.getString("NETWORK_DEMO"));
            quitButton.setText(b.getString("NETWORK_QUIT"));
        }
    }

    /**
     * Packs, enforces a minimum width of 400, and places the dialog centered horizontally and a
     * third of the way down: on a 1280x1024 screen a 400x230 dialog goes to (440, 264). Earlier
     * messages are cleared so the next one gets no separator.
     */
    public void showCentered() {
        pack();
        Dimension ps = getSize();
        if (ps.width < 400) {
            ps.width = 400;
            setSize(400, ps.height);
        }
        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((ss.width - ps.width) / 2, (ss.height - ps.height) / 3);
        firstMessage = true;
        messageArea.setText("");
        setVisible(true);
    }

    private final void confirmQuit() {
        ResourceBundle b = LicenseResources.getBundle();
        String[] options = {
                b.getString("NETWORK_NM_QUIT"),
                b.getString("NETWORK_NM_CONTINUE")
        };
        // The returned value is the index of the chosen option, so YES_OPTION (0) means the first,
        // quit, option; choosing continue or closing the prompt returns without exiting.
        int option = OptionDialog.showOptions(
                LicenseManager.getProductTitle(),
                b.getString("NETWORK_NM_MSG"),
                OptionDialog.OK_OPTION,
                options);
        if (option == OptionDialog.YES_OPTION) {
            // Cleanup errors are ignored so the program still exits with status 1.
            try {
                CleanupHandler h = LicenseManager.getCleanupHandler();
                if (h != null) {
                    h.cleanup();
                }
            } catch (Exception ex) {
            }
            System.exit(1);
        }
    }

    /**
     * Every message after the first is joined with " ...": appending "A" then "B" gives "A ...B".
     * The dialog is made visible each time.
     */
    public void appendMessage(String message) {
        if (firstMessage) {
            firstMessage = false;
        } else {
            messageArea.append(" ...");
        }
        messageArea.append(message);
        setVisible(true);
    }

    /**
     * Builds a modal copy holding the message and the text so far, hides this dialog, beeps and
     * blocks until the copy is hidden by a button, Escape or the close box. proceed then takes the
     * copy's value, which only Demo turns false.
     */
    public void showCopyDialog(String message) {
        // we need to create a second, modal dialog to show the message
        NetworkStatusDialog modalDialog = new NetworkStatusDialog(owner, true);

        modalDialog.setTitle(this.getTitle());
        modalDialog.setLocation(this.getLocation());
        modalDialog.proceed = true;
        proceed = true;
        modalDialog.inUseMessage.setText(message);
        // pack computes the natural size, after which the width is raised to at least 400.
        modalDialog.pack();
        Dimension ps = modalDialog.getSize();
        if (ps.width < 400) {
            ps.width = 400;
            modalDialog.setSize(400, ps.height);
        }

        modalDialog.messageArea.append(messageArea.getText());

        modalDialog.focusPending = true;
        this.setVisible(false);
        Toolkit.getDefaultToolkit().beep();
        modalDialog.setVisible(true);
        // Read only after setVisible(true) returns, since a modal dialog blocks until it is
        // hidden.
        proceed = modalDialog.proceed;
        modalDialog.setVisible(false);
        // The copy is released after each call; a new one is built next time.
        modalDialog.dispose();
    }

    public boolean getProceed() {
        return (proceed);
    }


    /**
     * Escape hides a modal dialog, which ends the wait in showCopyDialog, but on a non-modal one
     * asks whether to quit.
     */
    private ActionListener escapeAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                if (isModal()) {
                    setVisible(false);
                } else {
                    requestQuit(NetworkStatusDialog.this);
                }
            }
        };
    }

    /**
     * Process the events from the buttons.
     */
    class ButtonListener implements java.awt.event.ActionListener {
        /**
         * Dispatches by source because one listener serves both buttons.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            Object object = e.getSource();
            if (object == demoButton)
                onDemoClicked(e);
            else if (object == quitButton)
                onQuitClicked(e);
        }
    } // ButtonListener

    class WindowHandler extends WindowAdapter {
        /**
         * Window events are forwarded only when they come from this dialog.
         */
        public void windowClosing(WindowEvent event) {
            Object o = event.getSource();
            if (o == NetworkStatusDialog.this)
                onWindowClosing(event);
        }

        public void windowActivated(WindowEvent e) {
            Object o = e.getSource();
            if (o == NetworkStatusDialog.this)
                focusButtonOnActivate(e);
        }

        public void windowOpened(WindowEvent e) {
            Object o = e.getSource();
            if (o == NetworkStatusDialog.this)
                focusButtonOnOpen(e);
        }
    } //WindowHandler

    class TextFocusAdapter extends FocusAdapter {
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == messageArea)
                onMessageFocused(event);
        }

    } // TextFocusAdapter class


    /**
     * Called from the JDialog constructor; binding Escape with WHEN_IN_FOCUSED_WINDOW makes it
     * work whichever component has focus.
     */
    @Override
    public JRootPane createRootPane() {
        escapeListener = escapeAction();
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Makes addNotify add the insets only once, even if the native window is created again.
     */
    public boolean sizeAdjusted = false;

    @Override
    public void addNotify() {
        // The size is read before super.addNotify so it is the content size, and the insets are
        // added afterwards: 400x160 with a top inset of 30 and 8 on the other sides becomes
        // 416x198.
        Dimension d = getSize();
        super.addNotify();
        if (sizeAdjusted)
            return;
        sizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    }

    /**
     * Indicates the Demo button was pressed: hides the dialog and clears
     * the proceed flag.
     *
     * @param event pointer to the event
     */
    public final void onDemoClicked(ActionEvent event) {
        // Hiding first ends the modal wait, and proceed false tells the caller of showCopyDialog,
        // through the copy's field, that Demo was chosen.
        setVisible(false);
        proceed = false;
    }

    /**
     * Indicates the Quit button was pressed: hides the dialog.
     *
     * @param event pointer to the event
     */
    public final void onQuitClicked(ActionEvent event) {
        // proceed is left unchanged, so it stays true as set in showCopyDialog.
        setVisible(false);
    }

    /**
     * Focuses the demo/quit button when the window opens.
     *
     * @param event pointer to the event
     */
    public final void focusButtonOnOpen(WindowEvent event) {
        // Same logic as focusButtonOnActivate; the flag lets only the first of the two events move
        // focus.
        if (focusPending) {
            if (demoAvailable)
                demoButton.requestFocusInWindow();
            else
                quitButton.requestFocusInWindow();
            focusPending = false;
        }
    }

    /**
     * Focuses the demo/quit button when the window is activated.
     *
     * @param event pointer to the event
     */
    public final void focusButtonOnActivate(WindowEvent event) {
        if (focusPending) {
            if (demoAvailable)
                demoButton.requestFocusInWindow();
            else
                quitButton.requestFocusInWindow();
            focusPending = false;
        }
    }

    /**
     * Called when the user presses the window close button.
     *
     * @param event pointer to the event
     * @see #requestQuit
     */
    public final void onWindowClosing(WindowEvent event) {
        // Same rule as the Escape key.
        if (this.isModal()) {
            setVisible(false);
        } else {
            confirmQuit();
        }
    }

    /**
     * Moves the focus to the demo button when the message is clicked on.
     *
     * @param event pointer to the event
     */
    public final void onMessageFocused(FocusEvent event) {
        // Without Demo the focus is left on the message area.
        if (demoAvailable)
            demoButton.requestFocusInWindow();
    }

    /**
     * Asks the user whether to exit; the program ends only if the quit option is chosen.
     */
    public static void requestQuit(NetworkStatusDialog source) {
        source.confirmQuit();
    }

}
