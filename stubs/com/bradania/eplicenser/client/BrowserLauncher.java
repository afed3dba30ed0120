/*
 * Stand-in for the licenser client's browser launcher (com.bradania.eplicenser.client), which is not
 * served by any package registry. It opens the address in the desktop's browser or mail program where
 * the machine supports it.
 */
package com.bradania.eplicenser.client;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class BrowserLauncher
{
	public static void openURL(String url) throws IOException
	{
		if (!Desktop.isDesktopSupported())
			throw new IOException("No desktop browser to open " + url);
		try
		{
			URI uri = new URI(url);
			Desktop desktop = Desktop.getDesktop();
			if ("mailto".equalsIgnoreCase(uri.getScheme()))
				desktop.mail(uri);
			else
				desktop.browse(uri);
		}
		catch (URISyntaxException e)
		{
			throw new IOException(e);
		}
		catch (UnsupportedOperationException e)
		{
			throw new IOException(e);
		}
	}

	public static void openUrl(String url) throws IOException
	{
		openURL(url);
	}
}
