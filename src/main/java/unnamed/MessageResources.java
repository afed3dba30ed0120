package unnamed;

import com.bradania.apps.Core.CoreResource;

/**
 * Looks up the application's texts by key in the resource bundle of a {@link CoreResource}. A key
 * the bundle does not hold is returned unchanged.
 */
public class MessageResources
{
	/**
	 * Built once, when the class loads, and shared by every caller.
	 */
	private static final CoreResource resource = new CoreResource(null, null, null);

	public static String translate(String key)
	{
		return translate(key, null);
	}

	/**
	 * Translates the key and fills the arguments into its text, {0} with the first and so on.
	 */
	public static String translate(String key, Object[] args)
	{
		// A blank key has no text to look up.
		if (key == null || key.trim().length() == 0)
			return key;
		// args may be null, as the one-argument form passes it.
		return resource.translate(key, args);
	}

	/**
	 * Collects message arguments for {@link #translate(String, Object[])}.
	 */
	public static Object[] args(Object... values)
	{
		return values;
	}

	/**
	 * Collects message arguments, as {@link #args}; callers cast a single argument to Object to
	 * pick this form.
	 */
	public static Object[] translate(Object... values)
	{
		return values;
	}
}
