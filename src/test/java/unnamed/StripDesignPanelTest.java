package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.CipherOutputStream;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StripDesignPanelTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startApplication()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
	}

	private File layoutFile(Element root) throws Exception
	{
		File file = folder.newFile();
		// The file is written through StripLayoutIO's encrypting cipher, as the export writes it.
		CipherOutputStream out = new CipherOutputStream(new FileOutputStream(file), new StripLayoutIO().createEncryptCipher());
		// getBytes() uses the platform's default charset.
		out.write(DocumentHelper.createDocument(root).asXML().getBytes());
		// Closing the cipher stream writes its final block; an unclosed stream leaves the file cut
		// short.
		out.close();
		return file;
	}

	/** A strip layout file written as the export writes it is imported into the layouts. */
	@Test
	public void exportedLayoutIsImported() throws Exception
	{
		StripDesign2 design = new StripDesign2();
		design.setIdentifier("wide-layout");
		design.setName("Wide");
		Element root = XmlUtils.createChildElement("SingleStripBoardLayout", null);
		// The save reads this static context, so it is set first and cleared after, so that later
		// tests don't see it.
		StripDesignIO.context = ReportLayoutConstants.getInstance();
		StripDesignIO.saveStripBoardLayout(root, design);
		ReportLayoutConstants.clearInstance();

		StripDesignRegistry registry = new StripDesignRegistry();
		assertTrue(StripDesignPanel.importLayout(layoutFile(root), registry));
		assertNotNull(registry.findByName("Wide"));
	}

	/** A file without a strip layout adds nothing. */
	@Test
	public void fileWithoutLayoutIsRefused() throws Exception
	{
		StripDesignRegistry registry = new StripDesignRegistry();
		// An empty layout element holds no layout, so nothing is imported and false comes back.
		assertFalse(StripDesignPanel.importLayout(layoutFile(XmlUtils.createChildElement("SingleStripBoardLayout", null)), registry));
	}
}
