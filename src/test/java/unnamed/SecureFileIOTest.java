package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecureFileIOTest
{
	/**
	 * Save and load both take this value, and a file loads only under the signature it was saved
	 * with.
	 */
	private static final long SIGNATURE = 5642250855310254642L;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File saveSample(HashMap<String, Object> root) throws IOException
	{
		// Mixed element types (String, Integer, Boolean, Character and Double) must each come back
		// with their own type.
		ArrayList<Object> list = new ArrayList<>(Arrays.asList("x", 1, true, 'c', 2.5));
		root.put("first", list);
		// The same list is stored under two keys, so the load can be checked to give one shared
		// instance.
		root.put("again", list);
		// Separator-like characters, a backslash and a newline must come back unchanged.
		root.put("text", "a;b=c:d$e&f\\g\nh");
		root.put("names", new String[] { "one", "two" });
		File file = new File(folder.getRoot(), "library.lib");
		SecureFileIO.save(new ObjectStreamFactory(), root, file, null, SIGNATURE, null, null, null);
		return file;
	}

	@Test
	public void savedFileLoadsBackTheSameGraph() throws IOException
	{
		HashMap<String, Object> root = new HashMap<>();
		File file = saveSample(root);
		assertTrue(SecureFileIO.matchesSignature(file, SIGNATURE));

		Map back = (Map) SecureFileIO.load(new ObjectStreamFactory(), file, null, SIGNATURE, null, null, null);

		assertEquals(root.get("first"), back.get("first"));
		// A shared object is written once and comes back as one instance.
		assertSame(back.get("first"), back.get("again"));
		assertEquals(root.get("text"), back.get("text"));
		assertArrayEquals((String[]) root.get("names"), (String[]) back.get("names"));
	}

	@Test
	public void fileWithAnotherSignatureIsRefused() throws IOException
	{
		File file = saveSample(new HashMap<>());
		// The signature can be checked without loading the file.
		assertTrue(!SecureFileIO.matchesSignature(file, SIGNATURE + 1));
		try
		{
			SecureFileIO.load(new ObjectStreamFactory(), file, null, SIGNATURE + 1, null, null, null);
			fail("loaded a file with another signature");
		}
		catch (IOException expected)
		{
			// The failure is told apart by its exact message.
			assertEquals("File has incorrect signature", expected.getMessage());
		}
	}
}
