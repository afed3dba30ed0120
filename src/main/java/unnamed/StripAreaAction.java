/*
 * Swing action that turns an invocation into a property change event. The constructor fixes a
 * numeric action id and a display name. actionPerformed maps that id to one of the property names
 * defined here and fires it to the action's listeners. The stripboard and boneyard moves send a
 * StripAreaList area code; every other command sends the unequal pair 1 and 0, so the change
 * support never drops the event as unchanged. Ids 3 and 6, and any id with no matching test, fire
 * nothing. Listeners tell commands apart by property name alone, so each name must stay distinct.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The name given to AbstractAction becomes the action's NAME value, which buttons and menu items
 * built from the action show as their text.
 */
public class StripAreaAction extends AbstractAction
{
    /**
     * These are the ids for the constructor. Each is tested once in actionPerformed, so two
     * constants sharing a value would make the later branch unreachable. 4 and 5 have no constant
     * and fire nothing.
     */
    public static final int        MOVE_TO_STRIPBOARD         = 1;
    public static final int        MOVE_TO_BONEYARD           = 2;
    /**
     * 3 and 6 are matched only to end the chain with no event.
     */
    public static final int        RESERVED_ACTION_3           = 3;
    public static final int        RESERVED_ACTION_6           = 6;
    public static final int        HIDE_AREA                  = 7;
    public static final int        NEXT_STRIP_DESIGN          = 8;
    public static final int        PREV_STRIP_DESIGN          = 9;
    public static final int        INSERT_BANNER              = 10;
    public static final int        INSERT_DAY_BREAK           = 11;
    public static final int        NEXT_ITEM                  = 12;
    public static final int        PREV_ITEM                  = 13;
    public static final int        FIRST_ITEM                 = 14;
    public static final int        LAST_ITEM                  = 15;
    /**
     * Board, calendar and design stepping each come as a next/previous pair with a separate
     * property name, rather than one name carrying a direction.
     */
    public static final int        NEXT_STRIP_BOARD           = 16;
    public static final int        PREV_STRIP_BOARD           = 17;
    public static final int        SCHEDULE_BEGINNING         = 18;
    public static final int        UNSCHEDULE_BEGINNING       = 19;
    public static final int        DELETE_ALL_DAYBREAKS       = 20;
    public static final int        DELETE_SCHEDULE_DAYBREAKS  = 21;
    public static final int        UNSCHEDULE_DAYBREAKS       = 22;
    public static final int        NEXT_CALENDAR              = 23;
    public static final int        PREV_CALENDAR              = 24;
    /**
     * DELETE_STRIP is the highest id and is the last branch tested in actionPerformed.
     */
    public static final int        DELETE_STRIP               = 25;

    /**
     * Fixed at construction with no setter, so an instance fires at most the one property its id
     * selects; separate commands need separate instances.
     */
    private int                    actionId;

    /**
     * These property names are carried by the fired events, and a listener must match these exact
     * strings, including case and spacing.
     */
    public static final String     INSERT_BANNER_PROPERTY         = "StripAreaActions:InsertBanner";

    public static final String     INSERT_DAY_BREAK_PROPERTY      = "StripAreaActions:InsertDayBreak";

    /**
     * Shared by the stripboard and boneyard moves, which differ only in the area code sent.
     */
    public static final String     MOVE_STRIP_VIEW_PROPERTY       = "StripAreaActions:MoveStripView";

    public static final String     PASTE_ALL_FROM_CUT_AREA_PROPERTY =
        "StripAreaActions:PasteAllFromCutArea";

    public static final String     HIDE_AREA_PROPERTY             = "StripAreaActions:HideArea";

    public static final String     NEXT_STRIP_DESIGN_PROPERTY     = "StripAreaActions:NextStripDesign";

    public static final String     PREV_STRIP_DESIGN_PROPERTY     = "StripAreaActions:PrevStripDesign";

