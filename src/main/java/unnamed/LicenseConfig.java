/*
 * Holds the licensing server's settings in a single lazily created Properties object read from
 * epproductreg.properties. The file lives under the resin.home system property when that is set,
 * and at a fixed default path otherwise. reloadProperties and saveProperties read and write
 * whatever path is current. getSupportEmail and getProductUrl fall back to built-in defaults and
 * write those defaults back to the file when the stored value is blank. The static strings are
 * property key names and fixed limits.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class LicenseConfig
{
	public static String pasDbNameKey = "epldbname";
	public static String pasUserKey = "PAS_user";
	public static String pasPasswordKey = "PAS_password";
	public static String pasDbUrlKey = "PAS_dburl";
	public static String pasDriverKey = "PAS_driver";
	public static String pasTotalKey = "PAS_total";
	public static String pasMinKey = "PAS_min";
	public static String epwsDbNameKey = "epwsdbname";
	public static String webstoreUserKey = "WEBSTORE_user";
	public static String webstorePasswordKey = "WEBSTORE_password";
	public static String webstoreDbUrlKey = "WEBSTORE_dburl";
	public static String webstoreDriverKey = "WEBSTORE_driver";
	public static String webstoreTotalKey = "WEBSTORE_total";
	public static String webstoreMinKey = "WEBSTORE_min";
	public static String epbUidKey = "epbuid";
	public static String epbPassKey = "epbpass";
	public static String debugKey = "debug";
	public static String smtpHostKey = "mail.smtp.host";
	public static final String supportEmailKey = "csupportemail";	//Use default if blank.
	public static final String supportEmailAddress = "support@vendor.example";	//Default
	public static final String productWebsite = "http://www.vendor.example";	//Default
	public static final String productUrlKey = "eplurl";	//Use default if blank.
	public static final String usernameMaxCharsKey = "USERNAME_MAX_CHAR";
	public static final String passMinCharsKey = "PASS_MIN_CHAR";
	public static final String passMaxCharsKey = "PASS_MAX_CHAR";


	/**
	 * Created on the first getInstance call; the synchronized accessors keep it to one shared
	 * instance.
	 */
	private static LicenseConfig instance = null;
	private Properties properties = null;
	/**
	 * Used only when resin.home is unset or blank.
	 */
	private String configPath = "/resin-2.1.8/epproductreg.properties";
	
	public static final String prodEditionsKey = "PROD_EDITIONS";
	public static final String editionIdsKey = "EDITION_IDS";
	public static final String corporateIdKey = "CORPORATE_ID";
	public static final String demoIdKey = "DEMO_ID";
	public static final String epbProdIdKey = "EPB_PROD_ID";
	public static final String epbMacUpdatesPathKey = "EPB_MAC_UPDATES_PATH";
	public static final String epbPcUpdatesPathKey = "EPB_PC_UPDATES_PATH";
	public static final String epsProdIdKey = "EPS_PROD_ID";
	public static final String epsMacUpdatesPathKey = "EPS_MAC_UPDATES_PATH";
	public static final String epsPcUpdatesPathKey = "EPS_PC_UPDATES_PATH";
	
	/**
	 * Parallel comma-separated lists: the nth name pairs with the nth id, so "Select an Edition"
	 * maps to -1 and "Professional" maps to 4.
	 */
	public static final String editionChoices = "Select an Edition,Professional,Corporate,Academic";
	public static final String editionChoiceIds = "-1,4,3,2";
	public static final int maxActivationTries = 3;
	public static final int defaultEditionId = 1;
	public static final int maxPassLength = 50;
	public static final int serialLength = 7;
	public static final int maxUsersCount = 20;
	public static final int minLicenseCount = 1;
	public static final int maxLicenseCount = 2;
	
	private LicenseConfig()
	{
		String endsInPath = "";

		// For example, a resin.home of "/srv/resin" yields "/srv/resin/epproductreg.properties",
		// and "/srv/resin/" yields the same path without a doubled slash.
		String inSystemProps = System.getProperties().getProperty("resin.home");
		if(!FileUtils.isBlank(inSystemProps))
		{
			endsInPath = inSystemProps;
		
			if(endsInPath.endsWith("/"))
			{
				this.configPath = endsInPath + "epproductreg.properties";
			}
			else
				this.configPath = endsInPath + "/epproductreg.properties";
		}

		this.properties = new Properties();

		try
		{
			// A missing or unreadable file is only printed. The instance then starts with empty
			// properties, and getProperty2 returns null for every key.
			properties.load(new FileInputStream(configPath));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public static synchronized LicenseConfig getInstance()
	{
		if(instance == null)
			instance = new LicenseConfig();

		return instance;
	}

	/**
	 * Changes the path of the shared instance for all callers but does not reload it. Call
	 * reloadProperties to read the new file; saveProperties will also write there.
	 */
	public static synchronized LicenseConfig forConfigPath(String path)
	{
		LicenseConfig instance = getInstance();
		instance.setConfigPath(path);

		return instance;
	}

	private final void setConfigPath(String configPath)
	{
		this.configPath = configPath;
	}

	/**
	 * Properties.load adds to the existing entries, so keys absent from the reloaded file keep
	 * their earlier values.
	 */
	public void reloadProperties()
	{
		try
		{
			properties.load(new FileInputStream(this.configPath));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes every current entry with a header comment, replacing the file at configPath; failures
	 * are only printed.
	 */
	public void saveProperties()
	{
		try
		{
			properties.store(new FileOutputStream(this.configPath),
					"EPLicenser Properties File");
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getProperty2(String key)
	{
		return this.properties.getProperty(key);
	}

	public void setProperty(String key, String value)
	{
		this.properties.setProperty(key, value);
	}

	/**
	 * A blank or missing value has a side effect: the default address is stored and the whole file
	 * is rewritten before the default is returned.
	 */
	public static String getSupportEmail()
	{
		String retStr = "";
		LicenseConfig conf = getInstance();
		retStr = conf.getProperty2(supportEmailKey);
		if(FileUtils.isBlank(retStr))
		{
			conf.setProperty(supportEmailKey, supportEmailAddress);
			conf.saveProperties();
			retStr = supportEmailAddress; 
		}

		return retStr;
	}
	
	/**
	 * Same pattern as getSupportEmail, using the default product website.
	 */
	public static String getProductUrl()
	{
		String retStr = "";
		LicenseConfig conf = getInstance();
		retStr = conf.getProperty2(productUrlKey);
		if(FileUtils.isBlank(retStr))
		{
			conf.setProperty(productUrlKey, LicenseConfig.productWebsite);
			conf.saveProperties();
			retStr = LicenseConfig.productWebsite; 
		}

		return retStr;
	}

	public String getConfigPath()
	{
		return this.configPath;
	}
}
