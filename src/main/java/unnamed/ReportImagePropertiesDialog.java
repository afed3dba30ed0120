package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

/// Dialog for choosing the strip and the border lines of a report image
/// field.
///
/// #see AbstractReportPage
///
public class ReportImagePropertiesDialog
   extends FocusTrackingDialog
{
   /**
    * The combo box shows this label in the first position in place of the internal first-strip
    * name; both directions of the swap must use the same pair of values.
    */
   public static final String FIRST_STRIP_LABEL =
      FieldConstants.FIRST_INCLUDED_STRIP;

   private boolean cancelled;

   private ReportImageElement report;
   private DrawLinePanel imageSizePanel;
   private PopupComboBox stripComboBox;

/**
 * Constructor.
 * @param settings The report design.
 * @param report The image field whose settings are edited.
 */

   public ReportImagePropertiesDialog(ViewSettings settings,
                                      ReportImageElement report)
   {
      // The flag passed to the superclass is kept as given.
      super(true);
      this.report = report;

      setTitle (MessageResources.translate("REPORT_IMAGE_PROPERTIES_TITLE"));

      JComponent component = buildContent (settings);
      component.setBorder
         (BorderFactory.createEmptyBorder (15, 15, 15, 15));
      getContentPane().add(component);
      // The border panel is created by buildContent, so its state can only be loaded after the
      // content is built.
      pack();

      WrappedTextCell format = report.getFormat();
      imageSizePanel.setDrawLineAbove (format.isTopBorder());
      imageSizePanel.setDrawLineBelow (format.isBottomBorder());
      imageSizePanel.setDrawBox (format.isOutline());
   }

/**
 * @return The flag set by setCancelled.
 */

   public boolean isCancelled()
   {
      // Cancel sets this flag; OK applies changes without setting it, so it stays false after OK
      // unless set elsewhere.
      return cancelled;
   }

/**
 * Writes the border settings and the chosen strip back to the field.
 */

   private final void writeSettings()
   {
      WrappedTextCell format = report.getFormat();
      format.setTopBorder (imageSizePanel.getDrawLineAbove());
      format.setBottomBorder (imageSizePanel.getDrawLineBelow());
      format.setOutline (imageSizePanel.getDrawBox());
      // For fields where ensureNonEmpty returns 3 the combo box holds only the design's first text
      // and is disabled, so the field name is left unchanged.
      if (report.ensureNonEmpty() != 3)
      {
         // The combo box shows a label in place of the internal first-strip name.
         String selectedItem = ((String) stripComboBox.getSelectedItem());
         // Maps the display label back to the stored name, the reverse of the mapping in
         // buildStripRow.
         if (selectedItem.equals (FIRST_STRIP_LABEL))
            selectedItem = "\u00adFirstIncludedStrip";
         report.setFieldName (selectedItem);
      }
   }

/**
 * Create and add widgets to dialog.
 * @param settings The report design.
 */

   private final JComponent buildContent(ViewSettings settings)
   {
      ConfirmationPanel buttons = new ConfirmationPanel();
      buttons.getOkButton().addActionListener (new ActionListener()
         {
            public void actionPerformed (ActionEvent event)
            {
               // Changes are written before dispose so the field reflects the dialog state when
               // the window closes.
               applyChanges (ReportImagePropertiesDialog.this);
               dispose();
            }
         });
      buttons.getCancelButton().addActionListener (new ActionListener()
         {
            public void actionPerformed (ActionEvent event)
            {
               setCancelled (ReportImagePropertiesDialog.this, true);
               dispose();
            }
         });

      Box box = new Box (BoxLayout.Y_AXIS);
      box.add (buildStripRow (settings));
      box.add (buildBorderRow());
      box.add (buttons);
      return box;
   }

/**
 * Create widgets for choosing the strip to frame.
 * @param settings The report design.
 * @return A component containing the necessary widgets.
 */

   private final Component buildStripRow(ViewSettings settings)
   {
      Box box = new Box (BoxLayout.X_AXIS);
      box.add (new JLabel
         (MessageResources.translate ("REPORT_IMAGE_PICKER_TITLE")));

      String[] strips;
      String strip = null;

      // Must test the same value as writeSettings, otherwise the stored name and the offered
      // list disagree.
      if (report.ensureNonEmpty() == 3)
      {
         strips = new String[]{((ReportDesign) settings).getFirstText()};
      }
      else
      {
         ArrayList list = new ArrayList (CategoryList.getSpecialNames());
         Collections.sort(list);
         // The label is inserted after sorting so it always stays first.
         list.add (0, FIRST_STRIP_LABEL);
   
         strips = ((String[]) list.toArray (new String[list.size()]));
         strip = report.getFieldName();
         if (strip.equals ("\u00adFirstIncludedStrip"))
            strip = FIRST_STRIP_LABEL;
      }

      stripComboBox = new PopupComboBox (strips);
      // A single entry, as in the ensureNonEmpty 3 case, disables the choice.
      stripComboBox.setEnabled (strips.length != 1);
      // When strip stays null no item is selected explicitly and the combo box keeps its default.
      if (strip != null)
         stripComboBox.setSelectedItem(strip);

      box.add (stripComboBox);
      box.setAlignmentX (Component.LEFT_ALIGNMENT);
      return box;
   }

/**
 * Create the panel for choosing the border lines.
 * @return A component containing the necessary widgets.
 */

   private final Component buildBorderRow()
   {
      imageSizePanel = new DrawLinePanel();

      Box box = new Box (BoxLayout.X_AXIS);
      box.add (imageSizePanel);
      box.add (Box.createHorizontalGlue());
      return box;
   }


/**
 * Applies the dialog's settings to the field.
 * @param dialog The dialog.
 */

   public static void applyChanges(ReportImagePropertiesDialog dialog)
   {
      dialog.writeSettings();
   }

/**
 * Update the cancelled flag.
 * @param dialog The dialog.
 * @param b The flag value.
 */

   public static boolean setCancelled(ReportImagePropertiesDialog dialog,
                                      boolean b)
   {
      return dialog.cancelled = b;
   }
}
