/*
 * Activates and deactivates a product license by calling a licensing servlet over HTTP GET and
 * turning its numeric reply into a user message. Each instance reads the product serial (cdKey)
 * from a file at construction and builds the servlet URL from UiStrings. activate and deactivate
 * first check the last status held by LicenseManager. requestActivation or requestDeactivation
 * then send the serial plus a host id or deactivation key, and on code 100 they update
 * LicenseManager and the deactivation key file. The class also opens activation and registration
 * pages in a browser and supplies the demo-license help text.
 */
package unnamed;

import com.bradania.eplicenser.client.BrowserLauncher;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

public class LicenseActivator2
{
	/**
	 * Default endpoint; every constructor ends by calling resolveServerUrl, which replaces it.
	 */
	private String serverUrl = "http://localhost:8080/PAS1.5/servlet/SimpleLicensing";
	/**
	 * Null when no serial file could be read. The request and browser methods call trim() on it
	 * and would then throw NullPointerException.
	 */
	private String cdKey;
	private String productName = null;
	private int productId = 0;

	public LicenseActivator2(String productName, int productId)
	{
		this.cdKey = loadCdKey();
		this.productName = productName;
		this.productId = productId;
		// Runs after the fields are set, so serverUrl is built from UiStrings regardless of any
		// earlier value.
		resolveServerUrl();
	}

	public LicenseActivator2(String productName, int productId, String serverUrl)
	{
		this.cdKey = loadCdKey();
		this.productName = productName;
		this.productId = productId;
		this.serverUrl = serverUrl;
		resolveServerUrl();
	}
	
	/**
	 * Joins the trimmed website URL and servlet path with exactly one slash. A base ending in "/"
	 * gets the path appended directly; any other base gets "/" inserted first.
	 */
	private final void resolveServerUrl()
	{
		this.serverUrl = UiStrings.WEBSITE_URL.trim();
		if(this.serverUrl.endsWith("/"))
			this.serverUrl += UiStrings.LICENSE_SERVLET_PATH.trim();
		else
			this.serverUrl += "/" + UiStrings.LICENSE_SERVLET_PATH.trim();
	}

	/**
	 * mode must be non-null. "Trial" always contacts the server. Any other mode contacts it only
	 * while LicenseManager's last code is failCode or okStatus; otherwise it answers that the
	 * system is already activated without sending a request.
	 */
	public String activate(String mode)
	{
		String activationMessage = null;

		if(mode.equals("Trial"))
		{
			activationMessage = requestActivation();
		}
		else
		{
			if((LicenseManager.getLastCode() == LicenseManager.failCode)
					|| (LicenseManager.getLastCode() == LicenseManager.okStatus))
			{
				activationMessage = requestActivation();
			}
			else
			{
				activationMessage = "This system has already been activated.  Thank you for using our Product.";
			}
		}

		return activationMessage;
	}

