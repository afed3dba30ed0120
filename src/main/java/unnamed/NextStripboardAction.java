/*
 * Selects the next strip board in the manager's sorted list.
 */
package unnamed;

public class NextStripboardAction extends CycleStripboardAction
{
  public NextStripboardAction()
  {
    super("UseNextStripboardTitle", null, null, 1);
  }
}
