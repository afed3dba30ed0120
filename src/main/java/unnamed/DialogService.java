package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Provides a standard way for showing messages to the user. This class should be
 * used instead of directly calling {@link JOptionPane} so that log file entries are
 * created. The logging support will be seen by administrators and help with technical
 * support from the application developers.
 */
public class DialogService {

   /**
    * Values are stored but not applied by any method in this class.
    */
   private String fontFamily = "Arial Unicode MS";
   private int fontStyle = Font.PLAIN;
   private int fontSize = 12;

   private Component parent = null;
   private ComponentProvider parentProvider = null;

   // Singleton instance
   private static DialogService instance = new DialogService();

   /**
    * Displays a dialog and asks the user for input
    *
    * @param sMsg A phrase for the dialog
    * @param sTitle A title for the dialog
    * @param params A list of input values for formatting the message
    * @param msgType An integer type from JOptionPane
    * @param callClass Calling class to use for log entry
    * @param callMethod Calling method to use for log entry
    * @param logged A boolean indicating whether to write the message to the application log
    * @param exception Exception to log for context
    * @return The user's input value
    */
   public String askString(final String sMsg, final String sTitle, final Object[] params,
                           final int msgType, final String callClass, final String callMethod,
                           final Throwable exception, final boolean logged) {
      // When logged, the returned translation is shown, so the dialog and log carry the same text.
      String message = (logged) ?
         AppLogger.getInstance().logFormatted(toLogLevel(msgType), sMsg, params, callClass, callMethod,
            exception) :
         MessageResources.translate(sMsg, params);
      final String title = MessageResources.translate(sTitle, null);
      // Returns null when the user cancels.
      return (String) javax.swing.JOptionPane.showInputDialog(getParent(), message, title, msgType,
         (Icon) null,
         (Object[]) null, null);
   }

   /**
    * Displays a dialog and asks the user for input
    *
    * @param message A phrase for the dialog
    * @param sTitle A title for the dialog
    * @param msgType An integer type from JOptionPane
    * @param icon severity icon for the dialog
    * @param selectionValues list of selection values
    * @param initialSelectionValue The initial value to select
    * @return The user's input value
    */
   public Object askValue(final Object message, final String sTitle, final int msgType,
                          final Icon icon, final Object[] selectionValues, final Object initialSelectionValue) {
      final String title = MessageResources.translate(sTitle, null);
      // The message is passed unchanged, unlike askString; only the title is translated.
      return JOptionPane.showInputDialog(getParent(), message, title, msgType,
         icon, selectionValues, initialSelectionValue);
   }

   /**
    * Displays a popup message to the user
    *
    * @param sMsg A phrase for the dialog
    * @param sTitle A title for the dialog
    * @param params A list of input values for formatting the message
    * @param msgType An integer type from JOptionPane
    * @param callClass Calling class to use for log entry
    * @param callMethod Calling method to use for log entry
    * @param logged A boolean indicating whether to write the message to the application log
    * @param exception Exception to log for context
    */
   public void showMessage(final String sMsg, final String sTitle, final Object[] params,
                           final int msgType, final String callClass, final String callMethod,
                           final Throwable exception, final boolean logged) {
      String message = (logged) ?
         AppLogger.getInstance().logFormatted(toLogLevel(msgType), sMsg, params, callClass, callMethod,
            exception) :
         MessageResources.translate(sMsg, params);
      final String title = MessageResources.translate(sTitle, null);
      JOptionPane.showMessageDialog(getParent(), message, title, msgType);
   }

   /**
    * Displays a dialog for the user to confirm something
    *
    * @param sMsg A phrase for the dialog
    * @param sTitle A title for the dialog
    * @param params A list of input values for formatting the message
    * @param optionType An integer type from JOptionPane option types
    * @param msgType An integer type from JOptionPane message types
    * @param callClass Calling class to use for log entry
    * @param callMethod Calling method to use for log entry
    * @param logged A boolean indicating whether to write the message to the application log
    * @param exception Exception to log for context
    * @return The user's input value
    */
   public int askConfirm(final String sMsg, final String sTitle, final Object[] params,
                         final int optionType, final int msgType, final String callClass, final String callMethod,
                         final Throwable exception, final boolean logged) {
      String message = (logged) ?
         AppLogger.getInstance().logFormatted(toLogLevel(msgType), sMsg, params, callClass, callMethod,
            exception) :
         MessageResources.translate(sMsg, params);
      final String title = MessageResources.translate(sTitle, null);
      // Returns a JOptionPane option constant, CLOSED_OPTION when the dialog is dismissed.
      return JOptionPane.showConfirmDialog(getParent(), message, title, optionType, msgType,
         (Icon) null);
   }

   /**
    * Displays a dialog and asks the user pick an option
    *
    * @param message A phrase for the dialog
    * @param sTitle A title for the dialog
    * @param optionType An integer type from JOptionPane option types
    * @param msgType An integer type from JOptionPane message types
    * @param icon severity icon for the dialog
    * @param options An array of options
    * @param initialValue The initial option value to select
    * @return The user's input value
    */
   public int askOption(final Object message, final String sTitle,
                        final int optionType, final int msgType, final Icon icon,
                        final Object[] options, final Object initialValue) {
      final String title = MessageResources.translate(sTitle, null);
      // Returns the index of the chosen option, or CLOSED_OPTION when the dialog is closed.
      return JOptionPane.showOptionDialog(getParent(), message,
         title, optionType, msgType, icon, options, initialValue);
   }

   /**
    * Sets the parent component for the dialog
    *
    * @param parentComp The parent control
    */
   public void setParent(final Component parentComp) {
      this.parent = parentComp;
   }

   /**
    * Sets the provider of the default parent component (if any)
    *
    * @param parentProvider The parent component provider
    */
   public void setParentProvider(final ComponentProvider parentProvider) {
      this.parentProvider = parentProvider;
   }

   /**
    * Returns the current parent component (if any)
    *
    * @return The parent control
    */
   public Component getParent() {
      // The provider wins whenever it returns a component; the fixed parent is used only
      // otherwise.
      Component ret = null;
      if (null != this.parentProvider) {
         ret = parentProvider.getComponent();
      }
      if (null == ret) {
         ret = parent;
      }
      return ret;
   }

   public static LogSeverity toLogLevel(final int msgType) {
      final LogSeverity lvl;
      switch (msgType) {
         case JOptionPane.PLAIN_MESSAGE:
            lvl = LogSeverity.INFO;
            break;
         case JOptionPane.ERROR_MESSAGE:
            lvl = LogSeverity.SEVERE;
            break;
         case JOptionPane.INFORMATION_MESSAGE:
            lvl = LogSeverity.INFO;
            break;
         case JOptionPane.WARNING_MESSAGE:
            lvl = LogSeverity.WARNING;
            break;
         case JOptionPane.QUESTION_MESSAGE:
            lvl = LogSeverity.INFO;
            break;
         // Unknown message types are logged at DEBUG.
         default:
            lvl = LogSeverity.DEBUG;
            break;
      }
      return lvl;
   }

   /**
    * Returns the singleton instance
    *
    * @return singleton instance
    */
   public static DialogService getInstance() {
      return DialogService.instance;
   }
}
