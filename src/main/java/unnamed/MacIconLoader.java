package unnamed;

/**
 * <code>IconLoader</code> that loads icons from the Mac image directory.
 * <p>
 */
public class MacIconLoader extends IconLoader {
	/**
	 * Mac base path.
	 */
	private String  macBasePath = "/images/Mac/";
	
	/**
	 * Create a new <code>MacIconLoader</code> instance.
	 */
	public MacIconLoader() {
		// Runs after the IconLoader constructor, so the base path is changed once the cache
		// exists.
		initBasePath();
	}
	
	/**
	 * Point the loader at the Mac directory.
	 */
	private final void initBasePath() {
		/* Set the base path to the MAC directory. */
		super.setBasePath(macBasePath);
	}
}
