package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Modal dialog that asks how day breaks are placed automatically: after a shooting time per day
 * (hours and minutes) or after a number of pages per day. It starts from the last values used,
 * which the caller stores in AppConfig.
 */
public class AutoDayBreaksDialog extends JDialog {
  public static final String TIME_PER_DAY_LABEL = "Time per day";
  public static final String PAGES_PER_DAY_LABEL = "Pages per day";

  /**
   * The dialog always opens in time mode. Only the three field values come back from AppConfig,
   * and they are read once, when the dialog is built.
   */
  private final JRadioButton timeButton = new JRadioButton(TIME_PER_DAY_LABEL, true);
  private final JRadioButton pagesButton = new JRadioButton(PAGES_PER_DAY_LABEL);
  private final JTextField hoursField = new JTextField(String.valueOf(AppConfig.getAutoDayBreakEstTimeA()), 4);
  private final JTextField minutesField = new JTextField(String.valueOf(AppConfig.getAutoDayBreakEstTimeB()), 4);
  private final JTextField pagesField = new JTextField(String.valueOf(AppConfig.getPagesPerDay()), 4);
  /**
   * Starts true, so closing the window from its frame without pressing OK reads as a cancel.
   */
  private boolean cancelled = true;

  public AutoDayBreaksDialog(FrameProxy owner) {
    // A null owner gives a dialog with no owner, centred on the screen by setLocationRelativeTo.
    super(owner == null ? null : owner.getFrame(), "Auto Day Breaks", true);

    ButtonGroup group = new ButtonGroup();
    group.add(timeButton);
    group.add(pagesButton);

    JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
    JPanel time = new JPanel();
    time.add(timeButton);
    time.add(hoursField);
    time.add(new JLabel("h"));
    time.add(minutesField);
    time.add(new JLabel("min"));
    JPanel pages = new JPanel();
    pages.add(pagesButton);
    pages.add(pagesField);
    fields.add(time);
    fields.add(pages);

    DialogButtonPanel buttons = new DialogButtonPanel();
    buttons.getOkButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = false;
        setVisible(false);
      }
    });
    buttons.getCancelButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelled = true;
        setVisible(false);
      }
    });

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter anywhere in the dialog presses OK.
    getRootPane().setDefaultButton(buttons.getOkButton());
    pack();
    setLocationRelativeTo(getOwner());
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * TIME_PER_DAY_LABEL or PAGES_PER_DAY_LABEL.
   */
  public String getSelectedMode() {
    // The two buttons share one group, so exactly one is selected. Any state other than pages
    // reads as time.
    return pagesButton.isSelected() ? PAGES_PER_DAY_LABEL : TIME_PER_DAY_LABEL;
  }

  public String getHoursText() {
    // The getters return trimmed, unparsed text. The caller must handle empty or non-numeric
    // input.
    return hoursField.getText().trim();
  }

  public String getMinutesText() {
    return minutesField.getText().trim();
  }

  public String getPagesText() {
    return pagesField.getText().trim();
  }
}
