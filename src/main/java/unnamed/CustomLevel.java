/*
 * Subclass of java.util.logging.Level that makes its constructors public, so callers can create
 * new levels or copy existing ones.
 */
package unnamed;

import java.util.logging.Level;

public class CustomLevel extends Level {

   public CustomLevel(String name, int value, String resource) {
      super(name, value, resource);
   }

   public CustomLevel(Level level) {
      this(level.getName(), level.intValue(), level.getResourceBundleName());
   }
   
}
