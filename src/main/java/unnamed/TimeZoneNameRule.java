/*
 * Chooses the short or long display name of the source's time zone, in the source's locale,
 * through TextRule.selectText; only SHORT and LONG map to pattern letters, zzz and zzzz.
 */
package unnamed;

import java.util.TimeZone;

/**
 * Formats the name of the date's time zone.
 */

public class TimeZoneNameRule extends TextRule
{
    public TimeZoneNameRule( TextStyle style )
    {
        // No calendar field is read: format works from the zone, and getValue is not used with
        // this rule.
        super( -1, style );
    }

    @Override
    public TextRule withStyle( TextStyle style )
    {
        return new TimeZoneNameRule( style );
    }

    @Override
    public String format(DateMetadata source)
    {
        TimeZone timeZone = source.getTimeZone();
        // The daylight flag is taken at the formatted date, so a summer date in a zone with
        // daylight saving gets the daylight name.
        boolean isDST = timeZone.inDaylightTime( source.getDate() );
        return selectText( timeZone.getDisplayName( isDST, TimeZone.SHORT, source.getLocale() ), timeZone.getDisplayName( isDST, TimeZone.LONG, source.getLocale() ) );
    }

    @Override
    public String getPattern()
    {
        switch( getStyle() )
        {
            case SHORT:
                return "zzz";
            case LONG:
                return "zzzz";
            default:
                throw new UnsupportedOperationException();
        }
    }
}
