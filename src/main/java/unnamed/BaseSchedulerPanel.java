package unnamed;

/**
 * A frame proxy that hosts one scheduler view: the manager windows, the strip boards, the boneyard,
 * the calendar editor and the print view all open through it.
 */
public class BaseSchedulerPanel extends FrameProxy {

  /**
   * All four window flags are passed unchanged to FrameProxy.
   */
  public BaseSchedulerPanel(
    String frameTitle,
    boolean resizable,
    boolean closable,
    boolean maximizable,
    boolean iconifiable
    ) {
    super(frameTitle, resizable, closable, maximizable, iconifiable);
  }

  /**
   * Tells the manager editor each time its window comes to the front, so its toolbar and menu
   * follow the selection again. A window without an editor has nothing to tell.
   */
  public void attachEditor(final ManagerSplitPane editor) {
    if (editor == null)
      return;
    // The anonymous listener captures editor, which is why the parameter is final.
    attachListener(new SessionAdapter() {
      @Override
      public void frameClosing(SessionEvent e) {
        editor.onActivated();
      }
    });
  }
}
