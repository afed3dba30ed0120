/*
 * Reports the user's choice among purchase-and-activation instructions through the static result
 * field. The constructor resets result to -1 and then builds an InstructionPanel whose text embeds
 * the product name, so productName has to be assigned first. Activate sets result to 1 and
 * disposes the dialog; closing the window sets 99 only when nothing has been chosen. Purchase and
 * Get Activation Key hand off to BrowserLaunchListener and leave both the dialog and result as
 * they are. Because the dialog is modal, a caller reads result once setVisible(true) returns.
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
import javax.swing.JLabel;
import javax.swing.JPanel;

// Modal dialog explaining how to purchase and activate the product.
public class PurchaseDialog extends JDialog
{
    private InstructionPanel panel;

    private String productName;

    // -1 while open, 1 after "Activate", 99 when closed by the window.
    public static int result;

    public PurchaseDialog(JDialog parent, String title, String name)
    {
        // The third argument, true, makes the dialog modal, so setVisible(true) blocks the caller
        // until the dialog is disposed.
        super(parent, title, true);
        this.productName = name;
        // result is static, so this resets the value shared by every PurchaseDialog; opening a
        // second one overwrites the outcome of the first.
        this.result = -1;
        // productName is set before this line because the panel constructor reads it through
        // getProductName; built earlier, the labels would read "To purchase null click...".
        this.panel = new InstructionPanel();

        Container root = getContentPane();
        root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
        root.add(panel);

        // Only the windowClosing handler of this listener does anything.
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
            // The guard keeps a choice already made; dispose() from Activate does not trigger
            // windowClosing anyway, since that event comes only from a user's request to close the
            // window.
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
            // result is set before disposing, so it is already in place when the blocked
            // setVisible call returns.
            result = 1;
            dismiss(PurchaseDialog.this);
        }
    }

    /**
     * Nine labels, three buttons and 5-pixel vertical struts, placed one per grid row in column 1,
     * rows 0 to 17, in reading order.
     */
    class InstructionPanel extends JPanel
    {
        private final int lineCount = 9;
        private JLabel[] labels;
        private JButton purchaseButton = new JButton("Purchase");
        private JButton activateButton = new JButton("Activate");
        private JButton activationKeyButton = new JButton(
                "Get Activation Key");

        public InstructionPanel()
        {
            labels = new JLabel[lineCount];

            for (int i = 0; i < lineCount; i++)
                labels[i] = new JLabel();

            // The product name comes from the enclosing dialog, e.g. name "Editor" gives "To
            // purchase Editor click on the 'Purchase' button. Once you have completed your
            // purchase ".
            labels[0]
                    .setText("To purchase "
                            + getProductName(PurchaseDialog.this)
                            + " click on the 'Purchase' button. Once you have "
                            + "completed your purchase ");

            labels[1]
                    .setText("you will be entitled to Activate "
                            + getProductName(PurchaseDialog.this)
                            + " and enjoy full functionality.");

            labels[2]
                    .setText("If you do not have an internet connection contact Acme Studio "
                            + "Services Sales department at");
            labels[3]
                    .setText("555-010-2000 to purchase your product via telephone.");

            labels[4]
                    .setText("To activate this product, click on the 'Get Activation Key' button "
                            + "to get the key.");

            labels[5]
                    .setText("Once you have received your activation key from our Web Server "
                            + "click on the 'Activate' button");

            labels[6]
                    .setText("to complete the product activation cycle.");
            labels[7]
                    .setText("If you do not have an internet connection contact Acme Studio "
                            + "Services Customer Support");

            labels[8]
                    .setText("department at 555-010-3000 (US) or 555-010-4000 (International) to activate.");

            setBorder(EPUI.createTitledBorder(""));
            setLayout(new GridBagLayout());

            // Struts at rows 0, 3, 7, 10, 13 and 17 separate the purchase, activation-key,
            // activation and support sections.
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 0, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[0], new GridBagConstraints(1, 1, 3, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[1], new GridBagConstraints(1, 2, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 3, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[2], new GridBagConstraints(1, 4, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[3], new GridBagConstraints(1, 5, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(purchaseButton, new GridBagConstraints(1, 6, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 7, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[4], new GridBagConstraints(1, 8, 3, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(activationKeyButton, new GridBagConstraints(1, 9, 1, 1, 0.0d,
                    0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 10, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[5], new GridBagConstraints(1, 11, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[6], new GridBagConstraints(1, 12, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 13, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
            add(labels[7], new GridBagConstraints(1, 14, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(labels[8], new GridBagConstraints(1, 15, 6, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(activateButton, new GridBagConstraints(1, 16, 1, 1, 0.0d, 0.0d,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(1, 1, 1, 1), 0, 0));
            add(Box.createVerticalStrut(5), new GridBagConstraints(1, 17, 1, 1,
                    0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

            // Purchase opens the alternate website URL with a null label; the dialog stays open
            // and result keeps its value.
            purchaseButton.addActionListener(new BrowserLaunchListener("Demo",
                    UiStrings.WEBSITE_URL_ALT, null));
            // Activate is the only control that ends the dialog from inside it.
            activateButton.addActionListener(new ActivateListener());

            BrowserLaunchListener activationKeyListener = new BrowserLaunchListener("Activate",
                    UiStrings.WEBSITE_URL, LicenseManager.label);
            // The host id is read from the host file and encoded once, while the panel is built;
            // later changes to that file do not reach this listener.
            activationKeyListener
                    .setHostId(Codec.encode(Codec.read(LicenseManager
                            .getHostFile())));
            activationKeyButton.addActionListener(activationKeyListener);
        }
    }

    private final void close()
    {
        // Reached only through the static dismiss, which ActivateListener uses.
        dispose();
    }

    /**
     * Static accessor that the inner panel calls during its construction, so productName must
     * already be set.
     */
    public static String getProductName(PurchaseDialog dialog)
    {
        return dialog.productName;
    }

    public static void dismiss(PurchaseDialog dialog)
    {
        dialog.close();
    }
}
