/*
 * Edits a multi-line property in a wrapping text area wrapped in a scroll pane; text is read and
 * written on the area, while the scroll pane is the component placed in forms.
 */
package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultiLinePropertyControl extends PropertyControl {
    public JTextArea textArea    = null;

    public MultiLinePropertyControl(final CategoryProperty property) {
        super(property);
        this.textArea = new JTextArea();
        this.textArea.setName(property.getName());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        // Rows come from the weight before the next step overwrites it with SCROLL_FLAG, so create
        // later sizes the component 20 * 4 = 80 pixels high.
        textArea.setRows(property.getWeight());
        textArea.setAutoscrolls(true);
        textArea.setVisible(true);
        textArea.setEditable(true);
        property.setWeight(SCROLL_FLAG);

        this.component =   new JScrollPane(this.textArea);
        this.component.setName(property.getName());
    }

    @Override
    public void setValue(final String value) {
        this.textArea.setText(value);
    }

    @Override
    public String getValue() {
        return this.textArea.getText();
    }
}
