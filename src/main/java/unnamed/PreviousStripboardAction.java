/*
 * Selects the previous strip board in the manager's sorted list.
 */
package unnamed;

public class PreviousStripboardAction extends CycleStripboardAction
{
  public PreviousStripboardAction()
  {
    super("UsePreviousStripboardTitle", null, null, -1);
  }
}
