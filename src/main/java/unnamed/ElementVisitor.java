package unnamed;

/**
 * Visitor that is handed one element at a time.
 */
public interface ElementVisitor  {
  
    /**
     * Visits one element.
     * @param view - The visited element.
     */
    void visit(PenProvider view);

}
