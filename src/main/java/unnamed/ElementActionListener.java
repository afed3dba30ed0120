/*
 * Callbacks for creating, editing and deleting elements, each given a NotifyEvent, added to the
 * window property listener contract.
 */
package unnamed;

public interface ElementActionListener
extends WindowPropertyListener
{
    void onCreate(NotifyEvent notifyEvent);
    
    void onEdit(NotifyEvent notifyEvent);
    
    void onDelete(NotifyEvent notifyEvent);
}
