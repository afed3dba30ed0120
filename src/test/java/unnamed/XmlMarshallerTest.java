package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class XmlMarshallerTest
{
	@Test
	public void graphIsWrittenAsXmlWithOneElementPerObject() throws Exception
	{
		ArrayList<Object> shared = new ArrayList<>();
		// The value holds markup chars, quotes and a newline, so it only reads back whole if the
		// writer escapes them in the attribute.
		shared.add("<Tom & \"Jerry\">\n");
		HashMap<String, Object> root = new HashMap<>();
		root.put("a", shared);
		root.put("b", shared);

		StringWriter out = new StringWriter();
		new XmlMarshaller(out, "library").write(root, null);

		Document document = DocumentHelper.parseText(out.toString());
		List<Element> objects = document.getRootElement().elements("object");
		// The list is shared by both keys but written once, so there are two objects: the list and
		// the map.
		assertEquals(2, objects.size());
		Element list = objects.get(0);
		assertEquals("<Tom & \"Jerry\">\n", list.element("child").attributeValue("value"));
		// Both values refer to the list's id.
		for (Element value : objects.get(1).elements("value"))
			assertEquals(list.attributeValue("id"), value.attributeValue("id"));
	}
}
