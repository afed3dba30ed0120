/*
 * Activates the next strip design in the registry's sorted order.
 */
package unnamed;

public class NextStripDesignAction extends CycleStripDesignAction
{
  public NextStripDesignAction()
  {
    super("UseNextStripDesignTitle", null, null, 1);
  }
}
