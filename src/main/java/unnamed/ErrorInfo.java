/*
 * Serializable error holder that keeps a numeric code, a message and an optional exception, filled
 * from one source at a time. Each setter calls reset first, so the last setter wins and the other
 * fields fall back to NO_ERROR or null. Codes 0 to MAX_CODE take their message from MESSAGES,
 * while other codes and exceptions get generated text.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class ErrorInfo implements Serializable {
  public static final int NO_ERROR = 0;

  /**
   * SUCCESS and NO_ERROR share 0, so both map to the first entry of MESSAGES.
   */
  public static final int SUCCESS = 0;
  public static final int UNKNOWN_ERROR = 1;
  public static final int ERROR = 2;
  public static final int REMOTE_ERROR = 3;
  public static final int DATABASE_ERROR = 4;
  public static final int NOT_FOUND = 5;
  public static final int READ_ERROR = 6;
  public static final int WRITE_ERROR = 7;
  public static final int BLANK = 8;
  public static final int ADD_ERROR = 9;
  public static final int UPDATE_ERROR = 10;
  public static final int DELETE_ERROR = 11;
  /**
   * Must equal the last index of MESSAGES, because setCode uses it as the bound before indexing
   * that array.
   */
  public static final int MAX_CODE = 11;

  public static final String[] MESSAGES = {
    "No Error!", // 0
    "Unknown Error!", // 1
    "Error!", // 2
    "Remote Error!", //3
    "Database Error!", // 4
    "Data Not Found!", // 5
    "Error reading data!", // 6
     "Error writing data!", // 7
      "Can't be blank!", // 8
      "Error adding record!", // 9
      "Error updating record!", // 10
       "Error deleting record!", // 11
  };


  private int code;
  private String message;
  private Exception exception;

  public ErrorInfo(int code) {
setCode(code);
  }

  public ErrorInfo(String message) {
setMessage(message);
  }

  public ErrorInfo(Exception exception) {
setException(exception);
  }

  public void reset() {
code = NO_ERROR;
message = null;
exception = null;
  }

  public void setCode(int code) {
reset();
this.code = code;
if (code >= 0 && code <= MAX_CODE) {
  message = new String(MESSAGES[code]);
} else {
  // An out-of-range code such as 42 or -1 is kept as the code but gets a message like Error
  // Code(42).
  message = new String("Error Code(" + code + ")");
}
  }

  public void setMessage(String message) {
reset();
this.message = message;
  }

  public void setException(Exception exception) {
reset();
this.exception = exception;
StringWriter sw = new StringWriter();
exception.printStackTrace(new PrintWriter(sw, true));
// The message becomes the full printed stack trace, not just the exception's own message text.
message = new String(sw.getBuffer().toString());
  }

  public int getCode() {
return code;
  }

  public String getMessage() {
return message;
  }

  public Exception getException() {
return exception;
  }

  public String toString() {
StringBuffer sb = new StringBuffer(512);
sb.append("iCode=" + code);
sb.append(", szMsg=" + message);
sb.append(", exception=" + exception);
return sb.toString();
  }
}

//- == {{{END OF "ErrorInfo.java"}}} == -
