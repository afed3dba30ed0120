/*
 * Writes marshalled objects as XML to a Writer. beforeMarshall writes an XML declaration and
 * leaves a root element open, writeState adds one object element per complex object, and
 * afterMarshall closes the root and flushes, so the first and last bracket the writeState calls.
 * Complex objects are anything non-null other than Boolean, Character, Number, String or Class,
 * and each gets a numbered handle. Inside an object, handles are written as id references, while
 * simple values and class names are written inline with their encoded class. All attribute text
 * passes through writeEscaped.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Marshals objects to XML.
 */
public class XmlMarshaller extends AbstractMarshaller {
  private Writer out;
  private String rootName;
  private int nextId = 1;

  public XmlMarshaller(Writer out, String rootName) {
    this(out, rootName, null, null);
  }

  public XmlMarshaller(Writer out, String rootName,
      Map<Class, ? extends Serializer> serializerMap) {
    this(out, rootName, serializerMap, null);
  }

  public XmlMarshaller(Writer out, String rootName,
      Map<Class, ? extends Serializer> serializerMap,
      Map<Class, String> codecMap) {
    super(serializerMap, codecMap);
    this.out = out;
    this.rootName = rootName;
  }

  @Override
  public void beforeMarshall() throws IOException {
    out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" "
      + "standalone=\"yes\"?>\n");
    out.write("<");
    out.write(rootName);
    out.write(">\n");
  }

  @Override
  public void afterMarshall() throws IOException {
    out.write("</");
    out.write(rootName);
    out.write(">\n");
    out.flush();
  }

  @Override
  public boolean canMarshall(Object obj) {
    return isComplexObject(obj);
  }

  public static boolean isComplexObject(Object obj) {
    return (obj != null &&
           !(obj instanceof Boolean) &&
           !(obj instanceof Character) &&
           !(obj instanceof Number) &&
           !(obj instanceof String) &&
           !(obj instanceof Class));
  }

  @Override
  public ObjectHandle createHandle(Object obj) {
    if (isComplexObject(obj)) {
      // Handles are numbered 1, 2, 3 and so on in creation order. Simple values get null so that
      // they are written inline instead.
      return new ObjectHandle(nextId++);
    }
    return null;
  }

  @Override
  public void writeState(ObjectHandle handle, ObjectState state)
      throws IOException {
    out.write("\t<");
    out.write("object");
    // Attributes come out in the order ver, class, id. The id is the handle's toString text.
    writeAttribute(out, "ver", state.getVersion());
    writeAttribute(out, "class", encodeClassName(state.getType()));
    writeAttribute(out, "id", handle);

    out.write(">\n");

    // Each property becomes a key element followed by its value element, in the key set's
    // iteration order. Child elements follow after all properties.
    for (Object key : state.getPropertyKeys()) {
      writeObject(out, "key", key);
      writeObject(out, "value", state.getProperty(key));
    }
    for (int i = 0, count = state.getElementCount(); i < count; ++i) {
      writeObject(out, "child", state.getElement(i));
    }

    out.write("\t</");
    out.write("object");
    out.write(">\n");
  }

  private final void writeObject(Writer out, String tag,
      Object obj) throws IOException, SerializationException {
    // A null becomes an empty element with no attributes, e.g. <value/>.
    if (obj == null) {
      out.append("\t\t<");
      out.append(tag);
      out.append("/>\n");
    } else if (obj instanceof ObjectHandle) {
      // A null type makes writeTypedElement write only an id attribute, with no class.
      writeTypedElement(out, tag, null, obj);
    } else {
      String type = encodeClassName(obj.getClass());
      if (obj instanceof Boolean ||
          obj instanceof Number ||
          obj instanceof String ||
          obj instanceof Character) {
        writeTypedElement(out, tag, type, obj);
      } else if (obj instanceof Class) {
        // The class attribute names Class itself, and the value attribute holds the encoded name
        // of the referenced class.
        writeTypedElement(out, tag, type, encodeClassName((Class) obj));
      } else {
        // Anything else, such as a complex object that was not replaced by a handle, fails here.
        throw new SerializationException("Can't write " +
            obj.getClass().getName() + ".");
      }
    }
  }

  private final void writeTypedElement(Writer out, String tag, String type,
      Object obj) throws IOException {
    out.append("\t\t<");
    out.append(tag);
    if (type == null) {
      writeAttribute(out, "id", obj);
    } else {
      writeAttribute(out, "class", type);
      writeAttribute(out, "value", obj);
    }
    out.append("/>\n");
  }

  private final void writeAttribute(Writer out, String name,
      Object value) throws IOException {
    out.write(" ");
    out.write(name);
    out.write("=\"");
    writeEscaped(out, value.toString());
    out.write("\"");
  }

  /**
   * Outputs a string with any XML meta-characters replaced with their entities.
   * Invisible ISO control characters (except {@code U+007F}) are outputted as
   * numeric characters references.
   */
  private final void writeEscaped(Writer out, String str)
      throws IOException {
    int len = str.length();
    for (int i = 0; i < len; ++i) {
      char ch = str.charAt(i);
      // Characters U+0000 to U+001F and U+0080 to U+009F become decimal references, e.g. a tab
      // becomes &#9; and a line feed &#10;, so they survive XML attribute-value normalization. DEL
      // (127) is excluded and written as is.
      if (Character.isISOControl(ch) && ch != 127) {
        out.append("&#");
        out.append(String.valueOf((int) ch));
        out.append(";");
      } else {
        // Both quote characters are escaped, so the text fits inside the double-quoted attributes
        // that writeAttribute produces.
        switch (ch) {
          case '<':
            out.append("&lt;");
            break;
          case '>':
            out.append("&gt;");
            break;
          case '&':
            out.append("&amp;");
            break;
          case '"':
            out.append("&quot;");
            break;
          case '\'':
            out.append("&apos;");
            break;
          default:
            out.append(ch);
            break;
        }
      }
    }
  }
}
