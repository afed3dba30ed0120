/*
 * Configures a JFileChooser from a mode value. Modes above DIRECTORIES_ONLY get an adjusted layout
 * and files-and-directories selection, and any other mode, including DIRECTORIES_ONLY itself, gets
 * files-only selection with dir + filename preselected. The second constructor also preselects the
 * given File for the larger modes.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileChooserDialog extends JFileChooser
   {
   private JButton browseButton;
   
   public FileChooserDialog(int mode, String dir, String filename)
      {
      if(mode > JFileChooser.DIRECTORIES_ONLY)  
         {
         adjustLayout();            
         setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
         }
      else
         {
         setFileSelectionMode(JFileChooser.FILES_ONLY);            
         // dir and filename are joined without a separator, so dir must already end with one.
         setSelectedFile(new File(dir + filename));
         }
      }
   
   public FileChooserDialog(int mode, String dir, File file, String filename)
      {
      this(mode, dir, filename);
      if(mode > JFileChooser.DIRECTORIES_ONLY)  
         {
         setSelectedFile(file);
         }
      }
   
   /**
    * Walks the chooser's child components by fixed indexes and casts them, which depends on the
    * look and feel's component layout. A different layout would throw a ClassCastException or an
    * index exception. On Mac a text field is blanked and the first child of its panel is replaced
    * by a spacer label. Elsewhere a label is blanked and the child at index 1 of a panel is
    * replaced by a spacer.
    */
   private final void adjustLayout()
      {      
      if (PlatformUtils.isMac())
         {
         JPanel panel = (JPanel)getComponents()[1];
         
         panel = (JPanel)panel.getComponent(0);         
         panel = (JPanel)panel.getComponent(0);
         
         panel = (JPanel)panel.getComponent(0); 
            
         JTextField text = (JTextField)panel.getComponent(1);       
         text.setText(" ");
         text.setCaretPosition(0);
         text.moveCaretPosition(0);
         text.setSelectionStart(0);
         text.setSelectionEnd(0);
         text.setSelectionColor(null);
         
         panel.remove(0);
         panel.add(new javax.swing.JLabel("            "), 0);
         }
      else
         {
         Component[] components = ((JPanel)((JPanel)getComponents()[2])
               .getComponents()[2]).getComponents();
         
         JLabel label = 
            (JLabel)((JPanel)components[0]).getComponents()[1];
         
         label.setText("                      ");
         JPanel panel = (JPanel)components[2];
         panel.getComponent(1);         
         panel.remove(1);
         panel.add(new JLabel("             "), 1);            
         }   
      }  
   }
