/*
 * Saves and restores the strip-board layout manager's preferences under a
 * "StripBoardLayoutMgrPreferences" element. Saving adds a "PropertyList" holding one Name/Value
 * "Property" for the active layout, then has SortByIO write the sort column, direction and group
 * mode. Loading walks the element's children: a SortBy child is parsed by SortByIO and pushed into
 * the registry, and the first Property of the PropertyList is applied as the active layout. Save
 * errors go to ErrorReporter, while load errors are caught and only logged, not raised.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

public class StripDesignPreferencesIO {

    public static ReportLayoutConstants ioContext = null;
    private static String preferencesTag = "StripDesignIOPreferences";

    //===================================

    private static Element addProperty(Element parentEl, String propName, String propValue)
    {
        Element propElement = XmlUtils.createChildElement("Property", parentEl);
        XmlUtils.addAttributeWithValue("Name", propElement, propName);
        XmlUtils.addAttributeWithValue("Value", propElement, propValue);
        return propElement;
    }

    private static void saveActiveLayout(Element promptEl, StripDesignRegistry aDesignManager)throws LicenseException
    {
        try {
            String activeLayoutStr = aDesignManager.getActiveLayoutText();
            addProperty(promptEl, "ActiveStripBoardLayout", activeLayoutStr);
        } catch(Exception e){
            ErrorReporter.throwError("Can't save Active Stripboard Layout Prefereces ", e);
        }
    }

    private static void saveLayoutManagerPreferences(Element rootEl,  StripDesignRegistry aDesignManager) throws LicenseException
    {
        try {
            Element preferencesEl = XmlUtils.createChildElement("StripBoardLayoutMgrPreferences", rootEl);
            Element promptEl = XmlUtils.createChildElement("PropertyList", preferencesEl);
            // The active layout goes into the PropertyList, while SortByIO is handed
            // preferencesEl, the PropertyList's parent, which is the element whose children
            // loadPreferenceElements scans for SortBy.
            saveActiveLayout(promptEl, aDesignManager);

            //
            // store sort preferences
            //
            SortByIO.setSortBy(
                    aDesignManager.getSortColumn(),
                    aDesignManager.getSortDirection(),
                    aDesignManager.getGroupMode(),
                    preferencesEl);

        } catch (LicenseException e) {
            throw e;
        } catch(Exception e){
            ErrorReporter.throwError("Can't save Preference data ", e);
        }
    }

    //========================================
    
    public static void savePreferences(Element rootEl, StripDesignRegistry aDesignManager) 
                            throws LicenseException 
    {
		try {
            ioContext = ReportLayoutConstants.getInstance();
			//================================
            saveLayoutManagerPreferences(rootEl, aDesignManager);
			//================================
            ReportLayoutConstants.clearInstance();
		} catch (LicenseException e) {
			throw e;
		} catch(Exception e){
			ErrorReporter.throwError("Can't save Strip Design Preferences ", e);
		}
	}

    //========================================

    private static void applyActiveLayoutProperty(Element currentEl, StripDesignRegistry aDesignManager)throws LicenseException 
    {
        try {     
            String pName = currentEl.attributeValue("Name");
            String pValue = currentEl.attributeValue("Value");
            // Only the ActiveStripBoardLayout name is acted on, and its value is passed to
            // selectDesignByName as stored. A missing Name makes equals throw into ErrorReporter.
            if (pName.equals("ActiveStripBoardLayout")) {
                aDesignManager.selectDesignByName(pValue);
            }

        } catch(Exception e){
            ErrorReporter.throwError("Can't save Strip  Design Preferences ", e);
        }
    }

    private static void loadPreferenceElements(Element preferencesEl, StripDesignRegistry aDesignManager) 
    {
        try {
			Iterator it = preferencesEl.elementIterator();
			while (it.hasNext()) {
				Element currentEl = (Element) it.next();
				if (currentEl == null) { continue; }

                if (currentEl.getName().equals("SortBy"))
                {
                    // A null spec leaves the registry's sort settings as they were.
                    SortByIO.SortSpec sortSpec =  SortByIO.parseSortBy(currentEl);
                    if (null != sortSpec)
                    {
                        // Group mode, sort column and direction come from the spec's order,
                        // elementsBy and ascending respectively.
                        aDesignManager.setGroupMode(sortSpec.order);
                        aDesignManager.setSortColumn(sortSpec.elementsBy);
                        aDesignManager.setSortDirection(sortSpec.ascending);
                    }
                }
                
                // The PropertyList is looked up again on every pass of the loop; if it or its
                // first Property is missing, the method returns and no further children are
                // examined.
                Element promptEl = preferencesEl.element("PropertyList");
                if (promptEl == null) { return; }
                Element propEl = promptEl.element("Property");
                if (propEl == null) { return ; }
                // Only the first Property child is read, since Element.element returns the first
                // match.
                applyActiveLayoutProperty(propEl, aDesignManager);
            }
		} catch(Exception e){
			ScheduleTaskBase.logError("Can't save Strip Design Preferences ", null);
		}
	}

    //========================================

	public static void loadPreferences(Element rootEl, StripDesignRegistry aDesignManager) 
    {
		try {
            ioContext = ReportLayoutConstants.getInstance();
			//================================
            Element preferencesEl = rootEl.element("StripBoardLayoutMgrPreferences");
			// Without a preferences element the registry keeps its current settings.
			if (preferencesEl == null) {return;}          
            loadPreferenceElements(preferencesEl, aDesignManager);
			//================================
            ReportLayoutConstants.clearInstance();
		} catch(Exception e){
			ScheduleTaskBase.logError("Can't save Strip Design Preferences ", null);
		}
	}

}
