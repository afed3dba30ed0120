package unnamed;

/**
 * Filters strip views and display codes. Code 3 is never accepted;
 * each instance decides which of the other codes it accepts.
 */
public abstract class RowFilter
{
	
	/**
	 * Both checks read the model code, so source must be non-null with a model; acceptsPrimary
	 * guards only the null view.
	 */
	public boolean matches(StripView2 source) {
		return acceptsPrimary(source) && acceptsCode(source.getModel().getMode());
	}

	public boolean matchesCode(int code) {
		return isCodeNotThree(code) && acceptsCode(code);
	}

	/**
	 * @param code
	 * @return whether this filters accepts display item with the given code
	 */
	public abstract boolean acceptsCode(int code);
	
	/**
	 * Accepts a non-null view whose code is not 3.
	 * 
	 * @param tvSource
	 */
	public static boolean acceptsPrimary(StripView2 tvSource) {
		return tvSource != null && isCodeNotThree(tvSource.getModel().getMode());
	}
	
	public static boolean acceptsSecondary(StripView2 tvSource) {
		return acceptsPrimary(tvSource) && isCodeOne(tvSource.getModel().getMode());
	}

	/**
	 * @return whether argument is Code type 1.
	 */
	public static boolean isCodeOne(int code) {
		return code == 1;
	}
	
	public static boolean isCodeNotThree(int code) {
		return code != 3;
	}

	/**
	 * Still rejects code 3 through matches and matchesCode.
	 */
	public static final RowFilter ANY = new RowFilter()
	{
		public boolean acceptsCode(int model)
		{
			return true;
		}
	};
	
	/**
	 * Accepts unselected views whose code is neither 1 nor 3.
	 */
	public static final RowFilter PRIMARY_NOT_PRIMARY = new RowFilter()
	{
		public boolean matches(StripView2 source)
		{
			return super.matches(source) && !source.isSelected();
		}
		
		public boolean acceptsCode(int code)
		{
			return !isCodeOne(code);
		}
	};
	
	/**
	 * Accepts selected views whose code is neither 1 nor 3.
	 */
	public static final RowFilter PRIMARY_NOT_ONE = new RowFilter()
	{
		public boolean matches(StripView2 source)
		{
			return super.matches(source) && source.isSelected();
		}
		
		public boolean acceptsCode(int code)
		{
			return !isCodeOne(code);
		}
	};
	
	public static final RowFilter ONE = new RowFilter()
	{
		public boolean acceptsCode(int code)
		{
			return isCodeOne(code);
		}
	};
	
	public static final RowFilter NOT_ONE = new RowFilter()
	{
		public boolean acceptsCode(int code)
		{
			return !isCodeOne(code);
		}
	};

	public static final RowFilter TWO = new RowFilter()
	{
		public boolean acceptsCode(int code)
		{
			return code == 2;
		}
	};
}
