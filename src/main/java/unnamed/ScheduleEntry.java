package unnamed;

/*
 * ScheduleEntry is responsible for encapsulating 
 * schedule name and directory information.
 */
public class ScheduleEntry
{

    //instance vars
    private String scheduleDir;
    private String scheduleName;

    /**
     * Constructor for ScheduleEntry
     */
    public ScheduleEntry(String scheduleDir, String scheduleName)
    {
        this.scheduleDir = scheduleDir;
        this.scheduleName = scheduleName;
    }

    /**
     * Names match ignoring case but directories must match exactly. hashCode is not overridden, so
     * equal entries can land in different hash buckets. A null name or dir in this entry throws.
     */
    public boolean equals(Object obj)
    {
        boolean matches = false;

        if (obj instanceof ScheduleEntry)
        {
            ScheduleEntry schedule = (ScheduleEntry) obj;
            matches =
                this.scheduleName.equalsIgnoreCase(schedule.scheduleName) &&
                this.scheduleDir.equals(schedule.scheduleDir);
        }

        return matches;
    }

    public String getScheduleDir()
    {
        return scheduleDir;
    }

    public String getScheduleName()
    {
        return scheduleName;
    }

    public String toString()
    {
        StringBuilder strData = new StringBuilder();
        strData.append("ScheduleName=").append(scheduleName).append("\n");
        strData.append("ScheduleDir=").append(scheduleDir).append("\n");

        return strData.toString();
    }
}
