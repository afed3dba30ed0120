/*
 * Dialog that edits the red-flag fields of a TextBlock2 through checkboxes for the shown parts and
 * text options, plus a DrawLinePanel for the outline and border lines. The constructor builds the
 * layout, wires the buttons and then copies the settings into the controls. OK writes the controls
 * back into the same TextBlock2 and fires GUIDesigner:FieldChanged with the owner and code 10.
 * Cancel leaves the settings as they were and fires GUIDesigner:FieldNotChanged, and both buttons
 * then dispose the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The dialog for setting red flag properties.
 */
public
class RedFlagDialog extends FocusTrackingDialog
{
	/**
	 * Edited in place with no copy, so OK changes the caller's object directly.
	 */
	private TextBlock2            settings; // The Element Properties
    
    private JButton               okButton=new JButton("OK");
    private JButton               cancelButton=new JButton("Cancel");

    private JCheckBox             iconBox=new JCheckBox("Icon");
    private JCheckBox             elementBox=new JCheckBox("Element");
    private JCheckBox             nameBox=new JCheckBox("Name");
    private JCheckBox             noteBox=new JCheckBox("Note");
    private JCheckBox             dateBox=new JCheckBox("Date");
    private JCheckBox             growableBox=new JCheckBox("Growable");
    private JCheckBox             wrapTextBox=new JCheckBox("Wrap Text");
    private DrawLinePanel         styleChooser=new DrawLinePanel();


    public
    RedFlagDialog(TextBlock2 settings)
    {
        super(true);
        
        this.settings = settings;

        this.buildLayout();
        
        this.addListeners();
        
        // Runs last, once the controls exist, so the loaded values land on the boxes built in
        // buildLayout.
        this.loadSettings();
    }


    private final
    void buildLayout()
    {
        //
        // Set title and size of the dialog
        //
        
        setTitle("Red Flag Properties");

        setResizable(false);
        
        JPanel contentPane=new JPanel(new BorderLayout());
        
        contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

        setContentPane(contentPane);

        JPanel optionsPane=createOptionsPanel();

        optionsPane.setBorder(BorderFactory.createEmptyBorder(0,0,16,0));

        contentPane.add(optionsPane, BorderLayout.CENTER);

        contentPane.add(createButtonPanel(), BorderLayout.SOUTH);

        // pack sizes the non-resizable dialog to its content before preserveBounds runs.
        this.pack();
        
        preserveBounds();
        
    }

    private final
    void loadSettings()
    {
    	iconBox.setSelected(settings.showIcon);
    	// This mapping must mirror the one in saveSettings or values shift on each edit.
    	elementBox.setSelected(settings.showName);
    	nameBox.setSelected(settings.showNote);
    	noteBox.setSelected(settings.showTitle);
    	dateBox.setSelected(settings.showDate);
    	growableBox.setSelected(settings.skipEmpty);
    	wrapTextBox.setSelected(settings.wrap);
    	
        // The outline and the top and bottom border flags drive the chooser's three line options.
        styleChooser.setDrawBox(settings.outline);
        styleChooser.setDrawLineAbove(settings.borderTop);
        styleChooser.setDrawLineBelow(settings.borderBottom);
    }


    private final
    JPanel createOptionsPanel()
    {
    	JPanel optionsPane=new JPanel();

    	optionsPane.setLayout(new BoxLayout(optionsPane, BoxLayout.Y_AXIS));

    	optionsPane.setBorder(BorderFactory.createTitledBorder("Red Flag"));

    	optionsPane.add(iconBox);
    	optionsPane.add(elementBox);
    	optionsPane.add(nameBox);
    	optionsPane.add(noteBox);
    	optionsPane.add(dateBox);
    	

        JPanel stylePane=new JPanel();

        stylePane.setLayout(new BoxLayout(stylePane, BoxLayout.Y_AXIS));

        stylePane.add(growableBox);
        
        stylePane.add(wrapTextBox);
        
        JPanel leftPane=new JPanel(new GridBagLayout());

        // Left column holds the text options above the line chooser; the red-flag checkbox group
        // sits beside it.
        GridBagHelper.addToGrid(leftPane ,stylePane, 0, 0);
        
        GridBagHelper.addToGrid(leftPane, styleChooser, 0, 1);

        JPanel joinedPane=new JPanel(new GridBagLayout());

        GridBagHelper.addToGrid(joinedPane, leftPane, 0, 0);
        
        GridBagHelper.addToGrid(joinedPane, optionsPane, 2, 0);
    	
        return joinedPane;
    }


