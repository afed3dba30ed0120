/*
 * Static Swing helpers for finding ancestors in the component tree, drawing text through glyph
 * vectors, checking that bounds touch a screen, reading look-and-feel defaults and editing key
 * bindings. The key-binding methods work together: bindKey clears a stroke from a component
 * subtree and then binds it on one component, while putKeyBinding edits a chain of input maps.
 * Before it changes a parent map that other maps may share, putKeyBinding copies it and tags the
 * copy with a sentinel stroke, so later edits recognise the copy and change it in place.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;

import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class SwingUtils
{
    public static final String SCROLL_HOME = "scrollHome";
    public static final String SCROLL_END = "scrollEnd";
    public static final String UNIT_SCROLL_UP = "unitScrollUp";
    public static final String UNIT_SCROLL_DOWN = "unitScrollDown";
    public static final String UNIT_SCROLL_LEFT = "unitScrollLeft";
    public static final String UNIT_SCROLL_RIGHT = "unitScrollRight";
    public static final String SCROLL_UP = "scrollUp";
    public static final String SCROLL_DOWN = "scrollDown";
    /**
     * Acts as the default in applyUIDefaults so that an absent key can be told apart from any
     * value the defaults hold.
     */
    public static final Object OWNER_KEY = SwingUtils.class;
    /**
     * Used only as a marker entry in input maps that putKeyBinding has copied.
     */
    private static final KeyStroke SENTINEL_STROKE = KeyStroke.getKeyStroke(0, 15, false);

    public static JScrollPane getScrollPane(Component comp) {
        return findAncestor(comp, JScrollPane.class);
    }

    public static JViewport getViewport(Component comp) {
        return findAncestor(comp, JViewport.class);
    }

    /**
     * Walks up through getParent, starting at the root pane when comp is a RootPaneContainer, and
     * returns the first instance of type, comp itself included. At a JRootPane the walk stops, and
     * the only further candidate is its "OwningFrameProxy" client property, so containers above
     * the root pane are never visited; null comes back when nothing matches or comp is null.
     */
    public static <T> T findAncestor(Component comp, Class<T> type) {
        if ((comp instanceof RootPaneContainer)) {
            comp = ((RootPaneContainer)comp).getRootPane();
        }

        while (comp != null) {
            if (type.isInstance(comp))
                return (T) comp;
            if (!(comp instanceof JRootPane)) {
                comp = comp.getParent();
                continue;
            }

            Object result = ((JRootPane)comp).getClientProperty("OwningFrameProxy");
            if ((result != null) && (type.isInstance(result))) {
                return (T) result;
            }

            break;
        }

        return null;
    }

    /**
     * Lays out the whole string as one glyph vector in the current font and render context, then
     * draws it at x and y narrowed to float.
     */
    public static void drawString(Graphics2D g2, String text, double x, double y) {
        char[] chars = text.toCharArray();
        Font f = g2.getFont();
        GlyphVector gv = f.layoutGlyphVector(g2.getFontRenderContext(), chars, 0, chars.length, 0);
        g2.drawGlyphVector(gv, (float)x, (float)y);
    }

    /**
     * Returns true once bounds intersects any configuration of any screen; for a single 1920x1080
     * screen at the origin, (-100, 0, 400, 300) gives true and (-500, 0, 400, 300) gives false.
     */
    public static boolean isVisibleOnScreen(Rectangle bounds) {
        GraphicsDevice[] screens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (GraphicsDevice screen : screens) {
            GraphicsConfiguration[] configs = screen.getConfigurations();
            for (GraphicsConfiguration config : configs) {
                Rectangle r = config.getBounds();
                if (bounds.intersects(r)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The stroke is cleared from the condition 1 and 2 maps of focused and all its descendants,
     * then bound here with a direct put, because putKeyBinding stores nothing when the stroke is
     * absent from a chain.
     */
    public static void bindKey(JComponent focused, int condition, KeyStroke stroke, Object action)
    {
        removeKeyBinding(focused, stroke, null);
        focused.getInputMap(condition).put(stroke, action);
    }

    /**
     * Recursion continues into every Container, JComponent or not; filter limits which JComponents
     * are edited, not which are searched, and null edits all of them.
     */
    public static void removeKeyBinding(Container parent, KeyStroke stroke, ComponentFilter filter)
    {
        if ((parent instanceof JComponent)) {
            JComponent comp = (JComponent)parent;
            if ((filter == null) || (filter.accepts(comp))) {
                putKeyBinding(comp.getInputMap(1), stroke, null);
                putKeyBinding(comp.getInputMap(2), stroke, null);
            }
        }

        int count = parent.getComponentCount();
        for (int index = 0; index < count; index++) {
            Component c = parent.getComponent(index);
            if ((c instanceof Container)) {
                Container subParent = (Container)c;
                removeKeyBinding(subParent, stroke, filter);
            }
        }
    }

    /**
     * Looks for stroke in the chain's own maps from input upward and returns whether it was found.
     * When it is found in input itself or in a map that already carries the sentinel, that map is
     * edited; when it is found in an untagged parent, that parent is copied, the child is linked
     * to the copy and the copy is edited, so others sharing the parent are unaffected. When it is
     * found nowhere, nothing is stored, even for a non-null action.
     */
    public static boolean putKeyBinding(InputMap input, KeyStroke stroke, Object action) {
        InputMap previous = null;
        InputMap current = input;
        boolean result = false;

        while (current != null) {
            KeyStroke[] allKeys = current.keys();
            boolean hasSentinel = false;
            if (allKeys != null) {
                for (KeyStroke key : allKeys) {
                    if (key.equals(stroke)) {
                        result = true;
                    }
                    if (key.equals(SENTINEL_STROKE)) {
                        hasSentinel = true;
                    }
                }
            }

            if (!result) {
                previous = current;
                current = current.getParent();
            }
            else {
                if ((hasSentinel) || (previous == null)) break;

                // A shared parent map is copied once and marked with the sentinel stroke,
                // so the change stays local to this chain
                InputMap newMap = null;
                // A ComponentInputMap can only have a ComponentInputMap parent for the same
                // component, so the copy keeps that type and component.
                if ((current instanceof ComponentInputMap)) {
                    ComponentInputMap oldMap = (ComponentInputMap)current;
                    newMap = new ComponentInputMap(oldMap.getComponent());
                }
                else {
                    newMap = new InputMap();
                }
                newMap.setParent(current.getParent());
                // Only this map's own entries are copied; maps above it remain shared through the
                // parent link set just before.
                for (KeyStroke key : allKeys) {
                    newMap.put(key, current.get(key));
                }
                newMap.put(SENTINEL_STROKE, "");
                previous.setParent(newMap);
                current = newMap;
                break;
            }

        }

        if (current != null) {
            current.put(stroke, action);
        }
        return result;
    }

    /**
     * Text that FileUtils.isBlank reports as blank, or that Integer.parseInt rejects, such as
     * "150px", leaves the divider unchanged; "150" moves it to 150.
     */
    public static void setDividerFromString(JSplitPane spl, String divLocation)
    {
        if (!FileUtils.isBlank(divLocation))
            try {
                int dl = Integer.parseInt(divLocation);
                spl.setDividerLocation(dl);
            }
            catch (NumberFormatException localNumberFormatException)
            {
            }
    }

    /**
     * def is returned only when the key is absent; a present key returns its value whatever its
     * type.
     */
    public static Object getUIDefault(String key, Object def)
    {
        UIDefaults defs = UIManager.getDefaults();
        if (defs.containsKey(key)) {
            return defs.get(key);
        }
        return def;
    }

    /**
     * Returns null when "<style>.font" is absent or not a Font; fontSize 0 keeps the look-and-feel
     * size, otherwise the font is derived at that size, e.g. ("Label", 14) gives the Label font at
     * 14 points.
     */
    public static Font getFont(String styleName, int fontSize)
    {
        Object f = getUIDefault(styleName + ".font", null);
        if (!(f instanceof Font)) return null;
        if (fontSize == 0) return (Font)f;
        return ((Font)f).deriveFont((float) fontSize);
    }

    /**
     * A value that is not a Color gives def, and a null def passes through as null.
     */
    public static Color getColor(String name, Color def)
    {
        Object c = getUIDefault(name, def);

        if ((c == null) || ((c instanceof Color))) return (Color)c;
        return def;
    }

    /**
     * Absent keys leave the component's colour or font untouched; a present key that is not a
     * Color or Font fails its cast with ClassCastException.
     */
    public static void applyUIDefaults(Component component, String name) {
        Object c = getUIDefault(name + ".background", OWNER_KEY);
        if (c != OWNER_KEY) component.setBackground((Color)c);
        c = getUIDefault(name + ".foreground", OWNER_KEY);
        if (c != OWNER_KEY) component.setForeground((Color)c);
        Object f = getUIDefault(name + ".font", null);
        if (f != null) component.setFont((Font)f);
    }

    public static Color greyColor(int value)
    {
        // value must lie in 0 to 255, or the Color constructor throws IllegalArgumentException;
        // 128 gives (128, 128, 128).
        return new Color(value, value, value);
    }

    public static int getScrollBarWidth() {
        // A Number or a numeric String is used; an absent key or any other value gives 0.
        Object wobj = UIManager.get("ScrollBar.width");
        int result = 0;
        if ((wobj instanceof Number)){
            result = ((Number)wobj).intValue(); } else {
                if ((wobj instanceof String))
                    try {
                        result = Integer.parseInt(wobj.toString());
                    } catch (NumberFormatException localNumberFormatException) {
                    }
            }
        return result;
    }

    /**
     * Chooses which JComponents removeKeyBinding edits.
     */
    public static abstract interface ComponentFilter
    {
        public abstract boolean accepts(JComponent paramJComponent);
    }
}
