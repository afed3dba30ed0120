/*
 * Keeps one AttachmentListModel per attachment class and creates each list the first time
 * getAttachmentList asks for its class. copyFrom appends every attachment of another registry into
 * the matching lists here. clone builds the new registry through copyFrom, so the copy has its own
 * lists that hold the same attachment objects.
 */
package unnamed;

import java.util.HashMap;

/**
 * A registry associating Attachment types with Attachment lists of that type.
 */
public class AttachmentRegistry implements Cloneable {
    private HashMap<Class<? extends AbstractAttachment>,AttachmentListModel<? extends AbstractAttachment>>
            attachmentLists = new HashMap<>();

    public AttachmentRegistry clone() {
        try {
            // super.clone shares the source's map, so the map is replaced before copying.
            // Otherwise copyFrom would add the source's attachments back into the source's own
            // lists.
            AttachmentRegistry that = (AttachmentRegistry)super.clone();
            that.attachmentLists = new HashMap<>();
            that.copyFrom(this);
            return that;
        }
        catch (CloneNotSupportedException ex) {
            throw new AssertionError("CloneNotSupported on Cloneable class.");
        }
    }

    /**
     * Returns true if attachments of this type exist in the list, regardless
     * of how many are there.
     */
    public boolean hasAttachments(Class attachmentClass) {
        // Looks the class up without creating a list, so asking about an unused class leaves the
        // map unchanged.
        ObservableArrayList attachments = (ObservableArrayList)attachmentLists.get(attachmentClass);
        return attachments != null && attachments.size() > 0;
    }

    public <T extends AbstractAttachment> AttachmentListModel<T> getAttachmentList(Class<T> attachmentClass) {
        AttachmentListModel<T> attachments = (AttachmentListModel)attachmentLists.get(attachmentClass);
        if (attachments == null) {
            attachments = new AttachmentListModel<>();
            ((HashMap) attachmentLists).put(attachmentClass, attachments);
        }
        return attachments;
    }

    public void copyFrom(AttachmentRegistry that) {
        // Existing entries are kept and the source's entries are appended after them, so copying
        // the same source twice duplicates its attachments.
        for (Class type : that.attachmentLists.keySet()) {
            AttachmentListModel<AbstractAttachment> destList = getAttachmentList(type);
            for (AbstractAttachment attachment :
                    (AttachmentListModel<AbstractAttachment>) (AttachmentListModel) that.attachmentLists.get(type)) {
                destList.addElement(attachment);
            }
        }
    }
}
