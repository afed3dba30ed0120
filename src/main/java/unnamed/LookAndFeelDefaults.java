/*
 * Puts a fixed palette of colors and fonts into the Swing UIDefaults table and defines the toolbar
 * separator and painter classes that those defaults name. installDefaults forms keys as
 * "Name.suffix" from arrays of component names and arrays of key suffixes. Every write goes
 * through setUIDefault. Writes run in order, so a later call wins for the same key: TableHeader
 * gets label colors first, then menu background and foreground. borderColor is set in the static
 * block during class loading, so any code that reads it sees the final value.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JSeparator;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Has only static members and keeps no per-instance state.
 */
public class LookAndFeelDefaults
{
    // colors
    private static final Color
    
        darkBlue = new Color(0x005085),
    
        green = new Color(0x519529),
    
        lightBlue = new Color(0xccdde7),
    
        white = new Color(0xffffff),
    
        lightGray = new Color(0xf8f8fb),
    
        black = new Color(0x000000),
    
        gray = new Color(0xe6e6e6),
    
        midGray = new Color(0xcccccc),
    
        darkGray = new Color(0x999999),
    
        mediumGray = new Color(0x8c8c8c),
    
        dimGray = new Color(0x666666);

    // fonts
    private static final String fontName = "Arial";

    /**
     * One point size shared by both fonts, so every font default below is 12-point Arial, plain or
     * bold.
     */
    private static final int fontSize = 12;

    private static final Font
    
        plainFont = new Font(fontName, Font.PLAIN, fontSize),
    
        boldFont = new Font(fontName, Font.BOLD, fontSize);

    // inheritance defaults
    private static final Color

        /* foreground, background colors */
        menuForeground = black, menuBackground = white,

        /* selected(inverse video) item foreground, background*/
        menuSelectionForeground = black, menuSelectionBackground = lightBlue,

        /* disabled items */
        menuDisabledForeground = dimGray;

    /**
     * textFont is an alias of this one, so changing menuFont also changes text, option pane
     * message and progress bar fonts.
     */
    private static final Font menuFont = plainFont;

    private static final Color
        
        /* accent and highlight colors */
        accentColor = darkBlue,
        highlightColor = white,
        
        /* color of status bar */
        statusBackground = lightBlue, statusForeground = black;

    private static final Font
        statusFont = boldFont,
        textFont = menuFont;

    /**
     * Each entry is an alias of a palette color. Changing menuForeground also changes text,
     * button, panel and tab foregrounds. Static finals are set in order of declaration, so an
     * alias must come after the constant it names.
     */
    private static final Color
        textForeground = menuForeground,
        textBackground = menuBackground,
        textSelectionForeground = menuSelectionForeground,
        textSelectionBackground = menuSelectionBackground,
        textDisabledForeground = menuDisabledForeground,
        buttonForeground = textForeground,
        buttonDisabledForeground = textDisabledForeground,
        desktopColor = gray,
        panelBackground = lightGray,
        panelForeground = textForeground,
        tabBackground = panelBackground,
        tabSelectedBackground = white,
        tabForeground = textForeground,
        tabDisabledForeground = textDisabledForeground;

    private static final Font
        tabFont = boldFont,
        buttonFont = plainFont;

    private static final Color
        tableGridColor = midGray,
        headerBackground = panelBackground,
        headerForeground = darkBlue,
        headerDisabledForeground = textDisabledForeground;

    private static final Font
        headerFont = boldFont;

    /**
     * borderColor is a blank final that only the static block below sets.
     */
    private static final Color
        controlBackground = white,
        borderColor;

