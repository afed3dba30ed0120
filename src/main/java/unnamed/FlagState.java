/*
 * Reports whether a flag is active and whether it is read-only.
 */
package unnamed;

public interface FlagState
{
   public boolean isActive();
   public boolean isReadOnly();
}
