package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The <code>ProductionInfoIO</code> is a class that can retrieve and save the 
 * <code>ProdInfo</code> object to and from a schedule file.
 */
public class ProductionInfoIO {

  /**
   * These are the element and attribute names in the saved XML. readProperties compares against
   * the literals "Property", "Name" and "Value", so those literals must stay equal to these
   * constants.
   */
  public static final String KEY_NAME = "Name";
  public static final String KEY_VALUE = "Value";
  public static final String KEY_PROPERTY = "Property";
  public static final String KEY_PROPERTY_LIST = "PropertyList";
  public static final String KEY_PRODUCTION_INFO = "ProductionInfo";
  public static final int INFO_MAJOR = 4;
  public static final int INFO_MINOR = 0;
  public static final int INFO_LEVEL = 0;
  /** The default version stamp for production info */
  public static final VersionInfo INFO_STAMP = VersionInfo.fromPartsAt(INFO_MAJOR, INFO_MINOR, INFO_LEVEL, SchedulerApp.RELEASE_DATE);
  private static final String SECTION_NAME = "SchedulerProdInfoIO";

  /**
   * Only static members are used, so no instances are made.
   */
  private ProductionInfoIO() {

  }

  /**
   * Adds a property element with a name and value.
   * @param element parent element
   * @param key
   * @param value
   * @return the new property element
   */
  private static Element addProperty(final Element element, final String key, final String value) {
    // Each field becomes its own Property element, with the field name and its value as
    // attributes.
    Element property = XmlUtils.createChildElement(KEY_PROPERTY, element);
    XmlUtils.addAttributeWithValue(KEY_NAME, property, key);
    XmlUtils.addAttributeWithValue(KEY_VALUE, property, value);
    return property;
  }
  
  /**
   * Adds a property element for each production info field.
   * @param element
   * @param info
   */
  private static void addProductionFields(final Element element, final ProdInfo info) {
    // The write order here does not matter to the reader, which matches each property by name.
    addProperty(element, "PictureTitle", info.getPictureTitle());
    addProperty(element, "ProdNo", info.getProdNo());
    addProperty(element, "Company", info.getCompany());
    addProperty(element, "Director", info.getDirector());
    addProperty(element, "Producer", info.getProducer());
    // The key "Upm" carries the subtitle. applyProperty maps "Upm" back to setSubtitle, so both
    // places must change together.
    addProperty(element, "Upm", info.getSubtitle());
    addProperty(element, "AsstDirector", info.getAsstDirector());
    addProperty(element, "SetDresser", info.getSetDresser());
    addProperty(element, "ArtDirector", info.getArtDirector());
    addProperty(element, "ScriptDated", info.getScriptDated());
    addProperty(element, "PreparedBy", info.getPreparedBy());
    addProperty(element, "Timing", info.getTiming());
    addProperty(element, "EpisodeNo", info.getEpisodeNo());
    addProperty(element, "Misc1", info.getMisc1());
    addProperty(element, "Misc2", info.getMisc2());
    addProperty(element, "Misc3", info.getMisc3());
    addProperty(element, "Misc4", info.getMisc4());
  }
  
  /**
   * Builds the XML element holding the production info.
   * @param info
   * @return the production info element
   */
  private static Element buildInfoElement(final ProdInfo info) throws LicenseException {
    // create info element
    Element element = XmlUtils.createChildElement(KEY_PRODUCTION_INFO, null);
    // create property list element
    Element propertyList = XmlUtils.createChildElement(KEY_PROPERTY_LIST, element);
    // adds children to property list
    addProductionFields(propertyList, info);
    // The layout is ProductionInfo > PropertyList > Property(Name, Value) for each field.
    return element;
  }
  
  /**
   * Parses the section XML into the production info.
   * @param info
   * @param data
   * @return the production info
   * @throws LicenseException
   * @throws DocumentException
   */
  private static ProdInfo parseInfoSection(ProdInfo info, Section data) throws LicenseException, DocumentException {
    Document document = DocumentHelper.parseText(data.getSectionString());
    Element rootElement = document.getRootElement();
    return readPropertyList(info, rootElement);
  }
  
