/*
 * Turns a JComboBox into an editable, self-completing field. Each insert into the editor's
 * document schedules, through invokeLater, a check that fills in the rest of the first item
 * starting with the typed text. That check selects the added tail, so further typing replaces it.
 * When focus leaves, for instance on Enter, the inner InputVerifier snaps known text to the item's
 * stored spelling, or hands new text to the ComboBoxLoader, which can reject it through the
 * editor's "valid" client property. For a LocationComboBox with an owner view, messages about new
 * elements are shown or cleared in that view's elements pane.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

// -------------------------------------------------------------------------
public
class ComboAutoComplete implements ActionListener, DocumentListener {
// -------------------------------------------------------------------------

    class AutoCompleteVerifier extends InputVerifier {

        /**
         * Holds no state; it reads the combo and loader of the enclosing ComboAutoComplete.
         */
        public AutoCompleteVerifier() {
        }

        //--------------------------------------------------------------------
        private
        final String buildMessage( String s ) {
        //--------------------------------------------------------------------
            String response = s;
            // Only a LocationComboBox adds the category text; other combos keep the plain text.
            if (!(combo instanceof LocationComboBox)) return response;
            LocationComboBox pk = (LocationComboBox) combo;
            if (pk.getOwner() == null) return response;
            // Reached only when the LocationComboBox has an owner view; the category named is the
            // combo's current filter text.
            response = "New Element \"" + s + "\"" +
                        " has been added to category \"" +
                        pk.getFilterText() + "\". ";
            return response;
        }

        //--------------------------------------------------------------------
        private
        final void showMessage( String s ) {
        //--------------------------------------------------------------------
            if (!(combo instanceof LocationComboBox)) return;
            // Messages go to the owner view's elements pane; without a LocationComboBox or an
            // owner, nothing is shown or cleared.
            BreakdownSheetView pk = ((LocationComboBox)
                        combo).getOwner();
            if (pk == null) return;
            pk.getElementsPane().showMessage(s);
        }

        //--------------------------------------------------------------------
        private
        final void clearMessage() {
        //--------------------------------------------------------------------
            if (!(combo instanceof LocationComboBox)) return;
            BreakdownSheetView pk = ((LocationComboBox) combo
                        ).getOwner();
            if (pk == null) return;
            pk.getElementsPane().clearMessage();
        }

        //--------------------------------------------------------------------
        public
        void onNewValue(String elementValue) {
        //--------------------------------------------------------------------
            DefaultComboBoxModel cfm =
                (DefaultComboBoxModel)combo.getModel();
            // The loader is optional and gets the new text with the combo model, which must be a
            // DefaultComboBoxModel or the cast above throws ClassCastException.
            if (listener != null)
               listener.fillComboBox(elementValue,cfm);
        }

        /**
        Accepts the typed text; text not yet in the combo is passed on as a
        new element. Returns false only when the client property "valid"
        was set to "0" while handling the new element.
        */
        public
        boolean verify(JComponent input) {
            boolean status = true;
            // The cast relies on the verifier being installed only on the combo's JTextField
            // editor, as install does.
            JTextField jtf = (JTextField) input;
            String elementValue = jtf.getText().trim();
            // Blank text is accepted and clears any earlier message.
            if (FileUtils.isBlank(elementValue)) {
                clearMessage();
                return status;
            }
            boolean applyGroup = false;
            // Text from the first ';' on is dropped and marks a group entry: "Barn;Ext" is checked
            // as "Barn" and shows no new-element warning. A leading ';' leaves empty text, which
            // is accepted below.
            int i = elementValue.indexOf(';');
            if (i >= 0) {
                elementValue = elementValue.substring(0,i);
                applyGroup=true;
            }
            if (elementValue.equals("")) {
                clearMessage();
                return true;
            }
            // Matching ignores case, and the field is rewritten with the item's own spelling, so
            // "barn" becomes "Barn". The insert this causes schedules a check that finds the item
            // and changes nothing.
            if (containsItem(elementValue)) {
                String containedItem = findItem(elementValue);
                jtf.setText(containedItem);
                clearMessage();
            }
            else {
                onNewValue(elementValue);
                // a value of "0" in the client property "valid" rejects the entry
                String validStatus =
                        (String) jtf.getClientProperty("valid");
                // The loader may set this property while handling the new text; it is cleared
                // after reading, so it affects only this check.
                if ( validStatus!=null ) {
                   jtf.putClientProperty("valid",null);
                   if (validStatus.equals("0")) {
                       status=false;
                       clearMessage();
                       return false;
                   }
                }
                // The warning appears only for plain entries without ';', and only when the
                // configuration enables it.
                if (!applyGroup && AppConfig.isNewElementWithWarning())
                {   showMessage(buildMessage(elementValue));
                }
                else clearMessage();
            }
            return status;
        }

        
    }

    private JComboBox combo;
    /**
     * Governs only the prefix match in autoComplete; containsItem and findItem always ignore case.
     */
    private boolean ignoreCase = true;
    private ComboBoxLoader listener;

    public ComboAutoComplete( JComboBox jcb ) {
        combo = jcb;
        install();
    }

    private final void
    install() {
        // An editable combo has a text editor; the cast below assumes it is a JTextField.
        combo.setEditable(true);
        if (SchedulerApp.useTextFieldFont)
        combo.setFont(SchedulerApp.TEXT_FIELD_FONT);
        final JTextField c = (JTextField) combo.getEditor().
                                                    getEditorComponent();
        c.setInputVerifier(new AutoCompleteVerifier());
        c.addActionListener(this);
        c.getDocument().addDocumentListener(this);
        addEnterKeyListener(c);
    }

    private
    final void addEnterKeyListener( JTextField jtf ) {
        KeyListener theKeyListener = new KeyAdapter() {
            public
            void keyPressed( KeyEvent ke ) {
                // Enter moves focus on, which makes Swing consult the input verifier before focus
                // leaves.
                if (ke.getKeyCode() == KeyEvent.VK_ENTER)
                    ((JTextField)((ComboAutoComplete.getCombo(ComboAutoComplete.this)).
                        getEditor().getEditorComponent())).transferFocus();
            }
        };
        jtf.addKeyListener(theKeyListener);
    }

    public
    static JComboBox getCombo( ComboAutoComplete comboAutoComplete) {
        return comboAutoComplete.combo;
    }

    public
    static ComboBoxLoader getListener( ComboAutoComplete cac ) {
        return cac.listener;
    }

    public
    void setListener( ComboBoxLoader cbl ) {
        listener = cbl;
    }

    public
    void actionPerformed( ActionEvent ev ) {
        JTextField jtf = (JTextField)combo.getEditor().getEditorComponent();
        // Clears the selected completion tail and leaves the caret at the start, so the next
        // keystroke does not overwrite it.
        jtf.select(0, 0);
    }

    /**
     * Deletions and attribute changes trigger no completion, so removing a completed tail with
     * backspace does not fill it back in.
     */
    public
    void changedUpdate( DocumentEvent de ) {
    }

    public
    void removeUpdate( DocumentEvent de ) {
    }

    private
    final void autoComplete( String s ) {
        // Takes the first item whose opening characters match the typed text, so item order
        // decides ties; an item shorter than the text never matches.
        for (int i=0; i<combo.getItemCount(); i++) {
            String entry = combo.getItemAt(i).toString();
            if (entry.regionMatches(ignoreCase, 0, s, 0, s.length())) {
                combo.setSelectedIndex(i);
                JTextComponent c = (JTextComponent) combo.getEditor().
                                                    getEditorComponent();
                // Keeps the typed characters as typed and appends the item's remaining tail:
                // typing "ba" against "Barn" gives "barn".
                c.setText(s.concat(entry.substring(s.length())));
                Caret caret = c.getCaret();
                // Setting the dot at the end and then moving it back to the typed length selects
                // the appended tail, "rn" here, so further typing replaces it.
                caret.setDot(entry.length());
                caret.moveDot(s.length());
                break;
            }
        }
    }

    /**
    Completes the typed text from the first matching combo item, unless
    the text is blank or already an item.

    @param s text typed in the combo editor
    */

    public
    void handleText( String s ) {
        // Text that already equals an item is left alone; this ends the cycle when autoComplete's
        // own setText raises another insert.
        if (FileUtils.isBlank(s)) return;
        if (!containsItem(s)) {
            autoComplete(s);
        }
    }

    private
    final void scheduleCheck( final DocumentEvent de ) {
            // Deferred because Swing throws IllegalStateException if a Document is changed from
            // inside its own listener notification.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JTextField jtc = (JTextField)
                        combo.getEditor().getEditorComponent();
                    handleText(jtc.getText());
                }
            });
    }

    public
    void insertUpdate( DocumentEvent de ) {
        scheduleCheck(de);
    }

    /**
     * Exact, case-insensitive comparison against each model item's toString.
     */
    public
    boolean containsItem( String tgt ) {
        boolean r = true;
        ComboBoxModel cbm = combo.getModel();
        for (int i = 0, imax = cbm.getSize(); i < imax; i++) {
            String item = cbm.getElementAt(i).toString();
            if (tgt.equalsIgnoreCase(item)) return r;
        }
        r = false;
        return r;
    }

    public
    String findItem( String tgt ) {
        // Returns the last equal item, or an empty string when none matches; verify calls it only
        // after containsItem succeeds.
        String r = "";
        ComboBoxModel cbm = combo.getModel();
        for (int i = 0, imax = cbm.getSize(); i < imax; i++) {
            String item = cbm.getElementAt(i).toString();
            if (tgt.equalsIgnoreCase(item)) r = item;
        }
        return r;
    }

}
