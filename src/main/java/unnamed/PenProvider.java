package unnamed;

/**
 * Supplies objects looked up by key and the first strip they stand for.
 */
public interface PenProvider {
  Object lookup(String key);
  Strip2 getFirstStrip();
}
