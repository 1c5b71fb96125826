package welrilix.gui.page;

import java.util.EventListener;

/**
 * A listener class for receiving and forwarding PageChangeEvent.
 */
public interface PageChangeListener extends EventListener {

	/**
	 * Passes a PageChangeEvent to its listener.
	 * @param evt An arbitrary PageChangeEvent
	 */
	public void pageChange(PageChangeEvent evt);
}
