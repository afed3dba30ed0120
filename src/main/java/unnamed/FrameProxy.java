/*
 * Stands in for a DocumentWindow created by SchedulerApp.openWindow, passing most calls straight
 * through to it. The constructor hands itself to openWindow and stores itself in the window's root
 * pane under PROXY_KEY, so code holding that root pane can reach the proxy. Property listeners are
 * fanned out lazily: the first addPropertyListener registers one PropertyForwarder on the window,
 * and that forwarder re-sources each event to the proxy before notifyListeners delivers it. A
 * static FocusWatcher shared by all proxies records, for each permanent focus change, the new
 * focus owner as currentComponent of the proxy found for it. The floatable flag is cached here so
 * packFrame can restore it and setOnTop can check it.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Wraps a DocumentWindow opened through SchedulerApp and forwards most calls to it, adding
 * property-change fan-out and tracking of the focused component.
 */
public class FrameProxy implements WindowProxy, FrameContainer {
  /**
   * The client-property key under which each proxy is stored in its window's root pane.
   */
  public static final String PROXY_KEY = "OwningFrameProxy";
  private static final boolean DEBUG = false;

  private DocumentWindow frame;
  private String title;

  /**
   * Stays null until the first addPropertyListener call; null also means the PropertyForwarder has
   * not been registered yet.
   */
  private ArrayList propertyListeners;

  private boolean floatable;
  /**
   * Changes only through setOnTop while floatable is true.
   */
  private boolean onTop;

  public FrameProxy(
    String frameTitle,
    boolean resizable,
    boolean closable,
    boolean maximizable,
    boolean iconifiable
    ) {
    title = frameTitle;
    // openWindow receives this before the constructor finishes, so subclass fields are not yet
    // initialized at that point.
    frame = SchedulerApp.openWindow(
      this,
      title,
      resizable,
      closable,
      maximizable,
      iconifiable);
    frame.getRootPane().putClientProperty(PROXY_KEY, this);

    // Routes the frame-closed event to onFrameClosed, which subclasses override; registered on every
    // instance.
    attachListener(new SessionAdapter() {
      @Override
      public void frameClosed(SessionEvent e) {
        onFrameClosed();
      }
    });
  }

  /**
   * Each call adds a new adapter. Registering the same listener twice therefore gives two
   * callbacks per resize or move.
   */
  public void addBoundsListener(TransitionListener list) {
    frame.addComponentListener(new BoundsAdapter(this, list));
  }

  public void attachListener(SessionListener list) {
    frame.bindDocument(this, list);
  }

  public void detachListener(SessionListener list) {
    frame.removeDocumentListener(list);
  }

  // Subclass the following

  public void onReady() {
  }

  /**
   * Empty hook, called through the SessionAdapter registered in the constructor when the frame
   * closes.
   */
  public void onFrameClosed() {
  }

  public void addPropertyListener(PropertyChangeListener l) {
    // The forwarder is added only once, on the first listener. Listeners are not deduplicated, so
    // a listener added twice is called twice per event.
    if (propertyListeners == null) {
      frame.addPropertyChangeListener(new PropertyForwarder(this));
      propertyListeners = new ArrayList();
    }
    propertyListeners.add(l);
  }

  public void closeFrame() {
    frame.close();
  }
  
  /**
   * The event's source is the proxy, not the window. Nothing is sent, and no event is built, while
   * no listener has been added.
   */
  public void firePropertyChange(String propName, Object oldValue, Object newValue) {
    if (propertyListeners != null)
      notifyListeners(new PropertyChangeEvent(this, propName, oldValue, newValue));
  }

  /**
   * Maps a resize to onEnter and a move to onExit, always passing the owning proxy rather than the
   * event.
   */
  private static class BoundsAdapter extends ComponentAdapter {
    private FrameProxy proxy;
    private TransitionListener callback;

    public BoundsAdapter(FrameProxy proxy, TransitionListener callback) {
      this.proxy = proxy;
      this.callback = callback;
    }

    @Override
    public void componentResized(ComponentEvent e) {
      callback.onEnter(proxy);
    }

    @Override
    public void componentMoved(ComponentEvent e) {
      callback.onExit(proxy);
    }
  }
  // Delegate methods

