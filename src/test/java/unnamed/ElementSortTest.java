package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ElementSortTest
{
	private Category2 props;

	/**
	 * A fresh schedule before each test, so the category and its three elements are never added
	 * twice.
	 */
	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		props = new Category2("Props");
		SchedulerApp.getDocument().getCategories().addCategory(props);
		ElementStore store = SchedulerApp.getDocument().getElements();
		store.addElement(new ElementData2("Zither", "Props"));
		store.addElement(new ElementData2("apple", "Props"));
		store.addElement(new ElementData2("Bottle", "Props"));
	}

	private static String names(Vector elements)
	{
		StringBuilder text = new StringBuilder();
		for (Object element : elements)
			text.append(((ElementData2) element).getName()).append(' ').append(((ElementData2) element).getSortOrder()).append(';');
		return text.toString();
	}

	/** A category sorted by element name lists its elements ignoring case and numbers them; a negative mode reverses it. */
	@Test
	public void categorySortsByItsKindAndRenumbers()
	{
		// "apple" comes first although a plain String order puts lower case after upper case. The
		// order numbers run from 1 to 3.
		props.setKind(2);
		assertEquals("apple 1;Bottle 2;Zither 3;", names(SchedulerApp.getDocument().getElements().getSortedElements("Props")));

		// The reversed order is numbered again from 1.
		props.setMode(-1);
		assertEquals("Zither 1;Bottle 2;apple 3;", names(SchedulerApp.getDocument().getElements().getSortedElements("Props")));
	}
}