    /**
     * Each channel is pushed two thirds of its gap further away from controlBackground. For
     * lightBlue (0.800, 0.867, 0.906) against white, red becomes 0.800 - 0.667*0.200 = 0.667,
     * which is 170. The result is about (170, 198, 215).
     */
    static
    {
        // border color: light blue moved further away from the control background
        float[] white = controlBackground.getRGBColorComponents(null);
        // The local named white holds controlBackground's components and hides the white field;
        // both are 0xffffff.
        float[] blue = lightBlue.getRGBColorComponents(null);
        for (int ii = 0; ii < 3; ii++)
            blue[ii] -= (0.6666667f * (white[ii] - blue[ii]));
        // Color's float constructor needs every channel in 0..1. Against white this holds only
        // while each lightBlue channel is at least 0.4.
        borderColor = new Color(blue[0], blue[1], blue[2]);
    }

    /**
     * Names that get menu colors and fonts; these include non-menu components such as ComboBox,
     * List, Table, Tree and Viewport.
     */
    private static final String[] menuComponentNames = new String[]
    {
        "Menu", "MenuBar", "PopupMenu", "Separator", "MenuItem", "CheckBoxMenuItem",
        "RadioButtonMenuItem", "ComboBox", "List", "Table", "Tree", "Viewport"
    };

    /**
     * Kept separate because only these three names get the black LineBorder at the "border" key.
     */
    private static final String[] textFieldNames = new String[]
    {
        "TextField", "PasswordField", "FormattedTextField"
    };

    /**
     * Six names: the three field names first, then TextArea, TextPane and EditorPane.
     */
    private static final String[] textComponentNames =
        concatArrays(textFieldNames, new String[]
    {
        "TextArea", "TextPane", "EditorPane"
    });

    private static final String[] containerNames = new String[]
    {
        "Panel", "SplitPane", "ScrollPane", "OptionPane"
    };

    /**
     * TableHeader is listed here, but installDefaults later overwrites its background and
     * foreground with menu colors. Its font and disabled colors stay as set here.
     */
    private static final String[] labelNames = new String[]
    {
        "Label", "CheckBox", "RadioButton", "TableHeader"
    };

    /**
     * Also used with the "ToolBarItem" suffix, which gives keys such as
     * "ButtonToolBarItem.opaque".
     */
    private static final String[] buttonNames = new String[]
    {
        "Button", "ToggleButton", "Slider"
    };

    /**
     * Each suffix array is crossed with component names. For example "Menu" with this array gives
     * five keys from "Menu.acceleratorForeground" to "Menu.textForeground".
     */
    private static final String[] foregroundKeys =
        new String[]
        {
            "acceleratorForeground",
            "focusCellForeground", // Table
            "foreground",
            "caretForeground",
            "textForeground",
        };

    private static final String[] disabledForegroundKeys =
        new String[]
        {
            "disabledForeground",
            "inactiveForeground",
            "disabledText",
        };

    private static final String[] selectionForegroundKeys =
        new String[]
        {
            "acceleratorSelectionForeground",
            "selectionForeground",
        };

    private static final String[] backgroundKeys =
        new String[]
        {
            "background",
            "buttonBackground",
            "disabledBackground",
            "inactiveBackground",
            "focusCellBackground", // table
            "textBackground",
        };

    private static final String[] selectionBackgroundKeys =
        new String[]
        {
            "selectionBackground",
            "selectionBackgroundInactive",
        };

    private static final String[] fontKeys =
        new String[]
        {
            "acceleratorFont",
            "font",
        };

