/*
 * Writes strip design layout fields into dom4j XML elements and reads them back into the per-line
 * layout lists of a StripDesign2. The public saveTextFields and loadStripboardLine first store the
 * caller's LayoutContext in a static field. They then dispatch, on the shape's type id when saving
 * or on the element name when loading, to private helpers here or to the other field io classes,
 * which are handed that stored context. Named fields are written as fixed upper-case tokens and
 * translated back to FieldConstants values on load. Most methods rethrow LicenseException
 * unchanged and pass any other exception to ErrorReporter.throwError.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

/**
 * All members are static and the only state is currentContext, so helpers that read it depend on a
 * public save or load call having set it first; it is never reset afterwards and is shared by
 * every caller.
 */
public class StripDesignFieldIo {
  // xml tag names for Strip Design Fields.
  private static final String ioFieldsTag = "StripDesignIOFields";
  // LayoutContext set by the public save and load methods,
  // used by the field io helpers while reading and writing.
  private static LayoutContext currentContext = null;

  /**
   * Maps a breakdown sheet descriptor name to the token written in the FieldName attribute;
   * parseBreakdownFieldName performs the reverse mapping. Scene keys pass through unchanged.
   */
  private static String breakdownFieldName(WrappedTextCell fd) throws LicenseException {
    String breakdownFieldName = fd.fieldName;
    try {
      // A null fieldName makes this first equals throw; the catch below reports it through
      // ErrorReporter instead of returning a name.
      if ( fd.fieldName.equals(FieldConstants.SHEET_NUMBER)) {
        breakdownFieldName = "SHEET_NUMBER";
      } else if ( fd.fieldName.equals(FieldConstants.COMMENTS)) {
        breakdownFieldName = "COMMENTS";
      } else if ( fd.fieldName.equals(FieldConstants.DN)) {
        breakdownFieldName = "DN";
      } else if ( fd.fieldName.equals(FieldConstants.IE)) {
        breakdownFieldName = "IE";
      } else if ( fd.fieldName.equals(FieldConstants.LOCATION)) {
        breakdownFieldName = "LOCATION";
      } else if ( fd.fieldName.equals(FieldConstants.NUM_SCRIPT_PAGES)) {
        breakdownFieldName = "NUM_SCRIPT_PAGES";
      } else if ( fd.fieldName.equals(FieldConstants.SCENES)) {
        breakdownFieldName = "SCENES";
      } else if ( fd.fieldName.equals(FieldConstants.SCRIPT_DAY)) {
        breakdownFieldName = "SCRIPT_DAY";
      } else if ( fd.fieldName.equals(FieldConstants.SCRIPT_PAGES)) {
        breakdownFieldName = "SCRIPT_PAGES";
      } else if ( fd.fieldName.equals(FieldConstants.SEQUENCE)) {
        breakdownFieldName = "SEQUENCE";
      }else if (fd.fieldName.equals(FieldConstants.SET)) {
	breakdownFieldName = "SET";
      } else if ( fd.fieldName.equals(FieldConstants.SHEET_NUMBER)) {
        breakdownFieldName = "SHEET_NUMBER";
      } else if ( fd.fieldName.equals(FieldConstants.SYNOPSIS)) {
        breakdownFieldName = "SYNOPSIS";
      } else if ( fd.fieldName.equals( FieldConstants.UNIT)) {
        breakdownFieldName = "UNIT";
      } else if ( fd.fieldName.equals( FieldConstants.ESTIMATE_TIME)) {
        breakdownFieldName = "ESTIMATE_TIME";
      } else if ( FieldConstants.isSceneKey(fd.fieldName)) {
        // The other scene fields are written under their own key.
        breakdownFieldName = fd.fieldName;
      }
      else {
        // An unrecognised name is only logged, and the variable still holds the raw descriptor
        // name, so the save writes that raw name as the token.
        ScheduleTaskBase.logError( "Can't load Breakdown Sheet Fieldname " + breakdownFieldName, null);
      }
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Breakdown Sheet Field Name ", e);
    }
    return breakdownFieldName;
  }

