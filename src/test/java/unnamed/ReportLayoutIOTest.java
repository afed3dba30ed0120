package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

public class ReportLayoutIOTest {

	/** A saved report layout loads back with its name, page, area heights and the shapes of its areas. */
	@Test
	public void savedReportLayoutLoadsBack() throws Exception {
		ReportDesign report = new ReportDesign();
		report.initializeDefaults();
		report.setName("Report A");
		RedFlag box = new RedFlag();
		// The box starts at x 36 and is 144 wide; the line starts at (10, 110) and is 200 long, so
		// its bounds are 200 wide.
		box.setBounds(new Rectangle2D.Double(36, 100, 144, 20));
		LineShape line = new LineShape(2);
		line.setFromPointAndLength(new Point2D.Double(10, 110), 200f);
		report.findAreaById(20).getItems().add(box);
		report.findAreaById(20).getItems().add(line);
		ReportRegistry saved = new ReportRegistry();
		saved.putReport(report);

		// An in-memory element; the layouts go out and come back without a file.
		Element root = DocumentHelper.createElement("Schedule");
		ReportLayoutIO.saveReportLayouts(root, saved);
		ReportRegistry loaded = new ReportRegistry();
		ReportLayoutIO.loadReportLayoutData(root, loaded);

		ReportDesign copy = loaded.findByName("Report A");
		assertEquals(612.0, copy.getPageFormat().getWidth(), 0.01);
		assertEquals(36, copy.findAreaById(20).getHeight());
		List shapes = copy.findAreaById(20).getItems();
		// Both shapes come back in the order they were added: box first, then line.
		assertEquals(2, shapes.size());
		Rectangle2D boxBounds = ((DesignShape) shapes.get(0)).getBounds();
		assertEquals(36, boxBounds.getX(), 0.01);
		assertEquals(144, boxBounds.getWidth(), 0.01);
		assertEquals(200, ((DesignShape) shapes.get(1)).getBounds().getWidth(), 0.01);
	}
}
