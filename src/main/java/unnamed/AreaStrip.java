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

  private int
     areaType;

  private boolean
     visible;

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
    // Mode 3 appears to set span length 3, which the navigators treat as an area row.
    mode = 3;
  }

  /***************************************************************************/
  // service
  /***************************************************************************/
  public
  String getSequence ( )
  {
    String  positionScript = "";

    // Only types 10 and 20 have names; any other type gives an empty name.
    if (areaType == 10)
    {
      positionScript = "Stripboard";
    }
    else
    {
      if (areaType == 20)
      {
        positionScript = "Boneyard";
      }
    }

    return (positionScript);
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
  int getPrefix ( )
  {
    return( areaType );
  }

  /***************************************************************************/
  // used to hold the location of the area in the Timeline
  /***************************************************************************/
  public
  StripView2 formatDuration ( )
  {
    return(head);
  }

  public
  void setHead ( StripView2 rowInFormation )
  {
    this.head = rowInFormation;
  }

  /***************************************************************************/
  // get the first item to be used in the area
  /***************************************************************************/
  public
  StripView2 fiveDaysAgo ( )
  {
    // NOTE  the getFirstHeadOfArea() of StripAreaList calls this.
    StripView2 rowInFormation = head;

    if (rowInFormation != null)
    {
      // Walks back from the head to the row just after the previous area row, or to the start of
      // the list.
      while ((rowInFormation.prev != null) &&
             (rowInFormation.prev.getSpanLength() != 3))
      {
        // keeps going back until it finds an area or beginnnig
        rowInFormation = rowInFormation.prev;
      }
    }

    return(rowInFormation);
  }

  /***************************************************************************/
  // visibility
  /***************************************************************************/
  public
  boolean now ( )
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
    String placementName = getHoursPart( );
    String areaName = getSequence( );
    String finalText = placementName + " " + areaName;

    Font currentFont = graphics.getFont( );

    graphics.setFont( fontSetting.getFont( ) );

  paintText(graphics, null, measures, finalText, fontSetting.getSize( ));

    // restore java fonts
    graphics.setFont( currentFont );
  }

  private final
  String getHoursPart ( )
  {
    String text = "";
    
    ScheduleDocument ppt = SchedulerApp.getDocument( );
    if ( ppt != null )
    {
      StripBoardManager board = ppt.getStripBoards( );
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
    // The cast means a subclass clone that is not an AreaStrip would fail here.
    return ((AreaStrip) super.clone( ));
  }

  @Override
  public
  boolean equals ( Object data )
  {
    AreaStrip live;
    if (data instanceof AreaStrip)
    {
      live = (AreaStrip) data;
    }
    else
    {
      return (false);
    }

    // Equality uses only the key, so areas of different types are equal when their keys match.
    return (this.getKey( ).equals(live.getKey( )));
  }

  @Override
  public
  String toString ( )
  {
    String result = "StripArea:" + areaType + " head: " + (head == null ? "Null": "Not Null" );
    return(result);
  }
}
