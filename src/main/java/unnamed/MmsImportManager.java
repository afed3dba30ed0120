/*
 * Wraps MMSToEPS to check and import an MMS file into an EpsfFile. importMms parses the file to a
 * dom4j document and copies each known top-level section's XML into the file, registering for each
 * a SectionMap with its name, type and a version string.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

public class MmsImportManager{
    
    private static final String IMPORT_MGR_TAG = "ImportMgr";
    
    public MmsImportManager() {}
    
    /**
     * Delegates entirely to MMSToEPS.matches with the given path and user name.
     */
    public boolean validate(String path, String username) {
        MMSToEPS importer = new MMSToEPS();
        return importer.matches(path, username);
    }
    
    public EpsfFile importMms(String path, String username) {
        EpsfFile result = null;
        boolean valid = true;
        
        try{
            result = new EpsfFile();
            MMSToEPS importer = new MMSToEPS();
            Document doc = importer.parse(path, username);
            if (doc != null) {
                //copy the document's sections into the file object
                Element root = doc.getRootElement();
                // typeStrings and sectionNames are parallel: entry i of one pairs with entry i of
                // the other, so the CalendarMgr section is recorded with type Calendars.
                String[] typeStrings = { "DOODLayoutMgr", "SchedulePreferences",
                            "Calendars", "Categories", "ElementMgr",
                            "BreakdownSheets", "StripBoardMgr",
                            "ProductionInfo", "ColorSettings", "StripLayouts",
                            "ReportLayouts" };
                String[] sectionNames = { "DOODLayoutMgr", "SchedulePreferences",
                            "CalendarMgr", "CategoryMgr", "ElementMgr",
                            "BreakdownSheetMgr", "StripBoardMgr",
                            "ProductionInfo", "ColorSettings",
                            "StripBoardLayoutMgr", "ReportLayoutMgr" };
                // One version string, built with the current date, is shared by every section map
                // of this import.
                String version = (new VersionInfo(
                            4,
                            0,
                            0,
                            new Date())).toVersionString();
                for (int i=0 ; i < sectionNames.length ; i++) {
                    Section s = new Section(true);
                    Element sectionLoader = root.element(sectionNames[i]);
                    // Sections missing from the parsed document are skipped.
                    if(null != sectionLoader){
                        s.setSectionString(sectionLoader.asXML());
                        SectionMap sm = new SectionMap();
                        sm.setNameString(sectionNames[i]);
                        sm.setTypeString(typeStrings[i]);
                        sm.setVersionString(version);
                        result.addSectionMap(sm);
                        result.putSection(s, sectionNames[i]);
                    }//end if valid name
                }//end: for all sections
            } else {
                // A null parse result makes the method return null.
                valid = false;
            }
        } catch(LicenseException licEx) {
            // After a LicenseException valid stays true, so the EpsfFile created before parsing is
            // returned with whatever sections were added.
            TraceLog.trace(IMPORT_MGR_TAG, licEx.getMessage());
        }
        return valid ? result : null;
    }
    
}
