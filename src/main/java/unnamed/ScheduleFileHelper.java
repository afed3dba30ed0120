/*
 * Manages the application's one open schedule document: creating, opening, closing, reloading and
 * saving it, while holding a file lock on its file and keeping a list of recently used schedules.
 * openSchedule picks a reader by the type that determineFileType reports, checks the license
 * limits, and then binds the document to its directory, lock and title. Closing goes through
 * closeScheduleOptions and confirmClose, which may save first. Saving goes through saveSchedule,
 * which tries saveToCurrent and falls back to saveScheduleAs until a save succeeds or is
 * cancelled. The export mode and the update flags change how a save writes its file.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Cursor;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Interface to application file-related operations.
 */
public class ScheduleFileHelper implements ActionCodes {
	public static final int TYPE_UNKNOWN  = 0;
	public static final int TYPE_SCHEDULE = 1;
	public static final int TYPE_TEMPLATE = 2;
	public static final int TYPE_LEGACY   = 3;
	public static final int TYPE_SCRIPT   = 4;
	/**
	 * These flags are static, so every instance reads and sets the same values, unlike the export
	 * mode, which belongs to each instance.
	 */
	public static boolean   suspended=false;
	public static boolean   dirty=false, nameChanged=false;
	/** Export modes: the older file versions a save is written for, with their version stamps. */
	private static final int EXPORT_NONE = 0;
	private static final int EXPORT_EPS43 = 43;
	private static final int EXPORT_EPS44 = 44;
	private static final int EXPORT_MMS50 = 50;
	/**
	 * Holds one mode at a time; each begin call replaces it and each end call resets it to
	 * EXPORT_NONE, so exports cannot nest.
	 */
	private int exportMode = EXPORT_NONE;

	private ScheduleDocument currentSchedule;
	/**
	 * Created once and reused: it is closed before a save or an unload and reopened on the current
	 * file afterwards.
	 */
	private FileHandle scheduleLock;
	private RecentSchedules recentSchedules;
	private File directory;
	/**
	 * saveScheduleAs compares NO_RESULT and CANCEL_RESULT by identity, so they must be returned as
	 * these very constants.
	 */
	private static final String NO_RESULT = "_NO_";
	private static final String CANCEL_RESULT = "_CANCEL_";
	private static final String LOG_SOURCE = "SchedulerFileHelper";

	public ScheduleFileHelper() {
		currentSchedule = null;
		scheduleLock = new FileHandle();
		recentSchedules = null;
		directory = null;
	}

	/**
	 * Determine if a schedule is currently associated with this document manager.
	 * @return True if a schedule exists; false if not.
	 */

	public boolean hasSchedule() {
		return currentSchedule != null;
	}

	/**
	 * Retrieves the current schedule.
	 * @return The current schedule, or null if no file is opened.
	 */
	public ScheduleDocument getSchedule() {
		return currentSchedule;
	}

	/**
	 * Retrieves the collection of recently used schedules.
	 * @return The recent schedules collection.
	 */

	public RecentSchedules getRecentSchedules() {
		// recentSchedules starts null; createRecentSchedules must run before openRecent or before
		// any open or save that records a recent entry.
		if (null == recentSchedules)
			TraceLog.trace("Error : SchedulesRecento object is null!");
		return recentSchedules;
	}

	public File getDirectory() {
		// Falls back lazily to the configured report path on first use.
		if (null == directory)
			directory = new File(AppConfig.getReportPath());

		return directory;
	}

	public void createRecentSchedules() {
		recentSchedules = new RecentSchedules();
	}

	public void releaseSchedule() {
		// Does nothing without a schedule; otherwise it rebuilds the strip designs, report design
		// and categories.
		if (!hasSchedule()) return;

		currentSchedule.createStripDesigns();
		currentSchedule.createReportDesign();
		currentSchedule.createCategories();
	}


	public SchedulerApp getSchedulerApp() {
		return SchedulerApp.getInstance();
	}

