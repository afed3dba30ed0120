/*
 * Holds one breakdown element's label, value text, category and board-ID prefix, and configures a
 * renderer to draw it. setCallback applies the selection colours, builds the prefix text, picks a
 * blank or red flag icon from the flag level, and attaches one listener for presses on the icon.
 * The icon size is recorded during rendering, so getIconSize reflects the last render and is 0 by
 * 0 when the element is unflagged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * A table cell showing a breakdown element, with a red flag icon when flagged.
 */
public class ElementCell implements Switchable 
{
   
    private boolean selected;
    private String label;
    private String valueText;
    private String category;
    private String prefix;
    private static String space = " ";
    /**
     * 0 means not flagged, 1 shows the single-flag icon, and 2 or more shows the multiple-flag
     * icon.
     */
    private int redFlagLevel = 0;
    /**
     * Overwritten in applyIcon on each render. BreakdownSheet compares the click x against its
     * width.
     */
    private Dimension iconSize = new Dimension(0,0);
    private static final ColorPalette colors = new ColorPalette("Table");
    private static final Font font = UIManager.getDefaults().getFont("Table.font");
    
    
    public ElementCell(final String category, final String label, final String valueText, final String prefix) 
    {
        this.category = category;
        this.label = label;        
        this.valueText = valueText;
        this.prefix = prefix;
        selected = false;
    }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label;  }

    public String getValueText() { return valueText; }

    public void setValueText(String text) { valueText = text; }

    public String getCategory() {return category; }
    

    public String getPrefix() { return prefix; }

    public void setPrefix(String prefix) { this.prefix = prefix; }
    
    public String toString() {
        if (prefix != null)
            return "ElementItem{\"'" + prefix + "\":" + label + "}";
        else
            return "ElementItem{" + label + "}";
    }

    public boolean isEnabled() {
        return selected;
    }

    public void setEnabled(boolean selected) {
        this.selected  = selected;
    }
                  
    public Dimension getIconSize() { return iconSize; }
        
    /**
     * iconSize is nulled first and used as a marker: only the flagged branches leave it null, and
     * for them the size is then measured from the loaded icon and the prefix is drawn after the
     * icon. Unflagged cells still get the blank icon, but keep a zero size and the prefix-first
     * order.
     */
    private final void applyIcon(ItemCellRenderer component) {

        SchedulerApp.getInstance();
        IconManager iconManager = SchedulerApp.getIconManager(); 
        component.setPrefixFirst(true);
        String filename = "Common/BlankIcon_S.gif";

        iconSize = null;
        
        if (redFlagLevel == 1)
            filename = "RedFlag/Red_Flag_Single_S.gif";
        else if (redFlagLevel >= 2)
            filename = "RedFlag/Red_Flag_Multiple_S.gif";
        //  Not flagged
        else
            iconSize = new Dimension(0,0);
        
        Icon icon = iconManager.getSmallIcon(filename);
        //  Flagged: remember the icon's size
        if (iconSize == null) {
            iconSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            component.setPrefixFirst(false);
        }
        component.setIcon(icon);
    }
    
    public void setCallback(ItemCellRenderer component) 
    {
        component.setBackground(colors.getBackground(selected));
        component.setForeground(colors.getForeground(selected));
        
        
        String prefix = null;
        prefix = this.prefix;
        
        // Hidden board IDs give a null prefix. A labelled cell with a non-empty prefix gets a
        // trailing dot; for example, prefix 12 becomes 12. in front of the label. A labelled cell
        // with an empty prefix keeps it empty, and a missing label or a null prefix gives an empty
        // string.
        if (SchedulerApp.getDocument().getScheduleProperties().isHideElementBoardIDs())
            prefix = null;
        else if (label != null && label.length() != 0  &&  prefix != null)  {
            if (prefix.length() != 0)
                prefix  = prefix + '.'; 
        }
        else {
            prefix = "";
        }
        
        applyIcon(component);
        component.setFont(font);
        component.setPrefix(prefix);
        component.setText(label);
                
       
        // Any listener added by an earlier render call is replaced, so only one stays on the renderer.
        for (MouseListener l : component.getMouseListeners())
            if (l instanceof IconClickListener) component.removeMouseListener(l);
        component.addMouseListener(new IconClickListener());
    }

    public void setRedFlagLevel(int level) {
        redFlagLevel = level;
    }

    /**
     * A press whose x lies within the recorded icon width, on a label that has an icon, switches
     * the application's view mode.
     */
    private class IconClickListener extends MouseInputAdapter {
        public void mousePressed(MouseEvent evt) {
            Object source = evt.getSource();

            int x = evt.getX();
            evt.getY();
            if (source instanceof JLabel) {
                Icon icon = ((JLabel)source).getIcon();
                if (icon != null && iconSize != null && iconSize.width >= x) {
                    SchedulerApp.setViewMode(55);

                }
            }
        }
    }

        
}
