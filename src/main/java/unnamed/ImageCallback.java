/*
 * Joins ImageListener and Marker into one type with no members of its own.
 */
package unnamed;

public interface ImageCallback extends ImageListener, Marker {
}
