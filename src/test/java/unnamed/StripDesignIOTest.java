package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class StripDesignIOTest {

	/** A saved strip layout loads back with its fields and shapes where they were placed, and its page's printable area. */
	@Test
	public void savedStripLayoutLoadsBack() throws Exception {
		StripDesign2 design = new StripDesign2(0);
		design.name = "Test Layout";
		StripField field = new StripField(1, 1, FieldConstants.SHEET_NUMBER);
		// Bounds are x, y, width and height; y 20 is checked after loading.
		field.setBounds(new Rectangle2D.Double(10, 20, 100, 15));
		design.items.add(field);
		RedFlag box = new RedFlag();
		box.setBounds(new Rectangle2D.Double(5, 5, 50, 40));
		// Items load back in the order they were added: the field at 0 and the shape at 1.
		design.items.add(box);

		StripDesign2 copy = savedAndLoaded(design);
		assertEquals(2, copy.items.size());
		StripField fieldCopy = (StripField) copy.items.get(0);
		assertEquals(FieldConstants.SHEET_NUMBER, fieldCopy.getLabel());
		assertEquals(20, fieldCopy.getBounds().getY(), 0.01);
		assertEquals(50, ((DesignShape) copy.items.get(1)).getBounds().getWidth(), 0.01);
		// The printable width must match to within 1.
		assertEquals(design.pageSetup.getPageFormat().getImageableWidth(), copy.pageSetup.getPageFormat().getImageableWidth(), 1);
	}

	/** Every field the strip designer offers is kept by a saved layout, under its own name. */
	@Test
	public void everyOfferedFieldLoadsBack() throws Exception {
		ProgramStart.shown();
		// The offered field names are read only after the application and a blank template are
		// open.
		EventQueue.invokeAndWait(() -> SchedulerApp.getDocumentManager().openSchedule(AppConfig.getTemplatePath(), "Blank.mst", true));
		String[] names = FieldConstants.createElement(1, false, false).getNames();
		StripDesign2 design = new StripDesign2(0);
		design.name = "All";
		for (String name : names) {
			// Each field gets the element type that DesignCanvas gives its name.
			design.items.add(new StripField(1, DesignCanvas.elementTypeOf(name), name));
		}

		List<String> labels = new ArrayList<>();
		for (Object item : savedAndLoaded(design).items) {
			labels.add(((DesignShape) item).getLabel());
		}
		// Every name must come back, in the order it was added.
		assertEquals(Arrays.asList(names), labels);
	}

	/** The layout as a schedule file's layouts section saves it and loads it back. */
	private static StripDesign2 savedAndLoaded(StripDesign2 design) throws Exception {
		StripDesignRegistry saved = new StripDesignRegistry();
		saved.addDesign(design);
		// Save and load share one in-memory root element, so no file is written.
		Element root = DocumentHelper.createElement("Schedule");
		StripDesignIO.saveStripDesignLayouts(root, saved);
		StripDesignRegistry loaded = new StripDesignRegistry();
		StripDesignIO.loadStripDesignLayouts(root, loaded);
		return loaded.findByName(design.name);
	}
}
