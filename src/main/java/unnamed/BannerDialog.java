package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that edits a banner strip: its text, the two lines shown beside it, its font and
 * its colours. The dialog only collects the values; the board copies them into the banner when the
 * dialog was not cancelled.
 */
public class BannerDialog extends JDialog {
  private final JTextField textField = new JTextField(30);
  private final JTextField prefixField = new JTextField(30);
  private final JTextField suffixField = new JTextField(30);
  /**
   * A non-editable combo ignores a family that is not installed here, so such a banner font shows
   * the current selection instead.
   */
  private final JComboBox fontNameBox = new JComboBox(
      GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
  /**
   * Starts at 14 and steps by 1 between 4 and 96. setBannerFont can still set sizes outside that
   * range.
   */
  private final JSpinner fontSizeSpinner = new JSpinner(new SpinnerNumberModel(14, 4, 96, 1));
  private final JCheckBox boldBox = new JCheckBox("Bold");
  private final JCheckBox italicBox = new JCheckBox("Italic");
  private final JButton textColorButton = new JButton("Text Color");
  private final JButton backgroundColorButton = new JButton("Background Color");

  /**
   * Black on white stays in place when the banner has no colour of its own.
   */
  private Color textColor = Color.black;
  private Color backgroundColor = Color.white;
  /**
   * Starts true, so closing the window from its frame counts as a cancel.
   */
  private boolean cancelled = true;

  /**
   * Edits an existing banner; a null banner starts a new one with empty text.
   */
  public BannerDialog(FrameProxy owner, Strip2 banner) {
    // Only a BannerStrip supplies its text. Other strips and null start with empty text.
    this(owner, banner instanceof BannerStrip ? ((BannerStrip) banner).getBannerText() : "");
    if (banner != null) {
      suffixField.setText(banner.getSuffix());
      // Rebuilding a Font from the banner's name, style and size lets setBannerFont set all four
      // controls at once.
      setBannerFont(new Font(banner.getFontName(), banner.getFontStyle(), banner.getFontSize()));
      if (banner.getFontColor() != null)
        textColor = banner.getFontColor();
      if (banner.getBackground() != null)
        backgroundColor = banner.getBackground();
      // Repaints the buttons because the banner may have replaced the default colours.
      showColors();
    }
  }

  public BannerDialog(FrameProxy owner, String text) {
    super(owner == null ? null : owner.getFrame(), "Banner", true);
    textField.setText(text);

    JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
    fields.add(new JLabel("Banner Text:"));
    fields.add(textField);
    fields.add(new JLabel("First Line:"));
    fields.add(prefixField);
    fields.add(new JLabel("Second Line:"));
    fields.add(suffixField);
    fields.add(new JLabel("Font:"));
    fields.add(fontNameBox);
    fields.add(new JLabel("Size:"));
    fields.add(fontSizeSpinner);
    JPanel styles = new JPanel();
    styles.add(boldBox);
    styles.add(italicBox);
    fields.add(new JLabel("Style:"));
    fields.add(styles);
    fields.add(textColorButton);
    fields.add(backgroundColorButton);

    textColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // showDialog returns null on cancel, so the previous colour is kept.
        Color chosen = JColorChooser.showDialog(BannerDialog.this, textColorButton.getText(), textColor);
        if (chosen != null)
          textColor = chosen;
        showColors();
      }
    });
    backgroundColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Color chosen = JColorChooser.showDialog(BannerDialog.this, backgroundColorButton.getText(), backgroundColor);
        if (chosen != null)
          backgroundColor = chosen;
        showColors();
      }
    });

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
    getRootPane().setDefaultButton(buttons.getOkButton());
    // Called before pack so the buttons show the starting colours from the outset.
    showColors();
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Each button previews its own colour: the text colour as foreground, the background colour as
   * background.
   */
  private final void showColors() {
    textColorButton.setForeground(textColor);
    backgroundColorButton.setBackground(backgroundColor);
  }

  /**
   * Shows the given font as the banner's font.
   */
  public void setBannerFont(Font font) {
    // A null font leaves every control unchanged.
    if (font == null)
      return;
    fontNameBox.setSelectedItem(font.getFamily());
    // The spinner model must hold an Integer for the cast in getFontSize to work.
    fontSizeSpinner.setValue(Integer.valueOf(font.getSize()));
    boldBox.setSelected(font.isBold());
    italicBox.setSelected(font.isItalic());
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public String getDescription() {
    return textField.getText();
  }

  public String getPrefix() {
    return prefixField.getText();
  }

  public String getSuffix() {
    return suffixField.getText();
  }

  public String getFontName() {
    return (String) fontNameBox.getSelectedItem();
  }

  public int getFontSize() {
    return ((Integer) fontSizeSpinner.getValue()).intValue();
  }

  public int getFontStyle() {
    // BOLD is 1 and ITALIC is 2, so the result is 0 (plain), 1, 2 or 3.
    return (boldBox.isSelected() ? Font.BOLD : 0) | (italicBox.isSelected() ? Font.ITALIC : 0);
  }

  /**
   * The font style as a name, "Plain", "Bold", "Italic" or "Bold+Italic".
   */
  public String getStyle() {
    switch (getFontStyle()) {
      case Font.BOLD: return "Bold";
      case Font.ITALIC: return "Italic";
      // The two bits are distinct, so the sum equals BOLD | ITALIC, which is 3.
      case Font.BOLD + Font.ITALIC: return "Bold+Italic";
      default: return "Plain";
    }
  }

  public Color getTextColor() {
    return textColor;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }
}
