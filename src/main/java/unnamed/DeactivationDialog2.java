/*
 * Runs license deactivation. The dialog shows a fixed notice with OK and Cancel buttons. OK goes
 * through runDeactivate into deactivate, which asks for confirmation, builds a CHECKSUM-HOSTID key
 * and stores it as the LicenseManager key text. It then shows the key in a DeactivationDialog,
 * disposes itself and notifies the callback; Cancel only disposes. The static helpers work on
 * LicenseManager state and on files without needing a dialog instance: saveDeactivationKey
 * switches the license to view mode and writes the key, readKeyFile returns a file's first line,
 * and deleteKeyFile clears the key text and removes a file.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeactivationDialog2 extends JDialog
{
	  private DeactivationInfoPanel infoPanel;
	  private DialogButtonPanel buttonPanel;
	  private DeactivationCallback callback;
	  /**
	   * Default text; validateSerial overwrites it whenever a serial fails the LicenseKeyFacade
	   * check and leaves it alone on success.
	   */
	  private String errorMessage = "Invalid serial number.";
	  private String key = null;
	  private String savedKey;

	  public DeactivationDialog2(JDialog parent,String title, File hostKeyFile, DeactivationCallback callback, String serialNumber)
	  {
	    super(parent);
	    setResizable(true);
	    setTitle(title);
	    this.callback = callback;
	    // The serial number is kept exactly as passed in; nothing here checks it.
	    this.key = serialNumber;
	    // The host key file is read once, at construction, through LicenseManager.readFirstLine;
	    // later changes to the file are not seen by this dialog.
	    this.savedKey = LicenseManager.readFirstLine(hostKeyFile);

	    infoPanel = new DeactivationInfoPanel();
	    buttonPanel = new DialogButtonPanel();

	    Container root = getContentPane();
	    // Stacks the notice above the buttons along the vertical axis, in the order they are
	    // added.
	    root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
	    root.add(infoPanel);
	    root.add(buttonPanel);

	    // OK starts the confirm-and-deactivate sequence; if the user answers No, this dialog stays
	    // open and nothing changes.
	    buttonPanel.okButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent event)
	      {
	        runDeactivate(DeactivationDialog2.this);
	      }
	    });

	    // Cancel closes the dialog without touching license state and without calling the
	    // callback.
	    buttonPanel.cancelButton.addActionListener(new ActionListener()
	    {
	      public void actionPerformed(ActionEvent event)
	      {
	        dispose();
	      }
	    });
	  }

	  /**
	   * Fixed five-line notice, one label per grid row in column 1, rows 0 to 4, each left-aligned
	   * and stretched horizontally.
	   */
	  private class DeactivationInfoPanel extends JPanel
	  {
		  private final int lineCount = 5;

		  private JLabel[] labels = new JLabel[lineCount];

	    public DeactivationInfoPanel()
	    {
	      // Must run before the setText calls below, because a new JLabel array holds only nulls
	      // and setText on a slot would throw.
	      createLabels();

	        labels[0].setText("Completing deactivation of your license allows you to move the");
	        labels[1].setText("application from one computer to another.  Once you deactivated");
	        labels[2].setText("your program it will revert to Viewer Mode.");
	        labels[3].setText("Please be informed that you will lose some functionality when");
	        labels[4].setText("you deactivated this product.");

	      setBorder(EPUI.createTitledBorder(""));

	      setLayout(new GridBagLayout());

      add(labels[0], new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
      add(labels[1], new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
      add(labels[2], new GridBagConstraints(1, 2, 1, 1, 0.0d, 0.0d,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
      add(labels[3], new GridBagConstraints(1, 3, 1, 1, 0.0d, 0.0d,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
      add(labels[4], new GridBagConstraints(1, 4, 1, 1, 0.0d, 0.0d,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
	    }

	    /**
	     * Puts an empty JLabel in every slot; lineCount bounds the loop and also sizes the array,
	     * so the two always agree.
	     */
	    private final void createLabels()
	    {
	      for (int i = 0; i < lineCount; i++)
	        labels[i] = new JLabel();
	    }
	  }
   /**
     * Asks the user to confirm the deactivation, shows the deactivation key
     * and notifies the callback.
     */
    private final void deactivate()
    {
        // Everything below runs only when the user picks Yes; No or closing the confirmation
        // leaves the license untouched and this dialog open.
        if (JOptionPane.showConfirmDialog(this,
                "\nDo you really want to deactivate this product?",
                "Deactivation", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
        {
            // On Mac only, the calling thread pauses 500 ms here and again after the key dialog
            // returns; an interruption is only printed.
            if(PlatformUtils.isMac()){
				try{
					Thread.sleep(500);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
            // The key is stored as the LicenseManager key text before it is shown, so it is kept
            // even if the user just closes the key dialog.
            String serial = buildDeactivationKey();
            LicenseManager.setKeyText(serial);

            DeactivationDialog dialog = new DeactivationDialog(this, serial);
            dialog.pack();
            EPUI.centerOnScreen(dialog);
            dialog.setVisible(true);
            if(PlatformUtils.isMac()){
				try{
					Thread.sleep(500);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
            // This dialog is disposed before the callback runs, and the callback is called without
            // a null check, so one must have been passed to the constructor.
            dispose();
            callback.onDeactivated();
        }
    }
    /**
     * Returns whatever LicenseKeyFacade.isValid decides; the only side effect is the errorMessage
     * change on a rejected serial.
     */
    private final boolean validateSerial(String serial)
    {
      boolean valid = false;
      if (LicenseKeyFacade.isValid(serial))
        valid = true;
      else
      {
        this.errorMessage = "You entered an invalid serial number.";
      }

      return valid;
    }
	
	/**
	 * Builds the deactivation key from the current license key. The
	 * format is CHECKSUM-HOSTID.
	 */
	public static String buildDeactivationKey()
	{
		Object key = null;
		long checksum = 0;
		int index = 0;

		SerialChecker checker = new SerialChecker();
		// SerialChecker first prepares the current license key's value and then computes the
		// checksum over that prepared form; LicenseManager.getLicenseKey() must not be null here.
		checksum = checker.compute(checker.prepare(LicenseManager.getLicenseKey()
				.getValue()));
		int hostid = LicenseManager.currentHostId;

		// The long checksum and int host id are joined in decimal around a hyphen, e.g. checksum
		// 40213 and host id 77 give "40213-77"; a negative host id keeps its sign, giving
		// "40213--5".
		return checksum + "-" + hostid;
	}
	
	/**
	 * Switches the product to view mode and saves the deactivation key
	 * to the given file.
	 */
	public static void saveDeactivationKey(String filePath, final String deactivationKey){	
		// License state is changed and stored before the key file is opened, so these changes
		// remain even if writing the key fails afterwards.
		Codec.write(7, LicenseManager.getHostFile());
		LicenseManager.setOrganization("View Mode");
		// Replaces the license key label with AA0001, then stores the license under the sentinel
		// key with the View Mode organization set just above.
		LicenseManager.getLicenseKey().setLabel("AA0001");
		LicenseManager.storeLicense(LicenseManager.getSentinelKey(), LicenseManager.getOrganization());
		PrintWriter pw = null;
		try {
			File nodeFile = null;
			
  			nodeFile = new File(filePath);

			// FileOutputStream creates or truncates the file; if it cannot be opened, the
			// exception is printed, pw stays null and no error dialog appears.
			pw = new PrintWriter(new FileOutputStream(nodeFile));
			// Writes the key followed by a literal \n, whatever the platform line separator is.
			pw.print(deactivationKey + "\n");	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally{
			// PrintWriter does not throw on write errors, so checkError, which also flushes, is
			// the only way a failed write is noticed here.
			if(pw != null && pw.checkError()){
				System.out.println("Unsuccessful save of deactivation key");
				JOptionPane.showMessageDialog(null, 
						"Error occurs in deactivation.\nPlease call Customer Support.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			if(pw != null)
				pw.close();
			
		}
	}
	
	/**
	 * Checks if a file exists and reads the first line.
	 * 
	 * @param keyFile
	 *            the file to read the first line of
	 * @return the first line or null if the file is not found/not readable
	 */
	public static String readKeyFile(File keyFile)
	{
		String serialNumber = null;
		BufferedReader bufferedreader = null;

		try
		{
			// A missing file skips reading and returns null; an empty file also returns null,
			// since readLine gives null at end of stream.
			if (keyFile.exists())
			{
				bufferedreader = new BufferedReader(new FileReader(keyFile));
				serialNumber = bufferedreader.readLine();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			// Read errors are printed, not thrown, and the method then returns null because
			// serialNumber is only set after a successful readLine.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The reader is closed whenever it was opened, including after a failed read.
				if (bufferedreader != null)
				{
					bufferedreader.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return serialNumber;
	}

	
	/**
	 * Clears the current key text and deletes the key file.
	 */
	public static void deleteKeyFile(String filePath)
	{
		// The key text is cleared even when there is no file to delete.
		LicenseManager.setKeyText((String)null);
		File file = new File(filePath);
		// Deletes only when the file exists; nothing is reported to the caller either way.
		if (file.exists())
			file.delete();
	}
	
	/**
	 * Static entry point through which the OK button listener reaches the private deactivate
	 * method.
	 */
	public static void runDeactivate(DeactivationDialog2 dialog){
		dialog.deactivate();		
	  }

}