	/**
	 * Determines the type of the file represented by the specified directory and file name.
	 * @param path	Specifies the directory of the file to check.
	 * @param fileName	Specifies the name of the file to check.
	 * @return Returns an integer that indicates the type of file;
	 *	one of the TYPE_xxx constants defined in this class.
	 */
	public int determineFileType(final String path, final String fileName)
		throws LicenseException
	{
		// The checks run in order. A type header that can be read decides between schedule,
		// template and unknown. Failing that, a .sex name, or a file the Final Draft reader opens,
		// is a script. Otherwise the MMS importer's validation decides between legacy and unknown.
		try {
			final String fileType = FileStore.readFileType(path, fileName);
			if (null != fileType) {
				if (fileType.equals("EPS Schedule File"))
					return TYPE_SCHEDULE;
				else if (fileType.equals("EPS Schedule Template"))
					return TYPE_TEMPLATE;
				else
					return TYPE_UNKNOWN;
			}
			// A script is a .sex file or an XML file that the Final Draft reader accepts.
			if (fileName.endsWith(FileUtils.sexCode))
				return TYPE_SCRIPT;
			try {
				new FinalDraftReader().openFile(FileUtils.joinPath(path, fileName));
				return TYPE_SCRIPT;
			} catch (Exception e) {
				// Not a Final Draft script: the MMS check decides.
			}
			MmsImportManager importer = new MmsImportManager();
			return importer.validate(path, fileName) == false? TYPE_UNKNOWN: TYPE_LEGACY;
		} catch (LicenseException e) {
			throw e;
		} catch (Throwable t) {
			TraceLog.trace("Caught exception while determining file type.", LOG_SOURCE, "determineFileType", t);
			return TYPE_UNKNOWN;
		}
	}

	public void newSchedule() {
		createSchedule(false, true);
	}

	public void createSchedule(boolean suppressRegeneration, boolean prompt) {
		String cst=AppConfig.newFileName();
		String dir=AppConfig.getOpenPath();
		int location=1;

		// A result of 2 means the user cancelled closing the current schedule, so nothing is
		// created.
		if (closeScheduleOptions(suppressRegeneration, prompt, true, true) == 2) return;

		if (null != currentSchedule) currentSchedule.resetDocument();

		// The new document gets the configured new-file name but no directory. As a result
		// saveToCurrent reports a missing directory, and the first save goes through the Save As
		// dialog.
		currentSchedule=new ScheduleDocument(dir, cst);
		currentSchedule.refreshDocument();
		currentSchedule.setScheduleDir(null);
		currentSchedule.getUndoManager().discardAllEdits();
		SchedulerApp.setDocumentModified(false);
		SchedulerApp.setFileTitle(null, cst);
		ItemStateUpdater.applyAllStates();
		SingleSelectionHolder.getInstance().clearSelection();
	}

	public int closeSchedule() {
		return closeScheduleOptions(false, true, true, true);
	}

	public int closeScheduleOptions(boolean suppressRegeneration,
									   boolean allowSaveChanges, boolean prompt, boolean release) {
		SchedulerApp.clearSelection();

		// Without a license, the document is closed with no prompt and no save, and it is always
		// released.
		if (!SchedulerApp.isLicensed()) {
			suppressRegeneration=false;
			allowSaveChanges=false;
			prompt=false;
			release=true;
			SchedulerApp.setDocumentModified(false);
		}

		// allowSaveChanges is passed as canSave and prompt as regenerateChanges.
		int result=confirmClose(allowSaveChanges, prompt);

		// With release false the document stays current so the caller can replace it, as
		// openRecent does.
		if (release && result!=2) {
			currentSchedule=null;
			unloadSchedule(suppressRegeneration);
		}

		return result;
	}

	private final int confirmClose(boolean canSave, boolean regenerateChanges) {
		// return value: 0=yes, 1=no, 2=cancel
		int result=(canSave ? 1 : 0);
		SchedulerApp.saveWindowsState();
		// With no document, only the lock is released.
		if (currentSchedule == null) { scheduleLock.close(); return result; }

		// Auto-save is paused while the dialog and the save run, and it is resumed in finally even
		// if they throw.
		SchedulerApp.pauseAutoSave();
		try {
			boolean isNewFile = !currentFileExists();

			// A document whose file does not exist yet is offered for saving even when it is
			// unmodified.
			if (canSave && (currentSchedule.isDocumentModified() || isNewFile)) {
				if (isNewFile)
					result=MessageDialogs.confirm("SAVE_NEW_SCHED", "78", MessageResources.args(currentSchedule.getScheduleName()));
				else
					result=MessageDialogs.confirm("129", "78", MessageResources.args(currentSchedule.getScheduleName()));
			}

			if (result==0 || result==1) {
				if (regenerateChanges && result==0) {
					SchedulerApp.saveWindowsState();
					runStartupChecks();
					// saveSchedule returns null on success; a non-blank result means the save was
					// cancelled or failed, so the close is cancelled too.
					if (!FileUtils.isBlank(saveSchedule()))
						result=2;							// Don't do anything if they canceled the save operation.
				}
			} else result=2;
		} finally {
			SchedulerApp.resumeAutoSave();
		}

		return result;
	}

	public static void runStartupChecks() {
		if (AppConfig.getExportMessage() != 0) new ExportMessageHelper().run();
	}
	
	public void registerListeners(){
		SchedulerApp.getChangeNotifier().fireEvent(SimpleHandler.class, 1, new SimpleEvent());
		UndoRedoStack.clearAll();
	}

