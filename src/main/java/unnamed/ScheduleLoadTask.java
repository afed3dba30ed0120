/*
 * Loads a schedule document from an EpsfFile by walking the store's section keys, reading each
 * section's header for its type string, and handing the section to the reader for that type, which
 * fills the matching part of the ScheduleDocument. Attachment sections are collected into a map
 * shared across the whole load, and the element and breakdown sheet readers receive it to resolve
 * attachment links. When a reader receives the map, it holds only the attachments from sections
 * already loaded. Loading stops at the first section whose reader returns false, and execute
 * records the outcome in loadOk for isLoadOk to report after the task finishes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  Performs loading of schedule document.
 */
public class ScheduleLoadTask extends ScheduleTaskBase
{
    private ScheduleDocument scheduleData = null;
    private EpsfFile fileStore = null;
    /**
     * Starts true, so a task that returns early because the store or document is null still
     * reports success.
     */
    private boolean loadOk = true;
	/**
	 * Keyed by attachment id, filled by attachment sections in loadSection, and passed raw-typed
	 * to ElementXml and BreakdownSheetXml.
	 */
	private HashMap<Integer, AbstractAttachment> attachments;

    /**
     * Creates a new instance of <code>ScheduleLoadTask</code>.
     * @param scheduleData the containing scheduleData
     * @param fileStore to load from
     */
    public ScheduleLoadTask(ScheduleDocument scheduleData, EpsfFile fileStore)
    {
        this.scheduleData = scheduleData;
        this.fileStore = fileStore;
		attachments = new HashMap<Integer, AbstractAttachment>();
    }

    /**
     * Helper method to load complete section
     * @param doc scheduleData document
     * @param sectionType section type
     * @param header section header
     * @param sectionStore section store
     * @param sectionData section data
     * @return boolean expression
     */
    private final boolean loadSection(ScheduleDocument doc, String sectionType,
										SectionMap header,
										EpsfFile sectionStore,
										Section sectionData)
		throws LicenseException, IOException
	{
		boolean keepGoing = true;

		// Each branch advances progress by one before calling its reader, and the reader's boolean
		// becomes the return value that decides whether loadSections continues.
		if (sectionType.equals("DOODLayoutMgr"))
		{
			updateStatus(this.getProgress()+1,"Loading  Day out of Days...");
			keepGoing = DoodLayoutIO.loadLayout(doc.getDoodPreferences(),
												doc.getPageFormat(),
												sectionStore, header, sectionData);
		}
		else if (sectionType.equals("Calendars"))
		{
			updateStatus(this.getProgress()+1,"Loading  Calendars...");
			keepGoing = CalendarMgrIO.loadCalendars(doc.getCalendars(),
													sectionStore, header,
													sectionData);
		}
		else if (sectionType.equals("ElementMgr"))
		{
			updateStatus(this.getProgress()+1,"Loading  Elements...");
			// A failed header check makes loadElements return false without touching the element
			// store, which stops the load; parse failures arrive here as LicenseException.
			keepGoing = ElementXml.loadElements(doc.getElements(),
												doc.getScheduleProperties(),
												(Map) attachments,
												sectionStore, header,
												sectionData);
		}
		else if (sectionType.equals("BreakdownSheets"))
		{
			updateStatus(this.getProgress()+1,"Loading  Breakdown Sheets...");
			keepGoing = BreakdownSheetXml.loadBreakdownSheetSection(doc.getBreakdownSheets(),
															doc.getScheduleProperties(),
															(Map) attachments,
															sectionStore,
															header, sectionData);
		}
		else if (sectionType.equals("StripBoardMgr"))
		{
			updateStatus(this.getProgress()+1,"Loading  Strip Boards...");
			keepGoing = StripBoardMgrIO.load(doc.getStripBoards(),
											  doc.getBreakdownSheets(),
											  doc.getScheduleProperties(),
											  sectionStore, header, sectionData);
		}
		else if (sectionType.equals("ProductionInfo"))
		{
			updateStatus(this.getProgress()+1,"Loading  Production Information...");
			keepGoing = ProductionInfoIO.loadProductionInfo(doc.getProdInfoModel(),
															sectionStore, header,
															sectionData);
		}
		else if (sectionType.equals("PrintViewOptions"))
		{
			updateStatus(this.getProgress()+1,"Loading  Print/View Options...");
			keepGoing = PrintViewOptionsIO.loadPrintViewOptions(doc.getPrintModel(),
																sectionStore, header,
																sectionData);
		}        
		else if (sectionType.equals("ColorSettings"))
		{
			updateStatus(this.getProgress()+1,"Loading  Strip colors...");
			keepGoing = ColorSettingsIO.loadColorSettings(doc.getColorSettings(),
														  sectionStore, header,
														  sectionData,
														  doc.getElements());
		}
		else if (sectionType.equals("Categories"))
		{
			updateStatus(this.getProgress()+1,"Loading  Categories...");
			keepGoing = CategoryIO.loadCategories(doc.getCategories(),
												   sectionStore, header, sectionData);
		}
		else if (sectionType.equals("StripLayouts"))
		{
			updateStatus(this.getProgress()+1,"Loading  Strip Layouts...");      
			keepGoing = StripLayoutIO.load(doc.getStripDesigns(),
											sectionStore, header, sectionData);
		}
		else if (sectionType.equals("ReportLayouts"))
		{
			updateStatus(this.getProgress()+1,"Loading  Report Layouts...");
			keepGoing = ReportDesignIO.loadReportDesigns(doc.getReportDesign(),
														  sectionStore, header,
														  sectionData);
		}
		else if (sectionType.equals("RedFlags"))
		{
			updateStatus(this.getProgress()+1,"Loading  RedFlags...");
			// Red flag names go into the strip settings store and red flag entries into the strip
			// options store.
			keepGoing = RedFlagXml.loadRedFlags(doc.getStripSettings(),
												doc.getStripOptions(),
												sectionStore, header,
												sectionData);
		}
		else if (sectionType.equals("Schedule"))
		{
			updateStatus(this.getProgress()+1,"Loading Settings...");
			keepGoing = ScheduleXmlCodec.loadSchedule(doc,
													   sectionStore, header,
													   sectionData);
		}
		else if (sectionType.startsWith("\u200b"))
		{
			updateStatus(this.getProgress()+1,"Loading  Attchments...");
			AbstractAttachment att =
				AttachmentIO.loadAttachments(header, sectionData);
			keepGoing = null != att;
			if (null != att)
				((HashMap) attachments).put(att.getId(), att);
		}
		else 
		{
			// An unknown type is only logged; keepGoing stays true, so the remaining sections
			// still load.
			logError("Unexpected section type: '".concat(sectionType).concat("'"),null);
		}
		return keepGoing;
    }

