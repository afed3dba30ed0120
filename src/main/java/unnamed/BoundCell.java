/*
 * Base for fixed-height cells bound to a pen provider, which supplies field values and the sources
 * for placeholder expansion.
 */
package unnamed;

public abstract class BoundCell extends LayoutCell
{
    private PenProvider source;

    public BoundCell(PenProvider peo)
    {
        source = peo;
    }

    @Override
	public boolean isFixed()
    {
        return true;
    }

    public PenProvider getSource()
    {
        return source;
    }

    public Object lookup(String s)
    {
        return source.lookup(s);
    }

    public String resolve(String s)
    {
        Strip2 pis = null;
        ElementData ped = null;
        if(source instanceof Strip2)
        {
            pis = decorate((Strip2)source);
        }
        if(source instanceof ElementData)
        {
            ped = decorate((ElementData)source);
        }
        // Placeholders are expanded from the source after it passes through decorate, as a strip
        // or as an element depending on its type; a source of neither type passes null for both.
        return PlaceholderExpander.expandWithSources(s, pis, ped);
    }

    public Strip2 decorate(Strip2 pis)
    {
        return pis;
    }

    public ElementData decorate(ElementData ped)
    {
        return ped;
    }
}
