package unnamed;

/**
 * Action that moves items to the boneyard.
 */
public class MoveToBoneyardAction extends MoveToAction
{
   /**
    * Creates a new action.
    */
   public MoveToBoneyardAction()
   {
      // Passes no second argument, and ties the action to the boneyard strip format.
      super(
         "MoveToBoneyardTitle",
         null,
         "Stripboard/Move_To_Boneyard_L.gif",
         StripFormatType.BONEYARD);
   }
   // End MoveToBoneyardAction()
}
