package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Reads and writes the report layouts of a schedule as XML text in its "ReportLayouts" section,
 * and exchanges single layouts with exported layout files and MMS report layout files.
 */
public class ReportDesignIO {
    public static final String SECTION_NAME = "ReportLayouts";
    public static final String ROOT_TAG = "ReportLayoutMgr";
    /**
     * Every saved section is marked as format 4.0.0.
     */
    public static final VersionInfo DEFAULT_FORMAT = VersionInfo.fromPartsAt(4, 0, 0, SchedulerApp.RELEASE_DATE);

    /**
     * Loads the report layouts of the section into the registry. Returns false when the store
     * rejects the section or its text can't be read.
     */
    public static boolean loadReportDesigns(ReportRegistry reports, EpsfFile store, SectionMap header, Section section)
        throws LicenseException {
        // A section the store rejects is not parsed.
        boolean result = store.checkSection(header, header.getTypeString());
        if (result) {
            try {
                Document doc = DocumentHelper.parseText(section.getSectionString());
                ReportLayoutIO.loadReportLayoutData(doc.getRootElement(), reports);
            } catch (LicenseException e) {
                // Passed on as it is, so the catch below doesn't turn it into a read error.
                throw e;
            } catch (Exception e) {
                // Any other failure is reported and counts as a failed load.
                ErrorReporter.throwError("Can't read report layouts.", e);
                result = false;
            }
        }
        return result;
    }

    public static void saveReportDesigns(ReportRegistry reports, EpsfFile store) throws LicenseException {
        SectionMap header = new SectionMap();
        header.setNameString(SECTION_NAME);
        // Name and type are both the section name; loading checks the type string.
        header.setTypeString(SECTION_NAME);
        header.setVersionString(DEFAULT_FORMAT.toVersionString());
        store.addSectionMap(header);

        Element root = DocumentHelper.createElement(ROOT_TAG);
        ReportLayoutIO.saveReportLayouts(root, reports);
        Section section = new Section(true);
        // The whole registry is written as one XML string under the ReportLayoutMgr root.
        section.setSectionString(DocumentHelper.createDocument(root).asXML());
        if (!store.putSection(section, SECTION_NAME)) {
            ErrorReporter.throwError("Can't save '" + SECTION_NAME + "' section.", (Throwable) null);
        }
    }

    /**
     * @return the cipher that encrypts an exported report layout file.
     */
    public Cipher createEncryptor() {
        // Uses the strip layout key, the same one importEpsLayout decrypts with.
        return SecureFileIO.createCipher(Cipher.ENCRYPT_MODE, StripLayoutIO.LAYOUT_KEY);
    }

    /**
     * Adds the layout of an exported report layout file to the open schedule; a name already in
     * use gets a numbered suffix.
     */
    public boolean importEpsLayout(File file) {
        InputStream in = null;
        try {
            in = new CipherInputStream(new FileInputStream(file),
                SecureFileIO.createCipher(Cipher.DECRYPT_MODE, StripLayoutIO.LAYOUT_KEY));
            SAXReader reader = new SAXReader();
            // External entities and external DTDs are turned off, so parsing doesn't fetch files
            // or resources the document names.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Only the first ReportLayout under the root is taken; none gives false.
            Element layout = reader.read(in).getRootElement().element("ReportLayout");
            if (layout == null) {
                return false;
            }
            Element root = DocumentHelper.createElement(ROOT_TAG);
            // Detached because a dom4j element can't have two parents; wrapped in the root and
            // section tags the loader reads.
            root.addElement(SECTION_NAME).add(layout.detach());
            return addLayouts(root);
        } catch (Exception e) {
            ScheduleTaskBase.logError("Can't import report layout " + file.getPath() + ".", e);
            return false;
        } finally {
            try {
                // A failure on close is ignored.
                if (in != null) in.close();
            } catch (Exception e) {
                // already read or failed
            }
        }
    }

    /**
     * Adds the report layouts of an MMS report layout file to the open schedule. It needs the MMS
     * reader library; without it nothing is read and false is returned.
     */
    public boolean importMmsLayout(File file) {
        ReportLayoutExporter reader = new ReportLayoutExporter();
        try {
            // The path goes to the reader as ASCII bytes with their count.
            byte[] path = MmsTextEncoder.encodeAscii(file.getPath());
            // Any nonzero status means the file was not loaded.
            if (reader.loadReportLayout(path, path.length) != 0) {
                return false;
            }
            try {
                return addLayouts(reader.buildReportLayoutMgr());
            } finally {
                // Runs after the build even when it fails.
                reader.releaseData();
            }
        } catch (Throwable t) {
            ScheduleTaskBase.logError("Can't import MMS report layout " + file.getPath() + ".", t);
            return false;
        }
    }

    private static boolean addLayouts(Element layoutMgr) throws LicenseException {
        // No layouts or no open schedule gives false.
        if (layoutMgr == null || SchedulerApp.getDocument() == null) {
            return false;
        }
        ReportRegistry reports = SchedulerApp.getDocument().getReportDesign();
        ReportDesign[] before = reports.toArray();
        ReportLayoutIO.loadReportLayoutData(layoutMgr, reports);
        // True only when at least one layout was added to the registry.
        return reports.toArray().length > before.length;
    }
}
