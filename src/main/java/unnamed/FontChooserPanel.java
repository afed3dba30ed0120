/*
 * Dialog panel for editing per-style font settings while showing a live sample label.
 * createFontPanel wires three controls around a SampleLabel: a style picker, a font setter and a
 * justification picker. The label keeps its own StyleFontMap built from the ViewSettings entries
 * of the allowed styles. Choosing a style loads that style's font and alignment code into the
 * other two controls, and changes in those controls are written back into the map for the selected
 * style. The alignment code is kept in FontSetting's size slot as 20, 22 or 21. forEachFont reads
 * that map, so createFontPanel must run first, since sampleLabel is null until then.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FontChooserPanel extends FocusTrackingDialog {
  private FontChooserPanel.SampleLabel sampleLabel;

  /**
   * Equality depends only on the runtime class, so any two instances of the same callback subclass
   * compare equal.
   */
  protected abstract static class FontCallback {
    @Override
    public boolean equals( final Object x ) {
      return x != null && x.getClass() == getClass();
    }

    public abstract void onFontChanged( TextStyle fontClass, FontSetting font );
  }

  public FontChooserPanel( final JComponent dropTarget, final boolean hasStrips ) {
    super( dropTarget, hasStrips );
  }

  /**
   * Reports every style held in the sample label's map, with its current edited setting, to the
   * callback.
   */
  public void forEachFont( final FontCallback callback ) {
    for( final TextStyle fontClass: this.sampleLabel.getFonts() ) {
      callback.onFontChanged( fontClass, this.sampleLabel.getFontSpec( fontClass ) );
    }
  }

  public JPanel createFontPanel( final String title, final ViewSettings fontGroup,
          final TextStyle[] allowedFonts ) {
    final FontSetterAction fontAction = new FontSetterAction() {
      @Override
      public void afterAction() {
        getSampleLabel( FontChooserPanel.this ).applyFont( getValue() );
      }
    };
    final JustificationPicker alignAction = new JustificationPicker() {
      @Override
      public void afterAction() {
        getSampleLabel( FontChooserPanel.this ).setAlignmentCode( getValue() );
      }
    };

    final StripStylePicker stripStyle = new StripStylePicker( allowedFonts );
    // Only "Value" changes react: the new style is selected on the label, and its stored size code
    // and font are pushed into the alignment and font controls.
    stripStyle.addPropertyChangeListener( new PropertyChangeListener() {
      @Override
      public void propertyChange( final PropertyChangeEvent event ) {
        if( "Value".equals( event.getPropertyName() ) ) {
          final TextStyle newValue = (TextStyle)event.getNewValue();
          getSampleLabel( FontChooserPanel.this ).selectFont( newValue );
          final FontSetting font = getSampleLabel( FontChooserPanel.this ).getFontSpec( newValue );
          alignAction.setValue( Integer.valueOf( font.getSize() ) );
          fontAction.setValue( font.getFont() );
        }
      }
    } );

    // The listener above reaches the label through getSampleLabel at event time, so it only needs
    // the label to exist before fireValueChanged runs below.
    this.sampleLabel = new SampleLabel( fontGroup, allowedFonts );

    final JPanel fontPanel = new JPanel( new BorderLayout() );
    fontPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder( "Font" ),
            BorderFactory.createEmptyBorder( 0, 2, 0, 2 ) ) );

    final StyledToolBar bar = new StyledToolBar( StyledToolBar.ToolBarStyle.PLAIN );
    bar.setBorder( BorderFactory.createLineBorder( Color.lightGray ) );
    // The style chooser button appears only when there is more than one style to choose from.
    if( allowedFonts.length > 1 ) {
      bar.add( stripStyle.createNameAndIconButton() );
    }
    bar.add( fontAction.createToolBar( StyledToolBar.ToolBarStyle.PLAIN ) );
    bar.add( alignAction.createComboBox( ActionAppearance.ICON_ONLY ) );
    fontPanel.add( bar, BorderLayout.NORTH );
    fontPanel.add( this.sampleLabel, BorderLayout.CENTER );

    // Firing the current value makes the listener select a style and seed both controls; moving
    // this above the label's creation would hand the listener a null label.
    stripStyle.fireValueChanged();
    return fontPanel;
  }

  protected final class SampleLabel extends JLabel {
    public StyleFontMap fontMap;
    public TextStyle selectedFont;

    /**
     * The map starts with one entry per allowed style, taken from fontGroup, so later edits change
     * this copy rather than fontGroup itself.
     */
    public SampleLabel( final ViewSettings fontGroup, final TextStyle[] allowedFonts ) {
      super( "Sample Text" );
      this.fontMap = new StyleFontMap();
      for( final TextStyle fontClass: allowedFonts ) {
        this.fontMap.put( fontClass, fontGroup.get( fontClass ) );
      }
    }

    @Override
    public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      if( d == null ) {
        d = new Dimension();
      }
      // Height is pinned to 60 pixels while width follows the text; minimum and maximum return the
      // same size, so layouts cannot stretch the label.
      d.height = 60;
      return d;
    }

    @Override
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
      return getPreferredSize();
    }

    public void selectFont( final TextStyle fontClass ) {
      this.selectedFont = fontClass;
      updateFont();
      updateAlignment();
    }

    /**
     * Replaces the selected style's setting with one carrying the new font, so selectFont must
     * have set selectedFont first.
     */
    public void applyFont( final Font font ) {
      final FontSetting fs = this.fontMap.get( this.selectedFont );
      this.fontMap.put( this.selectedFont, fs.withFont( font ) );
      updateFont();
    }

    /**
     * Codes outside 20, 22 and 21 are ignored and leave the map unchanged.
     */
    public void setAlignmentCode( final int alignment ) {
      if( alignmentFor( alignment ) >= 0 ) {
        final FontSetting fs = this.fontMap.get( this.selectedFont );
        this.fontMap.put( this.selectedFont, fs.withSize( alignment ) );
        updateAlignment();
      }
    }

    public Set<TextStyle> getFonts() {
      return this.fontMap.keySet();
    }

    public FontSetting getFontSpec( final TextStyle fontClass ) {
      return this.fontMap.get( fontClass );
    }

    private final void updateFont() {
      setFont( this.fontMap.get( this.selectedFont ).getFont() );
    }

    private final void updateAlignment() {
      final FontSetting fs = this.fontMap.get( this.selectedFont );
      setHorizontalAlignment( alignmentFor( fs.getSize() ) );
    }

    /**
     * Maps 20 to LEFT, 22 to CENTER and 21 to RIGHT; any other code gives -1.
     */
    private final int alignmentFor( final int alignment ) {
      return alignment == 20 ? SwingConstants.LEFT
              : alignment == 22 ? SwingConstants.CENTER
                      : alignment == 21 ? SwingConstants.RIGHT
                              : -1;
    }
  }

  /**
   * Static accessor used by the anonymous actions and listener in createFontPanel to reach the
   * panel's label.
   */
  public static FontChooserPanel.SampleLabel getSampleLabel( final FontChooserPanel panel ) {
    return panel.sampleLabel;
  }
}
