/*
 * Factory for the text-format codec. It hands the converter maps and class-ID tables unchanged to
 * the TextObjectWriter and TextObjectReader constructors.
 */
package unnamed;

import java.io.Reader;
import java.io.Writer;
import java.util.Map;

public class ObjectStreamFactory implements CodecFactory
{
	public ObjectCodec createWriter(Writer out, Map<Class, Serializer> converters, Map<Class, String> idsByClass)
	{
		return new TextObjectWriter(out, converters, idsByClass);
	}
	
	public ObjectVisitor createReader(Reader in, Map<Class, Serializer> converters, Map<String, Class> classesByName)
	{
		return new TextObjectReader(in, converters, classesByName);
	}
}
