package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 *  Passes the day break details and the time totals of a strip to the
 *  PlaceholderExpander.
 *
 *@see    ValueResolver
 */
public class SummaryFormatter
{
    //  String instances used to substitute for day break information
    private String secondaryName;
    private String secondaryLabel;
    private String primaryName;
    //  The int instances track the first and last sort orders of the day breaks
    private int startIndex;
    private int endIndex;
    //  Reference to the strip tree searched for the neighbouring strips
    private TaskList tree;

    /**
     *  Create a new instance of the class.
     *
     *@param  model  the source model for the data
     *@pre        model != null
     */
    public SummaryFormatter(StripboardElement model)
    {
        tree = model.getSource();
    }

    /**
     *  Create a new instance of the class.
     *
     *@param  stripTree  the source strip tree for the data
     */
    public SummaryFormatter(TaskList stripTree)
    {
        tree = stripTree;
    }

    /**
     *  Fill the ValueResolver with the day break details and totals of the
     *  given strip, using the report's grid and page settings.
     *
     *@param  strip   the strip
     *@param  report  the reporting object that defines the print options
     *@return         true if any values were loaded into the ValueResolver
     *@pre        report != null
     */
    public boolean fillDetails(StripView2 strip, ReportDesign report)
    {
        // Blank strips are left out of the total unless the report both draws the grid and fits to
        // the page.
        return(fillDetails(strip,(!report.isDrawGrid() || !report.isFitToPage())));
    }

    /**
     *  Fill the ValueResolver with the day break details and totals of the
     *  given strip.
     *
     *@param  strip   the strip
     *@param  skipBlankRows  if true, blank strips are left out of the time total
     *@return         true if any values were loaded into the ValueResolver
     */
    public boolean fillDetails(StripView2 strip, boolean skipBlankRows)
    {
        if(strip == null)
        {
            return(false);
        }

        //  Insert the scene name and text
        final String firstText = findHeaderLabel(strip);

        if(firstText == null)
        {
            return false;
        }

        // With only one day break, the name is its sort order alone; a following run of breaks
        // turns it into a range such as "3 - 5".
        String firstName = Integer.toString(startIndex);
        String secondText = firstText;
        String thirdName = primaryName;

        if(secondaryLabel != null)
        {
            //  There is a second day break
            firstName = startIndex + " - " + endIndex;
            secondText = firstText + " - " + secondaryLabel;
            thirdName = primaryName + " - " + secondaryName;
        }

        PlaceholderExpander.setJobName(firstName);
        PlaceholderExpander.setJobDescription(secondText);
        PlaceholderExpander.setJobNotes(thirdName);

        PlaceholderExpander.setDuration(sumDuration(strip));

        final String value = formatTotalTime(strip, skipBlankRows);

        PlaceholderExpander.setDefaultText(value);

        return(true);
    }

    /**
     * Localized method designed to return the label of the first day break
     * that follows the specified strip, collecting the day breaks that
     * directly follow it.
     *
     * @param block The table row.
     * @return the label, or null if no day break of the same type follows
     */

    private final String findHeaderLabel(StripView2 block)
    {
        StripView2 cursor = block;
        final int type = block.getStripType();
        //
        String message = null;
        //
        endIndex = 0;
        //  Force recalculation
        secondaryLabel = null;
        while (tree.hasSuccessor(cursor))
        {
            cursor = tree.nextOf (cursor);
            //  Part of the same sequence, no break
            if (cursor.getStripType() == type)
            {
                // A span length of 1 marks a day break; strips of the same type but another span
                // are skipped while the search goes on.
                if (cursor.getSpanLength () == 1)
                {
                    final DateStrip pi =(DateStrip)cursor.getModel();
                    //  The first day break
                    startIndex = pi.getSortOrder ();

                    //  Localized vars
                    StripView2 temp = cursor;
                    DateStrip pj;

                    //  Include the day breaks that directly follow the first one
                    while(tree.hasSuccessor(temp))
                    {
                        temp = tree.nextOf(temp);
                        //  Check the flags
                        if(temp.getSpanLength() != 1)
                        {
                            break;
                        }

                        pj = (DateStrip) temp.getModel();
                        endIndex = pj.getSortOrder();
                        secondaryLabel = pj.getBannerRange();
                        secondaryName = DateFormats.getShortDayName(pj.getBreakDate());
                    }

                    primaryName = DateFormats.getShortDayName(pi.getBreakDate());

                    if(secondaryLabel == null)
                    {
                        message = pi.getBannerDate();
                    }
                    else
                    {
                        message = pi.getBannerRange();
                    }

                    break;
                }

                continue;
            }
            else
            {
                //  Not part of this block
                break;
            }
        }

        return (message);
    }

