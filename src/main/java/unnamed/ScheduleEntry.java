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
     * Names match ignoring case but directories must match exactly. hashCode follows the same
     * rules, so equal entries land in the same hash bucket. A null name or dir in this entry throws.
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

    public int hashCode()
    {
        int hash = 0;
        if (scheduleName != null)
        {
            for (int i = 0; i < scheduleName.length(); i++)
            {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(scheduleName.charAt(i)));
            }
        }
        return 31 * hash + (scheduleDir == null ? 0 : scheduleDir.hashCode());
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
