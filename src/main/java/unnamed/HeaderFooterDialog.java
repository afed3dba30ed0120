/*
 * Abstract Swing dialog for editing a page's day header and day footer texts and their spacings in
 * inches, on top of the inherited font chooser. loadSettings copies a PrintablePage into both the
 * text fields and a HeaderFooterSettings. validateFields checks the fields, forEachFont copies
 * them back into the settings, and applySettings writes the settings onto a PrintablePage;
 * subclasses supply validateInput and applyChanges, which the OK button runs in that order.
 * createPanel must run before the other field methods because it creates the text fields they
 * read, and it creates the between-spacing field only on request.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public abstract class HeaderFooterDialog extends FontChooserPanel {

	/**
	 * Value object for the dialog: the texts, spacings, position, flags and per-style fonts that
	 * move between the fields and a PrintablePage. The private getters and setters are reached
	 * from outside only through the static helpers below.
	 */
	protected static class HeaderFooterSettings extends FontCallback
		implements Cloneable {

		/**
		 * Per-style font settings, filled through onFontChanged and later copied into a view by
		 * applyViewStyles.
		 */
		private StyleFontMap styles =
				new StyleFontMap();

		/**
		 * Set by loadSettings to 3 for a summary page, 9 for a day page and 1 otherwise;
		 * applySettings passes it to both setLayout and setKind.
		 */
		private int layoutMode;

		private int position;

		private boolean firstPageOnly;

		private boolean mirrored;

		/**
		 * dayHeader and dayFooter are dereferenced by equals and hashCode, so both must be set
		 * first, as loadSettings or forEachFont does.
		 */
		private String dayHeader;

		private String dayFooter;

		/**
		 * Spacings in inches; only values from 0 to 2 pass the dialog's validation.
		 */
		private float headerSpacing;

		private float betweenSpacing;

		private float footerSpacing;

		/**
		 * Constructor for HeaderFooterSettings.
		 */
		public HeaderFooterSettings() {
			super();
		}

		/*
		 * @see Object#clone()
		 */
		public Object clone() throws CloneNotSupportedException {
			// super.clone copies the styles reference, so the copy is given styles.clone() instead
			// of sharing the original's map object.
			HeaderFooterSettings copy = (HeaderFooterSettings) super.clone();
			copy.styles = (StyleFontMap) styles.clone();
			return copy;
		}

		/*
		 * @see Object#equals(Object)
		 */
		public boolean equals(Object o) {
			// The field comparison runs only when the inherited equals already holds; equal stays
			// false unless every field below also matches.
			boolean equal = super.equals(o);
			if(equal) {
				equal = false;
				HeaderFooterSettings o2 = (HeaderFooterSettings) o;
				// Floats are compared with ==, so 0.5 and 0.50001 differ even though they may
				// display alike after rounding.
				if(layoutMode == o2.layoutMode &&
					headerSpacing == o2.headerSpacing &&
					betweenSpacing == o2.betweenSpacing &&
					footerSpacing == o2.footerSpacing &&
					position == o2.position &&
					firstPageOnly == o2.firstPageOnly &&
					mirrored == o2.mirrored &&
					dayHeader.equals(o2.dayHeader) &&
					dayFooter.equals(o2.dayFooter) &&
					styles.equals(o2.styles)) {

					equal = true;
				}
			}
			return equal;
		}

		private final int getLayoutMode() {
			return layoutMode;
		}

		public void setLayoutMode(int layoutMode) {
			this.layoutMode = layoutMode;
		}

		private final boolean isFirstPageOnly() {
			return firstPageOnly;
		}

		public void setFirstPageOnly(boolean firstPageOnly) {
			this.firstPageOnly = firstPageOnly;
		}

		private final boolean isMirrored() {
			return mirrored;
		}

		public void setMirrored(boolean mirrored) {
			this.mirrored = mirrored;
		}

		private final int getPosition() {
			return position;
		}

		public void setPosition(int alignment) {
			this.position = alignment;
		}

		private final float getHeaderSpacing() {
			return headerSpacing;
		}

		private final void setHeaderSpacing(float headerSpacing) {
			this.headerSpacing = headerSpacing;
		}

		private final float getBetweenSpacing() {
			return betweenSpacing;
		}

		private final void setBetweenSpacing(float betweenSpacing) {
			this.betweenSpacing = betweenSpacing;
		}

		private final float getFooterSpacing() {
			return footerSpacing;
		}

		private final void setFooterSpacing(float footerSpacing) {
			this.footerSpacing = footerSpacing;
		}

		private final String getDayHeader() {
			return dayHeader;
		}

		private final void setDayHeader(String dayHeader) {
			this.dayHeader = dayHeader;
		}

		private final String getDayFooter() {
			return dayFooter;
		}

		private final void setDayFooter(String dayFooter) {
			this.dayFooter = dayFooter;
		}

		public int hashCode(){
			 // Each spacing is truncated to int before mixing, so 1.75 contributes 1 and 0.25
			 // contributes 0; equal floats still give equal hashes, which keeps this consistent
			 // with equals.
			 int hash = 17;
			 hash = hash * 17 + (int) headerSpacing;
			 hash = hash * 17 + (int) betweenSpacing;
			 hash = hash * 17 + (int) footerSpacing;
			 hash = hash * 17 + dayHeader.hashCode();
			 hash = hash * 17 + dayFooter.hashCode();
			 hash = hash * 17 + position;
			 hash = hash * 17 + (firstPageOnly ? 1 : 0);
			 hash = hash * 17 + (mirrored ? 1 : 0);
			 hash = hash * 17 + layoutMode;
			 hash = hash * 17 + styles.hashCode();
			 return hash;
		 }

		@Override
		public void onFontChanged(TextStyle key, FontSetting setting) {
			// One setting per key: a second call with the same key replaces the earlier setting.
			this.styles.put(key, setting);
		}

		private final void applyViewStyles(ViewSettings view) {
			// Copies every stored style into the view, overwriting any setting the view already
			// holds for the same key.
			view.putAll(this.styles);
		}

		public static void setDayHeaderText(HeaderFooterSettings target, String value) {
			target.setDayHeader(value);
		}

		public static void setDayFooterText(HeaderFooterSettings target, String value) {
			target.setDayFooter(value);
		}

		public static void setHeaderSpacingValue(HeaderFooterSettings target, float value) {
			target.setHeaderSpacing(value);
		}

		public static void setBetweenSpacingValue(HeaderFooterSettings target, float value) {
			target.setBetweenSpacing(value);
		}

		public static void setFooterSpacingValue(HeaderFooterSettings target, float value) {
			target.setFooterSpacing(value);
		}

		public static int getLayoutModeOf(HeaderFooterSettings target) {
			return target.getLayoutMode();
		}

		public static boolean isMirroredOf(HeaderFooterSettings target) {
			// Reads the field directly; hasMirrored returns the same value through the private
			// getter.
			return target.mirrored;
		}

		public static boolean isFirstPageOnlyOf(HeaderFooterSettings target) {
			return target.firstPageOnly;
		}

		public static int getPositionOf(HeaderFooterSettings target) {
			return target.getPosition();
		}

		public static boolean hasFirstPageOnly(HeaderFooterSettings target) {
			return target.isFirstPageOnly();
		}

		public static boolean hasMirrored(HeaderFooterSettings target) {
			return target.isMirrored();
		}

		public static String getDayHeaderOf(HeaderFooterSettings target) {
			return target.getDayHeader();
		}

		public static String getDayFooterOf(HeaderFooterSettings target) {
			return target.getDayFooter();
		}

		public static float getHeaderSpacingOf(HeaderFooterSettings target) {
			return target.getHeaderSpacing();
		}

		public static float getBetweenSpacingOf(HeaderFooterSettings target) {
			return target.getBetweenSpacing();
		}

		public static float getFooterSpacingOf(HeaderFooterSettings target) {
			return target.getFooterSpacing();
		}

		public static void applyStylesTo(HeaderFooterSettings s, ViewSettings target) {
			s.applyViewStyles(target);
		}

	}

	/** the minimum allowed page spacing */
	private static final float MIN_SPACING = 0.0f;

	/** the maximum allowed page spacing */
	private static final float MAX_SPACING = 2.0f;

	/**
	 * Starts as CANCEL_OPTION, so it changes only when the OK path succeeds or setResult is
	 * called.
	 */
	private int result = JOptionPane.CANCEL_OPTION;

	private JTextField headerTextField;

	private JTextField footerTextField;

	private JTextField headerSpacingField;

	private JTextField betweenSpacingField;

	private JTextField footerSpacingField;

	/**
	 * Column width for the header and footer text fields; SPACING_COLUMNS is used for the spacing
	 * fields and also sets the rounding argument in loadSettings.
	 */
	private static int TEXT_COLUMNS = 50;

	private static int SPACING_COLUMNS = 5;

	/**
	 * One listener shared by the header and footer text fields; focusLost tells them apart by
	 * event source.
	 */
	private FieldFocusListener focusHandler = new FieldFocusListener();

	public HeaderFooterDialog(JComponent parent, boolean modal) {
		super(parent, modal);
	}

	public JSeparator createSeparator() {
		// Only the preferred width is fixed at 100; the height keeps the separator's own preferred
		// value.
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		Dimension d = separator.getPreferredSize();
		d.width = 100;
		separator.setPreferredSize(d);
		return separator;
	}

	public JPanel createPanel(boolean includeBetweenFields) {
		JPanel panel = new JPanel(new GridBagLayout());

		// Each section takes two grid rows: a title row with the separator, then a row of fields.
		// With the between section, header uses rows 0 to 1, between 2 to 3 and footer 4 to 5;
		// without it, footer uses rows 2 to 3.
		int row = 0;
		addDayHeaderFields(panel, row);
		row += 2;
		if (includeBetweenFields) {
			addBetweenFields(panel, row);
			row += 2;
		}
		addDayFooterFields(panel, row);

		return panel;
	}

	private final void addDayHeaderFields(JPanel panel, int row) {
		// Creates the header fields; each call replaces the earlier field objects, so createPanel
		// should run once per dialog.
		headerSpacingField = new JTextField(SPACING_COLUMNS);
		TextRestrictDocument document =
			new TextRestrictDocument(SPACING_COLUMNS);
		document.attachTo(headerSpacingField);
		document.setForbiddenChars("\t");

		headerTextField = new JTextField(TEXT_COLUMNS);
		// The variable is reused; the first document stays attached to the spacing field, and each
		// document rejects tab characters.
		document =	new TextRestrictDocument(128);
		document.attachTo(headerTextField);
		document.setForbiddenChars("\t");

		// On focus loss the header text is replaced by its placeholder-expanded form.
		headerTextField.addFocusListener(this.focusHandler);

		JSeparator headerSeparator = createSeparator();
		// Row holds the section label and separator; row + 1 holds the spacing label, field, unit
		// label, text label and text field.
		GridBagHelper.addToGrid(panel,
			new JLabel("Day Header"),
			0, row, 0, 0, 0, 0,
			"W",
			'N',
			0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
			headerSeparator,
			1, row, 0, 5, 0, 0,
			"W",
			'H',
			1.0, 1.0, 6, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
					new JLabel("Spacing:"),
					0, row + 1, 0, 10, 0, 0,
					"W",
					'N',
					0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
					headerSpacingField,
					1, row + 1, 0, 6, 0, 0,
					"W",
					'N',
					1.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
					new JLabel("inches"),
					2, row + 1, 0, 4, 0, 0,
					"W",
					'N',
					0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
					new JLabel("Text:"),
					3, row + 1, 0, 10, 0, 0,
					"W",
					'N',
					0.0, 0.0, 1, 1, 0, 0);
				GridBagHelper.addToGrid(panel,
					headerTextField,
					4, row + 1, 0, 6, 0, 0,
					"W",
					'H',
					1.0, 0.0, 3, 1, 0, 0);
	}

	private final void addBetweenFields(JPanel panel, int row) {
		// Only a spacing field here; this section has no text field, and betweenSpacingField stays
		// null when createPanel skips it.
		betweenSpacingField = new JTextField(SPACING_COLUMNS);
		TextRestrictDocument document =
			new TextRestrictDocument(SPACING_COLUMNS);
		document.attachTo(betweenSpacingField);
		document.setForbiddenChars("\t");

		JSeparator betweenSeparator = createSeparator();
		GridBagHelper.addToGrid(panel,
			new JLabel("Between"),
			0, row, 10, 0, 0, 0,
			"W",
			'N',
			0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
			betweenSeparator,
			1, row, 10, 5, 0, 0,
			"W",
			'H',
			1.0, 1.0, 6, 1, 0, 0);
		// Moves to the field row below the title row, matching the row + 1 used by the other
		// sections.
		row++;
		GridBagHelper.addToGrid(panel,
			new JLabel("Spacing:"),
			0, row, 0, 10, 0, 0,
			"W",
			'H',
			0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
			betweenSpacingField,
			1, row, 0, 6, 0, 0,
			"W",
			'N',
			1.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
			new JLabel("inches"),
			2, row, 0, 4, 0, 0,
			"W",
			'H',
			0.0, 0.0, 1, 1, 0, 0);
	}

	private final void addDayFooterFields(JPanel panel, int row) {
		// Mirrors addDayHeaderFields, with its own listener registration so the footer text is
		// expanded on focus loss too.
		footerSpacingField = new JTextField(SPACING_COLUMNS);
		TextRestrictDocument document =
			new TextRestrictDocument(SPACING_COLUMNS);
		document.attachTo(footerSpacingField);
		document.setForbiddenChars("\t");

		footerTextField = new JTextField(TEXT_COLUMNS);
		document = new TextRestrictDocument(128);
		document.attachTo(footerTextField);
		document.setForbiddenChars("\t");

		footerTextField.addFocusListener(this.focusHandler);

		JSeparator footerSeparator = createSeparator();
		GridBagHelper.addToGrid(panel,
			new JLabel("Day Footer"),
			0, row, 10, 0, 0, 0,
			"W",
			'N',
			0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
			footerSeparator,
			1, row, 10, 5, 0, 0,
			"W",
			'H',
			1.0, 1.0, 6, 1, 0, 0);
		GridBagHelper.addToGrid(panel,
					new JLabel("Spacing:"),
					0, row + 1, 0, 10, 0, 0,
					"E",
					'N',
					0.0, 0.0, 1, 1, 0, 0);
					GridBagHelper.addToGrid(panel,
						footerSpacingField,
						1, row + 1, 0, 6, 0, 0,
						"W",
						'N',
						1.0, 0.0, 1, 1, 0, 0);
					GridBagHelper.addToGrid(panel,
						new JLabel("inches"),
						2, row + 1, 0, 4, 0, 0,
						"E",
						'N',
						0.0, 0.0, 1, 1, 0, 0);
					GridBagHelper.addToGrid(panel,
						new JLabel("Text:"),
						3, row + 1, 0, 10, 0, 0,
						"E",
						'N',
						0.0, 0.0, 1, 1, 0, 0);
					GridBagHelper.addToGrid(panel,
						footerTextField,
						4, row + 1, 0, 6, 0, 0,
						"W",
						'H',
						1.0, 0.0, 3, 1, 0, 0);
	}

	public JPanel createButtonPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// One row, as many columns as buttons, 10 pixels between them; placed at EAST the pair
		// sits on the right edge.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");

		// Windows places OK before Cancel; other platforms place Cancel first.
		boolean windows = PlatformUtils.isWindows();

		buttonPanel.add(windows ? okButton : cancelButton);
		buttonPanel.add(windows ? cancelButton : okButton);

		panel.add(buttonPanel, BorderLayout.EAST);

		// Enter triggers OK while the dialog has focus, which also runs the validation below.
		getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When validateInput returns false the dialog stays open and result is
				// unchanged. When applyChanges returns false the dialog closes but result stays
				// as it was, normally CANCEL_OPTION.
				if (!validateInput())
					return;
				if (applyChanges()) {
					HeaderFooterDialog.this.result = JOptionPane.OK_OPTION;
				}
				HeaderFooterDialog.this.dispose();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing with Cancel resets result even if setResult had changed it.
				HeaderFooterDialog.this.result = JOptionPane.CANCEL_OPTION;
				HeaderFooterDialog.this.dispose();
			}
		});

		return panel;
	}

	public void setFieldsEditable(boolean value) {
		// Requires createPanel to have run; only the between field is allowed to be missing.
		headerTextField.setEditable(value);
		footerTextField.setEditable(value);
		headerSpacingField.setEditable(value);
		if (betweenSpacingField != null) {
			betweenSpacingField.setEditable(value);
		}
		footerSpacingField.setEditable(value);
	}

	/**
	 * Fills both the dialog's fields and target from source. The field texts are rounded for
	 * display, while target gets the unrounded margins. Position comes from getPageMode,
	 * first-page-only from isShowFooter, and mirrored from isShowHeader; applySettings writes them
	 * back through setMode, setShowFooter and setShowHeader.
	 */
	public void loadSettings(HeaderFooterSettings target, PrintablePage source) {

		// The display flags move into the settings under different names; see the mapping in the
		// comment above.
		target.setPosition(source.getPageMode());
		target.setFirstPageOnly(source.isShowFooter());
		target.setMirrored(source.isShowHeader());

		this.headerTextField.setText(source.getTitleFormat());
		this.footerTextField.setText(source.getFooterFormat());
		HeaderFooterSettings.setDayHeaderText(target, source.getTitleFormat());
		HeaderFooterSettings.setDayFooterText(target, source.getFooterFormat());
		// spacing
		double round0 = NumberRounder.round(source.getMarginTop(), SPACING_COLUMNS - 2);
		this.headerSpacingField.setText(String.valueOf((float) round0));
		if (this.betweenSpacingField != null) {
			double round1 = NumberRounder.round(source.getMarginBottom(), SPACING_COLUMNS - 2);
			this.betweenSpacingField.setText(String.valueOf((float) round1));
		}
		double round2 = NumberRounder.round(source.getMarginLeft(), SPACING_COLUMNS - 2);
		this.footerSpacingField.setText(String.valueOf((float) round2));
		// The settings keep the unrounded margins, so saving without edits does not lose precision
		// through the rounded texts. The footer spacing comes from getMarginLeft, matching
		// setMarginLeft in applySettings.
		HeaderFooterSettings.setHeaderSpacingValue(target, source.getMarginTop());
		HeaderFooterSettings.setBetweenSpacingValue(target, source.getMarginBottom());
		HeaderFooterSettings.setFooterSpacingValue(target, source.getMarginLeft());
		// font, size, colors
		Object each;
		// Each style on the page is copied into the settings, replacing any setting already held
		// for that key.
		Iterator iterator = source.getKeys().iterator();
		while (iterator.hasNext()) {
			each = iterator.next();
			target.onFontChanged((TextStyle) each,
				source.get((TextStyle)each));
		}
		// Summary is tested first, so a page that reports both summary and day gets 3.
		if(source.isSummaryPage()) {
			target.setLayoutMode(3);
		}
		else if(source.isDayPage()) {
			target.setLayoutMode(9);
		}
		else {
			target.setLayoutMode(1);
		}
	}

	private final boolean isValidSpacing(JTextField spacingField) {
		// A read-only field is accepted whatever its text, because the user cannot correct it.
		if (!spacingField.isEditable())
			return true;
		float spacing = 0.0f;
		String spacingText = spacingField.getText().trim();
		// Blank or whitespace-only text fails.
		if (spacingText.length() <= 0) {
			return false;
		}
		try {
			// The range is inclusive: "2" and "0" pass, "2.5" fails, and "NaN" fails because every
			// comparison with NaN is false.
			spacing = Float.valueOf(spacingText).floatValue();
			return spacing >= MIN_SPACING && spacing <= MAX_SPACING;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	/**
	 * The message goes through LogHelper.error, with the dialog title as its second argument.
	 */
	private final void showRangeError(String field, float spacingMin, float spacingMax) {
		// For Header Spacing with the current limits the message ends with 0.0" to 2.0".
		LogHelper.error("Invalid value for "+field+".\n"
			+"The value must be in the following range:\n"
	   	+spacingMin+"\" to "+spacingMax+"\"", getTitle());
	}

	/**
	 * Run by the OK button before applyChanges; returning false keeps the dialog open.
	 */
	public abstract boolean validateInput();

	public boolean validateFields() {
		// validate placeholders
		String messages = "";
		PlaceholderExpander expander = new PlaceholderExpander();
		if (!expander.isValidExtended(this.headerTextField.getText())) {
			messages += expander.listUnresolvedExtended(
				this.headerTextField.getText());
		}
		if (!expander.isValidExtended(this.footerTextField.getText())) {
			messages += expander.listUnresolvedExtended(
				this.footerTextField.getText());
		}
		// Any answer other than OK stops validation; OK accepts the unresolved text and goes on to
		// the spacing checks.
		if (messages.trim().length() > 0) {
			StringBuffer message = new StringBuffer();
			message.append("The following interpreted text field(s) is not recognized: ");
			message.append("\n\n").append(messages).append("\n");
			message.append("Click Cancel to edit or OK to continue.\n\n");
			int option = MessageDialogs.showWarning(message.toString(), "Warning Message");
			if (option != JOptionPane.OK_OPTION) {
				return false;
			}
		}
		// header spacing
		if (!isValidSpacing(headerSpacingField)) {
			showRangeError("Header Spacing", MIN_SPACING, MAX_SPACING);
			return false;
		}
		// between spacing
		if (betweenSpacingField != null) {
			if (!isValidSpacing(betweenSpacingField)) {
				showRangeError("Between Spacing", MIN_SPACING, MAX_SPACING);
				return false;
			}
		}
		// footer spacing
		if (!isValidSpacing(footerSpacingField)) {
			showRangeError("Footer Spacing", MIN_SPACING, MAX_SPACING);
			return false;
		}
		return true;
	}

	/**
	 * Run after validateInput succeeds; returning true is the only way the OK button sets result
	 * to OK_OPTION.
	 */
	public abstract boolean applyChanges();

	public void forEachFont(HeaderFooterSettings target) {
		// Parses the spacing texts without catching errors, so this relies on validateFields
		// having accepted them first.
		HeaderFooterSettings.setDayHeaderText(target, this.headerTextField.getText());
		HeaderFooterSettings.setDayFooterText(target, this.footerTextField.getText());
		HeaderFooterSettings.setHeaderSpacingValue(target, Float.parseFloat(
			this.headerSpacingField.getText().trim()));
		// Without a between field the settings keep the between spacing that loadSettings stored,
		// so applySettings writes that value back unchanged.
		if (betweenSpacingField != null) {
			HeaderFooterSettings.setBetweenSpacingValue(target, Float.parseFloat(
				this.betweenSpacingField.getText().trim()));
		}
		HeaderFooterSettings.setFooterSpacingValue(target, Float.parseFloat(
			this.footerSpacingField.getText().trim()));
		// The cast selects the overload taking a FontCallback; without it this call would resolve
		// to this same method.
		forEachFont((FontCallback) target);
	}

	/****************************************************************************
	 * HeaderFooterSettings utility methods
	 ****************************************************************************/

	public void applySettings(HeaderFooterSettings source, PrintablePage target) {

			// The layout element is built from the layout mode, mirrored and first-page-only
			// values, and the same mode is also stored through setKind.
			target.setLayout(FieldConstants.createElement(
				HeaderFooterSettings.getLayoutModeOf(source),
				HeaderFooterSettings.isMirroredOf(source),
				HeaderFooterSettings.isFirstPageOnlyOf(source)));
			target.setKind(HeaderFooterSettings.getLayoutModeOf(source));
			target.setMode(HeaderFooterSettings.getPositionOf(source));
			target.setShowFooter(HeaderFooterSettings.hasFirstPageOnly(source));
			target.setShowHeader(HeaderFooterSettings.hasMirrored(source));
			target.setTitleFormat(HeaderFooterSettings.getDayHeaderOf(source));
			target.setFooterFormat(HeaderFooterSettings.getDayFooterOf(source));
			target.setMarginTop(HeaderFooterSettings.getHeaderSpacingOf(source));
			target.setMarginBottom(HeaderFooterSettings.getBetweenSpacingOf(source));
			target.setMarginLeft(HeaderFooterSettings.getFooterSpacingOf(source));
			// The font styles go last, through the page's view settings.
			HeaderFooterSettings.applyStylesTo(source, target);

	}

	/**
	 * CANCEL_OPTION unless OK succeeded or setResult changed it.
	 */
	public int getResult() {
		return result;
	}

	public static int setResult(HeaderFooterDialog target, int value) {
		// Returns the value it stored, so a caller can set and use it in one expression.
		target.result = value;
		return value;
	}

	public static JTextField getDayHeaderField(HeaderFooterDialog target) {
		return target.headerTextField;
	}

	public static JTextField getDayFooterField(HeaderFooterDialog target) {
		return target.footerTextField;
	}

	class FieldFocusListener extends FocusAdapter {

		/**
		 * Constructor for FieldFocusListener.
		 */
		public FieldFocusListener() {
			super();
		}

		/*
		 * @see FocusListener#focusLost(FocusEvent)
		 */
		public void focusLost(FocusEvent e) {
			// Only the header and footer text fields are handled, by identity; an event from any
			// other source is ignored.
			Object source = e.getSource();
			if (getDayHeaderField(HeaderFooterDialog.this) == source) {
				String value = new PlaceholderExpander().expandExtended(
					getDayHeaderField(HeaderFooterDialog.this).getText());
				getDayHeaderField(HeaderFooterDialog.this).setText(value);
			} else if (getDayFooterField(HeaderFooterDialog.this) == source) {
				String value = new PlaceholderExpander().expandExtended(
					getDayFooterField(HeaderFooterDialog.this).getText());
				getDayFooterField(HeaderFooterDialog.this).setText(value);
			}
		}

	}

}
