/*
 * Declares what a desktop host exposes to the rest of the program: its JFrame, menu bar, work
 * area, size and screen position, and the open documents as FrameProxy objects, with an active and
 * a default one. It also covers creating DocumentWindow frames and file choosers, printing
 * documents or components, setting the title, keyboard bindings and a busy flag, on top of the
 * KeyInputPanel contract.
 */
package unnamed;

import com.bradania.scheduler.ui.PlatformFileChooser;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

public interface AppDesktop extends KeyInputPanel {
    void setContent(FrameProxy frameProxy);

    void reload();

    FrameProxy[] getDocuments();

    JFrame getFrame();

    FrameProxy getActiveDocument();

    Rectangle getWorkArea();

    int getHeight();

    Point getLocationOnScreen();

    int getWidth();

    FrameProxy getDefaultDocument();

    JMenuBar getMenuBar();

    void attachFrame(JFrame jFrame, StatusBar statusBar);

    void setFrame(JFrame jFrame);

    boolean isBusy();

    DocumentWindow createInternalFrame(FrameProxy frameProxy, String title, boolean closable, boolean maximizable, boolean iconifiable, boolean resizable);

    void registerKeyboardAction(ActionListener actionListener, KeyStroke keyStroke, int condition);

    PlatformFileChooser createFileChooser(String title);

    void printDocument(FrameProxy frameProxy, PageFormat pageFormat);

    void printComponent(JComponent jComponent, PageFormat pageFormat);

    void setTitleText(String text);

    KeyStroke getDeleteKey();

    Component createResizeSpacer();
}
