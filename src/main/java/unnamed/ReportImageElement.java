/*
 * Draws a report-designer box that stands for an image field and, once a PenProvider has been
 * supplied through visit, paints the image found for the current record over it. The record type
 * chosen at construction picks both the placeholder caption (the field name for types 1 and 9, the
 * shared label for type 3) and the lookup path. That path is a keyed lookup, a lookup by the first
 * list value, or a category and element name pair, each ending in the first ImageAttachment of the
 * holder found. paintBody draws the placeholder, and paintOverlay draws the looked-up image and
 * then the renderer's borders. Both throw AssertionError for any other record type.
 */
package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Report designer element that shows an image.
 *
 */
public class ReportImageElement extends RectangleShape implements IntAction, ElementVisitor {

   /**
    * Marker field name meaning "use the provider's first strip". The lookups compare against it,
    * and drawElement shows the properties dialog's first-strip label in its place. Every new
    * element starts with it.
    */
   public static final String FIRST_INCLUDED_STRIP = "\u00adFirstIncludedStrip";
   private static final String GUI_IMAGE_KEY = "GUIReportImage";
   private static final Image stripIcon = ((ImageIcon) SchedulerApp.getIconManager().getIcon("Design/Shapes/Design_Image_L.gif")).getImage();
   private static final String label = MessageResources.translate("ReportCateoryElement");
   /**
    * Text cell that supplies colours and border drawing; clone gives each copy its own instance
    * bound to that copy.
    */
   private WrappedTextCell renderer = new WrappedTextCell(this);
   /**
    * Placeholder drawn at natural size by drawElement; setIconAndLabel replaces it.
    */
   private Image icon = stripIcon;
   private int recordType;
   private String fieldName;
   /**
    * Set by visit and null until then, in which case paintOverlay draws only the borders.
    */
   private PenProvider provider;


   /**
     Creates an ReportImage element.
    */
   public ReportImageElement(int recordType ) {
      super(6, true);
      this.accept(recordType);
      // fieldName starts as the marker and setFieldName rejects null, so it is never null. The
      // equals calls in drawElement and the lookups rely on that.
      this.setFieldName(FIRST_INCLUDED_STRIP);
   }

   /**
    * Creates the tool that adds new image elements.
    */
   public ShapeTool createConnector(DesignCanvas creator) {
      return new ShapeTool(creator) {
         public DesignShape createElement() {
            // New elements take their record type from the canvas's report design, so
            // getPrintSettings must return a ReportDesign here.
            ReportImageElement element = new ReportImageElement(((ReportDesign) canvas.getPrintSettings()).getReportType());
            element.setIconAndLabel(stripIcon,label);
            return element;
         }
      };
   }


   public Object clone() {
      ReportImageElement copy = (ReportImageElement)super.clone();
      copy.renderer = new WrappedTextCell(copy);
      this.renderer.copyFrom(copy.renderer);
      return copy;
   }

   /**
    * Sets the placeholder image drawn in the element and the shape's label.
    */
   public void setIconAndLabel(Image icon, String text) {
      this.icon = icon;
      setLabel(text);
   }

   /**
    * Paints the rectangle with the default colours.
    */
   public void paintBody(Graphics2D g) {
       drawElement(g, getBounds(), WrappedTextCell.BACKGROUND_COLOR);
   }

   /**
    * Paints the placeholder icon, the label and the border.
    */
   private final void drawElement(Graphics2D g, Rectangle2D r, Color background) {
      // Works on a copy of the context so the colour and clip changes do not leak to the caller.
      Graphics2D g2 = (Graphics2D)g.create();
      String imageAddram = "";
      String text;
      switch (this.recordType) {
      case 1:
      case 9:
         text = this.fieldName;
         break;
      case 3:
          text = ReportImageElement.label;
          break;
      // Only 1, 3 and 9 are drawn; any other record type fails here before anything is painted.
      default:
         throw new AssertionError("Unsupported record type: " + this.recordType);
      }

      if (background != null) {
         g2.setColor(background);
         g2.fill(r);
      }
      Shape save = g2.getClip();
      g2.clip(r);
      // Unscaled, the icon is centred at natural size, and one larger than r is cropped by the
      // clip above.
      drawScaledImage(g2, icon , r, false);
      if (text.equals(FIRST_INCLUDED_STRIP)) {
    	  text = ReportImagePropertiesDialog.FIRST_STRIP_LABEL;
      }
      g2.setColor(WrappedTextCell.HIGHLIGHT_COLOR);
      // The baseline sits one font ascent below the top of r, so the top of the caption lines up
      // with the top edge, 2 pixels in from the left.
      g2.drawString(text, (float)(r.getX() + 2.0), (float)(r.getY() + g2.getFont().getLineMetrics(text, g2.getFontRenderContext()).getAscent()));
      // The clip is restored before the outline is drawn, so the whole stroke shows rather than
      // only the part inside r.
      g2.setClip(save);
      g2.setColor(Color.black);
      g2.draw(r);
      g2.dispose();
   }

   public void renderToDragImage(Graphics2D g, String label2, int strwidth, int strheight) {
      // Draws at the origin with the given size and a null background, so nothing is filled behind
      // the icon; label2 is not used.
      drawElement(g, new Rectangle(0, 0, strwidth, strheight), null);
   }

