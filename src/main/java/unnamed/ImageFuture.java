/*
 * Blocks callers until imageLoaded delivers an image; the one-count latch releases every waiter on
 * the first call.
 */
package unnamed;

import java.awt.Image;
import java.util.concurrent.CountDownLatch;

public class ImageFuture extends CountDownLatch implements ImageListener
{
	private Image image;

	public ImageFuture()
	{
		super(1);
	}

	public void imageLoaded(ImageItem source, Image image)
	{
		this.image = image;

		countDown();
	}

	public Image getImage()
	{
		// Interrupts are swallowed and the wait resumes, so this returns only after imageLoaded
		// has run.
		while(true)
		{
			try
			{
				await();
				break;
			}
			catch (InterruptedException ie)
			{
				// repeat in loop
			}
		}
		return image;
	}
}
