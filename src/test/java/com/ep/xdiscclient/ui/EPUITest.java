package com.ep.xdiscclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import unnamed.ClassTypeFilter;
import unnamed.ComponentHandler;
import unnamed.GraphPaperLayout;
import unnamed.InstanceOfFilter;

public class EPUITest {

    /**
     * Lays one field out on a grid bag form starting at column 2 and returns the gridwidth the
     * helper gave it.
     */
    private static int fieldWidth(int endColumn) {
        JPanel form = new JPanel(new GridBagLayout());
        JTextField field = new JTextField();
        EPUI.addLabeledField(form, 0, 0, 2, endColumn, new JLabel("Name"), field);
        return ((GridBagLayout)form.getLayout()).getConstraints(field).gridwidth;
    }

    @Test
    public void labeledFieldEndColumns() {
        // An end column past the grid, or zero, makes the field fill the rest of its row; -1 makes
        // it next to last in the row.
        assertEquals(GridBagConstraints.REMAINDER, fieldWidth(99));
        assertEquals(GridBagConstraints.REMAINDER, fieldWidth(0));
        assertEquals(GridBagConstraints.RELATIVE, fieldWidth(-1));
        // Start column 2 and end column 4, both counted: 4 - 2 + 1 = 3 cells.
        assertEquals(3, fieldWidth(4)); // inclusive end column on a grid bag

        JPanel paper = new JPanel(new GraphPaperLayout());
        JLabel label = new JLabel("Name");
        JTextField field = new JTextField();
        EPUI.addLabeledField(paper, 1, 0, 2, 4, label, field);
        // At 400 by 200 pixels each cell is 100 pixels wide and 100 high, so columns 0 to 2 and 2
        // to 4 each give bounds 200 wide.
        paper.setSize(400, 200);
        paper.doLayout();
        // exclusive end column on graph paper: label 2 cells, field 2 cells, both on row 1 of 2
        assertEquals(new Rectangle(0, 100, 200, 100), label.getBounds());
        assertEquals(new Rectangle(200, 100, 200, 100), field.getBounds());
        // The helper also binds the label to its field, which is what makes the label's mnemonic
        // move focus to the field.
        assertSame(field, label.getLabelFor());
    }

    @Test(expected = IllegalArgumentException.class)
    public void labeledFieldNeedsALabel() {
        // A label argument that is not a JLabel is refused.
        EPUI.addLabeledField(new JPanel(new GridBagLayout()), 0, 0, 1, 2, new JTextField(), new JTextField());
    }

    @Test
    public void firstMatchingRuleWinsAndChildrenAreVisited() {
        JPanel panel = new JPanel();
        JLabel label = new JLabel();
        JTextField field = new JTextField();
        panel.add(label);
        panel.add(field);
        final List<String> applied = new ArrayList<String>();
        ComponentHandler first = new ComponentHandler() {
            public void handle(Component c) { applied.add("exact:" + c.getClass().getSimpleName()); }
        };
        ComponentHandler second = new ComponentHandler() {
            public void handle(Component c) { applied.add("any:" + c.getClass().getSimpleName()); }
        };
        // Each row pairs a filter with its handler, and only the first matching row runs for a
        // component. The walk starts with the panel itself and then visits its children in order.
        EPUI.applyRules(panel, new Object[][] {
            { new ClassTypeFilter(JPanel.class, JLabel.class), first },
            { new InstanceOfFilter(Component.class), second },
        });
        assertEquals("[exact:JPanel, exact:JLabel, any:JTextField]", applied.toString());
        // findComponents searches the children too, so the field inside the panel is found.
        assertTrue(EPUI.findComponents(panel, new InstanceOfFilter(JTextField.class)).contains(field));
    }
}
