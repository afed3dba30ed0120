package unnamed;

import java.util.ArrayList;

/**
 * What a script import reads: the categories of the script and its scenes, each in the order read.
 */
public class ItemLists
{
	private ArrayList sections = new ArrayList();
	private ArrayList elements = new ArrayList();

	public void addSection(Category category)
	{
		sections.add(category);
	}

	/**
	 * The live list is returned, not a copy; callers' changes show here.
	 */
	public ArrayList getSections()
	{
		return sections;
	}

	public void addElement(ScheduleElement element)
	{
		elements.add(element);
	}

	public ArrayList getElements()
	{
		return elements;
	}
}
