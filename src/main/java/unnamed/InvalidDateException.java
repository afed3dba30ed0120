package unnamed;

/**
 * Thrown to indicate that an invalid date has been encountered.
 *
 */
 public class InvalidDateException extends Exception {

    public InvalidDateException() {
      super("Invalid Date");
    }

}
