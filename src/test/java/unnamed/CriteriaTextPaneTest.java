package unnamed;

import static org.junit.Assert.assertEquals;

import javax.swing.text.StyledDocument;

import org.junit.Test;

public class CriteriaTextPaneTest
{
	@Test
	public void findCriteriaReadAsASentence()
	{
		SortSelectCriteria2 criteria = new SortSelectCriteria2();
		criteria.addCriterion(new SelectCriteria("Scene", "Equal To", "12", "AND", ""));
		criteria.addCriterion(new SelectCriteria("Set", "Equal To", "Kitchen"));

		CriteriaTextPane pane = new CriteriaTextPane();
		StyledDocument text = pane.initStyles();
		// With true, the text reads "Find sheets" although " strips " is passed.
		pane.appendCriteria(text, criteria, true, " strips ");
		pane.appendDisplaySheets(text, "Scene Order");

		assertEquals("Find sheets where Scene Equal To 12 AND Set Equal To Kitchen. Display sheets in Scene Order.",
			pane.getText());

		// initStyles starts an empty document, which clears the text.
		pane.initStyles();
		assertEquals("", pane.getText());
	}
}
