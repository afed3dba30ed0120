/*
 * Pairs a non-null Font with an int size as a value object: equality and hashing use both fields,
 * and withSize and withFont return modified copies, leaving the receiver unchanged.
 */
package unnamed;

import java.awt.Font;

public class FontSetting
{
	private int size;
	private Font font;
	public static final int SIZE_SMALL = 20;
	public static final int SIZE_MEDIUM = 21;
	public static final int SIZE_LARGE = 22;
	
	public FontSetting(Font font, int size)
	{
		super();
		if (font == null)
		{
			throw new NullPointerException();
		}
		this.size = size;
		this.font = font;
	}
	/**
	 * The copy shares the same Font reference; only the size field is separate.
	 */
	public FontSetting clone()
	{
		return new FontSetting(font, size);
	}
	
	public boolean equals(Object o)
	{
		return (o instanceof FontSetting && isSameAs((FontSetting) o));
	}
	
	public boolean isSameAs(FontSetting fs)
	{
		// A null argument throws NullPointerException; equals avoids this because instanceof is
		// false for null.
		return size == fs.size && font.equals(fs.font);
	}
	
	public int hashCode()
	{
		// Equal settings have equal font hashes and equal sizes, so their sums match, as equals
		// requires.
		return font.hashCode() + size;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public Font getFont()
	{
		return font;
	}
	
	public FontSetting withSize(int newSize)
	{
		FontSetting newFs = clone();
		newFs.size = newSize;
		return newFs;
	}
	
	/**
	 * Builds the copy through the constructor, so a null font is rejected here.
	 */
	public FontSetting withFont(Font newFont)
	{
		FontSetting newFs = new FontSetting(newFont, size);
		newFs.font = newFont;
		return newFs;
	}
}
