/*
 * Fixed set of four kinds, each a constant holding a label string; the private constructor allows
 * no other instances, so kinds can be compared by identity.
 */
package unnamed;

// -------------------------------------------------------------------------
public
class ItemKind {
// -------------------------------------------------------------------------

public static final ItemKind ELEMENTS;
public static final ItemKind STRIPS;
public static final ItemKind STRING;
public static final ItemKind STRIP_VIEW;

private String label = "";

static {
ELEMENTS=new ItemKind("BDS Elements");
STRIPS=new ItemKind("Stripboard Strips");
STRING=new ItemKind("String");
STRIP_VIEW=new ItemKind("StripViewPacket");
}

private
ItemKind( String lbl ) {
   label = lbl;
}

}
