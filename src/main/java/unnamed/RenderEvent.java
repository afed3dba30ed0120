package unnamed;

import java.util.EventObject;

/**
 * Event sent by a {@link DocumentView} to its render listeners.
 */
public
class RenderEvent extends EventObject
{
    public
    RenderEvent(DocumentView source)
    {
        // The view that rendered is the event source.
        super(source);
    }


    //-----------
    // Properties
    //-----------

    public
    DocumentView getRenderer()
    {
        // Safe cast: the constructor only accepts a DocumentView source.
        return (DocumentView)getSource();
    }
}
