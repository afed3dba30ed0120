/*
 * Funnels insert, remove and attribute-change notifications from a Swing document into one
 * documentChanged method, which does nothing here, so a subclass overrides only that.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Routes all document events to a single {@code documentChanged} method.
 */
public class DocumentChangeAdapter implements DocumentListener {

  @Override
  public void insertUpdate(DocumentEvent e) {
    documentChanged(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    documentChanged(e);
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    documentChanged(e);
  }

  public void documentChanged(DocumentEvent e) {}
}
