/*
 * Single-method callback receiving a RefreshDatasetEvent through refreshDataset.
 */
package welrilix;

public interface RefreshDatasetListener {
    public void refreshDataset(RefreshDatasetEvent e);
}
