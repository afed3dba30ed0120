package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A styled wrapper for the <code>JToolBar</code> class, which can automatically
 * apply user defined styles and painting, and insert separators. For a styled
 * toolbar, an item separator is inserted between added items, and a group
 * separator is inserted where <code>addSeparator()</code> was called.
 * <p>
 * The following defaults can be included in a look and feel to specify the
 * behavior and appearance of the toolbar:
 * <ul>
 * <li>ToolBar.painter = the component painter for the background;
 * <li>ToolBar.insets = the insets of the toolbar -- only the left inset is
 * used, as the width of a leading spacer;
 * <li>ToolBar.separator = the name of a component class for group separators;
 * <li>ToolBar.itemSeparator = the name of a component class for separators
 * between items in a group;
 * <li>ToolBar.separatorSize = the size whose height is used for the leading
 * spacer.
 * </ul>
 */
public class StyledToolBar extends JToolBar
{
    
    /**
     * An enumeration of the various choices of ToolBar painting behavior. Note
     * that some functionality, such as group separators, may not depend only on
     * the state of styling or insets.
     */
    public enum ToolBarStyle
    {
        
        /* Plain JToolBar window */
        PLAIN(false, false),
        
        /* Styled JToolBar window */
        STYLED(true, false),
        
        /* Inset, styled JToolBar window */
        STYLED_AND_INSET(true, true);
        
        /**
         * Converts between the string name of a <code>ToolBarStyle</code> enum
         * value and its object representation.
         * 
         * @param str
         *            the name of the <code>ToolBarStyle</code> value (its
         *            identifier name)
         * @return the <code>ToolBarStyle</code> value
         * @throws IllegalArgumentException
         *             if the supplied string does not name a constant of this
         *             enumeration
         */
        public static ToolBarStyle fromName(String str)
        {
            // Throws IllegalArgumentException for an unknown name and NullPointerException for a
            // null name; matching is exact and case-sensitive.
            return Enum.valueOf(ToolBarStyle.class, str);
        }
        
        /** @see #isStyled() */
        private boolean styled;
        
        /** @see #isInset() */
        private boolean inset;
        
        /*
         * Private constructor.
         */
        private ToolBarStyle(boolean styled, boolean inset)
        {
            this.styled = styled;
            this.inset = inset;
        }
        
        /**
         * Is this enumation value a styled state? A styled toolbar expects to
         * look for defaults to specify its appearance (such as the background,
         * or number and positions of intragroup separators). Any or all of
         * these defaults might not be specified, or might specify values that
         * result in no change of appearance.
         * 
         * @return <code>true</code> if the value represents a styled state,
         *         <code>false</code> for an unstyled quas-plain toolbar
         */
        public boolean isStyled()
        {
            return styled;
        }
        
        /**
         * Does this enumeration value specify inset? For the defined values,
         * <code>true</code> returned for this method also means that
         * <code>true</code> is returned for <code>isStyled</code>.
         * 
         * @return <code>true</code> if the value specifies styling with inset,
         *         <code>false</code> if styling is plain
         * @see #isStyled()
         */
        public boolean isInset()
        {
            return inset;
        }
        
    }
    
    /**
     * Records which separator the next ordinary add must insert first; a single slot, so a later
     * request replaces an earlier one.
     */
    private enum PendingSeparator
    {
        NONE,
        ITEM,
        GROUP;
        
        public static PendingSeparator fromName(String str)
        {
            return Enum.valueOf(PendingSeparator.class, str);
        }
    }
    
    /**
     * The single <code>ButtonImages</code> object to use for all of the
     * <code>ImageItem</code> object in all of the styled toolbars. This is set
     * up only on the Macintosh and is otherwise <code>null</code>.
     */
    private static final ButtonImages itemImages = PlatformUtils.isMac()
        ? ButtonImages.load(0) : null;
    
    /**
     * Passed as the constraints object by replaceNamed to mean "add without inserting a pending
     * separator"; compared by identity and never forwarded to the layout.
     */
    private static final Object separatorMarker = new Object();
    
    /** @see #PendingSeparator */
    private PendingSeparator pendingState = PendingSeparator.NONE;
    
    /** Class of the group separator component, may be null. */
    private final Class separatorClass = loadClassByKey("separator");
    
    /** Class of the item separator component, may be null. */
    private final Class itemSeparatorClass = loadClassByKey("itemSeparator");
    
    /**
     * The painter used to paint the toolbar, when legitimately styled.
     */
    private BackgroundPainter painter;
    
    /** @see #isPlain() */
    private ToolBarStyle style;
    