	private final void unloadSchedule(boolean suppressRegeneration) {
		// Releases the lock and resets the desktop, title, item states, activity state and
		// selection. The currentSchedule field is left to the caller: closeScheduleOptions has
		// already cleared it, while openSchedule keeps its newly loaded document.
		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (suppressRegeneration) releaseSchedule();
		scheduleLock.close();
		SchedulerApp.resetDesktop();
		SchedulerApp.setFileTitle(null, null);
		ItemStateUpdater.applyAllStates();
		SchedulerApp.setActivityState(ModificationState.NONE);
		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		SingleSelectionHolder.getInstance().clearSelection();
	}

	public void saveScheduleAsNew(boolean isTemplate) {
		String selectedFileName="";
		String selectedDir;
		// The current schedule is offered for saving first; cancelling there aborts the open.
		if (confirmClose(true, true) == 2) return;

		String dir = (isTemplate ? AppConfig.getTemplatePath() : AppConfig.getOpenPath());
		try {
			FileChooser fc = new FileChooser(dir);
			fc.setMultiSelectionEnabled(false);
			fc.setFileSelectionMode(0);

			FileExtensionFilter cff=null;

			if (isTemplate) {
				fc.setDialogTitle(MessageResources.translate("DIALOG_TITLE_NEW_TEMPLATE_SCHED"));
				cff=new FileExtensionFilter(
						new String[] {
								"mst",
								"mmst",
								"epst"
						}, MessageResources.translate("156", MessageResources.args("*.mst,*.mmst,*.epst"))
				);
			} else {
				fc.setDialogTitle(MessageResources.translate("DIALOG_TITLE_NEW_SCHED"));
				cff=new FileExtensionFilter(
						new String[] {
								"msd",
								"mmsd",
								"epsd",
								"mms",
								FileUtils.sexCode,
								"xml"
						}, MessageResources.translate("155", MessageResources.args("*.msd,*.mmsd,*.epsd,*.mms,*.sex,*.xml"))
				);
			}

			fc.addChoosableFileFilter(cff);
			fc.setFileFilter(cff);

			// Any dialog result other than 0 returns without opening anything.
			if (fc.showOpenDialog(getSchedulerApp()) != 0)
				return;

			File selectedFile = fc.getSelectedFile();
			String selectedName = (null == selectedFile ?  "?" : selectedFile.getName());
			selectedDir = (null == selectedFile ? "?" : selectedFile.getParentFile().getPath());
			fc.setVisible(false);
			// A missing or non-regular file is reported with its name and directory, and nothing
			// is opened.
			if (selectedFile == null || !selectedFile.isFile()) {
				LogHelper.error("61", "142", MessageResources.args(selectedName, selectedDir));
				return;
			}


			SchedulerApp.clearSelection();
			selectedFileName = selectedName;
			openSchedule(selectedDir, selectedFileName, isTemplate);
		} catch (Throwable t) {	
			LogHelper.error("140", "142", MessageResources.args(selectedFileName, "Unexpected error occurred."), t);
		}
	}

	public void openRecent(int number) {
		ScheduleEntry entry = recentSchedules.get(number);
		if (entry == null)
			return;

		// Choosing the schedule that is already open, matched by name and directory, does nothing.
		if (hasSchedule() && !FileUtils.isBlank(entry.getScheduleDir())
							&& (null != currentSchedule.getScheduleDir() && (entry.getScheduleName().equals(currentSchedule.getScheduleName())
							&& entry.getScheduleDir().equals(currentSchedule.getScheduleDir()))))
		return;

		// A stale entry whose directory or file is gone is removed from the list before the error
		// is shown.
		if (!new File(entry.getScheduleDir()).exists()) {
			recentSchedules.removeAt(number);
			LogHelper.error("141", "142", MessageResources.args(entry.getScheduleDir()));
			return;
		}

		final String fullPath = FileUtils.joinPath(entry.getScheduleDir(), entry.getScheduleName());
		if (!new File(fullPath).exists()) {
			recentSchedules.removeAt(number);
			LogHelper.error("143", "142", MessageResources.args(fullPath));
			return;
		}

		// The current schedule is closed with release false, so it stays current until
		// openSchedule replaces it or restores it after a failure.
		if (closeScheduleOptions(false, true, true, false) == 2) return;

		recentSchedules.moveToFrontAt(number);
		openSchedule(entry.getScheduleDir(), entry.getScheduleName(), false);
	}

