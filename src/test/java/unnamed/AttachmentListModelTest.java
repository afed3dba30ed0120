package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;

import org.junit.Test;

/**
 * The rules of an attachment list: at most one preferred attachment, dropped when it leaves the
 * list, and change events that carry the elements removed or replaced.
 */
public class AttachmentListModelTest {

    @Test
    public void preferredAttachmentFallsBackToTheFirstAndGoesWithItsRemoval() {
        AttachmentListModel<ImageAttachment> list = new AttachmentListModel<ImageAttachment>();
        // An empty list has neither a preferred nor a first attachment.
        assertNull(list.getPreferredOrFirst());
        ImageAttachment first = new ImageAttachment();
        ImageAttachment second = new ImageAttachment();
        list.add(first);
        list.add(second);
        // With none preferred, the first one stands in.
        assertSame(first, list.getPreferredOrFirst());

        final List<Object> preferredChanges = new ArrayList<Object>();
        // Each change of the preferred attachment reaches the listener with the new value.
        list.addChangeListener(e -> preferredChanges.add(e.getNewValue()));
        list.setPreferred(second);
        assertSame(second, list.getPreferredOrFirst());

        // Replacing the preferred attachment takes it out of the list, so the mark is dropped and
        // a second change arrives with null.
        list.set(1, new ImageAttachment());
        assertNull(list.getPreferred());
        assertEquals(2, preferredChanges.size());
        assertNull(preferredChanges.get(1));
    }

    @Test
    public void removalEventsCarryTheRemovedElements() {
        ObservableArrayList<String> list = new ObservableArrayList<String>();
        list.add("a");
        list.add("b");
        list.add("c");
        final List<ListDataEvent> events = new ArrayList<ListDataEvent>();
        list.addListDataListener(new ListDataChangeAdapter() {
            public void listChanged(ListDataEvent e) {
                events.add(e);
            }
        });
        // Two events: the removal at index 1, then the insertion at index 0.
        list.remove("b");
        list.add(0, "z");

        assertEquals(2, events.size());
        assertEquals(ListDataEvent.INTERVAL_REMOVED, events.get(0).getType());
        // The removal event carries the removed values, which the index range alone cannot give
        // once they are gone.
        assertArrayEquals(new Object[] { "b" }, ((ValuedListDataEvent) events.get(0)).getValues());
        assertEquals(ListDataEvent.INTERVAL_ADDED, events.get(1).getType());
        assertEquals(0, events.get(1).getIndex0());
    }

    @Test
    public void aClonedRegistryKeepsItsOwnLists() {
        AttachmentRegistry registry = new AttachmentRegistry();
        ImageAttachment image = new ImageAttachment();
        registry.getAttachmentList(ImageAttachment.class).add(image);

        // Clearing the copy's list leaves the original's, so the clone does not share its lists.
        AttachmentRegistry copy = registry.clone();
        copy.getAttachmentList(ImageAttachment.class).clear();

        assertEquals(1, registry.getAttachmentList(ImageAttachment.class).size());
        assertEquals(false, copy.hasAttachments(ImageAttachment.class));
    }
}
