/*
 * Empty class with no members, holding no state or behaviour.
 */
package unnamed;

public class MessageDialog$1 {
}
