/*
 * Puts the platform's AWT file dialog behind the PlatformFileChooser calls. showOpenDialog and
 * showSaveDialog set the dialog mode, block while the modal dialog is shown, then turn the chosen
 * name into selectedFile and return JFileChooser's approve or cancel code. Filter-choice,
 * button-text and accept-all calls are accepted without effect; a set file filter is wrapped as a
 * FilenameFilter.
 */
package unnamed;

import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class NativeFileChooser extends FileDialog implements PlatformFileChooser {
    private File selectedFile;
    public NativeFileChooser(Frame parent, String directory) {
        super(parent);
        if (directory != null) {
            setDirectory(directory);
        }
    }

    public void addChoosableFileFilter(FileFilter fileFilter) {
        // We do not allow filtering options in this implementation
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public void setAcceptAllFileFilterUsed(boolean b) {
        // Default behavior
    }

    public void setDialogTitle(String dialogTitle) {
        setTitle(dialogTitle);
    }

    public void setApproveButtonText(String approveButtonText) {
        // Always the same
    }

    /**
     * A null filter clears the name filter instead of being wrapped.
     */
    public void setFileFilter(FileFilter fileFilter) {
        setFilenameFilter(fileFilter == null ? null : new FileFilterAdapter(fileFilter));
    }

    @Override
    public FilenameFilter getFilenameFilter() {
        return null;
    }

    public FileFilter getFileFilter() {
        return new FileExtensionFilter(new String[]{""}, "");
    }

    /**
     * Preselects the file by splitting it into name and parent directory; file must be non-null
     * because its name is read.
     */
    public void setSelectedFile(File file) {
        selectedFile = file;
        setFile(file.getName());
        setDirectory(file.getParent());
    }

    public int showOpenDialog(Component component) {
        return showDialog(FileDialog.LOAD);
    }

    public int showSaveDialog(Component component) {
        return showDialog(FileDialog.SAVE);
    }

    /**
     * A cancelled dialog leaves getFile() null, which clears selectedFile and yields
     * CANCEL_OPTION.
     */
    private final int showDialog(int dialogType) {
        setMode(dialogType);
        setVisible(true);
        String file = getFile();
        if (file == null) {
            selectedFile = null;
            return JFileChooser.CANCEL_OPTION;
        } else {
            // The path is joined by string concatenation, so the directory string supplies the
            // separator, e.g. "/tmp/" + "a.txt" gives "/tmp/a.txt".
            selectedFile = new File(getDirectory() + file);
            return JFileChooser.APPROVE_OPTION;
        }
    }

    private static class FileFilterAdapter implements FilenameFilter {
        private FileFilter filter;

        public FileFilterAdapter(FileFilter filter) {
            this.filter = filter;
        }

        /**
         * Rebuilds a File from the directory and name the dialog passes, so the Swing filter
         * judges the full path.
         */
        public boolean accept(File file, String str) {
            final File newFile = new File(file, str);
            return filter.accept(newFile);
        }

        public FileFilter getFilter() {
            return filter;
        }
    }

}