    /**
     * Item stepping names, fired by NEXT_ITEM, PREV_ITEM, FIRST_ITEM and LAST_ITEM respectively.
     */
    public static final String     NEXT_PROPERTY                  = "StripAreaActions:Next";
    public static final String     PREV_PROPERTY                  = "StripAreaActions:Prev";
    public static final String     FIRST_PROPERTY                 = "StripAreaActions:First";
    public static final String     LAST_PROPERTY                  = "StripAreaActions:Last";
    public static final String     NEXT_STRIP_BOARD_PROPERTY      = "StripAreaActions:NextStripBoard";
    public static final String     PREV_STRIP_BOARD_PROPERTY      = "StripAreaActions:PrevStripBoard";
    public static final String     NEXT_CALENDAR_PROPERTY         = "StripAreaActions:NextCalendar";
    public static final String     PREV_CALENDAR_PROPERTY         = "StripAreaActions:PrevCalendar";

    public static final String     SCHEDULE_BEGINNING_PROPERTY    = "StripAreaActions:ScheduleBegining";
    public static final String     UNSCHEDULE_BEGINNING_PROPERTY  = "StripAreaActions:UnScheduleBegining";

    public static final String     DELETE_ALL_DAYBREAKS_PROPERTY  = "StripAreaActions:DELETE_ALL_DAYBREAKS";
    public static final String     DELETE_SCHEDULE_DAYBREAKS_PROPERTY =
        "StripAreaActions:DELETE_SCHEDULE_DAYBREAKS ";
    public static final String     UNSCHEDULE_DAYBREAKS_PROPERTY  = "StripAreaActions:UNSCHEDULE_DAYBREAKS";

    public static final String     DELETE_STRIP_PROPERTY      = "StripAreaActions:DELETE_STRIP";

    public StripAreaAction( int actionId , String name )
    {
        super( name );
        this.actionId = actionId;
    }

