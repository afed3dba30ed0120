package unnamed;

/**
 * <code>IconLoader</code> that loads icons from the Windows image directory.
 * <p>
 */
public class WinIconLoader extends IconLoader {
	/**
	 * Windows base path.
	 */
	private String  winBasePath = "/images/Win/";
	
	/**
	 * Create a new <code>WinIconLoader</code> instance.
	 */
	public WinIconLoader() {
		// This replaces the "/images/" default from IconLoader with the Windows directory.
		initCache();
	}
	
	/**
	 * Point the loader at the Windows directory.
	 */
	private final void initCache() {
		/* Set the base path to the WIN directory. */
		super.setBasePath(winBasePath);
	}
}
