/*
 * Defines two strip areas, each supplying its resource key, area color, numeric code and the board
 * strip list it draws from. Shared methods translate the key into a label and map names or codes
 * back to a constant.
 */
package unnamed;

import java.awt.Color;

/**
 * Type-safe enum for StripFormat Type (area designation)
 * which delegates part of it's implementation to the enum
 * instance.
 */
public enum StripFormatType
{
    STRIPBOARD
    {
        public final String getResourceKey()
        {
            return "StripboardAreaStripFormat";
        }

        public Color getAreaColor()
        {
            return SchedulePreferences2.getWhiteColor();
        }

        public EditableStripList getStripLayout(StripBoard2 board)
        {
            // A null board yields null rather than throwing.
            return (board != null) ? board.getHorizontalStrips() : null;
        }

        public int getCode()
        {
            return 10;
        }
    },

    BONEYARD
    {
        public final String getResourceKey()
        {
            return "BoneyardAreaStripFormat";
        }

        public Color getAreaColor()
        {
            return SchedulePreferences2.getBlueColor();
        }

        public EditableStripList getStripLayout(StripBoard2 board)
        {
            return (board != null) ? board.getVerticalStrips() : null;
        }

        public int getCode()
        {
            return 20;
        }
    };


    /**
     * The name must match the constant exactly, such as "BONEYARD"; an unknown name throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static StripFormatType fromName(String name)
    {
        return Enum.valueOf(StripFormatType.class, name);
    }

    /**
     * Inverse of getCode: 10 gives STRIPBOARD, 20 gives BONEYARD, and any other code gives null.
     */
    public static StripFormatType fromCode(int areaCode)
    {
        StripFormatType sf = null;
        switch (areaCode)
        {
            case 10:
                sf = STRIPBOARD;
                break;

            case 20:
                sf = BONEYARD;
                break;
        }

        return sf;
    }

    public String getLabel()
    {
        return MessageResources.translate(getResourceKey());
    }

    // Enum constant-specific abstract method instance methods
    public abstract Color getAreaColor();

    public abstract EditableStripList getStripLayout(StripBoard2 o);

    public abstract int getCode();

    public abstract String getResourceKey();

	/**
	 * Returns the same color for both constants, since neither overrides it.
	 */
	public Color getDefaultColor() {
		return Color.BLACK;
	}
}
