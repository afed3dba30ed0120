/*
 * Checks the EPUI form and settings helpers against real Swing components. Layout cases read back
 * grid bag constraints or the bounds a laid-out graph paper panel gives. Rule cases record which
 * handler each component of a small tree gets, in call order. Settings cases open the modal dialog
 * from a task queued on the event thread, while the test thread polls for it and clicks its
 * controls; the dialog's value only arrives once a button closes it.
 */
package com.ep.xdiscclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import unnamed.ClassTypeFilter;
import unnamed.ComponentHandler;
import unnamed.FieldDefaults;
import unnamed.FontConfigDialog;
import unnamed.GraphPaperLayout;
import unnamed.InstanceOfFilter;
import unnamed.UiDefaults;

public class EPUITest {

    /**
     * Lays out one labeled field in a fresh grid bag panel and returns the field's grid width,
     * which is how the end column argument is observed.
     */
    private static int fieldWidth(int endColumn) {
        JPanel form = new JPanel(new GridBagLayout());
        JTextField field = new JTextField();
        EPUI.addLabeledField(form, 0, 0, 2, endColumn, new JLabel("Name"), field);
        return ((GridBagLayout)form.getLayout()).getConstraints(field).gridwidth;
    }

    @Test
    public void labeledFieldEndColumns() {
        // A large end column and 0 both make the field take the rest of its row; a negative one
        // gives RELATIVE, next to last in the row.
        assertEquals(GridBagConstraints.REMAINDER, fieldWidth(99));
        assertEquals(GridBagConstraints.REMAINDER, fieldWidth(0));
        assertEquals(GridBagConstraints.RELATIVE, fieldWidth(-1));
        // With the field starting at column 2, end column 4 counts columns 2, 3 and 4, so the
        // width is 3.
        assertEquals(3, fieldWidth(4)); // inclusive end column on a grid bag

        JPanel paper = new JPanel(new GraphPaperLayout());
        JLabel label = new JLabel("Name");
        JTextField field = new JTextField();
        EPUI.addLabeledField(paper, 1, 0, 2, 4, label, field);
        // The expected rectangles assume a grid of 4 by 2 cells of 100 by 100 pixels: the label
        // spans columns 0 and 1 of row 1, and the field columns 2 and 3, so end column 4 is
        // exclusive here.
        paper.setSize(400, 200);
        paper.doLayout();
        // exclusive end column on graph paper: label 2 cells, field 2 cells, both on row 1 of 2
        assertEquals(new Rectangle(0, 100, 200, 100), label.getBounds());
        assertEquals(new Rectangle(200, 100, 200, 100), field.getBounds());
        assertSame(field, label.getLabelFor());
    }

    @Test(expected = IllegalArgumentException.class)
    public void labeledFieldNeedsALabel() {
        // A text field passed where the label goes must be refused rather than added.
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
        EPUI.applyRules(panel, new Object[][] {
            { new ClassTypeFilter(JPanel.class, JLabel.class), first },
            { new InstanceOfFilter(Component.class), second },
        });
        // The panel comes first, then its children in add order; the panel and label stop at the
        // first rule, so only the text field reaches the second.
        assertEquals("[exact:JPanel, exact:JLabel, any:JTextField]", applied.toString());
        assertTrue(EPUI.findComponents(panel, new InstanceOfFilter(JTextField.class)).contains(field));
    }

    /** Ticks Ant Highlighting in the settings dialog that shows, then presses the button. */
    private static Object edit(Supplier<Object> open, String button) throws Exception {
        // Written on the event thread; stays null while the modal dialog is open, because
        // open.get() only returns once it closes.
        final Object[] result = new Object[1];
        EventQueue.invokeLater(() -> result[0] = open.get());
        // Polls every 100 ms for up to 100 rounds, about ten seconds, and stops as soon as the
        // dialog has handed back a value.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(100);
            // Events still run while a modal dialog shows, so clicks queued with invokeAndWait
            // reach it; isShowing skips dialogs already closed.
            for (Window w : Window.getWindows())
                if (w instanceof FontConfigDialog && w.isShowing())
                    EventQueue.invokeAndWait(() -> {
                        // Ant Highlighting is clicked before the closing button, so its tick is
                        // part of what Accept keeps or Cancel drops.
                        for (String text : new String[] { "Ant Highlighting", button })
                            for (Object c : EPUI.findComponents(w, new InstanceOfFilter(AbstractButton.class)))
                                if (text.equals(((AbstractButton) c).getText()))
                                    ((AbstractButton) c).doClick();
                    });
        }
        // Null when no dialog closed within the rounds.
        return result[0];
    }

    @Test
    public void settingsDialogCancelKeepsAndAcceptCopiesTheCallersSettings() throws Exception {
        final FieldDefaults fields = new FieldDefaults();
        assertFalse(((FieldDefaults) edit(() -> EPUI.installSettings(null, fields), "Cancel")).underlined);
        assertTrue(((FieldDefaults) edit(() -> EPUI.installSettings(null, fields), "Accept")).underlined);
        // The caller's object stays unticked after Accept too, so the dialog edits and returns a
        // copy.
        assertFalse(fields.underlined);

        final UiDefaults settings = new UiDefaults();
        settings.fieldDefaults.foregroundColor = Color.RED;
        UiDefaults kept = (UiDefaults) edit(() -> EPUI.installSettings(null, settings), "Cancel");
        // Values the caller set, such as the red foreground, must come back through a cancelled
        // dialog.
        assertEquals(Color.RED, kept.fieldDefaults.foregroundColor);
        assertFalse(kept.fieldDefaults.underlined || settings.fieldDefaults.underlined);
    }

    /** Accept with a font chosen and the size box emptied keeps the size and closes the dialog. */
    @Test
    public void settingsDialogAcceptWithAnEmptySizeKeepsTheSize() throws Exception {
        final Object[] result = new Object[1];
        // Same polling as edit, but the clicks pick the first font, empty the size field showing
        // 12 and press Accept.
        EventQueue.invokeLater(() -> result[0] = EPUI.installSettings(null, new FieldDefaults()));
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof FontConfigDialog && w.isShowing())
                    EventQueue.invokeAndWait(() -> {
                        ((JList) EPUI.findComponents(w, new InstanceOfFilter(JList.class)).iterator().next()).setSelectedIndex(0);
                        for (Object c : EPUI.findComponents(w, new InstanceOfFilter(JTextField.class)))
                            if ("12".equals(((JTextField) c).getText()))
                                ((JTextField) c).setText("");
                        for (Object c : EPUI.findComponents(w, new InstanceOfFilter(AbstractButton.class)))
                            if ("Accept".equals(((AbstractButton) c).getText()))
                                ((AbstractButton) c).doClick();
                    });
        }
        // An empty size must not drop or zero the size: the returned font keeps 12.
        assertEquals(12, ((FieldDefaults) result[0]).font.getSize());
    }
}
