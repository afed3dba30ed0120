/*
 * Writes a report design's sort criteria to XML and reads them back. On save, saveSortCriteria
 * fetches the ReportLayoutConstants instance into the static ioContext and writes a
 * SortCriteriaList element with one SelectCriteria child per criterion, converting field constants
 * to XML names and directions to ASCENDING or DESCENDING; it then clears the instance. Reading
 * reverses this, appending each criterion to the design's SortSelectCriteria2 in document order
 * and creating that object on first use. The private helpers rely on the public entry having set
 * ioContext first. LicenseException is passed through unchanged, while other failures are reported
 * through ErrorReporter.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

/*
 * This class is used to read/write sort criteria information to/from XML format.
 */
public class SortCriteriaIO
{
	/**
	 * Static and shared by every call; saveSortCriteria and readSortCriteria set it before the
	 * helpers that read it run.
	 */
	private static ReportLayoutConstants ioContext = null;

	private static final String sortCriteriaIoName = "ReportDesignIOSortCriteria";

	//--------------------------------------------------------------------------------------------
	// Save Sort Criteria
	//--------------------------------------------------------------------------------------------

	private static void saveSortCriterion(Element saveItem, String fieldName, String sortDirection) throws LicenseException
	{
		try
		{
			Element saveSortCriterion;

			// Each criterion is a SelectCriteria child carrying FieldName and SortDirection
			// attributes, the same names that readSortCriterion looks for.
			saveSortCriterion = XmlUtils.createChildElement("SelectCriteria", saveItem);

			XmlUtils.addAttributeWithValue("FieldName", saveSortCriterion, fieldName);
			XmlUtils.addAttributeWithValue("SortDirection", saveSortCriterion, sortDirection);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save 'sort' criteria.", ex);
		}
	}


	private static String formatSortDirection(SortSelectCriteria2 sortSelectCriteria, int i) throws LicenseException
	{
		String result = "ASC";

		try
		{
			String direction;

			direction = sortSelectCriteria.getSortDirection(i);

			// Only an exact "ASC" maps to ASCENDING; every other value, such as "DESC" or "asc",
			// is written as DESCENDING. A null direction throws here and is reported.
			if (direction.equals("ASC"))
				result = "ASCENDING";
			else
				result = "DESCENDING";
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save 'sort' criteria.", ex);
		}

		return result;
	}


	private static String formatSortFieldName(SortSelectCriteria2 sortSelectCriteria, int i) throws LicenseException
	{
		String result = "";

		try
		{
			String fieldName;

			fieldName = sortSelectCriteria.getSortField(i);
			// An unknown field constant becomes the empty string, which is written as an empty
			// FieldName and logged as empty when read back.
			result = ReportIOUtil.toFieldIoName(fieldName, ioContext);
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save 'sort' field name.", ex);
		}

		return result;
	}


	private static void saveSortCriteriaList(Element saveItem, ReportDesign reportInfo) throws LicenseException
	{
		try
		{
			Element saveSortCriteriaList;
			SortSelectCriteria2 sortSelectCriteria2;
			int sortCount;
			String sortDirection;
			String fieldName;

			// The list element is created before the null check, so a design with no criteria
			// still gets an empty SortCriteriaList, which reads back as no criteria.
			saveSortCriteriaList = XmlUtils.createChildElement("SortCriteriaList", saveItem);

			sortSelectCriteria2 = reportInfo.getTextValues();

			if (sortSelectCriteria2 == null)
			{
				return;
			}

			sortCount = sortSelectCriteria2.getSortCount();

			// Criteria are written in index order, so reading them back in document order restores
			// the same sequence.
			for (int i = 0; i < sortCount; i++)
			{
				fieldName = formatSortFieldName(sortSelectCriteria2, i);
				sortDirection = formatSortDirection(sortSelectCriteria2, i);
				saveSortCriterion(saveSortCriteriaList, fieldName, sortDirection);
			}
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report 'sort' criteria list.", ex);
		}
	}


	public static void saveSortCriteria(Element saveItem, ReportDesign reportInfo) throws LicenseException
	{
		try
		{
			// Must be set before saveSortCriteriaList runs, because its helper formatSortFieldName
			// passes ioContext on.
			ioContext = ReportLayoutConstants.getInstance();

			saveSortCriteriaList(saveItem, reportInfo);

			ReportLayoutConstants.clearInstance();
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't save report 'sort' criteria data.", ex);
		}
	}

