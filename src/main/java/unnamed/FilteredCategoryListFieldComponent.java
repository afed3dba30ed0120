/*
 * Builds one page for each document category, skipping categories that a form in the passed list
 * already shows as a category field; drawing and page loading are inherited from
 * CategoryListFieldComponent. setFieldValue expects an Object array whose first slot is the form
 * list and whose second is the key set. loadPages adds a page only when the category name is not
 * blank and has matching elements.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.HashSet;

/**
 * Category list that loads every category except those already shown
 * as category fields in the given list of forms.
 */
public class FilteredCategoryListFieldComponent extends CategoryListFieldComponent {
    
    //======================================================================
    //================================= Constructor ======================
    //======================================================================
    
    public FilteredCategoryListFieldComponent(DesignShape s) {
        super(s);
        
        // This must come after super(s), which sets spacing to 4 first.
        spacing = 6;
    }
    
    //====================================================================
    //=============================== Data methods =======================
    //====================================================================



    @Override
    public void setFieldValue(Object o) {
        if (SchedulerApp.hasNoDocument())
            return;
        
        Object[] array = (Object[]) o;
        java.util.ArrayList forms = (java.util.ArrayList) array[0];
        HashSet keys = (HashSet) array[1];

        // Reset before the loop because loadPages only appends, so each call rebuilds every page.
        pages = new java.util.ArrayList();
        
        java.util.ArrayList ecl = SchedulerApp.getDocument().getCategories().getCategories();
        if (null != ecl) {
            int size = ecl.size();
            for (int i = 0; i < size; i++) {
                Category2 cat = (Category2) ecl.get(i);
                // load pages that aren't excluded by list
                if (containsForm(forms, cat.getCategoryName()) == false)
                    loadPages(keys, cat.getCategoryName());
            }
        }
    } // end setFieldValue()



    private final boolean containsForm(java.util.ArrayList forms, String name) {
        int size = forms.size();
        for(int i = 0; i < size; i++) {
            DesignShape bff = (DesignShape) forms.get(i);
            // A form excludes a category only when its group id is 4 and its field name equals the
            // category name exactly.
            if(bff.getGroupId() == 4 &&
                    bff.getFormat().getFieldName().equals(name))
                return true;
        }
        return false;
    }
    
    @Override
    public Object createCopy(DesignShape s) {
        // The inherited createCopy would build a plain CategoryListFieldComponent, so this
        // override keeps the filtered type while still copying columns, truncated and category.
        return super.copyFrom(new FilteredCategoryListFieldComponent(s));
    }
}
