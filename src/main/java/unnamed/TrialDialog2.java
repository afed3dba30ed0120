/*
 * Offers Trial, Purchase, Get Activation Key and Activate choices after telling the user how many
 * times the program has run, and reports the choice through the static result field. The
 * constructor stores the run count before building TrialInstructionPanel, whose first label reads
 * it. Trial sets result to 0 and Activate sets it to 1, each then disposing the dialog; closing
 * the window sets 99 only if result is still -1. Purchase and Get Activation Key go to
 * BrowserLaunchListener and leave the dialog open. Because the dialog is modal, callers read
 * result once setVisible(true) returns.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Modal dialog offering a trial, a purchase or an activation of the product.
public class TrialDialog2 extends JDialog
{
    /**
     * Within this class it only appears in the trial text, e.g. 15 yields "product for 15 uses.
     * After the 15-use grace period, ...".
     */
    public static final int MAX_USES = 15;

    /**
     * Run count given by the caller and shown as-is in the first label; it is not compared with
     * MAX_USES here.
     */
    private int runCount;

    private TrialInstructionPanel panel;

    // -1 while open, 0 after "Trial", 1 after "Activate", 99 when closed by the window.
    public static int result;

    public TrialDialog2(JFrame parent, int count)
    {
        // Modal, with no title set, so setVisible(true) blocks the caller until one of the
        // dismissing actions or a window close.
        super(parent, true);
        this.runCount = count;
        // result is static and shared by every TrialDialog2, so each new dialog discards the
        // previous outcome.
        this.result = -1;
        // Built after runCount is set, because the panel's first label reads it through
        // getRunCount.
        this.panel = new TrialInstructionPanel();

        Container root = getContentPane();
        root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
        root.add(panel);

        addWindowListener(new CloseListener());
    }

    class CloseListener implements WindowListener
    {
        public void windowActivated(WindowEvent event)
        {
        }

        public void windowClosed(WindowEvent event)
        {
        }

        public void windowClosing(WindowEvent event)
        {
            // Records 99 only when no button has set a value yet; dispose() from Trial or Activate
            // does not raise windowClosing.
            if (result == -1)
                result = 99;
        }

        public void windowDeactivated(WindowEvent event)
        {
        }

        public void windowDeiconified(WindowEvent event)
        {
        }

        public void windowIconified(WindowEvent event)
        {
        }

        public void windowOpened(WindowEvent event)
        {
        }
    }

    class ActivateListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Set before disposing so the value is ready when the modal setVisible returns.
            result = 1;
            dismiss(TrialDialog2.this);
        }
    }

    class TrialListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // 0 is the only value that marks a trial choice; it is set before disposing like the
            // Activate case.
            result = 0;
            dismiss(TrialDialog2.this);
        }
    }

    /**
     * Thirteen labels, four buttons and 5-pixel struts placed one per grid row in column 1, rows 0
     * to 23, in reading order.
     */
    class TrialInstructionPanel extends JPanel
    {
        private final int lineCount = 13;

        private JLabel[] labels;

        private JButton trialButton = new JButton("Trial");

        private JButton purchaseButton = new JButton("Purchase");

        private JButton activateButton = new JButton("Activate");

        private JButton activationKeyButton = new JButton(
                "Get Activation Key");

        public TrialInstructionPanel()
        {
            labels = new JLabel[lineCount];

            for (int i = 0; i < lineCount; i++)
                labels[i] = new JLabel();

            // For example, a count of 3 gives "You have run the program 3 times."; a count of 1
            // still reads "1 times".
            labels[0].setText("You have run the program "
                    + getRunCount(TrialDialog2.this) + " times.");
            labels[1]
                    .setText("To try the product prior to purchasing, click on 'Trial' button. You will have full functionality of the");
            labels[2]
                    .setText("product for "
                            + MAX_USES
                            + " uses. After the "
                            + MAX_USES
                            + "-use grace period, the application reverts to Viewer Mode and");
            labels[3]
                    .setText("you will be unable to print, save or export to standard accounting packages other than Vista systems.");
            labels[4]
                    .setText("To purchase this product click on the 'Purchase' button. Once you have completed your purchase ");
            labels[5]
                    .setText("you will be entitled to Activate this product and enjoy full functionality.");
            labels[6]
                    .setText("If you do not have an internet connection contact Acme Studio Services Sales department at");
            labels[7]
                    .setText("555-010-2000 to purchase your product via telephone.");
            labels[8]
                    .setText("To activate this product, click on the 'Get Activation Key' button to get the key.");
            labels[9]
                    .setText("Once you have received your activation key from our Web Server click on the 'Activate' button");
            labels[10]
                    .setText("to complete the product activation cycle.");
            labels[11]
                    .setText("If you do not have an internet connection contact Acme Studio Services Customer Support");
            labels[12]
                    .setText("department at 555-010-3000 (US) or 555-010-4000 (International) to activate.");

            setBorder(EPUI.createTitledBorder(""));
            setLayout(new GridBagLayout());

            add(labels[0], new GridBagConstraints(1, 0, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            // Struts at rows 1, 6, 9, 13, 16, 19 and 23 separate the run count, trial, purchase,
            // activation-key, activation and support sections.
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 1, 6, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[1], new GridBagConstraints(1, 2, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[2], new GridBagConstraints(1, 3, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[3], new GridBagConstraints(1, 4, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            // The Trial button sits directly under the trial terms, at row 5.
            add(trialButton, new GridBagConstraints(1, 5, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 6, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[4], new GridBagConstraints(1, 7, 3, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[5], new GridBagConstraints(1, 8, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 9, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[6], new GridBagConstraints(1, 10, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[7], new GridBagConstraints(1, 11, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(purchaseButton, new GridBagConstraints(1, 12, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 13, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[8], new GridBagConstraints(1, 14, 3, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(activationKeyButton, new GridBagConstraints(1, 15, 1, 1, 0.0d,
                    0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 16, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[9], new GridBagConstraints(1, 17, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[10], new GridBagConstraints(1, 18, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 19, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[11], new GridBagConstraints(1, 20, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[12], new GridBagConstraints(1, 21, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(activateButton, new GridBagConstraints(1, 22, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 23, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

            // Trial is the only button that reports 0.
            trialButton.addActionListener(new TrialListener());
            // Here Purchase passes LicenseManager.label, where PurchaseDialog passes null; it
            // opens the alternate website URL and leaves the dialog open.
            purchaseButton.addActionListener(new BrowserLaunchListener("Demo",
                    UiStrings.WEBSITE_URL_ALT, LicenseManager.label));
            activateButton.addActionListener(new ActivateListener());

            BrowserLaunchListener activationKeyListener = new BrowserLaunchListener("Activate",
                    UiStrings.WEBSITE_URL, LicenseManager.label);
            // The host id is read from the host file and encoded once, while the panel is built,
            // and the listener keeps that value for later clicks.
            activationKeyListener
                    .setHostId(Codec.encode(Codec.read(LicenseManager
                            .getHostFile())));
            activationKeyButton.addActionListener(activationKeyListener);
        }
    }

    private final void close()
    {
        // Reached only through the static dismiss, which the Trial and Activate listeners use.
        dispose();
    }

    /**
     * Static accessor that the inner panel calls during its construction, so runCount must already
     * be set.
     */
    public static int getRunCount(TrialDialog2 dialog)
    {
        return dialog.runCount;
    }

    public static void dismiss(TrialDialog2 dialog)
    {
        dialog.close();
    }
}
