/*
 * Keeps the ordered module list, the selected module and a set of change listeners, and notifies
 * the listeners after each change. Switching the selection runs the old module's validate, save
 * and dispose calls in that order, and is refused when validation fails. Removing the selected
 * module moves the selection to the entry before it.
 */
package welrilix.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ModuleModel {
    
    private List<Module> modules = new ArrayList<Module>();
    private Module selectedModule = null;
    /**
     * A set, so registering the same listener twice has no effect; the order in which listeners
     * are notified is unspecified.
     */
    private HashSet<ModuleChangeListener> listeners = new HashSet<ModuleChangeListener>();

    public ModuleModel() {
    }
    
    public Module getModule(int index){
        return modules.get(index);
    }
    
    public List<Module> getAllModules(){
        // Returns the live list; changes made through it fire no events.
        return modules;
    }

    public void addModule(Module module){
        modules.add(module);
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_ADDED);
    }
    
    public void addModule(int index, Module module){
        modules.add(index, module);
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_ADDED);
    }
    
    public void removeModule(Module module){        
        int index = modules.indexOf(module);
        if (index < 0){
            return;
        }
        boolean changeSelection = selectedModule != null && selectedModule.equals(module);
        modules.remove(module);
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_REMOVED);
        if (changeSelection){
            // Example: with [A, B, C] and B selected, removing B selects A. Removing a selected A
            // at index 0 leaves nothing selected even though B remains. This assignment skips the
            // validate, save and dispose steps that setSelectedModule runs.
            selectedModule = --index < 0 ? null : modules.get(index);
            fireModuleChange(this, ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED);
        }
    }
    
    public void removeModule(int index){
        if (index < 0 || index >= modules.size()){
            return;
        }
        boolean changeSelection = selectedModule != null && selectedModule.equals(modules.get(index));
        modules.remove(modules.get(index));
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_REMOVED);
        if (changeSelection){
            selectedModule = --index < 0 ? null : modules.get(index);
            fireModuleChange(this, ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED);
        }
    }
    
    public void clear(){
        modules.clear();
        // Listeners see the removal while the old selection is still set. The selection event
        // follows even when nothing was selected.
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_REMOVED);
        selectedModule = null;
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED);
    }
    
    public int size(){
        return modules.size();
    }

    public Module getSelectedModule(){
        return selectedModule;
    }

    public void setSelectedModule(Module module){
        if (module == null || !modules.contains(module)){
            return;
        }
        // The very first selection, with nothing selected yet, needs no validation.
        if (selectedModule != null){
            if (selectedModule.equals(module)){
                return;
            }
            if (!selectedModule.validateContent()){
                // A failed validation leaves the selection unchanged and fires no event.
                return;     // Fehler beim Validieren des Modules
            }
            selectedModule.saveContent();
            selectedModule.disposeContent();
        }
        selectedModule = module;
        fireModuleChange(this, ModuleChangeEvent.Type.MODULE_SELECTION_CHANGED);
    }

    public void addModuleChangeListener(ModuleChangeListener listener){
        listeners.add(listener);
    }
    
    public void removeModuleChangeListener(ModuleChangeListener listener){
        listeners.remove(listener);
    }
    
    public void removeAllModuleChangeListener(){
        listeners.clear();
    }
    
    private void fireModuleChange(ModuleModel model, ModuleChangeEvent.Type type){
        for (ModuleChangeListener listener: listeners){
            // Each listener receives its own event object.
            listener.moduleChange(new ModuleChangeEvent(model, type));
        }
    }
}
