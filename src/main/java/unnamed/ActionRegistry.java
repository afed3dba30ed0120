/*
 * Holds one instance of each sheet and navigation action and hands them out through getters, so
 * menus, buttons and other actions share the same objects. The constructor builds every action at
 * once, and none of them has a view yet. setContext then stores a BreakdownSheetView and pushes it
 * into all sixteen actions. Until then, the actions shown here that check their context return
 * without acting. getInstance lazily creates one shared registry, and DeleteSheetAction uses it to
 * reach the add action, so that shared registry must have had its context set.
 */
package unnamed;

public class ActionRegistry {

    /**
     * Shared registry, created on the first getInstance call. The constructor is also public, and
     * a registry built directly owns its own separate set of actions and context.
     */
    private static ActionRegistry instance = null;

    private AddSheetAction addSheetAction = null;
    private DuplicateSheetAction duplicateSheetAction = null;
    private MergeSheetAction mergeSheetAction = null;  
    private DeleteSheetAction deleteSheetAction = null;
    private RenumberAction renumberAction = null;   
    private ResetSheetAction resetAction = null;
    private SchedulerCommand52Action selectAction = null;
    private SchedulerCommand54Action sheetOrderAction = null;
    private SchedulerCommand55Action stepAction = null;
    private UndoAction undoAction = null;
    private RedoAction redoAction = null;
    private FirstSheetAction firstSheetAction = null;
    private NextSheetAction nextSheetAction = null;
    private PreviousSheetAction previousSheetAction = null;
    private LastSheetAction lastSheetAction = null;
    private DeleteSheetAction2 deleteSheetAction2 = null;

    /**
     * View handed to every action by propagateContext; null until setContext is called.
     */
    private BreakdownSheetView context = null;

    /**
     * Creates the shared registry on the first call and returns that same object on every later
     * call.
     */
    public static ActionRegistry getInstance() {
        if ( instance == null ) {
            instance = new ActionRegistry();
        }
        return instance;
    }

    public ActionRegistry() {
        super();
        // Every action exists from construction on, so the getters never return null, but each
        // action starts without a view until setContext runs.
        initActions();
    }

    private final void createActions() {
        addSheetAction = new AddSheetAction();
        duplicateSheetAction = new DuplicateSheetAction();
        mergeSheetAction = new MergeSheetAction();  
        deleteSheetAction = new DeleteSheetAction();
        renumberAction = new RenumberAction();   
        resetAction = new ResetSheetAction(); 
        selectAction = new SchedulerCommand52Action();
        sheetOrderAction = new SchedulerCommand54Action();
        stepAction = new SchedulerCommand55Action();
        undoAction = new UndoAction();
        redoAction = new RedoAction(); 
        firstSheetAction = new FirstSheetAction();
        nextSheetAction = new NextSheetAction();
        previousSheetAction = new PreviousSheetAction();
        lastSheetAction = new LastSheetAction();
        deleteSheetAction2 = new DeleteSheetAction2();
    }

    private final void initActions() {
        createActions();
    }

    /**
     * Nine actions take the view through setContext and seven through setOwner. An action added to
     * createActions must also be wired here, or it keeps no view.
     */
    private final void propagateContext() {
        addSheetAction.setContext( context );
        duplicateSheetAction.setContext( context );
        mergeSheetAction.setContext( context );  
        deleteSheetAction.setContext( context );
        renumberAction.setOwner( context );
        resetAction.setContext( context );
        selectAction.setOwner( context );
        sheetOrderAction.setOwner( context );
        stepAction.setOwner( context );
        undoAction.setOwner( context );
        redoAction.setOwner( context ); 
        firstSheetAction.setContext( context );
        nextSheetAction.setContext( context );
        previousSheetAction.setContext( context );
        lastSheetAction.setContext( context );
        deleteSheetAction2.setOwner( context );
    }

    /**
     * Stores the view and pushes it into every action at once. Passing null detaches all of them,
     * after which the context-checking actions return without acting.
     */
    public void setContext( BreakdownSheetView context ) {
        this.context = context;
        propagateContext();
    }

    public AddSheetAction getAddSheetAction() {
        return addSheetAction;
    }

    public DeleteSheetAction getDeleteSheetAction() {
        return deleteSheetAction;
    }

    public DuplicateSheetAction getDuplicateSheetAction() {
        return duplicateSheetAction;
    }

    public FirstSheetAction getFirstSheetAction() {
        return firstSheetAction;
    }

    public RenumberAction getRenumberAction() {
        return renumberAction;
    }

    public ResetSheetAction getResetAction() {
        return resetAction;
    }

    public MergeSheetAction getMergeSheetAction() {
        return mergeSheetAction;
    }

    public NextSheetAction getNextSheetAction() {
        return nextSheetAction;
    }

    public PreviousSheetAction getPreviousSheetAction() {
        return previousSheetAction;
    }

    public SchedulerCommand52Action getSelectAction() {
        return selectAction;
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    public SchedulerCommand54Action getSheetOrderAction() {
        return sheetOrderAction;
    }

    public SchedulerCommand55Action getStepAction() {
        return stepAction;
    }

    public LastSheetAction getLastSheetAction() {
        return lastSheetAction;
    }

    public RedoAction getRedoAction() {
        return redoAction;
    }

    public DeleteSheetAction2 getDeleteSheetAction2() {
        return deleteSheetAction2;
    }

}