    /**
     * Writes into the table returned by UIManager.getDefaults at the time of the call. Components
     * created before the call are not updated by it.
     */
    public static void installDefaults()
    {
        // First the basics. We do this in two ways. First with exclusive
        // categories into which elements are placed. Second with more inclusive
        // categories that place elements in a kind of matrix. For example,
        // we might say that the foreground should be buttonForeground for Buttons,
        // etc. But, more generally, we specify sets of elements: text elements
        // and background item elements.
        putCrossDefault(menuComponentNames, foregroundKeys, menuForeground);
        putCrossDefault(menuComponentNames, backgroundKeys, menuBackground);
        putCrossDefault(menuComponentNames, selectionForegroundKeys, menuSelectionForeground);
        putCrossDefault(menuComponentNames, selectionBackgroundKeys, menuSelectionBackground);
        putCrossDefault(menuComponentNames, disabledForegroundKeys, menuDisabledForeground);
        putCrossDefault(menuComponentNames, fontKeys, menuFont);
        // Text components get their fonts and colors after the menu names. The two name lists
        // share no entry, so neither overwrites the other.
        putCrossDefault(textComponentNames, fontKeys, textFont);
        putCrossDefault(textComponentNames, foregroundKeys, textForeground);
        putCrossDefault(textComponentNames, backgroundKeys, textBackground);
        putCrossDefault(textComponentNames, selectionForegroundKeys, textSelectionForeground);
        putCrossDefault(textComponentNames, selectionBackgroundKeys, textSelectionBackground);
        putCrossDefault(textComponentNames, disabledForegroundKeys, textDisabledForeground);
        // Only the three field names get this border; TextArea, TextPane and EditorPane keep
        // theirs.
        putSuffixedDefault(textFieldNames, "border", new LineBorder(Color.BLACK));
        putCrossDefault(containerNames, backgroundKeys, panelBackground);
        putCrossDefault(containerNames, foregroundKeys, panelForeground);
        // A single key with no component prefix.
        setUIDefault("desktop", desktopColor);
        putPrefixedDefault("TabbedPane", backgroundKeys, tabBackground);
        putPrefixedDefault("TabbedPane", foregroundKeys, tabForeground);
        putPrefixedDefault("TabbedPane", disabledForegroundKeys, tabDisabledForeground);
        putPrefixedDefault("TabbedPane", fontKeys, tabFont);
        // A literal color that is not in the palette.
        putKeyedDefault("TabbedPane", "highlight", new Color(0xe8e8e8));
        putKeyedDefault("TabbedPane", "contentAreaColor", panelBackground);
        putKeyedDefault("TabbedPane", "selected", tabSelectedBackground);
        // The color chooser uses the tab background, which is an alias of panelBackground.
        putPrefixedDefault("ColorChooser", backgroundKeys, tabBackground); // general color chooser background
        putCrossDefault(labelNames, backgroundKeys, headerBackground); // label background -- same as table headers
        putCrossDefault(labelNames, foregroundKeys, headerForeground); // label text
        putCrossDefault(labelNames, disabledForegroundKeys, headerDisabledForeground);
        putCrossDefault(labelNames, fontKeys, headerFont); // same as table headers
        // disabledShadow on labels uses the label background.
        putSuffixedDefault(labelNames, "disabledShadow", headerBackground); // label background -- same as table headers
        // Runs after the labelNames calls, so it replaces the header colors set there for
        // TableHeader.
        putPrefixedDefault("TableHeader", backgroundKeys, menuBackground);
        putPrefixedDefault("TableHeader", foregroundKeys, menuForeground);
        putKeyedDefault("TitledBorder", "titleColor", headerForeground);
        putPrefixedDefault("TitledBorder", fontKeys, headerFont);
        // Sets a single key rather than a crossed set.
        putKeyedDefault("Table", "gridColor", tableGridColor);
        putCrossDefault(buttonNames, backgroundKeys, panelBackground);
        putCrossDefault(buttonNames, foregroundKeys, buttonForeground);
        putCrossDefault(buttonNames, disabledForegroundKeys, buttonDisabledForeground);
        putCrossDefault(buttonNames, fontKeys, buttonFont);

        // misc colors
        setUIDefault("Slider.highlight", midGray);

        // Toolbar
        Dimension size = ColoredSeparator.getSeparatorSize();
        /*
         * separator and itemSeparator contain the class names of the separator
         * components.
         */
        putKeyedDefault("ToolBar", "separator", GroupSeparator.class.getName());

        /* itemSeparator --see above */
        putKeyedDefault("ToolBar", "itemSeparator", ItemSeparator.class.getName());
        // Left and right insets are each half the separator width: 12 / 2 = 6. StyledToolBar uses
        // only the left value, as the width of its leading spacer.
        putKeyedDefault("ToolBar", "insets", new Insets(0, size.width / 2,
            0, size.width / 2));

        /* background painter */
        putKeyedDefault("ToolBar", "painter", new ToolBarPainter());
        // This is (12, 40), from getSeparatorSize. StyledToolBar uses its height for the leading
        // spacer.
        putKeyedDefault("ToolBar", "separatorSize", size);
        putKeyedDefault("ToolBar", "background", panelBackground);
        putKeyedDefault("ComboBoxToolBarItem", "opaque", Boolean.FALSE);

        putKeyedDefault("SliderToolBarItem", "opaque", Boolean.FALSE);
        // Sets ButtonToolBarItem, ToggleButtonToolBarItem and SliderToolBarItem, so the
        // SliderToolBarItem key written just above is set a second time.
        putNestedDefault(buttonNames, "ToolBarItem", "opaque", Boolean.FALSE);
        // Covers LabelToolBarItem, CheckBoxToolBarItem, RadioButtonToolBarItem and
        // TableHeaderToolBarItem.
        putNestedDefault(labelNames, "ToolBarItem", "opaque", Boolean.FALSE);
        // StyledToolBar reads this key and calls setBorderPainted(false) on each plain button it
        // adds.
        putKeyedDefault("ButtonToolBarItem", "borderPainted", Boolean.FALSE); // no button border

        // JOptionPane
        putKeyedDefault("OptionPane", "messageFont", textFont); // same as text
        // OptionPane fonts and message color reuse the button and text settings.
        putKeyedDefault("OptionPane", "buttonFont", buttonFont);
        putKeyedDefault("OptionPane", "messageForeground", textForeground);

        // StatusItem (home-grown status)
        putKeyedDefault("StatusItem", "background", statusBackground);
        // StatusItem keys use the bold status font on the light blue status background.
        putKeyedDefault("StatusItem", "foreground", statusForeground);
        putKeyedDefault("StatusItem", "font", statusFont);
        // ProgressBar
        putKeyedDefault("ProgressBar", "foreground", darkBlue);
        putKeyedDefault("ProgressBar", "background", white);
        putKeyedDefault("ProgressBar", "selectionForeground", textForeground);
        putKeyedDefault("ProgressBar", "selectionBackground", textForeground);
        putKeyedDefault("ProgressBar", "font", textFont);

    }