	//--------------------------------------------------------------------------------------------
	// Read Sort Criteria
	//--------------------------------------------------------------------------------------------

	private static void addSortCriterion(ReportDesign reportInfo, String fieldName, String sortDirection) throws LicenseException
	{
		try
		{
			SortSelectCriteria2 sortSelectCriteria;

			sortSelectCriteria = reportInfo.getTextValues();

			// The criteria object is created lazily on the first criterion read, so a design whose
			// XML has no SelectCriteria children keeps null.
			if (sortSelectCriteria == null)
			{
				sortSelectCriteria = new SortSelectCriteria2();
				sortSelectCriteria.addSortField(fieldName, sortDirection);
				reportInfo.setTextValues(sortSelectCriteria);
			}
			else
			{
				sortSelectCriteria.addSortField(fieldName, sortDirection);
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read 'sort' criteria for field '" + fieldName + "'.", ex);
		}
	}


	private static String parseSortDirection(Element readItem) throws LicenseException
	{
		String result = readItem.attributeValue("SortDirection");

		try
		{
			String direction = result;

			// A missing SortDirection attribute makes equals throw here, and the failure is
			// reported with 'null' in the message.
			if (direction.equals("ASCENDING"))
			{
				result = "ASC";
			}
			else if (direction.equals("DESCENDING"))
			{
				result = "DESC";
			}
			else
			{
				// An unknown value such as "UP" is only logged and is returned unchanged, so it
				// still reaches addSortField.
				ScheduleTaskBase.logErrorDetailed("Unknown sort direction: '" + direction + "'.", sortCriteriaIoName, "parseSortDirection", null);
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't interpret 'sort' criterion direction: '" + result + "'.", ex);
		}

		return result;
	}


	private static String parseFieldName(Element readItem) throws LicenseException
	{
		String result = readItem.attributeValue("FieldName");

		try
		{
			result = ReportIOUtil.toFieldConstant(result, ioContext);
			
			// An empty result, from an unknown or empty FieldName, is logged but still returned,
			// so the criterion is added with an empty field.
			if (result.length() == 0)
			{
				ScheduleTaskBase.logErrorDetailed("Empty field name.", sortCriteriaIoName, "parseFieldName", null);
			}
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't interpret field name: '" + result + "'.", ex);
		}

		return result;
	}


	private static void readSortCriterion(Element readSortCriterion, ReportDesign reportInfo) throws LicenseException
	{
		try
		{
			String fieldName;
			String sortDirection;

			fieldName = parseFieldName(readSortCriterion);
			sortDirection = parseSortDirection(readSortCriterion);
			addSortCriterion(reportInfo, fieldName, sortDirection);
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report 'sort' criteria.", ex);
		}
	}


	private static void readSortCriteriaList(Element readItem, ReportDesign reportInfo) throws LicenseException
	{
		try
		{
			Element readSortCriterion;
			String tagName;
			Iterator lineIterator;

			lineIterator = readItem.elementIterator();

			while (lineIterator.hasNext())
			{
				readSortCriterion = (Element)lineIterator.next();
				tagName = readSortCriterion.getName();

				// Children with any other tag name are skipped without a message.
				if (tagName.equals("SelectCriteria"))
				{
					readSortCriterion(readSortCriterion, reportInfo);
				}
			}
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read sort criteria for report '" + reportInfo.getName() + "'.", ex);
		}
	}


	public static void readSortCriteria(Element readItem, ReportDesign reportInfo) throws LicenseException
	{
		try
		{
			ioContext = ReportLayoutConstants.getInstance();

			Element sortCriteriaList;

			sortCriteriaList = readItem.element("SortCriteriaList");

			// A missing SortCriteriaList is not an error; the design's criteria are left as they
			// were.
			if (sortCriteriaList != null)
			{
				readSortCriteriaList(sortCriteriaList, reportInfo);
			}

			ReportLayoutConstants.clearInstance();
		}
		catch (LicenseException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			ErrorReporter.throwError("Can't read report 'sort' criteria.", ex);
		}
	}

}
