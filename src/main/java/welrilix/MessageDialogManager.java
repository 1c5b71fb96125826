package welrilix;

import java.sql.SQLException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import welrilix.gui.MainFrame;

/**
 * This class contains a set of message dialogs.
 *
 */
public class MessageDialogManager {

  /** message in exception dialog */
  public final static String EXCEPTION_MESSAGE_DATABASE =
          "Es konnte keine Verbindung zur Datenbank hergestellt werden.";
  /** header of exception dialog */
  public final static String EXCEPTION_HEADER_DATABASE =
          "Datenbankfehler";
  
  /**
   * Shared by all callers: the thread constructor assigns progressDialog, and it is cleared when
   * the dialog closes or stopProgressDialog runs.
   */
  private static ProgressDialogThread progressThread;
  private static ProgressDialog progressDialog;
  
  /** if this flag is set to true, then database errors should be reported to
   * the user. set to false to not use this feature. */
  public static boolean reportDBExceptions = false;

  /**
   * Show an exception dialog.
   *
   * @param exception exception
   */
  public static void showExceptionDialog(Exception exception) {
    // Every exception is printed, but only SQLException can open a dialog.
    exception.printStackTrace();
    if (exception instanceof SQLException) {
      // do not report more than one exception (otherwise several exception
      // dialogs might be opened and probably each throwing again an exception)
      // NOTE: using reportDBExceptions as a flag has one disadvantage, that is
      // we do not get reported any other exceptions, therefore each exception
      // thrown as a side effect of showing up an exception dialog are not
      // reported --> most of the time we end up with one reported exception but
      // there are some rare cases where we get reported an exception that has
      // something todo with another previous exception that was reported before
      if (!reportDBExceptions) return;
      // Cleared while the modal dialog is open so nested database errors return early instead of
      // stacking dialogs.
      reportDBExceptions = false;
      // report to MainFrame
     JOptionPane.showMessageDialog(MainFrame.getInstance(),
                                   EXCEPTION_MESSAGE_DATABASE,
                                   "Programmfehler",
                                   JOptionPane.ERROR_MESSAGE);
      // Restored only on normal return; if showing the dialog throws, database errors stay
      // unreported.
      reportDBExceptions = true;
      return;
    }
  }
  
  /**
   * Show a progress dialog and update it with the given text.
   * If a progress dialog has already been shown
   * then do not show a new one but update the already shown progress dialog.
   *
   * @param dialog
   * @param progressHeader
   * @param progressText
   */
  public static void showProgressDialog(JDialog dialog, String progressHeader, String progressText) {
    // if a previous running progress dialog has not been closed then start no new
    // progress dialog but modify the actual progress dialog
    if (progressDialog != null) {
      // An open dialog is reused, with its progress reset to zero and its texts replaced.
      progressDialog.setValue(0);
      progressDialog.setTitle(progressHeader);
      progressDialog.setText(progressText);
      return;
    }
    // starting a new progress dialog
    progressThread = new ProgressDialogThread(dialog, progressHeader, progressText);
    // The thread constructor has already assigned progressDialog on this thread, so it is non-null
    // once this method returns.
    progressThread.start();
  }

  
  
  /**
   * Show a progress dialog and update it with the given text.
   * If a progress dialog has already been shown
   * then do not show a new one but update the already shown progress dialog.
   *
   * @param frame
   * @param progressHeader
   * @param progressText
   */
  public static void startProgressDialog(JFrame frame, String progressHeader, String progressText) {
    // if a previous running progress dialog has not been closed then start no new
    // progress dialog but modify the actual progress dialog
    if (progressDialog != null) {
      progressDialog.setValue(0);
      progressDialog.setTitle(progressHeader);
      progressDialog.setText(progressText);
      return;
    }
    // starting a new progress dialog
    progressThread = new ProgressDialogThread(frame, progressHeader, progressText);
    progressThread.start();
  }
  
  /**
   * Sets the value of the progress bar contained in the progress dialog.
   *
   * @param progressValue
   * @throws ProgressDialogException
   */
  public static void setProgressValue(int progressValue)
          throws ProgressDialogException {
    // Unlike setProgressText, this throws instead of silently ignoring a missing dialog.
    if (progressDialog == null) throw new ProgressDialogException("progress dialog is null");
    progressDialog.setValue(progressValue);
  }
  
  /**
   * Set the text of a progress dialog that has already been displayed.
   *
   * @param progressText new text to be set to the currently opened progress dialog
   */
  public static void setProgressText(String progressText) {
    // Also skipped while the new thread has not yet made the dialog visible.
    if (progressDialog == null || !progressDialog.isVisible()) return;
    progressDialog.setText(progressText);
  }
  
  /**
   * Closes the progress dialog.
   */
  public static void stopProgressDialog() {
    if (progressDialog == null) return;
    // Disposing ends the blocking setVisible in run, which then also clears the field.
    progressDialog.dispose();
    progressDialog = null;
  }

  /**
   * Internal class for providing functionality to threaded showing of dialogs.
   * Each instance represents its own independent thread.
   *
   */
  private static class ProgressDialogThread extends Thread {

    /** the dialog shown by this thread */
    private final ProgressDialog dialog;

    /**
     * Initialize the fields of this class.
     *
     * @param parent
     * @param progressHeader
     * @param progressText
     */
    public ProgressDialogThread(JDialog parent, String progressHeader, String progressText) {
      // Runs on the caller's thread, so the shared field is set before start() is called.
      progressDialog = dialog = new welrilix.ProgressDialog(parent, progressHeader, progressText);
    }
    
    /**
     * Initialize the fields of this class.
     *
     * @param parent
     * @param progressHeader
     * @param progressText
     */
    public ProgressDialogThread(JFrame parent, String progressHeader, String progressText) {
      progressDialog = dialog = new welrilix.ProgressDialog(parent, progressHeader, progressText);
    }
    
    /**
     * Show the progress dialog.
     */
    @Override
    public void run() {
      if (progressDialog != dialog) return;
      dialog.setValue(0);
      // blocking call to show progress dialog
      dialog.setVisible(true);
      // Clears the shared field once the dialog closes, so the next show call creates a new
      // dialog.
      if (progressDialog == dialog) progressDialog = null;
    }
  }
 
}
