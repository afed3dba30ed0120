/*
 * Shows the activation dialog, with Activate and Deactivate buttons, register and purchase links,
 * a help button and a manual-activation checkbox. Both buttons first validate the serial number
 * read when the dialog was built. If the checkbox is ticked, they hand off to LicenseActivator's
 * dialog-based flow. Otherwise they call LicenseActivator2 directly and show the text it returns.
 * isLicensed and isDeactivated read LicenseManager's shared last code, so they reflect changes
 * made by either path. Closing the window and pressing Close both go through hideAndDispose.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

/**
 * License activation dialog.
 *
 */
public class LicenseDialog2 extends JDialog {
	
	/**
	 * Serves the non-manual activate and deactivate calls, the help text and the opening of both
	 * web pages.
	 */
	private LicenseActivator2 activationClient = null;
	
	private String productCode;
	private String companyName;
	private String productName;
	private String serialPrefix;
	private int productVersion = 0;
	/**
	 * Resolved once at construction: the system serial file if it exists, otherwise the lib one.
	 */
	private File serialFile;
	/**
	 * First line of serialFile; it stays null when neither file exists.
	 */
	private String serialNumber;
	
	public static final String TRIAL = "Trial";
	/**
	 * This is the only action value the dialog ever passes to either activator.
	 */
	public static final String NOT_TRIAL = "NotTrial";	

	private MouseAwareButton activateButton;
	private MouseAwareButton deactivateButton;
	private MouseAwareButton closeButton;
	private MouseAwareButton helpButton;

	private JLabel welcomeLabel;
	private JLabel registerPromptLabel;
	private JLabel purchasePromptLabel;
	private JLabel registerLink;
	private JLabel purchaseLink;
	
	private JPanel contentPanel;
	
	private JCheckBox manualCheckBox;

	public LicenseDialog2(
	Frame frame, 
	String _productName, 
	String _serialPrefix, 
	int _productVersion, 
	String _productCode, 
	String _companyName, 
	boolean modal) {

		super(frame, _productName, modal);
		
		productName = _productName;
		productCode = _productCode;
		companyName = _companyName;
		serialPrefix = _serialPrefix;
		productVersion = _productVersion;
		
		// Built from the product name and version only. The code and company name are used only by
		// the manual LicenseActivator path.
		activationClient = new LicenseActivator2(productName, productVersion);
		
		buildLayout();

		// Depends on LicenseHandler's static paths. If its constructor has not run,
		// systemSerialPath is null and new File throws NullPointerException.
		serialFile = new File(LicenseHandler.systemSerialPath);
		if (! serialFile.exists()) {
			serialFile = new File(LicenseHandler.libSerialPath);
		}
		if (serialFile != null && serialFile.exists()) {
			serialNumber = LicenseManager.readFirstLine(serialFile);
		}
	}

