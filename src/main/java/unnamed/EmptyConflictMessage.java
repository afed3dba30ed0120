/*
 * The single separator row shown when there are no conflicts; its text is a translated message.
 */
package unnamed;

public class EmptyConflictMessage
    implements SeparatorRow
{
    private static String EMPTY_MESSAGE;
    static
    {
        EMPTY_MESSAGE = MessageResources.translate("ConflictTableEmptyMessage");
    };

    @Override public String toString()
    {
        return EMPTY_MESSAGE;
    }
}
