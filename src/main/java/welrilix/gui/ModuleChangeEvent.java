/*
 * Event a ModuleModel sends its listeners when a module is added or removed or the selection
 * changes. The model is the event source, so getModel casts it back.
 */
package welrilix.gui;

import java.util.EventObject;

public class ModuleChangeEvent extends EventObject {

    public enum Type {
        MODULE_REMOVED,
        MODULE_ADDED,
        MODULE_SELECTION_CHANGED
    };
    private Type type = null;

    public ModuleChangeEvent(ModuleModel model, Type type) {
        super(model);
        this.type = type;
    }

    public ModuleModel getModel() {
        return (ModuleModel) super.getSource();
    }

    public Type getType() {
        return type;
    }
}
