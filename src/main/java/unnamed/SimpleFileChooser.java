/*
 * A JFileChooser that starts in the given directory and is offered through the PlatformFileChooser
 * interface.
 */
package unnamed;

import com.bradania.scheduler.ui.PlatformFileChooser;

import javax.swing.JFileChooser;

public class SimpleFileChooser extends JFileChooser implements PlatformFileChooser
{
	public SimpleFileChooser(String pathname)
	{
		super(pathname);
	}
}
