package unnamed;

/**
 * Tool bar options kept in the settings: whether buttons show text labels and which icon size
 * they use.
 */
public final class ScheduleState2 {
    /**
     * These values are what the settings hold, so renumbering them changes how saved options are
     * read.
     */
    public static final int STATE_A = 1;
    public static final int STATE_B = 2;
    public static final int STATE_C = 3;
    public static final int STATE_D = 4;

    public static final int SHOW_TEXT_LABELS = STATE_A;
    /**
     * Another name for SHOW_TEXT_LABELS; both are 1.
     */
    public static final int SHOW_LABELS = SHOW_TEXT_LABELS;
    public static final int NO_TEXT_LABELS = STATE_B;
    public static final int SMALL_ICONS = STATE_C;
    public static final int LARGE_ICONS = STATE_D;

    private ScheduleState2() {
    }
}
