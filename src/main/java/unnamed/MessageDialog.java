/*
 * Modal dialog that shows a long message in a scrolling text area above an OK button. All the work
 * happens in the constructor: it builds the layout, packs, positions the dialog against the parent
 * when there is one, and shows itself. Because the dialog is modal, setVisible(true) blocks, so
 * the constructor returns only after OK or the window close hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class MessageDialog extends JDialog {
    public MessageDialog(JFrame parentFrame, String message, String title) {
        super(parentFrame, title, true);
        // The window listener hides the dialog instead.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JButton okButton = new JButton("OK");
        JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Sixteen rows by sixty columns set the preferred size that pack uses for the scrolling
        // area.
        JTextArea textArea = new JTextArea(16, 60);
        scrollPane.getViewport().add(textArea);
        textArea.setText(message);
        this.getContentPane().setLayout(GridBagUtils.layout);
        GridBagUtils.addComponentWithInsets(this.getContentPane(), scrollPane, 1, 1, 1, 1, 1.0, 1.0, 0, 'B', 10, 10, 10, 10, 0, 0);
        GridBagUtils.addComponentWithInsets(this.getContentPane(), okButton, 1, 2, 1, 1, 0.0, 0.0, 0, 'N', 0, 0, 10, 0, 0, 0);
        // Closing the window and pressing OK both just hide the dialog, which ends the blocking
        // setVisible call below.
        this.addWindowListener(new WindowCloseListener());
        okButton.addActionListener(new OkListener());
        // Packing comes first so that the dialog has its final size before it is positioned.
        this.pack();
        if (parentFrame != null) {
            DialogUtils.positionDialog(parentFrame, this);
        }

        this.setVisible(true);
    }

    private class OkListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            MessageDialog.this.setVisible(false);
        }
    }

    private class WindowCloseListener extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent event) {
            MessageDialog.this.setVisible(false);
        }
    }
}
