package unnamed;

/**
 * Report page with header, body and footer strips that applies
 * criteria groups to its items
 */
public class EditableTextFlow extends AbstractReportPage
                               implements FindListener {
    
    /**
     * A report page built from the given view settings that takes no input or drops.
     */
    public EditableTextFlow(ViewSettings resolver) { super(resolver); }
    
    @Override
    public void initItems() {
        // Sources 10, 20 and 30 feed the header, body and footer strips.
        headerStrip = new EventStripLayout(  design.findAreaById( 10 ), this );
        bodyStrip   = new EventStripLayout(  design.findAreaById( 20 ), this );
        footerStrip = new EventStripLayout(  design.findAreaById( 30 ), this );
    }
     
    public boolean acceptsInput(SortSelectCriteria2 sortSelectGroup) { return false; }
     
    public boolean acceptsDrop(SortSelectCriteria2 sortSelectGroup) { return false; }
         
    /**
     * Applies the criteria group to the items.
     */
    public boolean handleAction(SortSelectCriteria2 group) {
          // Always returns true, whatever the group holds.
          items.setParent(group);
          return true;
    }         
}
