/*
 * Decides which licensed modules this application may use and keeps that decision in static state
 * that the rest of the program reads. initLicense takes a given key, or the key and name stored as
 * two lines under the data directory with a separate checksum file. It checks the key, runs
 * network-seat checks for network licenses, and falls back to fallbackKey in viewer mode when any
 * of this fails. resolveLicenseState then loops until module 0 is usable, offering re-license,
 * viewer or quit, and caches the six per-module status codes. getModuleStatus turns each module's
 * key data into one of the randomized codes set up in the static block.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LicenseManager {

    public static String label;
    /**
     * Starts at 0 and is set to activeMode by loadViewerFlag, either when the stored key matches
     * sentinelKey or when reading that key fails.
     */
    public static int licenseMode = 0;
    public static int activeMode = 1;
    private static String keyText;
    public static int trialLimit;
    /**
     * The three status codes below are overwritten with random values in the static block, so
     * callers must compare against these fields and never against literal numbers.
     */
    public static int okStatus = 0;
    public static int failCode = -1;
    public static int lockCode = -2;
    /**
     * Remains at the failCode value that holds before randomization (-1), because the static block
     * assigns it before the random codes are drawn.
     */
    private static int lastCode;
    /**
     * Snapshots of getModuleStatus(0..5) that resolveLicenseState refreshes each time it finishes;
     * they are not refreshed anywhere else.
     */
    public static int moduleStatus0;
    public static int moduleStatus1;
    public static int moduleStatus2;
    public static int moduleStatus3;
    public static int moduleStatus4;
    public static int moduleStatus5;
    /**
     * Mixed into lockCode so that getModuleStatus can detect when okStatus, failCode, lockCode or
     * this offset has been changed after start-up.
     */
    private static int checkOffset;
    private static String sentinelKey;
    private static String fallbackKey;
    public static String demoKey;
    public static int formatVersion;
    private static String organization;
    private static LicenseKey licenseKey;
    private static File hostFile;
    private static File dataDir;
    private static String licenseDirName;
    private static String licenseFileName;
    private static String checksumDirName;
    private static String checksumFileName;
    private static boolean storageEnabled;
    private static boolean interactive;
    private static boolean networkAllowed;
    private static String productTitle;
    private static CleanupHandler cleanupHandler;
    /**
     * Holds at most six module names; itemCount, set by setItemNames, says how many of them are
     * valid.
     */
    private static String[] itemNames;
    private static int itemCount;
    /**
     * Indexed by the module type that LicenseKey returns, so types 0 to 3 map to No, Yes, Free and
     * Viewer, as filled in at the end of the static block.
     */
    private static String[] itemLabels;
    private static int hostId;
    /**
     * The status taken from the active key: 0 gives a single-user license, 101 an unlimited
     * network license, and any other value is the number of network seats.
     */
    private static int licenseStatus;
    private static boolean networkRegistered;
    public static int currentHostId;
    private static boolean viewerMode;
    private static String iconPath;

    static {
        // Runs before the random codes are drawn below, so lastCode gets the initial failCode of
        // -1 and the module fields get 0 for now.
        lastCode = failCode;
        moduleStatus0 = okStatus;
        moduleStatus1 = okStatus;
        moduleStatus2 = okStatus;
        moduleStatus3 = okStatus;
        moduleStatus4 = okStatus;
        moduleStatus5 = okStatus;
        checkOffset = -3;
        // the status codes are random, so they differ on every run
        RandomSource random = new RandomSource();
        okStatus = (int) (random.nextValue() * 100000.0) + 1;
        do {
            // Draws again until failCode differs from okStatus, so that getModuleStatus results
            // stay distinguishable.
            failCode = (int) (random.nextValue() * 100000.0) + 1;
        } while (failCode == okStatus);
        checkOffset = (int) (random.nextValue() * 100000.0) + 1;
        // getModuleStatus recomputes this sum on every call; for example 40 + 900 + 15 gives 955,
        // and any later change to one of the four values makes every module report okStatus.
        lockCode = okStatus + failCode + checkOffset;
        // Reapplied because the earlier assignments copied okStatus before it was randomized.
        moduleStatus0 = okStatus;
        moduleStatus1 = okStatus;
        moduleStatus2 = okStatus;
        moduleStatus3 = okStatus;
        moduleStatus4 = okStatus;
        moduleStatus5 = okStatus;
        sentinelKey = "2xyy-tsY0-wBFj-hW}h-Z5#j-$FRj-xu2v-Bk#L";
        fallbackKey = "2^y#-|sYd-9Lkq-gFhh-Z56[-^jRj-xu2J-BkM{";
        demoKey = "ZZ9999";
        formatVersion = 2;
        organization = null;
        licenseKey = new LicenseKey(0);
        hostFile = null;
        dataDir = null;
        licenseDirName = ".l";
        licenseFileName = ".lf";
        checksumDirName = ".lc";
        checksumFileName = ".lcf";
        storageEnabled = false;
        interactive = true;
        networkAllowed = true;
        productTitle = "Acme Licenser";
        cleanupHandler = null;
        itemNames = new String[]{null, null, null, null, null, null};
        itemCount = 0;
        itemLabels = new String[]{null, null, null, null};
        hostId = 0;
        licenseStatus = 0;
        networkRegistered = false;
        currentHostId = -1;
        viewerMode = true;
        iconPath = "common/epb_icon_16.gif";
        itemLabels[0] = UiStrings.NO_TEXT;
        itemLabels[1] = UiStrings.YES_TEXT;
        itemLabels[2] = UiStrings.FREE_TEXT;
        itemLabels[3] = UiStrings.VIEWER_TEXT;
    }



	public static void setLabel(String label) {
		LicenseManager.label = label;
	}

    public static void setIconPath(String iconPath) {
        LicenseManager.iconPath = iconPath;
    }

    public static String getIconPath() {
    	return iconPath;
    }

    public static LicenseKey getLicenseKey() {
        return licenseKey;
    }




	public static void setLicenseKey (LicenseKey licenseKey) {
		LicenseManager.licenseKey = licenseKey;
	}





	public static String getKeyText() {
		return keyText;
	}




	public static void setKeyText(String keyText) {
		LicenseManager.keyText = keyText;
	}





	public static int getTrialLimit() {
		return trialLimit;
	}




	public static void setTrialLimit(int trialLimit) {
		LicenseManager.trialLimit = trialLimit;
	}




    /**
     * Returns true only if the text parses and the status and host ID can be read from it; any
     * exception, including a null key, counts as invalid.
     */
    private static boolean isValidKey(String licenseKeyText) {
        try {
            LicenseKey key = new LicenseKey(0);
            key.setKey(licenseKeyText);
            key.getLicenseStatus();
            key.getHostId();
            return true;
        } catch (Exception e) {
        	return false;
        }
    }



    /**
     * Returns true for an empty string as well as an all-whitespace one; a null argument throws
     * instead.
     */
    private static boolean isBlank(String charSequence)
    {
        for (int count = 0, len = charSequence.length(); count < len; count++)
        	if (!Character.isWhitespace(charSequence.charAt(count)))
        		return false;
        return true;
    }



    /**
     * The month is reduced by one because GregorianCalendar months start at 0. The comparison uses
     * midnight at the start of the expiry date, so a module counts as expired from the start of
     * that day onward.
     */
    private static boolean isExpired(LicenseDate expireDate) {
        Calendar now = Calendar.getInstance();
        GregorianCalendar expireTime = new GregorianCalendar(expireDate.getYear(), expireDate.getMonth() - 1, expireDate.getDay());
        return now.after(expireTime);
    }



    /**
     * Returns [decoded key, name] only when the key file and the checksum file both exist and the
     * checksum matches. It returns null if either file is absent or the checksum differs; the
     * mismatch case also shows a warning. Read or decode errors are thrown to the caller.
     */
    private static Vector readStoredLicense() throws Exception {
        File  existFile,existDir,checksumFile,checksumDir;
        RandomAccessFile raf = null;
        try {
            existDir = new File(dataDir, licenseDirName);
            existFile=new File(existDir,licenseFileName);
            checksumDir = new File(dataDir, checksumDirName);
            checksumFile = new File(checksumDir, checksumFileName);
            Vector vector = new Vector(2);
            // read license file
            if(existFile.exists()) {
                // Lines are stored as two-byte chars ended by char 10, matching writeChars in
                // storeLicense. If the terminator is missing, readChar throws EOFException.
                raf = new RandomAccessFile(existFile, "r");
                String str = "";
                while(true) {
                    char c = raf.readChar();
                    if(c == 10) {
                        break;
                    }
                    str = str + c;
                }
                // decode the key read from line 1
        		try{
        			str = LicenseKey.decodeKey(str);
        		}catch(Exception e){
        			throw new Exception("Unable to read License String.");	
        		}
                
                vector.addElement(str);
                str = "";
                while(true) {
                    char c = raf.readChar();
                    if(c == 10) {
                        break;
                    }
                    str = str + c;
                }
                // read name or org from license file line 2
                vector.addElement(str);
                raf.close();
                // read checksumfile
                if(checksumFile.exists()) {
                    raf = new RandomAccessFile(checksumFile, "r");
                    String str2 = "";
                    while(true) {
                        char c = raf.readChar();
                        if(c == 10) {
                            break;
                        }
                        str2 = str2 + c;
                    }
                    raf.close();
                    int i = Codec.decode(str2);
                    // Recomputes the value storeLicense wrote: the two timestamps divided by 1000
                    // are added, then taken mod 1023 plus one. For example, timestamps of 5000 and
                    // 7000 give 5 + 7 = 12, and 12 % 1023 + 1 = 13, so the result always lies in
                    // 1..1023. Any later change to the file or directory timestamp makes it
                    // differ.
                    int j = ((int)((Codec.getTimestamp(existFile) / 1000 + Codec.getTimestamp(existDir) / 1000) % 1023) + 1);

                    if(j != i) {
                    	String options[] = { UiStrings.OK_BUTTON };
                   		OptionDialog.showOptions(productTitle, UiStrings.ACTIVATION_WRONG_MESSAGE,2,options);
                        return null;
                    }
                    return vector;
                }
            }
        } catch(Exception exception) {
            throw exception;
        } finally {
            try {
                if(raf!=null)
                    raf.close();
            }
            catch (IOException exception) {
            	throw exception;
			}
        }
        return null;
    }



    /**
     * Writes the key and name as two char-10-terminated lines, then writes the checksum that
     * readStoredLicense verifies. Returns false and shows the error if any file operation fails.
     */
    public static boolean storeLicense(String licenseKeyText, String organizationName)  {
        try {
            File existFile = new File(dataDir, licenseDirName);
            File keyFile = new File(existFile, licenseFileName);
            File checksumDir = new File(dataDir, checksumDirName);
            File checksumFile = new File(checksumDir, checksumFileName);
            existFile.mkdirs();
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rw");
            // encode license string before writing it to file
            try {
            	// If encoding throws, the plain key text is written; on the next read decodeKey
            	// may then fail, which makes readStoredLicense throw.
            	licenseKeyText = LicenseKey.encodeKey(licenseKeyText);
            } catch (Exception exception1) {
			}
        	
            raf.writeChars(licenseKeyText);
            raf.writeChar(10);
            raf.writeChars(organizationName);
            raf.writeChar(10);
            raf.close();
            // Computed only after the key file is closed, so the checksum reflects the timestamps
            // left by this write.
            int i = ((int)((Codec.getTimestamp(keyFile) / 1000 + Codec.getTimestamp(existFile) / 1000) % 1023) + 1);
            checksumDir.mkdirs();
            raf = new RandomAccessFile(checksumFile, "rw");
            raf.writeChars(Codec.encode(i));
            raf.writeChar(10);
            raf.close();
            return true;
        } catch(Exception exception) {
            String args[] = { exception.toString() };
            String opts[] = { UiStrings.OK_BUTTON };
            OptionDialog.showOptions(productTitle, MessageFormat.format(UiStrings.WRITE_FAILED_MESSAGE, args),2,opts);
        }
        return false;
    }

    

    /**
     * Fills the license information dialog from the current key and returns whether the user
     * accepted it. In viewer mode the serial number and owner fields show placeholders instead of
     * key data.
     */
    private static boolean showLicenseDialog() {
        LicenseDialog licenseDialog = new LicenseDialog();
        licenseDialog.setTitle(productTitle);
        if(viewerMode)
            licenseDialog.setSerialNumber(UiStrings.EMPTY_VALUE_1);
        else
            licenseDialog.setSerialNumber(licenseKey.getSerialNumber());
        if(viewerMode)
            licenseDialog.setLicenseOwner(UiStrings.EMPTY_VALUE_2);
        else
            licenseDialog.setLicenseOwner(organization != null ? organization : "");
        if(viewerMode)
            licenseDialog.setLicenseType(UiStrings.VIEWER_TYPE);
        else
        if(licenseStatus > 0) {
            if(licenseStatus == 101)
                licenseDialog.setLicenseType(UiStrings.UNLIMITED_NETWORK);
            else
            if(licenseStatus == 1)
                licenseDialog.setLicenseType(UiStrings.NETWORK_ONE_USER);
            else
            {
                Object args[] = new Object[1];
                args[0] = new Integer(licenseStatus);
                licenseDialog.setLicenseType(MessageFormat.format(UiStrings.NETWORK_N_USERS, args));
            }
        } else
        {
            licenseDialog.setLicenseType(UiStrings.SINGLE_USER_LICENSE);
        }
        // The host ID is always shown, even in viewer mode.
        licenseDialog.setHostId(Codec.encode(currentHostId));
        String moduleNameArray[] = new String[itemCount];
        String moduleLicTypeArray[] = new String[itemCount];
        String moduleLicExpArray[] = new String[itemCount];
        for(int i = 0; i < itemCount; i++)
        {
            moduleNameArray[i] = itemNames[i];
            // The module type picks the itemLabels entry; an expiry index below zero means the
            // module has no expiry date and is shown as "-".
            moduleLicTypeArray[i] = itemLabels[licenseKey.getModuleType(i)];
            int j = licenseKey.getExpiryIndex(i);
            moduleLicExpArray[i] = j >= 0 ? licenseKey.getExpiryDate(j).toString() : "-";
        }

        licenseDialog.populateTable(moduleNameArray, moduleLicTypeArray, moduleLicExpArray);
        licenseDialog.showDialog();
        boolean success = licenseDialog.isAccepted();
        licenseDialog.dispose();
        return success;
    }




    public static Vector promptActivation() {
        return runActivationDialog(null);
    }

    /**
     * Shows the activation dialog until the user cancels, which returns null, or enters acceptable
     * input, which is stored and returned as [key, name]. When checks fail, the dialog reopens
     * with a message.
     */
    public static Vector runActivationDialog(JDialog titledialog)
    {
        int keyHostId;
        boolean keyInvalid;
        ActivationDialog actdialog;
        if (titledialog!=null)
        	actdialog = new ActivationDialog(titledialog);
        else
        	actdialog = new ActivationDialog();
        
        actdialog.setTitle(productTitle + " Activation");
        actdialog.setActivationKey("");
        actdialog.setName("");
        while(true) {
            actdialog.showDialog();
            if(!actdialog.isAccepted())
                break;
            String newKey = "";
            String newOrg = "";
            keyHostId = -2;
            try {
                // Only the first 39 characters are parsed; a shorter entry makes substring throw,
                // so it is reported as an invalid key.
                newKey = actdialog.getActivationKey().substring(0,39);
                // If the substring above throws, this line is skipped and newOrg stays empty.
                newOrg = actdialog.getName();
                // parse the key to check that it is valid
                LicenseKey key = new LicenseKey(0);
                key.setKey(newKey);
                key.getLicenseStatus();
                keyHostId = key.getHostId();
                keyInvalid = false; 
            } catch (Exception e) {
                keyInvalid = true;
            }
            String msg=null;
            // Only the first failing check sets the message: name length over 40 first, then key
            // validity, then host ID, then a blank name.
            if (newOrg.length()>40){             	
            	msg="Name or Organization cannot exceed 40 characters.";
            }
            else if(keyInvalid) {
            	msg=UiStrings.INVALID_KEY_MESSAGE;
            }
            else if(keyHostId != 0 && keyHostId!=currentHostId) {
                msg="The activation key you entered has "+ Codec.encode(keyHostId)+" Host ID.  \n It is different from what the system requires.";
            }
            else if(isBlank(newOrg)) {
                msg=UiStrings.BLANK_NAME_MESSAGE;
            }
            if(msg == null) {
                // The return value of storeLicense is not checked; the entered key is returned
                // even if writing it failed.
                storeLicense(newKey, newOrg);
                Vector result = new Vector(2);
                result.addElement(newKey);
                result.addElement(newOrg);
                actdialog.dispose();
                return result;
            }
            else {
              	String options[] = { UiStrings.OK_BUTTON };
            	OptionDialog.showOptions(productTitle, msg,2,options);
            }
        }
        actdialog.dispose();
        return null;
    }


    /**
     * Asks NetworkLicenseChecker how many of the licenseStatus1 seats are in use. A count below
     * the limit returns true. An error, or a count at or above the limit, either returns false
     * (the caller switches to viewer mode) or runs the cleanup handler and exits.
     */
    private static boolean checkNetworkStatus(int licenseStatus1) {
        int networkStatus = -1;
        String report = "unknown error";
        LicenseStatusDialog LicenseStatusDialog = null;
        if(interactive) {
            LicenseStatusDialog = new LicenseStatusDialog();
            LicenseStatusDialog.setTitle(productTitle);
            LicenseStatusDialog.showDialog();
        }
        try {
            networkStatus = NetworkLicenseChecker.checkUsage(productTitle, licenseStatus1, LicenseStatusDialog);
        } catch(Exception exception) {
            networkStatus = -1;
            report = exception.toString();
        }
        // For example, with 5 seats a count of 5 is "all in use", while a count of 4 passes; any
        // negative value means the check itself failed.
        if(networkStatus < 0 || networkStatus >= licenseStatus1) {
            boolean terminate = true;
            if(LicenseStatusDialog != null) {
            	String message;
            	if(networkStatus < 0) {
                    Object args[] = new Object[1];
                    args[0] = report;
                    message = MessageFormat.format(UiStrings.NETWORK_ERROR_MESSAGE, args);
                } else {
                    if(licenseStatus1 == 1) {
                        message = UiStrings.LICENSE_IN_USE_MESSAGE;
                    } else {
                        Object args[] = new Object[1];
                        args[0] = new Integer(licenseStatus1);
                        message = MessageFormat.format(UiStrings.ALL_LICENSES_IN_USE_MESSAGE, args);
                    }
                }
                LicenseStatusDialog.appendMessage(message);
                // When the user chooses not to proceed, the method returns false instead of
                // exiting. Without a dialog (non-interactive), terminate stays true, so the
                // process always exits.
                terminate = LicenseStatusDialog.getProceed();
                LicenseStatusDialog.setVisible(false);
                LicenseStatusDialog.dispose();
            }
            if(!terminate)
                return false;
            try {
                if(cleanupHandler != null)
                    cleanupHandler.cleanup();
            }
            catch(Exception exception1) { }
            System.exit(1);
        }
        if(LicenseStatusDialog != null)
        {
            LicenseStatusDialog.setVisible(false);
            LicenseStatusDialog.dispose();
        }
        return true;
    }





	public static boolean isStorageEnabled() {
		return storageEnabled;
	}


	public static void setStorageEnabled(boolean storageEnabled) {
		LicenseManager.storageEnabled = storageEnabled;
	}




	public static void setInteractive(boolean interactive) {
		LicenseManager.interactive = interactive;
	}




	public static boolean isInteractive() {
		return interactive;
	}




	public static void setNetworkAllowed(boolean networkAllowed) {
		LicenseManager.networkAllowed = networkAllowed;
	}




	public static boolean isNetworkAllowed() {
		return networkAllowed;
	}




	public static void setProductTitle(String productTitle) {
		if (productTitle!=null)
			LicenseManager.productTitle = productTitle;
	}




	public static String getProductTitle() {
		return productTitle;
	}




	public static File getHostFile() {
		return hostFile;
	}



	
	public static void setHostFile(File hostFile) {
		LicenseManager.hostFile = hostFile;
	}





	public static File getDataDir() {
		return dataDir;
	}




	public static void setCleanupHandler(CleanupHandler cleanupHandler) {
		LicenseManager.cleanupHandler = cleanupHandler;
	}




	public static CleanupHandler getCleanupHandler() {
		return cleanupHandler;
	}




	public static void setHostId(int hostId) {
		LicenseManager.hostId = hostId;
	}




	/**
	 * With null, default names are taken from UiStrings in order and stop at the first empty one;
	 * with the strings as shown, only SAVE_PRINT_LABEL is used, so itemCount becomes 1. A given
	 * array is copied and capped at six, so 8 names give an itemCount of 6.
	 */
	public static void setItemNames(String names[])
    {
        if(names == null) {
            int count = 0;
            do {
            	if (count >= 6) break;
                try
                {
                    String text = "";
                    switch(count) 
                    {
                    case 0:
                    	text = UiStrings.SAVE_PRINT_LABEL;
                    	break;
                    case 1:
                    	text = UiStrings.SPARE_TEXT_1;
                    	break;
                    case 2:
                    	text = UiStrings.SPARE_TEXT_2;
                    	break;
                    case 3:
                    	text = UiStrings.SPARE_TEXT_3;
                    	break;
                    case 4:
                    
                    	text = UiStrings.SPARE_TEXT_4;
                    	break;
                    
                    case 5:
                    	text = UiStrings.SPARE_TEXT_5;
                    	break;
                    }
                    if (text.length()>0)
                    	itemNames[count] = text;
                    else break;
                }
                catch(Exception exception1)
                {
                	break;
                }
                count++;
            } while (true);
            itemCount = count;
        } else
        {
            itemCount = names.length <= 6 ? names.length : 6;
            for(int i = 0; i < itemCount; i++)
                itemNames[i] = new String(names[i]);

        }
    }




	public static void initFromFile(File file)
    {
        initLicense(file, null, null);
    }




	public static void initFromKey(String licenseKeyText)
    {
        initLicense(null, licenseKeyText, null);
    }



	public static void initFromKeyAndName(String licenseKeyText, String organizationName)
    {
        initLicense(null, licenseKeyText, organizationName);
    }

    // determines the license state from a given key or from the stored license
    private static void initLicense(File file, String licenseKeyText, String organizationName)
    {
        try
        {
            boolean storeFailed = false;
            String newLicenseKeyText = null;
            String newOrganizationName = null;
            dataDir = file;
            // storage is only used when a data directory is given
            storageEnabled = dataDir != null;
            // The host ID read here is what runActivationDialog compares key host IDs against.
            currentHostId = Codec.read(getHostFile());
            if (licenseKeyText!=null){
            	if (isValidKey(licenseKeyText)) {
            		newLicenseKeyText=licenseKeyText;
            		newOrganizationName=organizationName;
            	}
            	else {
            		// invalid key
            		storeFailed = true;
            	}
            }	
            else {
	            Vector versionInput = readStoredLicense();
	            // A missing, unreadable or checksum-failing stored license leads straight to
	            // viewer mode without prompting for a key.
	            if(versionInput == null)
	            	storeFailed = true;
	            else {
	                newLicenseKeyText = (String)versionInput.elementAt(0);
	                newOrganizationName = (String)versionInput.elementAt(1);
	                System.out.println(newLicenseKeyText);
	                // Only a stored license that passed the checksum but whose key does not parse,
	                // or whose name is blank, leads to a new activation prompt.
	                if(!isValidKey(newLicenseKeyText) || isBlank(newOrganizationName)) {
	                	String options[] = { UiStrings.OK_BUTTON };
	                    OptionDialog.showOptions(productTitle, "You have an invalid license.  You will be asked to enter a new activation key.",2,options);
	                    Vector vector = promptActivation();
	                    if(vector == null)
	                        storeFailed = true;
	                    else
	                    {                    	
	                        newLicenseKeyText = (String)vector.elementAt(0);
	                        newOrganizationName = (String)vector.elementAt(1);
	                    }
	                }
	            }
            }
            if(!storeFailed)
            {
                LicenseKey key = new LicenseKey(0);
                key.setKey(newLicenseKeyText);
                licenseStatus = key.getLicenseStatus();
                // Statuses 0 and 101 skip the seat check; any other status must pass
                // checkNetworkStatus or the license falls back to viewer mode.
                if(licenseStatus != 0 && licenseStatus != 101)
                    if(checkNetworkStatus(licenseStatus))
                        networkRegistered = true;
                    else
                        storeFailed = true;
            }
            organization = !storeFailed && newOrganizationName != null ? new String(newOrganizationName) : null;
            // After any failure the fallback key is installed, so licenseKey is never left holding
            // an invalid key.
            licenseKey.setKey(storeFailed ? fallbackKey : newLicenseKeyText);
            viewerMode = storeFailed;
            resolveLicenseState();
        }
        catch(Exception exception)
        {
        	String options[] = { UiStrings.OK_BUTTON};
        	// Any exception in the steps above, including read errors from readStoredLicense, ends
        	// here without calling resolveLicenseState, so the cached module statuses are not
        	// refreshed on this path.
        	OptionDialog.showOptions(productTitle, UiStrings.ACTIVATION_WRONG_MESSAGE,2,options);
        	exception.printStackTrace(System.out);
            Codec.write(7, getHostFile());
        }
    }




    /**
     * Acts only when module 0 reports failCode and trialLimit does not exceed
     * LicenseManager2.getLimit(). Trial status STATUS_FAILED and STATUS_EXIT end the process;
     * STATUS_ONE tries relicense and returns either way; any other status returns.
     */
    public static void showTrialFrame() { 
    	if (getModuleStatus(0)==failCode && (trialLimit<=LicenseManager2.getLimit())){ 
    		JFrame trialFrame=new JFrame("Trial Frame"); 
    		trialFrame.setIconImage(EPUI.loadImage(iconPath));
    		TrialDialog dialog=new TrialDialog(trialFrame,LicenseManager.trialName,LicenseManager.trialLimit,hostId,trialOrganization); 
    		EPUI.centerOnScreen(dialog);
    		dialog.setVisible(true);
    		switch (TrialDialog.trialStatus){
    			case UiStrings.STATUS_FAILED:
    				break;
    			case UiStrings.STATUS_ONE:
    				if (!relicense()){
    					TrialDialog.trialStatus=UiStrings.STATUS_EXIT;
    				}
    				return;
    			case UiStrings.STATUS_EXIT:
    				System.exit(1);
    				break;
    			default:
    				return;
    		}
    		System.exit(1);
    	}
    }





	public static void setTrialDialog(TrialDialog trialDialog) {
		LicenseManager.trialDialog = trialDialog;
	}




    public static TrialDialog trialDialog;
    public static String trialName;
    public static String trialOrganization;


    /**
     * Loops while module 0 reports okStatus, which getModuleStatus returns for every case where
     * the module is not usable. The options offered depend on storageEnabled and networkAllowed.
     */
    private static void resolveLicenseState() {
    	while(getModuleStatus(0) == okStatus) {
			// In non-interactive mode there is nobody to ask, so an unusable license always ends
			// the process.
			if(!interactive) {
                try
                {
                    if(cleanupHandler != null)
                        cleanupHandler.cleanup();
                }
                catch(Exception exception1) { }
	            System.exit(1);
			}
            String options[];
            String option1 = UiStrings.RELICENSE_BUTTON;
            String option2 = UiStrings.VIEWER_TITLE;
            String option3 = UiStrings.QUIT_BUTTON;

            if(storageEnabled && networkAllowed)
                options = (new String[] {
                    option1, option2, option3
                });
            else
            if(storageEnabled)
                options = (new String[] {
                    option1, option3
                });
            else
            if(networkAllowed)
                options = (new String[] {
                    option2, option3
                });
            else
                options = (new String[] {
                    option3
                });
            int optionIndex = OptionDialog.showOptions(productTitle, UiStrings.INVALID_LICENSE_MESSAGE,2,options);
            // A closed dialog returns an index outside the options and, like Quit, falls through
            // to cleanup and exit.
            if(optionIndex >= 0 && optionIndex < options.length) {
                if(options[optionIndex].equals(option1)) {
                    relicense();
                    // Loops again so the new key is checked by getModuleStatus(0) before the loop
                    // can end.
                    continue;
                }
                if(options[optionIndex].equals(option2))
                {
                    if(storageEnabled)
                        try
                        {
                            File existFile = new File(dataDir, licenseDirName);
                            File keyFile = new File(existFile, licenseFileName);
                            File checksumDir = new File(dataDir, checksumDirName);
                            File checksumFile = new File(checksumDir, checksumFileName);
                            // Files are deleted before their directories, since File.delete cannot
                            // remove a non-empty directory; failures are ignored.
                            keyFile.delete();
                            checksumFile.delete();
                            existFile.delete();
                            checksumDir.delete();
                        }
                        catch(Exception exception2) { }
                    organization = null;
                    licenseKey.setKey(fallbackKey);
                    viewerMode = true;
                    break;
                }
            }
            try
            {
                if(cleanupHandler != null)
                    cleanupHandler.cleanup();
            }
            catch(Exception exception) { }
            System.exit(1);
        }
        // Runs only after module 0 is usable or viewer mode was chosen; every other path exits the
        // process.
        moduleStatus0 = getModuleStatus(0);
        moduleStatus1 = getModuleStatus(1);
        moduleStatus2 = getModuleStatus(2);
        moduleStatus3 = getModuleStatus(3);
        moduleStatus4 = getModuleStatus(4);
        moduleStatus5 = getModuleStatus(5);
    }




	/**
	 * Returns lockCode for module types 1 and 2, failCode for type 3 when the network is allowed,
	 * and okStatus for everything else. That includes an index outside itemCount, a null key, a
	 * product ID that differs from hostId, an expired module, a changed lockCode sum, and any
	 * thrown error.
	 */
	public static int getModuleStatus(int i) {
		try {
            if(i < 0 || i >= itemCount)
                return okStatus;
            if(licenseKey == null)
                return okStatus;
            else
            {
                if(licenseKey != null && licenseKey.getProductId() != hostId)
                {
                    // As a side effect, a product ID mismatch turns off storage, so relicense and
                    // the re-license option stop being available.
                    storageEnabled = false;
                    return okStatus;
                }
                int j = licenseKey.getExpiryIndex(i);
                if(j >= 0 && isExpired(licenseKey.getExpiryDate(j)))
                    return okStatus;
                if(lockCode != okStatus+ failCode + checkOffset)
                    return okStatus;
                switch(licenseKey.getModuleType(i))
                {
                case 1:                  
                case 2:
                    return lockCode;

                case 3:
                    if(networkAllowed)
                        return failCode;
                    break;
                }
            }
        }
        catch(Throwable throwable) { }
        return okStatus;
    }




    /**
     * Shows the license dialog and, each time the user does not accept it, offers re-licensing. It
     * stops when the dialog is accepted or relicense fails, and returns whether any re-license
     * succeeded.
     */
    public static boolean relicenseIfNeeded() {
        if(!interactive)
            return false;
        boolean changed = false;
        while(!showLicenseDialog() && relicense()) 
            changed = true;
        return changed;
	}




	/**
	 * Works only when interactive and storage is enabled. The new key from the activation dialog,
	 * which has already been stored, replaces the current one. A network seat check runs only if
	 * none has passed yet in this process.
	 */
	public static boolean relicense() {
        if(!interactive || !storageEnabled)
            return false;
        try {
            Vector data = promptActivation();
            if(data == null)
                return false;

            licenseKey.setKey((String)data.elementAt(0));

            organization = (String)data.elementAt(1);
            licenseStatus = licenseKey.getLicenseStatus();
            viewerMode = false;
            if(licenseStatus != 0 && licenseStatus != 101 && !networkRegistered) {
                if(checkNetworkStatus(licenseStatus))
                    networkRegistered = true;
                else {
                    organization = null;
                    licenseKey.setKey(fallbackKey);
                    viewerMode = true;
                }
            }
            // May call relicense again through the Re-license option, so repeated attempts nest
            // calls.
            resolveLicenseState();
            return true;
        }
        catch(Exception exception) {}
        return false;
    }




    public static String getSentinelKey() { return sentinelKey; }




	public static String getOrganization() {
		return organization;
	}




	public static void setOrganization(String organization) {
		LicenseManager.organization = organization;
	}




	/**
	 * Sets dataDir as a side effect. A missing key file leaves licenseMode unchanged; a read error
	 * shows a message, writes 7 through Codec.write and sets activeMode.
	 */
	public static void loadViewerFlag(File file) {
		try {
            dataDir = file;
            File existFile = new File(dataDir, licenseDirName);
            File  keyFile=new File(existFile,licenseFileName);
            if (keyFile.exists()){
	            RandomAccessFile randomAccessFile = new RandomAccessFile(keyFile, "r");
	            String licenseKeyText = "";
	            while(true) {
	                char c = randomAccessFile.readChar();
	                if(c == 10)
	                    break;
	                licenseKeyText = licenseKeyText + c;
	            }
	            // TODO: Checksum validation is missing here
	            try{
	            	// A decode failure is ignored, so the raw text is then compared with
	            	// sentinelKey.
	            	licenseKeyText = LicenseKey.decodeKey(licenseKeyText);  
	            }
	            catch (Exception e) {
				}
	            randomAccessFile.close();
	            if(licenseKeyText.equals(sentinelKey))
	                licenseMode = activeMode;
	        }
        } catch (Exception e){
            JFrame frame=new JFrame("Unable to read your activation key");
            frame.setIconImage(EPUI.loadImage(iconPath));
        	JOptionPane.showMessageDialog(frame,"Unable to read your activation key.","ERROR",JOptionPane.ERROR_MESSAGE);
            Codec.write(7,getHostFile());
            licenseMode=activeMode;
        }
    }




	public static int getLastCode() {
		return lastCode;
	}




	public static void setLastCode(int lastCode) {
		LicenseManager.lastCode = lastCode;
	}




	/**
	 * Returns the trimmed first line, or null if the file cannot be read or is empty; errors are
	 * printed, not thrown.
	 */
	public static String readFirstLine(File file) {
		String text = null;
		BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            text = reader.readLine();
        }
        catch (FileNotFoundException e) {
        	e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        if(text != null)
            text = text.trim();
        return text;
    }




	public static void showViewerWarning(String items[]) {
		JFrame frame=new JFrame("Switching to Viewer Mode Warning");
        frame.setIconImage(EPUI.loadImage(iconPath));
		ViewerModeDialog dialog=new ViewerModeDialog(frame,items);
		dialog.pack();
		EPUI.centerOnScreen(dialog);
		dialog.setVisible(true);
	}




	public static boolean isViewerFlagSet() {
        return ResetTrialDialog.resetSucceeded;
    }


	
	/**
	 * Deletes the checksum file, its directory, the key file, its directory and finally dataDir,
	 * in that order, because each directory must be empty first. It stops at the first failure and
	 * returns true only if all five deletions succeed. dataDir must already be set, since getPath
	 * is called on it directly.
	 */
	public static boolean deleteLicenseFiles() {
		boolean done=false;
		String full_path=dataDir.getPath();
        File  checksumFile =new File(full_path+"/"+ checksumDirName+"/"+checksumFileName);
        done=checksumFile.delete();
        if (done) {
	        File  checksumDir =new File(full_path+"/"+ checksumDirName);
	        done=checksumDir.delete();
			if (done){
				File existFile =new File(full_path+"/"+ licenseDirName+"/"+licenseFileName);
		        done=existFile.delete();
				if (done) {          
					File existDir =new File(full_path+"/"+ licenseDirName);
		        	done=existDir.delete();
		        	if (done){
		        		done=dataDir.delete();        	
		        	}
				}
			}
        }
        return done;
	}
	

}