	public void openSchedule(String selectedDir, String selectedFile, boolean isTemplate) {
		if (FileUtils.isBlank(selectedDir)) return;

		// beginUpdate is matched by the endUpdate after the try, which always runs because every
		// exception is caught.
		SchedulerApp.getChangeNotifier().beginUpdate();
		// Kept so that each failure path can restore the schedule that was open before.
		ScheduleDocument oldCurrentSchedule=currentSchedule;

		try {
			getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Cleared so that readScheduleFile and newSchedule start without the old document.
			currentSchedule=null;

			boolean errorFlag=false;
			boolean legacyImported=false;
			boolean needsSaving=false;
			// opts marks a template opened as a new schedule, and option marks an epsd or mmsd
			// schedule renamed to msd. Either one, like legacyImported, leaves the document
			// unbound to a file.
			int opts=0;
			int option=0;
			int fileType = determineFileType(selectedDir, selectedFile);
			String errorMsgCode = "OPEN_FILE_TYPE_MISMATCH";
			switch (fileType) {
				case TYPE_SCHEDULE :
					if (!isTemplate) {		//open file
						// The fresh document becomes currentSchedule, so readScheduleFile hands it
						// to the loader, and the document the loader returns replaces it.
						currentSchedule = new ScheduleDocument(selectedDir, selectedFile);
						currentSchedule = readScheduleFile(selectedDir, selectedFile, isTemplate);
						// For example, plan.epsd is read and renamed plan.msd, then marked
						// modified so that closing it prompts a save in the current format.
						if (isLegacyExtension(selectedFile)) {
							String lastPart = PageTimeUtil.stripExtension(selectedFile);
							selectedFile = lastPart + "." + "msd";
							option = 1;
							needsSaving = true;
						}
					} else {			//import template being opened.
						errorFlag = true;
						errorMsgCode = "OPEN_TEMPL_TYPE_MISMATCH";
					}
					break;
				case TYPE_TEMPLATE  :
					if (isTemplate) {		//import file
						currentSchedule = new ScheduleDocument(selectedDir, selectedFile);
						currentSchedule = readScheduleFile(selectedDir, selectedFile, isTemplate);
						opts = 1;
					} else {			//open schedule as template being opened.
						errorFlag = true;
						errorMsgCode = "OPEN_SCHED_TYPE_MISMATCH";
					}
					break;
				case TYPE_LEGACY    :
					currentSchedule = new ScheduleDocument(selectedDir, selectedFile);
					currentSchedule = readScheduleFile(selectedDir, selectedFile);
					// The legacy file is listed under its original name before the name is changed
					// to msd.
					addRecentSchedule(selectedDir, selectedFile);
					{
						String lastPart = PageTimeUtil.stripExtension(selectedFile);
						selectedFile = lastPart + "." + "msd";
					}
					legacyImported = true;
					needsSaving = true;
					break;
				// A script is imported into a new schedule with the calendar and board that
				// templates get, named as the script with the msd extension and not bound to a
				// directory until saved.
				case TYPE_SCRIPT    :
					if (isTemplate) {
						errorFlag = true;
						break;
					}
					// currentSchedule was cleared above, so the close step inside newSchedule
					// finds no document and only releases the lock; then a fresh document is
					// created for the import.
					newSchedule();
					currentSchedule.setScheduleLocation("Default Calendar", "Default Stripboard");
					String script = FileUtils.joinPath(selectedDir, selectedFile);
					// The importer is chosen by extension, SchedulerFileImporter for .sex files
					// and FinalDraftImporter for anything else, and handed to a ProgressDialog.
					new ProgressDialog(selectedFile.endsWith(FileUtils.sexCode) ? new SchedulerFileImporter(script) : new FinalDraftImporter(script));
					selectedFile = PageTimeUtil.stripExtension(selectedFile) + "." + FileUtils.msdCode;
					legacyImported = true;
					needsSaving = true;
					break;
				default             :
					errorFlag=true;
					break;
			}

			DayBreakLimits licenseInfo=SchedulerApp.getLicenseInfo();
			if (!errorFlag && null != currentSchedule) {
				// A document over the license's stripboard or day-break limit is dropped and the
				// previous schedule restored, without rebinding, relocking or retitling.
				if (currentSchedule.getStripBoards().size() > licenseInfo.getMaxStripBoards()) {
					LogHelper.error("More than " + licenseInfo.getMaxStripBoards()
							+ " stripboards are not allowed", licenseInfo.getTitle());
					currentSchedule = oldCurrentSchedule;
				} else if (getDayBreakCount() > licenseInfo.getMaxDayBreaks()) {
					LogHelper.error("More than " + licenseInfo.getMaxDayBreaks()
										+ " day breaks are not allowed", licenseInfo.getTitle());
					currentSchedule = oldCurrentSchedule;
				} else {
					currentSchedule.setScheduleDir(selectedDir);

					// A template opened as a schedule gets a fresh default name instead of the
					// template's name.
					if (opts != 0)
						selectedFile = AppConfig.newFileName();

					if (opts != 0 || legacyImported || option != 0)
						currentSchedule.setScheduleName(selectedFile);

					if (isTemplate)
						AppConfig.setTemplatePath(selectedDir);
					else
						AppConfig.setOpenPath(selectedDir);

					// Runs after the new schedule is set and before its file is locked, so it only
					// releases the old lock and resets the title state; the schedule itself is kept.
					unloadSchedule(false);

					// Only a schedule opened directly from its own file is locked and listed in
					// recents. Imported, renamed or template-based documents get no directory, so
					// their first save asks for a location.
					if (opts == 0 && !legacyImported && option == 0)
						scheduleLock.openChannel(FileUtils.joinPath(selectedDir, selectedFile));
					else
						currentSchedule.setScheduleDir(null);

					currentSchedule.getUndoManager().discardAllEdits();
					// The loaded state counts as saved and carries no undo history.
					currentSchedule.getUndoManager().markSaved();

					if (!isTemplate) {
						if (opts == 0 && !legacyImported && option == 0)
							addRecentSchedule(selectedDir, selectedFile);
					} else {
						currentSchedule.setScheduleLocation("Default Calendar", "Default Stripboard");
					}

					SchedulerApp.setFileTitle(selectedDir, selectedFile);
					SchedulerApp.setViewMode(51);
					// True only for legacy, renamed and script imports, which still have to be
					// saved.
					SchedulerApp.setDocumentModified(needsSaving);
				}
			} else {
				// A type mismatch, an unknown type or a script chosen as a template ends here with
				// the matching message code.
				getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				LogHelper.error(errorMsgCode, "79", MessageResources.args(FileUtils.joinPath(selectedDir, selectedFile)));
				currentSchedule = oldCurrentSchedule;
			}

		} catch (LicenseException e) {
			String errorMessage = e.getMessage();
			currentSchedule = oldCurrentSchedule;
			if (FileUtils.isBlank(errorMessage))
				errorMessage = e.toString();

			// A license failure whose message equals translation "106" is not shown. Others are
			// logged with their message, or with the exception text when the message is blank.
			if (!errorMessage.equals(MessageResources.translate("106")))
				LogHelper.error("0", "79", MessageResources.args(errorMessage), LOG_SOURCE, "openSchedule", e);
		} catch (Throwable t) {
			currentSchedule = oldCurrentSchedule;
			LogHelper.error("ERROR_READING_FILE", "79", MessageResources.args(selectedFile, "Unexpected error occurred."), LOG_SOURCE, "openSchedule", t);
		}

		ItemStateUpdater.applyAllStates();
		SchedulerApp.getChangeNotifier().endUpdate();
		// Board listeners are told about the selected stripboard of whichever schedule is now
		// current, whether restored or new.
		if (currentSchedule != null)
			ScheduleHelper.fireBoardModified(this, currentSchedule.getStripBoards().getSelected());
		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private final boolean isLegacyExtension(String fileName) {
		boolean legacyExtension = false;
		if (fileName.endsWith("epsd") || fileName.endsWith("mmsd")) {
			legacyExtension = true;
		}
		return legacyExtension;
	}

	public int getDayBreakCount() {
		int designMods=0;
		// Zero when no schedule is open.
		if (null != currentSchedule) designMods+=currentSchedule.getStripBoards().countDayBreaks();
		return designMods;
	}

	public void unlockSchedule() {
		if (null != scheduleLock) scheduleLock.close();
	}

	private final void addRecentSchedule(String dir, String file) {
		ScheduleEntry entry;
		// The added entry is moved to the front of the list.
		entry = recentSchedules.add(dir, file);
		recentSchedules.moveToFront(entry);
	}

	public ScheduleDocument readScheduleFile(final String directory, final String fileName, final boolean isTemplate)
		throws LicenseException
	{
		// A blank directory yields null instead of a document.
		if (FileUtils.isBlank(directory)) return null;

		// The current document is passed in for the loader to fill or replace.
		return new ScheduleFileIO().loadScheduleFile(currentSchedule, directory.toString(), fileName, isTemplate);
	}

	/**
	 * Reads a legacy MMS file: it is imported into an EpsfFile store tagged with its path and
	 * name, then converted into a schedule document. A null store is passed on as it is.
	 */
	public ScheduleDocument readScheduleFile(final String directory, final String fileName)
		throws LicenseException
	{
		if (FileUtils.isBlank(directory)) return null;

		ScheduleFileIO fileIO = new ScheduleFileIO();
		MmsImportManager importManager = new MmsImportManager();

		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		EpsfFile importStore =
				importManager.importMms(directory.toString(), fileName);
		if (importStore != null) {
			importStore.setPath(directory.toString());
			importStore.setFileName(fileName);
		}
		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return fileIO.readSchedule(currentSchedule, importStore);
	}

	public void setFileNames(String dir, String fileName) {
		// Requires a current schedule.
		currentSchedule.setScheduleDir(dir);
		currentSchedule.setScheduleName(fileName);
	}

	/**
	 * Each begin call pairs with the matching end call around a save, and the stamp and omission
	 * queries below read the mode in between.
	 */
	public void beginEps43Export() {
		exportMode = EXPORT_EPS43;
	}

	public void endEps43Export() {
		exportMode = EXPORT_NONE;
	}

	public void beginEps44Export() {
		exportMode = EXPORT_EPS44;
	}

	public void endEps44Export() {
		exportMode = EXPORT_NONE;
	}

	public void beginMms50Export() {
		exportMode = EXPORT_MMS50;
	}

	public void endMms50Export() {
		exportMode = EXPORT_NONE;
	}

	/** A 4.3 export is stamped with the template version 4.0.3. */
	public boolean usesTemplateStamp() {
		return exportMode == EXPORT_EPS43;
	}

	/** A 4.4 export is stamped with version 4.4.0. */
	public boolean usesScheduleStamp() {
		return exportMode == EXPORT_EPS44;
	}

	/** A 5.0 export is stamped with version 5.5.0. */
	public boolean usesPrintStamp() {
		return exportMode == EXPORT_MMS50;
	}

	/** The older formats an export writes hold no report images. */
	public boolean isReportImagesDisabled() {
		// True during any export, so isExporting and this method always agree.
		return exportMode != EXPORT_NONE;
	}

	public boolean isExporting() {
		return isReportImagesDisabled();
	}

	/** The 4.3 format has no estimated time fields: while it is written, time fields are left out. */
	public boolean isOmittingTimeFields() {
		return exportMode == EXPORT_EPS43;
	}

	/**
	 * Called when the last window showing the schedule's strips or calendars has closed: the
	 * selection is cleared and menus and tool bars follow.
	 */
	public void onLastWindowClosed() {
		SingleSelectionHolder.getInstance().clearSelection();
		ItemStateUpdater.applyAllStates();
	}

	/**
	 * Both shutdown and deactivate only clear the selection and refresh item states.
	 */
	public void shutdown() {
		onLastWindowClosed();
	}

	public void deactivate() {
		onLastWindowClosed();
	}

	/** Sheets added to the schedule get the next sheet number when its auto-numbering is on. */
	public boolean isExportEnabled() {
		return hasSchedule() && currentSchedule.getScheduleProperties().isSheetAutoNumber();
	}

	/** The 4.3 (epsd) format, saved with updates suspended, holds no element references. */
	public boolean isElementRefsSuppressed() {
		// Reads the shared suspended flag, which saveScheduleAs sets around an epsd save.
		return isSuspended();
	}

	public void suspendUpdates() {
		// Pairs with resumeUpdates; the flag is static and so affects every instance.
		suspended=true;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void resumeUpdates() {
		suspended=false;
	}

	public void setDirty() {
		// dirty and nameChanged are only set and cleared through these calls; nothing in this
		// class reads them itself.
		dirty=true;
	}

	public void setNameChanged() {
		nameChanged=true;
	}

	public boolean isDirty() {
		return dirty;
	}

	public boolean isNameChanged() {
		return nameChanged;
	}

	public void clearDirty() {
		dirty=false;
	}

	public void clearNameChanged() {
		nameChanged=false;
	}

	public boolean isCurrentFile(String directory, String newFileName) {
		// False when no schedule is open or either argument is blank; otherwise both parts must be
		// exactly equal strings.
		if (null==currentSchedule || FileUtils.isBlank(directory)
						|| FileUtils.isBlank(newFileName))
			return false;

		String oldDir=currentSchedule.getScheduleDir();
		String oldFile=currentSchedule.getScheduleName();

		return (directory.equals(oldDir) && newFileName.equals(oldFile));
	}

	public boolean currentFileExists() {
		// Requires a current schedule; confirmClose calls it only after checking for one.
		String fnp= FileUtils.joinPath(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());
		File checker=new File(fnp);
		return checker.exists();
	}


	public void saveLastDirectory(final String dir, final boolean isTemplate) {
		if (isTemplate) {
			AppConfig.setTemplatePath(dir);
		} else {
			AppConfig.setOpenPath(dir);
		}
	}

	public void setDirectory(final File directory) throws FileNotFoundException {
		// null is rejected, a file given here is replaced by its parent directory, and the result
		// is stored as the configured report path.
		if (directory == null)
			throw new FileNotFoundException("Directory does not exist!");

		if (directory.isFile()) {
			File parentDir = directory.getParentFile();
			if (parentDir == null)
				throw new FileNotFoundException();
			this.directory = parentDir;
		}
		else this.directory = directory;

		AppConfig.setReportPath(this.directory.getPath());
	}

	public String saveSchedule() {
		try {
			// The menu group with id 14 is disabled for the whole save and re-enabled in finally.
			GroupedMenuItem.getGroup(14).setEnabled(false);

			String result = " ";

			// saveToCurrent returns null on success or CANCEL_RESULT on cancel or failure, and
			// either ends the loop. Any other message, such as a missing directory, falls through
			// to saveScheduleAs, and a message from that repeats the attempt. For example, a new
			// schedule has no directory, so the dialog is shown, and a successful save returns
			// null.
			while (result != null && !result.equals(CANCEL_RESULT)) {
				result = saveToCurrent(false, false);
	
				if (result != null && !result.equals(CANCEL_RESULT))
					result = saveScheduleAs(false, false);
			}
	
			return result;
		} finally {
			GroupedMenuItem.getGroup(14).setEnabled(true);
		}
	}

	/**
	 * Returns null on success and CANCEL_RESULT on failure or cancel. It returns NO_RESULT when
	 * the overwrite is declined with "no", and a translated message when the directory or name is
	 * missing or the file is read-only.
	 */
	private final String saveToCurrent(boolean isTemplate, boolean confirm) {
		String result = null;
		String fn="???";

		if (currentSchedule==null) return null;

		if (null==(currentSchedule.getScheduleDir()) || FileUtils.isBlank(currentSchedule.getScheduleDir()))
			return (MessageResources.translate("159"));

		try {
			fn=currentSchedule.getScheduleName();
			if (FileUtils.isBlank(fn)) return MessageResources.translate("160");

			File fileChecker=new File(FileUtils.joinPath(currentSchedule.getScheduleDir(), fn));

			if (null == fileChecker)
				return MessageResources.translate("144", MessageResources.args(fn));

			if (fileChecker.exists() && !fileChecker.canWrite())
				return (MessageResources.translate("FILE_READ_ONLY", MessageResources.args(fn)));

			try {
				// The overwrite question is asked only when requested, not on the Mac, and only
				// when the file exists. An exception from the dialog is traced and the save goes
				// ahead.
				if (confirm && (!PlatformUtils.isMac() && fileChecker.exists())) {
					int opt = MessageDialogs.confirm("FILE_OVERWRITE_OK", "78", MessageResources.args(fn));
					if (opt != 0)
						return opt == 1 ? NO_RESULT : CANCEL_RESULT;
				}
			} catch (Throwable t) {
				TraceLog.trace("Caught exception while confirming overwriting.", LOG_SOURCE, "saveSchedule", t);
			}

			getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			SchedulerApp.saveWindowsState();
			ItemStateUpdater.refreshAllItems();

			currentSchedule.setScheduleName(fn);
			// The lock is released before writing and reopened on the file afterwards, also after
			// a failed write.
			scheduleLock.close();
			ScheduleFileIO fileIO = new ScheduleFileIO();
			ScheduleDocument mdoc = currentSchedule;
			if (!fileIO.saveScheduleFile(mdoc, mdoc.getScheduleDir().toString(), fn, isTemplate)) {
				LogHelper.error("ERROR_SAVING_FILE", "78", MessageResources.args(FileUtils.joinPath(currentSchedule.getScheduleDir(), fn), "Invalid file name."));
				result = CANCEL_RESULT;
			} else {
				if (!isTemplate) {
					addRecentSchedule(currentSchedule.getScheduleDir(), fn);
					// An export writes another file; the schedule's own file stays unsaved.
					if (!isExporting())
						SchedulerApp.setDocumentModified(false);
				}
				SchedulerApp.setFileTitle(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());
				saveLastDirectory(currentSchedule.getScheduleDir(), isTemplate);
			}

			scheduleLock.openChannel(currentSchedule.getScheduleDir(), currentSchedule.getScheduleName());
		} catch (LicenseException e) {
			LogHelper.error("0", "78", MessageResources.args(e.getLocalizedMessage()), e);
			result = CANCEL_RESULT;
		} catch (Throwable t) {
			LogHelper.error("ERROR_SAVING_FILE", "78", MessageResources.args(fn, "Unexpected error occurred."), t);
			result = CANCEL_RESULT;
		}

		getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return result;
	}

	public String saveScheduleAs(boolean isTemplate, boolean changeName) {
		int opts=0;
		String result = null;
		String oldDir, oldFileName, newDir, newFileName;
		File selectedFile;

		if (currentSchedule==null) return result;

		// Kept so the old name and directory can be restored when the save fails or is cancelled,
		// or when it is a template or epsd save.
		oldDir = currentSchedule.getScheduleDir();
		oldFileName = currentSchedule.getScheduleName();

		FileChooser saveDialog = new FileChooser(isTemplate? AppConfig.getTemplatePath() :
				AppConfig.getOpenPath());

		saveDialog.setAcceptAllFileFilterUsed(false);
		saveDialog.setMultiSelectionEnabled(false);
		saveDialog.setFileSelectionMode(0);

		selectedFile = null;

		{
			// Preselects the current name, with the extension AppConfig.withExtension gives for
			// the mode, in the configured template or open path.
			File temp=new File(FileUtils.joinPath((isTemplate? AppConfig.getTemplatePath(): AppConfig.getOpenPath()),
					AppConfig.withExtension(oldFileName, isTemplate)));
			saveDialog.setSelectedFile(temp);
		}

		final FileExtensionFilter epsdFileFilter = new FileExtensionFilter(new String[] { "epsd" }, "EP Scheduling 4.3 and earlier (*.epsd)");
		FileExtensionFilter saveFilter = null;

		if (isTemplate) {
			saveDialog.setDialogTitle(MessageResources.translate("MENU_FILE_SAVE_AS_TEMPLATE"));
			saveFilter = new FileExtensionFilter(new String[] { "mst" }, MessageResources.translate("156", MessageResources.args("mst")));
		} else {
			saveDialog.setDialogTitle(MessageResources.translate("MENU_FILE_SAVE_AS"));
			saveFilter = new FileExtensionFilter(new String[] { "msd" }, MessageResources.translate("155", MessageResources.args("msd")));
		}

		saveDialog.addChoosableFileFilter(saveFilter);
		saveDialog.setFileFilter(saveFilter);

		int userAction = saveDialog.showSaveDialog(getSchedulerApp());

		// 1 is treated as cancel and 0 as approval; any other result saves nothing and returns
		// null.
		if (userAction == 1) {
			result = CANCEL_RESULT;
		}
		else {
			getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (userAction == 0) {
				selectedFile = saveDialog.getSelectedFile();

				newDir = selectedFile.getParent();
				// Ask before overwriting only when saving to a different file.
				boolean confirmOverwrite = !isCurrentFile(newDir, selectedFile.getName());

				newFileName = AppConfig.withExtension(selectedFile.getName(), isTemplate);

				// The document is renamed before saving because saveToCurrent writes to the
				// document's own directory and name.
				setFileNames(newDir, newFileName);

				// Choosing the epsd filter saves through saveSchedule with updates suspended, so
				// isElementRefsSuppressed holds during that write, and opts restores the old names
				// afterwards.
				if (saveDialog.getFileFilter().equals(epsdFileFilter)) {
					opts = 1;
					ScheduleFileHelper manager = SchedulerApp.getDocumentManager();

					manager.suspendUpdates();
					manager.saveSchedule();
					manager.resumeUpdates();
				} else {
					result = saveToCurrent(isTemplate, confirmOverwrite);
				}

				// null means the save succeeded.
				if (result == null) {
					saveLastDirectory(newDir, isTemplate);
					// Saving a template leaves the open schedule bound to its old file, so the
					// lock is moved back there; a schedule never saved has no file to lock.
					if (isTemplate) {
						scheduleLock.close();
						newDir = oldDir;
						newFileName = oldFileName;
						try {
							if (!FileUtils.isBlank(oldDir))
								scheduleLock.openChannel(oldDir, oldFileName);
						} catch (Throwable t) {
							TraceLog.trace("Caught exception while locking file.", LOG_SOURCE, "saveScheduleAs", t);
						}
					} else {
						addRecentSchedule(newDir, newFileName);
					}
				} else {
					// A failed or cancelled save goes back to the old names.
					newDir = oldDir;
					newFileName = oldFileName;
				}

				setFileNames(newDir, newFileName);
				SchedulerApp.setFileTitle(newDir, newFileName);

				if (opts != 0) {
					setFileNames(oldDir, oldFileName);
					SchedulerApp.setFileTitle(oldDir, oldFileName);
				}
			}

			getSchedulerApp().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			if (result != null) {
				// Only plain messages are shown; the NO and CANCEL markers stay silent.
				if (result != NO_RESULT && result != CANCEL_RESULT)
					LogHelper.error("0", "78", MessageResources.args(result));
			}
		}

		return result;
	}

	public void reloadCurrent() {
		// The directory and name are captured before the close clears the document.
		String currentDir=currentSchedule.getScheduleDir();
		String currentFileName=currentSchedule.getScheduleName();

		if (MessageDialogs.confirm("146", "147") != 0)
			return;

		currentSchedule.setDocumentModified(false);
		// The schedule is closed without any save offer and released, then reopened from disk, so
		// unsaved changes are dropped once the user confirms.
		closeScheduleOptions(false, false, false, true);
		openSchedule(currentDir, currentFileName,  false);
	}
}
