/*
 * A JToggleButton that reports its selected state to an ActionAppearance handler, uses a guard
 * model that can drop the selection change caused by a press, can run a separate listener on
 * double click and can hand background painting to a ButtonImages painter. Every constructor goes
 * through the text-and-handler one, which installs the guard model and an item listener that
 * passes each selection change to the handler; setHandler and setAction also push the current
 * state, so the handler starts in step. With a painter set, the button has an empty border,
 * reports itself non-opaque, and the painter draws before the normal component painting.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JToggleButton;

public class ToggleActionButton extends JToggleButton implements PaintableButton
{
  private ActionAppearance handler;
  private DoubleClickListener doubleClickListener;
  private ActionListener doubleClickAction;
  private ButtonImages painter;

  public ToggleActionButton(Action action, ActionAppearance handler)
  {
    this(handler);
    // The action is set after the handler, so setAction can report the state to that handler.
    setAction(action);
  }

  public ToggleActionButton() {
    this("", null);
  }

  public ToggleActionButton(ActionAppearance handler) {
    this("", handler);
  }

  public ToggleActionButton(String text) {
    this(text, null);
  }

  public ToggleActionButton(String text, ActionAppearance handler) {
    super(text);
    setHandler(handler);
    setModel(new DeselectGuardModel());

    addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent ev) {
        if (ToggleActionButton.getHandler(ToggleActionButton.this) != null)
          ToggleActionButton.getHandler(ToggleActionButton.this).updateButton(ToggleActionButton.this, ToggleActionButton.this.isSelected());
      }
    });
  }

  public void setHandler(ActionAppearance handler) {
    this.handler = handler;
    if (this.handler != null)
      this.handler.attachButtonWithState(this, isSelected());
  }

  public void setAction(Action action)
  {
    super.setAction(action);
    if (this.handler != null)
      this.handler.attachButtonWithState(this, isSelected());
  }

  /**
   * Throws IllegalStateException once the guard model has been replaced by another ButtonModel.
   */
  public void setDeselectable(boolean b)
  {
    ButtonModel model = getModel();
    if ((model instanceof DeselectGuardModel))
      ((DeselectGuardModel)model).setDeselectable(b);
    else
      throw new IllegalStateException("ButtonModel must be default model.");
  }

  /**
   * The mouse listener is added at most once; later calls only replace the action, and a null
   * action leaves the listener in place doing nothing.
   */
  public void setDoubleClickAction(ActionListener doubleClickAction)
  {
    this.doubleClickAction = doubleClickAction;
    if ((doubleClickAction != null) && (this.doubleClickListener == null)) {
      this.doubleClickListener = new DoubleClickListener();
      addMouseListener(this.doubleClickListener);
    }
  }

  public boolean isOpaque()
  {
    if (this.painter != null) return false;

    return super.isOpaque();
  }

  /**
   * Passing null restores a null border and fires a "text" change whose old value always differs
   * from the text ("" for null text, null otherwise), so text listeners always receive the event.
   */
  public void addSelectionListener(ButtonImages painter)
  {
    this.painter = painter;
    if (painter != null) {
      setBorder(BorderFactory.createEmptyBorder());
    }
    else {
      setBorder(null);
      String text = getText();
      firePropertyChange("text", text == null ? "" : null, text);
    }
  }

  public void paintComponent(Graphics g)
  {
    // The painter draws first and the normal painting goes on top; isOpaque returns false
    // meanwhile, so the background fill does not cover the painter's output.
    if (this.painter != null) {
      this.painter.paint(g, getModel());
    }
    super.paintComponent(g);
  }

  public static ActionAppearance getHandler(ToggleActionButton obj) {
    return obj.handler;
  }

  public static ActionListener getDoubleClickAction(ToggleActionButton obj) {
    return obj.doubleClickAction;
  }

  private class DoubleClickListener extends MouseAdapter
  {
    DoubleClickListener()
    {
    }

    public void mouseClicked(MouseEvent ev)
    {
      // Only a click count of exactly 2 fires, so the third click of a triple click does nothing
      // more; the event carries a null command and both kinds of modifier bits ORed together.
      if ((ev.getClickCount() == 2) && (ToggleActionButton.getDoubleClickAction(ToggleActionButton.this) != null)) {
        ActionEvent action = new ActionEvent(ToggleActionButton.this, 1001, null, ev.getModifiers() | ev.getModifiersEx());

        ToggleActionButton.getDoubleClickAction(ToggleActionButton.this).actionPerformed(action);
      }
    }
  }

  /**
   * When deselectable is false, a setPressed call on an armed model clears selectAllowed, so the
   * next setSelected call, such as the toggle the superclass makes when an armed press is
   * released, is dropped. Each setSelected call and each disarm set selectAllowed back to true, so
   * only one change is lost.
   */
  private static class DeselectGuardModel extends JToggleButton.ToggleButtonModel
  {
    private boolean deselectable = true;
    private boolean selectAllowed = true;

    public void setSelected(boolean b)
    {
      if (this.selectAllowed) {
        super.setSelected(b);
      }

      this.selectAllowed = true;
    }

    public void setPressed(boolean b) {
      this.selectAllowed = ((this.deselectable) || (!isArmed()));
      super.setPressed(b);
    }

    public boolean isDeselectable() {
      return this.deselectable;
    }

    public void setDeselectable(boolean deselectable) {
      this.deselectable = deselectable;
    }

    public void setArmed(boolean b)
    {
      super.setArmed(b);
      if (!b) this.selectAllowed = true;
    }
  }
}
