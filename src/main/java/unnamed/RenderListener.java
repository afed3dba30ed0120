package unnamed;

import java.util.EventListener;

/**
 * Listens for render events fired by a {@link DocumentView}.
 */
public
interface RenderListener extends EventListener
{
    /**
     * Called once per notification, in reverse order of registration.
     */
    void    rendered(RenderEvent e);
}
