package unnamed;

/**
 * One row of an attachment manager's source table: a sheet or an element that holds attachments.
 */
public class AttachmentSource {
    private final Attachment2 board;
    private final String label;

    public AttachmentSource(Attachment2 board, String label) {
        this.board = board;
        this.label = label;
    }

    /**
     * The holder whose attachment lists this row shows.
     */
    public Attachment2 getBoard() {
        return board;
    }

    public String toString() {
        // The label is fixed when the row is built; the source table and sameBoards both compare
        // it.
        return label;
    }
}
