package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import javax.swing.JPanel;

import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The element picker of a breakdown sheet cell: typing narrows the elements to those starting
 * with the text, the first match is selected, and a name ended by ";" is taken as typed.
 */
public class ElementListTest {

    /** The names the picker lists now, read by selecting each row. */
    private static List<String> shown(ElementList picker) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < picker.getList().getModel().getSize(); i++) {
            // Reading a name changes the selection, so afterwards the last row is left selected.
            picker.getList().setSelectedIndex(i);
            names.add(picker.getSelectedElement().getName());
        }
        return names;
    }

    @Test
    public void typingNarrowsAndPicksTheElement() throws Exception {
        // Swing's own thread: the shown popup is laid out there too
        EventQueue.invokeAndWait(ElementListTest::typeAndPick);
    }

    private static void typeAndPick() {
        SchedulerApp.getDocumentManager().createRecentSchedules();
        SchedulerApp.getInstance();
        SchedulerApp.getDocumentManager().createSchedule(true, false);
        // the store's order (creation order here), which the picker keeps
        List<ElementData2> elements = new ArrayList<ElementData2>(Arrays.asList(
            new ElementData2("Desk", "Props"), new ElementData2("Ladder", "Props"), new ElementData2("Lamp", "Props")));
        ElementList picker = new ElementList(elements, new ArrayList<ElementData2>());

        // Shown first: typing narrows the list inside the open popup.
        picker.showAt(new JPanel(), 0, 0);
        picker.setText("la");
        // "la" matches Ladder and Lamp but not Desk. The first match in store order is selected.
        assertEquals(2, picker.getList().getModel().getSize());
        assertEquals("Ladder", picker.getSelectedElement().getName());
        // A new element that matches the current text joins the narrowed list at its end.
        picker.addElement(new ElementData2("Lantern", "Props"));
        assertEquals(Arrays.asList("Ladder", "Lamp", "Lantern"), shown(picker));

        // A trailing ";" ends the entry: nothing is selected, although "Lamp" is a prefix, and the
        // name is taken without the ";".
        picker.setText("Lamp Post;");
        assertNull(picker.getSelectedElement());
        assertTrue(picker.isEntryFinished());
        assertEquals("Lamp Post", picker.getEnteredName());
        picker.hidePopup();
    }
}
