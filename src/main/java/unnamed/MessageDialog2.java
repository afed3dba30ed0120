package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Constructs a dialog to convey information to the user. Three main panels
 * are defined to house icon picture, message text and action buttons.
 */

public class MessageDialog2 extends JDialog implements ActionListener,
		FocusListener {

	/**
	 * Standard button combination including only the 'Ok' button.
	 */

	public static final int OK_BUTTON = 1;

	/**
	 * Standard button combination including only the 'Cancel' button.
	 */

	public static final int CANCEL_BUTTON = 2;

	/**
	 * Standard button combination including only the 'Yes' button.
	 */

	public static final int YES_BUTTON = 4;

	/**
	 * Standard button combination including only the 'No' button.
	 */

	public static final int NO_BUTTON = 8;

	/**
	 * Non-standard button combination including only the 'Add' button.
	 */

	public static final int ADD_BUTTON = 16;

	/**
	 * Non-standard button combination including only the 'Update' button.
	 */

	public static final int UPDATE_BUTTON = 32;

	/**
	 * Signals an error icon.
	 */

	public static final int ERROR_ICON = 1;

	/**
	 * Signals a question icon.
	 */

	public static final int QUESTION_ICON = 2;

	/**
	 * Signals a warning icon.
	 */

	public static final int WARNING_ICON = 3;

	/**
	 * Signals an informational icon.
	 */

	public static final int INFORMATION_ICON = 4;

	/**
	 * Variable referencing the screen size. Used to center the dialog on the
	 * screen.
	 */

	public Dimension screenSize;

	/**
	 * Variable that retains the last message dialog button clicked.
	 */

	public int selectedOption = -1;

	/**
	 * Variable allowing nested children to refer to the enclosing class. Used
	 * by adapters to obtain reference to modal message dialog.
	 */

	public JDialog dialog;

	/**
	 * Variable used to retain reference to the displayed message icon.
	 */

	public ImageIcon icon = null;

	/**
	 * Label used to display an ASCII character designed to appear as a message
	 * icon.
	 */

	public JLabel iconLabel = new JLabel("");

	/**
	 * Variable used to store references to the labels used in displaying the
	 * message text.
	 */

	public JLabel[] messageLabels = null;

	/**
	 * Panel housing the message icon.
	 */

	public JPanel iconPanel = new JPanel(GridBagUtils.layout);

	/**
	 * Panel housing the message text labels.
	 */

	public JPanel messagePanel = new JPanel(GridBagUtils.layout);

	/**
	 * Button Container containing buttons
	 */
	public JPanel buttonContainer = new JPanel(GridBagUtils.layout);

	/**
	 * Variable used to store the allocated dialog buttons.
	 */
	public JPanel buttonPanel = new JPanel(GridBagUtils.layout);

	/**
	 * Variable used to hold a reference to the target Ok button.
	 */

	public JButton okButton = new JButton("Ok");

	/**
	 * Variable used to hold a reference to the target Cancel button.
	 */

	public JButton cancelButton = new JButton("Cancel");

	/**
	 * Variable used to hold a reference to the target Yes button.
	 */

	public JButton yesButton = new JButton("Yes");

	/**
	 * Variable used to hold a reference to the target No button.
	 */

	public JButton noButton = new JButton("No");

	/**
	 * Variable used to hold a reference to the target Add button.
	 */

	public JButton addButton = new JButton("Add");

	/**
	 * Variable used to hold a reference to the target Update button.
	 */

	public JButton updateButton = new JButton("Update");

	/**
	 * Variable used to indicate the default message dialog button. This button
	 * receives the focus when the message dialog is made visible.
	 */

	public JButton defaultButton = null;

	/**
	 * Variable used to retain a reference to the current component if receives
	 * the focus.
	 */

	public Component focusedComponent = null;

	/**
	 * Constructor to build a message dialog with a sense of consistency
	 * and standardization. The style parameters affect the number and label
	 * of the buttons and the presence or absence and type of the graphic icon.
	 * The order in which the buttons are physically placed never varies: Ok,
	 * Yes, Add, Update, No, Cancel.
	 * 
	 * @param parent
	 *            target parent to base the message dialog
	 * @param title
	 *            string value of the message dialog title bar
	 * @param buttons
	 *            int value of the style constant end-user action buttons
	 * @param display
	 *            int value of the style constant graphic icon
	 * @param modal
	 *            boolean signal denoting whether dialog is to be modal
	 *            (blocking)
	 * @see MessageDialog2#YES_BUTTON
	 * @see MessageDialog2#NO_BUTTON
	 * @see MessageDialog2#CANCEL_BUTTON
	 * @see MessageDialog2#OK_BUTTON
	 * @see MessageDialog2#ADD_BUTTON
	 */

	public MessageDialog2(JFrame parent, String title, int buttons,
			int display, boolean modal) {
		super(parent, title, modal);

		screenSize = getToolkit().getScreenSize();
		dialog = this;

		getContentPane().setLayout(new BorderLayout());

		getContentPane().add(iconPanel, BorderLayout.WEST);
		getContentPane().add(messagePanel, BorderLayout.CENTER);
		getContentPane().add(buttonContainer, BorderLayout.SOUTH);

		Image image = null;
		String signal = "";

		if (display == ERROR_ICON) {
			signal = "Error";
			iconLabel.setText("X");
			iconLabel.setForeground(Color.red.darker());
		} else if (display == QUESTION_ICON) {
			signal = "Question";
			iconLabel.setText("?");
			iconLabel.setForeground(Color.green.darker());
		} else if (display == WARNING_ICON) {
			signal = "Warn";
			iconLabel.setText("!");
			iconLabel.setForeground(Color.yellow.darker());
		} else if (display == INFORMATION_ICON) {
			signal = "Inform";
			iconLabel.setText("i");
			iconLabel.setForeground(Color.blue.darker());
		}

		// Any positive display value tries to load a look-and-feel icon by path. An unknown value
		// gives an empty signal name, and the load is expected to fail.
		if (display > 0) {
			StringBuffer laf = new StringBuffer(UIManager.getLookAndFeel()
					.getName());
			// The look-and-feel name is lower-cased at the first letter to form a package path,
			// e.g. "Metal" gives "metal".
			laf.setCharAt(0, Character.toLowerCase(laf.charAt(0)));
			image = EPUI.loadImage("/javax/swing/plaf/" + laf + "/icons/"
					+ signal + ".gif");
		}
		if (image != null) {
			icon = new ImageIcon(image);
			iconLabel.setText("");
			iconLabel.setIcon(icon);
		} else {
			Font font = iconLabel.getFont();
			iconLabel.setFont(new Font(font.getName(), font.getStyle(), font
					.getSize() * 3));
		}

		GridBagUtils.addComponentWithInsets(iconPanel, iconLabel, 0, 0, 1, 1,
				1.0, 1.0, 0, 'N', 20, 20, 20, 0, 0, 0);

		// Sizes every button to match Update's preferred size so the row looks even.
		okButton.setPreferredSize(updateButton.getPreferredSize());
		cancelButton.setPreferredSize(updateButton.getPreferredSize());
		yesButton.setPreferredSize(updateButton.getPreferredSize());
		noButton.setPreferredSize(updateButton.getPreferredSize());
		addButton.setPreferredSize(updateButton.getPreferredSize());

		// Column index increases only for buttons that are present, so the fixed order Ok, Yes,
		// Add, Update, No, Cancel packs without gaps.
		int buttonIndex = 0;

		if ((buttons & OK_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, okButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			okButton.addActionListener(this);
			okButton.addFocusListener(this);
		}

		if ((buttons & YES_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, yesButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			yesButton.addActionListener(this);
			yesButton.addFocusListener(this);
		}

		if ((buttons & ADD_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, addButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			addButton.addActionListener(this);
			addButton.addFocusListener(this);
		}

		if ((buttons & UPDATE_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, updateButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			updateButton.addActionListener(this);
			updateButton.addFocusListener(this);
		}

		if ((buttons & NO_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, noButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			noButton.addActionListener(this);
			noButton.addFocusListener(this);
		}

		if ((buttons & CANCEL_BUTTON) != 0) {
			GridBagUtils.addComponentWithInsets(buttonPanel, cancelButton,
					buttonIndex++, 0, 1, 1, 1.0, 1.0, 0, 'N',
					0, 10, 0, 10, 0, 0);
			cancelButton.addActionListener(this);
			cancelButton.addFocusListener(this);
		}

		GridBagUtils.addComponentWithInsets(buttonContainer, buttonPanel, 0, 0,
				1, 1, 1.0, 1.0, 0, 'N', 0, 10, 20, 10, 0, 0);

		KeyShortcutAdapter keyShortcutAdapter = new KeyShortcutAdapter();
		addKeyListener(keyShortcutAdapter);
		okButton.addKeyListener(keyShortcutAdapter);
		cancelButton.addKeyListener(keyShortcutAdapter);
		yesButton.addKeyListener(keyShortcutAdapter);
		noButton.addKeyListener(keyShortcutAdapter);
		addButton.addKeyListener(keyShortcutAdapter);
		updateButton.addKeyListener(keyShortcutAdapter);

		setResizable(false);
	}

	/**
	 * Constructor to build a message dialog without an icon. The style
	 * parameters affect the number and label of the buttons. The order in
	 * which buttons are defined in the method parameters has no consequence
	 * on the physical placement.
	 * 
	 * @param parent
	 *            target parent to base the message dialog
	 * @param title
	 *            string value of the message dialog title bar
	 * @param style
	 *            int value of the style constants OK_BUTTON, CANCEL_BUTTON,
	 *            YES_BUTTON and NO_BUTTON
	 * @param modal
	 *            boolean signal denoting whether dialog is to be modal
	 *            (blocking)
	 * @see MessageDialog2#YES_BUTTON
	 * @see MessageDialog2#NO_BUTTON
	 * @see MessageDialog2#CANCEL_BUTTON
	 * @see MessageDialog2#OK_BUTTON
	 */

	public MessageDialog2(JFrame parent, String title, int style, boolean modal) {
		// -1 matches no icon constant and fails display > 0, so there is neither a glyph nor an
		// image.
		this(parent, title, style, -1, modal);
	}

	/**
	 * Constructor to build a message dialog featuring only the Ok button.
	 * 
	 * @param parent
	 *            target parent to base the message dialog
	 * @param title
	 *            string value of the message dialog title bar
	 * @param modal
	 *            boolean signal denoting whether dialog is to be modal
	 *            (blocking)
	 * @see MessageDialog2#OK_BUTTON
	 */

	public MessageDialog2(JFrame parent, String title, boolean modal) {
		// 1 is OK_BUTTON.
		this(parent, title, 1, modal);
	}

	/**
	 * Method to place text message within the confines of the message dialog
	 * panel. Inside the method a string tokenizer splits the multi-line input
	 * string into separate lines, each shown as its own label. The method
	 * will re-center the dialog upon each invocation, thus accommodating
	 * differing message lengths. The shown dialog remains visible until the
	 * user clicks an option button.
	 * 
	 * @param message
	 *            string value of the text message appearing in the dialog panel
	 * @return int value of style constant signalling the action button clicked
	 * @see MessageDialog2#showMessage(String,int)
	 */

	public int showMessage(String message) {

		// Empty lines are dropped, because StringTokenizer skips consecutive delimiters; an empty
		// message gives zero labels.
		StringTokenizer st = new StringTokenizer(message, "\n");
		int slength = st.countTokens();

		// Clears the labels from an earlier call so repeated messages don't stack up.
		if (messageLabels != null) {
			messagePanel.removeAll();
			messageLabels = null;
		}

		messageLabels = new JLabel[slength];

		for (int i = 0; i < slength; i++) {
			messageLabels[i] = new JLabel(st.nextToken());
			messageLabels[i].setForeground(Color.black);
			GridBagUtils.addComponentWithInsets(messagePanel, messageLabels[i],
					0, i, 1, 1, 1.0, 0.0, 0, 'H', 0, 20,
					0, 20, 0, 0);
		}

		pack();

		// Centres on the screen using the size after pack, e.g. 1024 screen width and a 300 dialog
		// width give x = 362.
		setLocation((screenSize.width - getSize().width) / 2,
				(screenSize.height - getSize().height) / 2);

		if (defaultButton != null)
			defaultButton.requestFocus();

		// On a modal dialog this blocks until the dialog is hidden, so selectedOption holds the
		// click. On a non-modal dialog it returns at once, and the value is normally -1.
		selectedOption = -1;
		setVisible(true);

		return selectedOption;
	}

	/**
	 * Method to show the text message after choosing the button which gets
	 * the focus. Of the buttons named in the style, the one checked last
	 * (Ok, Yes, Add, Update, No, Cancel in that order) becomes the default.
	 * 
	 * @param message
	 *            string value of the text message appearing in the dialog panel
	 * @param style
	 *            int value of underlying message dialog button configuration
	 * @return int value of style constant signalling the action button clicked
	 * @see MessageDialog2#showMessage(String)
	 */

	public int showMessage(String message, int style) {

		// Later checks overwrite earlier ones, so Cancel wins over everything when both are set.
		if ((style & OK_BUTTON) != 0)
			defaultButton = okButton;
		if ((style & YES_BUTTON) != 0)
			defaultButton = yesButton;
		if ((style & ADD_BUTTON) != 0)
			defaultButton = addButton;
		if ((style & UPDATE_BUTTON) != 0)
			defaultButton = updateButton;
		if ((style & NO_BUTTON) != 0)
			defaultButton = noButton;
		if ((style & CANCEL_BUTTON) != 0)
			defaultButton = cancelButton;

		return showMessage(message);
	}

	/**
	 * Event handling method that responds to action events by hiding the
	 * message dialog and signalling the user selection.
	 * 
	 * @param evt
	 *            action triggered typically by button click
	 */

	public void actionPerformed(ActionEvent evt) {

		Object source = evt.getSource();

		if (source == okButton)
			selectedOption = OK_BUTTON;

		if (source == cancelButton)
			selectedOption = CANCEL_BUTTON;

		if (source == yesButton)
			selectedOption = YES_BUTTON;

		// Each source matches at most one button, so mixing if and else-if still yields a single
		// result.
		if (source == noButton)
			selectedOption = NO_BUTTON;
		else if (source == addButton)
			selectedOption = ADD_BUTTON;
		else if (source == updateButton)
			selectedOption = UPDATE_BUTTON;

		// selectedOption is reset to -1 on each show, so closing without a button gives -1.
		dialog.setVisible(false);
	}

	/**
	 * Method to retain reference to components receiving the focus.
	 */

	public void focusGained(FocusEvent evt) {
		focusedComponent = evt.getComponent();
	}

	/**
	 * Empty method retaining the use of the implemented FocusListener interface.
	 */

	public void focusLost(FocusEvent evt) {
	}

	/**
	 * Nested child class to handle keyboard events to emulate the presses made
	 * on the target command buttons.
	 */

	class KeyShortcutAdapter extends KeyAdapter {

		/**
		 * Default constructor to build the keyboard event handler.
		 */

		public KeyShortcutAdapter() {
		}

		/**
		 * Method to handle and respond to keypresses. ESC cancels the dialog;
		 * Enter clicks the last focused command button.
		 */

		@Override
		public void keyPressed(KeyEvent evt) {
			// ESC reports CANCEL_BUTTON even when no Cancel button is shown.
			if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
				selectedOption = CANCEL_BUTTON;
				dialog.setVisible(false);
			}
			// Clicks only once a button has gained focus; focusedComponent stays null until
			// then.
			if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
				if (focusedComponent != null)
					((JButton) focusedComponent).doClick();
				dialog.setVisible(false);
			}
		}
	}

}
