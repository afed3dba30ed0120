/*
 * A status bar panel holding one StatusPanel that starts with the message "Ready"; showMessage
 * also sounds a beep.
 */
package unnamed;

import java.awt.BorderLayout;

public class MessagePanel extends BasePanel {
    private final String PANEL_ID = "MessagePanelID";
    private String defaultMessage = "Ready";
    private StatusPanel messageField = null;

    public MessagePanel() {
        initLayout();
    }

    private final void createMessagePanel() {
        // If the StatusPanel cannot be built, messageField stays null, and setMessage and
        // clearMessage then do nothing.
        try {
            messageField = new StatusPanel("MessagePanelID");
            add(messageField, "Center");
            setMessage(defaultMessage);
        } catch (Exception e) {
            TraceLog.trace("Error in creating message panel!");
        }
    }

    private final void initLayout() {
        setLayout(new BorderLayout());
        createMessagePanel();
    }

    public void setMessage(String text) {
        if (messageField == null) {
            return;
        }
        messageField.setText(text);
    }

    public void showMessage(String text) {
        setMessage(text);
        Beeper2.beepTertiary();
    }

    public void clearMessage() {
        if (messageField == null) {
            return;
        }
        // Clears by setting a single space rather than removing the field.
        messageField.setText(" ");
    }
}
