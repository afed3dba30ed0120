/*
 * Callback that receives a single primitive int, with no boxing.
 */
package unnamed;

public
interface IntAction
{
    void    accept(int value);
}
