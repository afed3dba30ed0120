package com.bradania.scheduler.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser abstraction whose constants follow the JFileChooser values.
 */
public interface PlatformFileChooser {

  /**
   * return type from a file selection dialog indicating the button immediately
   * used to dismiss the dialog box was the one to signal "confirm".
   */
  public static final int APPROVE_OPTION = 0x0;

  /**
   * Returned when the dialog is dismissed without confirming.
   */
  public static final int CANCEL_OPTION = 0x1;

  /**
   * tell a file selection dialog only plain files (which are also not folders)
   * can be selected.
   */
  public static final int FILES_ONLY = 0x0;

  public void addChoosableFileFilter(final FileFilter filter);

  public File getSelectedFile();

  public void setAcceptAllFileFilterUsed(final boolean b);

  public void setDialogTitle(final String title);

  public void setApproveButtonText(final String text);

  public void setFileFilter(final FileFilter filter);

  public FileFilter getFileFilter();

  public void setSelectedFile(final File file);

  public void setVisible(final boolean b);

  /**
   * Returns APPROVE_OPTION or CANCEL_OPTION.
   */
  public int showOpenDialog(final Component parent);

  public int showSaveDialog(final Component parent);
}
