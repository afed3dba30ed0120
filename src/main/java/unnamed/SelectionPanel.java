package unnamed;

/**
 * Schedule container that repaints when a calendar model is recorded.
 */
public class SelectionPanel extends ScheduleContainer implements RecordListener
{
   private CalendarModel2 model;

   /**
    * Creates a new {@code SelectionPanel} object.
    *
    * @param format
    * @param selection
    */
   public SelectionPanel(StripFormatType format, SelectionSet selection)
   {
      super(format, selection);
      // Selection panels are always interactive, unlike the base container default.
      setInteractive(true);
   }
   // End SelectionPanel(StripFormatType, SelectionSet)

   public void onRecord(CalendarModel2 value)
   {
      // Only the model is stored here; repaint makes the panel redraw.
      model = value;
      repaint();
   }
   // End onRecord(CalendarModel2)
}
// End SelectionPanel
