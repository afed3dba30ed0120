/*
 * Builds a read-only, black-backed styled text pane listing the product title, version and build
 * details, activation ID, Java VM properties and contact lines. The constructor runs
 * configurePane, then resetDocument, then populate. Each populate helper appends at the document's
 * end using the three styles that resetDocument creates, so resetDocument must run first or the
 * helpers pass null styles. The styles live in static fields, so every instance shares whatever
 * styles the most recent resetDocument call created.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.licensing.LicensePropertyManager;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class AboutPane extends JTextPane {
	/**
	 * Overwritten on each resetDocument call with styles belonging to that pane's document.
	 */
	private static Style boldLargeStyle = null;
	private static Style boldSmallStyle = null;
	private static Style plainSmallStyle = null;

	private static Color backgroundColor = Color.black;
	private static Color headingColor = new Color(0x3D, 0xC0, 0xDC);
	private static Color boldColor = Color.white;
	private static Color plainColor = Color.white;
	private static String title = MessageResources.translate("107");
	private static String companyName = "Sample Studio Services";
	private static String websiteUrl = "http://www.studio-services.example/";
	private static String phoneNumber = "555-555-0100";

	/**
	 * Passed as the lineBreak flag, so each labelled value, heading and contact line ends with a
	 * newline.
	 */
	private static boolean appendNewlines = true;

	private static boolean showBorder = false;

	private static int smallFontSize = 11;

	private static int largeFontSize = 16;

	public AboutPane() {
		initialize();
	}

	/**
	 * Order matters: the styles must exist before populate inserts text that refers to them.
	 */
	private final void initialize() {
		configurePane();
		resetDocument();
		populate();
	}

	private final void configurePane() {
		setEditable(false);
		setBackground(backgroundColor);
	}

	public StyledDocument resetDocument() {
		// Clearing first means reset-then-populate rebuilds the content instead of appending a
		// second copy.
		setText("");
		StyledDocument styledDocument = (StyledDocument) getDocument();

		boldLargeStyle = createStyle(styledDocument, "BoldLarge", false, true, headingColor, largeFontSize);
		boldSmallStyle = createStyle(styledDocument, "BoldSmall", false, true, boldColor, smallFontSize);
		plainSmallStyle = createStyle(styledDocument, "PlainSmall", false, false, plainColor, smallFontSize);

		return styledDocument;
	}

	private final Style createStyle(StyledDocument styledDocument, String name, boolean italic, boolean bold, Color foregound,
			int size) {
		Style retStyle = styledDocument.addStyle(name, null);
		StyleConstants.setItalic(retStyle, italic);
		StyleConstants.setBold(retStyle, bold);
		StyleConstants.setForeground(retStyle, foregound);
		StyleConstants.setFontSize(retStyle, size);
		return retStyle;
	}

	/**
	 * Inserts at the current length, so text always lands at the end; a BadLocationException is
	 * logged and that text is dropped.
	 */
	private final void appendText(String str, Style style, boolean lineBreak) {
		try {
			String text = str;
			if (lineBreak) {
				text += '\n';
			}
			StyledDocument doc = (StyledDocument) getDocument();
			doc.insertString(doc.getLength(), text, style);
		}
		catch (BadLocationException exception) {
			TraceLog.trace("Error in inserting text!");
		}
	}

	private final void appendSegment(String str, Style style) {
		appendText(str, style, false);
	}

	private final void appendBlankLine() {
		// Uses appendSegment so the single newline is not doubled by the lineBreak flag.
		appendSegment("\n", plainSmallStyle);
	}

	/**
	 * For example, label Build Number and value 42 insert "Build Number : " in bold small, then 42
	 * plus a newline in plain small.
	 */
	private final void appendLabeledValue(String label, String value) {
		appendSegment(label + " : ", boldSmallStyle);
		appendText(value, plainSmallStyle, appendNewlines);
	}

	private final void appendProductHeader() {
		appendText(title, boldLargeStyle, appendNewlines);
		appendText("Production Office Suite", boldSmallStyle, appendNewlines);
		appendBlankLine();
	}

	private final void appendVersionInfo() {
		String versionName = SchedulerApp.VERSION_INFO.toVersionString();
		String buildDate = DateFormats.STANDARD_DATE.format(SchedulerApp.VERSION_INFO.getDate());
		String buildNum = String.valueOf(SchedulerApp.VERSION_INFO.getBuildNumber());

		appendLabeledValue("Version Info", versionName);
		appendLabeledValue("Build Number", buildNum);
		appendLabeledValue("Build Date", buildDate);
		appendBlankLine();
	}

	private final void appendActivationInfo() {
		String serialNum = LicensePropertyManager.getInstance().getLicenseProperties().getActivationID();
		appendLabeledValue("Activation ID #", serialNum);
		appendBlankLine();
	}

	private final void appendJavaInfo() {
		String jdkVersion = System.getProperty("java.vm.version");
		String vmName = System.getProperty("java.vm.name");
		String vmVendor = System.getProperty("java.vm.vendor");

		appendLabeledValue("JDK", jdkVersion);
		appendLabeledValue("VM", vmName);
		appendLabeledValue("Vendor", vmVendor);
		appendBlankLine();
	}

	private final void appendContactInfo() {
		appendText(companyName, boldLargeStyle, appendNewlines);
		appendText(websiteUrl, plainSmallStyle, appendNewlines);
		appendText(phoneNumber, plainSmallStyle, appendNewlines);
	}

	/**
	 * Populates the document with the "about" information, each part
	 * inserted using a pre-configured style.
	 */
	public void populate() {
		// populate does not clear the document, so calling it again without resetDocument adds
		// every section a second time.
		appendProductHeader();
		appendVersionInfo();
		appendActivationInfo();
		appendJavaInfo();
		appendContactInfo();
	}
}
