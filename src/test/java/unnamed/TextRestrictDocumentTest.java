package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextRestrictDocumentTest
{
	/** Without a limit any text goes in; a limit set later refuses what would pass it. */
	@Test
	public void theLimitCanBeSetAfterTheDocumentIsMade() throws Exception
	{
		TextRestrictDocument document = new TextRestrictDocument();
		document.insertString(0, "Kitchen", null);
		document.setMaxLength(8);
		document.insertString(7, "s", null);
		// With the length at the limit of 8, "!" is dropped without an exception, so the text
		// stays "Kitchens".
		document.insertString(8, "!", null);
		assertEquals("Kitchens", document.getText(0, document.getLength()));
	}
}
