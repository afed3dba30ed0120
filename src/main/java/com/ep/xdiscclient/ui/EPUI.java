/*
 * Static helpers for a Swing form toolkit. One shared UiDefaults object holds the fonts, colours
 * and line width; the getter/setter pairs read and replace these, and paintFieldBorder reads them
 * when fields paint their frames. Forms are built by placing label/value pairs and other
 * components on panels that use either GraphPaperLayout or GridBagLayout, and the label links set
 * there let setFieldVisible hide a field together with its label. Several recursive tree walks
 * (applyRules, forEachComponent, findComponent, collectComponents and getSwingComponents) visit a
 * component hierarchy depth first to apply styles, capture and restore form values, and find
 * components in error, using the filter that setFocusLock passes to the focus manager it installs.
 */
package com.ep.xdiscclient.ui;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import unnamed.MessageDialog;
import unnamed.ComponentStyle;
import unnamed.ThemedCheckBox;
import unnamed.FontConfigDialog;
import unnamed.ThemedComponent;
import unnamed.HighlightStyle2;
import unnamed.ThemedLabel;
import unnamed.ComponentWrapper;
import unnamed.UnderlinePainter;
import unnamed.InstanceOfFilter;
import unnamed.ClassTypeFilter;
import unnamed.ComponentFilter;
import unnamed.ComponentHandler;
import unnamed.FocusPanel;
import unnamed.BorderStyle;
import unnamed.YesNoRadioButton;
import unnamed.UiDefaults;
import unnamed.FieldDefaults;
import unnamed.PanelDefaults;
import unnamed.FilteredFocusManager;
import unnamed.GraphPaperLayout;

/*
 * EP User Interface static methods
 ****************************************/
public class EPUI {

    public static String version = "1.7";
    public static String versionString = "@(#) EPUI ver[" + version + "] EP User Interface support";

    /**
     * Sizing modes for equalizeButtonSizes: uniform makes every button a square of the largest
     * width or height, separate keeps the largest width and the largest height independently, and
     * none leaves the buttons unchanged.
     */
    public static int SIZE_UNIFORM = 0;
    public static int SIZE_SEPARATE = 1;
    public static int SIZE_NONE = 2;


    /**
     * Matches only ThemedComponent instances whose isError() is true; hasEditableComponent
     * searches with it, and setFocusLock passes it to the FilteredFocusManager it creates.
     */
    public static final ComponentFilter editableFilter = new ComponentFilter() {
        public boolean matches(Component component) {
            return (component instanceof ThemedComponent) && ((ThemedComponent)component).isError();
        }
    };

    /**
     * These anchors are used only by the GridBagLayout branch of addLabeledField; changing them
     * affects components added afterwards, not ones already placed.
     */
    public static int LABEL_ANCHOR = GridBagConstraints.EAST;
    public static int FIELD_ANCHOR = GridBagConstraints.WEST;

    /**
     * Single shared settings object read by every getter and by paintFieldBorder; setSettings
     * swaps it whole, while the setters below change its fieldDefaults or panelDefaults in place.
     */
    private static UiDefaults settings = new UiDefaults();

    /**
     * savedFocusManager is non-null exactly while a focus lock is in effect and holds the manager
     * to restore; focusLockManager is created on first use and then reused.
     */
    private static FocusManager savedFocusManager;
    private static FocusManager focusLockManager;
    private static boolean initialized = true;

    /**
     * When true, paintFieldBorder hands painting to UnderlinePainter instead of drawing a
     * rectangle frame.
     */
    public static void setCustomPainting(boolean value) {
        settings.fieldDefaults.underlined = value;
    }

    /**
     * The main font lives in fieldDefaults and the secondary font in panelDefaults.
     */
    public static void setFont(Font font) {
        settings.fieldDefaults.font = font;
    }