    /**
     * Constructs a new styled toolbar with inset. In order for inset to be
     * useful, customization must be performed on some of the defaults used by
     * the toolbar; if they have not been defined, an inset width of zero is
     * used.
     */
    public StyledToolBar()
    {
        // Defaults to STYLED_AND_INSET, so the leading spacer takes the left inset from
        // ToolBar.insets, or zero when that default is missing.
        this(ToolBarStyle.STYLED_AND_INSET);
    }
    
    /**
     * Constructs a new styled or plain toolbar.
     *
     *@param style
     *            specifies styling and inset
     */
    public StyledToolBar(ToolBarStyle style)
    {
        this.style = style;
        
        setFloatable(false);
        setLayout(new ToolBarLayout());
        setRollover(true);
        
        // With a null border the spacer and separators sit flush against the toolbar edge.
        setBorder(null); // prevents outside border
        
        if (!this.style.isStyled())
            painter = null;
        else
        {
            // Stays zero for STYLED without inset, so the spacer only sets the height.
            int insets = 0; // choose inset width
            if (this.style.isInset())
            {
                Object inset = getToolBarDefault("insets");
                if (inset instanceof Insets)
                    insets = ((Insets)inset).left;
            }
            
            /* add left spacer; can be zero */
            Object initial = getToolBarDefault("separatorSize");
            // The spacer goes through super.addImpl so it neither takes a pending separator nor
            // sets ITEM after itself; without a Dimension default no spacer is added at all.
            if (initial instanceof Dimension)
                super.addImpl(new Spacer(insets,
                    ((Dimension)initial).height), null, -1);
            
            Object value = getToolBarDefault("painter");
            // A missing or wrongly typed painter default turns into null, and paintComponent then
            // falls back to the default painting.
            if (!(value instanceof BackgroundPainter))
                value = null;
            painter = (BackgroundPainter)value;
            
        } // styled
        
    }
    
    /*
     * Inserts any pending separator before the component, unless the component
     * is added with the marker, then styles and adds the component.
     */
    @Override
    public void addImpl(Component component, Object constraints, int index)
    {
        // Identity test against the private marker; only this class can pass the marker.
        boolean sep = constraints == separatorMarker;
        if (!sep) // marker means no separator is inserted
        {
            Component sepc = null;
            // Runs for every ordinary add, styled or plain; a plain toolbar never sets ITEM, but
            // addSeparator can still request a GROUP separator there.
            switch (pendingState)
            {
                case GROUP:
                    sepc = newComponent(separatorClass);
                break;
                
                case ITEM:
                    sepc = newComponent(itemSeparatorClass);
                break;
                
                default: // no sep needed
            }
            // A missing or failing separator class yields null, so nothing is inserted, but the
            // pending request is still cleared below.
            if (sepc != null)
                super.addImpl(sepc, null, -1);
            // Cleared even when no separator was made, so one request never produces two
            // separators.
            pendingState = PendingSeparator.NONE;
            
        } // direct add of component
        
        // On other platforms itemImages is null, so the listener registered here is null.
        if (component instanceof PaintableButton)
            ((PaintableButton)component).addSelectionListener(itemImages);
        
        styleComponent(component);
        
        // The separator goes at the end (-1) while the component uses the caller's index, so on an
        // indexed insert the separator can land away from the component.
        super.addImpl(component, (sep ? null : constraints), index);
        
        // A later addSeparator replaces ITEM with GROUP, so a group boundary gets a group
        // separator instead of an item separator. Labels and Box fillers set nothing, so no
        // separator follows them.
        if (!sep && (this.style.isStyled() && // remember to put back sep
            !(component instanceof JLabel) && // exclude static component
            !(component instanceof Box.Filler)))
            pendingState = PendingSeparator.ITEM; // may be preempted!
        
    }
    
    /*
     * Separators request a vertical group boundary. Since the separator
     * component is positioned in the add method, there are occasions when this
     * call may sit on the side -- for example, when two separators are added in
     * row.
     */
    @Override
    public void addSeparator()
    {
        // Only records the request; nothing appears until the next ordinary add, so two calls in a
        // row still give one separator and a trailing call gives none.
        pendingState = PendingSeparator.GROUP;
    }
    
    /**
     * Finds a component with the given name in the toolbar and replaces it
     * with the supplied component.
     * 
     * @param replacement
     *            the component to use to replace the named item
     * @param name
     *            name of the item to replace, as previously set by its
     *            <code>setName</code> invocation
     */
    public void replaceNamed(Component replacement, String name)
    {
        // Scans the toolbar's own children, including spacer and separators; only the first match
        // is replaced.
        int count = getComponentCount();
        for (int ii = 0; ii < count; ++ii)
        {
            Component check = getComponent(ii);
            String item = check.getName();
            if (item != null && item.equals(name))
            {
                // Remove then re-add at the same index keeps the position; the marker stops a
                // pending separator from being inserted and leaves the pending state as it was.
                remove(ii);
                add(replacement, separatorMarker, ii);
                return;
            }
        }
    }
    
