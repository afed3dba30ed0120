/*
 * Builds a CategoryMgr XML element whose CategoryList holds one Category per usable category, read
 * through the inherited MMSToEPS getters. createCategoryElement first copies 40 sort-order slots
 * into categorySortOrders, then walks category indices and turns each one's flag bits and fields
 * into attributes and a PropertyDefinitionList. findSortIndex reads that snapshot, so it gives
 * meaningful results only after the copy step has run. Any exception along the way is traced under
 * IMPORT_NAME and the method returns null instead of a partial tree.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Arrays;
import java.util.Iterator;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CategoryImporter extends MMSToEPS
{
	/**
	 * Slot table: position j holds the category index whose sort position is j + 1; filled by
	 * createCategoryElement before any findSortIndex lookup.
	 */
	private short[] categorySortOrders;
	
	public static final String IMPORT_NAME = "ImportCategories";

	public Element createCategoryElement()
	{
		try
		{
			int totalCategories = 0;
			totalCategories = getTotalCategories();

			Element mgr = DocumentHelper.createElement ("CategoryMgr");
			
				Element categoryList = DocumentHelper.createElement ("CategoryList");
				
					// The snapshot always has exactly 40 slots, whatever totalCategories is.
					this.categorySortOrders = new short[40];
					for (int i = 0; i < 40; i++)
					{
						this.categorySortOrders[i] = getCategorySortOrder (i);
					}
					
					// Index 0 is never exported, and indices 32 to 35 are skipped in every case;
					// with totalCategories of 1 or less the list stays empty.
					for (int i = 1; i < totalCategories; i++)
					{
						if (i < 32 || i > 35)
						{
							long categoryHandle = getCategoryHandle (i);
							if (categoryHandle > 0)
							{
								String categoryName = normalizeText (getCategoryName (categoryHandle));
								// Empty names and names starting with "*Unused" produce no
								// Category element.
								if (categoryName.length () > 0 && !categoryName.startsWith ("*Unused"))
								{
									// A name equal to "Unit" in any letter case is written as
									// "Unit *".
									if (categoryName.equalsIgnoreCase ("Unit"))
									{
										categoryName = "Unit *";
									}
									
									Element category = DocumentHelper.createElement ("Category");
									category.addAttribute ("Name", categoryName);
									// SortOrder is the 1-based slot that holds i, or 0 when no
									// slot does.
									category.addAttribute ("SortOrder", Integer.toString (findSortIndex (i)));
									
									String sortElementsBy = "";
									int flags = getCategorySortElementsBy (categoryHandle);
									// Bits are tested in priority order: 512 set gives "1", else
									// 1024 set gives "2", else "4" when both 8192 and 16384 are
									// clear, otherwise the attribute is empty; e.g. flags 1024
									// gives "2".
									if ((flags & 32*16) == 32*16)
									{
										sortElementsBy = "1";
									}
									else if ((flags & 64*16) == 64*16)
									{
										sortElementsBy = "2";
									}
									else if ((flags & 1536*16) == 0)
									{
										sortElementsBy = "4";
									}
									
									category.addAttribute ("SortElementsBy", sortElementsBy);
									// These three flags are inverted: a clear bit (2048, 128 or
									// 256) writes "1".
									category.addAttribute ("ExcludeFromStripboard", (flags & 128*16) == 0 ? "1" : "0");
									category.addAttribute ("AllowDOODDropPickup", (flags & 8*16) == 0 ? "1" : "0");
									category.addAttribute ("AllowDOODHoldDays", (flags & 16*16) == 0 ? "1" : "0");
									// This value does not depend on the category handle, so every
									// category gets the same number.
									category.addAttribute ("MinDaysBetweenDropPickup", Short.toString (getDaysBetweenDropPickup ()));
									
									Element propertyDefinitionList = DocumentHelper.createElement ("PropertyDefinitionList");
								
									// With a positive count the list is attached even if no field
									// has a name; with zero the Category has no
									// PropertyDefinitionList.
									int fieldCount = getFieldCount (categoryHandle);
									if (fieldCount > 0)
									{
										int xyKeys[] = new int [fieldCount];
										int xyCount = 0;
										
										// Field 0 is never read, so xyKeys always has at least one
										// spare entry.
										for (int j = 1; j < fieldCount; j++)
										{
											long categoryFieldHandle = getCategoryFieldHandle (categoryHandle, j);
											String fieldName = normalizeText (getCategoryFieldName (categoryFieldHandle));
											if (fieldName.length () > 0)
											{
												Element propertyDefinition = DocumentHelper.createElement ("PropertyDefinition");
												propertyDefinition.addAttribute ("Name", fieldName);
												
												int subFieldType = getSubFieldType (categoryFieldHandle);
												int categoryFlags = getCategoryFlags (categoryFieldHandle);
												String type = "0";
												// Subfield type 0x77 maps to "5" when bit 4096 is
												// set and "1" otherwise, 0x7A maps to "1", and any
												// other type stays "0".
												if (subFieldType == 0x77)
												{
													type = (categoryFlags & 4096) == 0 ? "1" : "5";
												}
												else if (subFieldType == 0x7A)
												{
													type = "1";
												}
												
												propertyDefinition.addAttribute ("Type", type);
												
												// Key is y * 1000 + x, so sorting orders fields by
												// row and then column while x stays below 1000; e.g.
												// y 2, x 15 gives 2015, which sorts before y 3, x 0
												// at 3000.
												xyKeys [xyCount] = getCategoryFieldYCoordinate (categoryFieldHandle) * 1000 + getCategoryFieldXCoordinate (categoryFieldHandle);
												
												xyCount++;
												
												propertyDefinitionList.add (propertyDefinition);
											}
										}
										
										// Generate sort order for property definitions
										
										int sortKeys[] = new int [xyCount];
										// Only the xyCount filled entries are copied, so the
										// unused zero tail of xyKeys does not take the lowest
										// ranks.
										for (int j = 0; j < xyCount; j++)
										{
											sortKeys [j] = xyKeys [j];
										}
										// Rank = sorted position + 1; keys 3000, 2015 sort to
										// [2015, 3000] and get SortOrder 2 and 1. With equal keys,
										// which matching index binarySearch finds is unspecified,
										// so duplicates can share a rank.
										Arrays.sort (sortKeys);
										
										// The iterator visits the definitions in insertion order,
										// which is the order their keys were stored in xyKeys, so
										// entry j is paired with child j.
										Iterator iterator = propertyDefinitionList.nodeIterator ();
										for (int j = 0; j < xyCount; j++)
										{
											int order = Arrays.binarySearch (sortKeys, xyKeys [j]) + 1;
											if (iterator.hasNext ())
											{
												((Element) iterator.next ()).addAttribute ("SortOrder", Integer.toString (order));
											}
										}
										
										category.add (propertyDefinitionList);
									}
									
									categoryList.add (category);
								}
							}
						}
					}

				mgr.add (categoryList);
			
			return mgr;
		}
		catch (Exception e)
		{
			// Only the exception message is traced; the method then falls through to return null.
			TraceLog.trace (IMPORT_NAME, e.getMessage ());
		}
		
		return null;
	}
	
	/**
	 * Linear scan: the first slot equal to value, after a cast to short, gives a 1-based position;
	 * no match gives 0.
	 */
	private final int findSortIndex (int value)
	{
		int count = this.categorySortOrders.length;
		for (int j = 0; j < count; j++)
		{
			if (this.categorySortOrders [j] == (short) value)
			{
				return j + 1;
			}
		}
		
		return 0;
	}
}
