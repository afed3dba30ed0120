package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FinalDraftReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A Final Draft script gives its tagger categories and one scene a scene heading. */
	@Test
	public void readsCategoriesAndScenesOfAScript() throws Exception {
		File script = folder.newFile("script.fdx");
		Files.write(script.toPath(), (
			"<FinalDraft>\n"
			+ " <Content>\n"
			+ "  <Paragraph Type=\"Scene Heading\" Number=\"1\">\n"
			+ "   <SceneProperties Length=\"1 3/8\" Page=\"4\"/>\n"
			+ "   <Text>INT. HOUSE - DAY<fd:Tag xmlns:fd=\"http://www.finaldraft.com/ns/Tagger\">"
			+ "<fd:TaggerElementInstance ElementID=\"e1\" CategoryID=\"c1\"/></fd:Tag></Text>\n"
			+ "  </Paragraph>\n"
			+ "  <Paragraph Type=\"Action\"><Text>John walks in.</Text></Paragraph>\n"
			+ "  <Paragraph Type=\"Scene Heading\" Number=\"2\">\n"
			+ "   <SceneProperties Length=\"4/8\" Page=\"5\"/>\n"
			+ "   <Text>EXT. STREET - NIGHT</Text>\n"
			+ "  </Paragraph>\n"
			+ " </Content>\n"
			+ " <fd:TaggerData xmlns:fd=\"http://www.finaldraft.com/ns/Tagger\">\n"
			+ "  <fd:Category ID=\"c1\" Text=\"Cast Members\"/><fd:Category ID=\"c2\" Text=\"Props\"/>\n"
			+ "  <fd:Element ElementID=\"e1\" Text=\"JOHN\"/>\n"
			+ " </fd:TaggerData>\n"
			+ "</FinalDraft>\n").getBytes(StandardCharsets.UTF_8));

		FinalDraftReader reader = new FinalDraftReader();
		reader.openFile(script.getPath());
		// Both calls are needed. openFile checks the root element, and loadFile builds the model.
		reader.loadFile(script);
		ItemLists model = reader.getModel();

		// The model's sections are the tagger categories, so there are two here: c1 and c2.
		assertEquals(2, model.getSections().size());
		assertEquals("Props", ((Category) model.getSections().get(1)).getName());
		// Only Scene Heading paragraphs become elements. The Action paragraph adds none.
		assertEquals(2, model.getElements().size());
		ScheduleElement first = (ScheduleElement) model.getElements().get(0);
		// Number becomes the label, Page becomes the category, and the heading text becomes the
		// notes.
		assertEquals("1", first.getLabel());
		assertEquals("4", first.getCategory());
		assertEquals("INT. HOUSE - DAY", first.getNotes());
		// Length "1 3/8" is expected to give start 1 and end 3, and "4/8" to give start 0 and end
		// 4.
		assertEquals(1, first.getStartMinute());
		assertEquals(3, first.getEndMinute());
		// The single tag instance in the first heading gives one attachment.
		assertEquals(1, first.getAttachments().size());
		ScheduleElement second = (ScheduleElement) model.getElements().get(1);
		assertEquals(0, second.getStartMinute());
		assertEquals(4, second.getEndMinute());
	}

	/** A file whose root is not FinalDraft is refused. */
	@Test(expected = Exception.class)
	public void refusesOtherXml() throws Exception {
		File other = folder.newFile("other.xml");
		Files.write(other.toPath(), "<Script/>".getBytes(StandardCharsets.UTF_8));
		// Only the root element is looked at to refuse the file, so no load step is needed.
		new FinalDraftReader().openFile(other.getPath());
	}
}
