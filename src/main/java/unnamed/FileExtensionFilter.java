/*
 * File chooser filter that accepts directories and files whose lowercased name ends with any of
 * the lowercased extensions. With no description given, it uses the first extension followed by "
 * files".
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileExtensionFilter extends FileFilter
{
	public String[] extensions;
	public String description;


  public FileExtensionFilter(String extension)
	{
		this(new String[] { extension }, null);
	}

  public boolean accept(File file)
	{
		if (file.isDirectory())
		return true;

		String fileext = file.getName().toLowerCase();
		// A plain suffix test: ".TXT" is stored as ".txt" and matches "Report.Txt", while "txt"
		// without the dot also matches "notxt".
		for (int i = extensions.length - 1; i >= 0; i--)
			if (fileext.endsWith(extensions[i]))
			return (true);
		return false;
	}

	public String getDescription()
	{
		return (description);
	}

  public FileExtensionFilter(String[] extensionArray, String desc)
	{
		super();
		extensions = new String[extensionArray.length];
		for (int i = extensionArray.length - 1; i >= 0; i--)
		extensions[i] = extensionArray[i].toLowerCase();
		// For example, {"csv"} with a null description yields "csv files".
		description = (desc == null ? extensionArray[0] + " files" : desc); 
	}

}
