package unnamed;

/**
 * This class represents a scheduling format for dates.
 * 
 *
 */
public class DisplayFormat
{
   /**The ID of a format that has none assigned yet.*/
   public static final int DEFAULT_ID = 0;
   
   private MultiLineText pattern;
   
   private ViewSpan period;
   
   private String name;
   
   /**
    * Offset from the period start; defaults to zero.
    */
   private int startOffset;
   
   private int id;
   
   /**
    * Constructs a scheduling format.
    * @param aName the name.
    * @param aPattern a format pattern.
    */
   public DisplayFormat(String aName, MultiLineText aPattern)
   {
      this.pattern = aPattern;
      this.period  = ViewSpan.WEEK;
      this.name    = aName;
      this.startOffset = 0;
      // Starts unassigned so a FormatList can give it a free ID on add.
      this.id      = DEFAULT_ID;
   }
   
   /**
    * Compares the specfied object to this object.
    * 
    * <P>Two scheduling formats are equal if every property except the ID of one
    * equals the corresponding property of the other.
    * 
    * @param o the object to compare with this object.
    * @return true if both objects represent the same format
    */
   public boolean equals(Object o)
   {
      if (o instanceof DisplayFormat)
      {
         DisplayFormat other = (DisplayFormat) o;
         
         // The ID is left out on purpose, so a replacement with the same content compares equal. A
         // null name or pattern here throws.
         return this.name.equals(other.name)
             && this.pattern.equals(other.pattern)
             && this.period.equals(other.period)
             && this.startOffset == other.startOffset;
      }
      return false;
   }
   
   /**
    * Returns the hash code for this object.
    * @return the hash code.
    */
   public int hashCode()
   {
      // Uses exactly the fields equals compares, keeping equal formats in the same hash bucket.
      return this.name.hashCode()
           + this.pattern.hashCode()
           + this.period.hashCode()
           + this.startOffset;
   }
   
   /**
    * Returns this format's calendar pattern.
    * @return the pattern.
    */
   public MultiLineText getPattern()
   {
      return this.pattern;
   }
   
   /**
    * Sets this object's pattern.
    * @param aPattern
    */
   public void setPattern(MultiLineText aPattern)
   {
      // Rejects null with a NullPointerException, keeping equals and hashCode from failing later.
      aPattern.getClass();
      this.pattern = aPattern;
   }
   
   /**
    * Returns this format's period.
    * @return the period.
    */
   public ViewSpan getPeriod()
   {
      return this.period;
   }
   
   /**
    * Sets this format's period.
    * @param aPeriod the period.
    */
   public void setPeriod(ViewSpan aPeriod)
   {
      aPeriod.getClass();
      this.period = aPeriod;
   }
   
   /**
    * Returns the display name of this format.
    * @return the printable display name.
    */
   public String getName()
   {
      return this.name;
   }
   
   /**
    * Sets this format's name.
    * @param aName the new printable name of this object.
    */
   public void setName(String aName)
   {
      aName.getClass();
      this.name = aName;
   }
   
   /**
    * Gets the startOffset.
    * @return Returns the startOffset.
    */
   public int getStartOffset()
   {
      return startOffset;
   }
   
   /**
    * Sets the startOffset.
    * @param aStartOffset The startOffset to set.
    */
   public void setStartOffset(int aStartOffset)
   {
      this.startOffset = aStartOffset;
   }
   
   /**
    * Returns this object's ID.
    * @return the ID.
    */
   public int getId()
   {
      return this.id;
   }
   
   /**
    * Sets this object's ID. The ID can only be set if its current value is 0.
    * @param anId
    */
   public void setId(int anId)
   {
      // The ID is write-once: only a format still at DEFAULT_ID may get one, else
      // IllegalStateException.
      if (this.id != 0)
      {
         throw new IllegalStateException(
            "Can't change the ID of a CalendarFormat.");
      }
      this.id = anId;
   }
   
   public String toString()
   {
      return this.name;
   }
   // End toString()
}
