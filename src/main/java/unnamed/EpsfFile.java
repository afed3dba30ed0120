package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class EpsfFile
{
   public static final int START_HOUR = 0;
   public static final int START_MINUTE = 1;
   public static final int START_SECOND = 1;
   public static final int DAY = 4;
   public static final int MONTH = 3;
   public static final int YEAR = 2003;
   public static final int END_HOUR = 0;
   public static final int END_MINUTE = 1;
   public static final int END_SECOND = 1;
   public static final int START_MILLIS = 0;
   public static final int END_MILLIS = 1;
   public static final int LOCAL_FLAG = 1;

   /**
    * These constants feed the fixed version specs below and must keep their values, because the
    * specs and KEY_BYTES are derived from them when the class loads.
    */
   public static final Date ORIGIN_DATE =
         DateUtils2.createDate(EpsfFile.DAY, EpsfFile.MONTH, EpsfFile.YEAR);

   /**
    * fromPartsAtOrNull may return null. In that case KEY_BYTES fails with a NullPointerException
    * during class initialisation.
    */
   public static final VersionInfo DEFAULT_SPEC = VersionInfo.fromPartsAtOrNull(EpsfFile.START_HOUR,
         EpsfFile.START_MINUTE, EpsfFile.START_SECOND, EpsfFile.ORIGIN_DATE, true);

   /**
    * The version string is packed into a fixed 64-byte array.
    */
   public static final byte[] KEY_BYTES = DataUtil.toFixedBytes2(
         EpsfFile.DEFAULT_SPEC.toVersionString(), 64);

   /**
    * The last argument compares LOCAL_FLAG (1) with START_MILLIS (0), so it is always true.
    */
   public static final VersionInfo START_SPEC = VersionInfo.fromPartsAtOrNull(
         EpsfFile.START_HOUR, EpsfFile.START_MINUTE, EpsfFile.START_SECOND,
         EpsfFile.ORIGIN_DATE, EpsfFile.LOCAL_FLAG != EpsfFile.START_MILLIS);

   public static final VersionInfo END_SPEC = VersionInfo.fromPartsAtOrNull(
         EpsfFile.END_HOUR, EpsfFile.END_MINUTE, EpsfFile.END_SECOND,
         EpsfFile.ORIGIN_DATE, true);
   
   /**
    * These stay null until readFile, setHeader or the first add or load creates them. Many getters
    * return null rather than empty collections.
    */
   private FileHeader header = null;

   /**
    * The section cache maps a section name to a loaded Section. sectionMap maps a name to its
    * SectionMap descriptor. Both keep insertion order.
    */
   private LinkedHashMap sectionCache = null;

   private LinkedHashMap sectionMap = null;

   private String fileName = null;

   private String path = null;

   private static boolean debugEnabled = false;

   public static final String FILE_TYPE_NAME = "EPSFFile";

   /**
    * No argument constructor.
    * 
    * @throws LicenseException
    *            If there is a license failure.
    */
   public EpsfFile() throws LicenseException
   {
      this(false, true);
   }

   /**
    * Constructor with mode arguments.
    * 
    * @param enableTest
    *            a boolean passed on as the keep-buffers setting.
    * @param enableStrict
    *            a boolean indicating whether files should be read in Strict
    *            mode.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public EpsfFile(boolean enableTest, boolean enableStrict) throws LicenseException
   {
      // These settings are static on DataUtil, so constructing any EpsfFile changes the modes for
      // every instance.
      DataUtil.setKeepBuffers(enableTest);
      DataUtil.setStrict(enableStrict);
   }

   /**
    * Constructor with path and file name arguments.
    * 
    * @param path
    *            The path to the file.
    * @param fileName
    *            The file name of the file.
    */
   public EpsfFile(String path, String fileName) throws LicenseException
   {
      this();
      this.path = path;
      this.fileName = fileName;
   }

   /**
    * Returns the file name.
    * 
    * @return a String representing the file name.
    */
   public String getFileName()
   {
      return fileName;
   }

   /**
    * Sets the file name.
    * 
    * @param fileName
    *            a String representing the file name.
    */
   public void setFileName(String fileName)
   {
      this.fileName = fileName;
   }

   /**
    * Returns the path.
    * 
    * @return a String representing the path.
    */
   public String getPath()
   {
      return path;
   }

   /**
    * Sets the path.
    * 
    * @param path
    *            a String representing the path.
    */
   public void setPath(String path)
   {
      this.path = path;
   }

   /**
    * Sets the EPS file header object for the file.
    * 
    * @param header
    *            The EPS file header object.
    */
   public void setHeader(FileHeader header)
   {
      this.header = header;
   }

   /**
    * Returns the section map object with the specified section name.
    * 
    * @param name
    *            The name of the section to return.
    * @return The section map object with the specified section name, or null if
    *         it could not be read.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public SectionMap readSectionNamed(String name) throws LicenseException
   {
      return readSection(name, null);
   }

   /**
    * Returns the section map object with the specified section name, after
    * checking it against the specified type.
    * 
    * @param name
    *            The name of the section to return.
    * @param type
    *            The type to check the section against.
    * @return The section map object with the specified section name, or null if
    *         it could not be read.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public SectionMap readSection(String name, String type) throws LicenseException
   {
      SectionMap section = null;
      // The section maps are loaded lazily on first lookup. If loading fails, sectionMap stays
      // null and this returns null.
      if (null == sectionMap)
      {
         readSectionMaps();
      }
      if (null != sectionMap)
      {
         Object secObj = sectionMap.get(name);
         if (null != secObj && secObj instanceof SectionMap)
         {
            section = (SectionMap) secObj;
            // A section that fails the type or version check is not returned.
            if (!checkSection(section, type))
               section = null;
         }
      }
      return section;
   }

   /**
    * Checks whether the section indicated by the specified section map object
    * exists (is valid).
    * 
    * @param section
    *            The section map object corresponding to the section to be
    *            checked.
    * @return A boolean indicating whether the section is valid.
    */
   public boolean checkSection(SectionMap section)
   {
      return checkSection(section, null);
   }

   /**
    * Checks whether the section indicated by the specified section map object
    * is of the specified type.
    * 
    * @param section
    *            The section map object corresponding to the section to be
    *            checked.
    * @param type
    *            The type to be checked, or null.
    * @return A boolean indicating whether the section map is of the specified
    *         type.
    */
   public boolean checkSection(SectionMap section, String type)
   {
      // A null or blank type skips all checks, so any non-null section counts as valid.
      boolean returnVal = true;
      if (null != section)
      {
         if (!FileUtils.isBlank(type))
         {
            byte[] typeBit = DataUtil.toPaddedBytes(type);
            returnVal = section.isValidSectionType(typeBit);
            if (returnVal)
            {
               // The version is checked only after the type matches.
               returnVal = section.isValidSectionVersion();
            }
         }
      }
      else
      {
         TraceLog.trace(MessageResources.translate("20"), FILE_TYPE_NAME, "checkSection");
         returnVal = false;
      }
      return returnVal;
   }

   /**
    * Adds the section map to the EPS file.
    * 
    * @param map
    *            The section map object to add.
    * @return A boolean indicating whether the section map was added.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public boolean addSectionMap(SectionMap map) throws LicenseException
   {
      boolean returnVal = true;
      // The map is keyed by getNameString. A duplicate name replaces the earlier entry while
      // keeping its original position.
      if (null == sectionMap)
         sectionMap = new LinkedHashMap();
      // sectionMap was just created, so this branch always runs and the method always returns
      // true.
      if (null != sectionMap)
         sectionMap.put(map.getNameString(), map);
      else
      {
         returnVal = false;
         TraceLog.trace(MessageResources.translate("24"), FILE_TYPE_NAME, "setSectionMap");
      }
      return returnVal;
   }

   /**
    * Returns all of the cached section objects.
    * 
    * @return A Collection of section objects which have been cached.
    */
   public Collection getSections()
   {
      if (null != sectionCache)
      {
         return sectionCache.values();
      }
      else
         return null;
   }

   /**
    * Returns all of the cached section map objects.
    * 
    * @return A Collection of section map objects which have been cached.
    */
   public Collection getSectionMapValues()
   {
      if (null != sectionMap)
      {
         return sectionMap.values();
      }
      else
         return null;
   }

   /**
    * A null type returns the live key set of sectionMap, or null when there are no maps. Otherwise
    * it returns a new set that is never null.
    */
   public Set getSectionNamesOfType(String type)
   {
      if (null == type)
         return getSectionKeys();
      else
      {
         Set set = new HashSet();
         Collection sectionMaps = getSectionMapValues();
         if (null != sectionMaps)
         {
            Iterator iter = sectionMaps.iterator();
            while (iter.hasNext())
            {
               SectionMap nextMap = (SectionMap) iter.next();
               String sectionType = DataUtil.bytesToString(nextMap.getType());
               if (type.equals(sectionType))
               {
                  set.add(nextMap.getName());
               }
            }
         }
         return set;
      }
   }

   public Set getSectionKeys()
   {
      if (null != sectionMap)
      {
         // This is a live view, so removing keys from it also removes entries from sectionMap.
         return sectionMap.keySet();
      }
      else
         return null;
   }

   /**
    * Returns the header object for this EPS file.
    * 
    * @return The header object for this EPS file.
    */
   public FileHeader getHeader()
   {
      return header;
   }

   /**
    * Reads an EPSF file.
    * 
    * @param startSpec
    *            VersionInfo object for start date of validation.
    * @param endSpec
    *            VersionInfo object for end date of validation.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readFile(VersionInfo startSpec, VersionInfo endSpec, String startKey,
         String endKey) throws LicenseException
   {
      return readFile(null, true, startSpec, endSpec, startKey, endKey);
   }

   /**
    * Reads an EPSF file, first reading the section matching the file type.
    * 
    * @param key
    *            a String for the filetype.
    * @param startSpec
    *            VersionInfo object for start date of validation.
    * @param endSpec
    *            VersionInfo object for end date of validation.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readFile(String key, VersionInfo startSpec, VersionInfo endSpec,
         String startKey, String endKey) throws LicenseException
   {
      return readFile(key, true, startSpec, endSpec, startKey, endKey);
   }

   /**
    * @param allowReadAll
    *            A boolean flag indicating whether to read all the sections of
    *            the file.
    * @param startSpec
    *            VersionInfo object for start date of validation.
    * @param endSpec
    *            VersionInfo object for end date of validation.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readFile(boolean allowReadAll, VersionInfo startSpec, VersionInfo endSpec,
         String startKey, String endKey) throws LicenseException
   {
      return readFile(null, allowReadAll, startSpec, endSpec, startKey, endKey);
   }

   /**
    * Reads the section matching the file type and/or reads all sections.
    * 
    * @param key
    *            The file type used to match the first section, or null for no
    *            type matching.
    * @param allowReadAll
    *            A boolean flag indicating whether to read all the sections of
    *            the file.
    * @param startSpec
    *            VersionInfo object for start date of validation.
    * @param endSpec
    *            VersionInfo object for end date of validation.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readFile(String key, boolean allowReadAll, VersionInfo startSpec, VersionInfo endSpec,
         String startKey, String endKey) throws LicenseException
   {
      String returnVal = null;
      // The header is re-read on every call and replaces any header given to setHeader.
      header = FileStore.readHeader(path, fileName);
      if (null != header)
      {
         // When reporting is disabled, the error is only preset. It is overwritten by
         // readSectionMaps below if it succeeds or if strict mode is off.
         if (!DataUtil.isReportEnabled())
         {
            returnVal = MessageResources.translate("30",
                  MessageResources.args(fileName, path));
         }
         if (DataUtil.isReportEnabled() && null != key)
         {
            returnVal = readFileSpecific(key, startKey, endKey);
            // In non-strict mode each later step still runs after an error and overwrites the
            // earlier message, so only the last step's result is returned.
            if (null == returnVal || !DataUtil.isStrict())
            {
               returnVal = readFileWithSpec(key, startSpec, endSpec, startKey, endKey);
            }
         }
         if (null == returnVal || !DataUtil.isStrict())
         {
            returnVal = readSectionMaps();
            if (null == returnVal || !DataUtil.isStrict())
            {
               if (allowReadAll)
                  returnVal = readAllSections();
            }
         }
      }
      else
      {
         TraceLog.trace(returnVal = MessageResources.translate("21"), FILE_TYPE_NAME, "read");
      }
      return returnVal;
   }

   /**
    * Reads the specified file with the specified file type through FileStore.
    */
   public String readEncoded(String fileName, String fileType) throws FileNotFoundException, IOException, LicenseException
   {
      return FileStore.readFileType(fileName, fileType);
   }

   /**
    * Reads the section with a specific file type and version of the specific
    * file type.
    * 
    * @param key
    *            The EPSF file type used to read and match the section.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    */
   public String readFileSpecific(String key, String startKey, String endKey)
   {

      // This step checks the header's creator against the fixed START_SPEC and END_SPEC window.
      // readFileWithSpec checks the source name against the caller's range instead.
      return readFromBytes(FileUtils.isBlank(key) ? null : DataUtil.toPaddedBytes(key),
            EpsfFile.START_SPEC, EpsfFile.END_SPEC,
            VersionInfo.fromStringOrNull(header.getCreator(), true), header.getCreator(), true,
            startKey, endKey);
   }

   /**
    * Reads the section with a specific file type and version of the source of
    * the file.
    * 
    * @param key
    *            The EPSF file type used to read and match the section.
    * @param startSpec
    *            VersionInfo object for start date of validation.
    * @param endSpec
    *            VersionInfo object for end date of validation.
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    */
   public String readFileWithSpec(String key, VersionInfo startSpec, VersionInfo endSpec,
         String startKey, String endKey)
   {
      return readFromBytes(FileUtils.isBlank(key) ? null : DataUtil.toPaddedBytes(key),
            startSpec, endSpec,
            VersionInfo.fromString(header.getSourceName()), header.getSourceName(), false,
            startKey, endKey);
   }

   /**
    * Checks the source version against the validation range and then the
    * file key against the header.
    * 
    * @param startKey
    *            The start key for validation.
    * @param endKey
    *            The end key for validation.
    * @return A String representing an error message or null.
    */
   public String readFromBytes(byte[] fileKey, VersionInfo startSpec, VersionInfo endSpec,
         VersionInfo sourceSpec, String failureText, boolean checkHeaderOnly, String startKey,
         String endKey)
   {
      // The result is null on success. Otherwise it is a translated message from the first check
      // that failed.
      String returnVal = null;
      try
      {
         if (null != header)
         {
            if (null != sourceSpec)
            {
               returnVal = sourceSpec.checkVersion(startSpec, endSpec, startKey, endKey,
                     FileUtils.joinPath(path, fileName));
               // The file key is checked only if the version range passes and a key was supplied.
               if (null == returnVal && null != fileKey)
               {
                  returnVal = header.checkFileType(fileKey);
               }
            }
            else
            {
               // An unparseable version string selects message "84" for the creator check and "83"
               // for the source check.
               returnVal = MessageResources.translate(checkHeaderOnly ? "84" : "83",
                     MessageResources.args(failureText));
            }
         }
         else
         {
            TraceLog.trace(returnVal = MessageResources.translate("22"), FILE_TYPE_NAME,
                  "checkHeader");
         }
      }
      catch (Throwable t)
      {
         TraceLog.trace(returnVal = MessageResources.translate("0",
               MessageResources.args(t.toString())));
      }
      return returnVal;
   }

   /**
    * Returns the section with the specified type.
    * 
    * @param type
    *            The type of the section to return.
    * @return The section with the specified section type, or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public Section getSection(String type) throws LicenseException
   {
      if (null == sectionCache)
         sectionCache = new LinkedHashMap();
      if (null != sectionCache)
      {
         Object secObj = sectionCache.get(type);
         // A null entry means not yet cached. Loading it adds it to the cache through loadSection.
         if (null == secObj)
         {
            secObj = loadSection(type);
         }
         if (secObj instanceof Section)
            return (Section) secObj;
         else
            return null;
      }
      return null;
   }

   /**
    * Adds the section to the section cache of the EPS file.
    * 
    * @param sect
    *            The section object to add.
    * @param name
    *            The type of the section to add.
    * @return A boolean indicating whether the section was added.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public boolean putSection(Section sect, String name) throws LicenseException
   {
      boolean returnVal = true;
      if (null == sectionCache)
         sectionCache = new LinkedHashMap();
      if (null != sectionCache)
         sectionCache.put(name, sect);
      else
      {
         returnVal = false;
         TraceLog.trace(MessageResources.translate("23"), FILE_TYPE_NAME, "setSection");
      }
      return returnVal;
   }

   /**
    * Reads the section maps for the EPS file into memory.
    * 
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readSectionMaps() throws LicenseException
   {
      String returnVal = null;
      if (null != header)
      {
         // This replaces any maps added with addSectionMap. It may set null, which is reported as
         // message "67".
         sectionMap = FileStore.readSectionMap(path, fileName, header.getSectionMapStart(),
               header.getSectionCount());
      }
      else
      {
         TraceLog.trace(returnVal = MessageResources.translate("26",
               MessageResources.args(FileUtils.joinPath(path, fileName))), FILE_TYPE_NAME,
               "readSectionMaps");
      }
      if (null == returnVal && null == sectionMap)
      {
         TraceLog.trace(returnVal = MessageResources.translate("67",
               MessageResources.args(FileUtils.joinPath(path, fileName))), FILE_TYPE_NAME,
               "readSectionMaps");
      }
      return returnVal;
   }

   /**
    * Reads all sections of the EPS file into memory.
    * 
    * @return A String representing an error message or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public String readAllSections() throws LicenseException
   {
      String returnVal = null;
      boolean onSuccess = true;
      Set sets = getSectionKeys();
      if (null != sets)
      {
         Iterator iter = sets.iterator();
         while (iter.hasNext())
         {
            Object type = iter.next();
            // Every key is loaded, even after an earlier failure, so that as many sections as
            // possible are cached. Any single failure makes the whole call report "67".
            if (null != type && type instanceof String)
            {
               Section section = loadSection((String) type);
               if (null != section && onSuccess)
                  onSuccess = true;
               else
                  onSuccess = false;
            }
         }
         if (!onSuccess)
         {
            TraceLog.trace(returnVal = MessageResources.translate("67",
                  MessageResources.args(FileUtils.joinPath(path, fileName))), FILE_TYPE_NAME,
                  "readAllSections");
         }
      }
      else
      {
         TraceLog.trace(returnVal = MessageResources.translate("27"), FILE_TYPE_NAME, "");
         onSuccess = false;
      }
      return returnVal;
   }

   /**
    * Reads the section into memory.
    * 
    * @param type
    *            The type of the section to read.
    * @return A reference to the section read into memory, or null.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public Section loadSection(String type) throws LicenseException
   {
      Section returnVal = null;
      if (null != sectionMap)
      {
         Object secObj = sectionMap.get(type);
         if (null != secObj && secObj instanceof SectionMap)
         {
            // Only successfully read sections are cached. A failed read is traced and retried on
            // the next request.
            returnVal = FileStore.readSection((SectionMap) secObj, path, fileName);
            if (null != returnVal)
            {
               if (null == sectionCache)
                  sectionCache = new LinkedHashMap();
               if (null != sectionCache)
                  sectionCache.put(type, returnVal);
               else
               {
                  TraceLog.trace(MessageResources.translate("25"), FILE_TYPE_NAME, "");
               }
            }
            else
            {
               TraceLog.trace(MessageResources.translate("28",
                     MessageResources.args(type, FileUtils.joinPath(path, fileName))),
                     FILE_TYPE_NAME, "");
            }
         }
      }
      else
      {
         TraceLog.trace(MessageResources.translate("29", MessageResources.args(type)),
               FILE_TYPE_NAME, "");
      }
      return returnVal;
   }

   /**
    * Writes changes to the EPS file.
    * 
    * @return A boolean indicating whether the EPS file was written.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public boolean writeAll() throws LicenseException
   {
      return writeWithOptions(true, true);
   }

   /**
    * Writes changes to the EPS file.
    * 
    * @param doSections
    *            A boolean specifying whether the sections of the EPS file
    *            should be written.
    * @param doMaps
    *            A boolean specifying whether the section maps of the EPS file
    *            should be written.
    * @return A boolean indicating whether the EPS file was written.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public boolean writeWithOptions(boolean doSections, boolean doMaps) throws LicenseException
   {
      return writeWithFlags(doSections, doMaps, true);
   }

   /**
    * Writes changes to the EPS file.
    * 
    * @param doSections
    *            A boolean specifying whether the sections of the EPS file
    *            should be written.
    * @param doMaps
    *            A boolean specifying whether the section maps of the EPS file
    *            should be written.
    * @param doHeader
    *            A boolean specifying whether the EPS file header should be
    *            written.
    * @return A boolean indicating whether the EPS file was written.
    * @throws LicenseException
    *            If there is a license failure.
    */
   public boolean writeWithFlags(boolean doSections, boolean doMaps, boolean doHeader)
         throws LicenseException
   {

      // Null caches or maps are passed through as they are. Only sections that were loaded or put
      // are available to write.
      return FileStore.writeFile(header, sectionCache, sectionMap, path, fileName, doSections,
            doMaps, doHeader);
   }
}
