/*
 * A zoom-ratio combo box whose items are ZoomValue wrappers shown as percentages. It can prompt
 * the user for a custom percentage. Text is turned into a ratio by parsePercent, and a ratio is
 * turned into text by formatPercent. On a Mac, a static block maps this class's UI id to
 * ZoomComboBoxUI in the look-and-feel defaults. The combo then uses a Metal UI whose arrow button
 * keeps its margin inside an InsetBorder wrapper, and the aqua-prefixed key actions are renamed.
 */
package unnamed;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class ZoomComboBox
    extends NonStandardValuePopup
{
    public static String formatPercent(double zoom)
    {
        // Rounds to one decimal place of percent: 1.234 gives 1234 / 10.0 = 123.4. The division is
        // floating point, so the result keeps its fractional part.
        return String.valueOf(Math.round(zoom * 1000) / 10.0);
    }


    public static double parsePercent(String zoom)
    {
        // Input is a percentage, so "50" gives 0.5. Values below 1 percent, such as "0.5", throw
        // IllegalArgumentException, and non-numeric text throws NumberFormatException.
        double zoomValue = Double.parseDouble(zoom);

        if (zoomValue < 1) {
            throw new IllegalArgumentException("zoom too small");
        }

        return zoomValue / 100.0;
    }


    public ZoomComboBox(double[] values)
    {
        super(createItems(values));

        if (AQUA) {
            Font font = getFont();
            // On a Mac the font shrinks by 2 points.
            setFont(font.deriveFont(font.getSize2D() - 2.0f));
        }
    }


    public void setZoom(double zoom)
    {
        selectOrInsert(new ZoomValue(zoom));
    }


    public double getZoom()
    {
        // The selected item must be a ZoomValue, or the cast throws.
        return ((ZoomValue) getSelectedItem()).getValue();
    }


    public String getUIClassID()
    {
        // On a Mac, the id is this class's name, which the static block maps to ZoomComboBoxUI.
        return AQUA ? UI_CLASS_ID : super.getUIClassID();
    }


    public void setUI(ComboBoxUI ui)
    {
        super.setUI(ui);

        // Strip the "aqua" prefix from the action names of the key bindings.

        if (AQUA) {
            int prefixLength = "aqua".length();
            InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

            for (KeyStroke stroke : inputMap.allKeys()) {
                // String.valueOf turns a null binding into the text "null", which lacks the prefix
                // and is left alone.
                String action = String.valueOf(inputMap.get(stroke));

                if (action.startsWith("aqua")) {
                    // For example, "aquaSelectNext" becomes "selectNext": the fifth character is
                    // lowercased and the rest is appended.
                    inputMap.put(stroke,
                                 Character.toLowerCase(action.charAt(prefixLength))
                                     + action.substring(prefixLength + 1));
                }
            }
        }
    }


    public Comparable promptForValue()
    {
        // Display the current value.

        String zoom =
            formatPercent(((ZoomValue)
                              getSelectedItem()).getValue());

        // A ratio of 1.0 formats as "100.0", which is trimmed here to "100" for the dialog.
        if (zoom.endsWith(".0")) {
            zoom = zoom.substring(0, zoom.length() - ".0".length());
        }

        // Prompt for a new value.

        String prompt = MessageResources.translate("ZOOM_PROMPT");

        for (;;) {
            String result = JOptionPane.showInputDialog(
                null, prompt, zoom);

            // A cancelled dialog returns null and ends the prompt without a value.
            if (result == null) {
                return null;
            }

            // NumberFormatException is itself an IllegalArgumentException; either one falls
            // through to a reprompt, so the loop repeats until valid input or cancel.
            try {
                return new ZoomValue(parsePercent(result));
            }
            catch (NumberFormatException e) {
            }
            catch (IllegalArgumentException e) {
            }

            prompt = MessageResources.translate("ZOOM_REPROMPT");
        }
    }


    /**
     * The margin is carried by an InsetBorder around whatever border is set. setMargin updates
     * that wrapper, and getBorder hides it.
     */
    public static class ZoomArrowButton
        extends MetalComboBoxButton
    {
        public ZoomArrowButton(JComboBox cb,
                               Icon     i,
                               boolean  onlyIcon,
                               CellRendererPane pane,
                               JList    list)
        {
            super(cb, i, onlyIcon, pane, list);
        }

        public void setMargin(Insets m)
        {
            super.setMargin(m);

            Border border = super.getBorder();

            if (border instanceof InsetBorder) {
                ((InsetBorder) border).setInsets(m);
            }
        }

        /**
         * Hides the InsetBorder wrapper so callers see the border they set.
         */
        public Border getBorder()
        {
            Border border = super.getBorder();

            if (border instanceof InsetBorder) {
                border = ((InsetBorder)border).getWrapped();
            }

            return border;
        }

        public void setBorder(Border border)
        {
            // The current margin is captured when the border is set; later margins reach the
            // wrapper through setMargin.
            super.setBorder(new InsetBorder(border, getMargin()));
        }
    }


    public static class ZoomComboBoxUI
        extends MetalComboBoxUI
    {
        public static ComponentUI createUI(JComponent c)
        {
            return new ZoomComboBoxUI();
        }

        public JButton createArrowButton()
        {
            JButton b =
                new ZoomArrowButton(
                    comboBox,
                    new MetalComboBoxIcon(),
                    comboBox.isEditable(),
                    currentValuePane,
                    listBox);

            // The button sets this margin right after it is built, so the InsetBorder wrapped at
            // that point receives these insets.
            b.setMargin(new Insets(0, 4, 0, 3));

            return b;
        }
    }


    private static Comparable[] createItems(double[] zoom)
    {
        Comparable[] items = new Comparable[zoom.length];

        for (int i = 0; i < zoom.length; ++i) {
            items[i] = new ZoomValue(zoom[i]);
        }

        return items;
    }


    private static class ZoomValue
        implements Comparable
    {
        public ZoomValue(double value)
        {
            this.value = value;
        }

        public double getValue()
        {
            return value;
        }

        public int compareTo(Object o)
        {
            double zoom = ((ZoomValue) o).value;

            // The sign of other minus this gives descending order. For example, 0.5 compared with
            // 1.0 returns 1, so larger zooms sort first. Only exactly equal values compare as 0.
            return (int) Math.signum(zoom - value);
        }

        public String toString()
        {
            return formatPercent(value) + "%";
        }

        private double value;
    }

    /**
     * Evaluated once when the class loads.
     */
    private static boolean AQUA = PlatformUtils.isMac();
    private static final String UI_CLASS_ID = ZoomComboBox.class.getName();


    static {
        UIManager.getLookAndFeelDefaults().put(
            UI_CLASS_ID, ZoomComboBoxUI.class.getName());
    }
}

/* end of source file */
