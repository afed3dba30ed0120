/*
 * A schedule strip's data: the ElementData2 it refers to, start and end dates and indices,
 * Int/Ext, Day/Night and work codes, status, rank, sort index and size. The element can only be
 * set through a constructor or copied by clone. getLabel and getKey read the element's category
 * and name, so both need an element to be present.
 */
package unnamed;

import java.util.Date;

/**
 * Strip record
 */
public final class StripRecord
{
	private ElementData2 element;
	private Date startDate;
	private Date endDate;
	
	/**
	 * -1 marks an index that has not been set; getSpan relies on this.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	
	private int intExtCode;
	private int dayNightCode;
	
	private int workCode;
	private int status;
	private int rank;
	
	private int sortIndex;
	private int width;
	private int height;
	
	public StripRecord()
	{
	}
	
	public StripRecord(ElementData2 el)
	{
		setElement(el);
	}
	
	public final ElementData2 getElement()
	{
		return this.element;
	}
	
	/**
	 * Returns the element's own clone result rather than the stored element, and needs a non-null
	 * element.
	 */
	public ElementData2 cloneElement()
	{
		return (ElementData2)element.clone();
	}
	
	private final void setElement(ElementData2 el)
	{
		this.element = el;	
	}
	
	public String getLabel()
	{
		return this.element.getCategory();	
	}
	
	public String getKey()
	{
		return this.element.getName();
	}
	
	public Date getStartDate()
	{
		return startDate;
	}
	
	public final void setStartDate(Date date)
	{
		startDate = date;
	}
	
	public Date getEndDate()
	{
		return endDate;	
	}
	
	public final void setEndDate(Date date)
	{
		endDate = date;
	}
	
	public final int getStartIndex()
	{
		return startIndex;
	}
	
	public final void setStartIndex(int index)
	{
		this.startIndex = index;
	}
	
	public final int getEndIndex()
	{
		return this.endIndex;
	}
	
	public final void setEndIndex(int index)
	{
		this.endIndex = index;
	}
	
	/**
	 * Counts inclusively: start 3 and end 5 give a span of 3. If either index is still negative
	 * the span is 0.
	 */
	public final int getSpan()
	{
		if (this.startIndex >= 0 && this.endIndex >= 0)
			return this.endIndex - this.startIndex + 1;

		return 0;
	}
	
	public int getIntExtCode()
	{
		return this.intExtCode;
	}
	
	public final void setIntExtCode(int code)
	{
		this.intExtCode = code;
	}
	
	public int getDayNightCode()
	{
		return this.dayNightCode;	
	}
	
	public final void setDayNightCode(int code)
	{
		this.dayNightCode = code;
	}
	
	public int getWorkCode()
	{
		return this.workCode;
	}
	
	public final void setWorkCode(int code)
	{
		this.workCode = code;
	}
	
	public int getStatus()
	{
		return this.status;
	}
	
	public final void setStatus(int value)
	{
		this.status = value;
	}
	
	public int getRank()
	{
		return this.rank;
	}
	
	public final void setRank(int value)
	{
		this.rank = value;
	}
	
	/**
	 * Copies every field. The element and both dates are copied by clone. A missing element is
	 * replaced with a new ElementData2 and a missing date with new Date(), the time of the copy,
	 * so the copy never has null there.
	 */
	@Override
	public Object clone()
	{
		StripRecord recordCopy = new StripRecord();
		
		if (this.element != null)
			recordCopy.element = (ElementData2)this.element.clone();
		else
			recordCopy.element = new ElementData2();
			
		recordCopy.intExtCode = this.intExtCode;
		
		if (this.endDate != null)
			recordCopy.endDate = (Date)this.endDate.clone();
		else
			recordCopy.endDate = new Date();
		
		recordCopy.endIndex = this.endIndex;
		recordCopy.height = this.height;
		recordCopy.workCode = this.workCode;
		recordCopy.status = this.status;				
		recordCopy.width = this.width;
		
		if (this.startDate != null)
			recordCopy.startDate = (Date)this.startDate.clone();
		else
			recordCopy.startDate = new Date();

		recordCopy.startIndex = this.startIndex;
		
		recordCopy.rank = this.rank;
		recordCopy.sortIndex = this.sortIndex;
		recordCopy.dayNightCode = this.dayNightCode;
		
		return recordCopy;	
	}
}
