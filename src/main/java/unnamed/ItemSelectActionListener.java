/*
 * When the category combo fires, makes the selected category current in the owner; a specific
 * category reloads its elements by name, the "all" choice clears the element list, and both paths
 * then refresh enabled and button states.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ItemSelectActionListener implements ActionListener {
	private ElementQuickEntry2 owner = null;

	public ItemSelectActionListener(ElementQuickEntry2 qe) {
		super();
		owner = qe;
	}

	public void actionPerformed(ActionEvent event) {
		Category2 cat = owner.getSelectedCategory();
		owner.setCurrentCategory(cat);
		if(!owner.isAllCategorySelected()) {
			// A null selection outside the "all" choice loads nothing but still updates the states
			// below.
			if(null!=cat)
				owner.reloadElements( cat.getCategoryName() );
		} else {
			owner.clearElements();
		}
		owner.updateEnabledState();
		owner.updateButtonStates();
	}

}
