/*
 * Fixed registry of export formats. The static block creates four instances, and the constructor
 * appends each one to a shared list, so the list order is the creation order. Each format holds a
 * display name, an extension, two kind flags and the ExportHandler class it instantiates.
 */
package unnamed;

import com.ixsanor.scheduler.Export.ExportEPS.EPS44Export;
import com.ixsanor.scheduler.Export.ExportEPS.MMS50Export;
import com.ixsanor.scheduler.Export.ExportMMS37.MMS37Export;
import com.ixsanor.scheduler.Export.MMBLibraryExport;

import java.util.ArrayList;

public class ExportFormat {
   
    /**
     * Must stay above the static block: static initializers run in text order and the constructor
     * adds to this list, so it has to exist first.
     */
    private static ArrayList formats = new ArrayList();
    
    static {
        new ExportFormat("MM Scheduling 5.3", "msd", true, false, MMS50Export.class);
        new ExportFormat("EP Scheduling 4.4", "epsd", true, false, EPS44Export.class);
        new ExportFormat("Movie Magic Scheduling 3.7", "mms", true, false, MMS37Export.class);
        // The only format flagged as budget; ExportController keeps its output file even when the
        // export fails.
        new ExportFormat("Movie Magic Budgeting 7.0 or higher", "mbl", false, true,
                MMBLibraryExport.class);
        
    }
    private final String displayName;
    private final String extension;
    private Class exporterClass;
    private boolean    schedule;
    private boolean    budget;

    private ExportFormat(String displayName,
            String extension, boolean scheduling,
            boolean budget, Class<? extends ExportHandler> exporterClass) {

        this.displayName = displayName;
        this.extension = extension;
        this.exporterClass = exporterClass;
        this.schedule = scheduling;
        this.budget = budget;       

        formats.add(this);
    }

    
    public String toString() {
        return displayName;
    }
    
    public static ArrayList getAll() {
        return formats;
    }
    
    public String getExtension() {
        return extension;
    }

    /**
     * Reflection needs an accessible no-argument constructor on the handler class; the
     * constructor's parameter bound guarantees the cast.
     */
    public ExportHandler createExporter() throws InstantiationException, IllegalAccessException {
        return (ExportHandler) exporterClass.newInstance();
    }

    public boolean isSchedule() {
        return schedule;
    }

    public boolean isBudget() {
        return budget;
    }

}
