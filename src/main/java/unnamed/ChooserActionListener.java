package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 *  Respond to a user-selected scheduled item.
 *
 *
 **/
public class ChooserActionListener
    implements ActionListener
{
    private RedFlagEntryPanel owner = null;


    /**
     *
     *  Constructor
     *
     **/
    public ChooserActionListener(RedFlagEntryPanel owner)
    {
        this.owner = owner;
    }


    /**
     *
     *  Loads the calendar named by the
     *  current selection, if there is one.
     *
     **/
    public void actionPerformed(ActionEvent event)
    {
        // Does nothing when no calendar is selected.
        String productName = owner.getSelectedCalendarName();
        if (null != productName)
        {
            owner.loadProductCalendar(productName);
        }
    }
}