  /**
   * Each save helper rethrows LicenseException and only reports other exceptions. After a
   * reported failure the child element may already be attached with some attributes missing.
   */
  private static void saveBdsField(Element root, StripField field) throws LicenseException {
    try {
      // The child element is attached to root before any attribute is set, and the rectangle is
      // written before the name lookup runs.
      Element breakdownFieldRoot = XmlUtils.createChildElement("BDSField", root);
      FieldPropertyIo.saveTextRect(breakdownFieldRoot, field, currentContext);
      WrappedTextCell fd = field.getContent();
      String name = breakdownFieldName(fd);
      XmlUtils.addAttributeWithValue("FieldName", breakdownFieldRoot, name);
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Breakdown Sheet Field ", e);
    }
  }

  /**
   * Writes the fixed ELEMENTS_ID_LIST name rather than the descriptor's own name;
   * loadElementsIdListField falls back to the same constant when FieldName is absent.
   */
  private static void saveBdsElementsIdListField(Element root, StripField field) throws LicenseException {
    try {
      Element elementsIdListRoot = XmlUtils.createChildElement("BDSElementsIDListField", root);
      FieldPropertyIo.saveTextRect(elementsIdListRoot, field, currentContext);
      String elementsIdListFieldName = FieldConstants.ELEMENTS_ID_LIST;
      XmlUtils.addAttributeWithValue("FieldName", elementsIdListRoot, elementsIdListFieldName);
      // The descriptor must be a ListItemView. Any other type throws ClassCastException,
      // which ErrorReporter.throwError throws on as a LicenseException.
      ListItemView clf = (ListItemView) field.getContent();
      XmlUtils.addAttributeWithValue("CategoryName", elementsIdListRoot, clf.getCategoryName());
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Element ID List Field ", e);
    }
  }

  /**
   * Maps a summary descriptor name to the token stored in the Function attribute of a
   * FunctionField element; parseFunctionFieldName reverses it.
   */
  private static String functionFieldName(StripField field) throws LicenseException {
    String functionFieldName = "";
    try {
      WrappedTextCell fd = field.getContent();
      functionFieldName = fd.fieldName;
      if ( fd == null) {
        return functionFieldName;
      }
      if ( fd.fieldName.equals( FieldConstants.PAGE_NUMBER)) {
        functionFieldName = "PAGE_NUMBER";
      } else if ( fd.fieldName.equals( FieldConstants.RENDER_DATE)) {
        functionFieldName = "RENDER_DATE"; 
      } else if ( fd.fieldName.equals( FieldConstants.SCHEDULED_DAY_NUMBER)) {
        functionFieldName = "SCHEDULED_DAY_NUMBER"; 
      } else if ( fd.fieldName.equals( FieldConstants.SCHEDULED_DATE)) {
        functionFieldName = "SCHEDULED_DATE";
      } else if ( fd.fieldName.equals( FieldConstants.SELECT_CRITERIA)) {
        functionFieldName = "SELECT_CRITERIA";
      } else if ( fd.fieldName.equals( FieldConstants.TIME)) {
        functionFieldName = "TIME";
      } else if ( fd.fieldName.equals( FieldConstants.FILE_NAME)) {
        functionFieldName = "FILE_NAME";
      } else if ( fd.fieldName.equals( FieldConstants.REPORT_NAME)) {
        functionFieldName = "REPORT_NAME";
      } else if ( fd.fieldName.equals( FieldConstants.SCRIPT_VERSION)) {
        functionFieldName = "SCRIPT_VERSION";
      } else if ( fd.fieldName.equals( FieldConstants.STRIPBOARD_DESCRIPTION)) {
        functionFieldName = "STRIPBOARD_DESCRIPTION";
      } else if ( fd.fieldName.equals( FieldConstants.CURRENT_STRIP)) {
        functionFieldName = "CURRENT_STRIP";
      } else if ( fd.fieldName.equals( FieldConstants.TOTAL_STRIPS)) {
        functionFieldName = "TOTAL_STRIPS";
      } else if ( fd.fieldName.equals( FieldConstants.WEEKDAY)) {
        functionFieldName = "WEEKDAY";
      } else if ( fd.fieldName.equals( FieldConstants.EST_TIME_TOTAL)) {
        functionFieldName = "EST_TIME_TOTAL";
      } else if ( fd.fieldName.equals( FieldConstants.TOTAL_PAGES)) {
        functionFieldName = "TOTAL_PAGES";
      }
      else {
        // The unknown name is logged and still returned, so it is written as the token. On load
        // parseFunctionFieldName turns any token outside its list into an empty string, so a field
        // saved with Function="Foo" is not added back to the layout.
        ScheduleTaskBase.logError( "Can't load Function Field Name " + functionFieldName, null);
      }
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Function Field  Name ", e);
    }
    return functionFieldName;
  }