	/**
	 * Sends cdkey, hostid and the URL-encoded os.name as query parameters; cdkey and hostid are
	 * trimmed but not encoded. Returns the message for the caller to show, or null when code 100
	 * arrives but storeLicense reports failure.
	 */
	private final String requestActivation()
	{
		String activationMessage = null;
		// The host id comes from the LicenseManager host file through Codec and is reused in the
		// error messages below.
		String hostId = Codec.encode(Codec.read(LicenseManager
				.getHostFile()));

		BufferedReader reader = null;
		HttpURLConnection con = null;

		try
		{
			String _url = this.serverUrl + "?cdkey=" + this.cdKey.trim() + "&hostid="
					+ hostId.trim() + "&platformdtls=" + URLEncoder.encode(System.getProperty("os.name").trim(), StandardCharsets.UTF_8);

			URL u = new URL(_url);

			System.out.println(u.toString());

			con = (HttpURLConnection)( u.openConnection());
			// set request method
			con.setRequestMethod("GET");
			// send request
			con.connect();

			// The reply is decoded with the platform default charset, since no charset is given.
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			
			// Only the first line of the reply is used. An empty body makes readLine return null,
			// and the resulting NullPointerException is not caught here.
			String returnValue = reader.readLine().trim();

			// The status is the first three characters; for example, "100\tOrg\tK1" parses to 100.
			// A reply shorter than three characters, or one with a non-numeric prefix, throws an
			// unchecked exception out of this method.
			int iRet = Integer.parseInt( returnValue.substring(0, 3) );
			switch (iRet)
			{
			case 100:
				// For the reply "100\tOrg\tK1", the name is the text between the first and last
				// tab ("Org") and the key is everything after the last tab ("K1").
				String name = returnValue.substring(returnValue.indexOf('\t')+1, returnValue.lastIndexOf('\t'));
				String key = returnValue.substring(returnValue.lastIndexOf('\t') + 1);
				LicenseManager.setOrganization(name);
				LicenseManager.setHostId(this.productId);
				boolean newlicenseStored = LicenseManager.storeLicense(key, name);
				if(newlicenseStored)
				{
					// After a successful store, the cached item names are cleared and
					// LicenseManager is reloaded from its data directory. This ensures the module
					// status check below reads the new license.
					LicenseManager.setItemNames(null);
					LicenseManager.initFromFile(LicenseManager.getDataDir());
					// Success requires module 0 to report lockCode after the reload. The last code
					// then becomes lockCode, which is the state deactivate() checks for, and any
					// saved deactivation key file is deleted.
					if (LicenseManager.getModuleStatus(0) == LicenseManager.lockCode)
					{
						System.out.println("License version");

						LicenseManager.setLastCode(LicenseManager.lockCode);
						DeactivationDialog2.deleteKeyFile(LicenseHandler.deactivationPath);

						activationMessage = "This system is now activated.  Thank you for using our Product.";
					}
					else
					{
						activationMessage = "Bad Key.  Activation is not successful.";
					}
				}
				break;

			case -2:
				activationMessage = "Invalid Host ID = '" + hostId + "'. Activation is unsucessful.";
				break;
			
			case 101:
				activationMessage = "No available activation. Please purchase more activations.";
				break;

			case 104:
				activationMessage = "Please register first before activating this product.";
				break;
			
			case 105:
				DebugLog.debugOptional("Unable to activate product '"+this.cdKey+"', hostid='"+hostId+"', platformdtls='"+URLEncoder.encode(System.getProperty("os.name").trim(), StandardCharsets.UTF_8)+"':\n"+iRet+" Server Error", true, true);
				activationMessage = iRet + " Server Error. Activation failure.";
				break;
				
			// Any code not listed above, such as 102, is logged and reported together with support
			// contact details.
			default:
				DebugLog.debugOptional(iRet + " Server Error. Unable to activate product '"+this.cdKey+"', hostid='"+hostId+"', platformdtls='"+URLEncoder.encode(System.getProperty("os.name").trim(), StandardCharsets.UTF_8)+"':\n"+iRet+" Server Error", true, true);
				activationMessage = iRet + " Server Error. " + "\n" + "Please notify EP Customer Support about this Activation Error:" + "\n" + "EP Customer Support" + "\n" + "Monday through Friday" + "\n" + "6 a.m. - 6 p.m. PST" + "\n" + "800-555-0100 Domestic" + "\n" + "818-555-0101 International";
				break;
			}

		}
		catch(IOException e)
		{
			e.printStackTrace(System.out);
			// A network or HTTP failure (IOException) produces a message naming the website URL.
			activationMessage = "Unable to connect to "+UiStrings.WEBSITE_URL;
		}
		finally
		{
			// Cleanup runs only if the reader was created. A failure while closing replaces the
			// result with "IO Exception", even after a successful activation.
			if(reader != null)
				try
				{
					reader.close();
					con.disconnect();
				}
				catch(IOException e)
				{
					e.printStackTrace(System.out);
					activationMessage = "IO Exception";
				}
		}

		return activationMessage;
	}

