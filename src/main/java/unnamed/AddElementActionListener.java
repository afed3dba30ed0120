package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that looks up the current category and refreshes the controller.
 * 
 */
public class AddElementActionListener implements ActionListener {

  /** The controller that handles this class. */
  private ElementQuickEntry2 controller = null;

  /**
   * Constructor. Instantiates an instance of this class.
   * 
   * @param controller
   *          the controller that will handle this class
   */
  public AddElementActionListener(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  /**
   * Resolves the current category, scrolls to it when found and refreshes the controller.
   */
  public void actionPerformed(ActionEvent e) {

    // The category name is resolved from the current category; scrolling happens only when a
    // non-blank name comes back.
    String categoryName = controller.resolveCategoryFromInput(controller.getCurrentCategory().getName());
    controller.isAllCategorySelected();

    if( !FileUtils.isBlank(categoryName) ) {
      
      controller.scrollToElement(SchedulerApp.getDocument().getElements().findElementInCategory(categoryName, controller.getElementName()));
      
    }

    // State is refreshed and elements searched again whether or not a category was found.
    controller.updateEnabledState();
    controller.findElements();

  }

}
