/*
 * Runs a schedule save as a progress-reporting task. execute sets the title, the detail text and
 * the progress maximum. writeScheduleFile then fills the file header, has the section savers add
 * either the full schedule or a template subset to fileWriter, and finally calls writeAll. Before
 * each saver call, the progress bar advances by one and a status message is shown. All inputs come
 * from the request passed to the constructor, and the outcome is kept for isSuccess.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.IOException;

public class ScheduleSaveTask
    extends ScheduleTaskBase {
  /**
   * Inputs taken from the request. scheduleData is used only to decipher the stored password,
   * schedule supplies every section, and fileWriter collects the sections and writes them.
   */
  private ScheduleFileIO scheduleData = null;
  private ScheduleDocument schedule = null;
  private EpsfFile fileWriter = null;
  /**
   * Selects the template path, the template header type text and the smaller progress maximum.
   */
  private boolean isTemplate = false;
  private VersionInfo fileVersion = null;
  private String fileName = "";
  private String fileDirectory = "";
  /**
   * Result read by isSuccess. It starts true and changes only inside execute's save branch.
   */
  private boolean isSaved = true;
  /**
   * Progress maximums passed to setMaximum: 11 for a full save and 5 for a template.
   */
  private int fileProgressSteps = 11;
  private int templateProgressSteps = 5;

  /**
   * getFileName is stored in fileDirectory and getPassword in fileName. populateFileHeader then
   * passes fileName to setPath and fileDirectory to setFileName, and execute joins them as
   * fileName followed by fileDirectory.
   */
  public ScheduleSaveTask(ScheduleFileIO.FileOpenRequest request) {
    scheduleData = request.getController();
    schedule = request.getSchedule();
    fileWriter = request.getFile();
    fileDirectory = request.getFileName();
    fileName = request.getPassword();
    isTemplate = request.isTemplate();
    fileVersion = request.getStartStamp();
  }

  /**
   * Each stamp check that holds overwrites the source name, so the last applicable one wins. If
   * the template and print stamps are both in use, the source name ends up as PRINT_STAMP's
   * string; if none is in use, it stays the file version.
   */
  private final void populateFileHeader() {
    FileHeader oHeader = new FileHeader();
    String sHeader = !isTemplate ? "EPS Schedule File" : "EPS Schedule Template";
    oHeader.setExpectedType(sHeader);
    sHeader = fileVersion.toVersionString();
    oHeader.setSourceName(sHeader);
    if (SchedulerApp.getDocumentManager().usesTemplateStamp()) {
      sHeader = ScheduleFileIO.TEMPLATE_STAMP.toVersionString();
      oHeader.setSourceName(sHeader);
    }
    if (SchedulerApp.getDocumentManager().usesScheduleStamp()) {
      sHeader = ScheduleFileIO.SCHEDULE_STAMP.toVersionString();
      oHeader.setSourceName(sHeader);
    }
    if (SchedulerApp.getDocumentManager().usesPrintStamp()) {
      sHeader = ScheduleFileIO.PRINT_STAMP.toVersionString();
      oHeader.setSourceName(sHeader);
    }
    // The controller deciphers the schedule's stored password, and the result goes into the
    // header's reserved field.
    String sPassword = scheduleData.decipher(schedule.getScheduleProperties().getPassword());
    oHeader.setReserved(sPassword);
    sHeader = MessageResources.translate("107");
    oHeader.setComment(sHeader);
    sHeader = SchedulerApp.VERSION_INFO.toVersionString();
    oHeader.setExtra(sHeader);
    // This method runs first in writeScheduleFile, so path, name and header are set on fileWriter
    // before any section is added and before writeAll.
    fileWriter.setPath(fileName);
    fileWriter.setFileName(fileDirectory);
    fileWriter.setHeader(oHeader);
  }

  /**
   * Makes fourteen saver calls in a fixed order, ending with the settings section from
   * ScheduleXmlCodec. A LicenseException, IOException or InterruptedException from any saver skips
   * all the remaining ones.
   */
  private final void saveFullSchedule() throws LicenseException, IOException,
      InterruptedException {
    // write FULL schedule
    String sMsg = "Saving Attachments...";
    // Progress is read back before every step instead of being counted locally, so each step
    // builds on whatever value the bar held when the save started.
    int iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    AttachmentIO.saveAttachments(schedule.getPrintLists(), fileWriter);
    sMsg = "Saving Day out of Day Preferences...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    DoodLayoutIO.saveLayout(schedule.getDoodPreferences(), schedule.getPageFormat(), fileWriter);
    sMsg = "Saving Calendars...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    CalendarMgrIO.saveCalendars(schedule.getCalendars(), fileWriter);
    sMsg = "Saving Categories...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    CategoryIO.saveCategories(schedule.getCategories(), fileWriter);
    sMsg = "Saving Elements...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ElementXml.saveElements(schedule.getElements(), schedule.getScheduleProperties(), fileWriter);
    sMsg = "Saving Breakdown Sheets...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    BreakdownSheetXml.saveBreakdownSheetSection(schedule.getBreakdownSheets(),
        schedule.getScheduleProperties(), fileWriter);
    sMsg = "Saving Strip Boards...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    StripBoardMgrIO.save(schedule.getStripBoards(), schedule.getScheduleProperties(), fileWriter);
    sMsg = "Saving Production Information...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ProductionInfoIO.saveProductionInfo(schedule.getProdInfoModel(), fileWriter);
    sMsg = "Saving Print/View options...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    PrintViewOptionsIO.savePrintViewOptions(schedule.getPrintModel(), fileWriter);
    sMsg = "Saving Strip Colors...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    // Unlike the other savers, the color saver is also given the element collection.
    ColorSettingsIO.saveColorSettings(schedule.getColorSettings(), fileWriter, schedule.getElements());
    sMsg = "Saving Strip Designs...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    StripLayoutIO.save(schedule.getStripDesigns(), fileWriter);
    sMsg = "Saving Report Designs...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ReportDesignIO.saveReportDesigns(schedule.getReportDesign(), fileWriter);
    sMsg = "Saving RedFlags...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    RedFlagXml.saveRedFlags(schedule.getStripSettings(), schedule.getStripOptions(), fileWriter);
    sMsg = "Saving Setings...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ScheduleXmlCodec.saveSchedule(schedule, fileWriter);
  }

  /**
   * Makes six saver calls. It skips attachments, calendars, elements, strip boards, production
   * information, print/view options, red flags and the ScheduleXmlCodec settings section.
   */
  private final void saveTemplateSchedule() throws LicenseException {
    // write PARTIAL schedule
    String sMsg = "Saving Template - Day out of Day Preferences...";
    int iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    DoodLayoutIO.saveLayout(schedule.getDoodPreferences(), schedule.getPageFormat(), fileWriter);
    sMsg = "Saving Schedule Preferences...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    // Passes null where the full save passes the breakdown sheets, together with the same schedule
    // properties.
    BreakdownSheetXml.saveBreakdownSheetSection(null, schedule.getScheduleProperties(), fileWriter);
    sMsg = "Saving Template - Strip Colors...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ColorSettingsIO.saveColorSettings(schedule.getColorSettings(), fileWriter, schedule.getElements());
    sMsg = "Saving Template - Categories...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    CategoryIO.saveCategories(schedule.getCategories(), fileWriter);
    sMsg = "Saving Template - Strip Designs...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    StripLayoutIO.save(schedule.getStripDesigns(), fileWriter);
    sMsg = "Saving Template - Report Designs...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    ReportDesignIO.saveReportDesigns(schedule.getReportDesign(), fileWriter);
  }

  /**
   * Nothing reaches disk until writeAll at the end. The section savers only add sections to
   * fileWriter, and the return value of writeAll becomes the result of the whole save.
   */
  private final boolean writeScheduleFile() throws LicenseException, IOException,
      InterruptedException {
    boolean bSuccess = true;
    int iSequence = 1;
    String sMsg = "";
    int iProgress;
    populateFileHeader();
    if (isTemplate) {
      saveTemplateSchedule();
    }
    else {
      saveFullSchedule();
    }
    sMsg = "Writing into File...";
    iProgress = getProgress() + 1;
    updateStatus(iProgress, sMsg);
    // execute stores this boolean in isSaved. Exceptions from here or from the savers propagate to
    // execute instead of being handled in this method.
    bSuccess = fileWriter.writeAll();
    return bSuccess;
  }

  /**
   * Meaningful only after execute. It becomes false after an exception, or when writeAll returns
   * false.
   */
  public boolean isSuccess() {
    return isSaved;
  }

  @Override
  public void execute() {
    // Chosen before the null check, so both branches report against the same step count.
    int iProgress = isTemplate ? templateProgressSteps : fileProgressSteps;

    // Without both a file writer and a schedule nothing is written, and the else branch only
    // reports progress.
    if ( (this.fileWriter != null) && (this.schedule != null)) {
      String message = "Save";
      setTitle(message);
      String fullPath = FileUtils.joinPath(this.fileName, this.fileDirectory);
      message = "File name: " + fullPath;
      setDetail(message);
      setMaximum(iProgress);

      // Any exception, checked or runtime, is logged through logError and marks the save failed.
      // This includes the IllegalArgumentException that ScheduleXmlCodec's convertValue can throw.
      // logError also sets the static flag shared by all tasks.
      try {
        isSaved = writeScheduleFile();
        message = "Saving is completed!";
        // Reached only when no exception was thrown. It moves progress to the maximum.
        updateStatus(iProgress, message);
      }
      catch (Exception ex) {
        logError("Can't save schedule file.", ex);
        isSaved = false;
      }

    }
    else {
      updateStatus(iProgress, "Saving...");
    }

  }

}