	/**
	 * Acts only for mode "NotTrial"; any other mode returns null. When the last code is lockCode,
	 * the user must confirm in a dialog, and cancelling also returns null. failCode and other
	 * codes return fixed messages without sending a request.
	 */
	public String deactivate(Component parent, String mode)
	{
		String deactivationMessage = null;

		if(mode.equals("NotTrial"))
		{
			if(LicenseManager.getLastCode() == LicenseManager.lockCode)
			{
				int n = JOptionPane.showConfirmDialog(parent,
						"Are you sure you want to deactivate?", "EP License",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);

				if(n == JOptionPane.OK_OPTION)
				{
					deactivationMessage = requestDeactivation();
				}
			}
			else if(LicenseManager.getLastCode() == LicenseManager.failCode)
			{
				deactivationMessage = "You cannot deactivate if system is in demo mode.";
			}
			else
			{
				deactivationMessage = "This system is currently deactivated.";
			}
		}

		return deactivationMessage;
	}

	private final String requestDeactivation()
	{
		String deactivationMessage = null;
		InputStream uc = null;
		
		// Built once before the request, so the same key is sent, stored on success and quoted in
		// error messages.
		String decativationKey = DeactivationDialog2.buildDeactivationKey();

		try
		{
			String _url = this.serverUrl + "?cdkey=" + this.cdKey.trim() + "&deactivationkey="
					+ decativationKey.trim() + "&prodName="+URLEncoder.encode(this.productName, StandardCharsets.UTF_8);

			URL u = new URL(_url);
			System.out.println("***" + u.toString());

			// Uses the default GET method of URLConnection. No connection object is kept, so only
			// the stream is closed in finally.
			uc = u.openConnection().getInputStream();

			int i;
			StringBuffer b = new StringBuffer();

			// Reads the whole body one byte at a time and maps each byte straight to a char, which
			// fits the plain status number expected here.
			while((i = uc.read()) != -1)
			{
				b.append((char)i);
			}

			// The entire trimmed body must be an integer; for example, " 100\n" gives 100. Any
			// extra text throws a NumberFormatException, which is not caught.
			switch (Integer.parseInt(b.toString().trim()))
			{
			case 100:
				// On success, the deactivation key is kept in LicenseManager, written to the
				// deactivation file, and the last code is set to okStatus. This lets later
				// non-trial activate() calls contact the server again.
				LicenseManager.setKeyText(decativationKey);
				DeactivationDialog2.saveDeactivationKey(LicenseHandler.deactivationPath, LicenseManager.getKeyText());
				System.out.println("Deactivated - Viewer Mode Only");
				LicenseManager.setLastCode(LicenseManager.okStatus);
				deactivationMessage = "This system is now deactivated.  It will now function as a viewer.";
				break;

			case 106:
				DebugLog.debugOptional("Unable to deactivate product '"+this.cdKey+"', deactivationkey='"+decativationKey+"', prodName='"+URLEncoder.encode(this.productName, StandardCharsets.UTF_8)+"':\n"+106+" Server Error", true, true);
				deactivationMessage = "iRet = " + 106 + ", Deactivation is not successful.";
				break;
			case 105:
				DebugLog.debugOptional("Unable to deactivate product '"+this.cdKey+"', deactivationkey='"+decativationKey+"', prodName='"+URLEncoder.encode(this.productName, StandardCharsets.UTF_8)+"':\n"+105+" Server Error", true, true);
				deactivationMessage = "iRet = " + 106 + ", Server Error. Deactivation failure.";
				break;
			case 104:
				deactivationMessage = "Please register first before deactivating this product.";
				break;

			case -3:
				deactivationMessage = "Invalid Deactivation Key : '" + decativationKey
						+ "'. Deactivation is unsucessful.";
				break;

			case -4:
				deactivationMessage = "Server did not receive Product Serial Number or Deactivation Key.";
				break;

			default:
				int iRet = Integer.parseInt(b.toString().trim());
				DebugLog.debugOptional("Unable to deactivate product '"+this.cdKey+"', deactivationkey='"+decativationKey+"', prodName='"+URLEncoder.encode(this.productName, StandardCharsets.UTF_8)+"':\n"+iRet+" Server Error", true, true);
				deactivationMessage = iRet + " Server Error. " + "\n"
						+ "Please notify EP Customer Support about this Deactivation Error:" + "\n"
						+ "EP Customer Support" + "\n" + "Monday through Friday" + "\n"
						+ "6 a.m. - 6 p.m. PST" + "\n" + "800-555-0100 Domestic" + "\n"
						+ "818-555-0101 International";

				break;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace(System.out);
			deactivationMessage = "Unable to connect to "+UiStrings.WEBSITE_URL;
		}
		finally
		{
			if(uc != null)
				try
				{
					uc.close();
				}
				catch(IOException e)
				{
					e.printStackTrace(System.out);
					deactivationMessage = "IO Exception";
				}
		}
		return deactivationMessage;
	}

	/**
	 * Opens the activation page with the same cdkey and host id that requestActivation sends,
	 * appended without URL encoding.
	 */
	public void openActivationPage(String activationUrl) throws IOException
	{
		String hostId = Codec.encode(Codec.read(LicenseManager
				.getHostFile()));

		BrowserLauncher.openURL(activationUrl + "?cdkey=" + this.cdKey.trim() + "&hostid="
				+ hostId.trim());
	}

	/**
	 * Only the serial is passed to the registration page.
	 */
	public void openRegistrationPage(String purchaseUrl) throws IOException
	{
		BrowserLauncher.openURL(purchaseUrl + "?cdkey=" + this.cdKey.trim());
	}

	public String getDemoLicenseText()
	{
		return "This product is installed with a demo license. While in Demo Mode, the application will"
				+ "\n"
				+ "be fully functional for a predetermined number of usages. The application will then"
				+ "\n"
				+ "switch to Viewer Mode. In Viewer Mode, certain functionality will be disabled (Please"
				+ "\n"
				+ "see user documentation for specifics)."
				+ "\n"
				+ "\n"

				+ "EP License enables you to do the following:"
				+ "\n"
				+ "\n"
				+ "A)"
				+ "\t "
				+ "Activate your software. If you have already purchased and registered the software,"
				+ "\n"
				+ "    click \u201CActivate\u201D to complete the activation process."
				+ "\n"
				+ "B)"
				+ "\t "
				+ "Deactivate your software. If you would like to remove your license so that you can"
				+ "\n"
				+ "    use it on another computer, click \u201CDeactivate\u201D to return the license and make it"
				+ "\n"
				+ "    available."
				+ "\n"
				+ "C)"
				+ "\t "
				+ "Register your software. Once purchased, the software needs to be registered before"
				+ "\n"
				+ "    it can be activated. Click on the URL next to \u201CClick to Register.\u201D"
				+ "\n"
				+ "D)"
				+ "\t "
				+ "Purchase your software. If you would like to purchase the software you have down-"
				+ "\n"
				+ "    loaded, you can do so by clicking on the link next to \u201CClick to Purchase.\u201D"
				+ "\n" + "\n" + "If you need assistance, please contact EP Customer Support at:"
				+ "\n" + "\n" + "support@vendor.example" + "\n" + "818.555.0101";
	}

	/**
	 * Reads the first line of the system serial file, falling back to the library serial file only
	 * when the system file does not exist. Returns null on any IOException, and also when the file
	 * is empty.
	 */
	private final String loadCdKey()
	{
		String key = "";
		try
		{
			File serialFile = new File(LicenseHandler.systemSerialPath);
			
			if(!serialFile.exists())
				serialFile = new File(LicenseHandler.libSerialPath);
			BufferedReader reader = new BufferedReader(new FileReader(
					serialFile));
			key = reader.readLine();
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
			key = null;
		}
		return key;
	}
}
