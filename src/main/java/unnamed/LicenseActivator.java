/*
 * Runs the manual activation and deactivation flows on top of the static license state held in
 * LicenseManager. activate opens a purchase dialog and, if it reports result 1, reloads the host
 * id, runs the activation dialog and stores the resulting module status as LicenseManager's last
 * code. deactivate branches on that last code: in the lock state it locates the serial file and
 * opens a deactivation dialog whose callback saves the key text and moves the last code to
 * okStatus; in okStatus or failCode it only shows a message. Instances keep nothing but the
 * constructor's values.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class LicenseActivator {

	/**
	 * Parent component for every dialog and message box this class opens.
	 */
	private JDialog owner;
	private String productCode;
	private String companyName;
	private String productName;
	private String serialPrefix;
	/**
	 * Passed to LicenseManager.setHostId during activation.
	 */
	private int productVersion = 0;

	public LicenseActivator (
		JDialog _owner, 
		String _productName, 
		String _serialPrefix, 
		int _productVersion, 
		String _productCode, 
		String _companyName) {

		owner = _owner;
		productCode  = _productCode;
		companyName = _companyName;
		productName = _productName;
		serialPrefix = _serialPrefix;
		productVersion = _productVersion;
	}

	/**
	 * action must not be null, because equals is called on it. Only NOT_TRIAL does anything. The
	 * wizard runs only from failCode or okStatus; any other last code, including lockCode, gets
	 * the "already activated" message.
	 */
	public void activate(String action) {

		if (action.equals(LicenseDialog2.NOT_TRIAL)) {
			if (LicenseManager.getLastCode() == LicenseManager.failCode
			|| LicenseManager.getLastCode() == LicenseManager.okStatus) {
				runActivationWizard();
			} else {
				JOptionPane.showMessageDialog(owner, "This system has already been activated", LicenseManager.getProductTitle(), JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	private final void runActivationWizard() {
		
		PurchaseDialog pzs = new PurchaseDialog(
			owner, 
			productName + " Activation",
			productName);
		
		pzs.pack();		
		EPUI.centerOnScreen(pzs);
		pzs.setVisible(true);

		// PurchaseDialog.result is a static value read once setVisible returns; anything other
		// than 1 leaves all license state unchanged.
		if (PurchaseDialog.result == 1) {

			// The stored host value is loaded from the host file into currentHostId before
			// setHostId is applied with the product version.
			LicenseManager
			.currentHostId = Codec.read(LicenseManager
					.getHostFile());
			LicenseManager
			.setHostId(productVersion);


			// A null vector means nothing was entered and the state stays as it was. Otherwise
			// element 0 is used as the key and element 1 as the name, both cast to String.
			java.util.Vector vector = LicenseManager.runActivationDialog(owner);
			if (vector != null) {
				if (!vector.elementAt(0).equals(null)) {							
					// Item names are cleared before the key and name are loaded, so the module
					// status read below comes from the new key.
					LicenseManager.setItemNames(null);
					LicenseManager.initFromKeyAndName((String) vector.get(0), (String) vector.get(1));
					// Module 0's status sets the last code. lockCode keeps lockCode and deletes
					// the key file stored under the company name. failCode keeps failCode. Any
					// other status is recorded as okStatus.
					if (LicenseManager.getModuleStatus(0) == LicenseManager.lockCode) {
						System.out.println("License version");
						LicenseManager.setLastCode(LicenseManager.lockCode);
						DeactivationDialog2.deleteKeyFile(companyName);
					} else {
						if (LicenseManager.getModuleStatus(0) == LicenseManager.failCode) {
							System.out.println("Demo version - up to 15 tries only");
							LicenseManager.setLastCode(LicenseManager.failCode);
						} else {
							System.out.println("No Permission - View Mode Only");
							LicenseManager.setLastCode(LicenseManager.okStatus);
						}
					}
				}
			}

		}
	}

	/**
	 * Only the lockCode state can open the deactivation dialog. A last code other than lockCode,
	 * okStatus or failCode does nothing and shows no message.
	 */
	public void deactivate() {
		if (LicenseManager.getLastCode() == LicenseManager.lockCode) {		
			
			// Runs when the dialog reports a deactivation. If there is no key text, nothing is
			// saved and the last code stays lockCode.
			DeactivationCallback cb = new DeactivationCallback() {
				public void onDeactivated() {
					if (LicenseManager.getKeyText() != null) {
						// save contents of keytext into deactivation.dat
						DeactivationDialog2.saveDeactivationKey(LicenseHandler.deactivationPath, LicenseManager.getKeyText());
						System.out.println("Deactivated - View Mode Only");
						LicenseManager.setLastCode(LicenseManager.okStatus);
					}
				}
			};
			
			// LicenseHandler's constructor must run first. Until then systemSerialPath is null,
			// and new File(null) throws NullPointerException.
			File serialFile = new File(LicenseHandler.systemSerialPath);
			if (!serialFile.exists()) {
				serialFile = new File(LicenseHandler.libSerialPath);
			}

			if (serialFile == null || !serialFile.exists()) {
				JOptionPane.showMessageDialog(
					owner,
					"Cannot locate the serial number of this system.",
					"Error",
					JOptionPane.ERROR_MESSAGE);
			} else {
				// The chosen serial file and the prefix go to the dialog, which calls cb once
				// deactivation succeeds.
				DeactivationDialog2 dd = new DeactivationDialog2(
					owner, 
					LicenseManager.getProductTitle(),
					serialFile,
					cb,
					serialPrefix);
				
				dd.pack();
				EPUI.centerOnScreen(dd);
				dd.setVisible(true);
			}
		} else if (LicenseManager.getLastCode() == LicenseManager.okStatus) {
			JOptionPane.showMessageDialog(
				owner, 
				"This system has already been deactivated", 
				LicenseManager.getProductTitle(), 
				JOptionPane.INFORMATION_MESSAGE);
		} else if (LicenseManager.getLastCode() == LicenseManager.failCode) {
			JOptionPane.showMessageDialog(
				owner, 
				"You cannot deactivate if system is in demo mode.", 
				LicenseManager.getProductTitle(), 
				JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
