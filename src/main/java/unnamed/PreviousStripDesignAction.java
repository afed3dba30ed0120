/*
 * Activates the previous strip design in the registry's sorted order.
 */
package unnamed;

public class PreviousStripDesignAction extends CycleStripDesignAction
{
  public PreviousStripDesignAction()
  {
    super("UsePreviousStripDesignTitle", null, null, -1);
  }
}
