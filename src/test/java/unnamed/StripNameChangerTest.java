package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextField;

import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Design > Int/Ext colours renames the sheets that carry a renamed label; a name put in an empty slot
 * leaves the sheets with no INT/EXT as they are.
 */
public class StripNameChangerTest {

    @Test
    public void renamedLabelFollowsOnSheetsAndAnAddedOneTouchesNone() {
        SchedulerApp.getDocumentManager().createRecentSchedules();
        SchedulerApp.getInstance();
        SchedulerApp.getDocumentManager().createSchedule(true, false);
        ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
        // Label slot 0 is set to INT so that the first field renames the label this sheet carries.
        colors.setIeLabel(0, "INT");
        Strip2 inside = new Strip2();
        inside.setSection("INT");
        Strip2 blank = new Strip2();
        // An empty section is a sheet with no INT/EXT.
        blank.setSection("");
        SchedulerApp.getDocument().getBreakdownSheets().addStrip(inside);
        SchedulerApp.getDocument().getBreakdownSheets().addStrip(blank);

        // Field i holds the new name for label slot i; the second field names another slot, which
        // must not reach the blank sheet.
        ArrayList<JTextField> fields = new ArrayList<JTextField>(Arrays.asList(new JTextField("INTERIOR"), new JTextField("EXT")));
        new StripNameChanger().applyIntExtChanges(fields);

        assertEquals("INTERIOR", inside.getSection());
        // The blank sheet keeps its empty section.
        assertEquals("", blank.getSection());
    }
}
