/*
 * Single-method EventListener callback that is handed a UserChangeEvent through userChange.
 */
package welrilix;

import java.util.EventListener;

public interface UserChangeListener extends EventListener {
    public void userChange(UserChangeEvent e);
}