    /**
     *  Sum the durations of the neighbouring strips that share the strip's
     *  type and sort order, up to the next day break.
     *
     *@param  block  the strip object
     *@return        total duration or zero
     */
    private final int sumDuration(StripView2 block)
    {
        int value = 0;
        final Strip2 data = block.getModel();

        if(data == null)
        {
            return(value);
        }

        int produced = data.getDuration();
        final int check = data.getSortOrder();
        final int type = block.getStripType();

        //  Forward through the sequence, look for duration values
        StripView2 cursor = block;
        boolean itemReady = true;

        // A scan stops at a strip of another type, at a day break, or at a different sort order,
        // and the strip itself is counted once before scanning in both directions.
        while(tree.hasSuccessor(cursor) && itemReady)
        {
            cursor = tree.nextOf(cursor);
            //  Test for other things and match sort order
            if(cursor.getStripType() != type || cursor.getSpanLength() == 1 || cursor.getModel().getSortOrder() != check)
            {
                itemReady = false;
            }
            else
            {
                produced += cursor.getModel().getDuration();
            }
        }

        itemReady = true;
        cursor = block;

        while(tree.hasPredecessor(cursor) && itemReady)
        {
            cursor = tree.previousOf(cursor);
            //  Test for other things and match sort order
            if(cursor.getStripType() != type || cursor.getSpanLength() == 1 || cursor.getModel().getSortOrder() != check)
            {
                itemReady = false;
            }
            else
            {
                produced += cursor.getModel().getDuration();
            }
        }

        return(produced);
    }

    /**
     *  Format the total time for a given day by aggregating the total time
     * of the neighbouring strips that share the strip's type and sort order.
     *
     *@param  strip      the strip
     *@param  skipBlanks  if true, blank strips are left out of the total
     *@return                total time, or an empty string if the strip has no model
     */
    private final String formatTotalTime(StripView2 strip, boolean skipBlanks)
    {
        int min = 0;
        int max = 0;
        String total = "";
        final Strip2 data =strip.getModel();

        if(data == null)
        {
            return(total);
        }

        StripView2 cursor = strip;

        //  Blank strips are left out when skipBlanks is set
        if(cursor.getSpanLength() == 4 && skipBlanks)
        {
            //  Ignore
        }
        else
        {
            if(data.getEstimateMinutes().length() > 0)
            {
                // Hours and minutes must be empty or decimal integers; any other text makes
                // parseInt throw NumberFormatException.
                min = Integer.parseInt(data.getEstimateMinutes());
            }

            if(data.getEstimateHours().length() > 0)
            {
                max = Integer.parseInt(data.getEstimateHours());
            }
        }

        final int check = data.getSortOrder();
        final int type = strip.getStripType();
        boolean isActive = true;

        //  Forward through the sequence, look for duration values
        while(tree.hasSuccessor(cursor) && isActive)
        {
            cursor = tree.nextOf(cursor);

            //  Test for other things and match sort order
            if(cursor.getStripType() != type || cursor.getSpanLength() == 1)
            {
                isActive = false;
            }
            else
            {
                if(cursor.getSpanLength() == 4 && skipBlanks)
                {
                    // Skipped blank strips do not end the scan, so strips beyond them still count.
                    continue;
                }

                final Strip2 pi =cursor.getModel();

                if(pi.getSortOrder() != check)
                {
                    isActive = false;
                }
                else
                {
                    if(pi.getEstimateMinutes().length() > 0)
                    {
                        min += Integer.parseInt(pi.getEstimateMinutes());
                    }

                    if(pi.getEstimateHours().length() > 0)
                    {
                        max += Integer.parseInt(pi.getEstimateHours());
                    }
                }
            }
        }

        //  Reverse
        cursor = strip;
        isActive = true;

        //  Reverse through the sequence, look for duration values
        while(tree.hasPredecessor(cursor) && isActive)
        {
            cursor = tree.previousOf(cursor);

            //  Test for other things and match sort order
            if(cursor.getStripType() != type || cursor.getSpanLength() == 1)
            {
                isActive = false;
            }
            else
            {
                if(cursor.getSpanLength() == 4 && skipBlanks)
                {
                    continue;
                }

                final Strip2 pi =cursor.getModel();

                if(pi.getSortOrder() != check)
                {
                    isActive = false;
                }
                else
                {
                    if(pi.getEstimateMinutes().length() > 0)
                    {
                        min += Integer.parseInt(pi.getEstimateMinutes());
                    }

                    if(pi.getEstimateHours().length() > 0)
                    {
                        max += Integer.parseInt(pi.getEstimateHours());
                    }
                }
            }
        }

        final String timeSeparator = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();

        if(timeSeparator.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR))
        {
            //  Carry every 60 of the first sum into the second
            int t = min / 60;
            final int whole = max + t;

            String h = Integer.toString(min - 60 * t);

            if(h.length() == 1)
            {
                h = "0" + h;
            }

            total = Integer.toString(whole) + timeSeparator + h;
        }
        else
        {
            //  Carry every 10 of the first sum into the second
            int t = min / 10;
            total = Integer.toString(max + t) + timeSeparator + Integer.toString(min - 10 * t);
        }

        return(total);
    }
}
