/*
 * An internal frame that hosts three search tabs (quick find, advanced and find/replace) and
 * routes find-next and find-previous to whichever tab is showing. The constructor registers the
 * quick and advanced panels with the application's change notifier, and frameClosed removes those
 * registrations. Window geometry and each tab's column widths are saved on closing and restored
 * under fixed keys. The active flag is set by frameOpened and cleared by frameClosed; while it is
 * false, canSearch, canFindNext and canFindPrevious return false. After steps that change the tab,
 * field or registrations, ItemStateUpdater.applyScheduleStates is called.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Find Frame manages the interaction with the user to support searching
 * the elements.
 */
public class FindSelectFrame extends FrameProxy 
                             implements ChangeListener,
                                        SessionListener,
                                        Refreshable
{ public static final String frameName  = "FindSelectFrame";

  /*
   * Static Data Members
   */
  public  static final String sheetPrefix         = "Sheet ";
  public  static final String stripPrefix         = "Strip ";

  /**
   * Default position and sizes given to restoreWindowState when no saved placement is used.
   */
  public  static final int    frameX              = 23;
  public  static final int    frameY              = 13;
  public  static final int    narrowWidth         = 555;
  public  static final int    wideWidth           = 781;
  public  static final int    narrowHeight        = 516;
  public  static final int    wideHeight          = 521;
  
  public static final String sheetsLabel                = "Sheets";
  public static final String stripboardLabel            = "Stripboard";
  public static final String addLabel                   = "Add";
  public static final String removeLabel                = "Remove";
  public static final String findLabel                  = "Find";
  public static final String findAllLabel               = "Find All";
  public static final String findNextLabel              = "Find Next";
  public static final String findPrevLabel              = "Find Prev";
  public static final String stopFindLabel              = "Stop Find";
  public static final String closeLabel                 = "Close";
  public static final String addQueryLabel              = "Add Query";
  public static final String removeQueryLabel           = "Remove Query";
  public static final String findElementsLabel           = "Find Elements";
  public static final String findAllElementsLabel        = "Find All Elements";
  public static final String findNextElementsLabel       = "Find Next Elements";
  public static final String findPreviousElementsLabel   = "Find Previous Elements";
  public static final String stopFindingElementsLabel    = "Stop Finding Element(s)";
  public static final String closeWindowLabel           = "Close Window";
  /**
   * These three names are the keys under which each tab's column widths are saved and restored, so
   * both methods must use the same name for the same tab.
   */
  public static final String simpleFindName             = "SimpleFind";
  public static final String advancedFindName           = "AdvancedFind";
  public static final String replaceFindName            = "ReplaceFind";

  /*
   *      Instance Data Members
   */
  private JPanel               contentPanel     = null;
  private JTabbedPane          tabs             = null;
  private ElementQuickEntry    simplePanel      = null;
  private ElementFindPanel     advancedPanel    = null;
  private SearchReplacePanel   replacePanel     = null;

  /**
   * True only between frameOpened and frameClosed.
   */
  private boolean              active = false;
  
  /*
   *  Constructor  
   */
  public FindSelectFrame()
  { super(MessageResources.translate("DIALOG_TITLE_FIND_SELECT"),true,true,true,true);
    // The frame is disposed on close.
    setCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    
    // The frame listens to its own session events, so the frameOpened, frameClosing and
    // frameClosed methods below get called.
    attachListener(this);

	// Each panel receives this frame when it is built.
	simplePanel    = new ElementQuickEntry(this);
	advancedPanel  = new ElementFindPanel(this);
	replacePanel   = new SearchReplacePanel(this);
	tabs           = new JTabbedPane();
	
    // Tabs are added in the order Find, Advanced, Find/Replace. The change listener makes
    // stateChanged run on every tab switch.
    tabs.add(simplePanel,"Find");
    tabs.add(advancedPanel,"Advanced");
    tabs.add(replacePanel,"Find/Replace");
    tabs.addChangeListener(this); 
    
    contentPanel           = new JPanel(new BorderLayout());
    contentPanel.setLayout(new BorderLayout());
    // This leaves a 10-pixel empty margin around the tabs.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
 
    contentPanel.add(tabs,BorderLayout.CENTER);
    
    getContentPane().add(contentPanel,BorderLayout.CENTER);

    // These registrations are undone in frameClosed, except ElementActionListener for
    // advancedPanel, which is added here but never removed there.
    SchedulerApp.getChangeNotifier().addListener(ReportEventHandler.class,advancedPanel);
    SchedulerApp.getChangeNotifier().addListener(BoardListener.class,advancedPanel);
    SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class,advancedPanel);
    
    SchedulerApp.getChangeNotifier().addListener(ReportEventHandler.class,simplePanel);
    SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class,simplePanel);
    SchedulerApp.getChangeNotifier().addListener(ViewListener2.class,simplePanel);
    SchedulerApp.getChangeNotifier().addListener(ChoiceListener.class,simplePanel);
    SchedulerApp.getChangeNotifier().addListener(BoardListener.class,simplePanel);
  }
  
  /**
   * Records the window geometry and saves each tab's column widths under
   * its own key. The width refresh runs only while the application is activating.
   */
  public void saveWindowState()
  { if (SchedulerApp.isActivating())
    { simplePanel.updateColumnWidths();
      // frameClosing makes these same three calls before it calls this method.
      advancedPanel.onDisposed();
      replacePanel.adjustColumnWidths();
    }
    
    WindowPropertyHelper.saveWindow(this,frameName);
    // The widths are stored under the same keys that restoreWindowState reads.
    TableUtils.saveColumnWidths(simpleFindName,simplePanel.getColumnModel());    
    TableUtils.saveColumnWidths(advancedFindName,advancedPanel.getResultColumnModel());
    TableUtils.saveColumnWidths(replaceFindName,replacePanel.getColumnModel());
  }
  
  /**
   * The columns are refreshed unconditionally before saving, while saveWindowState repeats the
   * refresh only while the application is activating.
   */
  public void frameClosing(SessionEvent mew)
  { simplePanel.updateColumnWidths();
    advancedPanel.onDisposed();
    replacePanel.adjustColumnWidths();
    
    saveWindowState();
  }

  /**
   * Places the window frame, with platform default sizes (781x521 on Mac, 555x516 elsewhere), then
   * restores each tab's saved column widths after resetting them.
   */
  public void restoreWindowState()
  { WindowPropertyHelper.restoreWindow(this,frameName,
                                        new WindowProperties(frameX,frameY,
                                            (PlatformUtils.isMac()) ? wideWidth : narrowWidth,
                                            (PlatformUtils.isMac()) ? wideHeight : narrowHeight));
    // Each tab's refresh call runs before its saved widths are applied, so the saved values are
    // the ones left in place.
    simplePanel.updateColumnWidths();
    TableUtils.restoreColumnWidths(simpleFindName,simplePanel.getColumnModel());

    advancedPanel.onDisposed();
    TableUtils.restoreColumnWidths(advancedFindName,advancedPanel.getResultColumnModel());

    replacePanel.adjustColumnWidths();
    TableUtils.restoreColumnWidths(replaceFindName,replacePanel.getColumnModel());
  }
  
  /**
   * Clearing active makes every can* query false from here on.
   */
  public void frameClosed(SessionEvent mew)
  { active = false;
    
    // The advanced panel is dropped as a report and board listener here; the quick panel is
    // dropped from all five of its registrations below.
    SchedulerApp.getChangeNotifier().removeListener(ReportEventHandler.class,advancedPanel);
    SchedulerApp.getChangeNotifier().removeListener(BoardListener.class,advancedPanel);
    
    SchedulerApp.getChangeNotifier().removeListener(ReportEventHandler.class,simplePanel);
    SchedulerApp.getChangeNotifier().removeListener(ElementActionListener.class,simplePanel);
    SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class,simplePanel);
    SchedulerApp.getChangeNotifier().removeListener(ChoiceListener.class,simplePanel);
    SchedulerApp.getChangeNotifier().removeListener(BoardListener.class,simplePanel);

    ItemStateUpdater.applyScheduleStates();
  }

  /**
   * active turns true only when the open event arrives, not in the constructor.
   */
  public void frameOpened(SessionEvent mew)
  { active = true;
  }

  /**
   * This event and the three that follow need no handling.
   */
  public void frameIconified(SessionEvent mew)
  {
  }

  public void frameDeiconified(SessionEvent mew)
  { 
  }

  public void frameActivated(SessionEvent mew)
  { 
  }

  public void frameDeactivated(SessionEvent mew)
  { 
  }

  /*
   * Part of Refreshable interface
   */
  public void updateFrame()
  { closeFrame();

    // updateFrame closes the frame instead of refreshing its contents.
    ItemStateUpdater.applyScheduleStates();
  }

  /* (non-Javadoc)
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent evt)
  { ItemStateUpdater.applyScheduleStates();
  }

  public void showFind()
  { tabs.setSelectedComponent(simplePanel);
    // showFind, showFindNext and showFindPrev differ only in which field of the quick panel is
    // selected.
    simplePanel.setSelectedField(FieldConstants.FIND_FIELD);
  
    ItemStateUpdater.applyScheduleStates();
  } 
  
  public void showFindNext() 
  { tabs.setSelectedComponent(simplePanel);
    simplePanel.setSelectedField(FieldConstants.FIND_NEXT_FIELD);
  
    ItemStateUpdater.applyScheduleStates();
  }

  public void showFindPrev() 
  { tabs.setSelectedComponent(simplePanel);
    simplePanel.setSelectedField(FieldConstants.FIND_PREVIOUS_FIELD);
  
    ItemStateUpdater.applyScheduleStates();
  }

  /**
   * Only the quick tab goes to its own panel. Any other tab, including Find/Replace, sends the
   * request to the advanced panel.
   */
  public void findNext()
  { if (canSearch())
    { Component c = tabs.getSelectedComponent();
      
      if (simplePanel == c)
      { simplePanel.onFindNext();
      }
      else 
      { advancedPanel.findNext();
      }
    }
  }
  
  public void findPrevious()
  { if (canSearch())
    { Component c = tabs.getSelectedComponent();
      
      if (simplePanel == c)
      { simplePanel.onFindPrevious();
      }
      else
      { advancedPanel.findPrevious();
      } 
    }
  }
  
  /**
   * canFindNext and canFindPrevious follow the same rule, so the Find/Replace tab reports the
   * advanced panel's state.
   */
  public boolean canFindNext()
  { if (active)
    { Component c = tabs.getSelectedComponent();
      
      if (simplePanel == c)
      { return simplePanel.canFindNext();
      }
      else
      { return advancedPanel.canFindNext();
      }
    }
    
    return false;
  }
  
  public boolean canFindPrevious()
  { if (active)
    { Component c = tabs.getSelectedComponent();
      
      if (simplePanel == c)
      { return simplePanel.canFindPrevious();
      }
      else
      { return advancedPanel.canFindPrevious();
      }
    }
    
    return false;
  }
  
  public void showAdvanced()
  { tabs.setSelectedComponent(advancedPanel);
  
    ItemStateUpdater.applyScheduleStates();
  }
  
  public void showReplace()
  { tabs.setSelectedComponent(replacePanel);
    // On the replace tab, the find field also gets focus.
    replacePanel.focusFindField();
    
    ItemStateUpdater.applyScheduleStates();
  }
  
  /**
   * On the quick tab, the result is whether its search is active. On either other tab, it is
   * whether the advanced panel holds results.
   */
  public boolean canSearch()
  { if (active)
    { Component c = tabs.getSelectedComponent();
    
      if (simplePanel == c)
      { return simplePanel.isSearchActive();
      }

      return advancedPanel.hasResults();
    }
    
    return false;
  }
}
