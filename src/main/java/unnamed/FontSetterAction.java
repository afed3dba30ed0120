/*
 * Keeps a Font value in step with four sub-actions: a name picker, a size picker and bold and
 * italic toggles. A shared property listener on each control rebuilds the font from all four
 * whenever one reports a "Value" change. setValue pushes a font back out to the controls, and
 * while it does, the listener's updating flag stops those control changes from rebuilding the
 * font. The action does nothing on click and refuses to make its own button or menu item; it is
 * shown through FontToolBar instead.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * Allows a user to set the name and size of a font.
 * This class tracks the name, size, and style of the font.
 */
public class FontSetterAction extends ValueAction<Font> {
  // The controls and the value are interdependent: changing a control
  // rebuilds the font, and setting the font updates the controls.
  private PickerAction namePicker;
  private PickerAction sizePicker;
  private ToggleAction boldAction;
  private ToggleAction italicAction;
  private ValueChangeListener listener = new ValueChangeListener();

  public FontSetterAction() {
    this(FontUtils.getFontSizes());
  }

  public FontSetterAction(String[] fontSizes) {
    // Starts with no name, tooltip key or icon. The closing updateControls call then brings the
    // four controls in line with whatever value the superclass holds.
    super(null, null, null);
    boldAction =
        new ToggleAction("ACTION_TOGGLE_BOLD_NAME",
            "ACTION_TOGGLE_BOLD_TOOLTIP", "Design/Font/Font_Bold_L.gif") {
      // Each control's afterAction forwards to this class's afterAction, so a subclass overriding
      // it hears about a change on any of the four controls.
      @Override
      public void afterAction() {
        FontSetterAction.this.afterAction();
      }
    };
    boldAction.addPropertyChangeListener(listener);

    italicAction =
        new ToggleAction("ACTION_TOGGLE_ITALIC_NAME",
            "ACTION_TOGGLE_ITALIC_TOOLTIP", "Design/Font/Font_Italic_L.gif") {
      @Override
      public void afterAction() {
        FontSetterAction.this.afterAction();
      }
    };
    italicAction.addPropertyChangeListener(listener);

    namePicker =
        new PickerAction("ACTION_FONT_NAME_PICKER_NAME",
            "ACTION_FONT_NAME_PICKER_TOOLTIP", null,
            FontUtils.getPhysicalFamilies()) {
      @Override
      public void afterAction() {
        FontSetterAction.this.afterAction();
      }
    };
    namePicker.addPropertyChangeListener(listener);

    sizePicker =
        new PickerAction("ACTION_FONT_SIZE_PICKER_NAME",
            "ACTION_FONT_SIZE_PICKER_TOOLTIP", null, fontSizes) {
      @Override
      public void afterAction() {
        FontSetterAction.this.afterAction();
      }
    };
    sizePicker.addPropertyChangeListener(listener);
    // Field initialisers run before the constructor body, so listener already exists here and its
    // updating flag can guard this first update.
    updateControls(getValue());
  }

  public PickerAction<String> getNamePicker() {
    return namePicker;
  }

  public PickerAction<String> getSizePicker() {
    return sizePicker;    
  }

  public ToggleAction getBoldAction() {
    return boldAction;
  }

  public ToggleAction getItalicAction() {
    return italicAction;
  }

  public FontToolBar createToolBar(StyledToolBar.ToolBarStyle style) {
    return new FontToolBar(this, style);
  }

  @Override
  public AbstractButton createButton(ActionAppearance appearance) {
    throw new UnsupportedOperationException("Can't create standalone button " +
        "for FontSetterAction.");
  }

  @Override
  public JMenuItem createMenuItem(ActionAppearance appearance) {
    throw new UnsupportedOperationException("Can't create standalone menu " +
        "item for FontSetterAction.");
  }

  /**
   * Cascades to all four controls so that buttons created from them follow the enabled state.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    namePicker.setEnabled(enabled);
    sizePicker.setEnabled(enabled);
    boldAction.setEnabled(enabled);
    italicAction.setEnabled(enabled);
  }

  @Override
  public void onAction(ActionEvent e) {}

  @Override
  public void afterAction() {}

  @Override
  public void setValue(Font font) {
    super.setValue(font);
    updateControls(font);
  }

  /**
   * Leaves the value null if either picker is empty. Style bits other than bold and italic are
   * carried over from the current font.
   */
  private final void buildFont() {
    String name = (String) namePicker.getValue();
    String size = (String) sizePicker.getValue();
    Font oldFont = getValue();
    int style = (oldFont != null) ? oldFont.getStyle() : 0;

    Font font = null;
    if (name != null && size != null) {
      // Reset the bold and italic bits
      style &= ~(Font.BOLD | Font.ITALIC);
      if (boldAction.getValue()) style |= Font.BOLD;
      if (italicAction.getValue()) style |= Font.ITALIC;

      // For example, size "10.5" gives base 10, so the font is created at 10 and then derived to
      // 10.5, while "12" stays at 12 with no derive step. Float.parseFloat throws on a non-numeric
      // size string.
      float fontSize = Float.parseFloat(size);
      int base = (int) fontSize;
      font = new Font(name, style, base);
      if (fontSize != base) font = font.deriveFont(fontSize);
    }
    setValue(font);
  }

  private final void updateControls(Font font) {
    // Each control setter below would otherwise fire a "Value" change and rebuild the font from
    // half-updated controls.
    listener.updating = true;

    int style;
    if (font == null) {
      style = 0;
      namePicker.setValue((String) null);
      sizePicker.setValue((String) null);
    } else {
      style = font.getStyle();
      namePicker.setValue(font.getName());
      // getSize2D keeps a fractional size such as 10.5; whole sizes show without a decimal.
      float size2 = font.getSize2D();
      sizePicker.setValue(size2 == (int) size2 ? String.valueOf((int) size2) : String.valueOf(size2));
    }

    // A null font has style 0, so both toggles end up unchecked.
    boldAction.setChecked((style & Font.BOLD) != 0);
    italicAction.setChecked((style & Font.ITALIC) != 0);

    listener.updating = false;
  }

  public static void rebuildFont(FontSetterAction that) {
    that.buildFont();
  }

  /**
   * Monitors changes to detailed font properties.
   */
  private class ValueChangeListener implements PropertyChangeListener {
    public boolean updating;

    @Override
    public void propertyChange(PropertyChangeEvent e) {
      // Only "Value" changes made outside an updateControls pass trigger a rebuild. Other
      // properties, such as enabled, are ignored.
      if (!updating && "Value".equals(e.getPropertyName())) {
        rebuildFont(FontSetterAction.this);;
      }
    }
  }
}
