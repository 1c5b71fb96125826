/*
 * Lifecycle calls a module forwards to the content it has created.
 */
package welrilix.gui;

public interface ModuleContent {
    
    public void refreshContent();
    
    public boolean validateContent();
    
    public void saveContent();
    
    public void disposeContent();
    
}
