package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.util.ArrayList;

/**
 * Imports the categories and scenes of a Final Draft XML file.
 */
public class FinalDraftImporter extends SchedulerFileImporter {

  //		member data
  public static FinalDraftReader reader = null;
  /**
   * Filled by loadLookupTables from the reader; null until that succeeds.
   */
  public ItemLists model = null;
  //
  //************************************************************************
  //*                C O N S T R U C T O R
  //************************************************************************
  //  

  /**
   * Constructor that passes the path on and creates the reader
   */
  public FinalDraftImporter(String DirectoryPath) {
    //
    super(DirectoryPath);
    //
    reader = new FinalDraftReader();

  }

  //************************************************************************
  //*                i s    N o t e  F i e l d
  //************************************************************************		
  public boolean isNoteField(String XmlFileName) {
    //  locals
    boolean bSuccess = false;
    //
    try {
      //  open the file
      reader.openFile(XmlFileName);
      // Success only means the file parsed and has a FinalDraft root; any failure is printed and
      // reported as false.
      bSuccess = true;
    } catch (Exception ex) {
      //
      ex.printStackTrace();

    }

    return bSuccess;

  }

  //************************************************************************
  //*                l o a d    L o o k U p    T a b l e s
  //************************************************************************		
  public boolean loadLookupTables() {
    //	Declare
    boolean bSuccess = false;
    //
    try {
      // Progress is on the 0-1000 scale set in execute; this step adds 150 to whatever has already
      // been reported.
      updateStatus(getProgress() + 150, "Reading FD file"); //$NON-NLS-1$
      // The reader parses the file that openFile stored.
      reader.openFile(fileName);
      reader.loadFile(new File(fileName));
      //
      model = reader.getModel();
      //	Read the categories and scenes
      loadBreakdownSheets();
      //
      bSuccess = true;
    } catch (Exception ex) {
      // Failures are printed and reported as false so execute can log them instead of importing.
      ex.printStackTrace();

    }

    // Categories must be loaded before scenes, since loadBreakdownSheets runs them in that order.
    return bSuccess;

  }

  //************************************************************************
  //*              l o a d   B r e a k d o w n   S h e e t s
  //************************************************************************	
  //
  //	Loading the breakdown sheet collection occurs in two steps:
  //	
  //	1. We collect the descriptions of the possible attachments from
  //		 the categories read from the file.
  //	
  //	2.	We record the scenes read from the file.
  //
  private final void loadBreakdownSheets() {
    //
    //  1. load attachments lookup table
    loadCategories();
    //
    //	2. read scenes
    parseFile();

  }

  //************************************************************************
  //*                      L o a d    C a t e g o r i e s
  //************************************************************************    
  private final void loadCategories() {
    //
    ArrayList categories = model.getSections();
    //
    for (int i = 0; i < categories.size(); i++) {
      //
      Category oCategory = (Category) categories.get(i);
      //
      updateStatus(getProgress() + 1, "Reading Category: " + //$NON-NLS-1$
                                      oCategory.getName());
      //
      this.categories.add(oCategory.getName());
    }
    //
    updateStatus(460, "Finished reading categories"); //$NON-NLS-1$

  }

  //************************************************************************
  //*                     P a r s e    F i l e
  //************************************************************************    
  private final void parseFile() {
    //
    ArrayList elements = model.getElements();
    //
    for (int i = 0; i < elements.size(); i++) {
      //
      ScheduleElement oScheduleElement = (ScheduleElement) elements.get(i);
      //
      if (oScheduleElement != null) {
        //
        currentScene = new Scene();
        //    
        currentScene.sequenceNumber = oScheduleElement.getId();
        // The ScheduleElement getters are mapped onto the Scene by the argument order used in
        // FinalDraftReader: the label holds the scene number, the category holds the page, the
        // notes hold the heading text, and the start and end minutes hold whole pages and eighths.
        currentScene.pageNumber = oScheduleElement.getCategory();
        currentScene.sceneNumber = oScheduleElement.getLabel();
        currentScene.slugLine = oScheduleElement.getNotes();
        currentScene.wholePages = oScheduleElement.getStartMinute();
        currentScene.eighthsOfPages = oScheduleElement.getEndMinute();
        //
        currentScene.elements = oScheduleElement.getAttachments();
        //
        scenes.add(currentScene);
        //
        updateStatus(getProgress() + 1, "Reading Scene #: " + //$NON-NLS-1$
                                        oScheduleElement.getId());
      }
    }
    //
    updateStatus(780, "Finished reading scenes and elements"); //$NON-NLS-1$

  }

  //************************************************************************
  //*                        C l e a r   P e n d i n g
  //************************************************************************		
  private final void clearPending() {
  }

  //************************************************************************
  //*                                E x e c u t e
  //************************************************************************	
  @Override
  public void execute() {
    //	Initialize MeterProgress
    setTitle("Importing FD File..."); ////$NON-NLS-1$
    setDetail("File Name: " + fileName); //$NON-NLS-1$
    // Later status updates use absolute marks (460 after categories, 780 after scenes, 1000 at the
    // end) on this 1000 maximum.
    setMaximum(1000);
    //
    try {
      //
      if (!loadLookupTables()) {
        //
        LogHelper.error("Error in reading .xml file [" + fileName + "]", "Error"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
      } else {
        //	Get the breakdown sheets of the document
        schedule = SchedulerApp.getDocument().getBreakdownSheets();
        //		
        int nNumberOfBands = schedule.getStripCount();
        //
        Strip2 oNewBand = null;
        // A new schedule holds one blank strip; it is kept until the import has added others.
        if (nNumberOfBands == 1) {
          oNewBand = schedule.firstStrip();
        }
        //
        importData();
        //
        updateStatus(1000, "Finishing Importing ..."); //$NON-NLS-1$
        //
        afterImport();
        //

        int nCurrentNumberOfBands = schedule.getStripCount();
        // The blank strip is removed once the imported scenes stand beside it.
        if (oNewBand != null && nCurrentNumberOfBands > 1
            && oNewBand.isEmpty() && oNewBand.getItems().isEmpty()) {
          schedule.removeStrip(oNewBand);
          SchedulerApp.getDocument().getStripBoards().deleteStrip(oNewBand, false);
        }

      }
    } catch (Exception ex) {
      // Unexpected errors during import are logged but not rethrown, so execute never throws on
      // bad input.
      LogHelper.error("Error in loading .xml file data!", "Error"); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$

    }

  }

}
