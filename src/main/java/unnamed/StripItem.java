/*
 * Wraps a StripRecord together with a CalendarDate and an int flag set. Flags can be replaced
 * outright with setFlags or merged in with addFlags. sameWorkCodes decides whether two items'
 * strip elements match by both name and anchor, and clone builds an independent item through the
 * clone methods of its parts.
 */
package unnamed;

public class StripItem
{
	/***
	 * It is a wrapper for a schedule strip.
	 */
	
	/***************************************************************/
	/*** INSTANCE VARIABLES 									 ***/
	/***************************************************************/
	public CalendarDate category = null;
	public StripRecord strip = null;
	public int flags = 0;
	
	/***************************************************************/
	/*** CONSTRUCTOR											 ***/
	/***************************************************************/
	public StripItem()
	{
	}
	
	public StripItem(String label, int span, int [][] flags)
	{
			
	}
	
	/***************************************************************/
	/*** ACCESS METHODS											 ***/
	/***************************************************************/

	public void setStrip(StripRecord strip)
	{
		this.strip = strip;
	}
	
	public void setCategory(CalendarDate date)
	{
		this.category = date;
	}
	
	public void setFlags(int flags)
	{
		this.flags = flags;	
	}

	/**
	 * For example, flags 0x1 after addFlags(0x2) become 0x3, and adding 0x1 again leaves 0x3
	 * unchanged.
	 */
	public void addFlags(int flags)
	{
		// The bitwise OR operator (|) is used to add flags to the table
		this.flags |= flags;
	}
	
	/**
	 * Calls clone on both category and strip, so both must be non-null; flags is a plain int and
	 * is copied by value.
	 */
	@Override
	public Object clone()
	{
		StripItem newObj = new StripItem();
		newObj.category = (CalendarDate)this.category.clone();
		newObj.strip = (StripRecord)this.strip.clone();
		newObj.flags = this.flags;
		
		return newObj;
	}
	
	public int getFlags()
	{
		return flags;
	}
	
	public CalendarDate getCategory()
	{
		return category;
	}
	
	public boolean sameWorkCodes(StripItem strip)
	{
		// Compares the 'other' strip's work code name/anchor with this strip's work code name/anchor values
		
		if (strip == null)
			return false;
			
		if (strip.strip == null)
			return false;
			
		if (strip.strip.cloneElement() == null)
			return false;
			
		if (this.strip == null)
			return false;
			
		if (this.strip.cloneElement() == null)
			return false;
			
		// Only this item's name and anchor are checked for null because they are the receivers of
		// equals below.
		if (this.strip.cloneElement().getName() == null)
			return false;
			
		if (this.strip.cloneElement().getAnchor() == null)
			return false;
		
		// Every getter here goes through a fresh cloneElement call. A null name or anchor on the
		// other item makes String.equals return false, and any exception thrown is logged and
		// treated as no match.
		try
		{
			if (this.strip.cloneElement().getName().equals(strip.strip.cloneElement().getName()) == false ||
				this.strip.cloneElement().getAnchor().equals(strip.strip.cloneElement().getAnchor()) == false)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			TraceLog.trace("Can't compare work codes.", null, null, e);
			return false;
		}
	}
}
