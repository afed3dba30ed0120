/*
 * Runs the full native file export. It checks that the JNI library is loaded, resets the native
 * structure, builds the exporter list, runs the exporters through an ExportTask shown with a
 * progress dialog, then saves to the context's file name. The result is false when the library is
 * missing, the task fails, saving returns a nonzero code or any exception is thrown.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;

import java.util.ArrayList;

import unnamed.ExportContext;
import unnamed.ExportHandler;
import unnamed.ExportTask;
import unnamed.ExportWarningDialog;
import unnamed.MmsTextEncoder;
import unnamed.ProgressDialog;
import unnamed.TraceLog;

public class MMS37Export extends AbstractScheduleExport
{
   private ExportHandler parentExport = null;
   private ArrayList exporters = null;

   /**
    * The static initializer sets libraryLoaded when the class loads. The field is declared below
    * without an initializer, so this value stays in place.
    */
   static
   {
      try
      {
         System.loadLibrary("MMSFileWriterJNI");
         libraryLoaded = true;
      }
      catch(UnsatisfiedLinkError e)
      {
         libraryLoaded = false;
         TraceLog.trace("MMSFileWriterJNI library is not in the path.");
      }
   }

   private static boolean libraryLoaded;

   public MMS37Export()
   {
      exporters = new ArrayList();
   }

   private final void loadLibrary()
   {
       libraryLoaded = false;
       try
       {
          System.loadLibrary("MMSFileWriterJNI");
          libraryLoaded = true;
       }
       catch(UnsatisfiedLinkError e)
       {
          libraryLoaded = false;
          TraceLog.trace("MMSFileWriterJNI library is not in the path.");
       }     
   }

   private final void releaseResources()
   {
   }

   private final void createExporters()
   {
      // The encoder caches are cleared before each run so that no data from an earlier export is
      // carried over.
      MmsTextEncoder.resetCaches();
      // The exporters are handed to the task in the order added here.
      exporters.add(new HeaderExport());//always export #1
      exporters.add(new ParameterExport());//always export #2
      exporters.add(new ColorSettingsExport());//always export #3
      exporters.add(new DOODExport());//always export #4
      exporters.add(new CategoryExport());//always export #5
      exporters.add(new StripLayoutsExport());//always export #6
      exporters.add(new ReportLayoutsExport());//always export #7
      exporters.add(new StripboardsExport());//always export #8
      exporters.add(new CalendarsExport());//always export #9
      exporters.add(new ElementExport());//always export #10
      exporters.add(new BDSExport());//always export #11
   }

   private final void clearExporters()
   {
      exporters.clear();
   }

   /**
    * The exporter list is attached to the context only for the task's run and detached afterwards;
    * the result comes from the task.
    */
   private final boolean runExport(ExportContext pdb)
   {
      pdb.setOutput(exporters);
      ExportTask task = new ExportTask(pdb);
      new ProgressDialog(task);
      pdb.clearOutput();
      return task.isSuccess();
   }

   @Override
   public boolean export(ExportContext pdb)
   {
      boolean ret;
      try
      {
         if(!libraryLoaded)
         {
            TraceLog.trace("MMSFileWriterJNI is not loaded");
            return false;
         }
         
         //write out the schedule architecture
         initializeJNIStructure();
         createExporters();
         ret = runExport(pdb);
         //write out the data to disk
         byte[] bytes = MmsTextEncoder.encodeAscii(pdb.getFileName());
         // The save runs even when the task failed. A nonzero return code only sets the result to
         // false.
         if(saveData(bytes, bytes.length) != 0)
         {
            //error occurred in saving the file
            ret = false;
         }
         // The list is emptied after each export so the next createExporters call does not add a
         // second set.
         clearExporters();
         releaseResources();
      }
      catch(Exception ex)
      {
         ret = false;
      }
      return ret;
   }

   private final boolean isAvailable()
   {
      return false;
   }

   private final boolean showWarningDialog()
   {
      ExportWarningDialog wd = new ExportWarningDialog(getTitle());
      wd.setVisible(true);
      return !wd.isDismissOnClose();
   }

   /**
    * Returns false only when the warning dialog was closed with its dismiss-on-close setting.
    */
   @Override
   public boolean showDialog() 
   {
      ExportWarningDialog wd = new ExportWarningDialog(getTitle());
      wd.setVisible(true);
      return !wd.isDismissOnClose();
   }

   public boolean isReady() { return true; }

   //File IO methods
   public native int loadData(String filePath);
   public native void initializeJNIStructure();
   public native int saveData(byte[] data, int length);
   public native void releaseData();
}
