package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The breakdown categories of a schedule, kept in position order. The built-in (special)
 * categories are always present; the others are the user's.
 */
public class CategoryList {
	/**
	 * The constructor adds these in array order, and initSpecialNames copies them into the shared
	 * set.
	 */
	private static final String[] BUILT_IN_NAMES = { "Set", "Location", "Sequence", "Script Day" };

	/**
	 * Static, so all lists share one set; getSpecialNames hands out this set itself, and
	 * initSpecialNames resets it to the built-in names.
	 */
	private static HashSet<String> specialNames = new HashSet<String>();

	static {
		initSpecialNames();
	}

	/**
	 * Ascending position. Collections.sort is stable, so categories with equal positions keep
	 * their list order.
	 */
	private static final Comparator POSITION_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Category2) o1).getPosition() - ((Category2) o2).getPosition();
		}
	};

	private ArrayList<Category2> categories = new ArrayList<Category2>();
	private int sortOrder = 0;
	private int sortDirection = 0;
	private int sortColumn = 0;

	/**
	 * Each insert goes one past the largest position, so with distinct ids the built-ins get
	 * positions 0 to 3.
	 */
	public CategoryList() {
		for (int i = 0; i < BUILT_IN_NAMES.length; i++)
			insertCategory(new Category2(BUILT_IN_NAMES[i]));
	}

	public static void initSpecialNames() {
		specialNames.clear();
		for (int i = 0; i < BUILT_IN_NAMES.length; i++)
			specialNames.add(BUILT_IN_NAMES[i]);
	}

	public static HashSet<String> getSpecialNames() {
		return specialNames;
	}

	/**
	 * Names are compared ignoring case; null is not special.
	 */
	public static boolean isSpecialName(String name) {
		// A linear scan is used because a HashSet lookup is case-sensitive; "set" matches "Set"
		// here.
		if (name != null)
			for (String special : specialNames)
				if (special.equalsIgnoreCase(name))
					return true;
		return false;
	}

	/**
	 * The built-in categories are strip fields, so a search can go by the field itself.
	 */
	public static boolean isFieldCategory(String name) {
		return isSpecialName(name);
	}

	/**
	 * Category names are compared ignoring case.
	 */
	public static boolean namesEqual(String name1, String name2) {
		// Null equals only null.
		return name1 == null ? name2 == null : name1.equalsIgnoreCase(name2);
	}

	/**
	 * The built-in categories are shown by element name alone; true for those.
	 */
	public static boolean hasBoardId(String name) {
		return isSpecialName(name);
	}

	public boolean hasCategory(String name) {
		return containsName(name);
	}

	public Category2 findByName(String name) {
		return findCategory(name);
	}

	public Category2 findCategoryByKey(String uniqueId) {
		return getCategoryByKey(uniqueId);
	}

	/**
	 * Renames the category listed under the old name.
	 */
	public void renameCategory(String oldName, String newName) {
		// The old name is matched ignoring case; an unknown name changes nothing.
		Category2 category = findCategory(oldName);
		if (category != null)
			category.renameCategory(newName);
	}

	public ArrayList getAllCategories() {
		return getCategoriesFiltered(true);
	}

	public ArrayList getScheduleCategories(boolean includeSpecial) {
		return getCategoriesFiltered(includeSpecial);
	}

	/**
	 * The names of the user's categories.
	 */
	public String[] getCategoryNames() {
		return getNames(false);
	}

	/**
	 * A loaded category replaces the one of the same name.
	 */
	public void addCategory(Category2 category) {
		// Replacement is by case-insensitive name. The newcomer goes to the end of the list with
		// its own position, and the next read re-sorts it.
		Category2 old = findCategory(category.getCategoryName());
		if (old != null)
			categories.remove(old);
		categories.add(category);
	}

	/**
	 * Adds a new category after the last one. An edited copy of a listed category (same id) takes
	 * its place and position.
	 */
	public void insertCategory(Category2 category) {
		// An edited copy keeps both the list slot and the position of the category it replaces.
		Category2 old = getCategoryByKey(category.getUniqueId());
		if (old != null) {
			category.setPosition(old.getPosition());
			categories.set(categories.indexOf(old), category);
			return;
		}
		// The position is one past the largest, not the count: positions 0, 1 and 5 give 6, and an
		// empty list gives 0.
		int last = -1;
		for (Category2 c : categories)
			last = Math.max(last, c.getPosition());
		category.setPosition(last + 1);
		categories.add(category);
	}

	public void removeCategory(Category2 category) {
		// Removal leaves a gap in the positions; later inserts still go after the largest.
		categories.remove(category);
	}

	public void resortCategories() {
		Collections.sort(categories, POSITION_ORDER);
	}

	public boolean containsName(String name) {
		return findCategory(name) != null;
	}

	/**
	 * Looks a category up by name, ignoring case.
	 */
	public Category2 findCategory(String name) {
		// A null name finds nothing.
		if (name != null)
			for (Category2 c : categories)
				if (name.equalsIgnoreCase(c.getCategoryName()))
					return c;
		return null;
	}

	public Category2 getCategory(String name) {
		return findCategory(name);
	}

	/**
	 * Looks a category up by its name as written.
	 */
	public Category2 findExactCategory(String name) {
		// Case-sensitive, unlike findCategory; a null name matches nothing.
		for (Category2 c : categories)
			if (c.getCategoryName().equals(name))
				return c;
		return null;
	}

	public Category2 getCategoryByKey(String uniqueId) {
		// equals is called on the listed id, so a null key matches nothing.
		for (Category2 c : categories)
			if (c.getUniqueId().equals(uniqueId))
				return c;
		return null;
	}

	/**
	 * The categories in position order; the built-in ones only when asked for.
	 */
	public ArrayList getCategoriesFiltered(boolean includeSpecial) {
		// The backing list itself is re-sorted on every read. The returned list is new, so adding
		// to it or removing from it leaves this one alone.
		resortCategories();
		ArrayList list = new ArrayList();
		for (Category2 c : categories)
			if (includeSpecial || !c.isSpecial())
				list.add(c);
		return list;
	}

	public ArrayList getAll(boolean includeSpecial) {
		return getCategoriesFiltered(includeSpecial);
	}

	public ArrayList getList(boolean includeSpecial) {
		return getCategoriesFiltered(includeSpecial);
	}

	public ArrayList getSchedules(boolean includeSpecial) {
		return getCategoriesFiltered(includeSpecial);
	}

	/**
	 * The user's categories, in position order.
	 */
	public ArrayList getCategories() {
		return getCategoriesFiltered(false);
	}

	public ArrayList getAll() {
		return getCategories();
	}

	public ArrayList getCategoryList() {
		return getCategoriesFiltered(true);
	}

	public ArrayList getCategoryList(boolean includeSpecial) {
		return getCategoriesFiltered(includeSpecial);
	}

	public String[] getNames(boolean includeSpecial) {
		ArrayList list = getCategoriesFiltered(includeSpecial);
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((Category2) list.get(i)).getCategoryName();
		return names;
	}

	public String[] getCategoryNamesFiltered(boolean includeSpecial) {
		return getNames(includeSpecial);
	}

	/**
	 * The name of the first user category, or "" when there is none.
	 */
	public String getFirstCategoryName() {
		ArrayList list = getCategories();
		// Also "" when only the built-in categories exist.
		return list.isEmpty() ? "" : ((Category2) list.get(0)).getCategoryName();
	}

	public String getDefaultCategory() {
		return getFirstCategoryName();
	}

	public String getDefaultCategoryName() {
		return getFirstCategoryName();
	}

	public String getDefaultName() {
		return getFirstCategoryName();
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int key) {
		sortOrder = key;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int key) {
		sortDirection = key;
	}

	public int getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(int key) {
		sortColumn = key;
	}
}