  public Object getClientProperty(String key) {
    return frame.getClientProperty(key);
  }

  public Container getContentPane() {
    return frame.getContentPane();
  }

  public Dimension getDesktopSize() {
    return frame.getDefaultSize();
  }

  public Component getFocusOwner() {
    return frame.getFocusOwner();
  }

  /**
   * Null until the focus watcher sees a component of this proxy take permanent focus. After that
   * it keeps the last such component even when focus moves elsewhere.
   */
  public Component getCurrentComponent() {
    return currentComponent;
  }

  public ImageIcon getFrameIcon() {
    return frame.getFrameIcon2();
  }

  public int getHeight() {
    return frame.getHeight();
  }

  public Insets getFrameInsets() {
    return frame.getInsets();
  }

  /**
   * Returns the window's owner frame; asComponent returns the document window itself.
   */
  public JFrame getFrame() {
    return frame.getOwnerFrame();
  }

  public Point getFrameLocation() {
    return frame.getLocation();
  }

  public Component asComponent() {
    return (Component) frame;
  }

  public String getFrameTitle() {
    return frame.getTitle();
  }
  
  /**
   * Returns the cached title, while getFrameTitle asks the window. The two can differ after
   * setTitleText, which changes the caption without touching the cached title.
   */
  public String getTitle() {
    return title;
  }
  
  public Toolkit getFrameToolkit() {
    return frame.getToolkit();
  }

  public Dimension getPreferredSize() {
    return frame.getPreferredSize();
  }

  public JRootPane getRootPane() {
    return frame.getRootPane();
  }

  public Dimension getFrameSize() {
    return frame.getSize();
  }

  public int getWidth() {
    return frame.getWidth();
  }

  public int getX() {
    return frame.getX();
  }

  public int getY() {
    return frame.getY();
  }

  public void invalidateFrame() {
    frame.invalidate();
  }

  public boolean isIconified() {
    return frame.isIcon();
  }

  public boolean isMaximized() {
    return frame.isMaximum();
  }

  public boolean isSelectedFrame() {
    return frame.isSelected();
  }

  public boolean isFrameVisible() {
    return frame.isVisible();
  }

  public void toFront() {
    frame.toFront();
  }

  /**
   * Floatable mode is switched off for the pack and then restored from the stored flag, so
   * packing never leaves it changed.
   */
  public void packFrame() {
    frame.setFloatable(false);
    frame.pack();
    frame.setFloatable(floatable);
  }

  public void putClientProperty(String key, Object value) {
    frame.putClientProperty(key, value);
  }

  public void registerKeyAction(
    ActionListener list,
    String id,
    KeyStroke stroke,
    int mode) {
    frame.registerKeyboardAction(list, id, stroke, mode);
  }

  public void repaintFrame() {
    frame.repaint();
  }

  public void setFrameBounds(int x, int y, int width, int height) {
    frame.setBounds(x, y, width, height);
  }

  /**
   * Routes through setFrameBounds, so a subclass overriding setFrameBounds changes both entry
   * points.
   */
  public void setBounds(int x, int y, int width, int height) {
    setFrameBounds(x, y, width, height);
  }

  public void setClosed(boolean status) throws PropertyVetoException {
    frame.setClosed(status);
  }

  public void setCloseOperation(int operation) {
    frame.setDefaultCloseOperation(operation);
  }

  public void setTitleText(String title) {
    frame.setCaption(title);
  }

  public void setBoundsIfResizable(int x, int y, int width, int height) {
    // A fixed-size window is only moved: for a non-resizable 300x200 window, (10, 20, 800, 600)
    // becomes bounds (10, 20, 300, 200).
    if (!frame.isResizable()) {
      width = frame.getWidth();
      height = frame.getHeight();
    }

    setBounds(x, y, width, height);
  }

  public void setFrameIcon(ImageIcon icon) {
    frame.setFrameIcon2(icon);
  }

  public void setIconified(boolean status) throws PropertyVetoException {
    frame.setIcon(status);
  }

  public void setFrameLocation(int x, int y) {
    frame.setLocation(x, y);
  }

  public void setMaximized(boolean status) throws PropertyVetoException {
    frame.setMaximum(status);
  }