    /**
     * One key per name with a fixed suffix. For example names {"TextField"} and suffix "border"
     * give "TextField.border".
     */
    private static void putSuffixedDefault(String[] keypart, String suffix, Object value)
    {
        for (String part:keypart)
            setUIDefault(part + "." + suffix, value);
    }

    /**
     * One key per suffix under a single component name.
     */
    private static void putPrefixedDefault(String part, String[] suffixes, Object value)
    {
        for (String suff:suffixes)
            setUIDefault(part + "." + suff, value);
    }

    /**
     * Writes names.length times suffixes.length keys. For example 12 menu names times 6 background
     * suffixes gives 72 keys.
     */
    private static void putCrossDefault(String[] partial, String[] suffixes, Object value)
    {
        for (String part:partial)
            for (String suff:suffixes)
                setUIDefault(part + "." + suff, value);
    }

    /**
     * The middle part is joined with no dot. "Button" + "ToolBarItem" + "." + "opaque" gives
     * "ButtonToolBarItem.opaque".
     */
    private static void putNestedDefault(String[] prefixes, String ends, String diffs, Object value)
    {
        for (String part:prefixes)
            setUIDefault(part + ends + "." + diffs, value);
    }

    private static void putKeyedDefault(String part, String key, Object value)
    {
        setUIDefault(part + "." + key, value);
    }

