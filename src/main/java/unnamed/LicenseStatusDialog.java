/*
 * Status window for license checking that works in two modes chosen by the constructor's modal
 * flag. The non-modal form shows a title and a scrolling message area to which appendMessage adds
 * progress text; closing it or pressing Escape asks through OptionDialog whether to terminate, and
 * on a result of 0 runs LicenseManager's cleanup handler and exits. The modal form adds an
 * explanatory text area and buttons. showBusyDialog builds a modal copy, copies the accumulated
 * messages into it, hides the non-modal dialog and blocks until the copy is hidden, then keeps the
 * copy's proceed flag as the result getProceed returns.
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class LicenseStatusDialog extends JDialog implements DialogContract {
	public JPanel messagePanel;
	public JLabel statusLabel;
	public JPanel centerPanel;
	public JScrollPane messageScroll;
	public JTextArea messageArea;
	public JPanel southPanel;
	public JTextArea inUseArea;
	public JButton retryButton;
	public JButton quitButton;
	public EmptyBorder emptyBorder;
	public Frame owner;
	/**
	 * Result read by getProceed: showBusyDialog resets it to true and only onQuit sets it false.
	 */
	public boolean proceed = true;
	/**
	 * When set, the first window-opened or window-activated event focuses a button and clears it;
	 * showBusyDialog sets it on the modal copy.
	 */
	public boolean needsFocus = false;
	/**
	 * Tells appendMessage whether to add the separator; showDialog resets it together with the
	 * message text.
	 */
	public boolean firstMessage = true;
	/**
	 * Computed only for modal dialogs, from LicenseManager.isNetworkAllowed; it gates the retry
	 * listener, the retry label and which button receives focus.
	 */
	public boolean hasRetry = false;
	public ActionListener escapeAction;
	public boolean rootPaneSized = false;

	public LicenseStatusDialog() {
		// Parentless, non-modal progress form.
		this((Frame)null, false);
	}

	public LicenseStatusDialog(
			Frame owner,
			boolean modal) {
		super(owner, modal);

		this.owner = owner;

		messagePanel = new JPanel();
		statusLabel = new JLabel();
		centerPanel = new JPanel();
		messageScroll = new JScrollPane();
		messageArea = new JTextArea();
		southPanel = new JPanel();
		inUseArea = new JTextArea();
		retryButton = new JButton();
		quitButton = new JButton();
		emptyBorder = new EmptyBorder(0, 0, 0, 0);

		setVisible(false);
		// Title-bar closing is left to DialogWindowHandler, which routes it to onWindowClosing
		// instead of hiding the window.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		// The modal form starts taller, 230 against 160, to leave room for the south panel.
		setSize(
				400,
				modal?230:160);

		messagePanel.setLayout(new GridBagLayout());
		this.getContentPane().add("North", messagePanel);

		statusLabel.setText(" Checking Network...");
		messagePanel.add(
				statusLabel,
				new LayoutConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(16, 16, 8, 16),
						0,
						0));
		statusLabel.setFont(new Font("Dialog", Font.BOLD, 24));

		centerPanel.setLayout(new GridBagLayout());
		this.getContentPane().add("Center", centerPanel);

		// With line wrap on the text area and no horizontal bar, long messages wrap to the
		// viewport width; the vertical bar stays visible even when the text is short.
		messageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		messageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		messageScroll.setOpaque(true);
		centerPanel.add(
				messageScroll,
				new LayoutConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(8, 16, 16, 16),
						0,
						32));

		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setEditable(false);
		messageScroll.getViewport().add(messageArea);
		messageArea.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));

		// Only the modal form builds the south panel with the explanation and Quit button.
		if (modal)
		{
			hasRetry = LicenseManager.isNetworkAllowed();

			southPanel.setLayout(new GridBagLayout());
			this.getContentPane().add("South", southPanel);

			inUseArea.setRows(2);
			// Default explanation; showBusyDialog overwrites it with the message it is given.
			inUseArea.setText("All 5 available licenses are currently being used on the hosts listed above. Please try again later.");
			inUseArea.setLineWrap(true);
			inUseArea.setWrapStyleWord(true);
			inUseArea.setOpaque(false);
			inUseArea.setBorder(emptyBorder);
			inUseArea.setEditable(false);
			southPanel.add(
					inUseArea,
					new LayoutConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH,
							new Insets(0, 20, 0, 12),
							0,
							12));
			inUseArea.setFont(new Font("SansSerif", Font.BOLD, 12));

			quitButton.setText("Quit");
			quitButton.setActionCommand("Quit");
			southPanel.add(
					quitButton,
					new LayoutConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE,
							new Insets(8, 2, 8, 0),
							12,
							0));
		}

		this.addWindowListener(new DialogWindowHandler());
		// Button and focus listeners are wired only in the modal form, where the south panel is
		// built.
		if (modal) {

			LicenseButtonListener buttonListener = new LicenseButtonListener();

			if (hasRetry) {
				retryButton.addActionListener(buttonListener);
			}
			quitButton.addActionListener(buttonListener);

			TextFocusAdapter focusListener = new TextFocusAdapter();
			messageArea.addFocusListener(focusListener);
		}

		// UiStrings texts replace the literal title and button labels set above.
		statusLabel.setText(UiStrings.CHECKING_NETWORK_TITLE);
		if (modal)
		{
			if (hasRetry) retryButton.setText(UiStrings.VIEWER_LABEL);
			quitButton.setText(UiStrings.QUIT_LABEL);
		}

	}

	public void showDialog() {

		// pack, then a 400-pixel minimum width, then placement centered horizontally and one third
		// down the free height; for the non-modal form setVisible returns at once.
		pack();	// Adjust size based on contents and layout

		// If narrower than our desired minimum width, make wider
		Dimension dialogSize = getSize();
		if (dialogSize.width < 400) {
			dialogSize.width = 400;
			setSize(400, dialogSize.height);
		}

		// Center on the screen
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - dialogSize.width) / 2,
			(screenSize.height - dialogSize.height) / 3);

		// Clear cruft from previous executions and display
		firstMessage = true;
		messageArea.setText("");
		setVisible(true);
	}

	private final void exitApplication() {

		String[] options = {UiStrings.TERMINATE_BUTTON, UiStrings.CONTINUE_BUTTON};
		// Only a result of 0 ends the process; any other result returns with the application still
		// running.
		int select =
			OptionDialog.showOptions(
					LicenseManager.getProductTitle(),
					UiStrings.INTERRUPT_WARNING,
					2,
					options);

		if (select == 0) {
			// Cleanup failures are swallowed so that System.exit(1) is still reached.
			try {
				CleanupHandler handler = LicenseManager.getCleanupHandler();
				if (handler != null)
					handler.cleanup();
			} catch (Exception e) {}
			System.exit(1);
		}
	}

	public void appendMessage(String message) {
		// Messages run together on one wrapped line: appending "A", "B" and "C" after showDialog
		// yields "A ...B ...C". Each call also re-shows the dialog in case it was hidden.
		if (firstMessage) {
			firstMessage = false;
		} else
			messageArea.append(" ...");

		messageArea.append(message);
		setVisible(true);
	}

	public void showBusyDialog(String message) {
		// Blocks the calling thread until the modal copy is hidden, because setVisible(true) on a
		// modal dialog does not return before then.
		LicenseStatusDialog busy = new LicenseStatusDialog(owner, true);
		busy.setTitle(getTitle());
		busy.setLocation(getLocation());

		// Both flags start at true, so any way of hiding the copy other than onQuit leaves proceed
		// true.
		busy.proceed = proceed = true;
		busy.inUseArea.setText(message);
		busy.pack();

		// If narrower than our desired minimum width, make wider
		Dimension dialogSize = busy.getSize();
		if (dialogSize.width < 400) {
			dialogSize.width = 400;
			busy.setSize(400, dialogSize.height);
		}

		// The copy shows the progress text gathered so far in this dialog.
		busy.messageArea.append(messageArea.getText());

		// Focus a button once the busy dialog opens
		busy.needsFocus = true;
		// This dialog stays hidden after the copy closes; nothing here shows it again.
		setVisible(false);

		Toolkit.getDefaultToolkit().beep();
		busy.setVisible(true);
		// Read once the modal wait ends; dispose then frees the copy's native window.
		proceed = busy.getProceed();
		busy.setVisible(false);
		busy.dispose();
	}

	public boolean getProceed() {
		return proceed;
	}