    public
    void allowIconOnly()
    {
    	// Forces Icon on and clears and disables the other boxes, leaving the line chooser alone;
    	// since this runs after loadSettings, OK then saves false for those fields.
    	iconBox.setSelected(true);iconBox.setEnabled(true);
    	elementBox.setSelected(false);elementBox.setEnabled(false);
    	nameBox.setSelected(false);nameBox.setEnabled(false);
    	noteBox.setSelected(false);noteBox.setEnabled(false);
    	dateBox.setSelected(false);dateBox.setEnabled(false);
    	growableBox.setSelected(false);growableBox.setEnabled(false);
    	wrapTextBox.setSelected(false);wrapTextBox.setEnabled(false);
    }

    private final
    JPanel createButtonPanel()
    {
        JPanel      controlsPane=new JPanel(new FlowLayout(FlowLayout.TRAILING));
        
        //
        // Create button panel and return it
        //
        
        if (PlatformUtils.isMac())
        {
            // On macOS Cancel comes before OK; elsewhere OK comes first, and both are
            // right-aligned.
            controlsPane.add(cancelButton);
            controlsPane.add(okButton);
        }
        
        else
        {
            controlsPane.add(okButton);
            controlsPane.add(cancelButton);
        }

        return controlsPane;
    }


    private final
    void saveSettings()
    {
        // Code sent as the new value of the change event, with the owner as the old value.
        int     action=10;
        
        //
        // Modify internal settings
        //
        settings.skipEmpty=growableBox.isSelected();
        settings.wrap=wrapTextBox.isSelected();
        settings.outline=styleChooser.getDrawBox();
        settings.borderTop=styleChooser.getDrawLineAbove();
        settings.borderBottom=styleChooser.getDrawLineBelow();
        // Field pairing matches loadSettings: each box loads and saves the same settings
        // field.
        settings.showIcon=iconBox.isSelected();
    	settings.showName=elementBox.isSelected();
    	settings.showNote=nameBox.isSelected();
    	settings.showTitle=noteBox.isSelected();
    	settings.showDate=dateBox.isSelected();

        //
        // Notify associated listeners
        //
        
        firePropertyChange("GUIDesigner:FieldChanged",
                            settings.owner,
                            new Integer(action)); 
    }


    private final
    void addListeners()
    {
        //
        // OK button activates user changes
        //
        
        okButton.addActionListener(new ActionListener()
        {
            public 
            void actionPerformed(ActionEvent e)
            {
            	// Settings are saved and listeners notified before the dialog is disposed.
            	commit(RedFlagDialog.this);

                RedFlagDialog.this.dispose();
            }
        });


        //
        // Cancel button rejects user changes
        //
        
        cancelButton.addActionListener(new ActionListener()
        {
            public
            void actionPerformed(ActionEvent e)
            {
            	// Settings stay untouched; listeners get the owner as old value and null as new
            	// value.
            	fireChange(RedFlagDialog.this,
                                    "GUIDesigner:FieldNotChanged",
                           getSettings(RedFlagDialog.this).owner,
                                    null);
                
                RedFlagDialog.this.dispose();
            }
        });
    }


    //--------------------------
    // Forwarders of outer class
    //--------------------------

    public static
    void commit(RedFlagDialog ctxt)
    {
        // Static entry point that the OK listener uses to save and notify.
        ctxt.saveSettings();
    }


    public static
    TextBlock2 getSettings(RedFlagDialog ctxt)
    {
        return ctxt.settings;
    }


    public static
    void fireChange(RedFlagDialog ctxt, String name, Object oldVal, Object newVal)
    {
        // Exposes the protected firePropertyChange to code outside the component hierarchy.
        ctxt.firePropertyChange(name, oldVal, newVal);
    }
}
