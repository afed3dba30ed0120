package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Test;

/**
 * The application settings are written to the user's config.ini and read back at the next start.
 */
public class AppConfigTest
{
	@Test
	public void savedSettingsAreReadAtTheNextStart()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		int autoSave = AppConfig.getAutoSaveMins();
		int fontSize = AppConfig.getFontSize();
		try
		{
			// The values set after the save differ from the saved ones, so only the load can bring
			// the saved ones back.
			AppConfig.setFontSize(fontSize + 2);
			AppConfig.setAutoDayBreakEstTimeB(7);
			assertTrue(AppConfig.saveSettings(false));
			AppConfig.setFontSize(fontSize);
			AppConfig.setAutoDayBreakEstTimeB(8);

			AppConfig.loadSettings();
			assertEquals(fontSize + 2, AppConfig.getFontSize());
			assertEquals(7, AppConfig.getAutoDayBreakEstTimeB());
			// A setting the test never touched comes back unchanged.
			assertEquals(autoSave, AppConfig.getAutoSaveMins());
		}
		finally
		{
			// Writes the starting font size back, and 8 for the day break time, even when an
			// assertion fails.
			AppConfig.setFontSize(fontSize);
			AppConfig.setAutoDayBreakEstTimeB(8);
			AppConfig.saveSettings(false);
		}
	}
}
