package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JComboBox;

/**
 * A breakdown category: its name, how its elements are sorted (kind and mode), its place in the
 * category list, its DOOD and strip board flags and the definitions of its element properties.
 */
public class Category2 implements Cloneable {
	/**
	 * Sort kind labels, indexed by kind; a kind picks the element comparator of ElementStore.
	 */
	private static final String[] KIND_LABELS = { "", "Board ID", "Element Name", "Occurrence",
		"Manual", "Finish Date", "Start Date", "Total Days", "Co. Travel", "Work", "Hold", "Holiday",
		"Travel", "Rehearsal", "Fitting" };

	private String name = "";
	private String uniqueId;
	/**
	 * By default a category sorts by element name (kind 2) in ascending order (mode 1).
	 */
	private int kind = 2;
	private int mode = 1;
	/**
	 * Stays -1 until setPosition or swapPosition gives it a place.
	 */
	private int position = -1;
	private int sequence = 0;
	private int minDaysBetween = 0;
	private boolean locked = false;
	private boolean allowDropPickup = true;
	private boolean allowHoldDays = true;
	private boolean excludeFromStripboard = false;
	private ArrayList properties = new ArrayList();

	public Category2() {
		// Every new category gets a fresh id. clone keeps the id.
		uniqueId = ObjectIdGenerator.nextObjectId();
	}

	public Category2(String name) {
		this();
		this.name = name;
	}

	/**
	 * The kind whose label is given, or -1 when no kind has that label.
	 */
	public static int kindOfLabel(String label) {
		// The search starts at 1, so the empty label at index 0 never matches. A null label
		// returns -1.
		for (int i = 1; i < KIND_LABELS.length; i++)
			if (KIND_LABELS[i].equalsIgnoreCase(label))
				return i;
		return -1;
	}

	/**
	 * Fills the combo with the sort kind labels. Built-in categories have no board IDs, so they
	 * can't be sorted by them.
	 */
	public static void populateKindCombo(JComboBox combo, boolean special) {
		combo.removeAllItems();
		// With special set, kind 1 is left out, so combo indexes don't equal kinds. Map a
		// selection back with kindOfLabel.
		for (int i = 1; i < KIND_LABELS.length; i++)
			if (!(special && i == 1))
				combo.addItem(KIND_LABELS[i]);
	}

	public String getCategoryName() {
		return name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Elements refer to their category by its name, so the name is the key.
	 */
	public String getKey() {
		return name;
	}

	public void renameCategory(String newName) {
		// Unlike setCategoryName, this leaves the elements' links on the old name.
		name = newName;
	}

	/**
	 * With updateElements, the elements' links to this category follow the new name.
	 */
	public void setCategoryName(String newName, boolean updateElements) {
		String oldName = name;
		name = newName;
		// Links follow only when the name really changed and a document is open. A null old name
		// updates nothing.
		if (updateElements && oldName != null && !oldName.equals(newName) && SchedulerApp.hasDocument())
			SchedulerApp.getDocument().getElements().renameCategory(oldName, newName);
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String id) {
		uniqueId = id;
	}

	/**
	 * The built-in categories (Set, Location, Sequence, Script Day) are special.
	 */
	public boolean isSpecial() {
		return CategoryList.isSpecialName(name);
	}

	/**
	 * Built-in categories can't be edited.
	 */
	public boolean isReadOnly() {
		// Read-only follows the name, so renaming to a built-in name makes a category read-only.
		return isSpecial();
	}

	/**
	 * Categories left off the strip board are kept backstage.
	 */
	public boolean isBackstageCategory() {
		return excludeFromStripboard;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getKindLabel() {
		// Kinds outside 1 to 14 give an empty label.
		return (kind > 0 && kind < KIND_LABELS.length) ? KIND_LABELS[kind] : "";
	}

	/**
	 * An unknown label leaves the kind unchanged.
	 */
	public void setKindByLabel(String label) {
		int k = kindOfLabel(label);
		if (k != -1)
			kind = k;
	}

	/**
	 * 1 sorts ascending, -1 descending.
	 */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void swapPosition(Category2 other) {
		int p = position;
		position = other.position;
		other.position = p;
	}

	/**
	 * The element name case rule: 0, 1 or 2.
	 */
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getMinDaysBetween() {
		return minDaysBetween;
	}

	public void setMinDaysBetween(int days) {
		minDaysBetween = days;
	}

	/**
	 * Whether new elements of this category get board IDs assigned automatically.
	 */
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isAllowDropPickup() {
		return allowDropPickup;
	}

	public void setAllowDropPickup(boolean allow) {
		allowDropPickup = allow;
	}

	public boolean isAllowHoldDays() {
		return allowHoldDays;
	}

	public void setAllowHoldDays(boolean allow) {
		allowHoldDays = allow;
	}

	public boolean isExcludeFromStripboard() {
		return excludeFromStripboard;
	}

	public void setExcludeFromStripboard(boolean exclude) {
		excludeFromStripboard = exclude;
	}

	public ArrayList getProperties() {
		return properties;
	}

	public void setProperties(ArrayList list) {
		// The list is copied, so later changes to the caller's list are not seen. The properties
		// themselves are shared.
		properties = new ArrayList(list);
	}

	public void addProperty(CategoryProperty property) {
		properties.add(property);
	}

	public void removeProperty(CategoryProperty property) {
		// Matches by name ignoring case, not by identity. Only the first match is removed.
		CategoryProperty own = getProperty(property.getName());
		if (own != null)
			properties.remove(own);
	}

	public boolean hasProperty(CategoryProperty property) {
		return getProperty(property.getName()) != null;
	}

	/**
	 * Property names are matched ignoring case; null when there is none.
	 */
	public CategoryProperty getProperty(String propertyName) {
		// When names differ only in case, the first one in the list wins.
		for (int i = 0; i < properties.size(); i++) {
			CategoryProperty p = (CategoryProperty) properties.get(i);
			if (p.getName().equalsIgnoreCase(propertyName))
				return p;
		}
		return null;
	}

	/**
	 * The copy keeps the id and has its own property list, so editing it leaves this one alone.
	 */
	@Override
	public Object clone() {
		try {
			Category2 copy = (Category2) super.clone();
			// Only the list is new. Both copies share the same CategoryProperty objects.
			copy.properties = new ArrayList(properties);
			return copy;
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so this branch cannot be reached.
			throw new InternalError(e.toString());
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