  /**
   * Writes a FunctionField child holding the rectangle and the Function token from
   * functionFieldName.
   */
  private static void saveFunctionField(Element root, StripField field) throws LicenseException {
    try {
      Element functionFieldRoot = XmlUtils.createChildElement("FunctionField", root);
      FieldPropertyIo.saveTextRect(functionFieldRoot, field, currentContext);
      String name = functionFieldName(field);
      XmlUtils.addAttributeWithValue( "Function", functionFieldRoot, name);
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Function Field ", e);
    }
  }

  /**
   * When codeField is true the raw descriptor name is written. Otherwise the name is replaced by
   * its key in PRODUCTION_FIELDS. Load always sends the attribute through lookupValue on
   * the same table.
   */
  private static void saveProductionInfoField(Element root, StripField field, boolean codeField) throws LicenseException {
    try {
      Element piFieldRoot = XmlUtils.createChildElement("ProductionInfoField", root);
      FieldPropertyIo.saveTextRect(piFieldRoot, field, currentContext);
      String name = field.getContent().fieldName;
      if ( codeField == false) {
        name = FieldConstants.lookupKey(name, FieldConstants.PRODUCTION_FIELDS);
      }
      XmlUtils.addAttributeWithValue( "PropertyName", piFieldRoot, name);
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Production Info Field ", e);
    }
  }

  /**
   * Picks the writer from the first FieldConstants predicate that matches, so the order of the
   * tests decides the element type. A descriptor for which both isProductionField and
   * isProductionCode are true is saved with the table key, not as a code field.
   */
  private static void saveDynamicTextField(Element root, StripField field) throws LicenseException {
    try {
      WrappedTextCell df = field.getContent();
      if ( FieldConstants.isProductionField(df)) {
        saveProductionInfoField( root, field, false);
      }
      else if ( FieldConstants.isProductionCode(df)) {
        saveProductionInfoField( root, field, true);
      }
      else if ( FieldConstants.isSummaryField(df)) {
        saveFunctionField( root, field);
      }
      else if ( FieldConstants.isSceneField(df)) {
        saveBdsField( root, field);
      }
      else if ( FieldConstants.isRedFlag(df)) {
        RedFlagFieldIO.saveRedFlag( root, field);
      }
      else if ( FieldConstants.isConditionTwo(df)) {
        CategoryTableIo.saveTableField( root, field, currentContext);
      }
      else if ( FieldConstants.isElementSumRule(df)) {
        OccurrenceCountIo.saveSumField( root, field, currentContext);
      }
      else if ( FieldConstants.isIdListRule(df)) {
        saveBdsElementsIdListField( root, field);
      }
      else if ( FieldConstants.isCategoryRule(df)) {
        // Both this branch and the isTypeSix branch write the same kind of element through
        // writeCategoryElements.
        CategoryElementsIo.writeCategoryElements( root, field, currentContext);
      }
      else if ( FieldConstants.isTypeSix(df)) {
        CategoryElementsIo.writeCategoryElements( root, field, currentContext);
      }
      else {
        // No child element is written for an unmatched descriptor, so the field is absent from the
        // saved layout; only the class, name and spacing are logged.
        ScheduleTaskBase.logError( "Can't save Strip Design Dynamic Text Field " + df.getClass() + 
            "\nField name is " + df.fieldName + "\nField Type is " + df.spacing, null); 
      }
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Dynamic Text Field ", e);
    }

  }

