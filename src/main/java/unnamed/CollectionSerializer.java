/*
 * Stores any Collection as an ordered list of elements. Writing adds each element in iteration
 * order. Reading first creates an empty instance of the recorded type, and readInto then adds the
 * stored elements back in index order.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public class CollectionSerializer extends AbstractConverter
{
	public static final CollectionSerializer INSTANCE = new CollectionSerializer();
  
  private static final int VERSION = 1;
  
  @Override
  public int getVersion()
	{
		// Adds this class's own step to the base converter's version.
		return super.getVersion() + VERSION;
	}
  
  public void writeContents(Object obj, ObjectState eso, Object ctx)
	{
		Collection c = (Collection) obj;
	
		for (Iterator i = c.iterator(); i.hasNext();)
			eso.addElement(i.next());
	}
  
	public Object readContents(ObjectState eso, ObjectVisitor in, Object ctx) throws SerializationException
	{
		return instantiate(eso.getType());
	}
  
  public void readInto(Object obj, ObjectState eso, Object ctx)
	{
		Collection c = (Collection) obj;
		
		int file_count = eso.getElementCount();
		for (int i = 0; i < file_count; i++)
			c.add(eso.getElement(i));
	}
}
