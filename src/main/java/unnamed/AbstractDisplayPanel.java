/*
 * Swing panel base for editor displays; clearSelection is a fixed no-op.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class AbstractDisplayPanel extends JPanel implements EditorDisplay {

  public final void clearSelection() {

  }
}
