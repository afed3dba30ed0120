package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * A SerializablePageFormat keeps a java.awt.PageFormat together with the plain values of its
 * paper and orientation.
 */
public final class SerializablePageFormat implements Cloneable
{
	private PageFormat pageFormat;
	private double paperHeight;
	private double paperWidth;
	private double imageableX;
	private double imageableY;
	private double imageableHeight;
	private double imageableWidth;
	private int orientation;

	/**
	 * Creates the object from a default PageFormat.
	 */
	public SerializablePageFormat() {
		this(new PageFormat());
	}
	/**
	 * Creates the object from the given PageFormat.
	 */
	public SerializablePageFormat(PageFormat pageFormat) {
		setPageFormat(pageFormat);
	}
	/**
	 * Imports the properties of the passed PageFormat into this object.
	 * @param mainFormat java.awt.PageFormat
	 */
	public void setPageFormat(PageFormat mainFormat){
		// The PageFormat object is kept as given, not copied, and its paper values are taken into
		// the local fields right away.
		this.pageFormat = mainFormat;
		readPaper();
	}
	/**
	 * Called to take the paper values and orientation from the PageFormat into the local fields.
	 */
	private void readPaper(){
		// The local fields are a plain copy of the paper and orientation. They let getPageFormat()
		// rebuild the format when pageFormat is null.
		Paper myPaper = pageFormat.getPaper();
		paperHeight = myPaper.getHeight();
		paperWidth = myPaper.getWidth();
		imageableHeight = myPaper.getImageableHeight();
		imageableWidth = myPaper.getImageableWidth();
		imageableY = myPaper.getImageableY();
		imageableX = myPaper.getImageableX();
		orientation = pageFormat.getOrientation();
	}
	/**
	 * Returns the pageFormat, creating it with the currently set properties if not currently set.
	 * @return java.awt.PageFormat
	 */
	public PageFormat getPageFormat(){
		// The format is only rebuilt when pageFormat is null. Otherwise the held object is
		// returned and the local fields are not consulted.
		if (pageFormat == null){
			Paper myPaper = new Paper();
			myPaper.setSize(paperWidth, paperHeight);
			myPaper.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
			pageFormat = new PageFormat();
			// The paper is set before the orientation, which follows the order in which
			// readPaper() reads them.
			pageFormat.setPaper(myPaper);
			pageFormat.setOrientation(orientation);
		}
		return pageFormat;
	}
	/**
	 * Returns a clone of the PageFormat, so changes to it do not affect this object.
	 * @return java.awt.PageFormat
	 */
	public PageFormat getPageFormatCopy() {
		// Callers that change the returned format do not change the one held here.
		return (PageFormat)getPageFormat().clone();
	}
	/**
	 * Returns a copy of this SerializablePageFormat holding a clone of its PageFormat.
	 * @return java.lang.Object
	 */
	@Override
	public Object clone(){
		SerializablePageFormat newClone = null;
		try{
			newClone = (SerializablePageFormat)super.clone();
			// super.clone() shares the PageFormat reference, so a cloned PageFormat is installed,
			// and its paper values are read again into the copy.
			newClone.setPageFormat((PageFormat)pageFormat.clone());
		}catch(CloneNotSupportedException exced){
			LogHelper.error("SerializablePageFormat.clone " + exced.getMessage(), "APP_NAME");
		}
		return newClone;
	}
	/**
	 * Returns the properties of this SerializablePageFormat in a name=property,
	 * line delimited buffer.
	 * @return java.lang.String
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("sHeight=" + paperHeight + "\n");
		sb.append("sWidth=" + paperWidth + "\n");
		sb.append("sImageableX=" + imageableX + "\n");
		sb.append("sImageableY=" + imageableY + "\n");
		sb.append("sImageableHeight=" + imageableHeight + "\n");
		sb.append("sImageableWidth=" + imageableWidth + "\n");
		sb.append("sOrientation=" + orientation + "\n");
		sb.append("sHeight=" + paperHeight + "\n");
		return sb.toString();
	}
}
