/*
 * Base for the schedule progress tasks. It logs errors through TraceLog and sets one static flag
 * shared by all tasks; constructing any task clears that flag, and hasErrorBeenLogged reads it.
 */
package unnamed;

public abstract class ScheduleTaskBase
    extends ProgressWorker {
  private static volatile boolean errorLogged = false;

  public static void logError(String message, Throwable error) {
    TraceLog.trace(message, null, null, error);
    ScheduleTaskBase.errorLogged = true;
  }

  public static void logErrorDetailed(String message, String methodName, String detail,
      Throwable error) {
    TraceLog.trace(message, methodName, detail, error);
    errorLogged = true;
  }

  public ScheduleTaskBase() {
    this.errorLogged = false;
  }

  public boolean hasErrorBeenLogged() {
    return this.errorLogged;
  }

}
