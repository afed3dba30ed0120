package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.SimpleVariableContext;

/**
 * Parses a Final Draft XML file into an ItemLists of categories and scene ScheduleElements;
 * openFile must succeed before loadFile, which reads the document it stored.
 */
public class FinalDraftReader {

  //		fields
  public Document document = null;
  public ItemLists model;
  public SAXReader saxReader = null;

  //************************************************************************
  //*                C O N S T R U C T O R
  //************************************************************************    

  public FinalDraftReader() {
    //
    model = new ItemLists();
  }


  //************************************************************************
  //*              o p e n    F i l e
  //************************************************************************    

  public void openFile(String fileName) throws Exception {
    saxReader = new SAXReader();
    // External entities and external DTD loading are turned off before reading, so parsing uses
    // only the file's own content.
    saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
    saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
    saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
    document = saxReader.read(new File(fileName));
    // Validate whether this is a valid Final Draft XML by simply checking for root element name 
    System.out.println("Validating FD file"); //$NON-NLS-1$
    // The only format check is the root element name; a file that passes can still lack Content or
    // tagger data.
    if (document.selectNodes("/FinalDraft").size() == 0) {
      throw new Exception("Invalid Final Draft XML file"); //$NON-NLS-1$
    }
  }


  //************************************************************************
  //*              l o a d    F i l e
  //************************************************************************    

  public void loadFile(File file) throws Exception {
    //
    //  Process scenes and their attachments and convert them to
    //  ScheduleElements
    parseAll();

  }


  //************************************************************************
  //*              p a r s e    A l l
  //************************************************************************    

  private final void parseAll() throws Exception {
    //
    readCategories();
    //
    readScenes();
  }

  //************************************************************************
  //*              g e t   M o d e l 
  //************************************************************************    

  public ItemLists getModel() {
    //
    return model;
  }

