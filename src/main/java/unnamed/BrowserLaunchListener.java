/*
 * Opens a web page in the default browser when an action fires, and falls back to a dialog showing
 * the address for manual copying if launching fails. For the activate and deactivate actions the
 * address is rebuilt on each event from the stored key and host id, so setHostId must be called
 * before the event for the query string to be added. Any other action opens the stored url
 * unchanged.
 */
package unnamed;

import com.bradania.eplicenser.client.BrowserLauncher;
import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserLaunchListener implements ActionListener {
    private String url;
    private String action;
    private String cdKey;
    private String hostId;

    public final static String ACTION_ACTIVATE = "Activate";
    public final static String ACTION_DEACTIVATE = "Deactivate";
    public final static String ACTION_DEMO = "Demo";


    /**
     * hostId is not set here and stays null until setHostId is called.
     */
    public BrowserLaunchListener(String action, String url, String cdKey) {
        this.url = url;
        this.action = action;
        this.cdKey = cdKey;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // Each activate or deactivate event overwrites url, so a url passed in or set earlier
            // is replaced for those two actions.
            if (action.equals(ACTION_ACTIVATE))
                url = buildActivationUrl(cdKey, hostId);
            else if (action.equals(ACTION_DEACTIVATE))
                url = buildDeactivationUrl(cdKey, hostId);

            BrowserLauncher.openURL(url);
        }
        catch (Exception ex) {
            // Any failure, including one while building the address, shows instructions with the
            // current url in a read-only field that looks like plain text, so the user can select
            // and copy it.
            ex.printStackTrace();
            Object[] message = new Object[3];
            message[0] = "<HTML><FONT COLOR=RED><B>The Application is unable to launch your default Internet browser.</B></FONT><BR> Please follow the following instructions :<BR>1. Please highlight and copy the text/URL below:<BR> <FONT SIZE=2>(Use CTRL+C keys for Windows and Apple+C keys for Macintosh)</FONT>.</HTML>";
            JTextField tf = new JTextField(url);
            JPanel p = new JPanel();
            tf.setForeground(Color.blue);
            tf.setFont(new Font("Times New Roman", Font.BOLD, 12));
            tf.setBackground(p.getBackground());
            tf.setBorder(BorderFactory.createEmptyBorder());
            tf.setEditable(false);
            message[1] = tf;
            message[2] = "<HTML>2. Open your default Internet Browser (i.e. Internet Explorer or Netscape).<BR>3.  Paste the text to the Address Bar.<BR> <FONT SIZE=2>(Use CTRL+V keys for Windows and Apple+V keys for Macintosh)</FONT><BR>4. Follow the Instructions in the website.</HTML>";
            // The frame is never made visible; it only serves as the dialog's parent and carries
            // the window icon.
            JFrame frame = new JFrame("Open Browser Error Frame");
            frame.setIconImage(EPUI.loadImage(LicenseManager.getIconPath()));
            JOptionPane.showMessageDialog(frame, message);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * With both values present the result is the base address plus "?cdkey=" and "&hostid=",
     * inserted as given: key K1 and host H1 give base?cdkey=K1&hostid=H1. If either value is null,
     * only the base address is returned.
     */
    public String buildActivationUrl(String cdKey, String hostId) {
        String url = UiStrings.WEBSITE_URL;
        if (cdKey != null && hostId != null) {
            url = url + "?" + "cdkey" + "=" + cdKey + "&" + "hostid" + "=" + hostId;
        }

        return url;
    }

    /**
     * Same shape as buildActivationUrl, but the host id is sent under the name "deactivationkey".
     */
    public String buildDeactivationUrl(String cdKey, String hostId) {
        String url = UiStrings.WEBSITE_URL;
        if (cdKey != null && hostId != null) {
            url = url + "?" + "cdkey" + "=" + cdKey + "&" + "deactivationkey" + "=" + hostId;
        }

        return url;
    }


    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
}