  /**
   * Turns a stored Function token back into the FieldConstants value. An unknown token yields an
   * empty string, which loadFunctionField treats as a field to skip.
   */
  private static String parseFunctionFieldName(Element fieldRoot) throws LicenseException {
    // dom4j returns null for a missing attribute, so an element without Function fails on the
    // first equals and is reported through ErrorReporter.
    String propertyName = fieldRoot.attributeValue("Function");
    try {
      if ( propertyName.equals("PAGE_NUMBER")) {
        propertyName = FieldConstants.PAGE_NUMBER;
      } else if ( propertyName.equals("RENDER_DATE")) {
        propertyName = FieldConstants.RENDER_DATE;
      } else if (propertyName.equals("SCHEDULED_DAY_NUMBER")) {
        propertyName = FieldConstants.SCHEDULED_DAY_NUMBER; 
      } else if ( propertyName.equals("SCHEDULED_DATE")) {
        propertyName = FieldConstants.SCHEDULED_DATE;
      } else if ( propertyName.equals("SELECT_CRITERIA")) {
        propertyName = FieldConstants.SELECT_CRITERIA;
      } else if ( propertyName.equals("TIME")) {
        propertyName = FieldConstants.TIME;
      } else if ( propertyName.equals("FILE_NAME")) {
        propertyName = FieldConstants.FILE_NAME;
      } else if ( propertyName.equals("REPORT_NAME")) {
        propertyName = FieldConstants.REPORT_NAME;
      } else if ( propertyName.equals("SCRIPT_VERSION")) {
        propertyName = FieldConstants.SCRIPT_VERSION;
      } else if ( propertyName.equals("STRIPBOARD_DESCRIPTION")) {
        propertyName = FieldConstants.STRIPBOARD_DESCRIPTION;
      } else if ( propertyName.equals("CURRENT_STRIP")) {
        propertyName = FieldConstants.CURRENT_STRIP;
      } else if ( propertyName.equals("TOTAL_STRIPS")) {
        propertyName = FieldConstants.TOTAL_STRIPS;
      } else if ( propertyName.equals("WEEKDAY")) {
        propertyName = FieldConstants.WEEKDAY;
      } else if ( propertyName.equals("EST_TIME_TOTAL")) {
        propertyName = FieldConstants.EST_TIME_TOTAL;
      } else if ( propertyName.equals("TOTAL_PAGES")) {
        propertyName = FieldConstants.TOTAL_PAGES;
      }
      else {
        ScheduleTaskBase.logError( "Can't parse Strip Design Function Field Name " + propertyName, null);
        propertyName = "";
      }
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't parse Strip Design Function Field Name ", e);
    }
    return propertyName;
  }

  /**
   * Rebuilds a function field from a FunctionField element and appends it to the layout list for
   * lineNumber.
   */
  private static void loadFunctionField( Element root, StripDesign2 fieldLists, 
      int lineNumber) throws LicenseException {
    try {
      String functionName = parseFunctionFieldName(root);
      if (functionName.length() == 0) {
        return;
      }
      // The field is built and its rectangle loaded before it is added, so an exception from
      // loadTextRect leaves the layout list unchanged.
      StripField sf = new StripField(1,1,functionName);
      FieldPropertyIo.loadTextRect(root, sf, currentContext);
      FieldListRegistry.getLayoutList(fieldLists, lineNumber).add(sf);
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Function Field ", e);
    }
  }

  private static void loadProductionInfoField( Element root, StripDesign2 fieldLists, 
      int lineNumber) throws LicenseException {
    try {
      
      // The stored attribute is mapped back through PRODUCTION_FIELDS. An empty result
      // means no field is added for this element.
      String propertyName = FieldConstants.lookupValue(root.attributeValue("PropertyName"), FieldConstants.PRODUCTION_FIELDS);
      // An empty lookup result, for example a PropertyName missing from PRODUCTION_FIELDS, adds
      // nothing for this element.
      if ( propertyName.length() == 0) {
        return;
      }
      StripField sf = new StripField(1,1, propertyName);
      FieldPropertyIo.loadTextRect(root, sf, currentContext);
      FieldListRegistry.getLayoutList(fieldLists, lineNumber).add(sf);
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Production Info Field ", e);
    }
  }

