package unnamed;

public interface SelectionSource  {
    public void addSelectionListener(SelectionListener selectionListener);
}
