/*
 * Performs the startup license check. The constructor derives the static serial and deactivation
 * paths from baseDir and configures LicenseManager: host file, serial label, viewer flag, icon,
 * cleanup handler, title and host id. runLicenseCheck then branches. If LicenseManager is already
 * in activeMode, it shows the viewer notice and records the deactivated state. Otherwise it loads
 * the license file, reads module 0's status into licenseMode and runs the LicenseManager2 use
 * counter, which can call the trial servlet. In demo mode it then exits or falls back to viewer
 * mode, and it saves the counter at the end. Other classes read the static paths, so this
 * constructor has to run before them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JOptionPane;

public class LicenseHandler {
	private File serialFile  = null;
	private File licenseFile = null;
	private File dataFile    = null;

	/**
	 * Module 0's status taken in configureLicenseUi; isLicensed and isDemo compare against it.
	 */
	private int licenseMode = 0;
	private LicenseManager2 trialManager = null;
	/**
	 * Trial use count. It stays -1 until initTrial reads it, is set to 0 on a viewer-flag reset
	 * and is set to maxTries when the server reports the serial as used.
	 */
	private short status = -1;
	private short maxTries = 15;
	/**
	 * Set when the user accepts viewer mode for a serial already used for a demo; it skips the
	 * trial frame and the demo checks.
	 */
	private boolean demoAcknowledged = false;
	private ExitDelegate exitDelegate = null;

	private String productName;
	private String baseDir;
	
	public static String systemSerialPath = null;
	public static String libSerialPath;
	public static String deactivationPath = null;
	
	
	public LicenseHandler(
	ExitDelegate exitDelegate,
	String productName,
	int hostId,
	String baseDir,
	File idfile, 
	short maxTries) {

		// checkSerialUsed casts the delegate to Component as the confirm dialog's parent. A null
		// delegate also fails instanceof and throws here.
		if (!(exitDelegate instanceof java.awt.Component)) {
			throw new ClassCastException("LicenseHandlerExitDelegate should be a Component.");
		}

		this.productName = productName;
		// Only this.baseDir gets a trailing slash; the paths below use the raw parameter. For
		// example, "C:/app" becomes this.baseDir "C:/app/" while libSerialPath is
		// "C:/app/lib/SerialNumber.dat".
		if (baseDir != null && baseDir.trim().length() > 0) {
			if (baseDir.trim().endsWith("\\") || baseDir.trim().endsWith("/")) {
				this.baseDir = baseDir;
			} else {
				this.baseDir = baseDir + "/";
			}
		}
		this.maxTries = maxTries;
		this.exitDelegate = exitDelegate;
		
		// set The Paths
		libSerialPath = baseDir  + "/lib/SerialNumber.dat";
		systemSerialPath = baseDir  + "/system/SerialNumber.dat";
		deactivationPath = baseDir + "/system/deactivation.dat";
		
		// check if /system's serial number exists
		serialFile = new File(systemSerialPath);
		if (!serialFile.exists()) { 		    
		    // If none, check if lib's serial number exists
		    serialFile = new File(libSerialPath); 
		}
		
		licenseFile = new File(baseDir, ".license");
		this.dataFile = idfile;

		LicenseManager.setHostFile(new File(baseDir, "/system"));
		// The serial file's first line becomes LicenseManager.label, which later goes out as the
		// cdkey parameter to the trial servlet.
		LicenseManager.setLabel(LicenseManager.readFirstLine(serialFile));
		LicenseManager.loadViewerFlag(licenseFile);
		LicenseManager.setIconPath("common/epb_icon_16.gif");
		LicenseManager.setCleanupHandler(this.exitDelegate);
		LicenseManager.setProductTitle(productName);

		LicenseManager.setHostId(hostId);
	}

	/**
	 * Runs only when not licensed. A count of 1 triggers a blocking server check for reuse of the
	 * serial. A count of 2 sends a notification on a background thread.
	 */
	private final void initTrial() {

		if (!isLicensed()) {
			trialManager = new LicenseManager2(productName, dataFile, maxTries);
			status = trialManager.getCount();
			if (status == 1) {
				checkSerialUsed(maxTries);
			}
			if (status == 2) {
				notifyServer();
			}
		}
	}

	private final void finishTrial() {
		if (trialManager != null) {
			trialManager.save();
		}
	}

	private final void showViewerMessage() {
		Toolkit.getDefaultToolkit().beep();
		LicenseManager.showViewerWarning(new String[] {
			"This application is in Viewer mode (save and print features are disabled).",
			"To activate go to Help menu and choose License option."
		});
		// If the viewer flag is set, the license files and trial counter are reset and the
		// application exits.
		if (checkTrialReset()) {
			exitDelegate.exitApplication();
		}
	}

	private final void showExpiredMessage() {
		Toolkit.getDefaultToolkit().beep();
		LicenseManager.showViewerWarning(new String[] {
			"Your " + LicenseManager2.getLimit() + " use trial version has expired.  This application will",
			"now function as a viewer.  Save and Print features are now",
			"disabled. To activate go to Help Menu and choose License option."
		});
		if (checkTrialReset()) {
			exitDelegate.exitApplication();
		}
	}

	/**
	 * Returns the viewer flag. When it is set, the license files are deleted and a new
	 * LicenseManager2 resets the stored count before the caller exits.
	 */
	private final boolean checkTrialReset() {

		boolean reset = LicenseManager.isViewerFlagSet();
		if (reset) {
			LicenseManager.deleteLicenseFiles();
			status = 0;
			LicenseManager2 tManager = new LicenseManager2(productName, dataFile, maxTries);
			tManager.reset();
		}
		return reset;
	}

	private final void configureLicenseUi() {
		LicenseManager.trialName = productName;
		LicenseManager.trialOrganization = baseDir + "/config/TrialDialog.html";
		LicenseManager.setItemNames(null);
		LicenseManager.setInteractive(true);
		LicenseManager.setNetworkAllowed(true);
		// The license file has to be loaded before module 0's status is read; that status becomes
		// both licenseMode and the shared last code.
		LicenseManager.initFromFile(licenseFile);
		licenseMode = queryLicenseType(0);
		LicenseManager.setLastCode(licenseMode);
	}

	private final void applyStatus() {
		// The current use count is passed as the trial limit before the trial frame is shown.
		LicenseManager.setTrialLimit(status);
		LicenseManager.showTrialFrame();
	}

	private final void loadDeactivation() {
		// Loads the saved deactivation file into the key text, which is what hasSerialNumber and
		// getSerialNumber return.
		LicenseManager.setKeyText(DeactivationDialog2.readKeyFile(new File(deactivationPath)));
	}

	private final void markDeactivated() {
		LicenseManager.setLastCode(LicenseManager.okStatus);
		LicenseManager.setStorageEnabled(true);
	}

	private final int queryLicenseType(int mode) {	    		    		
		int value = LicenseManager.getModuleStatus(mode);
		return value;
	}

	/**
	 * Keeps the instance's licenseMode and LicenseManager's last code equal.
	 */
	private final void setLicenseMode(int mode) {
		LicenseManager.setLastCode(mode);
		this.licenseMode = mode;
	}

	private final boolean isLocked() {
		// Reads the static result left by TrialDialog2; in demo mode, 99 makes runLicenseCheck
		// exit the application.
		return (TrialDialog2.result == 99);
	}

	public void initLicenseEnv() {
		// The organization must be set first, because storeLicense reads it back through
		// getOrganization.
		LicenseManager.setOrganization("ep");
		LicenseManager.storeLicense(LicenseManager.getSentinelKey(), LicenseManager.getOrganization());
	}

	public short getStatus() {
		return this.status;
	}

	public boolean isTrialExpired() {
		// Strictly greater: if the limit were 15, a count of 15 would still be inside the trial
		// and 16 would be expired.
		return (status > LicenseManager2.getLimit());
	}

	public void showUpgradePrompt() {
		if (isLicensed()) {
			Runnable runnable = new Runnable() {
				public void run() {
					// Only prints to the console, on a minimum-priority thread, and only when
					// licensed.
					System.out.println("Hurry, upgrade now for 80% dicount!!");
				}
			};
			Thread upgradeThread = new Thread(runnable);
			upgradeThread.setPriority(Thread.MIN_PRIORITY);
			upgradeThread.start();
		}
	}

	public void runLicenseCheck() {
		if (isRegistered()) {
			showViewerMessage();
			loadDeactivation();
			markDeactivated();
		} else {
			configureLicenseUi();
			initTrial();
			if (!demoAcknowledged) {
				applyStatus();
				if (isDemo()) {
					if (isLocked()) {
						exitDelegate.exitApplication();
					} else if (isTrialExpired()) {
						showExpiredMessage();
						// In an expired demo, the host file is rewritten through Codec and the
						// license environment is stored. The instance and shared state then move
						// to okStatus and activeMode, so later checks take the isRegistered
						// branch.
						Codec.write(7, LicenseManager.getHostFile());
						initLicenseEnv();
						setLicenseMode(LicenseManager.okStatus);
						LicenseManager.licenseMode = LicenseManager.activeMode;
					}
				}
			}
			// Runs whenever the unregistered branch is taken, including after a viewer fallback,
			// so the updated count is kept.
			finishTrial();
		}
	}

	public boolean isLicensed() {
		return (licenseMode == LicenseManager.lockCode);
	}

	public boolean isDemo() {
		return (licenseMode == LicenseManager.failCode);
	}

	public boolean isRegistered() {
		// Checks the static LicenseManager.licenseMode, not this instance's licenseMode field.
		return (LicenseManager.licenseMode == LicenseManager.activeMode);
	}

	public static boolean hasSerialNumber() {
		return (LicenseManager.getKeyText() != null);
	}

	public static String getSerialNumber() {
		return LicenseManager.getKeyText();
	}

	public static String getDisplayKey() {
		// Reads the raw host value from the host file and returns its Codec encoding.
		return Codec.encode(Codec.read(LicenseManager.getHostFile()));
	}

	public static String getValidatedKey() {
		SerialChecker ed = new SerialChecker();
		String hcode = ed.decode(LicenseManager.getLicenseKey().getValue());
		// The decoded key is returned only if parseNumber reads it as greater than 1; otherwise
		// the result is null.
		return (ed.parseNumber(hcode) > 1) ? hcode : null;
	}

	public static String getSerialInfo() {
		return LicenseManager.getOrganization();
	}

	/**
	 * Uses the same system-then-lib fallback and returns only the first line. A missing file or
	 * read error is printed and gives null. systemSerialPath must already be set by the
	 * constructor.
	 */
	public static String readSerialLine() {
		String fileLoc = systemSerialPath;
		String keyText = null;

		BufferedReader fin = null;
		try {
		    // file path
		    File file = new File(fileLoc);
		    // check system's first. if none then lib's serial 
		    if (!file.exists()) {
			file = new File(libSerialPath);
					    
		    }
		    fin = new BufferedReader(new java.io.FileReader(file));
		    keyText = fin.readLine();
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException io) {
				io.printStackTrace();
			}
		}
		return keyText;
	}

	private final void checkSerialUsed(final short record) {
		URL url = null;
		HttpURLConnection huc = null;
		InputStream inStream = null;
		InputStreamReader sreader = null;
		BufferedReader reader = null;
		Object error = null;

		// Appends a slash to the shared static WEBSITE_URL itself, so the change lasts for every
		// later user of that string.
		if (!(UiStrings.WEBSITE_URL).trim().endsWith("/")) {
			UiStrings.WEBSITE_URL += "/";
		}
		
		String urlString = UiStrings.WEBSITE_URL + UiStrings.TRIAL_SERVLET_PATH + 
			"?cdkey=" + LicenseManager.label + "&action=1";

	    try {
	    	
			url = new URL(urlString);
			// the query carries the serial number, so only the address is printed
			System.out.println(UiStrings.WEBSITE_URL + UiStrings.TRIAL_SERVLET_PATH);
			huc = (HttpURLConnection) url.openConnection();
			if (huc != null) {
				huc.setRequestMethod("GET");
				huc.connect();
				inStream = huc.getInputStream();
				if (inStream != null) {
					sreader = new InputStreamReader(inStream);
					if (sreader != null) {
						reader = new BufferedReader(sreader);
					}
				}
				if (reader != null) {
					String msg = reader.readLine();
					if (msg != null) {
						msg = msg.trim();
					}
					// Only a reply of "n", after trimming and ignoring case, counts as already
					// used. Any other reply, no reply or an IOException leaves the trial state
					// unchanged.
					if ((msg != null) && "n".equals(msg.toLowerCase())) {
						// Only an explicit No exits. Yes, or closing the dialog, which returns
						// CLOSED_OPTION, switches to viewer mode and stores maxTries as the saved
						// count.
						if (JOptionPane.showConfirmDialog((Component) exitDelegate, "This serial number has already been used for demo.  Proceed as a Viewer?", "Warning", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
							exitDelegate.exitApplication();
						} else {
							initLicenseEnv();
							setLicenseMode(LicenseManager.okStatus);
							LicenseManager.licenseMode = LicenseManager.activeMode;

							showViewerMessage();
							this.status = record;
							if (trialManager != null) {
								trialManager.setCount(status);
								trialManager.save();
							}
							demoAcknowledged = true;
						}
					}
				}
			}
		} catch (IOException e) {
		    e.printStackTrace(System.out);
		} finally {
			try {
				if (huc != null) {
					huc.disconnect();
				}
			} catch (Exception e) {
				 e.printStackTrace(System.out);
			}
		}
	}

	private final void notifyServer() {

		// Sends the action=2 request on its own thread so startup does not wait; failures are only
		// printed.
		Thread t =  new Thread() {
			public void run() {
				URL url = null;
				HttpURLConnection huc = null;

				if (!(UiStrings.WEBSITE_URL).trim().endsWith("/")) {
					UiStrings.WEBSITE_URL += "/";
				}
				String urlString = UiStrings.WEBSITE_URL + UiStrings.TRIAL_SERVLET_PATH + "?cdkey=" + LicenseManager.label + "&action=2";
				try {
					url = new URL(urlString);
					// the query carries the serial number, so only the address is printed
					System.out.println(UiStrings.WEBSITE_URL + UiStrings.TRIAL_SERVLET_PATH);
					huc = (HttpURLConnection) url.openConnection();
					if (huc != null) {
						huc.setRequestMethod("GET");
						huc.connect();
						// Asking for the response code makes the request go out and waits for the
						// status line; the body is never read.
						huc.getResponseCode();
					}
				} catch (IOException e) {
					e.printStackTrace(System.out);
				} finally {
					try {
						if (huc != null) {
							huc.disconnect();
						}
					} catch (Exception e) {
						e.printStackTrace(System.out);
					}
				}

			}
		};
		t.start();
	}

}