  /**
   * Unlike parseFunctionFieldName, an unrecognised token is logged but returned unchanged, so the
   * field is still loaded under that raw name and a raw name written by breakdownFieldName comes
   * back as it was saved.
   */
  private static String parseBreakdownFieldName( Element fieldRoot) throws LicenseException {
    String bdsFieldName = fieldRoot.attributeValue( "FieldName");
    try {
      if ( bdsFieldName.equals("SHEET_NUMBER")) {
        bdsFieldName = FieldConstants.SHEET_NUMBER;
      } else if ( bdsFieldName.equals("COMMENTS")) {
        bdsFieldName = FieldConstants.COMMENTS;
      } else if ( bdsFieldName.equals("DN")) {
        bdsFieldName = FieldConstants.DN;
      } else if ( bdsFieldName.equals("IE")) {
        bdsFieldName = FieldConstants.IE;
      } else if ( bdsFieldName.equals("LOCATION")) {
        bdsFieldName = FieldConstants.LOCATION;
      } else if ( bdsFieldName.equals("NUM_SCRIPT_PAGES")) {
        bdsFieldName = FieldConstants.NUM_SCRIPT_PAGES;
      } else if ( bdsFieldName.equals("SCENES")) {
        bdsFieldName = FieldConstants.SCENES;
      } else if ( bdsFieldName.equals("SCRIPT_DAY")) {
        bdsFieldName = FieldConstants.SCRIPT_DAY;
      } else if ( bdsFieldName.equals("SCRIPT_PAGES")) {
        bdsFieldName = FieldConstants.SCRIPT_PAGES;
      } else if ( bdsFieldName.equals("SEQUENCE")) {
        bdsFieldName = FieldConstants.SEQUENCE;
      } else if ( bdsFieldName.equals("SET")) {
        bdsFieldName = FieldConstants.SET;
      } else if ( bdsFieldName.equals("SHEET_NUMBER")) {
        bdsFieldName = FieldConstants.SHEET_NUMBER;
      } else if ( bdsFieldName.equals("SYNOPSIS")) {
        bdsFieldName = FieldConstants.SYNOPSIS;
      } else if ( bdsFieldName.equals("UNIT")) {
        bdsFieldName = FieldConstants.UNIT;
      } else if ( bdsFieldName.equals("ESTIMATE_TIME")) {
        bdsFieldName = FieldConstants.ESTIMATE_TIME;
      } else if ( FieldConstants.isSceneKey(bdsFieldName)) {
        // kept as it is
      }
      else {
        ScheduleTaskBase.logError("Can't parse Strip Design Breakdown Field Name " + bdsFieldName, null); 
      }
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't parse Strip Design Breakdown Sheet Field Name ", e);
    }
    return bdsFieldName;        
  }

  private static void loadBdsField( Element root, StripDesign2 fieldLists, 
      int lineNumber) throws LicenseException {
    try {
      String name = parseBreakdownFieldName(root);
      // Only an empty FieldName attribute reaches this return, since parseBreakdownFieldName never
      // turns a name into an empty string.
      if (name.length() == 0) {
        return;
      }
      StripField sf = new StripField(1,1,name);
      FieldPropertyIo.loadTextRect(root, sf, currentContext);
      FieldListRegistry.getLayoutList(fieldLists, lineNumber).add(sf);
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Category Element Fields ", e);
    }
  }

  /**
   * Builds an elements id list field and appends it to the layout list for lineNumber; it is
   * reached both from BDSElementsIDListField elements and from category element fields whose
   * category is the elements id list.
   */
  private static void loadElementsIdListField( Element root, StripDesign2 fieldLists, 
      int lineNumber) throws LicenseException {
    try {
      // The two-argument attributeValue supplies ELEMENTS_ID_LIST when FieldName is absent, which
      // is the case for elements written without that attribute.
      String id = root.attributeValue( "FieldName", FieldConstants.ELEMENTS_ID_LIST);
      StripField sf = new StripField(1,3,id);
      // The cast relies on the content created by this constructor call being a ListItemView; any
      // other type throws and is reported through ErrorReporter.
      ListItemView cf = (ListItemView) sf.getContent();
      // Reads CategoryName from this element only, falling back to the current document's default
      // category; when called for a BDSCategoryElementsField the name on its CategoryRef child is
      // not used here.
      String name = root.attributeValue("CategoryName", 
          SchedulerApp.getDocument().getCategories().getDefaultCategoryName());
      // The category name is applied before loadTextRect, so the rectangle is loaded onto a field
      // that already carries its category.
      cf.onTextChanged( name);
      FieldPropertyIo.loadTextRect(root, sf, currentContext);
      FieldListRegistry.getLayoutList(fieldLists, lineNumber).add(sf);
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Elements ID List Field ", e);
    }
  } 

