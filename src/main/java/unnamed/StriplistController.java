/*
 * Keeps a sorted list of strip nodes in step with calendar callbacks and reports each change to a
 * single EventHandler. onSelect inserts a new node at its sorted position, without checking the
 * request tag. onRefresh relabels a strip-tagged node and moves it, and onEdit removes a node;
 * both ignore strips not in the list.
 */
package unnamed;

public class StriplistController extends CalendarListenerAdapter
{
  private EventHandler listener;
  private LevelTreeNode strips;

  public StriplistController(LevelTreeNode strips)
  {
    this.strips = strips;
  }

  public void setListener(EventHandler listener)
  {
    // A second call throws, even with the same handler. Changes made before a handler is set are
    // applied to the list without any report.
    if (this.listener != null) {
      throw new IllegalStateException("Only one StriplistListener supported.");
    }

    this.listener = listener;
  }

  @Override
  public void onRefresh(ScheduledRequest request)
  {
    if (StripNode.isStripType(request.getTag())) {
      int oldIndex = strips.indexOfUserObject(request.getListener());
      if (oldIndex >= 0) {
        StripNode child = (StripNode)strips.getChildAt(oldIndex);
        child.getLabel();
        child.updateLabels();

        // The node is relabelled before moveChild, so its new number decides the new position;
        // moveChild returns the new index, and equal indexes reach the handler as a plain update.
        int newIndex = strips.moveChild(oldIndex);
        if (listener != null) {
          listener.onItemMoved(child, oldIndex, newIndex);
        }
      }
    }
  }

  @Override
  public void onSelect(ScheduledRequest request) {
    StripNode child = new StripNode(request.getListener());
    int position = strips.insertSorted(child);

    if (listener != null) {
      listener.onItemAdded(child, position);
    }
  }

  @Override
  public void onEdit(ScheduledRequest request) {
    int index = strips.indexOfUserObject(request.getListener());
    if (index >= 0) {
      StripNode child = (StripNode)strips.getChildAt(index);

      strips.remove(child);

      if (listener != null) {
        listener.onItemRemoved(child, index);
      }
    }
  }
}
