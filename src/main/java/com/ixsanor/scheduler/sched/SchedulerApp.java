package com.ixsanor.scheduler.sched;

import com.bradania.licensing.LicensePropertyManager;
import com.bradania.licensing.LicensingConfigurationFactory;
import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.bradania.licensing.event.EPLicenseStateChangeListener;
import com.bradania.scheduler.ui.MacintoshDesktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import unnamed.Activatable;
import unnamed.AppBootstrap;
import unnamed.ActionCodes;
import unnamed.ActionKeyBinding;
import unnamed.CaretMoveAction;
import unnamed.ChangeNotifier;
import unnamed.ComponentProvider;
import unnamed.DayBreakLimits;
import unnamed.AppDesktop;
import unnamed.DocumentWindow;
import unnamed.EditActions;
import unnamed.FileNames;
import unnamed.FileUtils;
import unnamed.FindSelectFrame;
import unnamed.FrameProxy;
import unnamed.IconManager;
import unnamed.IconManagerHolder;
import unnamed.LicenseException;
import unnamed.LogHelper;
import unnamed.LookAndFeelDefaults;
import unnamed.MainMenuActions;
import unnamed.MainMenuBuilder;
import unnamed.MessageDialogs;
import unnamed.MessageResources;
import unnamed.ModificationState;
import unnamed.PlatformUtils;
import unnamed.ReleaseInfo;
import unnamed.Refreshable;
import unnamed.RecentSchedules;
import unnamed.ScheduleDocument;
import unnamed.ScheduleFileHelper;
import unnamed.ScheduleToolBar;
import unnamed.SingleSelectionHolder;
import unnamed.StartScreen;
import unnamed.StatusBar;
import unnamed.MdiDesktop;
import unnamed.SwingUtils;
import unnamed.TraceLog;
import unnamed.TransitionListener;
import unnamed.UserPreferences;
import unnamed.VersionInfo;
import unnamed.WindowManager;
import unnamed.WindowProperties;
import unnamed.WindowPropertyHelper;
import unnamed.ToolbarPanel;
import unnamed.WindowRegistry;
import unnamed.AppConfig;
import unnamed.ItemStateUpdater;

/**
 * <p> Title: SchedulerApp</p>
 * <p> Description: Main entry point to the Scheduler application</p>
 */