  //************************************************************************
  //*              r e a d   S c e n e s
  //************************************************************************    
  // Reads the scenes with the scene heading description as element description.
  // Retrieves the associated categories for each of this scene/element and stores it. 
  private final void readScenes() throws NullPointerException {
    //  
    // Iterate through all the scenes in the FD script document with their scene number,
    // body text, length, page and sequence numbers.
    List paragraphs =
        document.selectNodes("/FinalDraft/Content/Paragraph[@Type='Scene Heading' or @Type='Action' or @Type='Character']");
    //
    System.out.println("Reading scenes"); //$NON-NLS-1$
    //
    int nSequence = 0;
    // The sequence number is a value associated with each scene (when displayed in ascending order) 
    ScheduleElement element = null;
    //
    if (paragraphs == null) return;
    //
    // Get the scene one by one.s
    for (Iterator iter = paragraphs.iterator(); iter.hasNext(); ) {
      // Paragraphs with a Number attribute start a new scene; Action and Character paragraphs
      // without one only add attachments to the current scene.
      Element sceneNumberNode = (Element) iter.next();
      //
      if (sceneNumberNode.attributeValue("Number") != null) {
        //
        if (element != null) {
          //
          model.addElement(element);
          //
          element = null;
        }
        //
        String sSceneNumber = ""; //$NON-NLS-1$
        // Scene Number is stored as an attribute of the scene element.
        String sBodyText = ""; //$NON-NLS-1$
        // Body text is simply the text node contained in Text element.
        String sLengthText = ""; //$NON-NLS-1$
        // Length text simply the length attribute of the scene 
        // it is of the form "10 2/8" where 10 is the whole pages 
        // and 2/8 are the least granular parts of the page.
        String sWholePage = ""; //$NON-NLS-1$
        // Whole page contain every LHS of the length text after tokenization.
        String sFractions = ""; //$NON-NLS-1$
        // Fraction text contain every RHS of the length text after tokenization.
        String sPageNumber = ""; //$NON-NLS-1$
        // Page number as appears in the script document under the appropriate scene
        String sSequence = ""; //$NON-NLS-1$
        //
        nSequence++;
        //
        sSequence = String.valueOf(nSequence);
        // Gets scene number attribute value of the scene heading
        String sceneNumber = sceneNumberNode.attributeValue("Number"); //$NON-NLS-1$
        //
        sSceneNumber = sceneNumber == null ? "" : sceneNumber.trim(); //$NON-NLS-1$
        // Gets the child text node of the Text element of scene heading
        Element descriptionNodeElem = sceneNumberNode.element("Text"); //$NON-NLS-1$
        if (descriptionNodeElem != null) {
          String descriptionNode = descriptionNodeElem.getText();
          //
          sBodyText = descriptionNode == null ? "" : descriptionNode.trim(); //$NON-NLS-1$
        }
        // Gets the attribute length value of SceneProperties element of scene heading
        Element sceneProps = sceneNumberNode.element("SceneProperties"); //$NON-NLS-1$
        if (sceneProps != null) {
          String lengthNode = sceneProps.attributeValue("Length"); //$NON-NLS-1$
          //
          sLengthText = lengthNode == null ? "" : lengthNode.trim(); //$NON-NLS-1$
        }
        // Length such as "10 2/8" splits into whole pages 10 and fraction "2/8"; a bare "2/8"
        // gives 0 whole pages.
        String[] tokens = sLengthText.split(" "); //$NON-NLS-1$
        // if no whole pages, then it comes as just 2/8 instead of the '10 2/8' i.e. without the whole page description
        //			
        if (tokens.length == 2) {
          //
          sWholePage = tokens[0].trim();
          //
          sFractions = tokens[1].trim();
        } else {
          //
          sWholePage = String.valueOf(0);
          //
          sFractions = tokens[0].trim();
        }
        // Get eighths of page
        String[] eigthsOfPage = sFractions.split("/"); //$NON-NLS-1$
        // Only the numerator is kept, so "2/8" gives 2 eighths; a non-numeric part makes parseInt
        // throw.
        sFractions = eigthsOfPage[0];
        // Gets the page attribute value of SceneProperties element of scene heading
        String pageNode = sceneProps == null ? null : sceneProps.attributeValue("Page"); //$NON-NLS-1$
        //
        if (pageNode != null) {
          //
          sPageNumber = pageNode.trim();
        }
        //    
        if (sSequence.trim().length() == 0) sSequence = "0"; //$NON-NLS-1$
        // Empty parts default to "0" so the parseInt calls below do not fail on a missing Length.
        if (sWholePage.trim().length() == 0) sWholePage = "0"; //$NON-NLS-1$
        if (sFractions.trim().length() == 0) sFractions = "0"; //$NON-NLS-1$
        //
        element = new ScheduleElement(Integer.parseInt(sSequence), sSceneNumber, sPageNumber,
                                      sSequence, Integer.parseInt(sWholePage), Integer.parseInt(sFractions),
                                      sBodyText);
                                      //
      }
      //
      if (element == null) continue;
      // Now go for the attachments/categories associated with this scene element.
      // Create namespace context for element types governing tagger attachments. 
      SimpleNamespaceContext namespace = new SimpleNamespaceContext();
      namespace.addNamespace("fd", "http://www.finaldraft.com/ns/Tagger");
      // Create XPath for the tagger element instances
      XPath nodeXPath = sceneNumberNode.createXPath("//fd:TaggerElementInstance"); //$NON-NLS-1$
      // Bind the namespace.
      nodeXPath.setNamespaceContext(namespace);
      //		
      List attachmentSubNodes = nodeXPath.selectNodes(sceneNumberNode);
      //		
      //		initialize
      if (attachmentSubNodes == null) continue;
      //
      for (Iterator iter2 = attachmentSubNodes.iterator(); iter2.hasNext(); ) {
        // The tagger instance counts for this paragraph only when its third ancestor is the
        // paragraph itself; the // search covers the whole document.
        Element attachmentNode = (Element) iter2.next();
        //      
        Element parentElem = attachmentNode.getParent().getParent().getParent();
        // whether the tagger node is for the same element as that of the current scene heading information.
        if (parentElem != sceneNumberNode) {
          //
          continue;
        }
        //
        String sBody = ""; //$NON-NLS-1$
        // The body comes from the tagger Element's Text and the description from its Category's
        // Text.
        String sDescription = ""; //$NON-NLS-1$
        //
        String elementID = attachmentNode.attributeValue("ElementID"); //$NON-NLS-1$
        //
        String sElemId = elementID == null ? "" : elementID.trim(); //$NON-NLS-1$
        //
        String categoryID = attachmentNode.attributeValue("CategoryID"); //$NON-NLS-1$
        //
        String sCatId = categoryID == null ? "" : categoryID.trim(); //$NON-NLS-1$
        // Ids read from the file are passed as XPath variables, not spliced into the query
        SimpleVariableContext variables = new SimpleVariableContext();
        // Ids are bound as variables so quotes or brackets in an id cannot change the XPath
        // expression.
        variables.setVariableValue("elementId", sElemId); //$NON-NLS-1$
        variables.setVariableValue("categoryId", sCatId); //$NON-NLS-1$
        // find element having this element id
        XPath elementNode = document.createXPath("//fd:Element[@ElementID=$elementId]"); //$NON-NLS-1$ 
        // Bind the namespace.
        elementNode.setNamespaceContext(namespace);
        elementNode.setVariableContext(variables);
        //
        Node elementNode1 = elementNode.selectSingleNode(document);
        // find category having this category id
        XPath categorysNode = document.createXPath("//fd:Category[@ID=$categoryId]"); //$NON-NLS-1$
        // Bind the namespace.
        categorysNode.setNamespaceContext(namespace);
        categorysNode.setVariableContext(variables);
        // Missing elements or categories leave the body or description empty; the attachment is
        // still added.
        Node categorysNode1 = categorysNode.selectSingleNode(document);
        //
        //
        if (elementNode1 instanceof Element) {
          //
          Element element1 = (Element) elementNode1;
          //
          String textAttr = element1.attributeValue("Text"); //$NON-NLS-1$
          //
          sBody = textAttr == null ? "" : textAttr.trim(); //$NON-NLS-1$
        }
        //
        if (categorysNode1 instanceof Element) {
          //
          Element style1 = (Element) categorysNode1;
          //
          String textAttr = style1.attributeValue("Text"); //$NON-NLS-1$
          //
          sDescription = textAttr == null ? "" : textAttr.trim(); //$NON-NLS-1$
          //
        }
        //				
        element.addAttachment(new SchedulerFileImporter.SceneElement(sBody, sDescription));
      }
    }
    //    	adds the last scene prepared in the iteration to the model collection
    if (element != null) model.addElement(element);
    //
    System.out.println("Done reading scenes"); //$NON-NLS-1$
  }


  //************************************************************************
  //*              r e a d   C a t e g o r i e s
  //************************************************************************    
  // Reads categories available in the script document
  private final void readCategories() {
    SimpleNamespaceContext namespace = new SimpleNamespaceContext();
    namespace.addNamespace("fd", "http://www.finaldraft.com/ns/Tagger");
    // Create XPath for the categories
    XPath nodeXPath = document.createXPath("//fd:Category"); //$NON-NLS-1$
    // Bind the namespace.
    nodeXPath.setNamespaceContext(namespace);
    // Categories are added in document order; a missing Text attribute gives a category with a
    // null name.
    List elements = nodeXPath.selectNodes(document);
    //
    System.out.println("Reading categories"); //$NON-NLS-1$

    String sDescription = ""; //$NON-NLS-1$

    for (Iterator j = elements.iterator(); j.hasNext(); ) {
      //
      Element element1 = (Element) j.next();
      //
      sDescription = element1.attributeValue("Text"); //$NON-NLS-1$

      //
      Category category = new Category(sDescription);
      //
      model.addSection(category);
    }
    //
    System.out.println("Done reading categories"); //$NON-NLS-1$
  }
}
