/*
 * Modal dialog that asks for sheet numbers, one per line, in a text area under two prompt labels.
 * The constructor places the components at fixed positions in a null layout and wires the OK and
 * Cancel buttons. Because the dialog is modal, showing it blocks until OK, Cancel or the close box
 * disposes it. The caller then reads getResult, which stays CANCEL_OPTION unless OK was pressed,
 * and getSheetNumbers.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The "Reorder Strips" dialog.
 */
public class ReorderDialog extends FocusTrackingDialog {
    private JLabel promptLabel = new JLabel();
    private JLabel subPromptLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    private JTextArea sheetNumbersArea = new JTextArea();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    /**
     * Defaults to cancel, so a dialog dismissed any way other than OK reports CANCEL_OPTION.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    /**
     * Guards addNotify so that the inset correction is added at most once, even if the window's
     * peer is created again.
     */
    private boolean sizeApplied = false;

    public ReorderDialog(BaseSchedulerPanel owner) {
        super(owner);
        initComponents();
    }

    private final void configureWindow() {
        setTitle("Reorder Strips");
        setResizable(false);
        setModal(true);
        // With a null layout every component needs explicit bounds, which placeComponents
        // supplies.
        getContentPane().setLayout(null);
        // These dimensions describe the content area; addNotify later grows the window by its
        // insets.
        setSize(359,307);
        setVisible(false);
    }

    private final void placeComponents() {
        promptLabel.setVerticalTextPosition(SwingConstants.TOP);
        promptLabel.setVerticalAlignment(SwingConstants.TOP);
        promptLabel.setText("Enter the sheet numbers in their new order");
        promptLabel.setBounds(23,11,315,19);
        getContentPane().add(promptLabel);
        subPromptLabel.setVerticalTextPosition(SwingConstants.TOP);
        subPromptLabel.setVerticalAlignment(SwingConstants.TOP);
        subPromptLabel.setText("(each one on a new line):");
        subPromptLabel.setBounds(23,30,315,19);
        getContentPane().add(subPromptLabel);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(21,51,322,216);
        scrollPane.getViewport().add(sheetNumbersArea);
        sheetNumbersArea.setBounds(0, 0, 318, 212);
        
        okButton.setText("OK");
        okButton.setActionCommand("OK");
        getContentPane().add(okButton);
        okButton.setBounds(186,274,73,25);
        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        getContentPane().add(cancelButton);
        cancelButton.setBounds(269,274,85,25);
    }

    /**
     * Routes by event-source identity, so it reacts only to the two buttons it is attached to.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            if (src == okButton) {
                onOk(e);
            }
            else if (src == cancelButton) {
                onCancel(e);
            }
        }
    }
    private final void addListeners() {
        ButtonListener buttonListener = new ButtonListener();
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        getRootPane().setDefaultButton(okButton);

        // Runs after configureWindow has set the size, so positioning uses the dialog's dimensions
        // from before the inset correction.
        PageTimeUtil.positionDialog(SchedulerApp.getInstance(), this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Resets the result to CANCEL_OPTION even if an earlier OK had set OK_OPTION on
                // this instance.
                setResult(ReorderDialog.this, JOptionPane.CANCEL_OPTION);
            }
        });
    }

    /**
     * configureWindow must run first so that the null layout is in place before placeComponents
     * adds children.
     */
    private final void initComponents() {
        configureWindow();
        placeComponents();
        addListeners();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    public void addNotify() {
        // Resize dialog for insets.
        Dimension size = getSize();
        // The size is read before super.addNotify creates the native peer, which is what makes the
        // real insets available. Insets of 30 at the top and 8 on the other sides turn 359x307
        // into 375x345.
        super.addNotify();

        if (sizeApplied) {
            return;
        }
        sizeApplied = true;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);
    }

    public final void onOk(ActionEvent e) {
        result = JOptionPane.OK_OPTION;
        // Disposing ends the modal wait and returns control to the code that showed the dialog.
        dispose();
    }

    public final void onCancel(ActionEvent e) {
        result = JOptionPane.CANCEL_OPTION;
        dispose();
    }

    public int getResult() {
        return result;
    }

    public String[] getSheetNumbers() {
        sheetNumbersArea.getText();
        // Each character of the platform line separator acts as a delimiter, and runs of them are
        // skipped, so blank lines are dropped. Where the separator is "\n", "12\n\n7" gives {"12",
        // "7"}. Tokens are not trimmed.
        StringTokenizer strs = new StringTokenizer(
                sheetNumbersArea.getText(),
                System.getProperty("line.separator"));
        ArrayList lines = new ArrayList();
        while(strs.hasMoreTokens()) {
            lines.add(strs.nextToken());
        }
        return (String[]) lines.toArray(new String[0]);
    }

    /**
     * Returns the value it assigned.
     */
    public static int setResult(ReorderDialog instance, int value) {
        return (instance.result=value);
    }

    public static JButton getOkButton(ReorderDialog instance) {
        return instance.okButton;
    }

    public static JButton getCancelButton(ReorderDialog instance) {
        return instance.cancelButton;
    }
}//End ReorderDialog
