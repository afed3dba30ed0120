/*
 * Exposes an enabled flag and takes a renderer as a callback.
 */
package unnamed;

public interface Switchable {
  public boolean isEnabled();
  public void setEnabled(boolean e);
  public void setCallback(ItemCellRenderer c);
  
}
