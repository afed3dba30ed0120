/*
 * Writes the selected rows of a strip-design or report-layout table to separate encrypted XML
 * files, one per row. Each export asks for a destination, using a native FileDialog on Mac or a
 * FileChooserDialog elsewhere, and stores the chosen folder on the document manager. It then makes
 * two passes over the selection. The first computes every target path and collects the names that
 * already exist or cannot be written. The second serializes each design and writes it through a
 * CipherOutputStream. A read-only target stops the whole export before anything is written, and
 * existing targets need one overwrite confirmation for the batch.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LayoutExporter {

	public DefaultTableModel model;
	public JTable table;
	/**
	 * Owner of the message and file dialogs; a fresh JFrame until setParent replaces it.
	 */
	public Component parent = new JFrame();
	
	public LayoutExporter(DefaultTableModel model, JTable table) {
		
		this.model = model;
		this.table = table;

	}
	
	public void setParent(Component parent) {
		
		this.parent = parent; 
		
	} 
	
	/**
	 * Dispatches on the model's runtime type; any other model throws FileNotFoundException without
	 * opening a dialog.
	 */
	public void export() throws FileNotFoundException {
		
		if (model instanceof StripDesignTableModel)  {

			StripDesignTableModel strips = (StripDesignTableModel) model;
			
			exportStrips(strips, table);

		} else if (model instanceof ReportLayoutTableModel)  {

			ReportLayoutTableModel reports = (ReportLayoutTableModel)model;
			
			exportReports(reports, table);

		} else {

			throw new FileNotFoundException();

		}
	}
	
	private final void exportStrips(StripDesignTableModel strips, JTable table) throws FileNotFoundException  {

		Cipher cipher = null;

		StripLayoutIO lib = new StripLayoutIO();
		cipher = lib.createEncryptCipher();

		
		ScheduleFileHelper project = SchedulerApp.getDocumentManager();

        // The document manager's directory is the dialogs' starting folder, and it is replaced by
        // the chosen destination once the user picks one.
        File parent = project.getDirectory();

		List readOnlyFiles = new ArrayList();
		List sameNameFiles = new ArrayList();

		// The whole selection is exported; initialName comes from the lead selected row and only
		// seeds the dialogs.
		int selectionCount = table.getSelectedRows().length;
		int[] selection = table.getSelectedRows();
		
		String initialName = ((StripDesign2) strips.getItem(table.getSelectedRow())).getName();
		File destination = null;
		
		// Both dialogs are built on every platform because the path code below reads from
		// whichever one was shown.
		FileDialog mac = new FileDialog( new JFrame() );
		FileChooserDialog nonMac = new FileChooserDialog(
				selectionCount, initialName, parent, ".msl");
		
        if (PlatformUtils.isMac()) {
			if (selectionCount > 1) {
				
				// This property makes the Mac FileDialog pick folders for a multi-row export; it
				// is switched back right after the dialog closes so later file dialogs pick files
				// again.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
		        mac.setTitle("Export");
		        mac.setMode(FileDialog.LOAD);
		        mac.setDirectory(parent.getPath());
		        mac.setVisible(true);
		        System.setProperty("apple.awt.fileDialogForDirectories", "false");
		        // A null file means the user cancelled, so nothing is written.
		        if (mac.getFile() == null) {
		        	return;
		        }
		        // If the chosen entry is itself a folder, it becomes the destination; otherwise
		        // its containing folder does.
		        if (new File(mac.getDirectory() + mac.getFile()).isDirectory()) {
		        	destination = new File(mac.getDirectory() + mac.getFile());
		        } else { 
		        	destination = new File(mac.getDirectory());
		        }
		        project.setDirectory(destination);		        		        
			} else {
				
		        mac.setTitle("Export");
		        mac.setMode(FileDialog.SAVE);
		        mac.setDirectory(parent.getPath());
		        // A single row gets a save dialog prefilled with the design's name, so the user
		        // can rename that one file.
		        mac.setFile(initialName + "." + "msl");
		        mac.setVisible(true);
		        if (mac.getFile() == null) {
		        	return;
		        }
		        destination = new File(mac.getDirectory());
		        project.setDirectory(destination);
		        
			}
		} else {
			
	        nonMac.setDialogTitle("Export");
			nonMac.setApproveButtonText("Select");

			final String[] extensions = { "msl" };

			javax.swing.filechooser.FileFilter filter = new FileExtensionFilter(extensions,
					"MMS Strip Layouts  (*.msl)");

	        nonMac.setAcceptAllFileFilterUsed(false);
	        nonMac.addChoosableFileFilter(filter);
	        nonMac.setFileFilter(filter);
	        nonMac.setCurrentDirectory(parent);
	
	        // Only CANCEL_OPTION ends the export here.
	        int result = nonMac.showOpenDialog(this.parent);
	        
	        if (result == JFileChooser.CANCEL_OPTION) {
	            return;
	        }
	
	        destination = nonMac.getSelectedFile();
	        // A picked file stands for its folder, so the destination becomes its parent.
	        if (!destination.isDirectory()) {
	        	destination = nonMac.getSelectedFile().getParentFile();
	        }
	        project.setDirectory(destination);
	        
		}
		
		// This pass only checks targets; it must compute the same paths as the writing pass below,
		// or the checks would cover different files.
		for (int s = 0; s < selectionCount; s++) {
			
			String baseName = ((StripDesign2) strips.getItem(selection[s])).getName();
	        File stripFile = null;
	        
	        if (PlatformUtils.isMac()) {
	        	if (selectionCount == 1) {
	        		// With one row, the name from the dialog replaces the design's name. Stripping
	        		// a trailing .msl before re-appending it keeps the extension single: Board.msl
	        		// has length 9, minus 4 leaves Board, and the file is Board.msl again; a plain
	        		// Board also becomes Board.msl.
	        		baseName = mac.getFile();
	        		if ( baseName.endsWith(".msl") ) {
	        		   baseName = baseName.substring(0, baseName.length() - ("msl".length() + 1) );
	        		}
	        		stripFile = new File(mac.getDirectory() + "/" +
	        				baseName + "." + "msl");
	        	} else {
	        		// Multi-row targets on Mac are named after each design.
	        		stripFile = new File(destination + "/" + baseName + "."
	        				+ "msl");
	        	}
	        } else {
	        	if (selectionCount == 1) {
	        		baseName = nonMac.getSelectedFile().getName();
	        		if ( baseName.endsWith(".msl") ) {
	        		   baseName = baseName.substring(0, baseName.length() - ("msl".length() + 1) );
	        		}
	        	}
	        	// Off macOS the path is joined with the platform separator, and invalid name characters are
	        	// removed.
	        	if (!FileNames.hasValidChars(baseName)) {
		        	stripFile = new File(destination.getPath()
		        			+ File.separator + FileNames.removeInvalidChars(baseName) + "."
		        			+ "msl");
	        	} else {
		        	stripFile = new File(destination.getPath()
		        			+ File.separator + baseName + "."
		        			+ "msl");	
	        	}       
	        }
	        // Every existing target is listed for the overwrite prompt, and those that cannot be
	        // written are also listed as read-only.
	        if (stripFile.exists()) {

	        	sameNameFiles.add(baseName);

	        	if (!stripFile.canWrite()) {

	        		readOnlyFiles.add(baseName);

	        	}
	        	
	        }
	        
		}
	   
		// Read-only targets are checked first and end the export with a message, so the user is
		// never asked to overwrite a file that cannot be written.
		if (readOnlyFiles.size() > 0) {
			
			String troubleFiles = new String();
			
			for (int i = 0; i < readOnlyFiles.size(); i++) {
				
				troubleFiles = troubleFiles + "\n" + (String) readOnlyFiles.get(i);
					
			}

			JOptionPane.showMessageDialog(this.parent,
					"The following file(s) are marked \"Read Only\". Please rename or choose a different destination:" + "\n" + troubleFiles);

			return;
			
		}
		
		if (sameNameFiles.size() > 0) {

			String troubleFiles = new String();

			for (int i = 0; i < sameNameFiles.size(); i++) {
				
				troubleFiles = troubleFiles + "\n" + (String) sameNameFiles.get(i);
					
			}

			// Cancel is the initial choice. showOptionDialog returns 1 for Cancel and -1 when the
			// dialog is closed, and both end the export, so only OK (0) continues.
			Object[] options = {"OK", "Cancel"};
			int overwrite = JOptionPane.showOptionDialog(this.parent,
					"File(s) with this name(s) already exist. Click OK to overwrite the existing file(s):" + "\n" + troubleFiles,
					"Overwrite?",
				    JOptionPane.YES_NO_OPTION,
				    JOptionPane.QUESTION_MESSAGE,
				    null,
				    options,
				    options[1]);
		
			if (overwrite == 1) return;
		
			if (overwrite == -1) return;
			
		}
		
		// Second pass writes one file per selected row, in selection order.
		for (int s = 0; s < selectionCount; s++) {
			
			StripDesign2 stripDesign = (StripDesign2) strips.getItem(selection[s]);
			
			// Each design gets its own root element and document, so no XML is shared between
			// files.
			final Element stripsLayoutRoot = XmlUtils.createChildElement(
					"SingleStripBoardLayout", null /* no parent */);
			
			StripDesignIO.saveStripBoardLayout(stripsLayoutRoot, stripDesign);
			
			Document layoutDoc = DocumentHelper.createDocument(stripsLayoutRoot);
		    
			// Exceptions are caught per file, so one failed layout does not stop the rest; only an
			// IOException is shown to the user.
			try {

				File stripFile = null;
				String baseName = stripDesign.getName();
			
				// Rebuilds the first pass's path; with one row on Mac, the dialog's name minus
				// .msl is used instead of the design's name.
				if (PlatformUtils.isMac()) {
	        		if (selectionCount == 1) {
	        			String mslName = mac.getFile();
		        		if ( mslName.endsWith(".msl") ) {
		        		   mslName = mslName.substring(0, mslName.length() - ("msl".length() + 1) );
		        		}
		        		stripFile = new File(mac.getDirectory() + "/" +
		        				mslName + "." + "msl");	        		
	        		} else {
	        			stripFile = new File(destination + "/" + baseName + "."
	        				+ "msl");
	        		}
	        	} else {
	    			if (selectionCount == 1) {
	    				baseName = nonMac.getSelectedFile().getName();
		        		if ( baseName.endsWith(".msl") ) {
		        		   baseName = baseName.substring(0, baseName.length() - ("msl".length() + 1) );
		        		}
		        	}
		        	if (!FileNames.hasValidChars(baseName)) {
		        		stripFile = new File(destination.getPath()
		        				+ File.separator + FileNames.removeInvalidChars(baseName) + "."
		        				+ "msl");
		        	} else {
		        		stripFile = new File(destination.getPath()
		        				+ File.separator + baseName + "."
		        				+ "msl");	
		        		}
		        }
				
				// Every file uses the same cipher instance. The bytes are UTF-8, matching the
				// XML declaration.
				FileOutputStream out = new FileOutputStream(stripFile);
				// Every byte written to cout passes through the cipher before reaching the file.
				CipherOutputStream cout = new CipherOutputStream(out, cipher);
				cout.write(layoutDoc.asXML().getBytes("UTF-8"));
				cout.flush();
				out.flush();
				// Closing the CipherOutputStream finishes the cipher and closes the file stream as
				// well, which leaves the shared cipher ready for the next file; the later
				// out.close has no further effect.
				cout.close();
				out.close();
			
			} catch (IllegalStateException ise)  {

				System.out.println("IllegalStateException");

			} catch (NullPointerException npe)  {

                System.out.println("NullPointerException");
				
			} catch (IOException ioe)  {

				System.out.println("IOException");
				// The message names the design, not the file path.
				JOptionPane.showMessageDialog(this.parent,
						"The layout \"" + stripDesign.getName() + "\" could not be exported.");

			}
			
		}
	
	}
	
	
	/**
	 * Same flow as exportStrips for report layouts, using the .msr extension and the
	 * ReportDesignIO cipher; keep the two methods in step when changing either.
	 */
	private final void exportReports(ReportLayoutTableModel reports, JTable table) throws FileNotFoundException  {

		Cipher cipher = null;

		ReportDesignIO lib = new ReportDesignIO();
		cipher = lib.createEncryptor();

        ScheduleFileHelper project = SchedulerApp.getDocumentManager();

        File parent = project.getDirectory();

		List readOnlyFiles = new ArrayList();
		List sameNameFiles = new ArrayList();

		int selectionCount = table.getSelectedRows().length;
		int[] selection = table.getSelectedRows();
		
		// Seeds the save dialog and the chooser with the lead row's name.
		String initialName = ((ReportDesign) reports.getItem(table.getSelectedRow())).getName();
		File destination = null;
		
		FileDialog mac = new FileDialog( new JFrame() );
		FileChooserDialog nonMac = new FileChooserDialog(
				selectionCount, initialName, parent, ".msr");
		
		if (PlatformUtils.isMac()) {
			if (selectionCount > 1) {
				
				// Switches the Mac dialog to folder picking for a multi-row export, and switches
				// it back once the dialog closes.
				System.setProperty("apple.awt.fileDialogForDirectories", "true");
		        mac.setTitle("Export");
		        mac.setMode(FileDialog.LOAD);
		        mac.setDirectory(parent.getPath());
		        mac.setVisible(true);
		        System.setProperty("apple.awt.fileDialogForDirectories", "false");
		        if (mac.getFile() == null) {
		        	return;
		        }
		        if (new File(mac.getDirectory() + mac.getFile()).isDirectory()) {
		        	destination = new File(mac.getDirectory() + mac.getFile());
		        } else { 
		        	destination = new File(mac.getDirectory());
		        }
		        project.setDirectory(destination);		        		        
			} else {		
		        mac.setTitle("Export");
		        mac.setMode(FileDialog.SAVE);
		        mac.setDirectory(parent.getPath());
		        mac.setFile(initialName + "." + "msr");
		        mac.setVisible(true);
		        if (mac.getFile() == null) {
		        	return;
		        }
		        destination = new File(mac.getDirectory());
		        project.setDirectory(destination);
			}
		} else {
			
	        nonMac.setDialogTitle("Export");
			nonMac.setApproveButtonText("Select");

			final String[] extensions = { "msr" };

			javax.swing.filechooser.FileFilter filter = new FileExtensionFilter(extensions,
					"MMS Report Layouts  (*.msr)");

			nonMac.setAcceptAllFileFilterUsed(false);
	        nonMac.addChoosableFileFilter(filter);
	        nonMac.setFileFilter(filter);
	        nonMac.setCurrentDirectory(parent);
        	
	        // Only CANCEL_OPTION ends the export here; a picked file is then replaced by its
	        // folder.
	        int result = nonMac.showOpenDialog(this.parent);
	        
	        if (result == JFileChooser.CANCEL_OPTION) {
	            return;
	        }
	
	        destination = nonMac.getSelectedFile();
	        if (!destination.isDirectory()) {
	        	destination = nonMac.getSelectedFile().getParentFile();
	        }
	        project.setDirectory(destination);
	        
		}
		
		// Check pass; its paths must match those built in the write pass below.
		for (int r = 0; r < selectionCount; r++) {
			
			String baseName = ((ReportDesign) reports.getItem(selection[r])).getName();
	        File reportFile = null;
	        
	        if (PlatformUtils.isMac()) {
	        	if (selectionCount == 1) {
	        		baseName = mac.getFile();
	        		if ( baseName.endsWith(".msr") ) {
	        			// Strips a trailing .msr so it is not doubled: Daily.msr has length 9,
	        			// minus 4 leaves Daily.
	        			baseName = baseName.substring(0, baseName.length() - ("msr".length() + 1) );
	        		}
	        		reportFile = new File(mac.getDirectory() + "/" +
	        				baseName + "." + "msr");
	        	} else {
	        		reportFile = new File(destination + "/" + baseName + "."
	        				+ "msr");
	        	}
	        } else {
	        	if (selectionCount == 1) {
	        		baseName = nonMac.getSelectedFile().getName();
	        		if ( baseName.endsWith(".msr") ) {
	        		   baseName = baseName.substring(0, baseName.length() - ("msr".length() + 1) );
	        		}
	        	}
	        	if (!FileNames.hasValidChars(baseName)) {
		        	reportFile = new File(destination.getPath()
		        			+ File.separator + FileNames.removeInvalidChars(baseName) + "."
		        			+ "msr");
	        	} else {
		        	reportFile = new File(destination.getPath()
		        			+ File.separator + baseName + "."
		        			+ "msr");	
	        	}       
	        }
	        // Existing targets go to the overwrite list, and unwritable ones also go to the
	        // read-only list.
	        if (reportFile.exists()) {

	        	sameNameFiles.add(baseName);

	        	if (!reportFile.canWrite()) {

	        		readOnlyFiles.add(baseName);

	        	}
	        	
	        }
	        
		}
	   
		// Read-only targets abort the export before any overwrite prompt.
		if (readOnlyFiles.size() > 0) {
			
			String troubleFiles = new String();
			
			for (int i = 0; i < readOnlyFiles.size(); i++) {
				
				troubleFiles = troubleFiles + "\n" + (String) readOnlyFiles.get(i);
					
			}

			JOptionPane.showMessageDialog(this.parent,
					"The following file(s) are marked \"Read Only\". Please rename or choose a different destination:" + "\n" + troubleFiles);
			
			return;
			
		}
		
		if (sameNameFiles.size() > 0) {

			String troubleFiles = new String();

			for (int i = 0; i < sameNameFiles.size(); i++) {
				
				troubleFiles = troubleFiles + "\n" + (String) sameNameFiles.get(i);
					
			}

			Object[] options = {"OK", "Cancel"};
			int overwrite = JOptionPane.showOptionDialog(this.parent,
					"File(s) with this name(s) already exist. Click OK to overwrite the existing file(s):" + "\n" + troubleFiles,
					"Overwrite?",
				    JOptionPane.YES_NO_OPTION,
				    JOptionPane.QUESTION_MESSAGE,
				    null,
				    options,
				    options[1]);
		
			// Only OK (0) continues; Cancel (1) and a closed dialog (-1) end the export.
			if (overwrite == 1) return;
		
			if (overwrite == -1) return;
			
		}
		
		for (int r = 0; r < selectionCount; r++) {
			
			ReportDesign reportDesign = (ReportDesign) reports.getItem(selection[r]);
			
			// ReportLayoutIO fills this fresh root from the design, so each file gets its own
			// document.
			final Element stripsLayoutRoot = XmlUtils.createChildElement(
					"SingleReportLayout", null /* no parent */);
			
			ReportLayoutIO.saveReportLayout(stripsLayoutRoot, reportDesign);
			
			Document layoutDoc = DocumentHelper.createDocument(stripsLayoutRoot);
		    
			// The per-file catch keeps later reports exporting after one fails.
			try {
			
				File reportFile = null;
				String baseName = reportDesign.getName();
			
				if (PlatformUtils.isMac()) {
	        		if (selectionCount == 1) {
	        			String msrName = mac.getFile();
		        		if ( msrName.endsWith(".msr") ) {
		        		   msrName = msrName.substring(0, msrName.length() - ("msr".length() + 1) );
		        		}
		        		reportFile = new File(mac.getDirectory() + "/" +
		        				msrName + "." + "msr");	        		
	        		} else {
	        			reportFile = new File(destination + "/" + baseName + "."
	        				+ "msr");
	        		}
	        	} else {
	    			if (selectionCount == 1) {
	    				baseName = nonMac.getSelectedFile().getName();
		        		if ( baseName.endsWith(".msr") ) {
		        		   baseName = baseName.substring(0, baseName.length() - ("msr".length() + 1) );
		        		}
		        	}
		        	if (!FileNames.hasValidChars(baseName)) {
		        		reportFile = new File(destination.getPath()
		        				+ File.separator + FileNames.removeInvalidChars(baseName) + "."
		        				+ "msr");
		        	} else {
		        		reportFile = new File(destination.getPath()
		        				+ File.separator + baseName + "."
		        				+ "msr");
		        	}
	        	}
				
				// One cipher is shared across files, and the bytes are UTF-8 as the XML declares.
				FileOutputStream out = new FileOutputStream(reportFile);
				CipherOutputStream cout = new CipherOutputStream(out, cipher);
				cout.write(layoutDoc.asXML().getBytes("UTF-8"));
				cout.flush();
				out.flush();
				// Closing the cipher stream finishes the cipher, so the same instance can encrypt
				// the next file.
				cout.close();
				out.close();
			
			} catch (IllegalStateException ise)  {

				System.out.println("IllegalStateException");

			} catch (NullPointerException npe)  {

                System.out.println("NullPointerException");
				
			} catch (IOException ioe)  {

				System.out.println("IOException");
				JOptionPane.showMessageDialog(this.parent,
						"The layout \"" + reportDesign.getName() + "\" could not be exported.");

			}
			
		}
	
	}
	
}
