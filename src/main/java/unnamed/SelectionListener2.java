/*
 * Callback that SelectionHandler implements to receive each SelectionEvent.
 */
package unnamed;

import java.util.EventListener;

public interface SelectionListener2
    extends EventListener {
	
    public void onSelectionChanged(SelectionEvent event);    
}