////////////////////////////////////////////////////////////////////////////////

	// Establish keyboard listener to handle KeyStroke.escape == Quit
	public JRootPane createRootPane() {
		// Escape hides a modal dialog, releasing showBusyDialog, but on the non-modal form asks
		// whether to terminate.
		escapeAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isModal())
					setVisible(false);
				else
					closeFromDialog(LicenseStatusDialog.this);
			}
		};

		JRootPane rootPane = new JRootPane();
		rootPane.registerKeyboardAction(
				escapeAction,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}

	/**
	 * The size read before super.addNotify is the content size the window insets are added to, and
	 * rootPaneSized keeps that growth to a single time.
	 */
	public void addNotify() {
		// Record the size before the peer is created
		Dimension size = getSize();

		super.addNotify();

		if (rootPaneSized)
			return;
		rootPaneSized = true;

		// Grow once by the window insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}

////////////////////////////////////////////////////////////////////////////////

	// Button handlers
	public final void onQuit(ActionEvent e) {
		// proceed is still set before showBusyDialog reads it, because the modal wait returns only
		// after this event handler finishes.
		this.setVisible(false);
		proceed = false;
	}

	public final void onRetry(ActionEvent e) {
		// Leaves proceed at true, so showBusyDialog ends with getProceed returning true.
		this.setVisible(false);
	}

	// Give focus to a button each time the dialog appears
	public final void onWindowOpened(WindowEvent e) {
		if (needsFocus) {
			// Focus goes to the retry button when there is one, else to Quit; needsFocus limits
			// this to once per showing.
			if (hasRetry)
				retryButton.requestFocusInWindow();
			else
				quitButton.requestFocusInWindow();
			needsFocus = false;
		}
	}

	public final void onWindowActivated(WindowEvent evt) {
		if (needsFocus) {
			if (hasRetry)
				retryButton.requestFocusInWindow();
			else
				quitButton.requestFocusInWindow();
			needsFocus = false;
		}
	}

	// "X" in the window title (= Quit)
	public final void onWindowClosing(WindowEvent e) {
		// The modal copy only hides, keeping proceed as it was; the non-modal form asks whether to
		// terminate.
		if (isModal())
			setVisible(false);
		else
			exitApplication();
	}

	// Give focus to "Retry" button on click in message area
	public final void onFocusGained(FocusEvent e) {
		// Moves focus off the read-only message area to the retry button when one exists.
		if (hasRetry)
			retryButton.requestFocusInWindow();
	}

	/**
	 * Static entry to exitApplication, used by the Escape action of the non-modal form.
	 */
	public static void closeFromDialog(LicenseStatusDialog licenseStatusDialog) {
		licenseStatusDialog.exitApplication();
	}

////////////////////////////////////////////////////////////////////////////////

	class TextFocusAdapter extends FocusAdapter {
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == messageArea)
				onFocusGained(event);
		}

	}

	class DialogWindowHandler extends WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseStatusDialog.this)
				onWindowClosing(event);
		}

		public void windowActivated(WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseStatusDialog.this)
				onWindowActivated(event);
		}

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == LicenseStatusDialog.this)
				onWindowOpened(event);
		}
	}

	/**
	 * One instance serves the buttons, choosing onQuit or onRetry by event source.
	 */
	class LicenseButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == retryButton)
				onQuit(event);

			else if (object == quitButton)
				onRetry(event);

		}
	}
}
