/*
 * Key listener that turns navigation and editing keys into calls on the one StripsPanel given to
 * setStripboard. Every pressed key goes through handleKey, which triggers at most one panel
 * action. setStripboard must be called before any key arrives, because every action uses the
 * panel.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * StripKeyHandler.java
 *
 */
public class StripKeyHandler extends KeyAdapter {

    public StripsPanel stripboard = null;

    /**
     * Creates a new instance of StripKeyHandler
     */
    public StripKeyHandler() {
    }

    public void setStripboard(StripsPanel model) {
        this.stripboard = model;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        handleKey(e);
    }

    /**
     * Up and Left both select the previous level, and Down and Right the next, so the two axes
     * behave the same.
     */
    public void moveUp() {
        stripboard.selectPrevLevel();
    }

    public void moveDown() {
        stripboard.selectNextLevel();
    }

    public void moveRight() {
        stripboard.selectNextLevel();
    }

    public void moveLeft() {
        stripboard.selectPrevLevel();
    }

    public void moveToStart() {
        // Home is wired to selectFirst and End to selectLastOfArea.
        stripboard.selectFirst();
    }

    public void moveToEnd() {
        stripboard.selectLastOfArea();
    }

    /**
     * Page Up and Page Down call selectPrevious and selectNext rather than the level methods.
     */
    public void pageUp() {
        stripboard.selectPrevious();
    }

    public void deleteSelection() {
        stripboard.deleteStrip();
    }

    public void pageDown() {
        stripboard.selectNext();
    }

    /**
     * Clears the panel selection and repaints. The shared holder is cleared only when it reports
     * STRIPS as selectable, so other kinds of shared selection are left alone.
     */
    public void cancelClipboard() {
        stripboard.clearSelection();
        stripboard.repaint();
        
        SingleSelectionHolder sSelect = SingleSelectionHolder.getInstance();
        if(sSelect.isElementSelectable(ItemKind.STRIPS)){
            sSelect.clearSelection();
        }
    }

    public void handleKey(KeyEvent e) {
        stripboard.getSheetModel();
        stripboard.getFirstVisibleIndex();
        stripboard.getVisibleCount();
        stripboard.getOrientation();
        stripboard.getHorizontalScrollBar();
        stripboard.getHeaderViewport();
        stripboard.getHeaderViewport();

        switch (e.getKeyCode()) {
            // Backspace, not Delete, triggers deleteStrip.
            case KeyEvent.VK_BACK_SPACE:
                deleteSelection();
                break;
            case KeyEvent.VK_ESCAPE:
                cancelClipboard();
                break;
            case KeyEvent.VK_PAGE_UP:
                pageUp();
                break;
            case KeyEvent.VK_PAGE_DOWN:
                pageDown();
                break;
            case KeyEvent.VK_END:
                moveToEnd();
                break;
            case KeyEvent.VK_HOME:
                moveToStart();
                break;
            case KeyEvent.VK_LEFT:
                // (mac and Sun use meta - Windows uses ctrl)
                if (!e.isControlDown() && !e.isMetaDown()) {
                    moveLeft();
                    break;
                }
                // With Ctrl or Meta held, Left returns without acting; Right does the same.
                return;
            case KeyEvent.VK_UP:
                moveUp();
                break;
            case KeyEvent.VK_RIGHT:
                if (!e.isControlDown() && !e.isMetaDown()) {
                    moveRight();
                    break;
                }
                return;
            case KeyEvent.VK_DOWN:
                moveDown();
                break;
            default:
                break;
        }
    }
}
