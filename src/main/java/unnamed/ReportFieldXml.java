/*
 * Converts report-design fields to and from dom4j XML elements. On save, saveReportFields switches
 * on the shape's typeId. Static text and images go to helper classes. Dynamic text cells are
 * sorted by a chain of FieldConstants tests, and each kind is written as its own element carrying
 * a name attribute and a text rectangle. On load, loadReportField switches on the element name,
 * maps the stored name back to an internal field name, builds a StripField of the matching cell
 * kind, reads its rectangle and adds it to the report. Both public entry points store the given
 * ReportLayoutConstants in the static context field before any private helper runs, and every
 * helper reads it from there.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

public class ReportFieldXml {
    /**
     * Passed as the class-name argument to the trace and detailed-log calls in the name-mapping
     * methods, so their messages name this group of fields.
     */
    private static final String reportDesignIoFieldsName = "ReportDesignIOFields";

    /**
     * Shared by every helper for saveTextRect, readTextRect and the other IO classes. It is null
     * until saveReportFields or loadReportField first assigns it, and each of those calls
     * overwrites it with its own argument.
     */
    private static ReportLayoutConstants context = null;

    // ----------------------------------------------------------------------------
    // extract name of BDS field from text field
    //
    private static String bdsFieldName(WrappedTextCell tc) throws LicenseException {
        // Maps the cell's internal constant to the fixed uppercase token stored in the FieldName
        // attribute, and parseBDSFieldName maps it back. For example, a cell whose fieldName
        // equals FieldConstants.LOCATION is stored as "LOCATION". Any exception from the
        // comparisons, such as one from a null fieldName, is passed to ErrorReporter.throwError
        // with a fixed message.
        String fieldName = tc.fieldName;
        // Starts equal to the internal name, so a name that matches no branch is returned
        // unchanged and still written as the attribute.
        String xmlFieldName = fieldName;

        try {
            if (fieldName.equals(FieldConstants.SHEET_NUMBER)) {
                xmlFieldName = "SHEET_NUMBER";
            } else if (fieldName.equals(FieldConstants.COMMENTS)) {
                xmlFieldName = "COMMENTS";
            } else if (fieldName.equals(FieldConstants.DN)) {
                xmlFieldName = "DN";
            } else if (fieldName.equals(FieldConstants.IE)) {
                xmlFieldName = "IE";
            } else if (fieldName.equals(FieldConstants.LOCATION)) {
                xmlFieldName = "LOCATION";
            } else if (fieldName.equals(ScriptElement.NUM_SCRIPT_PAGES)) {
                xmlFieldName = "NUM_SCRIPT_PAGES";
            } else if (fieldName.equals(FieldConstants.SCENES)) {
                xmlFieldName = "SCENES";
            } else if (fieldName.equals(FieldConstants.SCRIPT_DAY)) {
                xmlFieldName = "SCRIPT_DAY";
            } else if (fieldName.equals(FieldConstants.SCRIPT_PAGES)) {
                xmlFieldName = "SCRIPT_PAGES";
            } else if (fieldName.equals(FieldConstants.SEQUENCE)) {
                xmlFieldName = "SEQUENCE";
            } else if (fieldName.equals(FieldConstants.SET)) {
                xmlFieldName = "SET";
            } else if (fieldName.equals(FieldConstants.SHEET_NUMBER)) {
                xmlFieldName = "SHEET_NUMBER";
            } else if (fieldName.equals(FieldConstants.SYNOPSIS)) {
                xmlFieldName = "SYNOPSIS";
            } else if (fieldName.equals(FieldConstants.UNIT)) {
                xmlFieldName = "UNIT";
            } else if (fieldName.equals(FieldConstants.ESTIMATE_TIME)) {
                xmlFieldName = "ESTIMATE_TIME";
            } else if (FieldConstants.isSceneKey(fieldName)) {
                // The other scene fields are written under their own key.
                xmlFieldName = fieldName;
            } else {
                // The unmatched name is only logged, not rejected. On load, parseBDSFieldName
                // returns an empty string for any token it does not know, and loadBdsField then
                // adds nothing, so such a field does not come back from a saved design.
                ScheduleTaskBase.logError("Unknown BDS field type: '" + xmlFieldName + "'", null);
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't determine BSD field type.", e);
        }
        return xmlFieldName;
    }


    // ----------------------------------------------------------------------------
    // get XML name for fields masking board fields
    //
    private static String boardFieldName(WrappedTextCell tc) {
        // Only the board ID and name constants are turned into the labels "Board ID" and "Name";
        // any other name is written unchanged. xmlElementToString reverses these labels and also
        // accepts several more.
        String fieldName = tc.fieldName;

        // Example: a cell holding FieldConstants.BOARD_ID is stored as "Board ID", and
        // xmlElementToString later turns "Board ID" back into FieldConstants.BOARD_ID.
        if (fieldName.equals(FieldConstants.BOARD_ID)) {
            fieldName = "Board ID";
        } else if (fieldName.equals(FieldConstants.NAME)) {
            fieldName = "Name";
        }
        return fieldName;
    }

    // ----------------------------------------------------------------------------
    // Save 'BDS by day' field
    //
    private static void saveBdsByDayField(Element parentElement, StripField field) throws LicenseException {
        try {
            // The element name BDSByDayField is the only thing that sets this apart from
            // saveBdsField. loadReportField sends that name to loadBdsByDayField, which builds a
            // cell of kind 5 instead of kind 1.
            Element fieldElement = XmlUtils.createChildElement("BDSByDayField", parentElement);

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);

            // determine field's name for storage
            String fieldName = bdsFieldName(field.getContent());

            // save fName
            XmlUtils.addAttributeWithValue("FieldName", fieldElement, fieldName);
        } catch (LicenseException e) {
            // License failures are rethrown as they are, so the generic catch below does not turn
            // them into a save-error report.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save BDS 'by day' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save BDS field
    //
    private static void saveBdsField(Element parentElement, StripField field) throws LicenseException {
        try {
            // Writes the rectangle first and then the FieldName token from bdsFieldName.
            // loadBdsField reads both back, and the attribute order does not matter because dom4j
            // reads attributes by name.
            Element fieldElement = XmlUtils.createChildElement("BDSField", parentElement);

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);

            // determine field's name for storage
            String fieldName = bdsFieldName(field.getContent());

            // save fName
            XmlUtils.addAttributeWithValue("FieldName", fieldElement, fieldName);
        } catch (LicenseException e) {
            // Keeps a license failure from being wrapped by the generic handler that follows.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save BDS field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save 'Board By Cat' field
    //
    private static void saveByCatField(Element parentElement, StripField field) throws LicenseException {
        // determine name
        String fieldName = boardFieldName(field.getContent());

        // create XML element
        Element fieldElement = XmlUtils.createChildElement("ByCatField", parentElement);

        // add fName
        XmlUtils.addAttributeWithValue("FieldName", fieldElement, fieldName);

        // save format
        TextRectIO.saveTextRect(fieldElement, field, context);
    }


    // ----------------------------------------------------------------------------
    // Save 'BDS Elements ID list' field
    //
    private static void saveBdsElementsIdListField(Element parentElement, StripField field) throws LicenseException {
        try {
            // The FieldName attribute is always the fixed ELEMENT_ID_LIST constant. Only the
            // CategoryName attribute carries data that differs between fields of this kind.
            Element fieldElement = XmlUtils.createChildElement("BDSElementsIDListField", parentElement);

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);

            // save fName
            XmlUtils.addAttributeWithValue("FieldName", fieldElement, ScriptElement.ELEMENT_ID_LIST);

            // Assumes the content is a ListItemView, the kind 3 cell that loadElementsIdListField
            // creates. Any other content type throws ClassCastException, which the catch below
            // reports through ErrorReporter.
            String categoryName = ((ListItemView) field.getContent()).getCategoryName();

            // save categoryName
            XmlUtils.addAttributeWithValue("CategoryName", fieldElement, categoryName);
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save BDS 'element ID list' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // get name of function-field (or text representation of field name)
    //
    private static String getFunctionFieldName(StripField field) throws LicenseException {
        // The result starts empty and is replaced by the cell's own field name before any mapping
        // happens.
        String fieldName = "";
        try {
            WrappedTextCell fieldCell = field.getContent();
            fieldName = fieldCell.fieldName;
            if (fieldCell == null) {
                return fieldName;
            }

            // The tokens match those that parseFunctionFieldName checks. TOTAL_PAGES is stored as
            // the constant itself rather than a token, and parseFunctionFieldName compares against
            // that same constant, so it still round-trips.
            if (fieldCell.fieldName.equals(FieldConstants.PAGE_NUMBER)) {
                fieldName = "PAGE_NUMBER";
            } else if (fieldCell.fieldName.equals(ScriptElement.RENDER_DATE)) {
                fieldName = "RENDER_DATE";
            } else if (fieldCell.fieldName.equals(ScriptElement.SCHEDULED_DAY_NUMBER)) {
                fieldName = "SCHEDULED_DAY_NUMBER";
            } else if (fieldCell.fieldName.equals(ScriptElement.SCHEDULED_DATE)) {
                fieldName = "SCHEDULED_DATE";
            } else if (fieldCell.fieldName.equals(ScriptElement.SELECT_CRITERIA)) {
                fieldName = "SELECT_CRITERIA";
            } else if (fieldCell.fieldName.equals(FieldConstants.TIME)) {
                fieldName = "TIME";
            } else if (fieldCell.fieldName.equals(FieldConstants.FILE_NAME)) {
                fieldName = "FILE_NAME";
            } else if (fieldCell.fieldName.equals(FieldConstants.REPORT_NAME)) {
                fieldName = "REPORT_NAME";
            } else if (fieldCell.fieldName.equals(FieldConstants.SCRIPT_VERSION)) {
                fieldName = "SCRIPT_VERSION";
            } else if (fieldCell.fieldName.equals(FieldConstants.STRIPBOARD_DESCRIPTION)) {
                fieldName = "STRIPBOARD_DESCRIPTION";
            } else if (fieldCell.fieldName.equals(FieldConstants.CURRENT_STRIP)) {
                fieldName = "CURRENT_STRIP";
            } else if (fieldCell.fieldName.equals(FieldConstants.TOTAL_STRIPS)) {
                fieldName = "TOTAL_STRIPS";
            } else if (fieldCell.fieldName.equals(FieldConstants.WEEKDAY)) {
                fieldName = "WEEKDAY";
            } else if (fieldCell.fieldName.equals(FieldConstants.EST_TIME_TOTAL)) {
                fieldName = "EST_TIME_TOTAL";
            } else if (fieldCell.fieldName.equals(FieldConstants.TOTAL_PAGES)) {
                fieldName = FieldConstants.TOTAL_PAGES;
            } else {
                // An unmatched name is only traced and is returned as it is.
                // parseFunctionFieldName also returns unknown text unchanged, so such a name is
                // loaded back as stored.
                TraceLog.trace("Unknown function field type '" + fieldCell.fieldName, reportDesignIoFieldsName, "getFunctionFieldName", null);
            }
        } catch (Exception e) {
            // Exceptions from reading the cell or comparing names are passed to
            // ErrorReporter.throwError with a fixed message.
            ErrorReporter.throwError("Can't get function-field name.", e);
        }
        return fieldName;
    }


    // ----------------------------------------------------------------------------
    // Save function field
    //
    private static void saveFunctionField(Element parentElement, StripField field) throws LicenseException {
        try {
            // The name goes into a "Function" attribute rather than FieldName, and
            // loadReportField's FunctionField branch reads that attribute back through
            // parseFunctionFieldName.
            Element fieldElement = XmlUtils.createChildElement("FunctionField", parentElement);

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);

            // get function field name
            String fieldName = getFunctionFieldName(field);

            // save fName
            XmlUtils.addAttributeWithValue("Function", fieldElement, fieldName);
        } catch (LicenseException e) {
            // Rethrown as it is, so a license failure is not reported as a save error.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save function field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save "Production Info" field
    //
    private static void saveProductionInfoField(Element parentElement, StripField field, boolean isAdvancedReport) throws LicenseException {
        // "ProductionInfo" has text-rectangle 1*1

        try {
            // Used for both production-info and production-code cells; the flag decides whether
            // the stored PropertyName is translated first.
            Element fieldElement = XmlUtils.createChildElement("ProductionInfoField", parentElement);

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);

            // determine field name for saving
            String fieldName = field.getContent().fieldName;

            // Production-info cells (flag false) are stored under the key that
            // FieldConstants.lookupKey finds in ScriptElement.propertyNames. Production-code cells
            // (flag true) keep their raw field name.
            if (!isAdvancedReport) {
                fieldName = FieldConstants.lookupKey(fieldName, ScriptElement.propertyNames);
            }

            // save fName
            XmlUtils.addAttributeWithValue("PropertyName", fieldElement, fieldName);
        } catch (Exception e) {
            // Any failure here, license or not, goes to ErrorReporter.throwError, because this
            // method has no separate catch for LicenseException.
            ErrorReporter.throwError("Can't save 'production info' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save "Custom List" field
    //
    private static void saveCustomListField(Element parentElement, StripField field) {
        try {
            // Assumes the content is a TextListElement, the kind 9 cell that loadCustomListField
            // builds. A different content type fails the cast and is caught below.
            TextListElement fieldCell = (TextListElement) field.getContent();

            String fieldName = fieldCell.getFieldName();
            // The element ID is stored as the Category attribute. On load, that value is passed to
            // onTextChanged.
            String categoryName = fieldCell.getElementId();
            String displayField = fieldCell.getDisplayField();
            // Written through intToString and read back with Integer.parseInt. If the value cannot
            // be parsed on load, the column count falls back to 0.
            int columnsCount = fieldCell.getColumns();
            // The isLabelShown() flag is what gets stored as PrntCat. On load, PrntCat comes back
            // through setLabelShown.
            boolean printCategoryName = fieldCell.isLabelShown();

            // create XML element
            Element fieldElement = XmlUtils.createChildElement("CustomListField", parentElement);

            // save fName
            XmlUtils.addAttributeWithValue("FieldName", fieldElement, fieldName);

            // save categoryName
            XmlUtils.addAttributeWithValue("Category", fieldElement, categoryName);

            // save displayField
            XmlUtils.addAttributeWithValue("Property", fieldElement, displayField);

            // save columnsCount
            XmlUtils.addAttributeWithValue("ColCnt", fieldElement, StringConverter.intToString(columnsCount));

            // save printCategoryName
            XmlUtils.addAttributeWithValue("PrntCat", fieldElement, StringConverter.boolToString(printCategoryName));

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);
        } catch (Exception e) {
            // Failures here are only logged, so the rest of the report still saves. Because the
            // element is created before its attributes, an exception raised after that point
            // leaves a partly filled CustomListField element in the output.
            ScheduleTaskBase.logError("Can't save 'custom list' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save "Red Flag" field
    //
    private static void saveRedFlagField(Element parentElement, StripField field) {
        try {
            // Assumes the content is a TextBlock2, the kind 10 cell that loadRedFlagField builds.
            TextBlock2 fieldCell = (TextBlock2) field.getContent();

            // The five flags below are stored under fixed attribute names: showIcon as RFFlag,
            // showName as RFElement, the note flag as RFName, the title flag as RFNote and the
            // date flag as RFDate. loadRedFlagField reads them back with the same pairing, so any
            // rename has to be made in both places.
            String fieldName = fieldCell.getFieldName();
            boolean showIcon = fieldCell.isShowIcon();
            boolean showName = fieldCell.isShowName();
            boolean needNote = fieldCell.isShowNote();
            boolean showTitle = fieldCell.isShowTitle();
            boolean showDate = fieldCell.isShowDate();

            // create XML element
            Element fieldElement = XmlUtils.createChildElement("RedFlagField", parentElement);

            // save fName
            XmlUtils.addAttributeWithValue("FieldName", fieldElement, fieldName);

            // save showIcon
            XmlUtils.addAttributeWithValue("RFFlag", fieldElement, StringConverter.boolToString(showIcon));

            // save showName
            XmlUtils.addAttributeWithValue("RFElement", fieldElement, StringConverter.boolToString(showName));

            // save needNote
            XmlUtils.addAttributeWithValue("RFName", fieldElement, StringConverter.boolToString(needNote));

            // save showTitle
            XmlUtils.addAttributeWithValue("RFNote", fieldElement, StringConverter.boolToString(showTitle));

            // save showDate
            XmlUtils.addAttributeWithValue("RFDate", fieldElement, StringConverter.boolToString(showDate));

            // save format
            TextRectIO.saveTextRect(fieldElement, field, context);
        } catch (Exception e) {
            // Logged only, as in saveCustomListField, so a failing red-flag field does not stop
            // the rest of the save.
            ScheduleTaskBase.logError("Can't save 'red flag' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Save dynamic text field to XML
    //
    private static void saveDynamicTextField(Element parentElement, StripField field) throws LicenseException {
        try {
            // The tests are tried in order and the first match wins, so a cell that satisfies more
            // than one test is saved by the earlier branch. Moving a branch changes which element
            // a cell is written as.
            WrappedTextCell textCell = field.getContent();

            if (FieldConstants.isProductionField(textCell)) {        // ProdInfo field
                // Passing false makes the stored PropertyName the translated key from
                // ScriptElement.propertyNames.
                saveProductionInfoField(parentElement, field, false);
            } else if (FieldConstants.isProductionCode(textCell)) {  // ProductionCode field
                // Passing true keeps the raw field name for production-code cells.
                saveProductionInfoField(parentElement, field, true);
            } else if (FieldConstants.isSummaryField(textCell)) {    // function field
                saveFunctionField(parentElement, field);
            } else if (FieldConstants.isSceneField(textCell)) {      // BDS field
                saveBdsField(parentElement, field);
            } else if (FieldConstants.isSceneFilter(textCell)) {     // BDS 'by day' field
                saveBdsByDayField(parentElement, field);
            } else if (FieldConstants.isConditionTwo(textCell)) {    // occurence "table" rule
                // Table fields and element sums are written by their own IO classes, which receive
                // the shared context.
                TableFieldIO.saveTableFields(parentElement, field, context);
            } else if (FieldConstants.isElementSumRule(textCell)) {
                SumFieldIO.saveElementSums(parentElement, field, context);
            } else if (FieldConstants.isIdListRule(textCell)) {     // element ID list
                saveBdsElementsIdListField(parentElement, field);
            } else if (FieldConstants.isCategoryRule(textCell)) {    // element-category
                // Both the category rule and the isTypeSix test are saved by the same
                // category-element writer.
                CategoryElementFieldIO.saveCategoryElementFields(parentElement, field, context);
            } else if (FieldConstants.isTypeSix(textCell)) {    // element-category
                CategoryElementFieldIO.saveCategoryElementFields(parentElement, field, context);
            } else if (FieldConstants.isBoardField(textCell)) {     // Board "By Category" field
                saveByCatField(parentElement, field);
            } else if (FieldConstants.isTypeNine(textCell)) {    // custom list
                saveCustomListField(parentElement, field);
            } else if (FieldConstants.isRedFlag(textCell)) {    // redFlag field
                saveRedFlagField(parentElement, field);
            } else {
                // No test matched. The message includes the cell's fieldName and its spacing value
                // to help identify the unsupported cell.
                ErrorReporter.throwError("Unknown type for 'dynamic text' field '" + textCell.fieldName + "': '" + textCell.spacing + "'", (Throwable) null);
            }
        } catch (LicenseException e) {
            // Rethrown as it is, so license failures from any branch reach the caller unchanged.
            throw e;
        } catch (Exception e) {
            // Other exceptions from the branch methods that do not handle their own are reported
            // here under a generic message.
            ErrorReporter.throwError("Can't save 'dynamic text' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Parse "function" field from XML link for storage
    //
    private static String parseFunctionFieldName(Element fieldElement) throws LicenseException {
        // dom4j returns null for an absent attribute, so a FunctionField without "Function" throws
        // in the first comparison inside the try. That failure goes to ErrorReporter.
        String xmlName = fieldElement.attributeValue("Function");
        // Defaults to the stored text, so a token that is not recognised passes through unchanged
        // as the internal name.
        String fieldName = xmlName;

        try {
            if (xmlName.equals("PAGE_NUMBER")) {
                fieldName = FieldConstants.PAGE_NUMBER;
            } else if (xmlName.equals("RENDER_DATE")) {
                fieldName = ScriptElement.RENDER_DATE;
            } else if (xmlName.equals("SCHEDULED_DAY_NUMBER")) {
                fieldName = ScriptElement.SCHEDULED_DAY_NUMBER;
            } else if (xmlName.equals("SCHEDULED_DATE")) {
                fieldName = ScriptElement.SCHEDULED_DATE;
            } else if (xmlName.equals("SELECT_CRITERIA")) {
                fieldName = ScriptElement.SELECT_CRITERIA;
            } else if (xmlName.equals("TIME")) {
                fieldName = FieldConstants.TIME;
            } else if (xmlName.equals("FILE_NAME")) {
                fieldName = FieldConstants.FILE_NAME;
            } else if (xmlName.equals("REPORT_NAME")) {
                fieldName = FieldConstants.REPORT_NAME;
            } else if (xmlName.equals("SCRIPT_VERSION")) {
                fieldName = FieldConstants.SCRIPT_VERSION;
            } else if (xmlName.equals("STRIPBOARD_DESCRIPTION")) {
                fieldName = FieldConstants.STRIPBOARD_DESCRIPTION;
            } else if (xmlName.equals("CURRENT_STRIP")) {
                fieldName = FieldConstants.CURRENT_STRIP;
            } else if (xmlName.equals("TOTAL_STRIPS")) {
                fieldName = FieldConstants.TOTAL_STRIPS;
            } else if (xmlName.equals("WEEKDAY")) {
                fieldName = FieldConstants.WEEKDAY;
            } else if (xmlName.equals("EST_TIME_TOTAL")) {
                fieldName = FieldConstants.EST_TIME_TOTAL;
            } else if (xmlName.equals(FieldConstants.TOTAL_PAGES)) {
                fieldName = FieldConstants.TOTAL_PAGES;
            } else {
                // Logs with the class label and method name, and keeps the raw token as the
                // result.
                ScheduleTaskBase.logErrorDetailed("Unknown field type '" + xmlName, reportDesignIoFieldsName, "parseFunctionFieldName", null);
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't extract function field name.", e);
        }
        return fieldName;
    }


    // ----------------------------------------------------------------------------
    // Load "function" field (generated by system) from XML link
    //
    private static void loadFunctionField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // Parses the name, builds a kind 1 cell, reads its stored rectangle and adds it to the
        // report.
        try {
            // determine name of function
            String name = parseFunctionFieldName(fieldElement);

            // Since parseFunctionFieldName returns the stored text, the name can only be empty if
            // the attribute itself was empty. In that case nothing is added.
            if (name.length() != 0) {
                // The second StripField argument picks the cell kind. The loaders use 1 for plain
                // fields, 3 for element ID lists, 5 for by-day fields, 9 for custom lists and 10
                // for red flags. The casts in the loaders depend on these values.
                StripField field = new StripField(1, 1, name);

                // Read rectangle for text block
                TextRectIO.readTextRect(fieldElement, field, context);

                // The rectangle is read before this call, so the item is added to the report area
                // chosen by moveAction with its stored position and format.
                ReportIOUtil.addReportItem(field, report, moveAction, context);
            }
        } catch (LicenseException e) {
            // Rethrown as it is, so a license failure is not reported as a read error.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't read function field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Load "Production Info" field
    //
    private static void loadProductionInfoField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // Always translates the stored PropertyName through ScriptElement.propertyNames with
        // lookupValue before building the cell.
        try {
            // determine field's name
            String name = FieldConstants.lookupValue(fieldElement.attributeValue("PropertyName"), ScriptElement.propertyNames);

            // An empty lookup result means no field is created and nothing is added to the report.
            if (name.length() != 0) {
                StripField field = new StripField(1, 1, name);

                // Read rectangle for text block
                TextRectIO.readTextRect(fieldElement, field, context);

                ReportIOUtil.addReportItem(field, report, moveAction, context);
            }
        } catch (Exception e) {
            // Every exception, including license failures, is reported here under the read-error
            // message.
            ErrorReporter.throwError("Can't read 'production info' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Load field (BDS - "by day") from XML link object
    //
    private static void loadBdsByDayField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        try {
            // Uses the same token table as loadBdsField. Only the kind 5 cell below separates a
            // by-day field from a plain BDS field.
            String fieldName = parseBDSFieldName(fieldElement);

            // Tokens that parseBDSFieldName does not know come back empty, so no field is created
            // for them.
            if (fieldName.length() != 0) {
                // Create text block
                StripField field = new StripField(1, 5, fieldName);

                // Read rectangle for text block
                TextRectIO.readTextRect(fieldElement, field, context);

                ReportIOUtil.addReportItem(field, report, moveAction, context);
            }
        } catch (LicenseException e) {
            // Keeps a license failure separate from the generic read-error report.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't read BDS 'by day' field.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Parse BDS field name from XML-node
    //
    private static String parseBDSFieldName(Element fieldElement) throws LicenseException {
        // A missing FieldName makes the first comparison throw inside the try, and that failure is
        // reported through ErrorReporter.
        String fieldName = fieldElement.attributeValue("FieldName");
        // Starts empty, unlike bdsFieldName, so an unknown token gives an empty result and the
        // loaders skip the field. For example, "FOO" matches no branch and returns "".
        String scriptFieldName = "";

        try {
            if (fieldName.equals("SHEET_NUMBER")) {
                scriptFieldName = FieldConstants.SHEET_NUMBER;
            } else if (fieldName.equals("COMMENTS")) {
                scriptFieldName = FieldConstants.COMMENTS;
            } else if (fieldName.equals("DN")) {
                scriptFieldName = FieldConstants.DN;
            } else if (fieldName.equals("IE")) {
                scriptFieldName = FieldConstants.IE;
            } else if (fieldName.equals("LOCATION")) {
                scriptFieldName = FieldConstants.LOCATION;
            } else if (fieldName.equals("NUM_SCRIPT_PAGES")) {
                scriptFieldName = ScriptElement.NUM_SCRIPT_PAGES;
            } else if (fieldName.equals("SCENES")) {
                scriptFieldName = FieldConstants.SCENES;
            } else if (fieldName.equals("SCRIPT_DAY")) {
                scriptFieldName = FieldConstants.SCRIPT_DAY;
            } else if (fieldName.equals("SCRIPT_PAGES")) {
                scriptFieldName = FieldConstants.SCRIPT_PAGES;
            } else if (fieldName.equals("SEQUENCE")) {
                scriptFieldName = FieldConstants.SEQUENCE;
            } else if (fieldName.equals("SET")) {
                scriptFieldName = FieldConstants.SET;
            } else if (fieldName.equals("SHEET_NUMBER")) {
                scriptFieldName = FieldConstants.SHEET_NUMBER;
            } else if (fieldName.equals("SYNOPSIS")) {
                scriptFieldName = FieldConstants.SYNOPSIS;
            } else if (fieldName.equals("UNIT")) {
                scriptFieldName = FieldConstants.UNIT;
            } else if (fieldName.equals("ESTIMATE_TIME")) {
                scriptFieldName = FieldConstants.ESTIMATE_TIME;
            } else if (FieldConstants.isSceneKey(fieldName)) {
                // Scene keys are stored under their own name by bdsFieldName, so they are accepted
                // here unchanged.
                scriptFieldName = fieldName;
            } else {
                // The empty result is kept, and this log line is the only record that the field
                // was dropped.
                ScheduleTaskBase.logErrorDetailed("Unknown field type '" + fieldName, reportDesignIoFieldsName, "parseBDSFieldName", null);
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't extract BDS field name.", e);
        }
        return scriptFieldName;
    }


    // ----------------------------------------------------------------------------
    // 'Convert' XML-element-name of BDS-field to field's name for storage
    //
    private static String xmlElementToString(Element fieldElement) throws LicenseException {
        // Reverses the board labels. It accepts more labels than boardFieldName writes, including
        // "Red Flag", which loadRedFlagField needs. For example, "Board ID" becomes
        // FieldConstants.BOARD_ID.
        String fieldName = fieldElement.attributeValue("FieldName");
        // Empty by default, so an unknown label makes loadByCatField and loadRedFlagField return
        // without adding anything.
        String scriptFieldName = "";
        try {
            if (fieldName.equals("Board ID")) {
                scriptFieldName = FieldConstants.BOARD_ID;
            } else if (fieldName.equals("Name")) {
                scriptFieldName = FieldConstants.NAME;
            } else if (fieldName.equals("Category")) {
                scriptFieldName = FieldConstants.CATEGORY;
            } else if (fieldName.equals("Start Date")) {
                scriptFieldName = FieldConstants.START_DATE;
            } else if (fieldName.equals("Finish Date")) {
                scriptFieldName = FieldConstants.FINISH_DATE;
            } else if (fieldName.equals("Total Days")) {
                scriptFieldName = FieldConstants.TOTAL_DAYS;
            } else if (fieldName.equals("Occurences")) {
                scriptFieldName = FieldConstants.OCCURENCES;
            } else if (fieldName.equals("Quantity")) {
                scriptFieldName = FieldConstants.QUANTITY;
            } else if (fieldName.equals("TotalPages")) {
                scriptFieldName = FieldConstants.TOTAL_PAGES;
            } else if (fieldName.equals("PAGE_NUMBER")) {
                scriptFieldName = FieldConstants.PAGE_NUMBER;
            } else if (fieldName.equals("Red Flag")) {
                scriptFieldName = FieldConstants.RED_FLAG;
            } else {
                // Unknown labels are only traced, and the empty result then makes the caller skip
                // the field.
                TraceLog.trace("Unknown BDS field type '" + fieldName, reportDesignIoFieldsName, "xmlElementToString", null);
            }
        } catch (Exception e) {
            ErrorReporter.throwError("Can't extract BDS field name.", e);
        }

        return scriptFieldName;
    }


    // ----------------------------------------------------------------------------
    // Load BDS field from xml-link
    //
    private static void loadBdsField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // Builds a kind 1 cell from the parsed token, reads its rectangle and adds it to the
        // report.
        try {
            String fieldName = parseBDSFieldName(fieldElement);

            // A token that parseBDSFieldName does not know gives an empty name, and the field is
            // skipped.
            if (fieldName.length() != 0) {
                // Create text block
                StripField field = new StripField(1, 1, fieldName);

                // Read rectangle for text block
                TextRectIO.readTextRect(fieldElement, field, context);

                ReportIOUtil.addReportItem(field, report, moveAction, context);
            }
        } catch (LicenseException e) {
            throw e;
        } catch (Exception e) {
            // Other failures while building or placing the field are reported under the read-error
            // message.
            ErrorReporter.throwError("Can't read BDS field.", e);

        }
    }


    // ----------------------------------------------------------------------------
    // Load 'Board By Cat' field
    //
    private static void loadByCatField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // This try only catches LicenseException. Any other runtime exception passes up to
        // loadReportField's generic catch.
        try {
            String fieldName = xmlElementToString(fieldElement);
            // An empty name means xmlElementToString did not recognise the label, so nothing is
            // added.
            if (fieldName.length() == 0) {
                return;
            }

            // create text block
            StripField field = new StripField(1, 1, fieldName);

            // Read rectangle for text block
            TextRectIO.readTextRect(fieldElement, field, context);

            // The rectangle was read first, so the item arrives with its stored geometry.
            ReportIOUtil.addReportItem(field, report, moveAction, context);
        } catch (LicenseException e) {
            throw e;
        }
    }


    // ----------------------------------------------------------------------------
    // Load 'Red Flag' field
    //
    private static void loadRedFlagField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // The stored FieldName must be one of the labels that xmlElementToString knows, such as
        // "Red Flag"; otherwise the method returns without creating a field.
        try {
            String fieldName = xmlElementToString(fieldElement);
            if (fieldName.length() == 0) {
                return;
            }

            // create text block
            StripField field = new StripField(1, 10, fieldName);

            // get text cell's representation
            TextBlock2 fieldCell = (TextBlock2) field.getContent();

            // Setting defaults for flags
            boolean showIcon = false;   // 'RFFlag' attribute
            // Each flag defaults to false and is only set from its own attribute below.
            boolean showName = false;   // 'RFElement' attribute
            boolean needNote = false;   // 'RFName' attribute
            boolean showTitle = false;  // 'RFNote' attribute
            boolean showDate = false;   // 'RFDate' attribute

            // determine flag 'print'
            try {
                // Each flag is read in its own try. A missing attribute throws on equals, is
                // logged, and leaves that flag false, while the other flags still load. Only the
                // exact text "1" counts as true.
                showIcon = fieldElement.attributeValue("RFFlag").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine flag 'print' attribute.", e);
            }

            // determine flag 'print element'
            try {
                showName = fieldElement.attributeValue("RFElement").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine flag 'print element' attribute.", e);
            }

            // determine flag 'name'
            try {
                needNote = fieldElement.attributeValue("RFName").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine flag 'name' attribute.", e);
            }

            // determine flag 'note'
            try {
                showTitle = fieldElement.attributeValue("RFNote").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine flag 'note' attribute.", e);
            }

            // determine flag 'date'
            try {
                showDate = fieldElement.attributeValue("RFDate").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine flag date'' attribute.", e);
            }

            // set retrieved properties to field
            fieldCell.setFieldName(fieldName);
            // The flags are applied in the same pairing the saver uses, so RFName feeds
            // setShowNote and RFNote feeds setShowTitle.
            fieldCell.setShowIcon(showIcon);
            fieldCell.setShowName(showName);
            fieldCell.setShowNote(needNote);
            fieldCell.setShowTitle(showTitle);
            fieldCell.setShowDate(showDate);

            // Read rectangle for text block
            TextRectIO.readTextRect(fieldElement, field, context);

            // Added after the flags and rectangle are set, so the report receives a fully filled
            // red-flag cell.
            ReportIOUtil.addReportItem(field, report, moveAction, context);
        } catch (LicenseException e) {
            // As in loadByCatField, only license failures are caught and rethrown; other
            // exceptions pass to the caller.
            throw e;
        }
    }


    // ----------------------------------------------------------------------------
    // Load 'Custom field' field
    //
    private static void loadCustomListField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        try {
            // The raw FieldName is used with no mapping. If the attribute is absent, length()
            // throws, and that exception passes to loadReportField's generic catch.
            String fieldName = fieldElement.attributeValue("FieldName");
            if (fieldName.length() == 0) {
                return;
            }

            // Create text block
            StripField field = new StripField(1, 9, fieldName);

            // Get text cell's representation
            TextListElement fieldCell = (TextListElement) field.getContent();

            // default-settings for flags
            fieldName = "";         // attribute 'FieldName'
            // These defaults stay in place for any attribute that cannot be read below.
            String categoryName = ""; // attribute 'Category'
            String displayField = "";
            int columnsCount = 0;
            boolean printCategoryName = false;

            // determine 'name'
            try {
                // FieldName is read a second time on its own. The earlier read only decided
                // whether to build the field at all.
                fieldName = fieldElement.attributeValue("FieldName");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine field 'name' attribute.", e);
            }

            // determine 'category name'
            try {
                categoryName = fieldElement.attributeValue("Category");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine field 'category name' attribute.", e);
            }

            // determine 'property name'
            try {
                displayField = fieldElement.attributeValue("Property");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine field 'property name' attribute.", e);
            }

            // determine 'column count'
            try {
                // A missing or non-numeric ColCnt throws inside parseInt, is logged, and leaves
                // the column count at 0.
                columnsCount = Integer.parseInt(fieldElement.attributeValue("ColCnt"));
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine field 'column count' attribute.", e);
            }

            // determine 'print category'
            try {
                // Only "1" sets the category label to show; a missing attribute is logged and
                // leaves it false.
                printCategoryName = fieldElement.attributeValue("PrntCat").equals("1");
            } catch (Exception e) {
                ScheduleTaskBase.logError("Can't determine field 'print category' attribute.", e);
            }

            // set determined values to 'custom list' field
            fieldCell.setFieldName(fieldName);
            // The stored Category value is passed through onTextChanged. On save, that value came
            // from getElementId.
            fieldCell.onTextChanged(categoryName);
            fieldCell.setDisplayField(displayField);
            fieldCell.setColumns(columnsCount);
            fieldCell.setLabelShown(printCategoryName);

            // read rectangle for text block
            TextRectIO.readTextRect(fieldElement, field, context);

            // Added once all five properties and the rectangle are set on the kind 9 cell.
            ReportIOUtil.addReportItem(field, report, moveAction, context);
        } catch (LicenseException e) {
            // Only license failures are caught here; any other exception from the setters or the
            // rectangle read reaches the caller.
            throw e;
        }

    }


    // ----------------------------------------------------------------------------
    // Load 'BDS Element ID list' field
    //
    private static void loadElementsIdListField(Element fieldElement, ReportDesign report, int moveAction) throws LicenseException {
        // Reached both for BDSElementsIDListField elements and for BDSCategoryElementsField
        // elements whose CategoryRef names the element ID list.
        try {
            // attribute 'FieldName' define name of field
            String fieldName = fieldElement.attributeValue("FieldName", ScriptElement.ELEMENT_ID_LIST);
            // Only an explicitly empty FieldName stops the load here.
            if (fieldName == null || fieldName.length() == 0) {
                return;
            }

            // create text block
            StripField field = new StripField(1, 3, fieldName);

            // get text-cell from text block
            ListItemView fieldCell = (ListItemView) field.getContent();

            // load category name
            fieldCell.onTextChanged(fieldElement.attributeValue("CategoryName",
                    SchedulerApp.getDocument().getCategories().getDefaultCategoryName()));

            // read rectangle for text block
            TextRectIO.readTextRect(fieldElement, field, context);

            // add wrapped text to report
            ReportIOUtil.addReportItem(field, report, moveAction, context);
        } catch (LicenseException e) {
            // Rethrown as it is so a license failure is not reported as a read error.
            throw e;
        } catch (Exception e) {
            // This covers a missing current document, since the default category name is fetched
            // from SchedulerApp only when CategoryName is absent.
            ErrorReporter.throwError("Can't read 'elements ID list' field.", e);
        }

    }


    // ----------------------------------------------------------------------------
    // Write report-fields to supplied XML element
    //
    public static void saveReportFields(Element parentElement, DesignShape shape, ReportLayoutConstants reportConstants) throws LicenseException {
        // Sets the shared context, then switches on typeId: 0 for static text, 1 for dynamic text
        // and 6 for images.
        try {
            // determine context of report-constants
            context = reportConstants;

            // choice type of shape being saved
            switch (shape.typeId) {
                // The shape is cast to StripField and its static text is written by StaticTextIO.
                case 0:
                    // save static texts
                    StaticTextIO.saveStaticTexts(parentElement, (StripField) shape, context);
                    break;

                // The cell's field name decides whether this dynamic field is written at all.
                case 1:
                    // determine name of field
                    String fieldName = ((StripField) shape).getContent().getFieldName();
                    // Time fields are left out of the saved design while the document manager
                    // omits them.
                    if (FieldConstants.isTimeField(fieldName)) {
                        // do nothing for time-field
                    } else {    // save dynamic-text representation of field
                        // Time fields never reach this call, so they produce no element in the
                        // saved design.
                        saveDynamicTextField(parentElement, (StripField) shape);
                    }
                    break;

                // The image is written only when the document manager is not exporting; during an
                // export the image element is left out.
                case 6:
                    // image
                    if (!SchedulerApp.getDocumentManager().isExporting()) {
                        GuiElementIo.writeReportImage(parentElement, (ReportImageElement) shape);
                    }
                    break;

                // Any other typeId is logged with its class name and nothing is written for it.
                default:
                    ScheduleTaskBase.logError("Unknown GUIShape type: " + shape.getTypeId() + " for class " + shape.getClass().getName(), null);
                    break;
            }
        } catch (LicenseException e) {
            // Rethrown as it is; every other failure in the branches is reported below as a save
            // error.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't save report fields.", e);
        }
    }


    // ----------------------------------------------------------------------------
    // Load report-field from node
    //
    public static void loadReportField(Element fieldElement, ReportDesign reportDesign, int moveAction, ReportLayoutConstants reportConstants) throws LicenseException {
        // Sets the shared context, then picks a loader by element name. The element names match
        // those written by the save methods.
        try {
            // determine context of report-fields
            context = reportConstants;

            // Holds the result of the image read, which the last else-if tries only after every
            // named element type has failed to match.
            DesignShape reportItem = null;      // used for handling ReportImageElement

            // Static text, table and occurrence-count fields are passed to their IO classes
            // together with the shared context.
            if (fieldElement.getName().equals("StaticText")) {   // handle static text
                StaticTextIO.readStaticTexts(fieldElement, reportDesign, moveAction, context);
            } else if (fieldElement.getName().equals("BDSField")) {  // handle BDS-field
                loadBdsField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("BDSByDayField")) {   // handle BDS 'by day' field
                loadBdsByDayField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("ProductionInfoField")) {   // handle production info field
                loadProductionInfoField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("FunctionField")) {   // handle function field
                loadFunctionField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("BDSCategoryElementsTableField")) {   // handle occurence-by-day "table" field
                TableFieldIO.readTableFields(fieldElement, reportDesign, moveAction, context);
            } else if (fieldElement.getName().equals("BDSCategoryElementsOccurrenceCountField")) {
                // handle elements occurence count field
                SumFieldIO.readElementSums(fieldElement, reportDesign, moveAction, context);
            } else if (fieldElement.getName().equals("BDSCategoryElementsField")) {
                // handle category elements field
                Element categoryEl = fieldElement.element("CategoryRef");
                // A BDSCategoryElementsField without a CategoryRef child loads nothing.
                if (categoryEl != null) {   // only if a category reference exists
                    // A CategoryRef whose CategoryName equals ELEMENT_ID_LIST, ignoring case, is
                    // loaded as an element ID list field. If CategoryName is absent,
                    // equalsIgnoreCase is called on null and throws, and the generic catch below
                    // reports it.
                    if (categoryEl.attributeValue("CategoryName").equalsIgnoreCase(ScriptElement.ELEMENT_ID_LIST)) {
                        // if name of category equal defined name of category
                        loadElementsIdListField(fieldElement, reportDesign, moveAction);
                    } else {
                        // Any other category reference is loaded by the category-element loader.
                        CategoryElementFieldIO.loadCategoryElementFields(fieldElement, reportDesign, moveAction, context);
                    }
                }
            } else if (fieldElement.getName().equals("BDSElementsIDListField")) {
                // handle 'element ID list' field
                loadElementsIdListField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("ByCatField")) {    // handle Board "by category" field
                // The board label is mapped back by xmlElementToString inside the loader.
                loadByCatField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("CustomListField")) {    // handle "custom list" field
                // Custom list and red-flag elements are read attribute by attribute, so a single
                // bad attribute only resets that one value to its default.
                loadCustomListField(fieldElement, reportDesign, moveAction);
            } else if (fieldElement.getName().equals("RedFlagField")) {    // handle "red flag" field
                loadRedFlagField(fieldElement, reportDesign, moveAction);
            } else if ((reportItem = GuiElementIo.readReportImage(fieldElement)) != null) {
                // Images are added straight to the area list chosen by moveAction, not through
                // ReportIOUtil.addReportItem as the text fields are.
                ReportIOUtil.getAreaItems(reportDesign, moveAction).add(reportItem);
            }
        } catch (LicenseException e) {
            // Rethrown as it is, so license failures from any loader reach the caller.
            throw e;
        } catch (Exception e) {
            // Catches anything the loaders let through, including exceptions from loadByCatField,
            // loadRedFlagField and loadCustomListField, whose catches handle only
            // LicenseException.
            ErrorReporter.throwError("Can't load report fields.", e);
        }
    }
}
