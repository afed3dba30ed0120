/*
 * Date picker whose format is taken from INPUT_DATE when constructed.
 */
package unnamed;

public class DefaultDateInput extends DatePicker {

public DefaultDateInput()
{setFormat(DateFormats.INPUT_DATE.resolveFormat().toSimpleDateFormat());
}

}
