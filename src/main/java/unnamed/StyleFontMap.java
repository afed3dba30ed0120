package unnamed;

import java.util.HashMap;

/**
 * Encapsulates an association between <code>TextStyle</code> values and <code>FontSetting</code> values
 */
@SuppressWarnings("serial")
public class StyleFontMap extends HashMap<TextStyle, FontSetting>
{

}
