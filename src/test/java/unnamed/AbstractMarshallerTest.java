package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class AbstractMarshallerTest
{
	@Test
	public void objectWithoutSerializerIsRefused() throws Exception
	{
		ArrayList<Object> root = new ArrayList<>();
		root.add(new Object());
		try
		{
			// A plain Object has no serializer, so writing the list fails rather than skipping the
			// item.
			new TextObjectWriter(new StringWriter()).write(root, null);
			fail("wrote an object that has no serializer");
		}
		catch (SerializationException expected)
		{
			assertTrue(expected.getMessage().startsWith("Can't copy object state"));
		}
	}

	@Test
	public void classIdsAreRequiredOnceAMapIsGiven() throws Exception
	{
		ArrayList<Object> root = new ArrayList<>();
		root.add(new RateInfo[0]);

		StringWriter byName = new StringWriter();
		new TextObjectWriter(byName).write(root, null);
		// Without a map, the class goes out under its JVM array name, [Lunnamed.RateInfo;.
		assertTrue(byName.toString().contains("*[Lunnamed.RateInfo;:"));

		HashMap<Class, String> ids = new HashMap<>();
		ids.put(RateInfo.class, "Rate");
		StringWriter byId = new StringWriter();
		// With a map, the ID Rate takes the place of the class name inside the array name.
		new TextObjectWriter(byId, null, ids).write(root, null);
		assertTrue(byId.toString().contains("*[LRate;:"));

		try
		{
			// An empty map still counts as given, so every class written then needs an ID.
			new TextObjectWriter(new StringWriter(), null, new HashMap<>()).write(root, null);
			fail("wrote a class that has no class ID");
		}
		catch (SerializationException expected)
		{
			assertTrue(expected.getMessage().contains("has no class ID"));
		}
	}
}
