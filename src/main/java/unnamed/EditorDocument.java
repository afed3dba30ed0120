/*
 * Describes an edited document: idle or active state, dirty flag, file, path, description, string
 * properties and a save prompt.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

public interface EditorDocument  {

    int STATE_IDLE   = 0;

    int STATE_ACTIVE = 1;

    int getState();

    void putProperty(String property, String value);

    boolean isDirty();

    File getFile();

    void setFile(File file);

    void setPath(String path);

    void setDescription(String description);

    int askSaveChoice(Component component);

}
