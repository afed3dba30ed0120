/*
 * Lets callers drive a document window through one type. The geometry, visibility, focus, title,
 * icon, client-property and keyboard-action methods follow Swing's JInternalFrame. Further members
 * tie the window to a FrameProxy and a SessionListener, hold a BasePanel status bar, and switch
 * floating or always-on-top modes.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public interface DocumentWindow {
    /**
     * getDocument returns a FrameProxy, the same type this method takes, and
     * removeDocumentListener accepts a SessionListener like the one passed here.
     */
    void bindDocument(FrameProxy frameProxy, SessionListener editor);

    void removeDocumentListener(SessionListener editor);

    void addComponentListener(ComponentListener componentListener);

    void addPropertyChangeListener(PropertyChangeListener propertyChangeListener);

    void close();

    Object getClientProperty(Object key);

    Dimension getDefaultSize();

    Container getContentPane();

    Component getFocusOwner();

    ImageIcon getFrameIcon2();

    int getHeight();

    Insets getInsets();

    JFrame getOwnerFrame();

    Dimension getPreferredSize();

    FrameProxy getDocument();

    Point getLocation();

    JRootPane getRootPane();

    Dimension getSize();

    String getTitle();

    Toolkit getToolkit();

    int getWidth();

    int getX();

    int getY();

    void invalidate();

    boolean isIcon();

    boolean isMaximum();

    boolean isSelected();

    boolean isResizable();

    boolean isVisible();

    void pack();

    void putClientProperty(Object key, Object value);

    void registerKeyboardAction(ActionListener actionListener, String command, KeyStroke keyStroke, int condition);

    void repaint();

    void setBounds(int x, int y, int width, int height);

    /**
     * As on the JInternalFrame setters of the same names, setClosed, setIcon, setMaximum and
     * setSelected declare PropertyVetoException, so callers must handle a refused change.
     */
    void setClosed(boolean b) throws PropertyVetoException;

    void setDefaultCloseOperation(int i);

    void setCaption(String caption);

    void setFrameIcon2(ImageIcon icon);

    void setIcon(boolean b) throws PropertyVetoException;

    void setLocation(int x, int y);

    void setMaximum(boolean b) throws PropertyVetoException;

    void setResizable(boolean b);

    void setSize(int width, int height);

    void setSelected(boolean b) throws PropertyVetoException;

    void setTitle(String title);

    void setVisible(boolean b);

    void toFront();

    void validate();

    /**
     * BasePanel is also the status bar type that StatusRootPane places below its content pane.
     */
    BasePanel getStatusBar();

    void setStatusBar(BasePanel statusBar);

    void setFloatable(boolean b);

    void setOnTop(boolean b);
}