    public static void setSecondaryFont(Font font) {
        settings.panelDefaults.font = font;
    }
    public static Font getFont() {
        return settings.fieldDefaults.font;
    }
    public static Font getSecondaryFont() {
        return settings.panelDefaults.font;
    }

    /**
     * Each setter returns the value it replaced so a caller can restore it later; the Alt variants
     * write panelDefaults and the plain ones write fieldDefaults.
     */
    public static Color setBackgroundColor(Color color) {
        Color old = settings.fieldDefaults.backgroundColor;
        settings.fieldDefaults.backgroundColor = color;
        return old;
    }
    public static Color setAltBackgroundColor(Color color) {
        Color old = settings.panelDefaults.darkBackgroundColor;
        settings.panelDefaults.darkBackgroundColor = color;
        return old;
    }
    public static Color getBackgroundColor() {
        return settings.fieldDefaults.backgroundColor;
    }
    public static Color getAltBackgroundColor() {
        return settings.panelDefaults.darkBackgroundColor;
    }

    /**
     * Border colour is stored as fieldDefaults.foregroundColor, and the Alt border colour as
     * panelDefaults.darkForegroundColor.
     */
    public static Color setBorderColor(Color color) {
        Color old = settings.fieldDefaults.foregroundColor;
        settings.fieldDefaults.foregroundColor = color;
        return old;
    }
    public static Color setAltBorderColor(Color color) {
        Color old = settings.panelDefaults.darkForegroundColor;
        settings.panelDefaults.darkForegroundColor = color;
        return old;
    }
    public static Color getBorderColor() {
        return settings.fieldDefaults.foregroundColor;
    }
    public static Color getAltBorderColor() {
        return settings.panelDefaults.darkForegroundColor;
    }

    /**
     * Focus colour is kept as the field selection background, and the Alt focus colour as the
     * panel background.
     */
    public static Color setFocusColor(Color color) {
        Color old = settings.fieldDefaults.selectionBackground;
        settings.fieldDefaults.selectionBackground = color;
        return old;
    }
    public static Color setAltFocusColor(Color color) {
        Color old = settings.panelDefaults.backgroundColor;
        settings.panelDefaults.backgroundColor = color;
        return old;
    }
    public static Color getFocusColor() {
        return settings.fieldDefaults.selectionBackground;
    }
    public static Color getAltFocusColor() {
        return settings.panelDefaults.backgroundColor;
    }

    /**
     * Disabled colour is kept as the field selection foreground, and the Alt disabled colour as
     * the panel foreground.
     */
    public static Color setDisabledColor(Color color) {
        Color old = settings.fieldDefaults.selectionForeground;
        settings.fieldDefaults.selectionForeground = color;
        return old;
    }
    public static Color setAltDisabledColor(Color color) {
        Color old = settings.panelDefaults.foregroundColor;
        settings.panelDefaults.foregroundColor = color;
        return old;
    }
    public static Color getDisabledColor() {
        return settings.fieldDefaults.selectionForeground;
    }
    public static Color getAltDisabledColor() {
        return settings.panelDefaults.foregroundColor;
    }

    public static Color getHighlightColor() {
        return settings.fieldDefaults.linkColor;
    }
    public static Color setHighlightColor(Color color) {
        Color old = settings.fieldDefaults.linkColor;
        settings.fieldDefaults.linkColor = color;
        return old;
    }

    /**
     * Text colour is fieldDefaults.accentColor, which paintFieldBorder uses for components that
     * are not ThemedComponent instances.
     */
    public static Color setTextColor(Color color) {
        Color old = settings.fieldDefaults.accentColor;
        settings.fieldDefaults.accentColor = color;
        return old;
    }
    public static Color getTextColor() {
        return settings.fieldDefaults.accentColor;
    }

