/*
 * Represents one area, such as the stripboard or boneyard, as a marker row among strips. Its int
 * area type picks both its display name and its background colour, taken from
 * StripAreaList.areaColor. A head reference records where the area sits, and getFirstStripOfArea
 * walks forward from it. paint draws the selected board name followed by the area name in the
 * design's area text style.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 *     Area like StripBoard are objects too and they show up as a row
 *     in the sequence of Strips. These are placeholders for an area
 *     of strips, such as the StripBoard and Boneyard
 */
  public
  class     AreaStrip
  extends   Strip2
{

  /**
   * 10 gives the name "Stripboard" and 20 gives "Boneyard"; any other value gives an empty name
   * and only the black default colour.
   */
  private int
     areaType;

  /**
   * Starts true; StripAreaList reads it to skip hidden areas when stepping between areas.
   */
  private boolean
     visible;

  /**
   * Stays null until setHead is called, and while it is null getFirstStripOfArea returns null.
   */
  private StripView2
     head;

  /***************************************************************************/
  // constructor
  /***************************************************************************/
  public
  AreaStrip ( int type )
  {
    visible = true;
    areaType = type;
    // Area rows set the inherited mode to 3, where banners use 4.
    mode = 3;
  }

  /***************************************************************************/
  // service
  /***************************************************************************/
  public
  String getAreaName ( )
  {
    // With no match the name stays "", so paint shows only the board name and a trailing space.
    String  areaName = "";

    if (areaType == 10)
    {
      areaName = "Stripboard";
    }
    else
    {
      if (areaType == 20)
      {
        areaName = "Boneyard";
      }
    }

    return (areaName);
  }

  @Override
  public
  Color getBackground ( )
  {
    return( StripAreaList.areaColor(areaType) );
  }

  @Override
  public
  Color getForeground ( )
  {
    return(Color.black);
  }

  /***************************************************************************/
  // name key-number
  /***************************************************************************/
  public
  int getAreaType ( )
  {
    return( areaType );
  }

  /***************************************************************************/
  // used to hold the location of the area in the Timeline
  /***************************************************************************/
  public
  StripView2 getHead ( )
  {
    return(head);
  }

  public
  void setHead ( StripView2 head )
  {
    this.head = head;
  }

  /***************************************************************************/
  // get the first item to be used in the area
  /***************************************************************************/
  public
  StripView2 getFirstStripOfArea ( )
  {
    // NOTE  the getFirstHeadOfArea() of StripAreaList calls this.
    StripView2 strip = head;

    if (strip != null)
    {
      // Follows next until the last row or until the following row has span length 3. For example,
      // head, A, B, then a span-3 row returns B.
      while ((strip.next != null) &&
             (strip.next.getSpanLength() != 3))
      {
        // keeps going back until it finds an area or beginnnig
        strip = strip.next;
      }
    }

    return(strip);
  }

  /***************************************************************************/
  // visibility
  /***************************************************************************/
  public
  boolean isVisible ( )
  {
    return(visible);
  }

  public void setVisible ( boolean isVisible )
  {
    this.visible = isVisible;
  }

  /***************************************************************************/
  @Override
  public
  void paint ( Graphics2D graphics, StripDesign2 measures, BarPaints bandFill
)
  {
    FontSetting fontSetting = measures.get( TextStyle.STYLE_AREA );
    String boardName = getBoardName( );
    String areaName = getAreaName( );
    String finalText = boardName + " " + areaName;

    // Saves the caller's font so it can be put back; otherwise later painters would draw in the
    // area style font.
    Font currentFont = graphics.getFont( );

    graphics.setFont( fontSetting.getFont( ) );

  paintText(graphics, null, measures, finalText, fontSetting.getSize( ));

    // restore java fonts
    graphics.setFont( currentFont );
  }

  private final
  String getBoardName ( )
  {
    String text = "";
    
    // A missing document or strip-board manager leaves the name empty, so painting works with no
    // document open.
    ScheduleDocument document = SchedulerApp.getDocument( );
    if ( document != null )
    {
      StripBoardManager board = document.getStripBoards( );
      if ( board != null )
      {
        text = board.getSelectedName( );
      }
    }

    return text;
  }

  @Override
  public
  Object clone ( )
  {
    return ((AreaStrip) super.clone( ));
  }

  @Override
  public
  boolean equals ( Object data )
  {
    AreaStrip other;
    if (data instanceof AreaStrip)
    {
      other = (AreaStrip) data;
    }
    else
    {
      return (false);
    }

    // Only the keys are compared, so areaType and head play no part; a null or non-AreaStrip
    // argument gives false.
    return (this.getKey( ).equals(other.getKey( )));
  }

  @Override
  public
  String toString ( )
  {
    String result = "StripArea:" + areaType + " head: " + (head == null ? "Null": "Not Null" );
    return(result);
  }
}
