/*
 * Writes object graphs as line-oriented text. The output is a "1" version line, then one block per
 * referenceable object, then a bare '*' line. Each block has a '*' header with class, $id; and
 * version, one key=value line per property, and one line per element. Boolean, Number, String,
 * Character and Class values are written inline as class:value;. Reserved characters in them get a
 * backslash, and control characters are written as &decimal;.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class TextObjectWriter extends AbstractMarshaller
{
	private Writer out;
	private String prefix;
	/**
	 * Ids start at 1 and go up by one per handle, so the first handle is 1, as the reader's
	 * createObject expects.
	 */
	private int nextId = 1;
	
	public TextObjectWriter(Writer out)
	{
		this(out, null, null);
	}
	
	public TextObjectWriter(Writer out, Map<Class, ? extends Serializer> converters, Map<Class, String> idsByClass)
	{
		super(converters, idsByClass);
		
		this.out = out;
	}

	@Override
	public void beforeMarshall() throws IOException
	{  	
		out.write(String.valueOf(1) + "\n");
	}
	
	@Override
	public void afterMarshall() throws IOException
	{
		out.write('*');
		out.write('\n');
		out.flush();
	}
	
	@Override
	public boolean canMarshall(Object o)
	{
		return isReferenceable(o);
	}
	
	public static boolean isReferenceable(Object o)
	{
		// null and the five inline kinds never get a handle.
		return o != null && !(o instanceof Boolean) && !(o instanceof Character)
			&& !(o instanceof Number) && !(o instanceof String) && !(o instanceof Class);
	}
	
	@Override
	public ObjectHandle createHandle(Object o)
	{
		if (isReferenceable(o))
			return new ObjectHandle(nextId++);
		else
			return null;
	}
	
	@Override
	public void writeState(ObjectHandle id, ObjectState eso) throws IOException
	{
		out.write('*');
		
		out.write(encodeClassName(eso.getType()));

		out.write(':');
		out.write('$');
		out.write(id.toString());
		out.write(';');
				
		// Id 3 with version 2 gives the header *<class>:$3;:2.
		out.write(":" + eso.getVersion());
		out.write('\n');

		for (Object key : eso.getPropertyKeys())
		{
			writeObject(key);
			out.write('=');
			writeObject(eso.getProperty(key));
			out.write('\n');
		}
		
		for (int i = 0, count = eso.getElementCount(); i < count; i++)
		{
			writeObject(eso.getElement(i));	
			out.write('\n');
		}
	}
	
	private final void writeObject(Object obj) throws IOException, SerializationException
	{
    if (obj == null)
    {
      // null is written as "$;", which the reader turns back into null.
      out.append('$');
      out.append(';');
    }
    else if (obj instanceof ObjectHandle)
		{
			out.write('$');
			writeEscaped(obj.toString());
			out.write(';');
		}
		else 
		{
			writeEscaped(encodeClassName(obj.getClass()));

			out.write(':');
			if (obj instanceof Boolean || obj instanceof Number
					|| obj instanceof String || obj instanceof Character)
			{
				writeEscaped(obj.toString());
			}
			else if (obj instanceof Class)
			{
				writeEscaped(encodeClassName((Class) obj));
			}
			else
				throw new SerializationException("Can't write " + obj.getClass().getName() + ".");

			out.write(';');
		}    
	}
	
	private final void writeEscaped(String str) throws IOException
	{
		for (int i = 0, size = str.length(); i < size; i++)
		{
			char c = str.charAt(i);
			
			// A tab becomes "&9;". DEL is kept out of this branch and is written as a raw
			// character.
			if (Character.isISOControl(c) && c != 0x7F)
    	{
    		out.append('&');
    		out.append(String.valueOf((int) c));
    		out.append(';');
    	}
    	else
    	{
	      switch (c)
	      {
	        case ':':
	        case '=':
	        case ';':
	      	case '$':
	        case '&':
	        case '\\':
		  			// Each of these six cases falls through to prepend a backslash before the
		  			// character itself is written, so "a:b" becomes "a\:b".
		  			out.append('\\');
	      }

    		out.append(c);
    	}
		}
	}
}