	private final void buildLayout() {

		contentPanel = new JPanel();

		
		
		activateButton = new MouseAwareButton("Activate");
		deactivateButton = new MouseAwareButton("Deactivate");
		closeButton = new MouseAwareButton("Close");

		welcomeLabel = new JLabel();
		registerPromptLabel = new JLabel();
		purchasePromptLabel = new JLabel();

		// HTML text makes the label look like a link. The mouse listener added below is what opens
		// the page, not the anchor.
		registerLink = new JLabel("<HTML><A HREF =\"+EPLicenseStrings.EPWebRegister+\">" + 
			UiStrings.WEBSITE_URL + "</A></HTML>");
		
		purchaseLink = new JLabel("<HTML><A HREF =\"+EPLicenseStrings.EPWebStore+\">" + 
			UiStrings.WEBSITE_URL_ALT + "</A></HTML>");

		
		// Closing the window from the title bar disposes the dialog the same way the Close button
		// does.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				hideAndDispose();
			}
		});

		activateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				activate(event);
			}
		});

		deactivateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				deactivate(event);
			}
		});

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				hideAndDispose();
			}
		});

		welcomeLabel.setText("Welcome to Product Activation System!");
		welcomeLabel.setFont(new Font("Arial", Font.BOLD, 14));
		registerPromptLabel.setText("Click to Register :");

		registerLink.setHorizontalTextPosition(JLabel.CENTER);
		registerLink.setForeground(Color.blue);
		// Each link gets two listeners: a hover effect and a click handler that opens the page.
		registerLink.addMouseListener(new HoverEffectListener(registerLink));
		registerLink.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				openRegisterUrl(event);
			}
		});

		purchasePromptLabel.setText("Click to Purchase :");

		purchaseLink.setHorizontalTextPosition(JLabel.CENTER);
		purchaseLink.setForeground(Color.blue);
		purchaseLink.addMouseListener(new HoverEffectListener(purchaseLink));
		purchaseLink.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				openPurchaseUrl(event);
			}
		});

		JPanel buttonPanel = null;
		JPanel closePanel = null;
		JPanel linkPanel = null;

		JPanel welcomePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		welcomePanel.add(welcomeLabel);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(activateButton);
		buttonPanel.add(deactivateButton);

		JPanel regMsgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		regMsgPanel.add(registerPromptLabel);
		regMsgPanel.add(registerLink);

		JPanel purMsgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		purMsgPanel.add(purchasePromptLabel);
		purMsgPanel.add(purchaseLink);

		linkPanel = new JPanel(new BorderLayout());
		linkPanel.add(regMsgPanel, BorderLayout.NORTH);
		linkPanel.add(purMsgPanel, BorderLayout.CENTER);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(welcomePanel, BorderLayout.NORTH);
		centerPanel.add(buttonPanel, BorderLayout.CENTER);

		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(centerPanel, BorderLayout.NORTH);
		contentPanel.add(linkPanel, BorderLayout.CENTER);

		//this creates the help toolbar!!
		helpButton = new MouseAwareButton();
		// The raised border is kept but hidden; the mouse listener below shows it, with a hand
		// cursor, only while the pointer is over the button.
		helpButton.setBorder(BorderFactory.createRaisedBevelBorder());
		helpButton.setBorderPainted(false);
		helpButton.setIcon(new ImageIcon(EPUI.loadImage("common/help16.gif")));

		helpButton.setBorderPainted(false);
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showHelp(e);
			}
		});

		helpButton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
				helpButton.setBorderPainted(true);
			}

			public void mouseExited(MouseEvent m) {
				helpButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				helpButton.setBorderPainted(false);
			}
		});

		// Its selected state is read at click time in activate and deactivate to choose between
		// the manual and direct paths.
		manualCheckBox = new JCheckBox();
		manualCheckBox.addMouseListener(new HoverEffectListener(manualCheckBox));
		
		JLabel l = new JLabel("For manual activation, click this checkbox ");
		// A 10-point plain version of the help button's font keeps the toolbar caption small.
		l.setFont(helpButton.getFont().deriveFont(Font.PLAIN, 10));
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(helpButton);
		toolBar.add(l);
		toolBar.add(manualCheckBox);
		toolBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		closePanel = new JPanel(new FlowLayout());
		closePanel.add(closeButton);
		closePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(contentPanel, BorderLayout.CENTER);	
		getContentPane().add(closePanel, BorderLayout.SOUTH);

		// Fixed starting size, measured in pixels.
		setSize(470, 230);

	}

	/**
	 * The help button shows LicenseActivator2's demo license text instead of a help page.
	 */
	private final void showHelp(ActionEvent evt)  {
		JOptionPane.showMessageDialog(this, activationClient.getDemoLicenseText());
	}
	
 

	/// start of navigating to register.
	private final void openRegisterUrl(MouseEvent evt) {

		// Wait cursor while the page opens. The catch does not rethrow, so the default cursor
		// comes back even on IOException. A failure here is only printed, while the purchase link
		// also shows a message box.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		System.out.println(UiStrings.WEBSITE_URL);

		
		try {
			activationClient.openActivationPage(UiStrings.WEBSITE_URL);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/// start of navigating to purchase / store.
	private final void openPurchaseUrl(MouseEvent evt) {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		System.out.println(UiStrings.WEBSITE_URL_ALT);

		
		try {
			// The purchase link passes WEBSITE_URL_ALT to openRegistrationPage.
			activationClient.openRegistrationPage(UiStrings.WEBSITE_URL_ALT);
		} catch (IOException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "There is a problem using your browser.\nPlease call Example Corp.");
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Three checks run in order, each with its own message box on failure: the serial file exists,
	 * LicenseKeyFacade accepts the number, and its first two characters equal serialPrefix. For
	 * example, with prefix "AB", a serial "AB1234" passes and "XY1234" fails with the "not
	 * correct" message. The method returns true only when all three pass.
	 */
	public boolean validateSerialNumber() {

		boolean valid = false;
		if (serialFile != null && serialFile.exists()) {
			if (LicenseKeyFacade.isValid(serialNumber)) {

				if (serialPrefix.equals(serialNumber.substring(0, 2))) {
					valid = true;
				} else {
					JOptionPane.showMessageDialog(this,
						serialNumber.trim() + " is not correct for " + productName + ".",
						"Serial Number Error Message",
						JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(this,
					serialNumber.trim() + " is an invalid serial number.",
					"Serial Number Error Message",
					JOptionPane.INFORMATION_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(this,
				"Cannot locate the serial number of this system.",
				"Serial Number Error Message",
				JOptionPane.ERROR_MESSAGE);
		}

		return valid;
	}

	/**
	 * The direct path calls activationClient.deactivate on the listener thread, so the dialog
	 * waits under a wait cursor and beeps when the call returns. A null reply shows nothing.
	 */
	private final void deactivate(ActionEvent evt) {
		if (validateSerialNumber()) {
			
			if (manualCheckBox.isSelected()) {

				// A new LicenseActivator is built on each click with this dialog as owner. It
				// works through LicenseManager statics, not this dialog's fields.
				new LicenseActivator(
					this,
					productName,
					serialPrefix,
					productVersion,
					productCode,
					companyName).deactivate();
			} else {
				
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String resp = activationClient.deactivate(this, NOT_TRIAL);
				Toolkit.getDefaultToolkit().beep();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				if (resp != null) {
					JOptionPane.showMessageDialog(this, resp, "Example Corp License", JOptionPane.PLAIN_MESSAGE);
				}
			}
		}
	}

	private final void activate(ActionEvent evt) {
		if (validateSerialNumber()) {
			
			if (manualCheckBox.isSelected()) {
				new LicenseActivator(
					this,
					productName,
					serialPrefix,
					productVersion,
					productCode,
					companyName).activate(NOT_TRIAL);
			} else {
				
				String resp = null;
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// activate is called synchronously like deactivate. Unlike deactivate, its reply
				// is always shown, even when null.
				resp = activationClient.activate(NOT_TRIAL);
				Toolkit.getDefaultToolkit().beep();
				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(this, resp, "Example Corp License", JOptionPane.PLAIN_MESSAGE);
			}
		}
	}

	private final void hideAndDispose() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Reads the shared LicenseManager state, so the result can change after an activation made
	 * from this same dialog.
	 */
	public boolean isLicensed() {
		return (LicenseManager.getLastCode() == LicenseManager.lockCode);
	}

	public boolean isDeactivated() {
		return (LicenseManager.getLastCode() == LicenseManager.okStatus);
	}

	public JCheckBox getManualCheckBox() {
		return manualCheckBox;
	}
	/**
	 * A checkbox set here is not added to the toolbar. Only its selected state is read by activate
	 * and deactivate.
	 */
	public void setManualCheckBox(JCheckBox manualCheckBox) {
		this.manualCheckBox = manualCheckBox;
	}
	
}
