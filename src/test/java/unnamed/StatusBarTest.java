package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusBarTest {

	/** The main window's status bar shows the message text and the document's modification state. */
	@Test
	public void showsMessageAndDocumentState() {
		StatusBar bar = new StatusBar(null);
		// Component 0 is the message panel, which removeAll keeps.
		StatusPanel message = (StatusPanel) bar.getComponent(0);
		assertEquals("Ready", message.getText());

		bar.setMessage("Saving");
		bar.setDocStatus(ModificationState.MODIFIED);
		assertEquals("Saving", message.getText());
		assertEquals("Modified", bar.getPanel("DocStatusPanelID").getText());
	}

	/** Panels are told apart by id: a second panel with a taken id is not added; removeAll keeps the message. */
	@Test
	public void panelsAreKeptOncePerId() {
		StatusBar bar = new StatusBar(null);
		bar.addPanel(new StatusPanel("Pages"));
		bar.addPanel(new StatusPanel("Pages"));
		assertEquals(2, bar.getPanelCount());
		// An index past the panels gives null, not an exception.
		assertEquals(null, bar.getPanel(5));

		bar.removeAll();
		// removeAll drops every counted panel but leaves the message panel in place.
		assertEquals(0, bar.getPanelCount());
		assertEquals("Ready", ((StatusPanel) bar.getComponent(0)).getText());
	}
}
