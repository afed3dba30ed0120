package com.bradania.apps.Core;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import unnamed.FileUtils;

public class CoreResource
{

/**
 * The default {@link ResourceBundle} to use when translating error codes.
 * Currently this bundle is resources.errors
 */
public static final String defaultBundleName = "resources.errors";

//The name of the ResourceBundle to use when translating error codes.
//The instance variable is initialized with the default bundle name. However, it may be overwritten
//by using one of the set Locale methods.
private String bundleName               = defaultBundleName;

//The ResourceBundle to use when translating error codes.
//It is loaded by one of the set Locale methods.
private ResourceBundle resourceBundle   = null;



//Name of this class.
private static final String className = "CoreResource";


/**
 * Creates a new CoreResource
 */
public CoreResource(String language, String country, String bundle)
{
	super();
	// Loading failures are caught inside setLocaleAndBundleName, so construction never fails on a
	// missing bundle. If even the default bundle cannot be opened, resourceBundle stays null and
	// translate returns tokens unchanged.
	this.setLocaleAndBundleName (language, country, bundle);
} //CoreResource


/**
 * Will translate the error code into a human readable form based on the current Locale
 * @param     token The code to translate
 * @return A human-readable error code if the error code is found within the
 *         Locale Resource Bundle.
 */
public String translate(String token)
{
	return (this.translate(token, null));
} // translate



/**
 * Will translate the error code into a human readable form based on the current Locale
 * formatting the message with the objects supplied.
 * @param     token The code to translate
 * @param     msgFmtObjs Object[] used to interpolate values into a formatted message using
 *            java.text.MessageFormat.
 * @return A human-readable error code if the error code is found within the
 *         Locale Resource Bundle.<br>
 *         The code itself if it is not found or if no bundle is loaded.<br>
 *         The bundle's ERROR message, or a built-in message if that is not found,
 *         when the result would otherwise be empty.
 */
public String translate(String token, Object[] msgFmtObjs)
{

	String message;
	
	message		= token;
	// The bundle is null only when both the requested and the US English default bundles failed to
	// load.
	if (null == this.resourceBundle)
	{
		// Do nothing, so return the token -- and JUST the token!  Nothing else.
	}
	else  // resourceBundle exists, so attempting to translate the token
	{
		String msg = token;
		
		try
		{
			message = this.resourceBundle.getString(token);
		} //try
		catch (MissingResourceException e)
		{
			// An unknown token falls back to itself and still goes through MessageFormat below, so
			// any quotes or braces in the token are read as pattern syntax.
			message = token;
		} // catch
				
		if (null != msgFmtObjs)
		{
			// Arguments fill {0}, {1} and so on. For example, "File {0} not found" with {"a.txt"}
			// gives "File a.txt not found".
			message = MessageFormat.format(message, msgFmtObjs);
		} // if 
		else
		{
			message = message;
		} // else
	} // else -- resourceBundle exists, so attempting to translate the token

	// Whitespace-only results count as empty, so a bundle entry of "  " is replaced by the ERROR
	// entry or the built-in text.
	if (null == message || 0 == message.trim().length())
	{
		try
		{
			message = resourceBundle.getString("ERROR");
		} // try
		catch (MissingResourceException missingRes)
		{
			message = "An unknown error has occurred.\n Please contact technical support if the error persists.";
		} // catch
	} //if

	return (message);

} // translate


/**
 * Returns the name of the resource bundle in use.
 * @return The name of the ResourceBundle used when translating
 */
public String getBundleName()
{

	return this.bundleName;

} // getBundleName



/**
 * Allow the resource bundle being used to be changed from resources.errors. 
 * The default locale is used when opening the new bundle
 * @param newBundle The name of the new ResourceBundle to use when translating
 * error messages.
 */
public void setBundleName(String newBundle) throws MissingResourceException
{

	this.setLocaleAndBundleName (null, newBundle);

} // setBundleName



/**
 * Sets the current locale to the default locale, reloading the current bundle.
 */
public void setLocale() throws MissingResourceException
{
	this.setLocaleAndBundleName (null, this.bundleName);
} // setLocale



/**
 * Sets the current locale to determine which language and country
 * file from which to retrieve the error message.
 */
public void setLocale(String language, String country) throws MissingResourceException
{
	this.setLocaleAndBundleName (FileUtils.createLocale(language, country), this.bundleName);
} // setLocale



/**
 * Sets the current locale to determine which language and country
 * file from which to retrieve the error message, and the bundle to use.
 */
public void setLocaleAndBundleName(String language,
                                   String country,
                                   String bundle) throws MissingResourceException
{

	this.setLocaleAndBundleName (FileUtils.createLocale(language, country), bundle);

} // setLocaleAndBundleName



/**
 * Sets the current bundleName and the locale to use within that bundle.
 * Falls back to the default bundle in US English if the bundle cannot be opened.
 * @param locale The Locale for which the ResourceBundle 
 *               is to be opened.
 * @param bundleName The name of the bundle to open
 */
public void setLocaleAndBundleName(Locale locale, String bundleName)
throws MissingResourceException
{
	try
	{
		if (null == bundleName)
		   bundleName = defaultBundleName;

		// The name is stored before the load so the catch below can overwrite it with the default
		// when the load fails.
		this.bundleName = bundleName;
		// Locale is never null past this point, so the display-language calls in the catch are
		// safe to make.
		if (null == locale)
		   locale = Locale.getDefault();
		// getBundle first tries the candidate locales and the default locale, and throws only when
		// none of them yields the bundle.
		this.resourceBundle = ResourceBundle.getBundle (bundleName, locale);
	} // try
	catch (Throwable e)
	{
		System.out.println("\nUnable to locate " + bundleName + " Locale:" +locale.getDisplayLanguage());
		System.out.println("Using US English. (" + defaultBundleName + " Locale:" + Locale.US.getDisplayLanguage() +")");
		locale      = Locale.US;
		this.bundleName = defaultBundleName;
		try
		{
			// If this load also fails, resourceBundle keeps whatever it held before this call,
			// even though bundleName now names the default bundle.
			this.resourceBundle = ResourceBundle.getBundle( defaultBundleName, Locale.US);
		} // try
		catch (Throwable f)
		{
			System.out.println("\nCan't find United States English!!! Bundle:" + defaultBundleName
								+ " Locale:" + Locale.US.getDisplayLanguage());
		} // catch
	} // catch

} // setLocaleAndBundleName



} // CoreResource