  /**
   * Sets the production info field named by the key.
   * @param key
   * @param value
   * @param info
   */
  private static void applyProperty(String key, String value, ProdInfo info) {
    // Unknown names are ignored, and fields not named keep their earlier values. If a name appears
    // twice, the last value read wins.
    if (key.equals("PictureTitle")) {
        info.setPictureTitle(value);
    } else if (key.equals("ProdNo")) {
        info.setProdNo(value);
    } else if (key.equals("Company")) {
        info.setCompany(value);
    } else if (key.equals("Director")) {
        info.setDirector(value);
    } else if (key.equals("Producer")) {
        info.setProducer(value);
    } else if (key.equals("Upm")) {
        info.setSubtitle(value);
    } else if (key.equals("AsstDirector")) {
        info.setAsstDirector(value);
    } else if (key.equals("SetDresser")) {
        info.setSetDresser(value);
    } else if (key.equals("ArtDirector")) {
        info.setArtDirector(value);
    } else if (key.equals("ScriptDated")) {
        info.setScriptDated(value);
    } else if (key.equals("PreparedBy")) {
        info.setPreparedBy(value);
    } else if (key.equals("Timing")) {
        info.setTiming(value);
    } else if (key.equals("EpisodeNo")) {
        info.setEpisodeNo(value);
    } else if (key.equals("Misc1")) {
        info.setMisc1(value);
    } else if (key.equals("Misc2")) {
        info.setMisc2(value);
    } else if (key.equals("Misc3")) {
        info.setMisc3(value);
    } else if (key.equals("Misc4")) {
        info.setMisc4(value);
    }
  }
  
  /**
   * Reads the property elements of a property list.
   * @param rootElement
   * @param info
   */
  private static void readProperties(Element rootElement, ProdInfo info) {
      Element element;
      Iterator elements = rootElement.elementIterator();
      while (elements.hasNext()) {
          element = (Element) elements.next();
          // Children other than Property elements are skipped.
          if (!element.getName().equals("Property")) {
              continue;
          }
          String key = element.attributeValue("Name");
          // dom4j returns null when the Value attribute is absent, and that null is passed on to
          // the setter.
          String value = element.attributeValue("Value");
          // A property whose name is empty is skipped.
          if (key.toString().equals(""))
              continue;
          applyProperty(key, value, info);
      }
  }
  
  /**
   * Reads the property lists below the root element.
   * @param info
   * @param rootElement
   * @return the production info
   */
  private static ProdInfo readPropertyList(ProdInfo info, Element rootElement) throws LicenseException {
      // Every PropertyList child of the root is read in document order. If several lists name the
      // same field, the later list wins.
      Element element;
      Iterator elements = rootElement.elementIterator();
      while (elements.hasNext()) {
          element = (Element) elements.next();
          if (!element.getName().equals(KEY_PROPERTY_LIST))
              continue;
          readProperties(element, info);
      }
      return info;
  }
  
  /**
   * Loads the production info from a schedule file section.
   * @param info
   * @param schedFile
   * @param header
   * @param data
   * @return true if the section was read
   * @throws LicenseException
   */
  public static boolean loadProductionInfo(ProdInfo info, EpsfFile schedFile, SectionMap header, Section data) throws LicenseException {
    boolean ok = true;
    // The header type is checked first. If the check fails, the data is never parsed and false is
    // returned.
    ok = schedFile.checkSection(header, header.getTypeString());
    if (ok)
    try {
      ok = null != parseInfoSection(info, data);
    } catch(LicenseException e) {
      // LicenseException passes through unchanged, and every other failure is reported as a read
      // error.
      throw e;
    } catch(Exception e) {
      ErrorReporter.throwError("Can't read production info.", e);
    }
    return ok;
  }
  
  /**
   * Saves the production info to a schedule file section.
   * @param info
   * @param schedFile
   * @throws LicenseException
   */
  public static void saveProductionInfo(final ProdInfo info, final EpsfFile schedFile) throws LicenseException {

    // Name, type and the putSection key all use KEY_PRODUCTION_INFO, which must match what the
    // loader checks.
    SectionMap sectionStamp = new SectionMap();
    sectionStamp.setNameString(KEY_PRODUCTION_INFO);
    sectionStamp.setTypeString(KEY_PRODUCTION_INFO);
    sectionStamp.setVersionString(INFO_STAMP.toVersionString());

    schedFile.addSectionMap(sectionStamp);
    Section sectionData = new Section(true);

    Document document = DocumentHelper.createDocument(buildInfoElement(info));
    sectionData.setSectionString(document.asXML());
    boolean ok = schedFile.putSection(sectionData, KEY_PRODUCTION_INFO);

    if (!ok)
      ErrorReporter.throwError("Can't save '" + KEY_PRODUCTION_INFO + "' section.", (Throwable) null);
  }
  
}
