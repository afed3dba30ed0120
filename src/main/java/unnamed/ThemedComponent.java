package unnamed;

import java.awt.Color;

/**
 * Interface which complements ComponentView with accent colour,
 * border width and error state.
 */

public interface ThemedComponent extends ComponentView
{
	/**
	 * Themed extras on top of ComponentView.
	 */
	void setAccentColor(Color c);
	void setBorderWidth(int bw);
	Color getAccentColor();
	void setError(boolean errorState);
	boolean isError();
}
