package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.crypto.Cipher;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads and writes the strip layouts of a schedule as XML text in its "StripLayouts" section, and
 * gives the cipher of exported strip layout files.
 */
public class StripLayoutIO {
    public static final String SECTION_NAME = "StripLayouts";
    public static final String ROOT_TAG = "StripBoardLayoutMgr";
    public static final VersionInfo DEFAULT_FORMAT = VersionInfo.fromPartsAt(4, 0, 0, SchedulerApp.RELEASE_DATE);

    /** Key of the layout files exported from the strip and report layout managers. */
    static final char[] LAYOUT_KEY = "StripBoardLayout".toCharArray();

    /**
     * Loads the strip layouts of the section into the registry. Returns false when the store
     * rejects the section or its text can't be read.
     */
    public static boolean load(StripDesignRegistry designs, EpsfFile store, SectionMap header, Section section)
        throws LicenseException {
        // The header's own type string is what the store checks; a rejected section loads nothing
        // and load returns false.
        boolean result = store.checkSection(header, header.getTypeString());
        if (result) {
            try {
                Document doc = DocumentHelper.parseText(section.getSectionString());
                // The layouts and the preferences are read from the same root, in the same order
                // save writes them.
                StripDesignIO.loadStripDesignLayouts(doc.getRootElement(), designs);
                StripDesignPreferencesIO.loadPreferences(doc.getRootElement(), designs);
            } catch (LicenseException e) {
                throw e;
            } catch (Exception e) {
                ErrorReporter.throwError("Can't read strip layouts.", e);
                // If throwError returns, the load still counts as failed.
                result = false;
            }
        }
        return result;
    }

    /**
     * Writes the layouts and the preferences as one XML document under a header whose name and
     * type are both SECTION_NAME and whose version is DEFAULT_FORMAT.
     */
    public static void save(StripDesignRegistry designs, EpsfFile store) throws LicenseException {
        SectionMap header = new SectionMap();
        header.setNameString(SECTION_NAME);
        header.setTypeString(SECTION_NAME);
        header.setVersionString(DEFAULT_FORMAT.toVersionString());
        store.addSectionMap(header);

        Element root = DocumentHelper.createElement(ROOT_TAG);
        StripDesignIO.saveStripDesignLayouts(root, designs);
        StripDesignPreferencesIO.savePreferences(root, designs);
        Section section = new Section(true);
        section.setSectionString(DocumentHelper.createDocument(root).asXML());
        if (!store.putSection(section, SECTION_NAME)) {
            ErrorReporter.throwError("Can't save '" + SECTION_NAME + "' section.", (Throwable) null);
        }
    }

    /**
     * @return the cipher that encrypts an exported strip layout file.
     */
    public Cipher createEncryptCipher() {
        return SecureFileIO.createCipher(Cipher.ENCRYPT_MODE, LAYOUT_KEY);
    }
}