    /**
     * paintFieldBorder reads this line width; any value above one adds a second rectangle one
     * pixel inside the first.
     */
    public static int setBorderThickness(int x) {
        int old = settings.fieldDefaults.lineWidth;
        settings.fieldDefaults.lineWidth = x;
        return old;
    }
    public static int getBorderThickness() {
        return settings.fieldDefaults.lineWidth;
    }

    /**
     * Replaces the whole shared settings object, so every later getter, setter and
     * paintFieldBorder call works on the new one.
     */
    public static void setSettings(UiDefaults value) {
        settings = value;
	}

    /**
     * Each overload opens the matching FontConfigDialog editor relative to baseComponent and
     * returns its result; nothing is stored here, so the caller must pass the result to
     * setSettings or applyDefaultStyles for it to take effect.
     */
    public static UiDefaults installSettings(Component baseComponent, UiDefaults initialValue) {
        return FontConfigDialog.editUiSettings(baseComponent, initialValue);
    }
    public static FieldDefaults installSettings(Component baseComponent, FieldDefaults initialValue) {
        return FontConfigDialog.editFieldSettings(baseComponent, initialValue);
    }
    public static PanelDefaults installSettings(Component baseComponent, PanelDefaults initialValue) {
        return FontConfigDialog.editPanelSettings(baseComponent, initialValue);
    }

    /**
     * Builds one style per category from the settings argument (not the shared settings) and
     * applies them through applyRules to parentComponent and every descendant.
     */
    public static void applyDefaultStyles(Component parentComponent, UiDefaults settings) {
        ComponentStyle panelStyle = new BorderStyle(settings.panelDefaults);
        HighlightStyle2 editStyle = new HighlightStyle2(settings.fieldDefaults);
        // Buttons use the field highlight style but take the panel style's colours, so check boxes
        // and yes/no buttons match their panel.
        ComponentStyle buttonStyle = new HighlightStyle2(settings.fieldDefaults);
        buttonStyle.setForeground(panelStyle.getForeground());
        buttonStyle.setBackground(panelStyle.getBackground());
        // Rule order matters: applyRules stops at the first matching filter, so a component
        // matched by the first rule gets the button style even if a later filter would also match
        // it.
        Object[][] componentRules = {
            { new ClassTypeFilter(YesNoRadioButton.class, ThemedCheckBox.class), new ComponentWrapper(buttonStyle) },
            { new InstanceOfFilter(ThemedComponent.class), new ComponentWrapper(editStyle) },
            { new ClassTypeFilter(JPanel.class, ThemedLabel.class), new ComponentWrapper(panelStyle) },
        };
        applyRules(parentComponent, componentRules);
    }


    /**
     * Shows or hides a field together with every JLabel whose labelFor points at it, as set up by
     * addLabeledField; the search covers all Swing components under the nearest FocusPanel
     * ancestor.
     */
    public static void setFieldVisible(JComponent field, boolean flag) {
        Container container = field.getParent();
        // Walks up from the field's parent; reaching the top without finding a FocusPanel throws
        // IllegalComponentStateException.
        while (!(container instanceof FocusPanel)) {
            container = container.getParent();
            if (container == null) {
                throw new IllegalComponentStateException("Parent EPPanel of field not found");
            }
        }
        Vector components = getSwingComponents(container);
        for (int i = 0; i < components.size(); i++) {
            Object obj = components.elementAt(i);
            if (obj instanceof JLabel) {
                JLabel label = (JLabel)obj;
                Component labeledField = label.getLabelFor();
                // More than one label may point at the same field, and each one gets the same
                // visibility.
                if (labeledField != null && labeledField.equals(field)) {
                    label.setVisible(flag);
                }
            }
        }
        field.setVisible(flag);
    }