    /**
     * A painter that returns false from accept hands the background back to the default painting.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        /*
         * The painter paints the background; if there is none or it declines,
         * the default painting is used.
         */
        if (painter == null || !painter.accept(g, this))
            super.paintComponent(g);
    }
    
    /**
     * Limits the maximum height to the preferred height.
     */
    @Override
    public Dimension getMaximumSize()
    {
        Dimension size = super.getMaximumSize();
        // Caps the height at the preferred height so layouts such as BoxLayout never stretch the
        // toolbar vertically; the width keeps the superclass maximum.
        size.height = getPreferredSize().height; // report that as max height
        return size;
    }
    
    /*
     * Gets the name of a default for the toolbar and resolves it to the class.
     */
    private final Class loadClassByKey(String key)
    {
        Object value = getToolBarDefault(key);
        if (value instanceof String)
            try
            {
                // The class name comes from the ToolBar.separator or ToolBar.itemSeparator default
                // and is loaded by its fully qualified name.
                return Class.forName((String)value);
            } catch (ClassNotFoundException okay)
            {/* returns null */
            }
        // A missing default, a value that is not a String, or an unknown class all give null,
        // which disables that kind of separator.
        return null; // null or failed to cast/load
    }
    
    /*
     * Create component for the separator types, given that it might not be
     * available.
     */
    private final Component newComponent(Class sclass)
    {
        if (sclass != null)
            try
            {
                // Needs a public no-argument constructor; a class that is not a Component throws
                // ClassCastException, which is not caught here.
                return (Component)sclass.newInstance();
            } catch (InstantiationException ex)
            {// ignore, return null
            } catch (IllegalAccessException ex)
            {// ignore, return null
            }
        return null;
    }
    
    /*
     * Style the component based on the class name.
     */
    private static void styleComponent(Component comp)
    {
        // Components of a type not listed in itemKeyFor are not styled themselves, but their
        // children are still visited below.
        String group = itemKeyFor(comp);
        if (null != group) // inspect ToolBar.*
        {
            /* check for things that apply to all components */
            JComponent jc = (comp instanceof JComponent ? (JComponent)comp
                : null);
            AbstractButton ab = (comp instanceof AbstractButton ? (AbstractButton)comp
                : null);
            
            SwingUtils.applyUIDefaults(comp, group); // general pass
            
            Object entry;
            
            // Every type with a key is a JComponent, so jc is not null here for Swing items.
            if ((entry = lookupDefault(group, "opaque")) instanceof Boolean)
                jc.setOpaque((Boolean)entry);
            
            // Only buttons get borderPainted; for any other type with a key the value is ignored.
            if (ab != null && (entry = lookupDefault(group, "borderPainted")) instanceof Boolean)
                ab.setBorderPainted((Boolean)entry);
            
        }
        
        // Recurses into every container, including a nested JToolBar, which gets
        // ToolBarToolBarItem defaults.
        if (comp instanceof Container)
        {
            Container cc = (Container)comp;
            
            int count = cc.getComponentCount();
            for (int ii = 0; ii < count; ++ii)
                styleComponent(cc.getComponent(ii));
        } // else not a container
        
    }
    
    private static Object lookupDefault(String keypart, String name)
    {
        // The key is keypart.name, for example "ButtonToolBarItem.opaque".
        return SwingUtils.getUIDefault(keypart + "." + name,
            SwingUtils.OWNER_KEY);
    }
    
    /*
     * Get style group key from the type of component. Null means it's not
     * styled. Subclasses are checked before their superclasses: JCheckBox and
     * JRadioButton extend JToggleButton.
     */
    private static String itemKeyFor(Component comp)
    {
        // The order matters: JCheckBox and JRadioButton must be tested before JToggleButton, or
        // they would get the ToggleButton key.
        String type = null;
        
        if (comp instanceof JCheckBox)
            type = "CheckBox";
        else if (comp instanceof JRadioButton)
            type = "RadioButton";
        else if (comp instanceof JToggleButton)
            type = "ToggleButton";
        else if (comp instanceof JButton)
            type = "Button";
        else if (comp instanceof JComboBox)
            type = "ComboBox";
        else if (comp instanceof JLabel)
            type = "Label";
        else if (comp instanceof JSlider)
            type = "Slider";
        else if (comp instanceof JSpinner)
            type = "Spinner";
        else if (comp instanceof JToolBar)
            type = "ToolBar";
        else
            return null; // not found
        
        // For example, a JButton gives "ButtonToolBarItem".
        return type + "ToolBarItem"; // append suffix
    }
    
    private static Object getToolBarDefault(String name)
    {
        return lookupDefault("ToolBar", name);
    }
    
}
