/*
 * A centered label that shows find progress as the name followed by "index/count", for example
 * "Match 2/5".
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class FindStatusLabel extends JLabel
{

  public FindStatusLabel()
  { setVisible(true);
    setHorizontalAlignment(SwingConstants.CENTER);
  }
  
  /**
   * A blank name clears the text. No separator is added between name and index, so any space must
   * be in the name.
   */
  public void setFindCount(String name,int index,int count)
  { String text = "";
    
    if (!FileUtils.isBlank(name))
    { text =   name
             +Integer.toString(index)+"/"
             +Integer.toString(count);
    }
    
    setText(text);
  }
}
