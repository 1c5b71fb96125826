/*
 * One import run for a single master data source, started by the refresh manager.
 */
package welrilix.masterdata;

public interface IRefreshMasterData {
    
    public void refreshMasterData();
    
}
