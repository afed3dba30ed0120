/*
 * Forwards change notifications to an ElementQuickEntry2 window, acting only when the window
 * reports that the event concerns its current category.
 */
package unnamed;

public class ElementChangeListener2
  implements ViewListener2
{
  /**
   * Window whose category check and reload methods every handler here calls.
   */
  private ElementQuickEntry2 owner = null;
  public ElementChangeListener2( ElementQuickEntry2 window)
    { this.owner = window; }

  public void onAdded( MenuCommand event)
  {
    if ( this.owner.isEventForCurrentCategory(event))
    {
      this.owner.refreshElements( );
      // Additions also queue selecting the new element, which runs after the table has reloaded.
      this.owner.scrollToElement( event.getElement());
    }   // end process-if-current-category section
  }

  public void onRemoved( MenuCommand event)
  {
    if ( this.owner.isEventForCurrentCategory(event))
      this.owner.refreshElements();
  }

  public void onChanged( MenuCommand event)
  {
    if ( this.owner.isEventForCurrentCategory(event))
    {
      this.owner.refreshElements( );
    }   // end process-if-current-category section
  }

  public void onMoved( MenuCommand event)
  {
    if ( this.owner.isEventForCurrentCategory(event))
    {
      // Passes the event kind as the row argument of refreshList, while onSelected passes -1.
      this.owner.refreshList( event.getKind());
    }   // end process-if-current-category section
  }

  public void onSelected( MenuCommand event)
  {
    if ( this.owner.isEventForCurrentCategory(event))
    {
      this.owner.refreshList( -1 );
    }   // end process-if-current-category section
  }

} // end ElementChangeListener2 class
