/*
 * Shows a number summed from strips for the selected key, then turns it into display text by mode.
 * The modes are: unchanged, blank on zero, the prefix alone when positive, or the prefix before
 * the number. setFieldValue does the summing and formatting in one pass. copyFrom passes mode,
 * prefix and hideZero on to copies.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashSet;

/**
* ValueElement shows the sum for the selected type key, formatted
* according to the mode.
*/
public class ValueElement extends WrappedTextCell
{
	public static final int MODE_NONE = 0;
	public static final int MODE_HIDE_ZERO = 1;
	public static final int MODE_SHOW_IF_POSITIVE = 2;
	public static final int MODE_PREFIX = 3;
	private String key;
	private String prefix;
	private int mode = 0;
	private boolean hideZero;
	
	public ValueElement(DesignShape i) {
		super(i);
		this.hideZero = false;
		// The key starts as the document's default category.
		this.key = SchedulerApp.getDocument().getCategories().getDefaultCategory();
		this.mode = MODE_NONE;
		spacing = 8;
	}
	
	@Override
	public void setFieldValue(Object value) {
		int n = 0;
		
		// A single Strip2 is summed directly and a list of strips through sumValues; other values
		// keep the previous fieldValue.
		if (value instanceof Strip2) {
			fieldValue = String.valueOf(((Strip2) value).sumOfType(key));
		} else if (value instanceof ArrayList) {
			fieldValue = String.valueOf(sumValues((ArrayList) value));
		}
		
		// Non-numeric text counts as zero for the mode checks.
		try {
			n = Integer.parseInt(fieldValue);
		} catch (NumberFormatException ex) {
			n = 0;
		}
		
		// With prefix "+" and a value of 5, MODE_PREFIX gives "+5" and MODE_SHOW_IF_POSITIVE gives
		// "+". MODE_HIDE_ZERO blanks zero only when hideZero is also set.
		switch (mode) {
			case MODE_HIDE_ZERO:
				if (hideZero && n == 0) {
					fieldValue = "";
				}
				break;
			case MODE_SHOW_IF_POSITIVE:
				if (n > 0) {
					fieldValue = prefix;
				} else {
					fieldValue = "";
				}
				break;
			case MODE_PREFIX:
				if (hideZero && n == 0) {
					fieldValue = "";
				} else {
					fieldValue = prefix + fieldValue;
				}
				break;
			case MODE_NONE:
			default:
		}
	}
	
	private final int sumValues(ArrayList elements) {
		int n,
 		m = 0;
		// The same set is passed to every sumOfType call; every entry must be a Strip2.
		HashSet hs = new HashSet();
		for (int j = 0, elements_size = elements.size(); j < elements_size; j++) {
			Strip2 smallNote = (Strip2) elements.get(j);
			n = smallNote.sumOfType(key, hs);
			m += n;
		}
		return m;
	}
	
	@Override
	public Object createCopy(DesignShape parent) {
		return copyFrom(new ValueElement(parent));
	}
	
	@Override
	public Object copyFrom(WrappedTextCell i) {
		if (i == null)
			return i;
		// Copies this element's settings into the given cell before the superclass copies the
		// rest.
		if (i instanceof ValueElement) {
			((ValueElement)i).key = key;
			((ValueElement)i).mode = mode;
			((ValueElement)i).prefix = prefix;
			((ValueElement)i).hideZero = hideZero;
		}
		return super.copyFrom(i);
	}
	
	public String getKey() {
		return key;
	}
	
	@Override
	public void onTextChanged(String key) {
		this.key = key;
	}
	
	public void setMode(int modeVal) {
		try {
			mode = modeVal;
		}
		catch (Exception ex) {
		}
	}
	
	public int getMode() {
		try {
			return mode;
		}
		catch (Exception ex) {
			return MODE_NONE;
		}
	}
	
	public void setPrefix(String newPrefix) {
		try {
			prefix = newPrefix;
		}
		catch (Exception ex) {
		}
	}
	
	public String getPrefix() {
		try {
			// new String(null) throws NullPointerException, so an unset prefix yields "".
			return new String(prefix);
		}
		catch (Exception ex) {
			return "";
		}
	}
	
	public boolean isHideZero() {
		return hideZero;
	}
	
	public void setHideZero(boolean b) {
		hideZero = b;
	}
		
}
