package unnamed;

import org.dom4j.Element;

/**
 * Holds a set of attribute values keyed to the style enum.
 */
public class ValueMapping {

	/**
	 * Styles read from XML or set through putValue are stored in this map.
	 */
	private StyleFontMap valueMap;
	private String tagName;
	/**
	 * Set only by applyElement; applyElementValue and putValue never change it.
	 */
	private boolean changed;
	
	/**
	 * Initializes a new instance of ValueMapping for the specified map and tag name.
	 */
	public ValueMapping(String theTagName, StyleFontMap theValueMap) {
		this.tagName = theTagName;
		this.valueMap = theValueMap;
		this.changed = false;
	}
	
	/**
	 * Reads the font settings from the supplied element into this value.
	 */
	public void applyElement(Element xmlElement) throws LicenseException
	{
		// Marks a change only when readTextStyles returns true; false leaves the flag as it was.
		if (GuiElementIo.readTextStyles(tagName, xmlElement, valueMap)) {
			changed = true;
		}
	}
	
	/**
	 * Reads the font setting for one style from the supplied element into this value.
	 */
	public void applyElementValue(final TextStyle style, Element xmlElement, String elemName, String elemValue) throws LicenseException
	{
		// A null element leaves the stored setting untouched.
		if (xmlElement != null) {
			FontSetting fontSetting = getValue(style);
			// The current setting goes into readTextStyle, and whatever it returns replaces that
			// setting for the style.
			fontSetting = GuiElementIo.readTextStyle(tagName, xmlElement, elemName, elemValue, fontSetting);
			putValue(style, fontSetting);
		}
	}
	
	/**
	 * Copies the style settings in this object into the specified dictionary object.
	 */
	public void copyInto(ViewSettings dest)	{
		// Entries in dest for the same styles are overwritten by the values held here.
		dest.putAll(valueMap);
	}
	
	/**
	 * Returns the font setting object associated with the specified style.
	 * @param style The style for which font settings are to be returned.
	 */
	public FontSetting getValue(final TextStyle style) {
		return valueMap.get(style);
	}
	
	/**
	 * Sets the value associated with the specified style.
	 * @param style The style to set.
	 * @param setting The value to effect.
	 */
	public void putValue(final TextStyle style, FontSetting setting)
	{
		valueMap.put(style, setting);
	}
	
	/**
	 * Returns bool indicating whether reading the element changed any value.
	 */
	public boolean isChanged() {
		return changed;
	}
	
}
