/*
 * Imports a binary schedule file into the open document in two phases. parseFile reads a stream of
 * packets (category names, scenes, scene elements, page lengths) into the categories and scenes
 * lists. importData then turns those lists into document categories, elements and breakdown
 * strips. Element and breakdown packets write into currentScene, so each must follow its own scene
 * packet. Text bytes pass through decodeString and MMSToEPS.cleanText before use. execute drives
 * the sequence and reports progress on a 0 to 1000 scale.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class SchedulerFileImporter extends ProgressWorker
{
  /**
   * decodeBytes indexes this table from 0 to 127 and decodeString from 0 to 255; an index past its
   * length throws ArrayIndexOutOfBoundsException.
   */
  public static char[] extendedChars = {

  };

  /**
   * Distinct character codes that replaceUnsupportedChars turned into '*', in first-seen order;
   * execute allocates 256 slots and prints them in hex after the import.
   */
  public static int[] replacedChars;

  /**
   * Count of used slots in replacedChars. It is static, so it is shared by every importer
   * instance.
   */
  public static int replacedCount;

  /**
   * Packet type codes matched in readPacket: 0 for category names, 1 for a scene, 2 for a scene
   * element, 3 for a page length.
   */
  private final int categoryType = 0;

  private final int sceneType = 1;

  private final int elementType = 2;

  private final int breakdownType = 3;

  public String fileName = "";

  /**
   * Opened by parseFile and read by readBytes and the Packet constructor, so no Packet can be
   * built before parseFile runs.
   */
  private BufferedInputStream input = null;

  /**
   * Set by readBytes when the stream reports end of data; parseFile's loop stops on it.
   */
  private boolean endOfFile = false;

  /**
   * Category names in category-packet order; readElement picks one by the element's two-byte
   * category number.
   */
  public ArrayList categories = null;

  /**
   * Scenes in packet order. currentScene is the most recently added one, and later element and
   * breakdown packets write into it.
   */
  public ArrayList scenes = null;

  public Scene currentScene;

  /**
   * Breakdown-sheet list of the document, fetched by execute after a successful parse.
   */
  public StripList3 schedule;

  /**
   * isSexFile compares these bytes with the first formatTag.length bytes of a file.
   */
  public static final byte[] formatTag = {};

  /**
   * Static lookup lists rebuilt by each constructor, so the newest importer's tables replace those
   * of any earlier instance.
   */
  private static ArrayList elementNames;

  private static ArrayList dayNightNames;

  public SchedulerFileImporter(String fileName)
  {
    this.fileName = fileName;

    // Reads the current document's IE and DN elements at construction time, before execute runs.
    loadLookupTables();
  }

  /**
   * Fills dayNightNames from category DN and elementNames from category IE, in the store's
   * sortOption1 order. An element named Other is stored as an empty string, so a slug word reading
   * Other never matches it in the case-insensitive searches of loadIeData and loadDayNightSet.
   */
  private final void loadLookupTables()
  {
    categories = new ArrayList();
    scenes = new ArrayList();

    elementNames = new ArrayList();
    dayNightNames = new ArrayList();

    ElementStore elementStore = SchedulerApp.getDocument().getElements();

    // Day/Night names
    Vector<ElementData2> nonNullData =
        (Vector<ElementData2>) elementStore.getCopiedElements("DN", ElementStore.sortOption1);

    String elementName = "";

    for (ElementData2 element : nonNullData)
    {

      elementName = element.getName();

      if (element.getName().equals("Other")
          && elementName.equals("Other"))
      {
        elementName = "";
      }

      dayNightNames.add(elementName);
    }

    // Int/Ext names
    nonNullData = (Vector<ElementData2>) elementStore.getCopiedElements("IE", ElementStore.sortOption1);

    for (ElementData2 element : nonNullData)
    {
      elementName = element.getName();

      if (element.getName().equals("Other")
          && elementName.equals("Other"))
      {
        elementName = "";
      }

      elementNames.add(elementName);
    }
  }

  /**
   * Hook called by execute after importData and before the blank-strip check; it does nothing here
   * and may be overridden by a subclass.
   */
  public void afterImport()
  {
  }

  // -----------------------Import Data-----------------------

  private final void loadDayNightSet(String text, ElementStore elementStore, Strip2 stripInfo)
  {
    // Splits the slug-line text after its first word at the last hyphen. For KITCHEN - LATER DAY,
    // KITCHEN is the part before the hyphen: it is added to the default category when its name is
    // new and becomes the strip's subsection. After the hyphen only the last whitespace-separated
    // token, DAY, is kept. It must already exist in category DN, and the dayNightNames entry
    // matching it (ignoring case) sets the strip's group with that entry's spelling. Any exception
    // is only traced, leaving the strip as far as it got.
    try
    {
      // Clean-up text passed
      text = text.trim();

      // A leading hyphen is dropped first, so it cannot become the split point when the text has
      // no other hyphen.
      if (text.startsWith("-"))
      {
        text = text.substring(1);
      }

      text = text.trim();

      String dayNightText = "";

      String setText = "";

      // Find last hyphen
      int hyphenIdx = text.lastIndexOf("-");

      if (hyphenIdx != -1)
      {
        dayNightText = text.substring(0, hyphenIdx);

        setText = text.substring(hyphenIdx + 1);
      }
      else
      {
        // With no hyphen the whole text counts as the part before the split, and no group is set.
        dayNightText = text;
      }

      // Trim clean-up
      setText = setText.trim();

      dayNightText = dayNightText.trim();

      setText = MMSToEPS.cleanText(decodeString(setText));

      dayNightText = MMSToEPS.cleanText(decodeString(dayNightText));

      if (!dayNightText.equals(""))
      {
        ElementData2 elementData2 = new ElementData2(dayNightText, ScriptElement.defaultCategory);
        elementData2.setCategory(null);

        // A repeated name is not added to the store again, but it still sets the subsection below.
        if (!elementStore.hasDuplicateName(elementData2))
        {
          elementStore.addElement(elementData2);
        }

        stripInfo.setSubsection(dayNightText);
      }

      if (!setText.equals(""))
      {
        StringTokenizer st = new StringTokenizer(setText);

        while (st.hasMoreTokens())
        {
          setText = st.nextToken();
        }

        ElementData2 elementData2;

        elementData2 = elementStore.findElementInCategory("DN", setText);

        // A token unknown in DN ends the method without a group; the subsection set above stays.
        if (elementData2 == null)
        {
          return;
        }

        for (int i = 0; i < dayNightNames.size(); i++)
        {
          if (setText.equalsIgnoreCase((String) dayNightNames.get(i)))
          {
            stripInfo.setGroup((String) dayNightNames.get(i));
            break;
          }
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading Day/Night and Set data!");
    }
  }

  /**
   * Handles the slug line's first word. For INT., the trailing period is removed and INT must
   * exist in category IE; the elementNames entry matching it (ignoring case) then sets the strip's
   * section. An empty word, or one not found in IE, changes nothing.
   */
  private final void loadIeData(String text, ElementStore elementStore, Strip2 stripInfo)
  {
    try
    {
      if (text.length() > 0)
      {
        // Remove last period
        if (text.charAt(text.length() - 1) == '.')
        {
          text = text.substring(0, text.length() - 1);
        }

        ElementData2 elementData2;

        elementData2 = elementStore.findElementInCategory("IE", text);

        if (elementData2 == null)
        {
          return;
        }

        text = text.trim();

        for (int i = 0; i < elementNames.size(); i++)
        {
          if (text.equalsIgnoreCase((String) elementNames.get(i)))
          {
            stripInfo.setSection((String) elementNames.get(i));
            break;
          }
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading IE data!");
    }
  }

  /**
   * Turns line breaks in the slug line into spaces. The text up to the first space goes to
   * loadIeData and the rest to loadDayNightSet; a slug line with no space sets nothing. A null
   * slugLine, left when the scene packet had fewer than three fields, throws inside the try and is
   * only traced.
   */
  private final void loadColorSettings(Scene scene, ElementStore elementStore, Strip2 stripInfo)
  {
    try
    {
      scene.slugLine = scene.slugLine.replace('\n', ' ');

      int spacePos = scene.slugLine.indexOf(' ');

      if (spacePos != -1)
      {
        loadIeData(scene.slugLine.substring(0, spacePos), elementStore, stripInfo);

        loadDayNightSet(scene.slugLine.substring(spacePos + 1), elementStore, stripInfo);
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading Color Settins Data!");
    }
  }

  /**
   * Resolves each scene element to a document element and applies it to the strip. A name already
   * present in its category is reused. Otherwise, if both name and category are non-blank, the
   * category is replaced by the stored name of an exactly matching category when one exists, and a
   * new element is added to the store and applied. Blank entries are skipped. loadCategories runs
   * first in importData, so imported categories can already be found here.
   */
  private final void loadElements(Scene scene, ElementStore elementStore, Strip2 stripInfo)
  {
    CategoryList categoryStore = SchedulerApp.getDocument().getCategories();

    try
    {
      int size = scene.elements.size();

      for (int i = 0; i < size; i++)
      {
        SceneElement sceneElement = (SceneElement) scene.elements.get(i);

        ElementData2 elementData2 = elementStore.findElementInCategory(sceneElement.category,
            sceneElement.name);

        if (elementData2 == null)
        {
          if (FileUtils.isBlank(sceneElement.name) || FileUtils.isBlank(sceneElement.category))
          {
            continue;
          }

          Category2 categoryData = categoryStore.findExactCategory(sceneElement.category);

          if (categoryData != null)
          {
            sceneElement.category = categoryData.getCategoryName();
          }

          elementData2 = new ElementData2(sceneElement.name, sceneElement.category);
          elementData2.setCategory(null);

          elementStore.addElement(elementData2);
        }

        if (elementData2 != null)
        {
          stripInfo.applyItem(elementData2);
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading elements!");
    }
  }

  /**
   * Fills the strip from the scene. The name comes from the breakdown-sheet list's toExportText,
   * read before this strip is added to that list. Time comes from sceneNumber and tag from
   * pageNumber. Duration is in eighths of a page: 2 whole pages and 3 eighths give (2 << 3) + 3 =
   * 19. Note comes from synopsis and extra from generalNotes.
   */
  private final void loadBreakdownSheet(Scene scene, Strip2 stripInfo)
  {
    try
    {
      stripInfo.setName(SchedulerApp.getDocument().getBreakdownSheets().toExportText());

      String progressText = "Creating Breakdown Sheet # " + stripInfo.getName();

      updateStatus(getProgress() + 1, progressText);

      stripInfo.setTime(scene.sceneNumber);
      stripInfo.setTag(scene.pageNumber);
      stripInfo.setDuration((scene.wholePages << 3) + scene.eighthsOfPages);
      stripInfo.setNote(scene.synopsis);
      stripInfo.setExtra(scene.generalNotes);
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading breakdown Sheet!");
    }
  }

  /**
   * Builds one strip per parsed scene, in scene order. The order of steps matters: the name is
   * taken before addStrip, and color settings set the subsection that updateMembership reads at
   * the end. Each strip goes into both the breakdown-sheet list and the strip boards. An exception
   * from these calls abandons the remaining scenes and is only traced.
   */
  private final void loadBreakdownSheets()
  {
    try
    {
      ScheduleDocument documentController = SchedulerApp.getDocument();
      ElementStore elementStore = documentController.getElements();

      StripBoardManager b = documentController.getStripBoards();
      StripList3 s = documentController.getBreakdownSheets();

      int size = scenes.size();

      for (int i = 0; i < size; i++)
      {
        Scene scene = (Scene) scenes.get(i);

        Strip2 stripInfo = new Strip2();

        // Load breakdown sheet
        loadBreakdownSheet(scene, stripInfo);

        // Load color settings
        loadColorSettings(scene, elementStore, stripInfo);

        // Load elements
        loadElements(scene, elementStore, stripInfo);

        s.addStrip(stripInfo);
        b.insertStrip(stripInfo);
        stripInfo.updateMembership(ScriptElement.defaultCategory, null, stripInfo.getSubsection());
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading Breakdown sheets!");
    }
  }

  /**
   * Adds each parsed category name to the document. It skips empty names, names already present,
   * and the note names Synopsis and General Notes, whose elements become scene text instead of a
   * category. Each added category advances progress by one.
   */
  private final void loadCategories()
  {
    try
    {
      CategoryList categoryStore = SchedulerApp.getDocument().getCategories();

      String categoryName;

      int size = categories.size();

      for (int i = 0; i < size; i++)
      {
        categoryName = (String) categories.get(i);

        if ((categoryName.length() == 0) || categoryStore.containsName(categoryName) ||
            isNoteField(categoryName))
        {
          continue;
        }

        String progressText = "Creating category '" + categoryName + "'";

        updateStatus(getProgress() + 1, progressText);

        categoryStore.insertCategory(new Category2(categoryName));
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in loading Categories!");
    }
  }

  // Import data
  public void importData()
  {
    // With no open document, nothing parsed is imported.
    if (SchedulerApp.hasNoDocument())
    {
      return;
    }

    // Categories are inserted before strips so that loadElements can find them by exact name.
    loadCategories();

    loadBreakdownSheets();

    // Sort categories
    SchedulerApp.getDocument().getCategories().resortCategories();
  }

  // ---------------------------------Parsing Methods---------------------------------

  // Category
  private final void readCategories(Packet pcktInfo) throws IOException
  {
    // Reads the packet body as NUL-terminated names. Each non-empty name is decoded, cleaned and
    // appended to categories, so its list position becomes the number that element packets use.
    // Bytes after the last NUL are not kept. For example, C a s t NUL NUL P r o p s NUL gives Cast
    // at 0 and Props at 1, because the empty name between the two NULs is skipped.
    try
    {
      updateStatus(getProgress() + 1, "Reading Category Data");

      int curByte = 0;

      byte bytes[] = readBytes(pcktInfo.getPacketLength() - 2);
      StringBuffer strData = new StringBuffer();
      String trimedStr;

      String cleanedText;

      int size = bytes.length;

      for (int i = 0; i < size; i++)
      {
        curByte = bytes[i];

        // Check for null char
        if (curByte == 0)
        {
          trimedStr = strData.toString();

          if (trimedStr.length() > 0)
          {
            cleanedText = MMSToEPS.cleanText(decodeString(trimedStr));

            categories.add(cleanedText);
          }

          strData = new StringBuffer();
        }
        else
        {
          // The byte is sign-extended, so a byte above 127 becomes a char from 0xFF80 upward;
          // decodeString later looks it up by its low byte.
          strData.append((char) curByte);
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in reading Categories data!");
    }
  }

  // Scene
  private final void readScene(Packet pcktInfo) throws IOException
  {
    // Starts a new scene and makes it currentScene. The body holds a two-byte big-endian sequence
    // number, then fields ended by tab or NUL: the page number, then the scene number, then the
    // slug line. Later fields are counted but not kept, and a field is stored only when its
    // terminator arrives.
    try
    {
      byte bytes[] = readBytes(pcktInfo.getPacketLength() - 2);

      currentScene = new Scene();

      scenes.add(currentScene);

      int seqNo;

      // Read in sequence number
      byte seqNoData[] = {bytes[0], bytes[1]};

      seqNo = bytesToInt(seqNoData, 0);

      currentScene.sequenceNumber = seqNo;

      String progressText = "Reading Scene # " + seqNo;

      updateStatus(getProgress() + 1, progressText);

      int curIdx = 2;

      StringBuffer strData = new StringBuffer();

      int curByte = 0;

      int curPacketData = 1;

      int size = bytes.length;

      while (curIdx < size)
      {
        curByte = bytes[curIdx];

        // Check for tab or NULL character
        if (curByte == 9 || curByte == 0)
        {
          // Read field data
          if (curPacketData == 1)
          {
            currentScene.pageNumber = strData.toString();
          }
          else if (curPacketData == 2)
          {
            currentScene.sceneNumber = strData.toString();
          }
          else if (curPacketData == 3)
          {
            currentScene.slugLine = strData.toString();
          }

          // reset string data variable
          strData = new StringBuffer();

          curPacketData++;
        }
        else
        {
          strData.append((char) curByte);
        }

        curIdx++;
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in reading Scenes data!");
    }
  }

  // Elements
  private final void readElement(Packet pcktInfo) throws IOException
  {
    // Adds one element to currentScene, so an element packet before any scene packet throws and is
    // only traced. The body holds a two-byte sequence number, a two-byte category number, then the
    // name bytes to the end. A category number outside categories falls back to the document's
    // first category name. Synopsis and General Notes entries are appended to the scene's text
    // instead of being stored as elements.
    try
    {
      byte bytes[] = readBytes(pcktInfo.getPacketLength() - 2);

      // Get sequence number
      byte seqNoData[] = {bytes[0], bytes[1]};
      int seqNo = bytesToInt(seqNoData, 0);

      // Get category id
      byte categoryNumData[] = {bytes[2], bytes[3]};
      int categoryNo = bytesToInt(categoryNumData, 0);

      String categoryName = "";

      if (categoryNo < 0 || categoryNo >= categories.size())
      {
        categoryName = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
      }
      else
      {
        if (categoryNo < categories.size())
        {
          categoryName = (String) categories.get(categoryNo);
        }
      }

      categoryName = categoryName.trim();

      categoryName = decodeString(categoryName);

      categoryName = MMSToEPS.cleanText(categoryName);

      // Get element data
      StringBuffer strData = new StringBuffer();

      int size = bytes.length;

      for (int i = 4; i < size; i++)
      {
        strData.append((char) bytes[i]);
      }

      String elementName = strData.toString();

      // trim removes every char up to U+0020, which includes trailing NUL bytes taken in with the
      // name.
      elementName = elementName.trim();

      elementName = decodeString(elementName);

      elementName = MMSToEPS.cleanText(elementName);

      // Check for note field
      if (isNoteField(categoryName))
      {
        addSceneNote(categoryName, elementName);
      }
      else
      {
        currentScene.elements.add(new SceneElement(elementName, categoryName));
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in reading Elements data!");
    }
  }

  // --------------------------------Utility Methods--------------------------------

  /**
   * Decodes the bytes so that any extended characters are not displayed as question marks in the
   * text. Depending on what is sent it could return garbled characters, but at least correct
   * characters will be displayed if this method is used on any text passed in to a String
   * 
   * @param charEncoded the encoded text
   * @return the decoded text
   */
  public static String decodeBytes(byte[] charEncoded)
  {
    if (charEncoded == null)
    {
      return "";
    }

    int max = charEncoded.length;

    String returnString = "";

    char tempChar;

    for (int i = 0; i < max; i++)
    {
      // Casting a negative byte to char gives 0xFF80 to 0xFFFF, so every byte above 127 takes the
      // else branch.
      tempChar = (char) charEncoded[i];

      // Return text if not extended ascii code
      if (tempChar >= 0 && tempChar < 128)
      {
        returnString += tempChar;
      }
      else
      {
        // A negative byte b maps to index 128 + b, so -128 to -1 land on 0 to 127; byte 0xE9,
        // which is -23, gives 105.
        returnString += extendedChars[256 + charEncoded[i] - 128];
      }
    }

    return returnString;
  }

  /**
   * Chars under 128 pass through; any other char is looked up by its low byte taken as a signed
   * byte. Char 0xFFE9 or 0x00E9 gives (byte) 0xE9 = -23 and index 256 - 23 - 128 = 105. A char
   * above 255 whose low byte is under 128 lands at 128 to 255; for example, 0x0141 gives 193. Null
   * input gives an empty string.
   */
  public static String decodeString(String charEncoded)
  {
    if (charEncoded == null)
    {
      return "";
    }

    int max = charEncoded.length();

    String returnString = "";

    char tempChar;

    for (int i = 0; i < max; i++)
    {
      tempChar = charEncoded.charAt(i);

      // Return text if not extended ascii code
      if (tempChar >= 0 && tempChar < 128)
      {
        returnString += tempChar;
      }
      else
      {
        int index = 256 + (byte) (tempChar & 0xFF) - 128;

        returnString += extendedChars[index];
      }
    }

    return returnString;
  }

  /**
   * Synopsis and General Notes, ignoring case and surrounding spaces, are the only category names
   * treated as scene text.
   */
  private final boolean isNoteField(String categoryName)
  {
    categoryName = categoryName.trim();

    if (categoryName.equalsIgnoreCase("Synopsis") || categoryName.equalsIgnoreCase("General Notes"))
    {
      return true;
    }

    return false;
  }

  /**
   * Appends text to the current scene's synopsis or general notes, joining with a comma and a
   * space; A then B gives A, B. Any other note name changes nothing.
   */
  private final void addSceneNote(String noteName, String text)
  {
    if (noteName.equalsIgnoreCase("Synopsis"))
    {
      if (currentScene.synopsis.length() > 0)
      {
        currentScene.synopsis = currentScene.synopsis + ", " + text;
      }
      else
      {
        currentScene.synopsis = text;
      }
    }
    else if (noteName.equalsIgnoreCase("General Notes"))
    {
      if (currentScene.generalNotes.length() > 0)
      {
        currentScene.generalNotes = currentScene.generalNotes + ", " + text;
      }
      else
      {
        currentScene.generalNotes = text;
      }
    }
  }

  // Page length of the current scene
  private final void readBreakdown(Packet pcktInfo) throws IOException
  {
    // Sets currentScene's page length from three big-endian two-byte values: sequence number,
    // whole pages, eighths. It has no catch of its own, so a body shorter than six bytes or a
    // missing scene throws up to parseFile, which then reports failure.
    byte bytes[] = readBytes(pcktInfo.getPacketLength() - 2);

    byte seqNoData[] = {bytes[0], bytes[1]};

    int seqNo = bytesToInt(seqNoData, 0);

    byte wholePagesData[] = {bytes[2], bytes[3]};

    int wholePages = bytesToInt(wholePagesData, 0);

    byte eightsPagesData[] = {bytes[4], bytes[5]};

    int eightsPages = bytesToInt(eightsPagesData, 0);

    currentScene.wholePages = wholePages;

    currentScene.eighthsOfPages = eightsPages;
  }

  /**
   * Loops until exactly the requested count is read or the stream ends. At end of stream it sets
   * endOfFile and returns the array with its unread tail left as zeros, so callers always get a
   * full-length array. A count of zero returns an empty array at once; a negative count throws
   * NegativeArraySizeException.
   */
  public byte[] readBytes(int bytes) throws IOException
  {
    byte newBytes[] = new byte[bytes];

    int bytesread = 0;
    int readb = 0;

    while (true)
    {
      readb = input.read(newBytes, bytesread, bytes - bytesread);

      if (readb == -1)
      {
        endOfFile = true;
        break;
      }

      bytesread += readb;

      if (bytesread == bytes)
      {
        break;
      }
    }

    return newBytes;
  }

  // Parse packet information
  private final void readPacket(Packet pcktInfo) throws IOException
  {
    // The body is the packet length minus two bytes. A body larger than what the stream reports as
    // available is rejected with an IOException, which ends parsing with failure in parseFile.
    if (pcktInfo.getPacketLength() - 2 > input.available())
    {
      throw new IOException("Packet length " + pcktInfo.getPacketLength()
          + " exceeds the remaining file data");
    }

    if (pcktInfo.getPacketType() == categoryType)
    {
      readCategories(pcktInfo);
    }
    else if (pcktInfo.getPacketType() == sceneType)
    {
      readScene(pcktInfo);
    }
    else if (pcktInfo.getPacketType() == elementType)
    {
      readElement(pcktInfo);
    }
    else if (pcktInfo.getPacketType() == breakdownType)
    {
      readBreakdown(pcktInfo);
    }
  }

  // Parse .sex files
  private final boolean parseFile() throws IOException
  {
    // Opens the file and consumes a four-byte format number, then reads packets until end of file.
    // Each Packet constructor reads the next eight-byte header before the loop test, so a header
    // cut short by end of file sets endOfFile and is never dispatched. Any exception, including
    // one from readPacket or readBreakdown, makes the result false.
    boolean success = true;

    try
    {
      FileInputStream streamIn = new FileInputStream(fileName);

      this.input = new BufferedInputStream(streamIn);

      updateStatus(getProgress() + 1, "Reading File format tag");

      // Read in format number
      byte formatNumber[] = readBytes(4);

      Packet pcktInfo = new Packet();

      while (!endOfFile)
      {
        readPacket(pcktInfo);

        // Read in next packet
        pcktInfo = new Packet();
      }

      streamIn.close();

    } catch (Exception ex)
    {
      success = false;
    }

    return success;
  }

  // Parse bytes and convert the bytes to a int
  public int bytesToInt(byte bytes[], int startIndex)
  {
    // Reads the bytes big-endian: each byte shifts the total left by 8 and adds its unsigned
    // value, so {0x01, 0x2C} gives 256 + 44 = 300. Every caller passes 0 as startIndex and the
    // whole array is used. Four bytes with the top bit set give a negative int.
    int value = 0;

    int size = bytes.length;

    for (int i = 0; i < size; i++)
    {
      value = (value << 8) + (bytes[i + startIndex] & 0xff);
    }

    return value;
  }

  // ---------------------------Test Methods-----------------------------

  public static boolean isSexFile(String filename)
  {
    // Reads the first formatTag.length bytes of the file and compares them with formatTag. If the
    // file is too short, toByteArray returns null, arraysEqual then throws, and the catch leaves
    // the result false. A missing file also ends in false.
    boolean isSex = false;

    try
    {
      ByteBuffer bb = openHeaderBuffer(filename, formatTag.length, 0);

      if (null != bb)
      {
        byte[] format = toByteArray(bb, formatTag.length);

        if (arraysEqual(formatTag, format))
        {
          isSex = true;
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error in validating sex file!");
    }

    return isSex;
  }

  /**
   * Gives true only when the lengths match and every byte matches; a null argument throws
   * NullPointerException.
   */
  public static boolean arraysEqual(byte[] b1, byte[] b2)
  {
    // compare the arrays
    if (b1.length != b2.length)
      return false;

    int length = b1.length;

    for (int i = 0; i < length; i++)
    {
      if (b1[i] != b2[i])
        return false;
    }

    return true;
  }

  /**
   * flip moves the buffer from filling to reading: position goes to 0 and limit to the count of
   * bytes read. A buffer holding fewer than nbytes throws BufferUnderflowException, which is
   * caught here and turned into null. A null buffer also gives null.
   */
  public static byte[] toByteArray(ByteBuffer bb, int nbytes)
  {
    byte[] bytes = null;

    try
    {
      if (null != bb)
      {
        bytes = new byte[nbytes];

        if (null != bytes)
        {
          bb.flip();
          bb.get(bytes, 0, nbytes);
        }
      }
    } catch (Exception ex)
    {
      TraceLog.trace("Error converting bytes of length: " + Integer.toString(nbytes));

      bytes = null;
    }

    return bytes;
  }

  /**
   * Reads up to nbytes starting at byte offset into a new buffer, left unflipped for toByteArray.
   * Any failure, including a missing file, is rethrown as an IOException carrying the original
   * exception's text.
   */
  public static ByteBuffer openHeaderBuffer(final String filePathName, final int nbytes,
      final int offset) throws IOException
  {
    ByteBuffer bb = null;

    try
    {
      FileChannel fc = new FileInputStream(filePathName).getChannel();

      bb = ByteBuffer.allocate(nbytes);

      fc.position(offset);

      fc.read(bb);

      fc.close();

    } catch (Exception ex)
    {
      throw new IOException(ex.toString());
    }

    return bb;
  }

  // Import .sex file here
  @Override
  public void execute()
  {
    // Reset import status
    setTitle("Importing Sex File...");
    setDetail("File Name: " + fileName);
    // The readers advance progress one step at a time, and updateStatus(1000) below jumps straight
    // to the end.
    setMaximum(1000);

    try
    {
      // The replaced-character log is reset before parsing and holds up to 256 distinct codes.
      replacedChars = new int[256];

      replacedCount = 0;

      // Parse file
      boolean success = parseFile();

      // A parse failure is logged and returns before anything is added to the document.
      if (!success)
      {
        LogHelper.error("Error in reading .sex file [" + fileName + "]", "Error");
        return;
      }

      schedule = SchedulerApp.getDocument().getBreakdownSheets();

      int currentCount = schedule.getStripCount();

      Strip2 blankStrip = null;

      // Keeps the sole strip of a one-strip schedule so it can be dropped if the import adds
      // strips and it is still empty.
      if (currentCount == 1)
      {
        blankStrip = schedule.firstStrip();
      }

      // Import file data
      importData();

      updateStatus(1000, "Finishing Importing ...");

      // Run post import methods
      afterImport();

      int newCount = schedule.getStripCount();

      // The old strip is removed from both the sheet list and the strip boards only when the
      // import added strips and that strip has no content and no items; otherwise it stays.
      if (currentCount == 1 && newCount > 1)
      {
        // Remove the empty strip
        if (blankStrip.isEmpty() && blankStrip.getItems().isEmpty())
        {
          schedule.removeStrip(blankStrip);
          SchedulerApp.getDocument().getStripBoards().deleteStrip(blankStrip, false);
        }
      }

      if (replacedCount > 0)
      {
        TraceLog.trace("The following characters (corresponding hex numbers are given) are replaced by '*'");

        String newText = "";

        String hexText;

        // Each code is printed as at least two hex digits followed by a closing parenthesis and a
        // space, so 9 becomes 09).
        for (int i = 0; i < replacedCount; i++)
        {
          hexText = Integer.toHexString(replacedChars[i]);

          newText += "" + (hexText.length() < 2 ? "0" : "") + hexText + ") ";
        }

        TraceLog.trace(newText);
      }

    } catch (Exception ex)
    {
      LogHelper.error("Error in loading .sex file data!", "Error");
    }
  }

  /**
   * Replaces with '*' every char above 127 and every char up to 31 except tab, line feed and
   * carriage return; 127 itself is kept. Each distinct replaced code is recorded once in
   * replacedChars for execute's report; a, 0xE9, b becomes a*b and records 0xE9. replacedChars
   * must already be allocated by execute. When nothing changes, the original string is returned.
   */
  public String replaceUnsupportedChars(String text)
  {
    int maxChar = 127;

    int minChar = 31;

    char[] cArr = text.toCharArray();

    char c;

    int alreadyReplaced = 0;

    boolean replace = false;

    for (int i = 0; i < text.length(); i++)
    {
      c = text.charAt(i);

      // Tab, line feed and carriage return are kept
      if (c > maxChar || (c <= minChar && c != 9 && c != 10 && c != 13))
      {
        cArr[i] = '*';

        alreadyReplaced = 0;

        for (int j = 0; j < replacedCount; j++)
        {
          if (replacedChars[j] == c)
          {
            alreadyReplaced = 1;
            break;
          }
        }

        if (alreadyReplaced == 0)
        {
          replacedChars[replacedCount++] = c;
        }

        replace = true;
      }
    }

    if (replace)
    {
      text = new String(cArr);
    }

    return text;
  }

  // -------------------------------Embedded Classes-----------------------------

  // Scene Element Data
  public static class SceneElement
  {
    /**
     * Name and category as read from an element packet, after decoding and cleaning; loadElements
     * may rewrite category to the matching document category's stored name.
     */
    public String name;
    public String category;

    public SceneElement(String name, String category)
    {
      this.category = category;
      this.name = name;
    }

    @Override
    public String toString()
    {
      // Prints as category:name, for example Props:Lamp.
      return (this.category + ":" + this.name);
    }
  }

  // Scene data
  protected class Scene
  {
    /**
     * Filled across packets: readScene sets the sequence number, page number, scene number and
     * slug line; readElement adds elements or note text; readBreakdown sets the page length.
     */
    public int sequenceNumber;

    public String pageNumber;
    public String sceneNumber;

    public String synopsis = "";

    public String generalNotes = "";

    /**
     * Length as whole pages plus eighths of a page; loadBreakdownSheet combines them into a single
     * count of eighths.
     */
    public int wholePages;
    public int eighthsOfPages;

    /**
     * Null until the scene packet's third field has been terminated.
     */
    public String slugLine;

    /**
     * SceneElement entries in element-packet order, applied to the strip in that order.
     */
    public ArrayList elements = new ArrayList();

    public Scene()
    {
    }

    @Override
    public String toString()
    {
      StringBuffer strData = new StringBuffer();

      strData.append("sequenceNumber=" + sequenceNumber + "\n");
      strData.append("pageNumber=" + pageNumber + "\n");
      strData.append("sceneNumber=" + sceneNumber + "\n");
      strData.append("synopsis=" + synopsis + "\n");
      strData.append("General Notes=" + generalNotes + "\n");

      strData.append("wholePages=" + wholePages + "\n");
      strData.append("eighthsOfPages=" + eighthsOfPages + "\n");

      strData.append("slugLine=" + slugLine + "\n");
      strData.append(elements.toString());

      return strData.toString();
    }
  }

  // Packet Information
  class Packet
  {
    /**
     * Header fields, all big-endian: a two-byte id, a four-byte length and a two-byte type. The
     * body that follows is the length minus two bytes, read by readPacket's handlers.
     */
    public int packetId;
    public int packetLength;
    public int packetType;

    /**
     * Construction consumes the eight header bytes from the enclosing importer's stream through
     * its readBytes, so each new Packet advances the file. At end of file, unread header bytes
     * count as zero.
     */
    public Packet() throws IOException
    {
      packetId = bytesToInt(readBytes(2), 0);

      packetLength = bytesToInt(readBytes(4), 0);

      packetType = bytesToInt(readBytes(2), 0);
    }

    public int getPacketLength()
    {
      return packetLength;
    }

    public int getPacketType()
    {
      return packetType;
    }

    @Override
    public String toString()
    {
      return (("packetID=" + packetId) + " - " + "packetLength=" + packetLength) + " - " +
          "packetType=" + packetType;
    }
  }
}