    /**
     * Helper method to determine total number of loading steps
     * @return number loading steps
     */
    private final int countSteps()
    {
		int steps = 0;
		Collection keys = fileStore == null ? null : fileStore.getSectionKeys();

		if (null == keys) return steps;

		// One step per section plus one for the closing status update; for example, 12 section
		// keys give a maximum of 13. A null store or null key collection gives 0.
		steps = keys.size()+1;
		return steps;
    }
    
    /**
     * Loads all sections of the file store.
     * @return true if all sections were loaded, false otherwise.
     * @throws LicenseException
     * @throws java.io.IOException
     */
    private final boolean loadSections() throws LicenseException, IOException
    {
        boolean keepGoing = true;
        
        // Load scheduleData. Files contain sections of scheduleData. Load them.
        Collection keys = null;
        
        keys = fileStore.getSectionKeys();
        
        // A store with no key collection counts as a successful load with nothing read.
        if (null == keys) return keepGoing;
        
        Iterator key = keys.iterator();
        
        // The loop ends at the first section that returns false; later sections are not read, and
        // false is returned.
        while (keepGoing && key.hasNext())
        {
            Section sectionData = null;
            String sectionType = null;
            String sectionName = (String)key.next();
            
            // get section data from store
            sectionData = fileStore.getSection(sectionName);
            // read data from header
            SectionMap sectionMap = fileStore.readSectionNamed(sectionName);
            sectionType = sectionMap.getTypeString();
            
            sectionData.isCompressed();
            
            // Sections without a type string are skipped without calling a reader or advancing
            // progress.
            if (sectionType == null) continue;
            
            keepGoing = loadSection(scheduleData, sectionType, sectionMap, fileStore, sectionData);
        }
        return keepGoing;
    }
    
    /**
     * Returns true if scheduleData was successfully loaded from file, or false
     *   otherwise. Run this method only after async. task execution is comlete.
     * @return true if file loaded, false otherwise.
     */
    public boolean isLoadOk() { return loadOk; }
    
    /**
     * Loads the schedule file and reports progress.
     */
    @Override
    public void execute()
    {
        // Counted before the null check because countSteps already returns 0 for a null store, and
        // the early exit needs a final status value.
        int steps = countSteps();
        
        if (fileStore == null || scheduleData == null)
        {
            updateStatus(steps,"Loaded.");
            return;
        }
        
        setTitle("Loading File");
        
        String fileName = fileStore.getPath();
        
        fileName = FileUtils.joinPath(fileName, fileStore.getFileName());
        
        if (fileName!=null && !fileName.equals(""))
            setDetail("File name: "+fileName);
        
        // Must follow countSteps so the progress maximum matches the per-section increments made
        // in loadSection.
        setMaximum(steps);
        
        try
        {
            loadOk = loadSections();
            if (loadOk)
            {
                // Default red flag setup runs only after every section loaded.
                RedFlagXml.initDefaults();
            }
            if (loadOk)
                SchedulerApp.getDocument().getStripBoards().updateAll();
            updateStatus(steps, "Loading is completed.");
        }
        catch (Exception e)
        {
            logError("Can't open schedule file.", e);
            // Any exception, including I/O and LicenseException, marks the load failed instead
            // of propagating out of the task.
            loadOk = false;
        }
    }
}
