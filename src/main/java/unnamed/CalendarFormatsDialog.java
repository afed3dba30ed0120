/*
 * Dialog that edits one DisplayFormat: its name, its arrangement (grid or linear, stored as
 * ViewSpan WEEK or DAY), its orientation (landscape or portrait, stored as start offset 0 or 1)
 * and its multi-line contents. editFormat records the format being edited, fills the controls with
 * loadControls, shows the dialog and returns whatever result the OK or Cancel handler left behind.
 * OK runs applyChanges, which checks the name against the shared FormatList and builds a new
 * DisplayFormat. The result is null after Cancel and also after an OK that changed nothing.
 * Because closing from the title bar does nothing, only the two buttons hide the dialog.
 */
package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class CalendarFormatsDialog extends FocusTrackingDialog {

    private static final String DIALOG_TITLE =
        MessageResources.translate( "CAL_FORMATS_EDITOR_TITLE" );

    private static final String NAME_LABEL =
        MessageResources.translate( "CAL_FORMATS_NAME_TITLE" );

    private static final String ARRANGEMENT_LABEL =
        MessageResources.translate( "CAL_FORMATS_ARRANGEMENT_TITLE" );

    private static final String ORIENTATION_LABEL =
        MessageResources.translate( "CAL_FORMATS_ORIENTATION_TITLE" );

    private static final String CONTENTS_LABEL =
        MessageResources.translate( "CAL_FORMATS_CONTENTS_TITLE" );

    private static final String ARRANGEMENT_GRID = 
        MessageResources.translate( "CAL_FORMATS_ARRANGEMENT_GRID_TITLE" );

    private static final String ARRANGEMENT_LINEAR =
        MessageResources.translate( "CAL_FORMATS_ARRANGEMENT_LINEAR_TITLE" );

    private static final String ORIENTATION_PORTRAIT =
        MessageResources.translate( "CAL_FORMATS_ORIENTATION_PORTRAIT_TITLE" );

    private static final String ORIENTATION_LANDSCAPE =
        MessageResources.translate( "CAL_FORMATS_ORIENTATION_LANDSCAPE_TITLE" );

    private static final String OTHER_VALUE =
        MessageResources.translate( "CAL_FORMATS_OTHER_VALUE_TITLE" );

    private static final String NEW_UNNUMBERED_NAME =
        MessageResources.translate( "CAL_FORMATS_NEW_UNNUMBERED_NAME" );

    private static final String NEW_NUMBERED_NAME =
        MessageResources.translate( "CAL_FORMATS_NEW_NUMBERED_NAME" );

    /**
     * Order of the standard choices; selectOption trims each combo back to this many items before
     * adding the extra "other" entry.
     */
    private static final String[] ARRANGEMENT_OPTIONS = { 
        CalendarFormatsDialog.ARRANGEMENT_GRID, 
        CalendarFormatsDialog.ARRANGEMENT_LINEAR
    };

    private static final String[] ORIENTATION_OPTIONS = { 
        CalendarFormatsDialog.ORIENTATION_PORTRAIT, 
        CalendarFormatsDialog.ORIENTATION_LANDSCAPE
    };

    private static final int EDGE_PADDING = 10;

    private static final int GAP_SMALL = 5;

    /**
     * Shared list used to reject duplicate names and to pick a free name for a new format.
     */
    private FormatList formats;
    /**
     * Null means a new format is being created rather than an existing one edited.
     */
    private DisplayFormat original;
    /**
     * Set by the button handlers and read by editFormat after show returns; null stands for
     * "nothing to apply".
     */
    private DisplayFormat result;

    private JTextField nameField;
    private JComboBox arrangementCombo;
    private JComboBox orientationCombo;
    private JTextArea contentsArea;

    public CalendarFormatsDialog( FrameProxy owner, FormatList formats ) {
        super( owner, true );
        setTitle( CalendarFormatsDialog.DIALOG_TITLE );
        setResizable( false );
        // Ignoring the window close means result is always set by a button handler before the
        // dialog hides.
        setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );
        this.formats = formats;

        buildContent();
    }

    /**
     * Returns the edited copy, or null on cancel or no change; pass null to create a format, which
     * starts with a generated unique name and empty contents.
     */
    public DisplayFormat editFormat( DisplayFormat original ) {
        this.original = original;
        this.result = null;
        loadControls();
        nameField.requestFocusInWindow();
        // The value returned below is the one the OK or Cancel handler stored before hiding, so
        // this depends on show() returning only after a button is pressed.
        show();
        return result;
    }

    /**
     * Copies a format into the controls; a start offset or period with no matching choice selects
     * the appended "other" entry so applyChanges can keep the stored value.
     */
    private final void loadControls() {
        DisplayFormat fmt;
        ViewSpan period;
        String arrangement;

        fmt = original;
        if( null == original )
            fmt = new DisplayFormat(
                uniqueNewName(), 
                new MultiLineText( "", 0, false ) 
            );

        nameField.setText( fmt.getName() );
        contentsArea.setText( fmt.getPattern().getText() );
        // For example, an offset of 2 matches neither case, so the orientation combo gets the
        // "other" item and shows it.
        switch( fmt.getStartOffset() ) {
        case 0: // landscape
            selectOption( orientationCombo, 
                          CalendarFormatsDialog.ORIENTATION_OPTIONS, 
                          CalendarFormatsDialog.ORIENTATION_LANDSCAPE );
            break;
        case 1: // portrait
            selectOption( orientationCombo, 
                          CalendarFormatsDialog.ORIENTATION_OPTIONS, 
                          CalendarFormatsDialog.ORIENTATION_PORTRAIT );
            break;
        default:
            selectOption( orientationCombo,
                          CalendarFormatsDialog.ORIENTATION_OPTIONS,
                          CalendarFormatsDialog.OTHER_VALUE );
            break;
        }
        
        period = fmt.getPeriod( );
        // Stays "other" when the period is null or is neither WEEK nor DAY.
        arrangement = CalendarFormatsDialog.OTHER_VALUE;
        if( null != period ) {
            switch( period ) {
            case WEEK:
                arrangement = CalendarFormatsDialog.ARRANGEMENT_GRID;
                break;
            case DAY:
                arrangement = CalendarFormatsDialog.ARRANGEMENT_LINEAR;
                break;
            default:
                break;
            }

        }
        selectOption( arrangementCombo, 
                      CalendarFormatsDialog.ARRANGEMENT_OPTIONS, 
                      arrangement );
    }

    private final void buildContent() {
        Container contentPane;
        JComponent contentsPanel;
        Component buttonsPanel;

        contentPane = getContentPane();
        contentsPanel = createContentsPanel();

        contentsPanel.setBorder( new EmptyBorder( 
            CalendarFormatsDialog.EDGE_PADDING, 
            CalendarFormatsDialog.EDGE_PADDING, 0, 
            CalendarFormatsDialog.EDGE_PADDING ) );
        
        contentPane.add( contentsPanel );
        buttonsPanel = createButtons( );
        contentPane.add( BorderLayout.SOUTH, buttonsPanel );

        pack( );
        // The fixed size replaces the packed size, so the layout must fit 280 by 270.
        setSize( 280, 270 );
    }


    private final Component createButtons( ) {
        ConfirmationPanel okCancel;

        okCancel = new ConfirmationPanel( );
        okCancel.getOkButton( ).addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent event ) {
                // The dialog only closes when applyChanges accepts the input; after a
                // duplicate-name error it stays open for another try.
                if( applyFrom( CalendarFormatsDialog.this ) )
                    hide( );
            }
        });

        okCancel.getCancelButton( ).addActionListener( 
           new ActionListener( ) {
                public void actionPerformed( ActionEvent event ) {
                    // A null result tells editFormat's caller that the edit was cancelled.
                    setResultOf( CalendarFormatsDialog.this, null ); // cancel out
                    hide( );
                }
            }
           );

        return okCancel;
    }

    /**
     * Returns true after storing the result, false after showing a duplicate-name error. A name
     * passes if it is unchanged from the format being edited (so renaming "Daily" to "Daily" is
     * allowed even though the list contains it) or if the list has no format with that name.
     */
    private final boolean applyChanges( ) {
        String name;

        name = nameField.getText( ).trim( );
        if( ( null != original 
                && name.equals( original.getName( ) ) )
            || ( null == formats.findByName( name ) ) ) {
            String text;
            int startOffs;
            Object orientation;
            ViewSpan period;
            Object arrangement;
            int lineCount;
            DisplayFormat newFmt;

            text = contentsArea.getText( );
            // Lines are the newline-separated pieces of the text after StringUtils.trimTrailing;
            // "A\nB" gives 2, and empty text still gives 1 because splitting an empty string
            // yields one piece.
            lineCount = StringUtils.trimTrailing( text ).split( "\n" ).length;
            newFmt = new DisplayFormat(
                name, new MultiLineText( text, lineCount, false ) );

            // The "other" branches below are reached only when loadControls appended that item,
            // and they copy the edited format's own value so an unrecognised setting survives the
            // edit.
            orientation = orientationCombo.getSelectedItem( );
            if( orientation.equals( CalendarFormatsDialog.ORIENTATION_LANDSCAPE ) )
                startOffs = 0;
            else if( orientation.equals( CalendarFormatsDialog.ORIENTATION_PORTRAIT ) )
                startOffs = 1;
            else
                startOffs = original.getStartOffset( ); // Preserve the current value!

            newFmt.setStartOffset( startOffs );

            arrangement = arrangementCombo.getSelectedItem( );
            if( arrangement.equals( CalendarFormatsDialog.ARRANGEMENT_LINEAR ) )
                period = ViewSpan.DAY;
            else if( arrangement.equals( CalendarFormatsDialog.ARRANGEMENT_GRID ) )
                period = ViewSpan.WEEK;
            else
                period = original.getPeriod( ); // Preserve current value!

            newFmt.setPeriod( period );
            // Saving an unchanged format yields null, the same as Cancel, so callers see no
            // difference between the two.
            if(  null != original 
                    && original.equals( newFmt ) )
                result = null;
            else
                result = newFmt;

            return true;
        } else {
            String title;
            String fmt;

            title = MessageResources.translate( "CAL_FORMATS_DUPLICATE_NAME_TITLE" );
            fmt = MessageResources.translate( "CAL_FORMATS_DUPLICATE_NAME_FORMAT" );

            // Returning false afterwards leaves the dialog open with the rejected name still in
            // the field.
            JOptionPane.showMessageDialog( null, 
                String.format( fmt, name ), 
                title, JOptionPane.ERROR_MESSAGE );
        }

        return false;
    }


    /**
     * Builds a grid where each row is a label, a narrow horizontal spacer (RELATIVE width) and a
     * control that ends the row (REMAINDER), followed by a full-width vertical spacer row; the
     * contents area comes last and takes all leftover space.
     */
    private final JComponent createContentsPanel( ) {
        GridBagConstraints nxConstraints;
        GridBagConstraints nxConstraints2;
        GridBagConstraints constraints;
        JComponent buffer;

        buffer = new JPanel( );
        nameField = new JTextField( );
        arrangementCombo = new JComboBox( CalendarFormatsDialog.ARRANGEMENT_OPTIONS );
        orientationCombo = new JComboBox( CalendarFormatsDialog.ORIENTATION_OPTIONS );
        contentsArea = new JTextArea( );

        buffer.setLayout( new GridBagLayout( ) );
        constraints = new GridBagConstraints( );
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        // Cloned so each variant can change its own fields without touching the shared base
        // constraints.
        nxConstraints = (GridBagConstraints)constraints.clone( );
        nxConstraints.gridwidth = GridBagConstraints.REMAINDER;
        nxConstraints.weightx = 1;
        nxConstraints2 = (GridBagConstraints)constraints.clone( );
        nxConstraints2.fill = GridBagConstraints.NONE;
        nxConstraints2.gridwidth = GridBagConstraints.RELATIVE;
        nxConstraints2.weightx = 0;

        buffer.add( new JLabel( CalendarFormatsDialog.NAME_LABEL ), constraints );
        buffer.add( new Spacer( CalendarFormatsDialog.GAP_SMALL, 0 ), nxConstraints2 );
        buffer.add( nameField, nxConstraints );
        buffer.add( new Spacer( 0, CalendarFormatsDialog.EDGE_PADDING ), nxConstraints );

        buffer.add( new JLabel( CalendarFormatsDialog.ARRANGEMENT_LABEL ), constraints );
        buffer.add( new Spacer( CalendarFormatsDialog.GAP_SMALL, 0 ), nxConstraints2 );
        buffer.add( arrangementCombo, nxConstraints );
        buffer.add( new Spacer( 0, CalendarFormatsDialog.GAP_SMALL ), nxConstraints );

        buffer.add( new JLabel( CalendarFormatsDialog.ORIENTATION_LABEL ), constraints );
        buffer.add( new Spacer( CalendarFormatsDialog.GAP_SMALL, 0 ), nxConstraints2 );
        buffer.add( orientationCombo, nxConstraints );
        buffer.add( new Spacer( 0, CalendarFormatsDialog.GAP_SMALL ), nxConstraints );

        buffer.add( new JLabel( CalendarFormatsDialog.CONTENTS_LABEL ), nxConstraints );
        buffer.add( new JLabel( "       Ex. {Scenes}: {Set}" ), nxConstraints );

        // Changing nxConstraints here does not affect rows already added, because GridBagLayout
        // keeps its own copy of the constraints for each component.
        nxConstraints.weighty = 1;
        nxConstraints.fill = GridBagConstraints.BOTH;
        buffer.add( new JScrollPane( contentsArea ), nxConstraints );

        return buffer;
    }

    /**
     * Tries the unnumbered name first, then the numbered pattern starting at 2; if the unnumbered
     * name and number 2 are both taken, the name for 3 is returned. The loop ends only when
     * findByName returns null.
     */
    private final String uniqueNewName( ) {
        String name;
        int suffix;

        suffix = 1;
        name = CalendarFormatsDialog.NEW_UNNUMBERED_NAME;
        while( null != formats.findByName( name ) ) 
            name = String.format( CalendarFormatsDialog.NEW_NUMBERED_NAME, 
                                  ++suffix );

        return name;
    }

    /**
     * Drops any items past the standard options (the "other" entry from a previous load), re-adds
     * "other" only when asked for it, then selects. The identity test works because callers pass
     * the OTHER_VALUE constant itself; for example a combo with three items and two options loses
     * index 2.
     */
    private final void selectOption( JComboBox combo, 
                                     String[] selections, 
                                     String selection ) {
        int i;

        for( i = combo.getItemCount( );  i > selections.length; )
            combo.removeItemAt( --i );

        if( CalendarFormatsDialog.OTHER_VALUE == selection )
            combo.addItem( selection );

        combo.setSelectedItem( selection );
    }

	/**
	 * Static entry point used by the OK handler to run applyChanges on this dialog.
	 */
	public static boolean applyFrom(CalendarFormatsDialog calendarFormatsDialog) {
		return calendarFormatsDialog.applyChanges();
	}

	/**
	 * Static entry point used by the Cancel handler to overwrite result.
	 */
	public static DisplayFormat setResultOf(CalendarFormatsDialog calendarFormatsDialog,
			DisplayFormat displayformat) {
		return calendarFormatsDialog.result = displayformat;
	}

} // End of CalendarFormatsDialog class
