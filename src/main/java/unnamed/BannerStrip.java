/*
 * Draws a full-width text row holding the banner text, with the time key appended when the design
 * enables it. It uses the strip's own font, or the design's second font when no font name is set.
 * Colours come from the open document at construction, and each getFontColor call chooses between
 * the inherited strip colour and the document's banner text colour. copyFrom copies text,
 * estimates, colours and font settings from another banner, while copyBannerTextTo copies the text
 * only.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * BannerStrip is a normal Strip with a few overrides to allow them to work as 
 * horizontal banners
 */
  public
  class     BannerStrip
  extends   Strip2
{

  /**
   * Starts as "Banner Text" in both constructors; paint draws nothing while it is null.
   */
  private String
     bannerText;

  /**
   * When true, getFontColor returns the superclass colour; when false, it returns the document's
   * banner text colour.
   */
  private boolean
     useInheritedColor;

  // The banner's first and second lines, beside its text
  private String
     prefix = "";

  /**
   * Starts empty and is read back through the getSuffix override.
   */
  private String
     suffix = "";

  // Whether the banner keeps a font of its own rather than the design's banner font
  private boolean
     customFont = true;

  /***************************************************************************/
  // constructor
  /***************************************************************************/

  /**
   *      BannerStrip allows the user to add a title across the screen
   */
  public
  BannerStrip ( )
  {
    bannerText = "Banner Text";
    useInheritedColor = false;
    // Banner rows use mode 4, where area rows use 3; both constructors also set placement to
    // "BEFORE".
    mode = 4;
    placement = "BEFORE";
    // Runs last so the document's banner colours replace whatever background and foreground were
    // set before.
    loadDocumentColors();
  }

  public
  BannerStrip ( String prefix )
  {
    // The argument goes only to the superclass constructor, so the prefix field here keeps its
    // empty default.
    super( prefix );
    bannerText = "Banner Text";
    useInheritedColor = false;
    mode = 4;
    placement = "BEFORE";
    loadDocumentColors();
  }

  /***************************************************************************/
  // service
  /***************************************************************************/
  public
  Font getBannerFont ( )
  {
  	// Builds a new Font on every call from the strip's stored name, style and size.
  	return(new Font(	getFontName( ),
  						getFontStyle( ),
  						getFontSize( )
  					)
  	);
  }

  public
  String getBannerText ( )
  {
    return( bannerText );
  }

  public
  void setBannerText ( String text )
  {
    bannerText = text;
  }

  public
  void setUseInheritedColor ( boolean newState )
  {
    useInheritedColor = newState;
  }

  public
  boolean isUseInheritedColor ( )
  {
    return( useInheritedColor );
  }

  public
  String getTextWithTimeKey ( )
  {
    return( bannerText + " " + getTimeKey( ) );
  }

  /**
    extract the colors from the editorhost
  */
  private final
  void loadDocumentColors ( )
  {
    // With no document open, the colours are left as they were.
    if ( SchedulerApp.hasDocument() )
    {
      ScheduleDocument document = SchedulerApp.getDocument( );

		ColorSettings colorSettings = document.getColorSettings( );
      setBackground( colorSettings.getBannerColor( ) );
      setForeground( colorSettings.getBannerTextColor( ) );
    }
  }

  @Override
  public Color getFontColor()
  {
    Color c = Color.black;

    if ( useInheritedColor )
    {
      c = super.getFontColor(); // get the default element color

    }
    else // use default setting
    {
      ScheduleDocument document = SchedulerApp.getDocument();

      ColorSettings colorSettings = document.getColorSettings( );

      c = colorSettings.getBannerTextColor();
    }
    return c;
  }

  /**
   * Returns customFont, which starts true and changes only through setCustomFont.
   */
  @Override
  public boolean isCustom()
  {
    return( customFont );
  }

  public
  void setCustomFont ( boolean custom )
  {
    customFont = custom;
  }

  public
  void setPrefix ( String prefix )
  {
    this.prefix = prefix;
  }

  public
  void setSuffix ( String suffix )
  {
    this.suffix = suffix;
  }

  @Override
  public
  String getSuffix ( )
  {
    return( suffix );
  }

  /***************************************************************************/
  // painters
  /***************************************************************************/
  @Override
  public
  void paint ( Graphics2D graphics, StripDesign2 measures, BarPaints bandFill )
  {
    if(bannerText != null)
    {
      // BANNER
      FontSetting fontSetting = measures.get( TextStyle.STYLE_BANNER );
      Font currentFont = graphics.getFont();

      String aFontName = getFontName();
      int aFontStyle = getFontStyle();
      int aFontSize = getFontSize();

      // An empty name means no font was chosen, so name, style and size all come from the design's
      // second font together.
      if(aFontName.equalsIgnoreCase("")) // if not set, MUST STILL DEFINE A VALUE
      {
        Font f = measures.getSecondFont();

        aFontName = f.getFontName();
        aFontStyle = f.getStyle();
        aFontSize = f.getSize();
      }
      Font working = new Font( aFontName, aFontStyle, aFontSize );
      graphics.setFont( working );

      Color saveColor = graphics.getColor( );

      // Works on a local copy of the reference, so appending the time key leaves bannerText
      // unchanged.
      String text = bannerText;

      // append the time key when enabled
      if ( measures.displayEstTime )
      {
      	text += " " + getTimeKey( );
      }

        // The size passed comes from the banner text style, while the Graphics font was set from
        // the strip's own font or the fallback.
        paintText(graphics, this, measures, text, fontSetting.getSize());

        // Restores colour and font so later rows paint with the caller's settings.
        graphics.setColor( saveColor );

      // restore java fonts
      graphics.setFont( currentFont );
    }
  }

  /***************************************************************************/
  // services
  /***************************************************************************/
  public
  void copyBannerTextTo ( BannerStrip strip )
  {
    strip.setBannerText( this.bannerText );
  }

  public
  void copyFrom ( BannerStrip strip )
  {
    // Also copies estimates, background and font attributes, but not useInheritedColor,
    // customFont, prefix or suffix.
    this.bannerText = strip.getBannerText( );
    this.setEstimateMinutes( strip.getEstimateMinutes( ) );
    this.setEstimateHours( strip.getEstimateHours( ) );

    this.setBackground( strip.getBackground( ) );
    this.setFontColor( strip.getFontColor( ) );
    this.setFontName( strip.getFontName( ) );
    this.setFontSize( strip.getFontSize( ) );
    this.setFontStyle( strip.getFontStyle( ) );
  }

  /***************************************************************************/
  @Override
  public
  Object clone ( )
  {
    return( (BannerStrip) super.clone() );
  }

  /***************************************************************************/
  @Override
  public
  String toString ( )
  {
    return( "Banner: " + bannerText );
  }
}