   public void paintOverlay(Graphics2D g) {
      Rectangle2D r = this.getBounds();
      if (this.provider != null) {
         Object image = null;
         ImageAttachment stripImage;
         // Type 1 looks up by the record's value for fieldName, type 3 by category and element
         // name from the record, and type 9 by the first entry of a list value.
         switch (this.recordType) {
         case 1:
            stripImage = lookupAttachment(this.provider, this.fieldName);
            break;
         case 3:
            stripImage = lookupDefaultAttachment(this.provider);
            break;
         case 9:
            stripImage = lookupListAttachment(this.provider, this.fieldName);
            break;
         default:
            throw new AssertionError("Unsupported record type: " + this.recordType);
         }

         // A missing holder, attachment or image leaves the box with only its borders.
         if (stripImage != null) {
            image = stripImage.getImage();
            if (image != null) {
               drawScaledImage(g, (Image)image, r, true);
            }
         }
      }
      // Borders are drawn last so they stay visible over the image.
      this.renderer.drawBorders(g, r);
   }

   private final void drawScaledImage(Graphics2D g, Image image, Rectangle2D r, boolean scale) {
      Graphics2D g2 = (Graphics2D)g.create();
      g2.clip(r);
      double objWidth = (double)image.getWidth((ImageObserver)null);
      double objHeight = (double)image.getHeight((ImageObserver)null);
      double areaWidth = r.getWidth();
      double areaHeight = r.getHeight();
      double scaleFactor;
      if (scale) {
         // The smaller ratio keeps the aspect ratio. Example: a 100x50 image in a 200x200 box
         // gives min(2.0, 4.0) = 2.0, so it is drawn 200x100.
         scaleFactor = Math.min(areaWidth / objWidth, areaHeight / objHeight);
      } else {
         scaleFactor = 1.0D;
      }

      AffineTransform at = new AffineTransform();
      // Offsets centre the scaled image: in the example above, x gets (200 - 200)/2 = 0 and y gets
      // (200 - 100)/2 = 50.
      at.translate(r.getX() + (areaWidth - objWidth * scaleFactor) / 2.0D, r.getY() + (areaHeight - objHeight * scaleFactor) / 2.0D);
      // Scaling after the translate means the offset above is not itself scaled.
      at.scale(scaleFactor, scaleFactor);
      g2.drawImage(image, at, (ImageObserver)null);
      g2.dispose();
   }

   /**
    * Gets the text style definition.
    */
   public WrappedTextCell getFormat() {
      return this.renderer;
   }

   /**
    * Gets the record type.
    */
   public int ensureNonEmpty() {
      return this.recordType;
   }

   public void accept(int recordType) {
      this.recordType = recordType;
   }

   public String getFieldName() {
      return this.fieldName;
   }

   public void setFieldName(String name) {
      // Null is rejected so the equals calls on fieldName elsewhere cannot fail.
      if (name == null) {
         throw new NullPointerException();
      } else {
         this.fieldName = name;
      }
   }

   public void visit(PenProvider provider) {
      this.provider = provider;
   }

   private static ImageAttachment lookupAttachment(PenProvider provider, String imageName) {
      Attachment2 attachable = null;
      // The marker name uses the first strip's attachments instead of a keyed lookup.
      if (imageName.equals(FIRST_INCLUDED_STRIP)) {
         attachable = provider.getFirstStrip();
      } else {
         // The record's value for the field becomes the element name, looked up in the category
         // named after the field. A missing or non-String value gives no image.
         String key = getStringValue(provider, imageName);
         if (key != null) {
            attachable = SchedulerApp.getDocument().getElements().findElementInCategory(imageName, key);
         }
      }
      return toImageAttachment(attachable);
   }

   private static ImageAttachment lookupListAttachment(PenProvider provider, String stripName) {
      Attachment2 attachmentHolder = null;
      if (stripName.equals(FIRST_INCLUDED_STRIP)) {
         attachmentHolder = provider.getFirstStrip();
      } else {
         Object value = provider.lookup(stripName);
         // Only an ArrayList whose first entry is a String yields an element; other values, empty
         // lists or non-String entries give null.
         if (value instanceof ArrayList) {
            ArrayList valueList = (ArrayList)value;
            if (valueList != null && valueList.size() > 0) {
               Object stringValue = valueList.get(0);
               if (stringValue instanceof String) {
                  attachmentHolder = SchedulerApp.getDocument().getElements().findElementInCategory(stripName, (String)stringValue);
               }
            }
         }
      }
      return toImageAttachment(attachmentHolder);
   }

   private static ImageAttachment lookupDefaultAttachment(PenProvider provider) {
      // Both values come from the current record; a non-String value reaches findElementInCategory
      // as null.
      String imageGroup = getStringValue(provider, FieldConstants.CATEGORY);
      String imageName = getStringValue(provider, FieldConstants.ELEMENT_NAME);
      return toImageAttachment(SchedulerApp.getDocument().getElements().findElementInCategory(imageGroup, imageName));
   }


   private static ImageAttachment toImageAttachment(Attachment2 attachable) {
      // Returns the holder's first ImageAttachment, or null when there is no holder or it has
      // none.
      if (attachable != null && attachable.hasAttachments(ImageAttachment.class)) {
         return (ImageAttachment)attachable.getAttachmentList(ImageAttachment.class).getFirst();
      } else {
         return null;
      }
   }

   private static String getStringValue(PenProvider provider, String imageStripName) {
      Object value = provider.lookup(imageStripName);
      return value instanceof String ? (String)value : null;
   }
}
