package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CategoryListTest
{
	@Test
	public void newCategoriesFollowTheOthersAndCanBeMoved()
	{
		CategoryList list = new CategoryList();
		Category2 props = new Category2("Props");
		Category2 cast = new Category2("Cast Members");
		list.insertCategory(props);
		list.insertCategory(cast);

		assertEquals(Arrays.asList(props, cast), list.getCategories());
		// getAll(true) gives six entries where getCategories gives two, so it adds four more.
		assertEquals(6, list.getAll(true).size());
		// Lookup ignores case.
		assertSame(cast, list.findCategory("cast members"));
		assertTrue(list.findCategory("SET").isSpecial());
		// The first category inserted supplies the default name.
		assertEquals("Props", list.getDefaultCategoryName());

		props.swapPosition(cast);
		assertEquals(Arrays.asList(cast, props), list.getCategories());
	}

	@Test
	public void anEditedCopyTakesThePlaceOfItsCategory()
	{
		CategoryList list = new CategoryList();
		Category2 props = new Category2("Props");
		list.insertCategory(props);
		list.insertCategory(new Category2("Wardrobe"));

		Category2 copy = (Category2) props.clone();
		copy.renameCategory("Hand Props");
		// A clone inserted again takes its source's place, even after a rename: the count stays 2
		// and the copy is first.
		list.insertCategory(copy);

		assertEquals(2, list.getCategories().size());
		assertSame(copy, list.getCategories().get(0));
	}

	@Test
	public void theSortKindFollowsItsColumnLabel()
	{
		Category2 category = new Category2("Props");
		category.setKindByLabel("Manual");
		assertEquals(4, category.getKind());
		category.setKindByLabel("no such column");
		// An unknown label leaves the kind as it was; kindOfLabel returns -1 for such a label.
		assertEquals(4, category.getKind());
		assertEquals(-1, Category2.kindOfLabel("Locked"));
	}
}
