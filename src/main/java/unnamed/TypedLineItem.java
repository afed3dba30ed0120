/*
 * Line item that also reports an integer type code, which subclasses supply.
 */
package unnamed;

public abstract class TypedLineItem
        extends LineItem {

    public TypedLineItem(String name) {
        super(name);
    }

    public abstract int getType();


}