public class SchedulerApp extends JFrame implements ActionCodes, PropertyChangeListener, Activatable,
TransitionListener, ComponentProvider, EPLicenseStateChangeListener
{
	// Must run before the remaining static fields are initialized.
	static
	{
		// These defaults are installed when the class loads, before the static fields below that
		// read UI settings, such as TEXT_FIELD_FONT.
		LookAndFeelDefaults.installDefaults();
		CaretMoveAction.installCaretListener();
	}

	private static final int MILLIS_PER_MINUTE = 1000 * 60;
	private static final String WINDOW_KEY = "SchedulerAppWindow";
	private static final String CLASS_NAME = "SchedulerApp";

	private static Timer autoSaveTimer;
	private static long modifiedTime;
	private static Boolean timerWasRunning;
	private static int pauseCount;

	private static ScheduleToolBar header = null;
	private static StatusBar statusBar = null;
	private static AppDesktop desktop = null;
	private static SchedulerApp instance = null;
	private static DayBreakLimits licenseInfo = new DayBreakLimits();
	private static JMenu menu = null;
	private static IconManagerHolder iconManagerHolder = null;
	private static ChangeNotifier changeNotifier = null;
	private static EditActions editActions = null;
	private static ScheduleFileHelper documentManager = null;
	private static WindowManager windowManager = null;
	private static MainMenuActions menuActions = null;
	private static String currentFileName = null;

	public static final VersionInfo VERSION_INFO = ReleaseInfo.getVersionInfo();
	public static final Date RELEASE_DATE = ReleaseInfo.getReleaseDate();

	private static boolean activating = false;
	private static LicensingConfigurationFactory licensingFactory = null;
	private static final String LICENSE_CONFIG = "com/bradania/licensing/MMSLicenseConfig.properties";
	private static String licenseFolderName = "License";
	public static final Font TEXT_FIELD_FONT = SwingUtils.getFont("TextField", 12);
	public static boolean useTextFieldFont = false;
	private static boolean useMacDesktop = false;
	private static volatile boolean licenseChecked = false;

	private static final String NOT_LICENSED_MESSAGE = "The application is not licensed and will shut down now.";

	/**
	 * Lazily construct application instance.
	 */
	public static SchedulerApp getInstance()
	{
		// Not synchronized; callers are expected to stay on one thread. A failed build leaves
		// instance null, so the next call tries again.
		if (instance != null)
			return instance;

		try
		{
			instance = new SchedulerApp();
			// The instance is assigned before initWindowComponents runs, because those steps call
			// getInstance() and must get this frame back, not start a new one.
			TraceLog.setDialogParent(instance);
			initWindowComponents();
			WindowRegistry.register(instance);
		}
		catch (Throwable e)
		{
			// Any failure during construction or setup is logged and turns into a null return.
			// startApplication then exits when it sees null.
			TraceLog.trace(e.toString());
			instance = null;
		}

		return instance;
	}

	/**
	 * Private application constructor.
	 */
	private SchedulerApp() throws LicenseException
	{

		// useMacDesktop must already be set by initPlatformFlags. Once the constructor has run, a
		// later change has no effect.
		changeNotifier = new ChangeNotifier();
		LogHelper.register((ComponentProvider) this);
		if (useMacDesktop)
			desktop = new MacintoshDesktop();
		else
			desktop = new MdiDesktop();
	}

	/**
	 * @return true if this application has a schedule document.
	 */
	public static boolean hasDocument()
	{
		return documentManager.hasSchedule();
	}

	/**
	 * @return true if this application has no schedule document.
	 */
	public static boolean hasNoDocument()
	{
		return !hasDocument();
	}

	/**
	 * Returns the current schedule document.
	 */
	public static ScheduleDocument getDocument()
	{
		return documentManager.getSchedule();
	}

	/**
	 * @return true if the current schedule file exists on disk.
	 */
	public static boolean documentFileExists()
	{
		return documentManager.currentFileExists();
	}

	/**
	 * Sets the modified flag of the current document, if there is one.
	 */
	public static void setDocumentModified(boolean modified)
	{
		if (hasDocument())
			getDocument().setDocumentModified(modified);
	}

	/**
	 * @return true if there is a current document that has been modified.
	 */
	public static boolean hasModifiedDocument()
	{
		return hasDocument() && getDocument().isDocumentModified();
	}

	/**
	 * Initialize the header panel.
	 */
	private final void initHeader()
	{
		header = new ScheduleToolBar();
		getInstance().getContentPane().add(header, BorderLayout.NORTH);
		refreshHeader();
	}

	/**
	 * Redraw header panel according to preference settings.
	 */
	public void refreshHeader()
	{
		header.setLabelMode(AppConfig.getToolbarTextOption());
		header.setIconMode(AppConfig.getToolbarIconOption());
	}

	/**
	 * Updates the status bar and starts or stops the modification clock used by auto save.
	 */
	public static void setActivityState(ModificationState state)
	{
		getInstance().getStatusBar().setDocStatus(state);
		boolean isModified = state == ModificationState.MODIFIED;

		// modifiedTime holds the time of the first modification only. Further MODIFIED states keep
		// that value, so the elapsed time counts from the first unsaved change.
		if (isModified && modifiedTime == 0)
		{
			modifiedTime = System.currentTimeMillis();
			updateAutoSaveTimer();
		}

		// Leaving the modified state clears modifiedTime. updateAutoSaveTimer then sees 0 and
		// leaves the timer stopped.
		if (!isModified && modifiedTime != 0)
		{
			modifiedTime = 0;
			updateAutoSaveTimer();
		}
	}

	private final StatusBar getStatusBar()
	{
		return statusBar;
	}

	/**
	 * Create main menu bar
	 */
	public JMenuBar createMenuBar() throws Throwable
	{
		JMenuBar menubar = desktop.getMenuBar();
		new MainMenuBuilder(this, menu, documentManager.getRecentSchedules(), editActions, desktop).createMenuBar(menubar);

		// Menu mnemonics are cleared on the Mac, where the platform does not use them.
		if (PlatformUtils.isMac())
			for (Component component : menubar.getComponents())
			{
				if (component instanceof JMenu)
					((JMenu) component).setMnemonic(0);
			}

		return menubar;
	}

	/**
	 * Sets the frame title from the current file, marking read-only files.
	 */
	public static void setFileTitle(String currentFileName, String currentPath)
	{
		// Check for Read-Only file:
		String roInfo = "";
		if (null != currentFileName)
		{
			File testFile = new File(FileUtils.joinPath(currentFileName, currentPath));
			// A file that does not exist is not marked read-only; only an existing file that
			// cannot be written is.
			if (testFile.exists() && !testFile.canWrite())
				roInfo = " (Read-Only)";
		}

		SchedulerApp.currentFileName = FileUtils.isBlank(currentPath) ? "" : currentPath + roInfo;
		getInstance().setTitle(MessageResources.translate("107") + (FileUtils.isBlank(currentPath) ? "" : " - " + SchedulerApp.currentFileName));
		if (desktop != null)
			desktop.setTitleText(SchedulerApp.currentFileName);
	}

	/**
	 * Set up the application close operation in such a way that
	 * the close intercept is fired to enable the correct
	 * sequence of shutdown and application state creation.
	 *
	 * <br><br>Called from initWindowComponents().
	 */
	private static void installCloseHandler()
	{
		restoreWindowBounds();
		SchedulerApp app = getInstance();
		// The frame does not close on its own. Closing goes only through the listener below, which
		// can veto it.
		app.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		app.setResizable(true);
		app.addWindowListener
		(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				final int choice = SchedulerApp.getDocumentManagerInstance().closeSchedule();

				// 2 means the user cancelled
				if (AppConfig.saveSettings(false))
					if (2 != choice)
						shutdown();
			}
		}
		);
	}

	/**
	 * Creates the auto save timer; it stays stopped until an interval is set.
	 */
	private static void createAutoSaveTimer()
	{
		// The delay of Integer.MAX_VALUE is only a placeholder. updateAutoSaveTimer sets the real
		// delay before every start.
		autoSaveTimer = new Timer(Integer.MAX_VALUE, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				// Auto save stays paused while the dialog is open, so a second tick cannot stack
				// another prompt. The finally block resumes it even if saving throws.
				pauseAutoSave();

				try
				{
					String message = MessageResources.translate("153", MessageResources.args(getElapsedTimeText()));
					int choice = MessageDialogs.askYesNo(message, "Auto Save");

					// Choice 0 is the first dialog button; only that choice saves the schedule.
					if (0 == choice)
					{
						ScheduleFileHelper.runStartupChecks();
						getDocumentManagerInstance().saveSchedule();
					}
				}
				finally
				{
					resumeAutoSave();
				}
			}
		});

		autoSaveTimer.stop();
	}

	private static void initPlaceholder()
	{}

	/**
	 * Added all menu items and bind toolbar buttons and initialize header panel.
	 */
	private static void initMenus() throws Throwable
	{
		SchedulerApp app = getInstance();
		statusBar = new StatusBar(app);
		desktop.attachFrame(app, statusBar);
		app.setJMenuBar(app.createMenuBar());
		app.initHeader();
	}

	/**
	 * Binds the menu shortcut keys and the Escape key.
	 */
	private static void registerShortcuts()
	{
		new ActionKeyBinding(24, KeyStroke.getKeyStroke('W', Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask()), desktop, getInstance());
		new ActionKeyBinding(25, KeyStroke.getKeyStroke('E', InputEvent.SHIFT_MASK
				+ Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), desktop, getInstance());

		getInstance().addKeyListener(
			new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					getMenuActions().ensureWindowOpen(24);
			}
		}
		);
	}

	/**
	 * Sets the Mac OS specific system properties for the screen menu bar
	 * and window resizing.
	 */
	private static boolean configureMacOs()
	{
		boolean result = true;
		// The screen menu bar follows useMacDesktop, so the debug switch can turn it off even on a
		// Mac.
		System.setProperty("apple.laf.useScreenMenuBar", String.valueOf(useMacDesktop));

		System.setProperty("apple.awt.showGrowBox", "true");
		System.setProperty("com.apple.mrj.application.live-resize", "true");

		return result;
	}

	/**
	 * Creates the window managers, menus, timer and shortcuts of the main frame.
	 */
	private static void initWindowComponents() throws Throwable
	{
		try
		{
			windowManager = new WindowManager();
			windowManager.initialize();
			editActions = new EditActions();
			menuActions = new MainMenuActions();
			// installCloseHandler, initMenus and registerShortcuts use getInstance(), so they only
			// work because instance was set before this method ran.
			installCloseHandler();
			initMenus();
			// The timer must exist before anything calls updateAutoSaveTimer, pauseAutoSave or
			// resumeAutoSave, since they dereference it.
			createAutoSaveTimer();
			initPlaceholder();
			registerShortcuts();

			ItemStateUpdater.applyAllStates();
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in initializing SchedulerApp! " + e.getLocalizedMessage());
			throw e;
		}
	}

	/**
	 * @return the file name shown in the title
	 */
	public static String getCurrentFileName()
	{
		return currentFileName;
	}

	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{

		String propertyName = evt.getPropertyName();

		if (propertyName.equals(MessageResources.translate("130")))
		{
			Integer value = (Integer) evt.getNewValue();
			menuActions.ensureWindowOpen(value);
		}
		else
			if (propertyName.equals(MessageResources.translate("152")))
			{
				TraceLog.trace("SchedulerApp: AutoSave invoked");
			}
			else
				if (propertyName.equals(ToolbarPanel.GENERIC_ACTION_NAME))
				{
					Integer value = (Integer) evt.getOldValue();
					menuActions.ensureWindowOpen(value);
				}
				else
					if (propertyName.equals("FieldChecker:DataModified"))
						setDocumentModified(true);
	}

	/**
	 * ================================ INSTANCE MEMBERS ======================================
	 */
	public void exit()
	{
		saveWindowsState();
		UserPreferences.save();
		System.exit(0);
	}

	/**
	 * ======================= Static Members =========================================
	 */
	/** Application exit entry point. */
	public static void shutdown()
	{
		getInstance().exit();
	}

	/**
	 * Stores the main window state and lets visible refreshable windows hide.
	 */
	public static void saveWindowsState()
	{
		// While the desktop is busy, the stored window bounds are applied before the windows are
		// asked to hide.
		if (desktop.isBusy())
			WindowPropertyHelper.saveWindow(getInstance(), "SchedulerAppWindow");

		FrameProxy[] frames = getAllWindows();

		for (int i = 0; i < frames.length; i++)
			if (frames[i].isFrameVisible())
				if (frames[i] instanceof Refreshable)
					((Refreshable) frames[i]).saveWindowState();
	}

	/**
	 * Stores default window bounds with a margin of 50 pixels around the screen.
	 */
	private static void restoreWindowBounds()
	{
		int margin = 50;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// margin << 1 equals 2 * margin. On a 1920x1080 screen the bounds are x = 50, y = 50,
		// width = 1820, height = 980.
		WindowProperties props = new WindowProperties(margin, margin, screenSize.width - (margin << 1), screenSize.height
				- (margin << 1));

		WindowPropertyHelper.restoreWindow(getInstance(), "SchedulerAppWindow", props);
	}

	@Override
	public void onEnter(FrameProxy component)
	{
		activating = true;
		refreshWindow(component);
		activating = false;
	}

	@Override
	public void onExit(FrameProxy component)
	{
		refreshWindow(component);
	}

	private final void refreshWindow(FrameProxy component)
	{
		if (component instanceof Refreshable)
			((Refreshable) component).saveWindowState();
	}

	/**
	 * @return the header tool bar
	 */
	public static ScheduleToolBar getHeader()
	{
		return header;
	}

	@Override
	public Component getComponent()
	{
		return WindowRegistry.findVisibleWindow(0);
	}

	public static int getDesktopWidth()
	{
		return desktop.getWidth();
	}

	public static Point getScreenLocation()
	{
		return desktop.getLocationOnScreen();
	}

	/** @return the current active document. */
	public static FrameProxy getActiveWindow()
	{
		return desktop.getActiveDocument();
	}

	/** @return all open document. */
	public static FrameProxy[] getAllWindows()
	{
		return desktop.getDocuments();
	}

	/**
	 * Creates an internal frame for the component on the desktop.
	 */
	public static DocumentWindow openWindow(FrameProxy component, String title, boolean resizable, boolean closable,
			boolean maximizable, boolean iconifiable)
	{
		return desktop.createInternalFrame(component, title, resizable, closable, maximizable, iconifiable);
	}

	/** @return true if frame specified is focused. */
	public static boolean isWindowFocused(int windowCode)
	{
		return isActiveWindow(getWindow(windowCode));
	}

	/** @return true if frame is active. */
	public static boolean isActiveWindow(FrameProxy window)
	{
		FrameProxy activeDocument = getViewManager().getActiveDocument();
		// A null window never matches, even when no document is active.
		if (null != activeDocument && activeDocument == window)
			return true;

		return false;
	}

	/** @return the desktop instance. */
	public static AppDesktop getViewManager()
	{
		return desktop;
	}

	/** Brings the window to the front. */
	public static void bringWindowToFront(FrameProxy component)
	{
		windowManager.moveFrameToFront(component);
	}

	/** Clears the window stored under the id specified. */
	public static void closeWindowAt(int index)
	{
		windowManager.removeFrame(index);
	}

	/** Repaints the window with the id specified. */
	public static void repaintWindowAt(int index)
	{
		windowManager.disposeFrame(index);
	}

	/** Shows the window described by the {@link FrameProxy} instance, maximized if asked. */
	public static void setWindowVisible(FrameProxy window, boolean bVisible)
	{
		windowManager.showFrame(window, bVisible);
	}

	public static void setWindowFlags(FrameProxy component, boolean refreshDefer, boolean hide)
	{
		windowManager.createFrame(component, refreshDefer, hide);
	}

	@Override
	public void setActive(boolean active)
	{}

	public static void clearSelection()
	{
		SingleSelectionHolder.getInstance().clearSelection();
	}

	public static void cascadeWindows()
	{
		menuActions.cascadeWindows();
	}

	/**
	 * Tiles the document windows vertically (the Window menu's tile item).
	 */
	public static void tileWindowsVertically()
	{
		menuActions.tileWindowsVertically();
	}

	/**
	 * Tiles the document windows horizontally.
	 */
	public static void tileWindowsHorizontally()
	{
		menuActions.tileWindowsHorizontally();
	}

	public static void clearDesktop()
	{
		menuActions.clearDesktop();
	}

	public static boolean canFindNext()
	{
		FindSelectFrame findSelectWindow = (FindSelectFrame) getWindow(37);

		return findSelectWindow != null ? findSelectWindow.canFindNext() : false;
	}

	/**
	 * @return true if the Find/Select window can find a previous match.
	 */
	public static boolean canFindPrevious()
	{
		FindSelectFrame findSelectWindow = (FindSelectFrame) getWindow(37);

		return findSelectWindow != null ? findSelectWindow.canFindPrevious() : false;
	}

	/**
	 * Creates the document manager's list of recent schedules, which Config.ini fills and the File
	 * menu shows.
	 */
	public static void createRecentSchedules()
	{
		documentManager.createRecentSchedules();
	}

	/** Places a window. */
	public static void placeWindow(FrameProxy component, int windowCode, boolean centered)
	{
		windowManager.addFrameWithId(component, windowCode, centered);
	}

	public static FrameProxy getWindow(int windowCode)
	{
		return windowManager.getFrame(windowCode);
	}

	/**
	 * Use reference counting to ensure nested invocations of auto save
	 * modification are clean.
	 */
	public static void pauseAutoSave()
	{
		// Only the outermost pause records whether the timer was running. Nested pauses keep that
		// value and only add to the count.
		if (timerWasRunning == null)
			timerWasRunning = autoSaveTimer.isRunning();
		autoSaveTimer.stop();
		pauseCount++;
	}

	/**
	 * @see #pauseAutoSave()
	 */
	public static void resumeAutoSave()
	{
		// The timer is resumed only when the count drops from 1 to 0. Extra resume calls at zero
		// do nothing, so the count never goes negative.
		if (pauseCount > 0 && --pauseCount == 0)
		{
			Boolean startTimer = timerWasRunning;
			timerWasRunning = null;
			if (Boolean.TRUE.equals(startTimer))
				updateAutoSaveTimer();
		}
	}

	/**
	 * Restarts the auto save timer when licensed, an interval is set and the
	 * document is modified; while paused only records whether to restart.
	 */
	public static void updateAutoSaveTimer()
	{
		autoSaveTimer.stop();

		int interval = AppConfig.getAutoSaveMins();
		// The timer runs only when the license is valid, the interval is positive and the document
		// has an unsaved change (modifiedTime != 0).
		boolean startTimer = isLicensed() && interval > 0 && modifiedTime != 0;

		// While a pause is active, timerWasRunning is non-null. The decision is then stored for
		// resumeAutoSave instead of starting the timer.
		if (timerWasRunning != null)
			timerWasRunning = startTimer;
		else
			if (startTimer)
			{
				// The setting is in minutes, so 5 gives 5 * 60000 = 300000 ms for both the first
				// delay and each repeat.
				interval *= MILLIS_PER_MINUTE;
				autoSaveTimer.setInitialDelay(interval);
				autoSaveTimer.setDelay(interval);
				autoSaveTimer.start();
			}
	}

	/**
	 * @return the time since the document was modified, in hours and minutes.
	 */
	private static String formatElapsedTime()
	{
		final int hourMillis = 1000 * 60 * 60;

		// For 7,500,000 ms elapsed: hours = 2, minutes = (7,500,000 - 7,200,000) / 60000 = 5,
		// giving "2 hours and 5 minutes". If less than one minute has passed, the result is empty.
		long elapsed = System.currentTimeMillis() - modifiedTime;
		long hours = elapsed / hourMillis;
		long minutes = (elapsed - (hours * hourMillis)) / MILLIS_PER_MINUTE;
		StringBuilder sb = new StringBuilder();

		if (hours != 0)
		{
			sb.append(hours);
			sb.append(" hour");

			if (hours != 1)
				sb.append("s");
		}

		if (hours != 0 && minutes != 0)
			sb.append(" and ");

		if (minutes != 0)
		{
			sb.append(minutes);
			sb.append(" minute");

			if (minutes != 1)
				sb.append("s");
		}

		return sb.toString();
	}

	public static WindowManager getWindowManager()
	{
		return windowManager;
	}

	/*================ Delegate View Management Actions ===============================*/
	/**
	 * Change the page view mode.
	 */
	public static void setViewMode(int viewMode)
	{
		menuActions.ensureWindowOpen(viewMode);
	}

	public static int countSchedules(boolean onlyMine)
	{
		return menuActions.countSchedules(onlyMine);
	}

	public static void resetDesktop()
	{
		menuActions.resetDesktop();
	}

	public static void showAboutDialog()
	{
		menuActions.openIntroWindow();
	}

	public static void exitIfAllowed()
	{
		menuActions.closeWindowIfAllowed();
	}

	/*================ Delegate Schedule Model Actions ===============================*/

	/**
	 * @return the RecentSchedules model.
	 */
	public static RecentSchedules getRecentSchedules()
	{
		return documentManager.getRecentSchedules();
	}

	public static ChangeNotifier getChangeNotifier()
	{
		if (null == changeNotifier)
			changeNotifier = new ChangeNotifier();
		return changeNotifier;
	}

	/**
	 * @return the holder of the shared IconManager
	 */
	public static IconManagerHolder getIconManagerHolder()
	{
		if (null == iconManagerHolder)
			iconManagerHolder = new IconManagerHolder();
		return iconManagerHolder;
	}

	/**
	 * @return the shared IconManager
	 */
	public static IconManager getIconManager()
	{
		return getIconManagerHolder().getIconManager();
	}

	/**
	 * Lazily return the edit command history.
	 */
	public static EditActions getCommandManager()
	{
		if (editActions == null)
			editActions = new EditActions();

		return editActions;
	}

	/**
	 * @return the MST file handler component.
	 */
	public static ScheduleFileHelper getDocumentManager()
	{
		if (documentManager == null)
			documentManager = new ScheduleFileHelper();

		return documentManager;
	}

	/**
	 * @return the DayBreakLimits
	 */
	public static DayBreakLimits getLicenseInfo()
	{
		if (licenseInfo == null)
			licenseInfo = new DayBreakLimits();

		return licenseInfo;
	}

	/**
	 * Opens the file given as first command line argument.
	 */
	private static void openCommandLineFile(String[] args, SchedulerApp app)
	{
		if (args.length > 0)
			try
			{
				if (!(args[0] instanceof String))
				{
					TraceLog.trace("SchedulerApp.main unknown command line args:" + args);
					return;
				}

				String aFile = args[0];
				// Backslash is tried first and slash only if there is none. A separator at index
				// 0, or no separator at all, opens nothing.
				int fsep = aFile.lastIndexOf('\\');

				if (fsep < 0)
					fsep = aFile.lastIndexOf('/');

				if (fsep > 0)
				{
					String path = aFile.substring(0, fsep);
					String fileName = aFile.substring(fsep + 1);

					getDocumentManager().openSchedule(path, fileName, AppConfig.isMstFile(fileName));
				}
			}

			catch (Exception err)
			{
				TraceLog.trace("Error Parsing File:" + args[0] + " " + err);
			}
	}

	/**
	 * @return true if successful.
	 */
	private static boolean initPlatformFlags()
	{
		// This can be modified by a debug switch in Config.ini
		boolean isMac = PlatformUtils.setNativeLookAndFeel(true);

		// Debug switch can over-ride Macintosh environment (use with caution!)
		String debugKey = "MacintoshDebug_desktop";
		useMacDesktop = PlatformUtils.isMac();
		String prop = AppConfig.getProperty(debugKey, null);

		// When the debug key is present, it replaces the platform detection; any value other than
		// "macintosh" selects the Swing desktop.
		if (prop != null)
			useMacDesktop = prop.equalsIgnoreCase("macintosh");

		if (PlatformUtils.isMac())
			isMac = configureMacOs();

		return isMac;
	}

	/*================================ SUPPORT METHODS AND FUNCTIONS ================================*/
	/**
	 * Loads Config.ini; exits the application if that fails.
	 */
	private static boolean loadConfig()
	{
		// documentManager must exist before the frame is built: the menus and hasDocument() use
		// it.
		documentManager = getDocumentManager();

		createRecentSchedules();

		boolean loadSettingsSuccess = AppConfig.loadSettings();

		if (!loadSettingsSuccess)
		{
			LogHelper.error("Error in loading Config.ini File.", SchedulerApp.getAppName());
			// The process ends here, so the return below is never reached after a failed load.
			System.exit(0);
			return loadSettingsSuccess;
		}

		return loadSettingsSuccess;
	}

	/**
	 * Creates the main frame, checks the license and opens the command line file.
	 */
	private static SchedulerApp startApplication(String[] args)
	{
		SchedulerApp app = null;

		try
		{
			AppBootstrap.init();
			app = SchedulerApp.getInstance();
			UserPreferences.load();
			SchedulerApp.restoreWindowBounds();

			if (app == null)
			{
				LogHelper.error("ERROR", "APP_NAME");
				return app;
			}

			desktop.setFrame(app);

			if (AppConfig.isWelcomeScreenShown())
				StartScreen.showStartScreen();

			SchedulerApp.checkLicense();

			SchedulerApp.openCommandLineFile(args, app);

		}
		catch (Exception err)
		{
			TraceLog.trace("Error in initializing application.! ");
			err.printStackTrace();

			// An exception raised before the license was reported counts as unlicensed, and the
			// application exits. Once the license is confirmed, a later failure is only logged.
			if (!licenseChecked)
			{
				MessageDialogs.showInfo(NOT_LICENSED_MESSAGE, "APP_NAME");
				System.exit(0);
			}
		}

		if (app == null)
		{
			System.exit(0);
			return app;
		}

		return app;
	}

	/**
	 * Starts the license check and waits until the license state has been reported.
	 */
	public static void checkLicense()
	{
		SchedulerApp app = SchedulerApp.getInstance();
		// The factory is built before the listener is added and before checkLicense runs, so the
		// licensing configuration exists when the check starts.
		new LicensingConfigurationFactory(LICENSE_CONFIG, app, true);
		LicensePropertyManager.getInstance().addLicenseStateChangeListener(app);

		try
		{
			LicensePropertyManager.getInstance().checkLicense();
			LicensePropertyManager.getInstance().getLicenseProperties();

			// Blocks the calling thread until licenseStateChanged sets licenseChecked; it
			// re-checks once a second. If the listener never fires, this loop never ends.
			// licenseChecked is volatile so the change made by the listener thread is seen here.
			do
				Thread.sleep(1000);
			while (!licenseChecked);
		}
		catch (Exception ex)
		{
			if (!licenseChecked)
			{
				MessageDialogs.showInfo(NOT_LICENSED_MESSAGE, "APP_NAME");
				System.exit(0);
			}
		}
	}

	/**
	 * @return true while a component is being entered.
	 */
	public static boolean isActivating()
	{
		return activating;
	}

	/**
	 * Stores the new license information; exits if the application is not licensed.
	 */
	@Override
	public void licenseStateChanged(EPLicenseStateChangeEvent e)
	{
		LicenseProperties properties = LicensePropertyManager.getInstance().getLicenseProperties();
		licenseInfo = new DayBreakLimits(e, properties);
		// An unlicensed state ends the process here, so licenseChecked is set only for a licensed
		// result.
		if (!e.isLicensed())
		{
			MessageDialogs.showInfo(NOT_LICENSED_MESSAGE, "APP_NAME");
			System.exit(0);
		}

		licenseChecked = true;
		ItemStateUpdater.refreshAll();

		// The timer is updated later on the event thread, after isLicensed() sees the new
		// licenseInfo. The listener itself may run on another thread.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateAutoSaveTimer();
			}
		});
	}

	public static boolean isLicensed()
	{
		return licenseInfo.isValid();
	}

	/**
	 * Provides the path where the licensing files are to be placed
	 */
	public static String getLicenseFolder()
	{
		String value = System.getProperty("user.dir");
		// The license folder is derived from the working directory at each call; it is not cached.
		final String result = FileNames.replaceFirstText(value, licenseFolderName);
		return result;
	}

	/**
	 * @return the translated application title
	 */
	public static String getAppName()
	{
		return MessageResources.translate("107");
	}

	public static void main(String[] args)
	{
		loadConfig();

		// configureMacOs always returns true. On other platforms the return is the result of
		// setting the native look and feel, and false ends the process.
		if (!initPlatformFlags())
			System.exit(0);
		startApplication(args);
	}

	public static ScheduleFileHelper getDocumentManagerInstance()
	{
		return documentManager;
	}

	public static String getElapsedTimeText()
	{
		return formatElapsedTime();
	}

	public static MainMenuActions getMenuActions()
	{
		return menuActions;
	}

}
