package unnamed;

/**
 * Base schedule panel bound to a board and a schedule.
 */
public abstract class BoardComponent extends SchedulePanel
{
   private StripBoard2 schedule;

   private StripFormatType board;

   private ScheduleListeners listener;

   /**
    * Creates a new {@code BoardComponent} object.
    * 
    * @param context
    *           A non-null board.
    * @param selection
    */
   public BoardComponent(StripFormatType context, SelectionSet selection)
   {
      super(selection);
      // Fails fast with a NullPointerException when no board is given, so later layout lookups
      // never see null.
      context.getClass();
      board = context;
      // Schedule changes alter layout and need revalidation; view changes only need a repaint.
      listener = new ScheduleListeners()
      {
         public void onScheduleChanged()
         {
            revalidate();
         }

         public void onViewChanged()
         {
            repaint();
         }
      };
   }
   // End BoardComponent(StripFormatType, SelectionSet)

   public void addNotify()
   {
      super.addNotify();
      // Listeners are registered only while the component is displayable, so a removed panel is
      // not kept alive by them.
      listener.register();
   }
   // End addNotify()

   /**
    * {@inheritDoc}
    */
   public void removeNotify()
   {
      super.removeNotify();
      // Must mirror addNotify, or listeners stay registered after the panel leaves the hierarchy.
      listener.unregister();
   }
   // End removeNotify()

   /**
    * {@inheritDoc}
    */
   public StripFormatType getContext()
   {
      return board;
   }
   // End getContext()

   /**
    * {@inheritDoc}
    */
   public StripBoard2 getSchedule()
   {
      return schedule;
   }
   // End getSchedule()

   /**
    * {@inheritDoc}
    *
    * @param aSchedule
    */
   public void setSchedule(StripBoard2 aSchedule)
   {
      schedule = aSchedule;
   }
   // End setSchedule(StripBoard2)

   /**
    * {@inheritDoc}
    */
   public StripList2 getDayModel()
   {
      return getStripLayout();
   }
   // End getDayModel()

   /**
    * Returns the board's strip layout for the current schedule.
    */
   public EditableStripList getStripLayout()
   {
      // Uses the schedule last set; before setSchedule it passes null to the board.
      return board.getStripLayout(schedule);
   }
   // End getStripLayout()
}
// End BoardComponent
