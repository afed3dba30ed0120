/*
 * Describes an image entry: its byte size, source path and editable description, plus listeners
 * for load completion and property changes.
 */
package unnamed;

import java.beans.PropertyChangeListener;

public interface ImageItem {
    public long getSize();

    public void addImageListener(ImageListener listener);

    public String getSourcePath();

    public String getDescription();
    public void setDescription(String description);

    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
}
