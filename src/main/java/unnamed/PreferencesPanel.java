/*
 * Shows application preferences, plus schedule preferences when a document is open, in tabs above
 * an OK and Cancel row. OK checks that the two schedule password fields match, then marks the
 * document modified and saves both tab groups before closing the owner frame; Cancel just closes
 * it. The owner is held from construction and used only on button clicks.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PreferencesPanel
    extends JPanel
    implements ActionListener
{
    private ConfirmationPanel buttonPanel = null;

    private FrameProxy owner = null;

    private AppPreferencesPanel appPreferences = null;

    private SchedulerPreferencesPanel schedulePreferences = null;

    public PreferencesPanel(final FrameProxy owner)
    {
	this.owner = owner;

	final JTabbedPane tabbedPane = new JTabbedPane();

	appPreferences = new AppPreferencesPanel();
	// Stays null when no document is open; actionPerformed checks hasDocument again before
	// touching it.
	schedulePreferences = null;

	tabbedPane.addTab
	    ("Application Preferences", null,
	     appPreferences,
	     "Application Preferences");

	if (SchedulerApp.hasDocument())
	{
	    schedulePreferences = new SchedulerPreferencesPanel();

	    tabbedPane.addTab
		("Schedule Preferences", null,
		 schedulePreferences,
		 "Schedule Preferences");
	}

	/**
	 * Show the second tab when the element linking window is selected.
	 */
	final ElementLinkingPanel pl =
			(ElementLinkingPanel)SchedulerApp.getWindow(54);

	if ((pl != null) &&
	    pl.isSelectedFrame())
	{
	    tabbedPane.setSelectedIndex(1);
	}
	else
	{
	    tabbedPane.setSelectedIndex(0);
	}

	setLayout(new BorderLayout());

	setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	add(tabbedPane, BorderLayout.CENTER);
	add(getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Creates the OK / Cancel button panel on first use.
     */
    private final JPanel getButtonPanel()
    {
	// Built once; if construction throws, the error is logged and null is returned, and a later
	// call tries again.
	if (buttonPanel == null)
	{
	    try
	    {
		buttonPanel = new ConfirmationPanel();
		
		buttonPanel.getOkButton().addActionListener(this);
		buttonPanel.getCancelButton().addActionListener(this);
	    }
	    catch (Throwable e)
	    {
		reportError(e);
	    }
	}

	return buttonPanel;
    }

    public void actionPerformed(ActionEvent event)
    {
	Object source = event.getSource();

	// Buttons are told apart by identity against the panel's current buttons.
	if (source == buttonPanel.getOkButton())
	{
	    if (SchedulerApp.hasDocument())
	    {
		/**
		 * Password and its confirmation must match.
		 */
		if (!(new String(schedulePreferences.getPasswordField().getPassword())).equals
			(new String(schedulePreferences.getPasswordVerifyField().getPassword())))
		{
		    // On mismatch the dialog stays open: the verify field is emptied and focused, and
		    // nothing is saved.
		    MessageDialogs.showInfo("168", "167");

		    schedulePreferences.getPasswordVerifyField().setText("");
		    schedulePreferences.getPasswordVerifyField().requestFocus();
		    return;
		}

		SchedulerApp.setDocumentModified(true);

		schedulePreferences.saveSettings();
	    }

	    // Application preferences are saved whether or not a document is open.
	    appPreferences.savePreferences();

	    owner.closeFrame();
	}
	else if (source == buttonPanel.getCancelButton())
	{
	    owner.closeFrame();
	}
    }

    private final void reportError(Throwable e)
    {
	LogHelper.error("PropTabbedPane.handleException " + e.getMessage(), "APP_NAME");
    }

    /**
     * Runs the panel alone in a frame that exits the JVM on close; the owner is null here.
     */
    public static void main(String[] args)
    {
	// Create a frame.
	JFrame frame = new JFrame("TabbedPaneDemo");

	frame.addWindowListener(new WindowAdapter()
		{
		    @Override
		    public void windowClosing(WindowEvent e)
		    {
			System.exit(0);
		    }
		});

	// Add content to the window.
	frame.getContentPane().
	    add(new PreferencesPanel(null), BorderLayout.CENTER);

	frame.setSize(520,  370);
	frame.setVisible(true);
    }
}
