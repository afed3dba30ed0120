package unnamed;

/**
 * A table that takes the shared edit actions (cut, copy, paste, delete, select all) when it holds
 * the focus: EditActions asks it which of them are enabled and hands the chosen one on to it.
 */
public interface EditableTableListener
{
	public boolean isEditable();

	/**
	 * Each can method tells EditActions whether to enable the matching action, which then calls
	 * the method of the same name.
	 */
	public boolean canCut();

	public boolean canCopy();

	public boolean canPaste();

	public boolean canDelete();

	public boolean canSelectAll();

	public void cut();

	public void copy();

	public void paste();

	public void delete();

	public void selectAll();
}
