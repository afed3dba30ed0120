/*
 * Parses the line-oriented text written by TextObjectWriter back into ObjectState records.
 * readObjectData checks the version line and then loops over lines. A line starting with '*' opens
 * a record with class, $id; and :version. Any other line is a property (key=value) or an element
 * of the current record. A record is registered only when the next '*' line begins, and a bare '*'
 * line ends the loop. readChar handles a one-character push-back slot, backslash escapes and
 * &code; control characters, and readUntil depends on the escaped flag it sets.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class TextObjectReader extends AbstractUnmarshaller
{
	/**
	 * -1 marks the push-back slot empty; it never equals a char value, which runs from 0 to 65535.
	 */
	private static final int NONE = -1;
  
	private StringBuilder buffer;
	private StringBuilder escapeBuffer;
	private Reader reader;
	private int pushedBack;
	private boolean escaped;
	
	private ObjectState currentTarget;
	private ObjectHandle currentRef;
	
	public TextObjectReader(Reader in)
	{
		this(in, null, null);
	}
	
	public TextObjectReader(Reader in, Map<Class, Serializer> converters)
	{
		this(in, converters, null);
	}	
	
	public TextObjectReader(Reader in, Map<Class, Serializer> converters, Map<String, Class> classesById)
  {
		super(converters, classesById);
		
		reader = new BufferedReader(in);
		
		buffer = new StringBuilder();
		pushedBack = NONE;
  }
	
	@Override
	public Object createObject(Object payload) throws SerializationException
	{
		// Handle 1 is the first id TextObjectWriter hands out.
		return readReference(new ObjectHandle(1), payload);
	}
	
	@Override
	public void readObjectData(Object payload) throws IOException, SerializationException
	{
		// The first line must be exactly "1", as TextObjectWriter.beforeMarshall writes it; any
		// other text is rejected.
		if (!readUntil('\n').equals(String.valueOf(1)))
			throw new SerializationException("File version too high");
		
		// -- Read entries
		for (;;)
		{
			char sig = readChar();
			
			if (sig != '*')
			{
				// The character is pushed back so readAssignment sees the whole line, including
				// its first character.
				pushBack(sig);
				
				readAssignment();
				continue;
			}
			
			// readEntry returns false for '*' followed straight by a newline, the closing line
			// written by afterMarshall.
			if (!readEntry())
				break; // -- End
		}
	}
	
	public void visit(Object id, Object payload) throws SerializationException
	{
		// Only ids that XmlMarshaller counts as complex objects are rebuilt; other values need no
		// second step.
		if (XmlMarshaller.isComplexObject(id))
			recreateObject((ObjectHandle) id, payload);
	}
	
	public Object transform(Object id, Object payload) throws SerializationException
	{
		if (XmlMarshaller.isComplexObject(id))
			return readReference((ObjectHandle) id, payload);
		else
			return id;
	}
	
	private final boolean readEntry() throws IOException, SerializationException
	{
		// A record is complete only once the next '*' line arrives, so it is registered here. The
		// closing bare '*' line registers the last record before the loop ends.
		if (currentTarget != null)
			registerObject(currentRef, currentTarget);
		
		currentTarget = null;
	
		char firstChar = readChar();
		if (firstChar == '\n')
			return false;
		else
			pushBack(firstChar);
		
		Class<?> type = readClass();
		expect('$');
		String id = readUntil(';');
		expect(':');
		String version = readUntil('\n');
		
		// For example, a header "<class>:$3;:1" gives handle 3 and version 1.
		currentRef = new ObjectHandle(parseInteger(id));
		currentTarget = new ObjectState(type);
		currentTarget.setVersion(parseInteger(version));
		
		return true;
	}
	
	private final void readAssignment() throws IOException, SerializationException
	{
		Object lhs = readValue();
		
		// "k=v" stores a property. A bare "k" adds an element, and the character after it is
		// pushed back so expect('\n') can consume it.
		char c = readChar();
		if (c == '=')
			currentTarget.putProperty(lhs, readValue());
		else
		{
			pushBack(c);
			currentTarget.addElement(lhs);
		}
	
		expect('\n');
	}
	
	private final Object readValue() throws IOException, SerializationException
	{
    // "$;" reads as null, matching what the writer emits for null; "$7;" reads as handle 7.
    char sig = readChar();
    if (sig == '$')
    {
      String id = readUntil(';');
      
      if (id.length() == 0)
        return null;
      
      return new ObjectHandle(parseInteger(id));
    }
    else
    {
      pushBack(sig);
      
			// Inline values have the form class:text;. A Character takes the first character of
			// the text, and a Class is looked up by its id. Other types are built through a String
			// constructor, so Integer with "42" becomes new Integer("42").
			Class type = readClass();
			String val = readUntil(';');
			
			Object result = null;
			
			if (type.equals(Character.class))
				result = new Character(val.charAt(0));
			else if (type.equals(Class.class))
				try 
				{
					result = classForName(val);
				} 
				catch (ClassNotFoundException e)
				{
					throw new SerializationException("Bad class ID", e);
				}
			else
			{
				// Reflective construction is limited to String, Boolean and Number subtypes; any
				// other class named in the file is refused.
				if (!isScalarType(type))
					throw new SerializationException("Can't construct object of type " + type.getName());
				
				try 
				{
					result = type.getConstructor(String.class).newInstance(val);
				} 
				catch (NoSuchMethodException e)
				{
					throw new SerializationException("Can't construct object", e);
				} 
				catch (InstantiationException e)
				{
					throw new SerializationException("Can't construct object", e);
				} 
				catch (IllegalAccessException e)
				{
					throw new SerializationException("Can't construct object", e);
				} 
				catch (InvocationTargetException e)
				{
					throw new SerializationException("Can't construct object", e);
				}
			}
			
			return result;
    }
	}
	
	private static boolean isScalarType(Class type)
	{
		return type.equals(String.class) || type.equals(Boolean.class)
			|| Number.class.isAssignableFrom(type);
	}
	
	private final int parseInteger(String in) throws SerializationException
	{
		try
		{
			return Integer.parseInt(in);
		}
		catch (NumberFormatException e)
		{
			throw new SerializationException("Bad integer", e);
		}
	}
	
	private final Class readClass() throws IOException, SerializationException
	{
		try 
		{
			return classForName(readUntil(':'));
		} 
		catch (ClassNotFoundException e)
		{
			throw new SerializationException("Bad class ID", e);
		}
	}
	
	private final String readUntil(char term) throws IOException
	{
		buffer.setLength(0);
		
		// An escaped character never ends the read, so the input a\;b; returns "a;b".
		for (char c; (c = readChar()) != term || escaped;)
			buffer.append(c);
		
		return buffer.toString();
	}
	
	private final char pushBack(char c)
	{
		// There is only one slot, so a second pushBack before a read overwrites the first.
		pushedBack = c;
		return c;
	}
	
	private final void expect(char e) throws IOException, SerializationException
	{
		char c = readChar();
		if (c != e)
			throw new SerializationException("Unexpected character: " + c + " (s/b " + e + ")");
	}

	private final char readChar() throws IOException 
	{
		int c;
		// The flag is reset on each call, so it describes only the character just returned.
		escaped = false;
    
		// A pushed-back character comes back as-is, with no escape handling and with escaped left
		// false.
		if (pushedBack != NONE)
		{
			c = pushedBack;
			pushedBack = NONE;
		}
		else
		{
			c = readRawChar();
			
			if (c == -1)
				throw new EOFException();
      
			// A backslash makes the next raw character literal. It is marked as escaped, so readUntil
			// never treats it as a terminator.
			if (c == '\\')
			{
				escaped = true;
				// The escaped character is returned at once, skipping '&' decoding, so \& yields a
				// literal '&'.
				return readRawChar();
			}
      
			if (c == '&')
			{
				if (escapeBuffer == null)
					escapeBuffer = new StringBuilder();
			
				escapeBuffer.setLength(0);
				
				// Escaped control character: decimal code up to ';'
				for(char d; (d = readRawChar()) != ';';)
					escapeBuffer.append(d);
				
				// "&9;" becomes char 9, the reverse of the writer's (int) c output.
				c = parseInteger(escapeBuffer.toString());
			}
    }
        
    return (char) c;
	}

	private final char readRawChar() throws IOException
	{
		// End of input anywhere, including inside an escape, throws EOFException, so a cut-off
		// file fails instead of ending quietly.
		int c = reader.read();

		if (c == -1)
			throw new EOFException();
		else
			return (char) c;
	}
}
