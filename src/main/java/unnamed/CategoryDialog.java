package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Modal list of the open schedule's categories; getChosenCategory gives the one chosen.
 */
public class CategoryDialog extends JDialog {
    private final JList list;
    /**
     * Stays null when the window is closed from its frame.
     */
    private String chosen = null;

    public CategoryDialog(SchedulerPanel parent) {
        // The (Object) cast lets instanceof compile for any SchedulerPanel type. A non-Component
        // parent gives a dialog with no owner.
        super((Object) parent instanceof Component ? SwingUtilities.getWindowAncestor((Component) (Object) parent) : null,
            "Category", ModalityType.APPLICATION_MODAL);
        // With no open document, the list is empty.
        String[] names = SchedulerApp.hasDocument()
            ? SchedulerApp.getDocument().getCategories().getCategoryNames() : new String[0];
        list = new JList(names);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Pressing OK with nothing selected gives null, the same result as a cancel.
                chosen = (String) list.getSelectedValue();
                setVisible(false);
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chosen = null;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        pack();
        // Centres on the owner, or on the screen when there is no owner.
        setLocationRelativeTo(getOwner());
    }

    /**
     * @return the category chosen when the dialog closed, or null when it was cancelled.
     */
    public String getChosenCategory() {
        return chosen;
    }
}
