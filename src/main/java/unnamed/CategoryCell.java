/*
 * Holds one category name and its display label for the breakdown table, and styles a renderer
 * with the table-header font. The enabled flag is the selection state, and it picks the selected
 * or normal label colours.
 */
package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * A static text element used for the category names in the breakdown table
 *
 */
public class CategoryCell implements Switchable 
{    
    
    
    private boolean selected;
    private String category;
    private String label;
    private static final ColorPalette colors = new ColorPalette("Label", "Table");
    private static final Font headerFont = UIManager.getDefaults().getFont("TableHeader.font");        
        
    
    public CategoryCell(final String category, final String label) 
    {
        this.category = category;
        this.label = label;       
        selected = false;
    }

    
    public String getLabel() {return label;}

    public void setLabel(String label) { this.label = label; }
    
    public String getCategory() { return category; }

    
    public String toString() {
        return "CategoryItem{" + label + "}";
    }

    /**
     * Reports whether the cell is selected, not whether it can be used.
     */
    public boolean isEnabled() {
        return selected;
    }

    public void setEnabled(boolean selected) {
        this.selected = selected;
    }
    
    /**
     * The prefix is set to null on each render, so no prefix left from an earlier cell is shown.
     */
    public void setCallback(ItemCellRenderer component) {
        component.setBackground(colors.getBackground(selected));
        component.setForeground(colors.getForeground(selected));
        component.setFont(headerFont);
        component.setPrefix(null);
        component.setText(label);
    }

}
