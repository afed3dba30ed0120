/*
 * Holds an object's serialized form for codecs: its class, an optional value and version, an
 * ordered list of child elements and a map of keyed properties. Both collections are created on
 * first add, so an empty state has neither, and the getters fall back to zero, null or an empty
 * set. Three passes walk the children, elements first and then each property key and value.
 * transformChildren replaces them through a codec, visitChildren only visits them, and
 * replaceChildren replaces them through a visitor.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores the state of an object, to be passed between codecs. == and .equals
 * are not defined.
 */
public class ObjectState {
  private Class type;

  private ArrayList<Object> elements;
  private HashMap<Object, Object> properties;
  private Object value;
  private int version;

  private boolean frozen;

  public ObjectState(Class type) {
    this.type = type;
  }

  public Class getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public boolean isFrozen() {
    return frozen;
  }

  public void freeze() {
    this.frozen = true;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public int getVersion() {
    return version;
  }

  public Object getElement(int index) {
    if (elements != null) {
      return elements.get(index);
    }
    // With no element ever added, any index throws, the same as an empty list would.
    throw new IndexOutOfBoundsException("no elements");
  }

  public void addElement(Object element) {
    if (elements == null) {
      elements = new ArrayList<Object>();
    }
    elements.add(element);
  }

  public int getElementCount() {
    return (elements != null) ? elements.size() : 0;
  }

  public Object getProperty(Object key) {
    if (properties != null) {
      return properties.get(key);
    }
    return null;
  }

  public void putProperty(Object key, Object value) {
    if (properties == null) {
      properties = new HashMap<Object, Object>();
    } else {
      // A repeated key only prints a warning to stderr, and the put below still overwrites the
      // earlier value. The first put never warns because the map has just been created.
      if (properties.containsKey(key)) System.err.println("Warning: key '" +
          key + "' set twice for " + type.getName());
    }
    properties.put(key, value);
  }

  public int getPropertyCount() {
    return (properties != null) ? properties.size() : 0;
  }

  public Set<Object> getPropertyKeys() {
    // When properties exist, this is the map's live key set. Otherwise it is the immutable empty
    // set.
    return (properties != null) ? properties.keySet() : Collections.emptySet();
  }

  /**
   * Replaces every element, property key and property value with the
   * codec's result for it. Elements are processed before properties.
   */
  public void transformChildren(ObjectCodec codec, Object context)
      throws IOException, SerializationException {
    if (elements != null) {
      int count = elements.size();
      for (int i = 0; i < count; ++i) {
        // Replaces each element by index, so the order of children is kept.
        elements.set(i, codec.read(elements.get(i), context));
      }
    }

    if (properties != null) {
      // Builds a fresh map because the codec may return different keys. If two keys read to equal
      // results, whichever is put last wins.
      HashMap<Object, Object> newProperties =
          new HashMap<Object, Object>();
      for (Map.Entry<Object, Object> entry : properties.entrySet()) {
        newProperties.put(codec.read(entry.getKey(), context),
            codec.read(entry.getValue(), context));
      }
      properties = newProperties;
    }
  }

  public void visitChildren(ObjectVisitor visitor, Object context)
      throws SerializationException {
    if (elements != null) {
      int count = elements.size();
      for (int i = 0; i < count; ++i) {
        visitor.visit(elements.get(i), context);
      }
    }

    if (properties != null) {
      for (Map.Entry<Object, Object> entry : properties.entrySet()) {
        // Each key is visited just before its value, in the map's iteration order.
        visitor.visit(entry.getKey(), context);
        visitor.visit(entry.getValue(), context);
      }
    }
  }

  public void replaceChildren(ObjectVisitor visitor, Object context)
      throws SerializationException {
    if (elements != null) {
      int count = elements.size();
      for (int i = 0; i < count; ++i) {
        elements.set(i, visitor.transform(elements.get(i), context));
      }
    }

    if (properties != null) {
      HashMap<Object, Object> newProperties =
          new HashMap<Object, Object>();
      for (Map.Entry<Object, Object> entry : properties.entrySet()) {
        // Same rebuild as transformChildren, with the visitor's transform in place of codec.read.
        newProperties.put(visitor.transform(entry.getKey(), context),
            visitor.transform(entry.getValue(), context));
      }
      properties = newProperties;
    }
  }
}
