/*
 * Builds labelled board and layout combo boxes on the toolbar and steps their selection forward or
 * backward, wrapping at either end. Each init method must run before its matching next, previous
 * or show method, since those use the combo it creates; only the layout combo forwards its actions
 * through the inherited forwarder.
 */
package unnamed;

import javax.swing.JLabel;

public class BaseToolBar extends ToolbarPanel {
	private ResourceComboBox boardCombo;
    private StripLayoutChooser layoutCombo;
    
    public void initBoardSelector() {
        add(new JLabel("Board:"));
        boardCombo = new ResourceComboBox();
        sizeComboBox(boardCombo);
        add(boardCombo);
    }
    
    public void nextBoard() {
        int newIdx = boardCombo.getSelectedIndex() + 1;
        
        // Wraps past the last item to index 0; with 3 items, index 2 becomes 0.
        if (newIdx == boardCombo.getItemCount()) newIdx = 0;
        
        boardCombo.setSelectedIndex(newIdx);
    }
    
    public void previousBoard() {
        int newIdx = boardCombo.getSelectedIndex() - 1;
        
        // With nothing selected the index is -1, so this yields -2 and moves to the last item.
        if (newIdx < 0) newIdx = boardCombo.getItemCount() - 1;
        
        boardCombo.setSelectedIndex(newIdx);
    }

    public void initLayoutSelector() {
        add(new JLabel("Layout:"));
        layoutCombo = new StripLayoutChooser();
        // Items load before the listener is attached, so anything the load fires is not forwarded.
        layoutCombo.reloadItems();
        layoutCombo.addActionListener(super.actionForwarder);
        sizeComboBox(layoutCombo);
        add(layoutCombo);
    }
    
    public void showLayout(StripDesign2 layout) {
        // Selection matches the layout's name against the items, not the layout object.
        layoutCombo.setSelectedItem(layout.getName());
    }
    
    //move to the next layout in the list
    public void nextLayout() {
        int newIdx = layoutCombo.getSelectedIndex() + 1;
        
        if (newIdx == layoutCombo.getItemCount()) newIdx = 0;
        
        layoutCombo.setSelectedIndex(newIdx);
    }
    
    //move to the previous layout in the list
    public void previousLayout() {
        int newIdx = layoutCombo.getSelectedIndex() - 1;
        
        if (newIdx == -1)newIdx = layoutCombo.getItemCount() - 1;
        
        layoutCombo.setSelectedIndex(newIdx);
    }
}
