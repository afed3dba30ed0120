/*
 * Listener told when ScheduleTask items are added, removed, updated or deleted.
 */
package unnamed;

public interface PickerListener extends WindowPropertyListener {


    void addItem(ScheduleTask item);

    void removeItem(ScheduleTask item);

    void updateItem(ScheduleTask item);

    void deleteItem(ScheduleTask item);

}
