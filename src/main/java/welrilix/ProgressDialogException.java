/*
 * Checked exception type that carries an optional message and adds no state of its own.
 */
package welrilix;

@SuppressWarnings("serial")
public class ProgressDialogException extends Exception {
    
    public ProgressDialogException() {
        super();
    }
    
    public ProgressDialogException(String message) {
        super(message);
    }

}
