/*
 * Callback a ModuleModel invokes after each module addition, removal or selection change.
 */
package welrilix.gui;

import java.util.EventListener;

public interface ModuleChangeListener extends EventListener{
    
    public void moduleChange(ModuleChangeEvent evt);
}
