/*
 * Builds the two element edit dialogs with a Swing component as their parent, so
 * ElementStore.showElementDialog can open them the same way it does with a frame.
 */
package unnamed;

import javax.swing.JComponent;

public class ComponentElementDialogs implements ElementFactory
{
    private JComponent component;

    public ComponentElementDialogs(JComponent component)
    {
        this.component = component;
    }

    public RenameElementDialog create(ElementData2 element, String title)
    {
        return new RenameElementDialog(component, element, title);
    }

    /**
     * ElementStore calls this for categories that are not built-in ones.
     */
    public ElementDisplayDialog createWithTemplate(ElementData2 element, String title, StripRecord dataTrace)
    {
        return new ElementDisplayDialog(component, element, title, dataTrace);
    }
}
