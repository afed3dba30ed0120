package unnamed;

/**
 * A custom property that a category defines for its elements: its name, its type (one of the
 * PropertyControl types), its serial (the 1-based position the exports and the file keep) and
 * the number of rows its control takes.
 *
 * @see CategoryPropertyIO
 * @see PropertyControl
 */
public class CategoryProperty {
	private String name = "";
	private int type = PropertyControl.DEFAULT_TYPE;
	/**
	 * Starts at 0, below the 1-based range, until setSerial is called.
	 */
	private int serial = 0;
	/**
	 * A control takes one row unless set otherwise.
	 */
	private int weight = 1;

	public CategoryProperty() {
	}

	public CategoryProperty(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeLabel() {
		return PropertyControl.typeLabel(type);
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public String toString() {
		// The name alone, so lists and combo boxes using toString show the name.
		return name;
	}
}