  public void setResizable(boolean status) {
    frame.setResizable(status);
  }

  public void setSelected(boolean status) throws PropertyVetoException {
    frame.setSelected(status);
  }

  public void setFrameSize(int width, int height) {
    frame.setSize(width, height);
  }

  public void setTitle(String title) {
    this.title = title;
    frame.setTitle(title);
  }

  /**
   * Only toggles visibility; it does not select the frame or bring it forward.
   */
  public void setActive(boolean visibleFlag) {
    setFrameVisible(visibleFlag);
  }

  public void setFrameVisible(boolean visibleFlag) {
    frame.setVisible(visibleFlag);
  }

  public void bringForward() {
    frame.toFront();
  }

  public void validateFrame() {
    frame.validate();
  }

  @Override
  public String toString() {
    return "FrameProxy[\"" + title + "\"]";
  }

  public static void logMessage(Object source, String msg) {
    // Prints the class name after its last dot. For example, unnamed.FrameProxy logs as
    // "FrameProxy: msg". A name without a dot gives index -1, so the full name is kept.
    String name = source.getClass().getName();
    System.out.println(
      name.substring(name.lastIndexOf('.') + 1) + ": " + msg);
  }

  public int getProxyKind() {
    return 0;
  }

  public BasePanel getStatusBar() {
    return frame.getStatusBar();
  }

  public void setStatusBar(BasePanel statusBar) {
    frame.setStatusBar(statusBar);
  }
  
  /**
   * The flag is cached so packFrame can restore it and setOnTop can check it.
   */
  public void setFloatable(boolean flag) {
    // setFloatable(false) leaves the onTop field as it was.
    floatable = flag;
    frame.setFloatable(flag);
  }
  
  // Only takes effect while the frame is floatable
  public void setOnTop(boolean flag) {
    if (floatable) {
      onTop = flag;
      frame.setOnTop(flag);
    }
  }
  
  /**
   * Delivers the event unchanged to the proxy's listeners; notifyListeners itself skips delivery
   * while no listener has been added.
   */
  public static void dispatchEvent(FrameProxy proxy, PropertyChangeEvent e) {
    proxy.notifyListeners(e);
  }
  
  private static class PropertyForwarder implements PropertyChangeListener {
    private FrameProxy owner;

    public PropertyForwarder(FrameProxy owner) {
      this.owner = owner;
    }
    
    public void propertyChange(PropertyChangeEvent e) {
      // The event is rebuilt with the proxy as its source, so listeners see the proxy rather than
      // the window. The propagation id is copied so the rebuilt event keeps the original's id.
      PropertyChangeEvent e2 = new PropertyChangeEvent(
        owner,
        e.getPropertyName(),
        e.getOldValue(),
        e.getNewValue());
      e2.setPropagationId(e.getPropagationId());
      dispatchEvent(owner, e2);
    }
  }

  private final void notifyListeners(PropertyChangeEvent event) {
    if (propertyListeners != null) {
      // The size is read once, so a listener added during dispatch is not called for the current
      // event.
      int size = propertyListeners.size();
      PropertyChangeListener listener;
    
      for (int i = 0; i < size; i++) {
        listener = (PropertyChangeListener) propertyListeners.get(i);
        listener.propertyChange(event);
      }
    }
  }

  private Component currentComponent;

  /**
   * Static, so the shared focus watcher can set any proxy's field; it returns its argument
   * unchanged.
   */
  public static Component setCurrentComponent(FrameProxy proxy, Component c) {
    proxy.currentComponent = c;
    return c;
  }

  private static FocusWatcher focusListener;
  
  static {
    // Runs once, when the class loads, so one watcher serves every proxy.
    focusListener = new FocusWatcher() {
      @Override
      public void permanentFocusOwnerChanged(
        Component prevOwner,
        Component newOwner
        ) {
        // Focus lost to nothing, or to a component for which findAncestor yields no proxy, changes
        // no proxy's currentComponent.
        if (newOwner != null) {
          FrameProxy proxy = SwingUtils.
            findAncestor(newOwner, FrameProxy.class);
          if (proxy != null) FrameProxy.setCurrentComponent(proxy, newOwner);
        }
      }
    };
    
    focusListener.attach();
  }
}