  /**
   * Saves one layout shape under root, choosing the writer from shape.typeId. Type ids 0 and 1 are
   * cast to StripField; a shape of another class with those ids throws ClassCastException, which
   * is reported through ErrorReporter.
   */
  public static void saveTextFields(Element root, DesignShape shape, LayoutContext context) 
      throws LicenseException {
    try {
      // set the static context so it can be used by other shape type io routines.
      currentContext = context; 
      switch ( shape.typeId) {
      case 0 : 
        // Static text is written with the ReportLayoutConstants instance rather than the passed
        // context.
        StaticTextFieldIO.saveStaticTextField( root, (StripField)shape, ReportLayoutConstants.getInstance());
        break;

      case 1 :
        WrappedTextCell fd = ((StripField)shape).getContent();
        // Time fields are skipped and leave no element in the saved layout.
        if ( !FieldConstants.isTimeField(fd.getFieldName())) {       
          saveDynamicTextField( root, (StripField) shape);
        }
        break;

      case 6 :
        // While report images are disabled an image shape writes nothing and the save still
        // succeeds.
        if ( SchedulerApp.getDocumentManager().isReportImagesDisabled() == false) {
          GuiElementIo.writeReportImage( root, (ReportImageElement) shape);
        }
        break;
      default :
        // Shapes with any other type id are only logged and leave no element behind.
        ScheduleTaskBase.logError("Unknown GUIShape type: " + shape.getTypeId() + " for class " +
            shape.getClass().getName(), null);
      }
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't save Strip Design Text Fields ", e);
    }

  }

  /**
   * Reads one stripboard line element into the layout list for lineNumber, choosing the reader by
   * element name; names that match no branch are tried as a report image last.
   */
  public static void loadStripboardLine(Element root, StripDesign2 fieldLists, int lineNumber, 
      LayoutContext context)  throws LicenseException {
    try {
      // set the static context so it can be used by other shape type io routines.
      currentContext = context; 
      // Holds the result of readReportImage, which is only assigned in the final branch's
      // condition.
      DesignShape shape = null;
      if ( root.getName().equals( "StaticText")) {
        // Static text is read with the ReportLayoutConstants instance, not the stored context.
        StaticTextFieldIO.loadStaticTextFields( root, fieldLists, lineNumber, ReportLayoutConstants.getInstance());
      }
      else if ( root.getName().equals( "BDSField")) {
        loadBdsField( root, fieldLists, lineNumber);
      }
      else if ( root.getName().equals( "ProductionInfoField")) {
        loadProductionInfoField( root, fieldLists, lineNumber);
      }
      else if ( root.getName().equals( "FunctionField")) {
        loadFunctionField( root, fieldLists, lineNumber);
      }
      else if ( root.getName().equals( "BDSElementsIDListField")) {
        loadElementsIdListField( root, fieldLists, lineNumber);
      }
      else if ( root.getName().equals( "BDSCategoryElementsTableField")) {
        CategoryTableIo.loadTableField( root, fieldLists, lineNumber, currentContext);
      }
      else if ( root.getName().equals( "BDSCategoryElementsOccurrenceCountField")) {
        OccurrenceCountIo.loadSumField( root, fieldLists, lineNumber, currentContext);
      }
      else if ( root.getName().equals( "BDSCategoryElementsField")) {
        Element categoryRefElem = root.element("CategoryRef");
        // A BDSCategoryElementsField without a CategoryRef child is skipped without any log entry.
        if ( categoryRefElem != null) {
          String name = categoryRefElem.attributeValue( "CategoryName");
          // A CategoryRef without a CategoryName attribute gives null here, so equalsIgnoreCase
          // throws and the element is reported through ErrorReporter. The comparison ignores case,
          // so any casing of ELEMENTS_ID_LIST takes the id list path.
          if ( name.equalsIgnoreCase( FieldConstants.ELEMENTS_ID_LIST)) {
            // a category field for the elements id list is loaded as an id list field.
            loadElementsIdListField( root, fieldLists, lineNumber);
          }
          else {
            CategoryElementsIo.loadCategoryElementsWithContext(root, fieldLists, lineNumber, 
                currentContext);
          }
        }
      }
      else if ( root.getName().equals( "BDSRedFlagField")) {
        RedFlagFieldIO.loadRedFlag( root, fieldLists, lineNumber);
      }
      else if ( (shape = GuiElementIo.readReportImage( root)) != null){
        FieldListRegistry.getLayoutList(fieldLists, lineNumber).add(shape);
      }
    }
    catch ( LicenseException sbe) {
      throw sbe;
    }
    catch ( Exception e) {
      ErrorReporter.throwError( "Can't load Strip Design Stripboard Lines ", e);
    }
  }
}
