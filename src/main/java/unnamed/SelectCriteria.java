package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * One selection criterion: a field, an operator and the value compared with. The logical operator
 * is the connector (AND, OR or blank) joining it to the next criterion, and the resolved value
 * the category the criterion is limited to.
 */
public class SelectCriteria implements Cloneable {
	private String name;
	private String operator;
	private Object value;
	private String logicalOperator = "";
	private String resolvedValue;

	public SelectCriteria(String name, String operator, Object value) {
		this.name = name;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * The field type is implied by the field name, so it is not kept.
	 */
	public SelectCriteria(String name, String operator, Object value, String logicalOperator, String fieldType) {
		// fieldType is dropped.
		this(name, operator, value);
		setLogicalOperator(logicalOperator);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * getName, getField and getFieldName all return the same field name.
	 */
	public String getField() {
		return name;
	}

	public String getFieldName() {
		return name;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getLogicalOperator() {
		return logicalOperator;
	}

	/**
	 * A null connector is kept as blank.
	 */
	public void setLogicalOperator(String logicalOperator) {
		// Keeps the connector non-null, so callers can compare it without a null check.
		this.logicalOperator = logicalOperator == null ? "" : logicalOperator;
	}

	public String resolveValue() {
		return resolvedValue;
	}

	public void setResolvedValue(String resolvedValue) {
		this.resolvedValue = resolvedValue;
	}

	/**
	 * The same value as resolveValue.
	 */
	public String getCategory() {
		return resolvedValue;
	}

	/**
	 * The category named by the resolved value, or null.
	 */
	public Category2 findItem() {
		// Null without a resolved value or without an open document.
		if (resolvedValue == null || !SchedulerApp.hasDocument())
			return null;
		return SchedulerApp.getDocument().getCategories().findCategory(resolvedValue);
	}

	/**
	 * A shallow copy: the copy shares the value object with the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * For example "Scene Number Equal To 12".
	 */
	@Override
	public String toString() {
		// A null value leaves the text ending in a space, for example "Scene Number Equal To ".
		return name + " " + operator + " " + (value == null ? "" : value);
	}
}
