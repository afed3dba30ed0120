package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * Help Manager Class.
 * Sharing same copy of helpbroker across whole system. This is a singleton class.
 * 
 */

public class HelpManager 
{
	//
	// static variables
	//
	private static HelpManager instance = null;
	
	//
	// Instance variables
	//
	private ActionListener helpAction = null;
	private HelpSet helpSet = null;
	private HelpBroker helpBroker = null;
	private String helpBrokerName = "AppMain";
	private String helpFolderName = "HelpFiles";
	private String helpJarName = "MMShelp.jar";
	/**
	 * Looked up once per instance, so a later change to translated resources needs
	 * setHelpSetFileName.
	 */
	private String helpSetFileName = MessageResources.translate("HELPSET_FILE_NAME");
	private String errorTitle = "Error Message";
	
	
	//
	// Constructor
	//
	public HelpManager()
	{			
	}
	
	//
	// Static Methods
	//
	
	/**
	 * Get static instance.
	 * @return single instance of HelpManager.
	 */
	public static HelpManager getInstance()
	{
		// Lazy creation without synchronization; calls are expected on a single thread, such as
		// the Swing event thread.
		if (instance != null) return instance;
		instance = new HelpManager();
		return instance;
	}
	
	//
	// Private methods
	//

	private final boolean fileExists(String fileName)
	{
		boolean ret_val = false;
		File file = new File(fileName);
		if (file != null) ret_val = file.exists();		
		return ret_val;
	}			
	
	private final String buildHelpSetUrl()
	{
		String url = "";
		try 
		{
			// Builds a Windows-style path and then turns backslashes into forward slashes, e.g. a
			// working dir of C:\app gives jar:file:C:/app/HelpFiles/MMShelp.jar!/ followed by the
			// help set name.
			String file_name = FileUtils.joinPath(AppConfig.getWorkingDir() + "\\" + helpFolderName, helpJarName);						
			url = "jar:file:" + file_name + "!/" + helpSetFileName;
			url = url.replace('\\', '/');
		}
		catch(Exception e)
		{
			TraceLog.trace("Error in getting Helpfile URL!");
		}
		return url;
	}

	private final void positionHelpBroker(SchedulerApp mainApp)
	{
		//
		// Get window location
		//
		Point appLocation = SchedulerApp.getScreenLocation();		
		
		//
		// Set window location
		//
		helpBroker.setLocation(appLocation);			
	}
	
	private final boolean initHelp(SchedulerApp mainApp)
	{
		ClassLoader loader = null;
		String url = buildHelpSetUrl();		
		try
		{			
			// A null loader makes findHelpSet search with its default lookup; if that fails the
			// raw jar URL is used directly.
			URL hsURL = HelpSet.findHelpSet(loader, url);
			if (hsURL == null) hsURL = new URL(url);
										
			helpSet = new HelpSet(loader, hsURL);
			helpBroker = helpSet.createHelpBroker(helpBrokerName);
			helpAction = new CSH.DisplayHelpFromSource(helpBroker);				
			positionHelpBroker(mainApp);			
			return true;
		}
		catch(Exception e)
		{
			LogHelper.error("Error in loading help file : \"" + url + "\"", errorTitle);
			TraceLog.trace("Error loading help file : " + e.getMessage());
		}
		return false;
	}	

	
	private final void showHelp(SchedulerApp mainApp)
	{
		try
		{
			// A source-based help display event with id 0 and an empty command.
			ActionEvent e = new ActionEvent(mainApp, 0, "");
			helpAction.actionPerformed(e);
		}
		catch(Exception e)
		{
			TraceLog.trace(e.getMessage());	
		}
	}
	
	private final boolean checkHelpFile()
	{
		String file_name = FileUtils.joinPath(AppConfig.getWorkingDir() + "\\" + helpFolderName, helpJarName);
		file_name = file_name.replace('\\', '/');
		if (!fileExists(file_name))
		{
			LogHelper.error("Help file does not exist!\n\nFile name: " + file_name, errorTitle);
			return false;
		}
		return true;
	}
	
	//
	// Public methods
	//

	/**
	 * Checks if help is initialized.
	 * @return true if it is initialized, else false.
	 */
	private final boolean isInitialized()
	{
		return ((helpBroker != null) && (helpAction != null) && (helpSet != null));
	}
	
	/**
	 * Sets help jar file name.
	 * @param name help jar file name with extension.
	 */
	public void setHelpJarName(String name)
	{
		helpJarName = name;
	}

	/*
	* Returns help jar file name.
	* @return Name of help jar name.
	*/
	public String getHelpJarName()
	{
		return helpJarName;
	}
	
	/**
	 * Sets help set file name.
	 * @param name help set file name with extension.
	 */
	public void setHelpSetFileName(String name)
	{
		helpSetFileName = name;
	}

	/*
	* Returns help set file name.
	* @return Name of help set file.
	*/
	public String getHelpSetFileName()
	{
		return helpSetFileName;
	}
	
	/**
	 * Initialize the help. Checks for validity of helpset file.
	 * @param mainApp Application Handle for getting mainframe reference and MDI support.
	 */
	public void displayHelp(SchedulerApp mainApp)
	{				
		try
		{	
			// Once all three help objects exist, later calls skip the file check and reuse the
			// same broker.
			if (isInitialized()) 
			{
				showHelp(mainApp);
				return;
			}
			// A missing help jar is reported and nothing is initialized, so the check repeats on
			// every request.
			if (!checkHelpFile()) return;
			
			if (initHelp(mainApp))	
				showHelp(mainApp);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in displaying help!");
		}		
	}
}
