package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

public class TextObjectReaderTest
{
	@Test
	public void dataOfANewerVersionIsRefused() throws Exception
	{
		// An ArrayList written as version 2, which CollectionSerializer (version 1) can't read.
		String stream = "1\n*" + ClassIds.getClassId(java.util.ArrayList.class) + ":$1;:2\n*\n";
		// The message is checked so that a SerializationException thrown for another reason, such
		// as a bad stream, does not pass.
		try
		{
			new TextObjectReader(new StringReader(stream)).convert(null);
			fail("read data of a newer version");
		}
		catch (SerializationException expected)
		{
			assertTrue(expected.getMessage().contains("is newer than"));
		}
	}
}
