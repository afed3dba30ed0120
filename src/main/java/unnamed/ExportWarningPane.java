/*
 * Fills a read-only styled text pane with export warning notices. The constructor stores the tag
 * and calls initialize, which sets up the editor, registers four named styles on the document, and
 * appends one notice set. It picks the 5.3 set when the tag equals expectedExportTag ignoring
 * case, and the 4.4 set otherwise. Every append goes through appendText, which inserts at the end
 * of the document, so notices appear in call order. Most notices follow one shape: a bold large
 * header, a plain body, then a blank line.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class ExportWarningPane extends JTextPane
{
	public Style boldLargeStyle = null;
	public Style boldSmallStyle = null;
	public Style plainStyle = null;
	public Style warningStyle = null;

	public Color backgroundColor = Color.white;
	public Color boldLargeColor = Color.blue;
	public Color boldSmallColor = Color.green;
	public Color plainColor = Color.black;
	public Color warningColor = Color.red;
	
	/**
	 * Used as the newline flag by the notice methods; with false, each header runs straight into
	 * its body and each body into the next block.
	 */
	public boolean appendNewLine = true;
	public boolean italicFlag = false;
	
	/**
	 * The colors and sizes here are read only by createStyles. Field initializers run before the
	 * constructor body, so initialize already sees these values.
	 */
	public int smallFontSize = 11;
	public int largeFontSize = 12;
	public int warningFontSize = 12;
	
	private String expectedExportTag = "MM Scheduling 5.3 Export";
	private String exportTag = null;
	
	/** Creates a new instance of ExportWarningPane */
	public ExportWarningPane(String tag)
	{
		super();
		exportTag = tag;
		initialize();
	}

	public void initialize()
	{
		configureEditor();
		createStyles();
		// A null tag skips the comparison and gets the 4.4 set. For example, "mm scheduling 5.3
		// export" matches through equalsIgnoreCase and gets the 5.3 set.
		if((exportTag != null) && (exportTag.equalsIgnoreCase(expectedExportTag)))
			showExport53Notices();
		else
			showExport44Notices();
		// After all the appends the caret sits at the end, so it is moved back to offset 0 to show
		// the text from the top.
		setCaretPosition(0);
	}

	public void configureEditor()
	{
		setEditable(false);
		setBackground(backgroundColor);
	}

	public StyledDocument createStyles() {
		// Clears any earlier text so the notices start at offset 0.
		setText("");

		StyledDocument doc = (StyledDocument) getDocument();

		warningStyle = createStyle(doc, "Warning", true, true, warningColor, warningFontSize);
		boldLargeStyle = createStyle(doc, "BoldLarge", false, true, boldLargeColor, largeFontSize);
		boldSmallStyle = createStyle(doc, "BoldSmall", false, true, boldSmallColor, smallFontSize);
		plainStyle = createStyle(doc, "PlainSmall", false, false, plainColor, smallFontSize);

		return doc;
	}

	public Style createStyle(StyledDocument doc, String name, boolean italic, boolean bold, Color color, int size)
	{
		// The style has no parent, so it defines only the four attributes set below.
		Style style = doc.addStyle(name, null);
		StyleConstants.setItalic(style, italic);
		StyleConstants.setBold(style, bold);
		StyleConstants.setForeground(style, color);
        StyleConstants.setFontSize(style, size);
		
		return style;
	}

	/**
	 * Inserting at doc.getLength() always appends. If insertString fails, the text is not added:
	 * the exception is only traced and not rethrown, so the remaining notices are still appended.
	 */
	public void appendText(String insertString, Style style, boolean appendNewLine)
	{
		try
		{
			String text = insertString;
			if(appendNewLine)
				text += "\n";

			StyledDocument doc = (StyledDocument) getDocument();
			doc.insertString(doc.getLength(), text, style);
        }
		catch (BadLocationException e)
		{
			TraceLog.trace("Error in inserting text!");
        }
	}

	public void appendParagraph(String insertString, Style style)
	{
		// Passes false, so despite the name no newline is added; a caller that wants a line end
		// must include it in the string.
		appendText(insertString, style, false);
	}

	public void appendBlankLine()
	{
		// Inserts exactly one "\n". After a line that already ended with a newline, this leaves
		// one empty line.
		appendParagraph("\n", plainStyle);
	}	

	public void appendLabeledText(String label, String text)
	{
		// The label and " : " go in bold small style, and the text follows on the same line in
		// plain style. For example, ("Name", "X") gives "Name : X".
		appendParagraph(label + " : ", boldSmallStyle);
		appendText(text, plainStyle, appendNewLine);
	}

	public void addWarningFor43()
	{
		// The running version comes from SchedulerApp.VERSION_INFO, so the text always names the
		// current build.
		String version = SchedulerApp.VERSION_INFO.toVersionString();
		String warning = "Warning! Due to the advancements in EP Scheduling " + version + ", some data loss may occur when exported to Scheduling 4.3, such as";		
		
		appendText(warning, warningStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addWarningFor44()
	{
		String version = SchedulerApp.VERSION_INFO.toVersionString();
		// The words between "advancements in" and "version" come from MessageResources.translate,
		// so they follow whatever that lookup returns.
		String warning = "Warning! Due to the advancements in " + MessageResources.translate("107") + " version " + version + ", some data loss may occur when exported to Scheduling 4.4, such as";		
		
		appendText(warning, warningStyle, appendNewLine);
		appendBlankLine();
	}

	public void addWarningFor53()
	{
		String version = SchedulerApp.VERSION_INFO.toVersionString();
		String warning = "Warning! Due to the advancements in " 
						+ MessageResources.translate("107") + " version " 
						+ version + ", some data loss may occur when exported to Scheduling 5.3, such as";		
		
		appendText(warning, warningStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addBreakdownNotice()
	{
		String header = "Breakdown Sheets";
		String message = "Est. Time information on the breakdown sheets is not supported in EPS 4.3 and will be removed upon export. \n" +
						 "There are two new report fields available in EP Scheduling 4.4. \n"  +
						 "The fields are 'Est. Time' and 'Est. Time Total'. \n" + 
						 "These fields can not be exported to EP Scheduling 4.3.";
						 
		// The body string holds its own "\n" breaks, so it shows as four lines; appendNewLine ends
		// the last one.
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addStripReportNotice()
	{
		String header = "Strip and Report Layouts";
		String message = "Est. Time information on the strip and report layouts is not supported in EPS 4.3 and will be removed " +
						 "upon export. \nThere are three new strip and report fields available in EP Scheduling 4.4. \n" +
						 "The fields are 'Est. Time', 'Est. Time Total', and 'Comments'. \n" + 
						 "These fields can not be exported to EP Scheduling 4.3.";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addRedFlagNotice()
	{
		String header = "Strip and Report Layouts";
		// This message already ends in "\n" and appendText adds another, so one extra empty line
		// appears before the blank line.
		String message = "Red Flag Field in the strip and report layouts is not supported in EPS 4.4 and will be removed upon export. \n";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addCalendarNotice()
	{
		String header = "Calendar";
		String message = "The Calendar feature is not supported in this previous version. \n";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addDoodNotice()
	{
		String header = "DOOD";
		String message = "Number of days between Drop/Pickup is set to 10 as default.";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}
	
	public void addStripLimitNotice()
	{
		String header = "Strip Layouts";
		String message = "Maximum of 8 Strip Layouts can be exported";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}

	public void addReportLimitNotice()
	{
		String header = "Report Layouts";
		String message = "Maximum of 32 Report Layouts can be exported.";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}

	public void addStripBoardLimitNotice()
	{
		String header = "Strip Boards";
		String message = "Maximum of 10 Strip Boards can be exported.";
		
		appendText(header, boldLargeStyle, appendNewLine);
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}

	public void addContinuePrompt()
	{
		String message = "Press OK to continue.";
		
		appendText(message, plainStyle, appendNewLine);
		appendBlankLine();
	}

	/**
	 * The 4.3 set covers breakdown sheets and strip/report layouts. initialize selects only the
	 * 4.4 and 5.3 sets.
	 */
	public void showExport43Notices()
	{
		addWarningFor43();
		addBreakdownNotice();
		addStripReportNotice();
		addContinuePrompt();
	}

	public void showExport44Notices()
	{
		addWarningFor44();
		addCalendarNotice();
		addRedFlagNotice();
		addContinuePrompt();
	}
	
	/**
	 * Same as the 4.4 set without the red flag notice.
	 */
	public void showExport53Notices()
	{
		addWarningFor53();
		addCalendarNotice();
		addContinuePrompt();
	}
}
