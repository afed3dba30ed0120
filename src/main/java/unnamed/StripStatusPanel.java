/*
 * Shows the strip passed to setStrip. It displays the day number and date when the strip lies on a
 * sheet of the selected board's horizontal list, otherwise "Unscheduled" or a blank, plus a flag
 * icon chosen by the document's flag count for the strip's date. Pressing the panel paints the
 * document's highlight colors; releasing it restores the strip's colors and opens a view mode
 * chosen by which pin the selected board holds for the strip. openStrip switches the mode first
 * and selects the strip in that window on a later event. StripClickListener reaches the private
 * actions through the static wrappers at the end of the class.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * A panel displaying the day, date and flag status of a strip.
 * 
 */
public class StripStatusPanel extends JPanel {
    private Strip2 strip;
    private JLabel dayLabel, dateLabel, statusLabel;
    private JPanel flagPanel;
    private JLabel flagIconLabel;
    private String hintText = "Click here to view strip in active stripboard";


    public StripStatusPanel() {
        super();
        initialize();
    }

    private final void buildLayout() {
        BorderLayout layout = new BorderLayout();
        layout.setVgap(0);
        this.setLayout(layout);
        //Gotta have a fixed height and stretchy width:
        this.setPreferredSize(new Dimension(0,30));
        this.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(5,5,5,5)));
        this.setOpaque(true);
        this.setToolTipText(hintText);
    }


    private final void buildFlagPanel() {
        //Init the useful entries:
        dayLabel = new JLabel();
        // The labels are opaque so that the background color set by setBackgroundColor actually
        // paints.
        dayLabel.setOpaque(true);
        dateLabel = new JLabel();
        dateLabel.setOpaque(true);
        dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.add(dayLabel, BorderLayout.WEST);

        /* For setting up the flag to show calendar entries, if any,
        * for this strip's date.
        */
        flagIconLabel = new JLabel("");
        // The flag label has its own mouse listener, so presses on it go to FlagClickListener
        // rather than to the panel's StripClickListener.
        FlagClickListener l = new FlagClickListener();
        flagIconLabel.addMouseListener(l);
        // flagIcon(0) returns null, so no flag shows until updateFlagIcon finds entries.
        flagIconLabel.setIcon(flagIcon(0));

        //Now add the flag, if any, and date centered...
        FlowLayout layout = new FlowLayout();
        layout.setVgap(0);
        flagPanel = new JPanel();
        flagPanel.setLayout(layout);
        flagPanel.setSize(200,14);
        flagPanel.add(flagIconLabel);
        flagPanel.add(dateLabel);
        this.add(flagPanel, BorderLayout.CENTER);
    }


    private final void initialize() {
        buildLayout();
        buildFlagPanel();

        StripClickListener myClicker = new StripClickListener();
        this.addMouseListener(myClicker);

    }

    /**
     * The day number comes from the strip's sort order and the date from the sheet's break date.
     */
    private final void updateFromSheet(DateStrip sheet) {
        dayLabel.setText("Day Number: " + strip.getSortOrder());
        dateLabel.setText("Date: " + DateFormats.BDSHEET_DATE.format(sheet.getBreakDate()));
    }

    private final void updateUnscheduled(TaskList orderView) {
        StripView2 unsched = orderView.findView(strip);
        String text = "Unscheduled";
        // The label is blank only when the horizontal list holds a non-blank view of the strip; a
        // missing or blank view shows "Unscheduled".
        if(unsched != null && !unsched.isBlank()) {
            text="";
        }
        dayLabel.setText("");
        dateLabel.setText(text);
    }


    private final void refreshState() {
        StripBoard2 view = SchedulerApp.getDocument().getStripBoards().getSelected();
        // With no board selected, the labels keep whatever they showed before.
        if (view == null)
        {
            return;
        }
        TaskList horizontal = view.horizontalStrips;
        StripView2 turn = horizontal.findView(strip);
        DateStrip sheet = null;

        // A strip missing from the horizontal list is looked up in the vertical list, but sheet
        // stays null either way and the strip goes through updateUnscheduled. A horizontal strip
        // uses the sheet at its sort order, which may also be null.
        if (turn == null) {
            turn = view.verticalStrips.findView(strip);
        } else {
            sheet = horizontal.getStripAt(strip.getSortOrder());
        }


        if(sheet != null) {
            updateFromSheet(sheet);
        } else {
            updateUnscheduled(horizontal);
        }
    }

    public void setForegroundColor(Color color) {
        this.setForeground(color);
        dayLabel.setForeground(color);
        dateLabel.setForeground(color);
    }

    public void setBackgroundColor(Color color) {
        this.setBackground(color);
        dayLabel.setBackground(color);
        dateLabel.setBackground(color);
        flagPanel.setBackground(color);
    }

    private final Icon flagIcon(int count)
    {
        // A zero or negative count gives null, which clears the icon; 1 gives the single flag and
        // 2 or more the multiple flag.
        if(count == 1) {
            return SchedulerApp.getInstance().getIconManager().getIcon("RedFlag/" +
                    "Red_Flag_Single_S.gif");
        } else if(count >= 2) {
            return SchedulerApp.getInstance().getIconManager().getIcon("RedFlag/" +
                    "Red_Flag_Multiple_S.gif");
        }
        return null;
    }

    private final int countUnscheduled(Date day) {
        // A strip with no date counts 0.
        if (day==null)
            return 0;

        int count=0;
        FlagStore store = SchedulerApp.getDocument().getStripOptions();
        ArrayList flags = store.flagsOn(day);
        if(flags != null)
        {
            FlagEntry afe;
            for(int i = 0; i < flags.size(); i++) {
                afe = (FlagEntry) flags.get(i);
                // isFlaggedFor depends only on the day and the strip, so within one call either
                // every entry with empty element text counts or none does. Three entries, two of
                // them with empty element text, on a flagged strip give 2 and therefore the
                // multiple flag.
                if(afe.getElement().equalsIgnoreCase("")
                        && store.isFlaggedFor(day, strip)) {
                    count++;
                }
            }
        }
        return count;
    }


    private final void applyPalette() {
        ColorSettings palette = SchedulerApp.getDocument().getColorSettings();
        // The highlight colors come from the document, not from the strip; updateColors undoes
        // them.
        Color back = palette.getHiliteColor();
        Color fore = palette.getHiliteTextColor();
        setBackgroundColor(back);
        setForegroundColor(fore);
    }

    private final void updateFlagIcon() {
        flagIconLabel.setIcon(flagIcon(countUnscheduled(strip.getDate())));
    }
    private final void updateColors() {
        Color fore = strip.getForeground();
        setBackgroundColor(strip.getBackground());
        setForegroundColor(fore);
    }

    public void setStrip(Strip2 aStrip) {
        strip = aStrip;
        // The day label is cleared even for a null strip, but in that case the date label and icon
        // keep their last values.
        dayLabel.setText("");

        if(aStrip==null)
            return;

        // Sets colors, then labels, then the icon; all three read the strip field, which must
        // already be set.
        updateColors();
        refreshState();
        updateFlagIcon();
        // Paints synchronously so the new contents show before control returns.
        this.paintImmediately(this.getBounds());
    }


    /**
    * Opens the window of the chosen view mode and selects the
    * current strip
    */
    private final void openStrip(final int viewMode) {
        // The mode is switched first, and the window lookup is deferred with invokeLater so it
        // runs after events already queued.
        SchedulerApp.setViewMode(viewMode);
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            StripPanel2 target = (StripPanel2) SchedulerApp.getWindow(viewMode);
            // The window or the strip may be missing by then; in that case nothing is selected.
            if(null != target && null != strip) {
                target.selectStrip(((TaskList) target.getStrips()).findView(strip),true);
            }
        }
        });
    }


    /**
     * Switches the view mode when the flag is pressed.
     */
    class FlagClickListener extends MouseInputAdapter {
        public FlagClickListener() {
        }

        public void mousePressed(MouseEvent evt) {
            // Only switches the view mode; unlike openStrip, it selects no strip.
            SchedulerApp.setViewMode( 55 );
        }
    }


    /**
     * Highlights the panel while pressed and opens the strip on release.
     */
    class StripClickListener extends MouseInputAdapter  {
        /**
         * Applies the document's highlight colors.
         */
        public void mousePressed(MouseEvent e) {
            applyPalette();
        }

        public void mouseReleased(MouseEvent evt) {
                // Restores the strip's own colors after the highlight applied by mousePressed.
                if (strip != null) {
                    refreshColors(StripStatusPanel.this);
                }
                StripBoard2 view = SchedulerApp.getDocument().getStripBoards().getSelected();
                if (view == null) {
                    return;
                }
                // The horizontal pin is tested first, so a strip pinned both ways opens mode 91.
                // With neither pin, only the colors change.
                if (view.hasHorizontalPin(strip)) {
                    openStripWith(StripStatusPanel.this,
                                  91);
                }
                else if (view.hasVerticalPin(strip)) {
                    openStripWith(StripStatusPanel.this,
                                  115);
                }
        }
    }

    public static Strip2 getStrip
            (StripStatusPanel panel) { return panel.strip; }

    public static void applyPaletteTo
            (StripStatusPanel panel) { panel.applyPalette(); }

    public static void refreshColors
            (StripStatusPanel panel) { panel.updateColors(); }

    public static void openStripWith
            (StripStatusPanel panel, int vm) { panel.openStrip(vm); }
}//End StripStatusPanel
