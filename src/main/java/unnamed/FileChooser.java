/*
 * Wraps a chooser obtained from the scheduler's view manager and forwards dialog setup, filters,
 * selection and show calls to it. The chooser is created during construction, and every forwarding
 * method relies on it existing. The mode and multi-selection setters only check their argument:
 * anything other than single file selection throws. The default filter is only stored here.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

/**
 * Basic file chooser class that wraps a {@linkplain PlatformFileChooser}.
 */
public class FileChooser
{
    private FileFilter defaultFilter;
    private PlatformFileChooser chooser;

    /**
     * File selection type.
     */
    public static final int FILES_ONLY = JFileChooser.FILES_ONLY;

    /**
     * File selection type.
     */
    public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;

    /**
     * File selection type.
     */
    public static final int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;

    public FileChooser()
    {
        createChooser(null);
    }

    public FileChooser(String dir)
    {
        createChooser(dir);
    }

    /**
     * Both constructors call this; the no-argument constructor passes null as the directory.
     */
    private final void createChooser(String dir)
    {
        chooser = SchedulerApp.getViewManager().createFileChooser(dir);
    }

    public void addChoosableFileFilter(FileFilter filter)
    {
        chooser.addChoosableFileFilter(filter);
    }

    public File getSelectedFile()
    {
        return (chooser.getSelectedFile());
    }

    public FileFilter getFileFilter()
    {
        return (chooser.getFileFilter());
    }
    
    public void setAcceptAllFileFilterUsed(boolean b)
    {
        chooser.setAcceptAllFileFilterUsed(b);
    }

    public void setDialogTitle(String title)
    {
        chooser.setDialogTitle(title);
    }

    public void setApproveButtonText(String text)
    {
        chooser.setApproveButtonText(text);
    }
    
    public void setFileFilter(FileFilter filter)
    {
        chooser.setFileFilter(filter);
    }

    /**
     * Stores the filter in this wrapper only; nothing here passes it to the chooser.
     */
    public void setDefaultFilter(FileFilter filter)
    {
        defaultFilter = filter;
    }   
    
    public void setFileSelectionMode(int mode)
    {
        // DIRECTORIES_ONLY, or any other non-FILES_ONLY value, throws. An accepted FILES_ONLY is
        // not passed to the chooser either.
        if (mode != FileChooser.FILES_ONLY)
            throw new IllegalArgumentException("FileChooser.setFileSelectionMode() currently accepts only FILES_ONLY");
    }
    
    public void setMultiSelectionEnabled(boolean b)
    {
        // Only false is accepted, and even false is not forwarded to the chooser.
        if (b)
            throw new IllegalArgumentException("FileChooser.setMultiSelectionEnabled() currently accepts only 'false'");
    }

    public void setSelectedFile(File file)
    {
        chooser.setSelectedFile(file);
    }
    
    public void setVisible(boolean p)
    {
        chooser.setVisible(p);
    }

    public int showOpenDialog(Component parent)
    {
        // Returns the wrapped chooser's result code unchanged; showSaveDialog below does the same.
        return (chooser.showOpenDialog(parent)); 
    }

    public int showSaveDialog(Component parent)
    {
        return (chooser.showSaveDialog(parent)); 
    }
}
