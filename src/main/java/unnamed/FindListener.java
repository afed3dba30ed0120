/*
 * An interface that declares no methods, so implementers gain nothing to provide.
 */
package unnamed;

public interface FindListener
{ 
}
