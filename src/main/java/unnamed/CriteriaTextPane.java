package unnamed;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Read-only text that states the find criteria as a sentence, with the fields and values in
 * bold.
 */
public class CriteriaTextPane extends JTextPane {
	private static final String PLAIN = "plain";
	private static final String BOLD = "bold";

	public CriteriaTextPane() {
		setEditable(false);
	}

	public int getLineHeight() {
		return getFontMetrics(getFont()).getHeight();
	}

	/**
	 * Empties the text and returns the document to write the sentence into.
	 */
	public StyledDocument initStyles() {
		StyledDocument doc = getStyledDocument();
		// Both styles are added together, so the bold one stands as the marker that they exist.
		// This makes repeated calls add nothing.
		if (doc.getStyle(BOLD) == null) {
			doc.addStyle(PLAIN, null);
			Style bold = doc.addStyle(BOLD, null);
			StyleConstants.setBold(bold, true);
		}
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			// the whole text is always in range
		}
		return doc;
	}

	/**
	 * For example: Find sheets where Scene Number Equal To 12 AND Set Equal To Kitchen.
	 */
	public void appendCriteria(StyledDocument doc, SortSelectCriteria2 criteria, boolean sheetMode, String stripsWord) {
		// stripsWord is joined with no spaces of its own. It must carry a leading and trailing
		// blank, as " sheets " does, to give "Find sheets where ".
		append(doc, "Find" + (sheetMode ? " sheets " : stripsWord) + "where ", PLAIN);
		for (int i = 0; i < criteria.countCriteria(); i++) {
			SelectCriteria c = criteria.getCriterion(i);
			append(doc, c.getName(), BOLD);
			if (c.getCategory() != null)
				append(doc, " " + c.getCategory(), BOLD);
			append(doc, " " + c.getOperator() + " ", PLAIN);
			// A null value shows as nothing.
			append(doc, c.getValue() == null ? "" : c.getValue().toString(), BOLD);
			// The logical operator goes only between criteria, never after the last one. An empty
			// operator shows nothing.
			if (c.getLogicalOperator().length() > 0 && i < criteria.countCriteria() - 1)
				append(doc, " " + c.getLogicalOperator() + " ", PLAIN);
		}
		append(doc, ".", PLAIN);
	}

	public void appendDisplaySheets(StyledDocument doc, String order) {
		append(doc, " Display sheets in ", PLAIN);
		append(doc, order, BOLD);
		append(doc, ".", PLAIN);
	}

	public void appendMoveStrips(StyledDocument doc, String stripsWord, String position, String area) {
		// As in appendCriteria, stripsWord must bring its own surrounding blanks.
		append(doc, " Move" + stripsWord + "to ", PLAIN);
		append(doc, position, BOLD);
		// A null or empty area is left out.
		if (area != null && area.length() > 0)
			append(doc, " " + area, BOLD);
		append(doc, ".", PLAIN);
	}

	private static void append(StyledDocument doc, String text, String style) {
		try {
			// The styles exist only after initStyles, so it must run before any append on the
			// document.
			doc.insertString(doc.getLength(), text, doc.getStyle(style));
		} catch (BadLocationException e) {
			// inserting at the end is always in range
		}
	}
}
