/*
 * Holds the area marker rows, created in the constructor with the stripboard first and the
 * boneyard second. It answers lookups by area type or by index, and a lookup by type returns the
 * first match. nextVisibleArea and previousVisibleArea cycle through the list in either direction,
 * wrapping at the ends, to find the nearest visible area. areaColor supplies each type's colour
 * from the preferences, or black with no document open.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.util.ArrayList;

/**
 *      Container for the strip areas
 */
public class StripAreaList
{
  /**
   * These area type codes match the values AreaStrip.getAreaName maps to names; NO_AREA matches
   * neither area created here.
   */
  public static final int NO_AREA = 0;
  public static final int STRIPBOARD_AREA = 10;
  public static final int BONEYARD_AREA   = 20;

  /**
   * A raw list; every cast below relies on it holding only AreaStrip objects.
   */
  private ArrayList areas = new ArrayList();

  public StripAreaList()
  {
    initAreas();
  }
  
  /*****************************************************************************/
  // creates the stripboard and boneyard areas
  /*****************************************************************************/
  private final void initAreas()
  {
    AreaStrip stripArea = new AreaStrip(STRIPBOARD_AREA);
    AreaStrip boneyard = new AreaStrip(BONEYARD_AREA);

    areas.add( stripArea );
    areas.add( boneyard );
  }

  /*****************************************************************************/      
  // queries
  /*****************************************************************************/      
  public AreaStrip getAreaByType(int areaType)
  {
    for (int scanner=0; scanner<areas.size(); scanner++)
    {
      AreaStrip areaStrip = (AreaStrip)areas.get(scanner);
      if (areaStrip.getAreaType()==areaType)
      {
        return areaStrip;
      }
    }
    // Null when no area has that type, for example NO_AREA.
    return (AreaStrip)null;
  }

  public void replaceArea(AreaStrip strip)
  {
    // Puts the new strip in the slot of the area with the same type, keeping the order. A type not
    // in the list gives index -1, and set then throws IndexOutOfBoundsException.
    AreaStrip current = getAreaByType( strip.getAreaType() );
    int place = areas.indexOf(current);
    areas.set(place,strip);
  }

  /*****************************************************************************/      
  public static Color areaColor(int areaType)
  {
    if (SchedulerApp.hasNoDocument( ))
    {
      return Color.black;
    }

    SchedulerApp.getDocument( ).getScheduleProperties();
    // Any type other than the two areas stays black.
    Color result = Color.black;

    if (areaType == STRIPBOARD_AREA)
    {
      result = SchedulePreferences2.getWhiteColor();
    }
    else
    {
      if (areaType == BONEYARD_AREA)
      {
        result = SchedulePreferences2.getBlueColor();
      }
    }

    return(result);
  }

  /*****************************************************************************/      
  // the head rowInFormation of a particular Area
  /*****************************************************************************/      
  public StripView2 getHeadOfArea(int areaType)
  {
    AreaStrip areaStrip = getAreaByType(areaType);
    // The type must be present, because a missing area gives null here and calling getHead on it
    // throws.
    return areaStrip.getHead();
  }

  /*****************************************************************************/      
  // NOTE  the getFirstHeadOfArea() calls getFirstStripOfArea() for a visible area.
  //       a hidden area gives the rowInFormation after its head.
  /***************************************************************************/
  public StripView2 getFirstHeadOfArea(int areaType)
  {
    AreaStrip areaStrip = getAreaByType(areaType);

    StripView2 result = null;

    if ( areaStrip.isVisible() )
    {
      result = areaStrip.getFirstStripOfArea();
    }
    else
    {
      // For a hidden area, the result is the row read through the head's prev link.
      result = areaStrip.getHead().prev;
    }

    return result;
  }

  /*****************************************************************************/      
  public AreaStrip nextVisibleArea(AreaStrip strip)
  {
    // Starts one past the given area; a strip not in the list has index -1, so the scan starts at
    // 0.
    int placePoint = 1 + areas.indexOf(strip);
    AreaStrip destination = null;

    // cycle through, check the counter too
    for (int scan=0; scan<areas.size(); scan++)
    {
      if ( placePoint == areas.size() )
      {
        placePoint = 0;
      }

      // Example: with the boneyard hidden, starting from the stripboard checks index 1, finds it
      // hidden, wraps to 0 and returns the stripboard itself.
      destination = (AreaStrip)areas.get( placePoint );

      if ( destination.isVisible() )
      {
        return(destination);
      }
      else
      {
        placePoint ++;
      }
    }
    // Reached only when every area is hidden, since the loop checks each index once.
    return null;
  }

  /*****************************************************************************/      
  public AreaStrip previousVisibleArea(AreaStrip strip)
  {
    // Mirrors nextVisibleArea: it starts one before the given area and wraps from below 0 to the
    // last index.
    int placePoint = areas.indexOf(strip) - 1;

    AreaStrip destination = null;
    for (int scan=0; scan<areas.size(); scan++)
    {
      if ( placePoint < 0 )
      {
        placePoint = areas.size() - 1;
      }
      destination = (AreaStrip)areas.get(placePoint);
      if ( destination.isVisible() )
      {
        return(destination);
      }
      else
      {
        placePoint --;
      }
    }
    return null;
  }

  /*****************************************************************************/      
  public int getAreaCount()
  {
    return areas.size();
  }

  /*****************************************************************************/      
  public AreaStrip getAreaAt(int index)
  {
    return (AreaStrip)areas.get(index);
  }

  /*****************************************************************************/      
  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    for (int i=0;i<areas.size();i++)
    {
      buf.append(( (AreaStrip)areas.get(i)).toString());
      buf.append("\n");
    }
    return buf.toString();
  }
}
