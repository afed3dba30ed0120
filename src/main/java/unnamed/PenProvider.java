package unnamed;

/**
 * Supplies objects looked up by key and the current session.
 */
public interface PenProvider {
  Object lookup(String key);
  Strip2 getSession();
}
