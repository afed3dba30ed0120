/*
 * Implements every ImageConsumer callback with an empty body, so dimensions, pixels, properties
 * and completion status delivered to it by an image producer are all discarded.
 */
package unnamed;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

public class NullImageConsumer implements ImageConsumer
{
	public void imageComplete(int status)
	{
	}

	public void setColorModel(ColorModel model)
	{
	}

	public void setDimensions(int width, int height)
	{
	}

	public void setHints(int hintBitmask)
	{
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model,
			byte[] pixels, int off, int scansize)
	{
	}

	public void setPixels(int x, int y, int w, int h, ColorModel model,
			int[] pixels, int off, int scansize)
	{
	}

	public void setProperties(Hashtable<?,?> properties)
	{
	}

}
