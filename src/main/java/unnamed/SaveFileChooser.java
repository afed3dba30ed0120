/*
 * Collects save formats as description and extension pairs, shows a Swing save dialog that offers
 * only those formats, and records the chosen file and the position of the chosen format. Callers
 * register formats with putProperty and may set a label, a title and a default file before calling
 * askSaveChoice; getFile and getState read the outcome afterwards. The inner chooser rewrites the
 * file name's extension whenever the user switches format, preferring the name typed in the dialog
 * over the selected file.
 */
package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;

public class SaveFileChooser implements EditorDocument
{
  private static final String FILES_OF_TYPE_LABEL_KEY = "FileChooser.filesOfTypeLabelText";

  /**
   * Registration order matters: the first entry is preselected, and getState reports positions in
   * this list.
   */
  private ArrayList<FileFilter> formats = new ArrayList<FileFilter>();
  private String filesOfTypeLabel;
  private String dialogTitle;
  private File selectedFile;
  private File defaultFile;
  /**
   * Stays -1 until a save is approved with a format found among the chooser's filters.
   */
  private int selectedFilterIndex = -1;

  public void putProperty(String description, String extension) {
    ((ArrayList)this.formats).add(new ExtensionFilter(description, extension));
  }

  public void setPath(String filesOfTypeLabel)
  {
    this.filesOfTypeLabel = filesOfTypeLabel;
  }

  public void setDescription(String title)
  {
    this.dialogTitle = title;
  }

  /**
   * Returns the JFileChooser result code; only 0 (approve) updates selectedFile and
   * selectedFilterIndex, so a cancel leaves the results of an earlier call in place.
   */
  public int askSaveChoice(Component parent)
  {
    Object previousFilesOfTypeLabel = null;

    // The label is read when the chooser UI is built, so it is only swapped in around construction
    if (this.filesOfTypeLabel != null) {
      previousFilesOfTypeLabel = UIManager.get("FileChooser.filesOfTypeLabelText");
      UIManager.put("FileChooser.filesOfTypeLabelText", this.filesOfTypeLabel);
    }
    ExtensionAwareChooser fc = new ExtensionAwareChooser();
    if (this.filesOfTypeLabel != null) {
      // The earlier value goes back even when it was null, so later choosers built elsewhere do
      // not pick up this label.
      UIManager.put("FileChooser.filesOfTypeLabelText", previousFilesOfTypeLabel);
    }
    // With the accept-all filter removed, the choosable list is the registered formats in order,
    // so the index found after approval lines up with formats.
    fc.setAcceptAllFileFilterUsed(false);
    fc.setSelectedFile(this.defaultFile);
    for (int i = 0; i < this.formats.size(); i++) {
      fc.addChoosableFileFilter((javax.swing.filechooser.FileFilter)this.formats.get(i));
    }
    if (!this.formats.isEmpty()) {
      // This goes through the overridden setFileFilter, so the default file already gets the first
      // format's extension, e.g. "report.txt" becomes "report.pdf" for a "pdf" format.
      fc.setFileFilter((javax.swing.filechooser.FileFilter)this.formats.get(0));
    }
    if (this.dialogTitle != null) {
      fc.setDialogTitle(this.dialogTitle);
    }

    int rv = fc.showSaveDialog(parent);
    if (rv == 0) {
      this.selectedFile = fc.getSelectedFile();
      this.selectedFilterIndex = -1;
      FileFilter[] filters = fc.getChoosableFileFilters();
      FileFilter f = fc.getFileFilter();
      for (int i = 0; i < filters.length; i++) {
        // Filters are matched by identity; if none matches, the index stays at the -1 set just
        // above.
        if (f == filters[i]) {
          this.selectedFilterIndex = i;
        }
      }
    }
    return rv;
  }

  public void setFile(File defaultFile)
  {
    this.defaultFile = defaultFile;
  }

  public File getFile()
  {
    return this.selectedFile;
  }

  public int getState() {
    return this.selectedFilterIndex;
  }

  public boolean isDirty() {
    return false;
  }

  /**
   * JFileChooser that keeps the file name's extension in step with the selected ExtensionFilter.
   */
  private class ExtensionAwareChooser extends JFileChooser {
    private Method fileNameMethod;

    ExtensionAwareChooser() {
    }

    /**
     * setUI runs for every UI installed on the chooser, so the lookup is redone each time; a UI
     * with no public no-argument getFileName leaves fileNameMethod null.
     */
    public void setUI(ComponentUI ui) { super.setUI(ui);
      this.fileNameMethod = null;
      // Some UIs expose the text typed in the file name field through getFileName()
      try {
        this.fileNameMethod = ui.getClass().getMethod("getFileName", new Class[0]);
      }
      catch (Exception localException)
      {
      }
    }

    public void setFileFilter(javax.swing.filechooser.FileFilter filter) {
      super.setFileFilter(filter);
      // Give the current file name the extension of the chosen format
      if ((filter instanceof SaveFileChooser.ExtensionFilter)) {
        final SaveFileChooser.ExtensionFilter eFilter = (SaveFileChooser.ExtensionFilter)filter;
        String fileName = null;
        // Reflection failures are swallowed, so the code falls through to the selected file's name
        // instead.
        if (this.fileNameMethod != null)
          try {
            fileName = (String)this.fileNameMethod.invoke(getUI(), new Object[0]);
          } catch (IllegalAccessException localIllegalAccessException) {
          }
          catch (InvocationTargetException localInvocationTargetException) {
          }
        if (fileName == null) {
          File selectedFile = getSelectedFile();
          if (selectedFile != null) {
            fileName = selectedFile.getName();
          }
        }
        if (fileName != null) {
          // The new name is resolved against the current directory; with no typed text and no
          // selected file nothing changes.
          final File extensionFile = new File(getCurrentDirectory(), SaveFileChooser.ExtensionFilter.applyExtension(eFilter, fileName));
          // The new selection is queued on the event thread and applied after this setFileFilter
          // call has returned.
          EventQueue.invokeLater(new Runnable() {
            public void run() {
              ExtensionAwareChooser.this.setSelectedFile(extensionFile);
            }
          });
        }
      }
    }
  }
  /**
   * Accepts every file, so switching format never hides entries; it only carries a label and the
   * extension to apply.
   */
  private static class ExtensionFilter extends FileFilter {
    private String description;
    private String extension;

    public ExtensionFilter(String description, String extension) {
      this.description = description;
      this.extension = extension;
    }

    public String getDescription() {
      return this.description;
    }

    public boolean accept(File f) {
      return true;
    }

    public String getExtension() {
      return this.extension;
    }

    /**
     * Everything from the last dot on is dropped before the new extension is added: "a.b.txt" with
     * "pdf" gives "a.b.pdf", "readme" gives "readme.pdf", and ".cfg" gives ".pdf".
     */
    private final String replaceExtension(String s) {
      int dot = s.lastIndexOf('.');
      StringBuilder b = new StringBuilder(s);
      if (dot >= 0) {
        b.setLength(dot);
      }
      b.append('.');
      b.append(this.extension);
      return b.toString();
    }

    public static String applyExtension(ExtensionFilter filter, String path) {
      return filter.replaceExtension(path);
    }
  }
}
