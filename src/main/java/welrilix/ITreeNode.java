package welrilix;

import javax.swing.JComponent;

/**
 * Implemented by tree elements that each expose one Swing component.
 */
public interface ITreeNode {	
	/**
	 * Retrieve the component of this element.
	 * 
	 * @return the component
	 */
	public JComponent getComponent();
}
