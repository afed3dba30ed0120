package unnamed;

/**
 * An interface for managing attachments of various types.
 */
public interface Attachment2 {
    public <T extends AbstractAttachment> AttachmentListModel<T> getAttachmentList(Class<T> attachmentClass);
    public boolean hasAttachments(Class attachmentClass);
    public void copyFrom(AttachmentRegistry source);
}
