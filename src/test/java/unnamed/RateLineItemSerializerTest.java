package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class RateLineItemSerializerTest
{
	/**
	 * Pairs of short name and class. The same array builds the writer's class-to-name map and the
	 * reader's name-to-class map.
	 */
	private static final Object[] NAMES = { "Entry", DetailGroup.class, "Dtl", RateLineItem.class };

	@Test
	public void detailGroupIsWrittenUnderItsShortNamesAndCantBeReadBack() throws Exception
	{
		// The document manager is created first, as in the other tests that build model objects.
		SchedulerApp.getDocumentManager();
		StripRecord strip = new StripRecord();
		strip.setRank(3);
		ArrayList<RateLineItem> details = new ArrayList<>();
		details.add(new RateLineItem(new ElementData2("Smith; John", null), strip));
		ArrayList<Object> entries = new ArrayList<>();
		entries.add(new DetailGroup(details, "Cast"));
		HashMap<String, Object> root = new HashMap<>();
		root.put("entries", entries);
		HashMap<Class, Serializer> serializers = new HashMap<>();
		serializers.put(DetailGroup.class, new DetailGroupSerializer());
		serializers.put(RateLineItem.class, new RateLineItemSerializer());

		StringWriter out = new StringWriter();
		// Serializers are looked up by class. Each class is written under its short name, which
		// shows in the text as "*Name:$".
		new ObjectStreamFactory().createWriter(out, serializers, SecureFileIO.buildClassToNameMap(null, NAMES))
				.write(root, null);
		String text = out.toString();
		assertTrue(text.contains("*Entry:$"));
		assertTrue(text.contains("*Dtl:$"));
		// A semicolon inside a value is written escaped with a backslash.
		assertTrue(text.contains("Smith\\; John"));
		// The rank becomes the one rate, with its formula.
		assertTrue(text.contains("\\=3.0;"));

		try
		{
			// The reader recognises the names but the serializers only write. Reading fails with a
			// SerializationException carrying this message.
			new ObjectStreamFactory().createReader(new StringReader(text), serializers,
					SecureFileIO.buildNameToClassMap(null, NAMES)).convert(null);
			fail("read back a marshal-only object");
		}
		catch (SerializationException expected)
		{
			assertEquals("Unmarshalling not supported", expected.getMessage());
		}
	}
}