    /**
     * Builds the dialog text in memory: the message, then for an SQLException a blank line and its
     * vendor error code, then a blank line and the full stack trace, and shows it all in a
     * MessageDialog with no owner.
     */
    public static void showErrorDialog(Throwable error, String title, String message) {
        StringWriter dnull = new StringWriter();
        PrintWriter ps = new PrintWriter(dnull, true);
        ps.println(message);
        if (error instanceof SQLException) {
            ps.println("");
            ps.println("SQL Error Code: " + ((SQLException)error).getErrorCode());
        }
        ps.println("");
        error.printStackTrace(ps);
        MessageDialog dialog = new MessageDialog(null, dnull.getBuffer().toString(), title);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Only JButtons that are direct children of the container are measured and resized; buttons
     * inside sub-panels are left alone.
     */
    public static void equalizeButtonSizes(Container container, int mode)
    {
        int max_width = 0;
        int max_height = 0;
        if (mode == EPUI.SIZE_NONE)
        {
            return;
        }
        // Two passes: the first finds the largest preferred width and height, and the second sets
        // minimum, preferred and maximum to that size so layouts honouring these hints keep every
        // button equal. For buttons of 80x25 and 60x30 the result is 80x30 in SIZE_SEPARATE mode
        // and 80x80 in SIZE_UNIFORM mode.
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JButton) {
                JButton tmp = (JButton)components[i];
                int width = tmp.getPreferredSize().width;
                int height = tmp.getPreferredSize().height;
                if (width > max_width) max_width = width;
                if (height > max_height) max_height = height;
            }
        }
        // Uniform mode sets both dimensions to the larger one; once the first comparison raises
        // one side, the second finds the two equal and changes nothing.
        if (mode == EPUI.SIZE_UNIFORM)
        {
            if (max_height > max_width) max_width = max_height;
            if (max_width > max_height) max_height = max_width;
        }
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JButton) {
                JButton tmp = (JButton)components[i];
                tmp.setMinimumSize(new Dimension(max_width, max_height));
                tmp.setPreferredSize(new Dimension(max_width, max_height));
                tmp.setMaximumSize(new Dimension(max_width, max_height));
            }
        }
    }

    /**
     * Exactly one of the two components must be a JLabel; it gets 4 pixels of left and right
     * padding, and its labelFor is pointed at the other component, which setFieldVisible relies
     * on. The label spans from startColumn up to valueColumn, and the value starts at valueColumn.
     */
    public static void addLabeledField(JComponent c, int row, int startColumn, int valueColumn, int endColumn,
                                       JComponent labelComponent, JComponent valueComponent) {

        // first, set label/field links
        if (labelComponent instanceof JLabel) {
            labelComponent.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
            ((JLabel)labelComponent).setLabelFor(valueComponent);
        }
        else if (valueComponent instanceof JLabel) {
            valueComponent.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
            ((JLabel)valueComponent).setLabelFor(labelComponent);
        }
        else {
            throw new IllegalArgumentException("LHS or RHS of field MUST be a JLabel");
        }
        // then place both components in the layout
        LayoutManager manager = c.getLayout();
        // GraphPaperLayout takes Rectangle cells of (column, row, width, height). With startColumn
        // 0, valueColumn 2 and endColumn 5, the label gets (0,row,2,1) and the value gets
        // (2,row,3,1).
        if( manager instanceof GraphPaperLayout ) {
            GraphPaperLayout gpl = (GraphPaperLayout) manager;
            Rectangle labelRect = new Rectangle(startColumn, row, valueColumn-startColumn, 1);
            Rectangle fieldRect = new Rectangle(valueColumn, row, endColumn-valueColumn, 1);

            if (labelComponent instanceof JLabel) {
                ((JLabel)labelComponent).setHorizontalAlignment(SwingConstants.RIGHT);
            }
            if (valueComponent instanceof JLabel) {
                ((JLabel)valueComponent).setHorizontalAlignment(SwingConstants.LEFT);
            }

            c.add(labelComponent, labelRect);
            c.add(valueComponent, fieldRect);
        }
        else if( manager instanceof GridBagLayout ) {
            // setConstraints stores a copy of the constraints, so the same object is reused for
            // the value component with only gridx, gridwidth and anchor changed; both components
            // keep the 5-pixel bottom inset and get no fill or weight.
            GridBagLayout gbc = (GridBagLayout)manager;
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            constraints.weighty = 0;
            constraints.ipadx = 0;
            constraints.ipady = 0;
            constraints.gridheight = 1;
            constraints.gridy = row;

            constraints.gridx = startColumn;
            constraints.gridwidth = valueColumn-startColumn;
            constraints.anchor = LABEL_ANCHOR;
            constraints.insets = new Insets(0, 0, 5, 0);
            ((GridBagLayout)manager).setConstraints(labelComponent, constraints);
            c.add(labelComponent);

            constraints.gridx = valueColumn;
            // endColumn sets the value's span: 99 or 0 means REMAINDER (to the end of the row), -1
            // means RELATIVE (next to last), and any other value counts both end columns, so
            // valueColumn 2 and endColumn 5 give a gridwidth of 4.
            if ((endColumn == 99) || (endColumn == 0)) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
            }
            else if (endColumn == -1) {
                constraints.gridwidth = GridBagConstraints.RELATIVE;
            }
            else {
                constraints.gridwidth = (endColumn-valueColumn+1);
            }
            constraints.anchor = FIELD_ANCHOR;
            ((GridBagLayout)manager).setConstraints(valueComponent, constraints);
            c.add(valueComponent);
        }
        else throw new IllegalArgumentException("Parent component must use either GraphPaperLayout or GridBagLayout");
    }

    /**
     * Parameters arrive as row, column, height, width, but GraphPaperLayout's Rectangle takes
     * column, row, width, height, so they are reordered; the GridBag branch maps them to gridy,
     * gridx, gridheight and gridwidth with a 5-pixel top inset.
     */
    public static void addComponent(JComponent c, int y, int x, int h, int w,
                                    Component component) {
        LayoutManager manager = c.getLayout();
        if( manager instanceof GraphPaperLayout ) {
            GraphPaperLayout gpl = (GraphPaperLayout) manager;
            c.add( component, new Rectangle(x, y,w,h) );
        }
        else if( manager instanceof GridBagLayout ) {
            GridBagLayout gbc = (GridBagLayout)manager;
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.fill = GridBagConstraints.NONE;
            constraints.weightx = 0;
            constraints.weighty = 0;
            constraints.insets = new Insets(5, 0, 0, 0);
            constraints.ipadx = 0;
            constraints.ipady = 0;
            constraints.gridy = y;

            constraints.gridx = x;
            constraints.gridwidth = w;
            constraints.gridheight = h;
            ((GridBagLayout)manager).setConstraints(component, constraints);
            c.add(component);
        }
        else throw new IllegalArgumentException("Parent component must use either GraphPaperLayout or GridBagLayout");
    }

    /**
     * Raised etched frame with the title at the top left in 12-point plain SansSerif, drawn in
     * blue.
     */
    public static Border createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
            title,
            TitledBorder.LEFT,
            TitledBorder.TOP,
            new Font("SansSerif", Font.PLAIN, 12),
            Color.blue );
    }

    /**
     * Returns every JComponent below container in depth-first order, each parent before its own
     * descendants; container itself is not included. Every child that is a Container is searched,
     * which covers all Swing components as well as AWT containers.
     */
    public static Vector getSwingComponents( Container container ) {

        Vector vector = new Vector();

        Component component[] = container.getComponents();
        for( int i=0; i<component.length; i++ ) {
            if( component[i] instanceof JComponent )
                vector.addElement( component[i] );
            if( component[i] instanceof Container ) {
                Vector subComponents = getSwingComponents( (Container) component[i] );
                vector.addAll( subComponents );
            }
        }

        return vector;
    }

    /**
     * Each key is the parent's name, a dot and the field's name, so a field named zip inside a
     * panel named address gives address.zip; when two fields share a key, only the later one's
     * value is kept. Text components store their text, combo boxes an Integer index and toggle
     * buttons a Boolean; other ThemedComponent types are skipped.
     */
    public static HashMap getFormValues(Container container) {
        // collect all fields, into a map
        Vector components = getSwingComponents(container);
        HashMap map = new HashMap(components.size());
        for (int i = 0; i < components.size(); i++) {
            Object obj = components.elementAt(i);
            if (obj instanceof ThemedComponent) {
                String name = ((JComponent)obj).getName();
                String fieldname2 = ((JComponent)obj).getParent().getName();
                String mapName = fieldname2 + "." + name;
                if (obj instanceof JTextComponent) {
                    map.put(mapName, ((JTextComponent)obj).getText());
                }
                else if (obj instanceof JComboBox) {
                    map.put(mapName, new Integer(((JComboBox)obj).getSelectedIndex()));
                }
                else if (obj instanceof JToggleButton) {
                    map.put(mapName, new Boolean(((JToggleButton)obj).isSelected()));
                }
            }
        }
        return map;
    }

    /**
     * Mirrors getFormValues and uses the same keys; the map must hold an Integer for each such
     * combo box and a Boolean for each toggle button, because those values are unwrapped directly.
     */
    public static void setFormValues(Container container, HashMap map) {
        // restore all fields from the map
        Vector components = getSwingComponents(container);
        for (int i = 0; i < components.size(); i++) {
            Object obj = components.elementAt(i);
            if (obj instanceof ThemedComponent) {
                String name = ((JComponent)obj).getName();
                String fieldname2 = ((JComponent)obj).getParent().getName();
                String mapName = fieldname2 + "." + name;
                if (obj instanceof JTextComponent) {
                    ((JTextComponent)obj).setText((String)map.get(mapName));
                }
                else if (obj instanceof JComboBox) {
                    ((JComboBox)obj).setSelectedIndex(((Integer)map.get(mapName)).intValue());
                }
                else if (obj instanceof JToggleButton) {
                    ((JToggleButton)obj).setSelected(((Boolean)map.get(mapName)).booleanValue());
                }
            }
        }
    }

    public static Font getMonospacedFont() {
        return new Font("Monospaced", Font.PLAIN, 12);
    }

    public static void noOp(Container container) {
    }

    /**
     * The size is first clamped to the screen size, then the container is placed so equal space
     * remains on each side; an 800x600 window on a 1920x1080 screen goes to (560, 240).
     */
    public static void centerOnScreen(Container container)
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension windowSize = container.getSize();

        if (windowSize.height > screenSize.height) {
            windowSize.height = screenSize.height;
        }
        if (windowSize.width > screenSize.width) {
            windowSize.width = screenSize.width;
        }
        container.setSize(windowSize);
        container.setLocation((screenSize.width - windowSize.width) / 2,
                              (screenSize.height - windowSize.height) / 2);
    }
    /**
     * A name starting with a slash is used as a classpath path as given; any other name is looked
     * up under /com/ep/images/. Null is returned when the resource is missing or when loading
     * raises one of the caught errors.
     */
    public static Image loadImage(String name) {
        Image image = null;
        String resourcePath;
        if (name.startsWith("/")) {
            resourcePath = name;
        }
        else {
            resourcePath = "/com/ep/images/"+name;
        }
        try {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // Both branches produce a path starting with a slash, so getResource resolves it from
            // the classpath root rather than from this class's package.
            URL url = Class.forName("com.ep.xdiscclient.ui.EPUI").getResource(resourcePath);
            if (url == null) {
                return null;
            }
            // The URL content is cast to an ImageProducer, which the default toolkit turns into an
            // Image.
            Object content = url.getContent();
            ImageProducer producer = (ImageProducer)content;
            image = tk.createImage(producer);
            return image;
        } catch (AWTError me) {
            return null;
        } catch (LinkageError le) {
            return null;
        } catch (ClassNotFoundException le) {
            return null;
        } catch (IOException io) {
            return null;
        }
    }

    /**
     * Pre-order walk: the handler runs on a component before its children, and every descendant is
     * visited whether or not its parent matched.
     */
    public static void forEachComponent(Component component, ComponentFilter filter, ComponentHandler handler) {
        applyIfMatches(component, filter, handler);
        if( component instanceof Container ) {
            Component children[] = ((Container) component).getComponents();
            for( int i=0; i<children.length; i++ )
                forEachComponent(children[i], filter, handler);
        }
    }

    public static void applyRules(Component component, Object[][] rules) {
        // each rule is a {filter, handler} pair; the first matching rule wins
        for (int i = 0; i < rules.length; i++) {
            Object[] rule = rules[i];
            ComponentFilter filter = (ComponentFilter)rule[0];
            if (applyIfMatches(component, filter, (ComponentHandler)rule[1])) {
                break;
            }
        }
        // Children are processed whether or not this component matched a rule, so the rules reach
        // the whole subtree.
        if (component instanceof Container) {
            Component[] children = ((Container)component).getComponents();
            for (int i = 0; i < children.length; i++) {
                applyRules(children[i], rules);
            }
        }
    }

    /**
     * A null filter matches every component; the return value tells applyRules whether to stop
     * checking further rules.
     */
    private static boolean applyIfMatches(Component component, ComponentFilter filter, ComponentHandler handler) {
        if (filter == null || filter.matches(component)) {
            handler.handle(component);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the matching descendants in depth-first order; unlike findComponent, the starting
     * container itself is never tested.
     */
    public static Collection findComponents(Container container, ComponentFilter filter) {
        ArrayList collection = new ArrayList();
        collectComponents(container, filter, collection);
        return collection;
    }

    public static void collectComponents(Container container, ComponentFilter filter, Collection collection) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (filter.matches(component)) collection.add(component);
            if (component instanceof Container) collectComponents((Container)component, filter, collection);
        }
    }

    /**
     * True when the container itself or any descendant is a ThemedComponent whose isError() is
     * true.
     */
    public static boolean hasEditableComponent(Container container) {
        return findComponent(container, editableFilter) != null;
    }

    /**
     * Depth-first search that tests a component before its children and returns the first match,
     * or null when nothing matches.
     */
    public static Component findComponent(Component component, ComponentFilter filter) {
        if (filter.matches(component)) {
            return component;
        }
        if (component instanceof Container) {
            Component[] children = ((Container)component).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component result = findComponent(children[i], filter);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * Locking saves the current focus manager and installs the FilteredFocusManager built on
     * editableFilter; unlocking restores the saved one. A single unlock undoes any number of
     * locks, and unlocking while not locked does nothing.
     */
    public static void setFocusLock(boolean lock) {
        // lazy-create
        if (focusLockManager == null) {
            focusLockManager = new FilteredFocusManager(editableFilter);
        }
        if (!lock) {
            // unlock, replace old focus manager
            if (savedFocusManager != null) {
                FocusManager.setCurrentManager(savedFocusManager);
                savedFocusManager = null;
            }
        }
        else {
            // lock, but don't double-lock
            if (savedFocusManager == null) {
                savedFocusManager = FocusManager.getCurrentManager();
                FocusManager.setCurrentManager(focusLockManager);
            }
        }
    }

    /**
     * Either hands painting to UnderlinePainter or draws a rectangle frame; the choice comes from
     * the shared underlined setting that setCustomPainting controls.
     */
    public static void paintFieldBorder(JComponent c, Graphics g) {
        if (settings.fieldDefaults.underlined) {
            UnderlinePainter.paint(c);
        }
        else {
            // The frame's offset is the component's total insets minus the insets of its empty
            // border part for text components, or of its whole border otherwise. For example, with
            // a left inset of 3 and an empty part of 2, the frame starts at x = 1.
            Rectangle bounds = c.getBounds();
            Insets insets = c.getInsets();
            Border border = null;
            if (c instanceof JTextComponent) {
                border = extractEmptyBorder(c.getBorder());
            }
            else {
                border = c.getBorder();
            }
            if (border != null) {
                Insets borderInsets = border.getBorderInsets(c);
                insets.left -= borderInsets.left;
                insets.top -= borderInsets.top;
                insets.right -= borderInsets.right;
                insets.bottom -= borderInsets.bottom;
            }
            Color color;
            // ThemedComponent instances supply their own accent colour; all other components use
            // the shared text colour.
            if (c instanceof ThemedComponent) {
                color = ((ThemedComponent)c).getAccentColor();
            }
            else {
                color = EPUI.getTextColor();
            }
            g.setColor(color);
            // drawRect covers width plus one pixels, hence the -1: with width 100 and zero insets,
            // it draws from x 0 to 99. The second rectangle is one pixel further in on every side,
            // hence -3, and gives the same two-pixel frame for any line width above one.
            g.drawRect(insets.left, insets.top, bounds.width-insets.left-insets.right - 1, bounds.height-insets.top-insets.bottom - 1);
            if (settings.fieldDefaults.lineWidth > 1) {
                g.drawRect(insets.left+1, insets.top+1, bounds.width-insets.left-insets.right - 3, bounds.height-insets.top-insets.bottom - 3);
            }
        }
    }

    /**
     * Finds the part of a border that is an EmptyBorder (or a subclass such as MatteBorder): an
     * EmptyBorder returns itself, a CompoundBorder is searched through its inside border first,
     * and any other border yields null.
     */
    public static Border extractEmptyBorder(Border border) {
        if (border instanceof EmptyBorder) {
            return border;
        }
        else if (border instanceof CompoundBorder) {
            // If the inside search finds nothing, the compound is returned only when its outside
            // border is empty. If it finds a part deeper than the inside border itself, that part
            // is returned. Otherwise the compound is returned when its outside is empty, and the
            // inside border when it is not, so createDefaultBorder's line-plus-padding border
            // yields its inner EmptyBorder.
            Border inner = ((CompoundBorder)border).getInsideBorder();
            if (inner != null) {
                Border inx = extractEmptyBorder(inner);
                if (inx == null) {
                    return (((CompoundBorder)border).getOutsideBorder() instanceof EmptyBorder) ? border : null;
                }
                else if (inx != inner) {
                    return inx;
                }
            }
            if (((CompoundBorder)border).getOutsideBorder() instanceof EmptyBorder) {
                return border;
            }
            else {
                return inner;
            }
        }
        // consider all others to have no empty borders
        return null;
    }

    /**
     * A one-pixel gray line outside 2 pixels of left and right padding.
     */
    public static Border createDefaultBorder() {
        return BorderFactory.createCompoundBorder(LineBorder.createGrayLineBorder(), BorderFactory.createEmptyBorder(0,2,0,2));
    }

    public static Color getPrimaryAccentColor() {
        return settings.fieldDefaults.errorColor;
    }
    public static Color getSecondaryAccentColor() {
        return settings.fieldDefaults.disabledColor;
    }

    /**
     * Starts from the component's parent, so a Window passed in is never returned as itself; the
     * loop ends at the first Window ancestor, or returns null when it reaches the top of the
     * hierarchy without finding one.
     */
    public static Window getParentWindow( Component component ) {

        Window parentWindow = null;
        String strTrace = "";
        Component comp = component;
        boolean loop = true;

        // stops at the top of the hierarchy when no window is found
        while( loop && comp != null ) {
            comp = comp.getParent();
            if( comp instanceof Window ) {
                parentWindow = (Window) comp;
                loop = false;
            }

        }

        return( parentWindow );
    }
}
