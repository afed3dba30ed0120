/*
 * A Swing panel that searches element names and strip fields for the find text, lists each
 * matching value in a table with the hits highlighted, and replaces hits in the selected rows or
 * in all rows. find() takes snapshots of both text fields and compiles two quoted patterns: one
 * that follows Match Case, and one with optional word boundaries. It then loads candidate rows
 * into the table model, adds strips found by per-field "Containing" queries, and drops rows the
 * patterns don't match, counting each hit in the model's primary count. Replacement walks the
 * selected rows: element rows go through renameElement, strip rows through applyReplacement and
 * updateStripValue, and each replaced hit is counted in the secondary count. The shared flags
 * hasMatches and hasSelection, together with the text snapshots, drive updateButtons, and editing
 * either field after a search clears the results, so find must run again before replacing.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * SearchReplacePanel allows the user to perform a search and replace of strings 
 * in the elements or strip field values and show the results in a table.
 * Instances of the search text in all the matching strip fields can then be
 * replaced.
 * Also any element names which match can be edited and instances of the search
 * text in those names replaced.
 */
public class SearchReplacePanel extends JPanel 
implements ListSelectionListener, TableModelListener, TableColumnModelListener, KeyListener
{
  /**
   * The owner is kept for the Close button, whose listener hands control back to it through
   * updateFrame.
   */
  public SearchReplacePanel(FindSelectFrame owner)
  {
    this.owner = owner ;
    initialize() ;
  }
  
  public void initialize()
  {
    // Order matters here: initTable creates the model first, and initLayout creates mainPanel,
    // centerPanel and southPanel, which the button, find, status and scroll steps add into.
    // initState runs last because updateButtons touches fields and buttons built by the earlier
    // steps.
    initTable() ;
    initLayout() ;
    initButtons() ;
    initFindPanel() ;
    initStatusPanel() ;
    initScrollPane() ;
    initState() ;
  }
  
  public void initTable()
  {
    // The renderer is registered for Object.class, so every column whose class resolves to Object
    // is drawn by HighlightRenderer.
    table.setDefaultRenderer(Object.class, new HighlightRenderer()) ;
    // Each call builds a new FindDataTable around the table's current column model and attaches
    // this panel as its listener; refreshTable runs this again to start from empty rows.
    tableModel = new FindDataTable(table.getColumnModel()) ;
    table.setModel(tableModel) ;
    tableModel.addTableModelListener(this) ;
    getColumnModel().addColumnModelListener(this);
    ListSelectionModel selectionModel = table.getSelectionModel() ;
    selectionModel.addListSelectionListener(this) ;
    selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) ;
  }
  
  public TableColumnModel getColumnModel()
  {
    return tableModel.getColumnModel() ;
  }

  /**
   * Enabled columns get their default widths and disabled ones collapse to zero; then the last
   * enabled column is stretched to fill whatever table width is left.
   */
  public void adjustColumnWidths()
  {
    int total = 0 ;
    int lastEnabled = -1 ;
    int w ;
    for (int i = 0 ; i < 4 ; i++)
    {
      if (isColumnEnabled(i))
      {
        lastEnabled = i ;
        w = DEFAULT_COLUMN_WIDTHS[i] ;
        setColumnWidth(i, w) ;
        total += w ;
      }
      else
      {
        setColumnWidth(i, 0) ;
      }
    }
    if (lastEnabled >= 0)
    {
      // The width taken by the other enabled columns is subtracted from the table width. With
      // columns 2 and 3 enabled (120 + 240 = 360) and a table width of 500, column 3 gets 500 -
      // 120 = 380. With a table width of 150, the result is 30, which is raised to 60.
      w = table.getWidth() - (total - DEFAULT_COLUMN_WIDTHS[lastEnabled]) ;
      if (w < MIN_LAST_COLUMN_WIDTH)
      {
        w = MIN_LAST_COLUMN_WIDTH ;
      }
      setColumnWidth(lastEnabled, w) ;
    }
  }
  
  /**
   * Only collapses disabled columns; enabled columns keep whatever width they already have.
   */
  public void hideDisabledColumns()
  {
    for (int i = 0 ; i < 4 ; i++)
    {
      if (!isColumnEnabled(i))
      {
        setColumnWidth(i, 0) ;
      }
    }
  }
  
  /**
   * Returns 0 when the model has no column at the index.
   */
  public int getColumnWidth(int index)
  {
    int w = 0 ;
    TableColumn col = tableModel.getColumn(index) ;
    if (null != col)
    {
      w = col.getWidth() ;
    }
    return w ;
  }
  
  /**
   * A zero width fixes the column at 0 (min, max and preferred all 0, not resizable), which hides
   * it. Any other width allows 15 up to the table's current width, and the preferred width is set
   * last so TableColumn clamps it into that range.
   */
  public void setColumnWidth(int index, int w)
  {
    TableColumn col = tableModel.getColumn(index) ;
    if (null != col)
    {
      col.setResizable(0 != w) ;
      col.setMinWidth(0 == w ? 0 : MIN_COLUMN_WIDTH) ;
      col.setMaxWidth(0 == w ? 0 : table.getWidth()) ;
      col.setPreferredWidth(w) ;
    }
  }
  
  private final void initLayout()
  {
    try
    {
      // With reordering off, view column indexes stay equal to model indexes, which the renderer's
      // test against COLUMN_NAME depends on.
      table.getTableHeader().setReorderingAllowed(false) ;
      
      mainPanel = new JPanel(new BorderLayout(5, 1)) ;
      southPanel = new JPanel(new BorderLayout(5, 5)) ;
      centerPanel = new JPanel(new BorderLayout(5, 5)) ;
      centerPanel.setBorder(BorderFactory.createEtchedBorder()) ;
      
      mainPanel.add(centerPanel, BorderLayout.CENTER) ;
      mainPanel.add(southPanel, BorderLayout.SOUTH) ;
      
      setLayout(new BorderLayout(5, 5)) ;
      add(mainPanel, BorderLayout.CENTER) ;
      
    }
    catch (Exception e)
    {
      // Any exception is only written to the trace log; nothing is shown to the user.
      TraceLog.trace("Error in creating Center panel!") ;
    }
  }
  
  private final void initStatusPanel()
  {
    // The count label shows found or replaced totals, and the blue status label next to it carries
    // the not-replaced notice.
    JPanel northSouth = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5)) ;
    southPanel.add(northSouth, BorderLayout.WEST) ;
    
    countLabel = new JLabel("Number of instance(s) FOUND or REPLACED.") ;
    northSouth.add(countLabel) ;
    statusLabel = new JLabel("") ;
    statusLabel.setForeground(Color.blue) ;
    northSouth.add(statusLabel) ;
  }
  
  private final void initFindPanel()
  {
    findPanel = new JPanel(new BorderLayout(5, 5)) ;
    JPanel panel = new JPanel(new GridBagLayout()) ;
    findPanel.add(panel, BorderLayout.WEST) ;
    centerPanel.add(findPanel, BorderLayout.NORTH) ;
    
    JLabel findLabel = new JLabel("Find:") ;
    JLabel replaceLabel = new JLabel("Replace With:") ;
    findField = new JTextField("") ;
    findField.setHorizontalAlignment(JTextField.LEFT) ;
    findField.setColumns(25) ;
    // Enter in either field reaches enterListener, which runs find only when the Find button is
    // enabled. Key releases reach keyReleased, which re-checks the button states.
    findField.addActionListener(enterListener) ;
    findField.addKeyListener(this) ;
    if (SchedulerApp.useTextFieldFont)
    {
      findField.setFont(SchedulerApp.TEXT_FIELD_FONT) ;
    }
    findFilter.configure(findField) ;
    
    replaceField = new JTextField("") ;
    replaceField.setHorizontalAlignment(JTextField.LEFT) ;
    replaceField.setColumns(25) ;
    replaceField.addActionListener(enterListener) ;
    replaceField.addKeyListener(this) ;
    if (SchedulerApp.useTextFieldFont)
    {
      replaceField.setFont(SchedulerApp.TEXT_FIELD_FONT) ;
    }
    replaceFilter.configure(replaceField) ;

    matchCaseBox = new JCheckBox("Match Case");
    // Toggling either box clears the current results, because the compiled patterns and counts
    // from the last find no longer fit the new options.
    matchCaseBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        resetSearch();
      }
    }) ;
    wholeWordBox = new JCheckBox("Whole Word");
    wholeWordBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        resetSearch();
      }
    }) ;
    
    GridBagHelper.addToGrid(panel, findLabel,     0, 0, 5, 5, 1, 5, "W", 'N') ;
    GridBagHelper.addToGrid(panel, replaceLabel,  1, 0, 5, 5, 1, 5, "W", 'N') ;
    GridBagHelper.addToGrid(panel, findField,     0, 1, 1, 5, 5, 5, "W", 'N') ;
    GridBagHelper.addToGrid(panel, replaceField,  1, 1, 1, 5, 5, 5, "W", 'N') ;
    GridBagHelper.addToGrid(panel, matchCaseBox,  0, 3, 1, 5, 5, 5, "W", 'N') ;
    GridBagHelper.addToGrid(panel, wholeWordBox,  0, 3, 1, 5, 5, 5, "E", 'N') ;
  }
    
  // Buttons
  // -------
  public void initButtons()
  {
    // The button column sits on the EAST side of mainPanel, so initLayout must have run first.
    buttonPanel = new JPanel(new BorderLayout(5, 5)) ;
    buttonPanel.setBorder(BorderFactory.createEtchedBorder()) ;
    JPanel buttonPanelNorth = new JPanel(new GridBagLayout()) ;
    buttonPanel.add(buttonPanelNorth, BorderLayout.NORTH) ;
    
    mainPanel.add(buttonPanel, BorderLayout.EAST) ;
      
    // Each button made by this factory gets 40 pixels added to the width of the size it is given.
    ButtonFactory buttonFactory = new ButtonFactory()
    {
      @Override
      public void applySize(Dimension d)
      {
        d.width += 40 ;
      }
    } ;
    findButton = buttonFactory.createButton(
        "Find", "Find Elements",
        new ActionListener() 
        {
          public void actionPerformed(ActionEvent e)
          {
            find() ;
          }
        }) ;
    
    replaceSelectedButton = buttonFactory.createButton(
        "Selected", "Replace All Selected Instance(s)",
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            confirmReplaceSelected() ;
          }
        }) ;
    
    replaceAllButton = buttonFactory.createButton(
        "All", "Replace All Instance(s)",
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            confirmReplaceAll() ;
          }
        }) ;
    
    clearButton = buttonFactory.createButton(
        "Clear", "Clear All Selected Instance(s)",
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            clearTableSelection() ;
          }
        }) ;
    
    closeButton = buttonFactory.createButton(
        "Close", "Close Window", 
        new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            owner.updateFrame() ;
          }
        }) ;
    
    GridBagHelper.addToGrid(buttonPanelNorth, findButton,           0, 0, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, new JSeparator(),     0, 1, 5, 5, 5, 5, "C", 'H') ;
    // This is the panel's own "Replace:" label field, not the local "Replace With:" label placed
    // in the find panel.
    GridBagHelper.addToGrid(buttonPanelNorth, replaceLabel,         0, 2, 5, 5, 1, 5, "W", 'N') ;
    GridBagHelper.addToGrid(buttonPanelNorth, replaceSelectedButton, 0, 3, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, replaceAllButton,     0, 4, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, new JSeparator(),     0, 5, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, clearButton,          0, 6, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, closeButton,          0, 7, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth,
                            new JLabel(SchedulerApp.getIconManager().getImageIcon("Edit/Edit_Search_L.gif")), 
                                                                    0, 9, 5, 5, 5, 5, "C", 'H') ;
    GridBagHelper.addToGrid(buttonPanelNorth, helpLink,             0, 10, 5, 5, 5, 5, "C", 'H') ;

    
    // The root pane is null until the panel is inside a window, so the default button is set here
    // only if the panel is already placed; updateButtons sets it again later.
    JRootPane rootPane = getRootPane() ;
    if (null != rootPane)
    {
		rootPane.setDefaultButton(closeButton) ;
    }
  }
  
  public void initScrollPane()
  {
    scrollPanel = new JPanel(new BorderLayout(5, 5)) ;
    centerPanel.add(scrollPanel, BorderLayout.CENTER) ;
    
    tableScroll.setOpaque(true) ;
    tableScroll.getViewport().add(table) ;
    scrollPanel.add(tableScroll, BorderLayout.CENTER) ;
  }
  
  /**
   * Returns the live field text, not the findText snapshot taken at the last find.
   */
  public String getFindText()
  {
    return findField.getText() ;
  }
  
  // Rename an element
  public boolean renameElement(String oldElementName, String name, String label)
  {
    // Runs of spaces are collapsed before the name is tested. A blank name shows a warning and
    // returns false, and so does a name that ElementStore.isNameValid rejects. In both cases
    // nothing in the store is changed.
    name = StringUtils.collapseSpaces(name) ;
    boolean special = CategoryList.isSpecialName(label) ;
    
    if (FileUtils.isBlank(name))
    {
      MessageDialogs.showMessage(
                "An element name cannot be blank.\n Please give the element a name.", "APP_NAME", 
                JOptionPane.WARNING_MESSAGE) ;
      
      return false ;
    }

    // search for element in category
    SchedulerApp.getInstance() ;
    ElementData2 orig =
      SchedulerApp.getDocument().getElements().findElementInCategory(label, oldElementName);
    
    if (!ElementStore.isNameValid(orig, name, false, true))
    {
      return false ;
    }
    // The clone is taken before setName, so it keeps the old name and propagateRename receives the
    // element both before and after the rename.
    ElementData2 copy = (ElementData2)orig.clone();
    
    // update the store, then the element itself
    SchedulerApp.getInstance() ;
    // The store is updated using orig.getName() while it still holds the old name, so this call
    // must come before orig.setName.
    SchedulerApp.getDocument().getElements().updateElements(orig.getName(),
                                 orig.getAnchor(),
                                 name,
                                 orig.getAnchor());
    orig.setName(name) ;
    
    ElementStore.propagateRename(special, label, copy, orig, true);
    
    return true ;
  }
  
  // Replace selected occurrence of text in elements and strip fields.
  // -------
  public void confirmReplaceSelected()
  {
    // A dialog result of 0 is taken as confirmation and any other result cancels. The message
    // shows the findText and replaceText snapshots from the last find, and those are what
    // replaceMatches uses.
    int result = MessageDialogs.showWarning(
        "Are you sure you want to replace\n" +
        "the  selected  instance(s) of \n'" +
        findText + "'" + "   with   " + "'" + replaceText + "'" +
        "?",  "Replace Selected") ;
    if (result != 0)
    {
      return ;
    }
    
    replaceSelectedRows() ;
  }
  
  public void replaceSelectedRows()
  {
    // The scan starts at getSelectedRow, the lowest selected index, and stops once as many
    // selected rows have been handled as selectedRows holds. For example, with rows 2 and 5
    // selected, i runs from 2 to 5 and the loop ends after row 5.
    int[] selectedRows = table.getSelectedRows() ;
    if (selectedRows.length < 0)
    {
      return ;
    }

    int selected = 0 ;
    int failed = 0 ;
    int rows = table.getRowCount() ;
    int row = table.getSelectedRow() ;
    int matchFound = 0 ;
    int[] failedList = new int[selectedRows.length] ;
    String s = "" ;
    boolean anyFailed = false ;
    // The secondary count is reset so the REPLACED total covers only this pass.
    tableModel.resetSecondaryCount() ;
    
    StripList3 stripList =
      SchedulerApp.getDocument().getBreakdownSheets() ;

    
    Strip2 strip = null ;
    ArrayList names = tableModel.getNames() ;
    
    for (int n = 0 ; n < selectedRows.length ; n++)
    {
      // Every slot starts at -1, so only slots filled by failed rows are reselected afterwards.
      failedList[n] = -1 ;
    }

    for (int i = row ; rows > i && selectedRows.length > selected ; i++)
    {
      if (table.isRowSelected(i))
      {
        // Each row is read by column constant. The item column gives the strip name for findStrip,
        // the ID column gives the kind, the NAME column gives the text to change, and the VALUE
        // column gives the label used as the element's category.
        String name = (String)table.getValueAt(i, COLUMN_ITEM) ;
        int id = ((Integer)table.getValueAt(i, COLUMN_ID)).intValue() ;
        String oldvalue = (String)table.getValueAt(i, COLUMN_NAME) ;
        String label = (String)table.getValueAt(i, COLUMN_VALUE) ;

        selected++ ;
        String newvalue ;
        
        // Kind 0 marks an element-name row, which is renamed; kinds 1 to 5 are strip-field rows.
        if (id == KIND_NONE)
        {
          // Rename Elements
          int countBefore = tableModel.getSecondaryCount() ;
          newvalue = replaceMatches(oldvalue) ;
          if (newvalue != "")
          {
            if (!renameElement(oldvalue,newvalue, label))
            {
              anyFailed = true ;
              failedList[failed++] = i ;
              // replaceMatches has already counted the hits in a name whose rename failed, so they
              // are added to matchFound and later subtracted from the REPLACED total. For example,
              // if 3 hits are counted and a failed rename held 2 of them, the status reads "1
              // Instance(s) REPLACED." and "2 Instance(s) NOT REPLACED."
              matchFound += tableModel.getSecondaryCount() - countBefore ;
            }
          }
        }
        else if ((id > KIND_NONE) && (id <= 5))
        {
          // Replace strips
          strip = stripList.findStrip(name) ;
          applyReplacement(i, strip, names) ;
        }

      }
    }

    statusMessage = tableModel.getSecondaryCount() - matchFound + 
                    " Instance(s) REPLACED." ;
    // The selection is cleared and then only the failed rows are reselected, so the rows that were
    // left unchanged stay highlighted.
    table.clearSelection() ;
    if (anyFailed)
    {
      s = "  " + matchFound + " Instance(s) NOT REPLACED." ;
      // Select failed only
      for (int n = 0 ; n < failedList.length ; n++)
      {
        if (failedList[n] > -1)
        {
          table.addRowSelectionInterval(failedList[n],failedList[n]) ;
        }
      }
    }
    countLabel.setText(statusMessage) ;
    statusLabel.setText(s) ;
    table.repaint() ;
  }

  /**
   * Writes to the strip only when the new text differs from the field's current value, so
   * unchanged fields raise no change event. Any exception is only traced.
   */
  public void updateStripValue(Strip2 strip, int index, String name)
  {
    try
    {
      if (strip == null)
      {
        return ;
      }
      // The index is a position in SEARCHABLE_FIELDS, so 1 to 5 select the strip fields.
      String field = SEARCHABLE_FIELDS[index] ;
      if (!tableModel.getStripField(strip, field).equals(name))
      {
        // The change event is fired before the new value is stored, so listeners see the strip
        // while it still holds the old value.
        SchedulerApp.getChangeNotifier()
                         .fireEvent(ReportEventHandler.class, 
                                      9,
                       new ScheduledRequest(this,null,strip,field)) ;
        tableModel.setFieldValue(strip, SEARCHABLE_FIELDS[index], name) ;
        ItemStateUpdater.setBreakdownSheetEditable(true) ;
        ItemStateUpdater.stopItem(53) ;
      }
    }
    catch (Exception e)
    {
      TraceLog.trace("Error in copying data to strip") ;
    }
  }

  /**
   * Maps a kind to the strip getter in the same order that getStripField maps field keys, so kind
   * n reads the field named by SEARCHABLE_FIELDS[n]. Any other kind gives null.
   */
  private final String getStripValue(Strip2 strip, int id)
  {
    String value = null ;
    switch (id)
    {
      case KIND_TYPE:
        value = strip.getName() ;
      break ;
      case KIND_VALUE:
        value = strip.getTime() ;
      break ;
      case KIND_DETAIL:
        value = strip.getNote() ;
      break ;
      case KIND_NOTE:
        value = strip.getTag() ;
      break ;
      case 5:
        value = strip.getExtra() ;
      break ;
      default:
      break ;
    } 
    return value ;
  }
  
  // Replace ALL occurrence of text in elements and strip fields.
  // -------
  public void confirmReplaceAll()
  {
    // Selects every row and reuses replaceSelectedRows, so failed renames are counted and
    // reselected in the same way.
    int result = MessageDialogs.showWarning(
        "Are you sure you want to replace\n" +
        "all  instances of \n'" + 
        findText + "'" + "   with   " + "'" + replaceText + "'" +
         "?", "Replace All") ;
    if (result != 0)
    {
      return ;
    }
    
    table.selectAll() ;
    replaceSelectedRows() ;
  }
  
  // Find
  // ----
  public void compileMatchCase()
  {
    // The pattern is case-sensitive only when Match Case is ticked.
    matchCasePattern = null ;
    if(matchCaseBox.isSelected())
    {  
      // The find text is quoted before compiling, so any regex metacharacters in it are matched
      // literally.
      matchCasePattern = Pattern.compile(Pattern.quote(findText)) ;
    }
    else
    {
      matchCasePattern = Pattern.compile(Pattern.quote(findText),Pattern.CASE_INSENSITIVE) ;
    }
  }
  
  /**
   * Whole Word wraps the quoted text in word boundaries, but this pattern is case-insensitive
   * either way. Case is enforced only by pairing it with matchCasePattern. For example, a
   * whole-word search for "cat" finds "Cat" in "a Cat sat" but nothing in "category".
   */
  public void compileWholeWord()
  {
    wholeWordPattern = null ;
    final String WORD_BOUNDRY = "\\b" ;

    if(wholeWordBox.isSelected())
    {  
      wholeWordPattern = Pattern.compile(WORD_BOUNDRY + Pattern.quote(findText) + WORD_BOUNDRY,
                                         Pattern.CASE_INSENSITIVE) ;
    }
    else
    {
      wholeWordPattern = Pattern.compile(Pattern.quote(findText),Pattern.CASE_INSENSITIVE) ;
    }
  }
  
  /**
   * Returns the whole input with each hit replaced; when nothing matches, the text comes back as
   * it was. Each replacement adds one to the model's secondary count. With both boxes ticked, a
   * hit must be found by both patterns at the same start, so the two matchers are stepped forward
   * together.
   */
  public String replaceMatches(String s)
  {
      StringBuffer myStringBuffer = new StringBuffer() ;
      Matcher wwMatcher = wholeWordPattern.matcher(s) ;
      Matcher mcMatcher = matchCasePattern.matcher(s) ;
      String replacement;
      
      if (matchCaseBox.isSelected() && wholeWordBox.isSelected())
      {
        while(wwMatcher.find())
        {
          boolean sameMatch = false ;
          if (mcMatcher.find())
          {
            boolean notTheSame = true ;
            
            // Whichever matcher is behind moves forward until both start at the same offset or one
            // runs out. For "Cat cat" with find "cat", the whole-word matcher is at 0 and the case
            // matcher at 4, so the whole-word matcher steps to 4, the starts agree, and the result
            // is "Cat " plus the replacement.
            while (notTheSame && !sameMatch)
            {
              sameMatch = false ;
              // Match found in both find classes
              if (wwMatcher.start() == mcMatcher.start())
              {
                // Replace the match
                replacement = Matcher.quoteReplacement(replaceText);
                // The replacement is quoted, so '$' and '\' in the Replace field are inserted
                // literally.
                wwMatcher.appendReplacement(myStringBuffer, replacement) ;
                tableModel.incrementSecondaryCount() ;
                sameMatch = true ;
              }
              else if (mcMatcher.start() < wwMatcher.start())
              {
                notTheSame = mcMatcher.find() ;
              }
              else
              {
                notTheSame = wwMatcher.find() ;
              }
            }
          }
        }
        wwMatcher.appendTail(myStringBuffer) ;
      }
      else if(matchCaseBox.isSelected())
      {  
        mcMatcher = matchCasePattern.matcher(s) ;
        
        while(mcMatcher.find())
        {
          // Replace the match
          mcMatcher.appendReplacement(myStringBuffer, Matcher.quoteReplacement(replaceText)) ;
          tableModel.incrementSecondaryCount() ;
        }
        mcMatcher.appendTail(myStringBuffer);
      }
      else if(wholeWordBox.isSelected())
      {  
        while(wwMatcher.find())
        {
          // Replace the match
          wwMatcher.appendReplacement(myStringBuffer,Matcher.quoteReplacement(replaceText)) ;
          tableModel.incrementSecondaryCount() ;
        }
        wwMatcher.appendTail(myStringBuffer);
      }
      else
      {
        // With neither box ticked, the whole-word pattern holds only the quoted text compiled
        // without case, so this is a plain case-insensitive search.
        while(wwMatcher.find())
        {
          // Replace the match
          wwMatcher.appendReplacement(myStringBuffer,Matcher.quoteReplacement(replaceText)) ;
          tableModel.incrementSecondaryCount() ;
        }
        wwMatcher.appendTail(myStringBuffer);
        
      }
    
    return myStringBuffer.toString() ;
  }
  
  /**
   * The names list runs parallel to the table rows, and the entry for this row holds the criteria
   * that found it. The field name of its first criterion picks which strip field is rewritten. The
   * index the model returns for that field name is used by updateStripValue as a position in
   * SEARCHABLE_FIELDS. Rows whose entry is not a criteria set are skipped.
   */
  public void applyReplacement(int row, Strip2 strip, ArrayList names)
  {
    if(strip == null || names == null)
    {
      return;
    }
    SortSelectCriteria2 ssc = null;
    
    // Replace in the strip field named by the row's criterion
    if(names.get(row) instanceof SortSelectCriteria2)
    {
      ssc = (SortSelectCriteria2)names.get(row);
      String field = ssc.getCriterion(0).getFieldName();
      String value = getStripField(strip, field);
      value = replaceMatches(value) ;
      if (value != "")
      {
        int kind = tableModel.indexOfColumn(field) ;
        updateStripValue(strip,kind,value) ;
      }
    }
  }

  /**
   * Any key other than the five strip field keys, including the element name key, gives null.
   */
  private final String getStripField(Strip2 strip, String name)
  {
    String res = null;
    if(name.equals(ScriptElement.ELEMENT_TYPE_KEY))
    {
      res = strip.getName();
    }
    else if(name.equals(ScriptElement.CONTENT_KEY))
    {
      res = strip.getTime();
    }
    else if(name.equals(ScriptElement.FORMAT_KEY))
    {
      res = strip.getNote();
    }
    else if(name.equals(ScriptElement.LABEL_KEY))
    {
      res = strip.getTag();
    }
    else if(name.equals(ScriptElement.DESCRIPTION_KEY))
    {
      res = strip.getExtra();
    }
    return res;
  }

  public void focusFindField()
  {
    // The focus request is deferred with invokeLater, so it runs after the events already queued
    // on the event thread.
    SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            findField.requestFocus() ;
          }
        }) ;
  }
  
  // TableModelListener.
	// --------------------
	public void tableChanged(TableModelEvent tme)
	{
	}
	
	// ListSelectionListener.
	// ----------------------
  public void valueChanged(ListSelectionEvent e)
  {
    try
    {
      // Events fired while the selection is still being dragged are ignored, so the state updates
      // once per finished change.
      if (e.getValueIsAdjusting())
      {
        return ;
      }
      
      ListSelectionModel selectionModel = (ListSelectionModel)e.getSource() ;
      selectionMin = selectionModel.getMinSelectionIndex() ;
      selectionMax = selectionModel.getMaxSelectionIndex() ;
      
      if (selectionModel.isSelectionEmpty())
      {
        hasSelection = false ;
      }
      else
      {
        hasSelection = true ;
        int selCount = 0 ;
        // selCount is the width of the span from the lowest to the highest selected index; min 0
        // and max 4 give 5, which equals matchCount when the table has five rows.
        for (int i = selectionMin ; i <= selectionMax ; i++)
        {
          selCount++ ;
        }
        if (selCount == matchCount)
        {
          allSelected = true ; 
        }
        else
        {
          allSelected = false ;
        }
      }
      updateButtons() ;
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in handling table Selection event!") ;
    }
  }
  
  // Columns
  // -----------------------------------
  public boolean isColumnEnabled(int index)
  {
    // Valid indexes are 0 to 3, matching the four entries in columnEnabled.
    return columnEnabled[index] ;
  }
  
  public void setColumnEnabled(int index, boolean enable)
  {
    columnEnabled[index] = enable ;
  }

  // KeyListener.
  // ------------
  public void keyTyped(KeyEvent ke)
  {
  }
  
  public void keyPressed(KeyEvent ke)
  {
  }
  
  public void keyReleased(KeyEvent ke)
  {
    // A blank find field drops the selection, and updateButtons then also clears the results if
    // either field no longer matches its snapshot.
    if (FileUtils.isBlank(findField.getText()))
    {
      table.clearSelection() ;
    }
    updateButtons() ;
  }
  
  // Actions
  // -------
  public void find()
  {
    // The old results are cleared first. The snapshots are then taken and both patterns compiled
    // before any rows are filtered, because removeNonMatching and the renderer use those patterns.
    resetSearch();
    tableModel.resetPrimaryCount() ;
    tableModel.resetSecondaryCount() ;
    findText = findField.getText() ;
    replaceText = replaceField.getText() ;
    compileMatchCase();
    compileWholeWord();
    
    String findName = getFindText();

    // The model loads its starting rows for the find text; collectMatches then adds the strip
    // rows.
    tableModel.loadFromScheduler(findName, -1, 3) ;

    collectMatches();

    // Rows are filtered only after both sources are loaded, and each hit is counted into the
    // primary count.
    removeNonMatching();
    
    // matchCount is the number of rows left after filtering, and valueChanged compares the
    // selection span against it.
    matchCount = table.getRowCount() ;
    if (matchCount > 0)
    {
      hasMatches = true ;
    }
    else
    {
      hasMatches = false ;
    }
    updateButtons() ;
    
    // The count is hits, not rows; for example, one row reading "cat cat" gives "2 Instance(s)
    // Found." while matchCount is 1.
    statusMessage = tableModel.getPrimaryCount() + " Instance(s) Found." ;
    countLabel.setText(statusMessage) ;
 
    table.repaint();
  }
  
  public void collectMatches()
  {
    // With no document or no strip list, no strip rows are added.
    if (SchedulerApp.hasNoDocument() )
    {
      return ;
    }
    
    StripList3 stripList =
      SchedulerApp.getDocument().getBreakdownSheets() ;
    
    SortSelectCriteria2 ssc;
    if(stripList == null)
    {
      return;
    }

    String word = findField.getText();
    String operator = "Containing" ;

    // Skips the element name field
    for (int i = 1 ; i < SEARCHABLE_FIELDS.length ; i++)
    {
      String field = SEARCHABLE_FIELDS[i] ;
      ssc = PageTimeUtil.newParamSet(field, operator,word,null);
      
      // A null criteria set from newParamSet skips that field.
      if (null != ssc)
      {
        queryBuilder.setCriteria(ssc) ;
        matchCollector.addMatches(stripList, queryBuilder.getCriteria()) ;
      }
    }
    tableModel.addElements(collectStrips(), matchCollector.getCriteria()) ;
  }
  
  /**
   * Keeps only StripView2 results that have a non-null model. An exception stops the scan and
   * returns what was gathered up to that point.
   */
  public ArrayList collectStrips()
  {
    ArrayList list = new ArrayList() ;
    ArrayList results = matchCollector.getResults(); 
    if (results == null)
    {
      return list ;
    }
    try
    {
      for (int i = 0 ; i < results.size() ; i++)
      {
        Object obj = results.get(i) ;
        if (obj != null && obj instanceof StripView2)
        {
          Strip2 strip = ((StripView2)obj).getModel() ;
          if (strip != null)
          {
            list.add(strip) ;
          }
        }
      }
    }
    catch (Exception e)
    {
      TraceLog.trace("Error in getting Strip list") ;
    }
    return list ;
  }
  
  public void removeNonMatching()
  {
    if (tableModel.isRowsNull())
    {
      return ;
    }
    Object obj = null ;
    String name = null ;
    Strip2 strip = null ;
    
    // The base row height is taken from row 0 and later used by adjustRowHeight.
    rowHeight = table.getRowHeight(0) ;
    
    for (int i = 0 ; i < tableModel.getRowCount() ; i++)
    {
      obj = null ;
      name = null ;
      obj = tableModel.rowAt(i) ;

      // For a strip row, the kind stored for the row picks which strip field's text is tested; for
      // any other row the element's name is tested.
      if (obj instanceof Strip2)
      {
        strip = (Strip2)obj ;
        int kind = tableModel.indexOfRowName(i) ;
        name = getStripValue(strip, kind) ;
      }
      else
      {
        name = ((ElementData2)obj).getName();
      }
      
      // A removed row is dropped from both the rows and the names lists so they stay parallel. i
      // is stepped back so the row that shifts into slot i is tested next: if rows A, B, C are
      // checked and A is removed, B moves to 0 and is tested at i = 0.
      if (!matchesRow(name,i))
      {
        tableModel.removeRow(i) ;
        tableModel.removeName(i) ;
        i-- ;
      }
    }
  }
  
  // True if the text matches the search; each match is counted
  public boolean matchesRow(String s, int row)
  {
    // Search string
    boolean found = false ;
    // Uses the same matching rule as replaceMatches without changing the text: each hit adds one
    // to the primary count, and the result is true when there is at least one hit.
    Matcher wwMatcher = wholeWordPattern.matcher(s) ;
    Matcher mcMatcher = matchCasePattern.matcher(s) ;
    
    if (matchCaseBox.isSelected() && wholeWordBox.isSelected())
    {  
      while (wwMatcher.find())
      {
        if (mcMatcher.find())
        {
          boolean notTheSame = true ;
          boolean sameMatch = false ;
          
          while (notTheSame && !sameMatch)
          {
            if (wwMatcher.start() == mcMatcher.start())
            {
              // Match found in both find classes
              found = true ;
              tableModel.incrementPrimaryCount() ;
              sameMatch = true ;
            }
            else if (mcMatcher.start() < wwMatcher.start())
            {
              notTheSame = mcMatcher.find() ;
            }
            else
            {
              notTheSame = wwMatcher.find() ;
            }
          }
        }
      }
      return found ;
    }
    else if(matchCaseBox.isSelected())
    {  
      while (mcMatcher.find())
      {
        found = true ;
        tableModel.incrementPrimaryCount() ;
      }
      return found;
    }
    else if(wholeWordBox.isSelected())
    {  
      while (wwMatcher.find())
      {
        found = true ;
        tableModel.incrementPrimaryCount() ;
      }
      return found;
    }
    else
    {
      while (wwMatcher.find())
      {
        found = true ;
        tableModel.incrementPrimaryCount() ;
      }
      return found;
    }
  }
  
  /**
   * A BadLocationException, raised for offsets outside the text, is ignored, so that range is
   * simply left unpainted.
   */
  public void highlightRange(JTextComponent c, int start, int end)
  {
    try
    {
      c.getHighlighter().addHighlight(start, end, highlightPainter) ;
    }
    catch (BadLocationException ble)
    {
    }
  }

  /**
   * A single text area is reused for every cell it renders, with word wrap on, so long values wrap
   * onto the extra lines that adjustRowHeight makes room for. As an inner class, it reads the
   * panel's patterns and check boxes.
   */
  public class HighlightRenderer extends JTextArea
                                 implements TableCellRenderer
  {
    public HighlightRenderer()
    {
      setLineWrap(true) ;
      setWrapStyleWord(true) ;
      setOpaque(true) ;
    }
    
    public Component getTableCellRendererComponent(
                          JTable table,
                          Object value,
                          boolean isSelected,
                          boolean hasFocus,
                          int row,
                          int column)
    {
      // Set the display text
      // --------------------
      if (isSelected)
      {
        setForeground(table.getSelectionForeground()) ;
        setBackground(table.getSelectionBackground()) ;
      }
      else
      {
        setForeground(table.getForeground()) ;
        setBackground(table.getBackground()) ;
      }
      this.setFont(table.getFont()) ;
      
      if (hasFocus)
      {
        setBorder(UIManager.getBorder("Table.focusCellHighlightBorder")) ;
        // The focus colors from UIManager are used only when the focused cell is editable.
        if (table.isCellEditable(row, column))
        {
          setForeground(UIManager.getColor("Table.focusCellForeground")) ;
          setBackground(UIManager.getColor("Table.focusCellBackground")) ;
        }
      }
      else
      {
        setBorder(new EmptyBorder(1, 2, 1, 2)) ;
      }
      setText((value == null) ? "" : value.toString()) ;
      // Highlights from the last cell drawn with this shared component are removed before new ones
      // are added.
      getHighlighter().removeAllHighlights() ;
      
      // Highlight search text matches
      if (!isSelected)
      {
        // Only unselected cells in the NAME column get match highlights; selected rows show the
        // plain selection colors.
        if (column == COLUMN_NAME)
        {
          String s = (String)value ;
          highlightMatches(s) ;
        }
      }
      return this ;
    }
    
    /**
     * Uses the same matching rule as matchesRow but paints each hit's range. For "Cat cat" with
     * both boxes ticked and find "cat", only offsets 4 to 7 are painted.
     */
    public void highlightMatches(String s)
    {
      JTextArea c = this ;
      Matcher wwMatcher = wholeWordPattern.matcher(s) ;
      Matcher mcMatcher = matchCasePattern.matcher(s) ;
      
      if (matchCaseBox.isSelected() && wholeWordBox.isSelected())
      {
        while (wwMatcher.find())
        {
          if (mcMatcher.find())
          {
            boolean notTheSame = true ;
            boolean found = false ;
            while (notTheSame && !found)
            {
              if (wwMatcher.start() == mcMatcher.start())
              {
                // Match found in both find classes
                found = true ;
                highlightRange(c, wwMatcher.start(), wwMatcher.end()) ;
              }
              else if (mcMatcher.start() < wwMatcher.start())
              {
                notTheSame = mcMatcher.find() ;
              }
              else
              {
                notTheSame = wwMatcher.find() ;
              }
            }
          }
        }
      }            
      else if(matchCaseBox.isSelected())
      {  
        while(mcMatcher.find())
        {
          highlightRange(c,mcMatcher.start(),mcMatcher.end()) ;
        }
      }
      else if(wholeWordBox.isSelected())
      {  
        while(wwMatcher.find())
        {
          highlightRange(c,wwMatcher.start(),wwMatcher.end()) ;
        }
      }
      else
      {
        while(wwMatcher.find())
        {
          highlightRange(c,wwMatcher.start(),wwMatcher.end()) ;
        }
      }
    }
  }

  // Initialize
  // ----------
  public void initState()
  {
    Category2 prefsCategory = preferences ;
    
    // A special preferences category marks the layout as non-default and the preferences as
    // loaded.
    if (null != prefsCategory && prefsCategory.isSpecial())
    {
      defaultLayout = false ;
      preferenceLoaded = true ;
    }

    // With the initial columnEnabled values, this collapses columns 0 and 1 and leaves columns 2
    // and 3 as they are.
    hideDisabledColumns() ;
    
    updateButtons() ;
  }
  
  // End initialize. 
  
  // Buttons
  // -------
  // This ensures all buttons are enabled and disabled correctly.
  public void updateButtons()
  {
    // A changed find or replace text invalidates the previous search.
    if (hasMatches)
    {
      // resetSearch calls updateButtons itself, but it sets hasMatches to false first, so the
      // nested call skips this block instead of resetting again.
      if ((findText.compareTo(findField.getText()) != 0) ||
          (replaceText.compareTo(replaceField.getText()) != 0))
      {
        resetSearch() ;
        hasSelection = false ;
        hasMatches = false ;
        replaceAllButton.setEnabled(false) ;
      }
    }
    
    int findLength = findField.getText().trim().length() ; 
    int replaceLength = replaceField.getText().trim().length() ; 
    
    JRootPane rootPane = getRootPane() ;
    
    if (null != rootPane)
    {
      rootPane.setDefaultButton(closeButton) ;
      replaceSelectedButton.setEnabled(false) ;
      replaceAllButton.setEnabled(false) ;
      clearButton.setEnabled(false) ;
    }
    
    // Find is enabled only when both fields hold non-blank text after trimming, so a search cannot
    // start while the replacement is blank.
    if((findLength > 0) && (replaceLength > 0))
    {
      rootPane.setDefaultButton(findButton) ;
      findButton.setEnabled(true) ;
    }  
    else
    {
      findButton.setEnabled(false) ;
      replaceSelectedButton.setEnabled(false) ;
      replaceAllButton.setEnabled(false) ;
      clearButton.setEnabled(false) ;
      if (null != rootPane)
      {
        rootPane.setDefaultButton(closeButton) ;
      }
    }
    
    // After a find with matches and no selection, Replace All is enabled and becomes the default
    // button. For example, with find "a", replace "b" and three unselected rows, Enter runs
    // Replace All's confirmation.
    if(hasMatches)
    {
      if(hasSelection)
      {
        clearButton.setEnabled(true) ;
        replaceAllButton.setEnabled(false) ;
      }
      else // matches but none selected.
      {
        clearButton.setEnabled(false) ;
        replaceAllButton.setEnabled(true) ;
        rootPane.setDefaultButton(replaceAllButton) ;
      }
    }
     
    // Any selection enables Replace Selected and makes it the default button, overriding the
    // choices made above.
    if(hasSelection)
    {
      replaceSelectedButton.setEnabled(true) ;
      rootPane.setDefaultButton(replaceSelectedButton) ;
    }
    
    closeButton.setEnabled(true);
  }
  
  private final void resetSearch()
  {
    // Clear/reset search results so user can make a new search 
    matchCollector.clearCriteria() ;
    matchCollector.clearViews() ;
    tableModel.clearRows() ;
    tableModel.clearNames() ;
    hasSelection = false ;
    hasMatches = false ;
    replaceAllButton.setEnabled(false) ;
    tableModel.resetSecondaryCount() ;
    tableModel.resetPrimaryCount() ;
    countLabel.setText("Number of instance(s) FOUND or REPLACED.") ;
    statusLabel.setText("") ;
    refreshTable() ;
    
    updateButtons();
  }
  
  private final void refreshTable()
  {
    // Clear and recreate table
    initTable() ;
    adjustColumnWidths() ;
  }
  
  private final void clearTableSelection()
  {
    table.clearSelection() ;
  }
  
  // TableColumnModelListener
  // ------------------------
  public void columnAdded(TableColumnModelEvent e)
  {
  }

  public void columnRemoved(TableColumnModelEvent e)
  {
  }

  public void columnMoved(TableColumnModelEvent e)
  {
  }

  /**
   * When a column is resized, the height of each row is recomputed from its NAME text.
   */
  public void columnMarginChanged(ChangeEvent e)
  {
    // Adjust row height when a column margin changes
    if (table.getRowCount() > 0)
    {
      for (int i = 0 ; i < table.getRowCount() ; i++)
      {
        adjustRowHeight((String)table.getValueAt(i,COLUMN_NAME), i) ;
      }
    }
  }

  public void columnSelectionChanged(ListSelectionEvent e)
  {
  }
  
  // adjustRowHeight when contents don't fit
  public void adjustRowHeight(String s, int row)
  {
    // Estimates the line count for the VALUE and NAME texts by dividing each text's pixel width by
    // its column width and adding one. The row height becomes the base height plus 1, times the
    // larger count. For example, with a base of 16 and a 500 px name in a 240 px column, 500 / 240
    // + 1 = 3 lines, so the row is 51 px; if both texts fit, the row is 17 px. The measurement
    // uses the panel's font and graphics, not the table's.
    boolean colChanged = false ;
    int valueLines = 0 ;
    int detailLines = 0 ;
    
    Graphics g = getGraphics() ;
    Font f = getFont() ;

    String value = (String)table.getValueAt(row,COLUMN_VALUE) ;
    
    int valueStringWidth = g.getFontMetrics(f).stringWidth(value);
    int detailStringWidth = g.getFontMetrics(f).stringWidth(s);
    
    int valueColWidth = tableModel.getColumn(COLUMN_VALUE).getWidth() ;
    int detailColWidth = tableModel.getColumn(COLUMN_NAME).getWidth() ;
    
    if (valueStringWidth > valueColWidth)
    {
      colChanged = true ;
      valueLines = (valueStringWidth / valueColWidth) + 1 ;
    }

    if (detailStringWidth > detailColWidth)
    {
      colChanged = true ;
      detailLines = (detailStringWidth / detailColWidth) + 1 ;
    }

    if (!colChanged)
    {
      table.setRowHeight(row,rowHeight + 1) ;
    }
    else
    {
      if (valueLines > detailLines)
        table.setRowHeight(row,(rowHeight + 1) * valueLines) ;
      else
        table.setRowHeight(row,(rowHeight + 1) * detailLines) ;
    }
  }
  
  // Data
  // ----
  public static final String ALL_CATEGORIES_LABEL = "All Categories" ;
  
  /**
   * Model column indexes used when reading row values and when testing which column a cell belongs
   * to.
   */
  public static final int COLUMN_ITEM    = 0 ;
  public static final int COLUMN_ID      = 1 ;
  public static final int COLUMN_VALUE   = 2 ;
  public static final int COLUMN_NAME    = 3 ;
  public static final int COLUMN_DETAIL  = 4 ;
  public static final int COLUMN_STATUS  = 5 ;
  
  // Searchable field names, from ScriptElement.
  public static final String FIELD_ELEMENT_NAME = ScriptElement.ELEMENT_NAME_KEY ;
  public static final String FIELD_ELEMENT_TYPE = ScriptElement.ELEMENT_TYPE_KEY ;
  public static final String FIELD_CONTENT = ScriptElement.CONTENT_KEY ;
  public static final String FIELD_FORMAT = ScriptElement.FORMAT_KEY ;
  public static final String FIELD_LABEL = ScriptElement.LABEL_KEY ;
  public static final String FIELD_DESCRIPTION = ScriptElement.DESCRIPTION_KEY ;
  /**
   * The order matters: index 0 is the element name (KIND_NONE), and indexes 1 to 5 are the strip
   * fields in the same order that getStripValue and getStripField map them.
   */
  public static final String[] SEARCHABLE_FIELDS =
                               { FIELD_ELEMENT_NAME,
                                 FIELD_ELEMENT_TYPE,
                                 FIELD_CONTENT,
                                 FIELD_FORMAT,
                                 FIELD_LABEL,
                                 FIELD_DESCRIPTION } ;
  
  /**
   * Kind numbers stored in the ID column; 0 marks an element-name row.
   */
  public static final int KIND_NONE         = 0 ;
  public static final int KIND_TYPE         = 1 ;
  public static final int KIND_VALUE        = 2 ;
  public static final int KIND_DETAIL       = 3 ;
  public static final int KIND_NOTE         = 4 ;
  
  public static final int MIN_COLUMN_WIDTH = 15 ;
  public static final int MIN_LAST_COLUMN_WIDTH = 60 ;
  public static final String LIST_SEPARATOR = "," ;
  
  /**
   * Default widths for columns 0 to 3. Only the last enabled column's width is overridden, so it
   * fills the remaining space.
   */
  public static int[] DEFAULT_COLUMN_WIDTHS = { 1, 1, 120, 240 } ;
  
  private JPanel mainPanel = null ;
  private JPanel southPanel = null ;
  private JPanel scrollPanel = null ;
  private JPanel centerPanel = null ;
  private JPanel findPanel = null ;
  private JPanel buttonPanel = null ;
  private JLabel replaceLabel = new JLabel("Replace:") ;
  private JLabel countLabel = null ;
  private JLabel statusLabel = null ;

  private JScrollPane tableScroll = new JScrollPane() ;
  private JTable table = new JTable() ;
  private FindDataTable tableModel = null ;
  
  /**
   * Holds the criteria and views collected across all fields during one find, until resetSearch
   * clears them.
   */
  private FindResultSet matchCollector = new FindResultSet() ;
  
  public JTextArea highlightArea = null ;
  
  /**
   * The highlight color comes from the inactive text-field selection background, or light gray
   * when that key gives none.
   */
  public Highlighter.HighlightPainter highlightPainter =
    new DefaultHighlighter.DefaultHighlightPainter(
        SwingUtils.getColor("TextField.selectionBackgroundInactive", Color.LIGHT_GRAY)) ;

  private JTextField findField = null ;
  private JTextField replaceField = null ;
  private TextRestrictDocument findFilter = new TextRestrictDocument(256) ;
  private TextRestrictDocument replaceFilter = new TextRestrictDocument(256) ;
  private JCheckBox matchCaseBox = null ;
  private JCheckBox wholeWordBox = null ;
  private EnterKeyListener enterListener = new EnterKeyListener() ;
  private JButton findButton = null ;
  private JButton replaceSelectedButton = null ;
  private JButton replaceAllButton = null ;
  private JButton clearButton = null ;
  private JButton closeButton = null ;
  
  // Preferences
  private Category2 preferences = null ;
  
  // Column position
  // --------------------------
  private boolean[] columnEnabled = new boolean[]{ false, false, true, true} ;
  
  private boolean defaultLayout = true ;
  private boolean preferenceLoaded = false ;

  // Owner
  // -----
  private FindSelectFrame owner = null ;
  
  /**
   * Receives each field's criteria in turn in collectMatches, before matchCollector gathers the
   * matches for it.
   */
  private SearchController queryBuilder = new SearchController() ;
  private FindStatusLabel helpLink = new FindStatusLabel() ;
  
  private String statusMessage = "" ;
  /**
   * These snapshots from the last find are used by the confirmation dialogs and by replaceMatches,
   * and updateButtons compares them with the live fields to detect edits.
   */
  private String findText = "" ;
  private String replaceText = "" ;
  private boolean hasSelection = false ;
  private boolean hasMatches = false ;
  private boolean allSelected = false ;
  private int selectionMin = -1 ;
  private int selectionMax = -1 ;
  /**
   * Stays -1 until the first find sets it to the filtered row count.
   */
  private int matchCount = -1 ;
  /**
   * Both stay null until find compiles them, and every matching method builds its matchers from
   * them.
   */
  private Pattern matchCasePattern = null ;
  private Pattern wholeWordPattern = null  ;

  // Approximate row height, taken from the first row
  private int rowHeight = -1 ;
  
  // Enter in the text fields runs Find
  // -----------------
  class EnterKeyListener implements ActionListener
  {
    /**
     * Shared by both text fields.
     */
    public EnterKeyListener()
    {
    }
    
    public void actionPerformed(ActionEvent ae)
    {
      // The check on the Find button makes Enter follow the same non-blank rule as clicking Find.
      if (findButton.isEnabled())
      {
        find() ;
      }
    }
  }
}
