/*
 * Shows a modal "Switching to Viewer Mode" dialog with an information icon beside a column of
 * message lines and an Ok button underneath that disposes the dialog. Ctrl+R, bound through the
 * root pane's input and action maps, runs ResetAction. ResetAction asks for confirmation and, on
 * Yes, shows a ResetTrialDialog owned by this dialog, then disposes this one. The message array
 * must hold at least one entry, because MessagePanel reads messages[0] unconditionally.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ViewerModeDialog extends JDialog
  {
  //----------------------------------------------------------------------------
  // Constructor
  //
  public ViewerModeDialog (JFrame frame, String[] messages)
    {
    // The true flag makes the dialog modal, so setVisible(true) on it blocks the caller until the
    // dialog is disposed or hidden.
    super (frame, "Switching to Viewer Mode", true);

    messagePanel = new MessagePanel (messages);
    buttonPanel = new ButtonPanel ();

    Container c = getContentPane ();
    c.setLayout (new BorderLayout ());
    c.add (messagePanel, BorderLayout.CENTER);
    c.add (buttonPanel, BorderLayout.SOUTH);

    // Ctrl+R offers to reset the trial counter
    InputMap inputMap = getRootPane ().getInputMap ();
    ActionMap actionMap = getRootPane ().getActionMap ();
    // The "Reset" key ties this input map entry to the action map entry on the next line; both
    // strings must match for Ctrl+R to reach ResetAction.
    inputMap.put (KeyStroke.getKeyStroke (KeyEvent.VK_R, InputEvent.CTRL_MASK), "Reset");
    actionMap.put ("Reset", new ResetAction ());
    // The listener is attached to the button that ButtonPanel created and placed in its layout, as
    // returned by getOkButton.
    buttonPanel.getOkButton ().addActionListener (new DisposeListener ());
    }


  //============================================================================
  // DisposeListener - inner class to associate OK button to dispose of dialog
  //
  class DisposeListener implements ActionListener
    {
    public DisposeListener ()
      {
      }

    public void actionPerformed (ActionEvent e)
      {
      dispose ();
      }
    }


  //============================================================================
  // ButtonPanel - inner class for OK button
  //
  class ButtonPanel extends JPanel
    {
    private JButton okButton;

    public ButtonPanel ()
      {
      super ();

      okButton = new JButton ("Ok");
      okButton.setMnemonic ('O');

      // Struts of 5 pixels above and below pad the button vertically inside the box.
      Box hbox = Box.createVerticalBox ();
      hbox.add (Box.createVerticalStrut (5));
      hbox.add (okButton);
      hbox.add (Box.createVerticalStrut (5));

      // This places the box at grid column 1, row 0, anchored west and stretched horizontally
      // within its cell, with a 1-pixel inset on every side.
      GridBagConstraints gbc = new GridBagConstraints (
          1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets (1, 1, 1, 1), 0, 0);
      setLayout (new GridBagLayout ());
      add (hbox, gbc);
      }

    public JButton getOkButton ()
      {
      return okButton;
      }

    /**
     * Only the stored reference changes; the button already added to the box stays on screen and
     * keeps its DisposeListener.
     */
    public void setOkButton (JButton okButton)
      {
      this.okButton = okButton;
      }
    }


  //============================================================================
  // MessagePanel - inner class for message area
  //
  class MessagePanel extends JPanel
    {
    private JLabel[] labels;

    public MessagePanel (String[] messages)
      {
      super ();

      int msgLen = messages.length;
      // Index 0 holds the icon and message i sits at index i+1, so two messages give a
      // three-element array.
      labels = new JLabel[msgLen + 1];

      labels[0] = new JLabel (new ImageIcon (EPUI.loadImage("common/information16.gif")));
      Box hbox = Box.createVerticalBox ();

      labels[1] = new JLabel (messages[0]);
      hbox.add (labels[1]);

      for (int i = 1; i < msgLen; ++i)
        {
        labels[i + 1] = new JLabel (messages[i]);
        hbox.add (labels[i + 1]);
        }
      hbox.add (Box.createVerticalStrut (5));

      // This lays out the icon, a 15-pixel gap, then the message column side by side.
      Box vbox = Box.createHorizontalBox ();
      vbox.add (labels[0]);
      vbox.add (Box.createHorizontalStrut (15));
      vbox.add (hbox);

      add(vbox);
      }

    public JLabel[] getLabels ()
      {
      return labels;
      }

    public void setLabels (JLabel[] labels)
      {
      this.labels = labels;
      }
    }


  //============================================================================
  // ResetAction - inner class for reset trial counter display
  //
  class ResetAction extends AbstractAction
    {
    public ResetAction ()
      {
      }

    public void actionPerformed (ActionEvent e)
      {
      int option = JOptionPane.showConfirmDialog (
          ViewerModeDialog.this, "Do you want to reset the Trial Counter?",
          "Reset Trial Counter", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      // A No answer or closing the confirmation leaves this dialog open.
      if (option == JOptionPane.YES_OPTION)
        {
        ResetTrialDialog dialog = new ResetTrialDialog (ViewerModeDialog.this);
        dialog.pack ();
        EPUI.centerOnScreen(dialog);
        dialog.setVisible (true);
        // This dispose call runs only after setVisible(true) on the reset dialog returns.
        ViewerModeDialog.this.dispose ();
        }
      }
    }


  //----------------------------------------------------------------------------
  // Variables
  //
  private MessagePanel messagePanel;
  private ButtonPanel buttonPanel;
  }