    public void actionPerformed( ActionEvent e )
    {
        // A fixed dummy pair whose only role is to be unequal, so the event is delivered.
        Integer newValue = new Integer( 1 );
        Integer oldValue = new Integer( 0 );

        // Tests run in order and the first match fires. The ids are distinct, so at most one
        // branch runs per call.
        if (actionId == MOVE_TO_STRIPBOARD)
        {
            // STRIPBOARD_AREA (10) goes in the old-value slot and 0 in the new-value slot, so
            // listeners read the target area from the event's old value.
            firePropertyChange( MOVE_STRIP_VIEW_PROPERTY
                , new Integer( StripAreaList.STRIPBOARD_AREA )
                , oldValue );
        }
        else
            if (actionId == MOVE_TO_BONEYARD)
            {
                // The same event as the stripboard move, but carrying BONEYARD_AREA (20) in the
                // old-value slot.
                firePropertyChange( MOVE_STRIP_VIEW_PROPERTY
                    , new Integer( StripAreaList.BONEYARD_AREA )
                    , oldValue );
            }
            else
                if ((actionId == RESERVED_ACTION_3)||(actionId == RESERVED_ACTION_6))
                {
                    // do nothing
                }
                else
                    if (actionId == HIDE_AREA)
                    {
                        // Carries nothing beyond its name, since 1 and 0 only make the event fire.
                        firePropertyChange( HIDE_AREA_PROPERTY
                            , newValue
                            , oldValue );
                    }
                    else
                        if (actionId == NEXT_STRIP_DESIGN)
                        {
                            firePropertyChange( NEXT_STRIP_DESIGN_PROPERTY
                                , newValue
                                , oldValue );
                        }
                        else
                            if (actionId == PREV_STRIP_DESIGN)
                            {
                                firePropertyChange( PREV_STRIP_DESIGN_PROPERTY
                                    , newValue
                                    , oldValue );
                            }
                            else
                                if (actionId == INSERT_BANNER)
                                {
                                    // Id 10 has the same value as STRIPBOARD_AREA, but this chain
                                    // compares actionId only, so the two numbering sets never
                                    // meet.
                                    firePropertyChange( INSERT_BANNER_PROPERTY
                                        , newValue
                                        , oldValue );
                                }
                                else
                                    if (actionId == INSERT_DAY_BREAK)
                                    {
                                        firePropertyChange( INSERT_DAY_BREAK_PROPERTY
                                            , newValue
                                            , oldValue );
                                    }
                                    else
                                        if (actionId == NEXT_ITEM)
                                        {
                                            firePropertyChange( NEXT_PROPERTY
                                                , newValue
                                                , oldValue );
                                        }
                                        else
                                            if (actionId == PREV_ITEM)
                                            {
                                                firePropertyChange( PREV_PROPERTY
                                                    , newValue
                                                    , oldValue );
                                            }
                                            else
                                                if (actionId == FIRST_ITEM)
                                                {
                                                    firePropertyChange( FIRST_PROPERTY
                                                        , newValue
                                                        , oldValue );
                                                }
                                                else
                                                    if (actionId == LAST_ITEM)
                                                    {
                                                        firePropertyChange( LAST_PROPERTY
                                                            , newValue
                                                            , oldValue );
                                                    }
                                                    else
                                                        if (actionId == SCHEDULE_BEGINNING)
                                                        {
                                                            // Tested before the strip board pair; with distinct
                                                            // ids the order has no effect on which branch runs.
                                                            firePropertyChange( SCHEDULE_BEGINNING_PROPERTY
                                                                , newValue
                                                                , oldValue );
                                                        }
                                                        else
                                                            if (actionId == UNSCHEDULE_BEGINNING)
                                                            {
                                                                firePropertyChange( UNSCHEDULE_BEGINNING_PROPERTY
                                                                    , newValue
                                                                    , oldValue );
                                                            }
                                                            else
                                                                if (actionId == NEXT_STRIP_BOARD)
                                                                {
                                                                    firePropertyChange( NEXT_STRIP_BOARD_PROPERTY
                                                                        , newValue
                                                                        , oldValue );
                                                                }
                                                                else
                                                                    if (actionId == PREV_STRIP_BOARD)
                                                                    {
                                                                        firePropertyChange( PREV_STRIP_BOARD_PROPERTY
                                                                            , newValue
                                                                            , oldValue );
                                                                    }
                                                                    else
                                                                    if (actionId == NEXT_CALENDAR)
                                                                    {
                                                                        firePropertyChange( NEXT_CALENDAR_PROPERTY
                                                                            , newValue
                                                                            , oldValue );
                                                                    }
                                                                    else
                                                                        if (actionId == PREV_CALENDAR)
                                                                        {
                                                                            firePropertyChange( PREV_CALENDAR_PROPERTY
                                                                                , newValue
                                                                                , oldValue );
                                                                        }
                                                                        else
                                                                            if (actionId == DELETE_ALL_DAYBREAKS)
                                                                            {
                                                                                // Id 20 has the same value as BONEYARD_AREA, but it
                                                                                // is read here only as an action id.
                                                                                firePropertyChange( DELETE_ALL_DAYBREAKS_PROPERTY
                                                                                    , newValue
                                                                                    , oldValue );
                                                                            }
                                                              else if (actionId == this.UNSCHEDULE_DAYBREAKS)
                                                              {
                                                                // Both constants are static, so reaching them
                                                                // through this makes no difference to the values
                                                                // used.
                                                                firePropertyChange(this.UNSCHEDULE_DAYBREAKS_PROPERTY,
                                                                    newValue,oldValue);

                                                                }
                                                                                else
                                                                                    if (actionId == DELETE_SCHEDULE_DAYBREAKS)
                                                                                    {
                                                                                        // Tested after UNSCHEDULE_DAYBREAKS (22) although
                                                                                        // its id is 21; order would matter only for
                                                                                        // duplicate ids.
                                                                                        firePropertyChange( DELETE_SCHEDULE_DAYBREAKS_PROPERTY
                                                                                            , newValue
                                                                                            , oldValue );
                                                                                    }
                                                                                    else
                                                                                        if (actionId == DELETE_STRIP)
                                                                                        {
                                                                                            // Last branch; an id matching no test leaves the
                                                                                            // method without firing anything.
                                                                                            firePropertyChange( DELETE_STRIP_PROPERTY
                                                                                                , newValue
                                                                                                , oldValue );
                                                                                        }
    }
}
