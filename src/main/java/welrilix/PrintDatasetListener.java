package welrilix;

/**
 * Implementers receive an event each time a dataset is to be printed.
 */
public interface PrintDatasetListener {
	/**
	 * Print a dataset.
	 * 
	 * @param evt the print event
	 */
	public void printDataset(PrintDatasetEvent evt);
}
