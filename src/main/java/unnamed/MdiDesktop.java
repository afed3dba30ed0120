package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.MacintoshDesktop;
import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The application's desktop: a JDesktopPane that holds
 * the document frames.
 */
public class MdiDesktop
 extends JDesktopPane
 implements AppDesktop
 { //========================================================
 //  Local data

 /**
 * Documents, most recently activated first.
 */
private ArrayList
  frameOrder = new ArrayList();

private InternalFrameAdapter
  frameTracker = new InternalFrameAdapter () {

public void
  internalFrameActivated(InternalFrameEvent e) {
  FrameProxy pac = frameOf(e);

  if (pac != null) {
  // Removing first keeps each document listed once when it moves to the front.
  frameOrder.remove(pac);
  frameOrder.add(0, pac);
  }
  }

public void
  internalFrameClosed(InternalFrameEvent e) {
  FrameProxy pac = frameOf(e);

  if (pac != null)
  frameOrder.remove(pac);
  }

private final FrameProxy
  frameOf(InternalFrameEvent e) {
  Object source = e.getSource();

  // Frames that are not DocumentFrames are not tracked.
  if (source instanceof DocumentWindow)
  return ((DocumentWindow)source).getDocument();
  else
  return null;
  }
  };

 //========================================================
 //  Constructor

public
  MdiDesktop() {
  setDesktopManager(new FrameDesktopManager());
  setBackground(UIManager.getColor("desktop"));
  }

 /**
 * Returns the desktop's work area, which is its whole bounds.
 */
public Rectangle
  getWorkArea()
  { return new Rectangle(0, 0, getWidth(), getHeight());}

public void
  setContent(FrameProxy proxy) {
  // The proxy is told it is ready only after its component is on the desktop.
  add(proxy.asComponent());
  proxy.onReady();
  }

 /**
 * Puts the desktop in the centre of the frame and the status bar below it.
 */
public void
  attachFrame(JFrame frame, StatusBar theStatusBar) {
  frame.getContentPane().add(this, "Center");
  frame.getContentPane().add(theStatusBar, "South");
  }

public JFrame
  getFrame()
  { return SchedulerApp.getInstance();}

public FrameProxy
  getDefaultDocument()
  { return null;}

public void
  setFrame(JFrame frame)
  { frame.setVisible(true);}

 /**
 * Closes all internal frames.
 */
public void
  reload()
  {
  JInternalFrame[] frames = getAllFrames();

  for (int i = 0; i < frames.length; i++) {
    JInternalFrame frame = frames[i];

    FrameProxy pac = toProxy(frame);
    // Refreshable documents are given a chance to hide before their frame closes.
    if (pac instanceof Refreshable)
    ((Refreshable)pac).saveWindowState();

    // A vetoed close leaves that frame open and the loop goes on to the rest.
    try { frame.setClosed(true);} catch (PropertyVetoException exc) {}
    }
  }

 /**
 * Returns the documents of all internal frames that hold one.
 */
public FrameProxy[]
  getDocuments() {
  JInternalFrame[] allFrames = getAllFrames();
  FrameProxy[] result = new FrameProxy[allFrames.length];
  int count = 0;

  for (int i = 0; i < allFrames.length; i++) {
  FrameProxy pac = toProxy(allFrames[i]);

    if (pac != null)
    result[count++] = pac;
  }

  // The array is trimmed only when some frames held no document.
  if (count != allFrames.length) {
  FrameProxy[] temp = new FrameProxy[count];

  System.arraycopy(result, 0, temp, 0, count);
  result = temp;
  }

  return result;
  }

public FrameProxy
  getActiveDocument()
  { return toProxy(getSelectedFrame());}

private final FrameProxy
  toProxy(JInternalFrame frame) {
    if (frame instanceof DocumentWindow)
    return ((DocumentWindow)frame).getDocument();
    else
    return null;
    }

public DocumentWindow
  createInternalFrame(FrameProxy pac, String title,
  boolean resizable, boolean closable,
  boolean maximizable, boolean iconifiable)
  {
    InternalDocumentFrame frame = new InternalDocumentFrame(pac, title, resizable, closable, maximizable, iconifiable);
    frame.addInternalFrameListener(frameTracker);
    return frame;
  }

public JMenuBar
  getMenuBar()
  { return new JMenuBar();}

public boolean
  isBusy()
  { return true;}

 /**
 * The returned chooser refuses file names with invalid characters.
 */
public PlatformFileChooser
  createFileChooser(String title) {
  return new SimpleFileChooser(title) {
  public void approveSelection() {
    File file = getSelectedFile();

    // With no file chosen, the dialog stays open and nothing is reported.
    if (null != file) {
      String str = file.getName();

      if (FileNames.hasValidChars(str)) {
        super.approveSelection();
        }
        else {
        LogHelper.warn("File name: \"" + str
        + "\" is invalid.\n"
        + "File names cannot contain: "
        + " \" * / : < > ? \\ |"
        , "APP_NAME");
        }
      }
    }
  };
  }

 /**
 * Shows the page setup dialog for the document,
 * which must be a PageFormatter.
 */
public void
  printDocument(FrameProxy pac, PageFormat pageFormat) {
  // The pageFormat argument is the starting format shown in the dialog.
  if (pac instanceof PageFormatter)
  showPageSetup((PageFormatter) pac, pageFormat);
  else
  throw new IllegalArgumentException(
  "FrameProxy argument must implement PageSetupDialogOwner");
  }

 /**
 * Shows the page setup dialog for the component,
 * which must be a PageFormatter.
 */
public void
  printComponent(JComponent comp, PageFormat pageFormat) {
  if (comp instanceof PageFormatter)
  showPageSetup((PageFormatter)comp, pageFormat);
  else
  throw new IllegalArgumentException(
  "JComponent argument must implement PageSetupDialogOwner");
  }

 /**
 * Runs the page dialog on its own thread and hands the result to the formatter.
 */
private final void
  showPageSetup(final PageFormatter formatter, final PageFormat pageFormat) {
  // The dialog runs on a new thread, so this returns at once and setPageFormat is called off the
  // event thread.
  Thread setup = new Thread() {
    public void
      run()
      { formatter.setPageFormat(PrinterJob.getPrinterJob().pageDialog(pageFormat));}
  };
  setup.start();
  }

public void
  setTitleText(String text) {
  }

public KeyStroke
  getDeleteKey()
  { return deleteKey;}

public Component
  createResizeSpacer()
  { return null;}

 /**
 * Macintosh delete key when the MacintoshDebug_desktop property is set
 * to anything but strictWindows, otherwise the Delete key.
 */
private static KeyStroke
  deleteKey;

static {
  boolean macDesktop = false;
  String mde = AppConfig.getProperty("MacintoshDebug_desktop", null);

  if (mde != null) {
    // Any value but strictWindows, in any case, selects the Macintosh key; with no property the
    // Delete key is used.
    if (mde.equalsIgnoreCase("strictWindows"))
    macDesktop = false;
    else
    macDesktop = true;
    }

  if (macDesktop) {
    deleteKey = MacintoshDesktop.DELETE_KEY;
    }
    else
    deleteKey = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
  }

  public static ArrayList
    getFrameOrder(MdiDesktop target)
    { return target.frameOrder;}
  }