    /**
     * Every helper ends here, so each value lands in the table UIManager.getDefaults returns at
     * that moment.
     */
    private static void setUIDefault(String key, Object value)
    {
        UIDefaults defaults = UIManager.getDefaults();

        defaults.remove(key);
        defaults.put(key, value);
    }

    /**
     * Keeps the order: array1's items come first. Neither array may be null.
     */
    private static String[] concatArrays(String[] array1, String[] array2)
    {
        String[] result = new String[array1.length + array2.length];
        int at = 0;
        for (String item:array1)
           result[at++] = item;
        for (String item:array2)
           result[at++] = item;
        return result;
    }

    private static String[] appendName(String[] set, String item)
    {
        String[] result = new String[set.length + 1];
        int at = 0;
        for (String name:set)
           result[at++] = name;
        result[at++] = item;
        return result;
    }

    public static Color getWhite()
    {
        return white;
    }

    public static Color getDimGray()
    {
        return dimGray;
    }

    public static Color getMidGray()
    {
        return midGray;
    }

    public static Color getControlBackground()
    {
        return controlBackground;
    }

    public static Color getBorderColor()
    {
        return borderColor;
    }

    /**
     * Painter for the toolbar background, built from the control background
     * and border colors.
     */
    public static class ToolBarPainter
        extends GradientFiller
    {

        public ToolBarPainter()
        {
            // Passes control background first and the derived border color second. borderColor is
            // already set because class loading has run the static block.
            super(LookAndFeelDefaults.getControlBackground(), LookAndFeelDefaults.getBorderColor());
        }

    }

    /**
     * The item separator paints a mid-gray line with a white line beside it
     * in the middle, at its preferred size.
     */
    public static class ItemSeparator
        extends ColoredSeparator
    {

        /**
         * Item separators are 24 pixels tall, shorter than the 36-pixel group separators.
         */
        public static final int HEIGHT = 24;

        public ItemSeparator()
        {
            super(LookAndFeelDefaults.getMidGray(), HEIGHT);
        }

    }

    /**
     * The group separator paints a taller dim-gray line with a white line
     * beside it in the middle, at its preferred size.
     */
    public static class GroupSeparator
        extends ColoredSeparator
    {

        public static final int HEIGHT = 36;

        public GroupSeparator()
        {
            super(LookAndFeelDefaults.getDimGray(), HEIGHT);
        }

    }

    /**
     * Both public separator classes inherit their sizing and two-line painting from this class.
     */
    private static class ColoredSeparator
        extends JSeparator
    {

        private Color color;

        private int height;

        /**
         * The fixed separator width; getSeparatorSize also uses it.
         */
        public static final int WIDTH = 12;

        public ColoredSeparator(Color color, int height)
        {
            this.color = color;
            this.height = height;
        }

        /**
         * Reports the fixed width and the height passed in, whatever the parent layout gives.
         */
        @Override
        public Dimension getPreferredSize()
        {
            return new Dimension(WIDTH, height);
        }

        @Override
        public void paintComponent(Graphics g)
        {
            // The gap left at the top, measured against the preferred height. At preferred size it
            // is 0 and the lines span the full height. If laid out 30 tall with height 24, inset
            // is 6 and the lines run from y = 6 to y = 23.
            int inset = getHeight() - height;
            // At width 12 this gives x = 5 for the colored line and x = 6 for the white line, so
            // the pair sits on either side of the center.
            int midx = getWidth() / 2 - 1;

            g.setColor(color);
            g.drawLine(midx, inset, midx, getHeight() - inset - 1);
            midx++;
            g.setColor(LookAndFeelDefaults.getWhite());
            g.drawLine(midx, inset, midx, getHeight() - inset - 1);
        }

        /**
         * The height is 4 plus the taller separator, 4 + max(36, 24) = 40, so the size is (12,
         * 40).
         */
        public static Dimension getSeparatorSize()
        {
            return new Dimension(ColoredSeparator.WIDTH, 4 + Math.max(
                GroupSeparator.HEIGHT, ItemSeparator.HEIGHT));
        }

    }

}
