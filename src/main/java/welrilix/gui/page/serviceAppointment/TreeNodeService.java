/*
 * Builds a tree node for one service as a draggable label showing its name and work values. The
 * icon is a check mark once the service status is DONE. With a null service nothing is built and
 * getComponent returns null.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.persistence.Service;
import welrilix.persistence.StatusExecute;

public class TreeNodeService extends DefaultMutableTreeNode implements ITreeNode {

	private JLabel label;
	
	private Service service;
	
	private ImageIcon iconService = new ImageIcon(getClass().getResource("/welrilix/icons/iconService16.png"));
	private ImageIcon iconChecked = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));
	
	public TreeNodeService(Service service) {
		this.service = service;
		
		if (service == null) {
			return;
		}
		
		fillData();
	}
	
	public void fillData() {	
		label = new JLabel();
		label.setText(service.getName() + " (" + service.getWorkValues() + " AW) ");
		label.setToolTipText(null);
		// Only DONE gets the check icon; every other status shows the plain service icon.
		if (service.getStatus().equals(StatusExecute.DONE)) {
			label.setIcon(iconChecked);
		} else {
			label.setIcon(iconService);
		}
		
		// The handler exports the label's "text" property, so a drag carries the caption, e.g. the
		// name followed by " (n AW) ".
		label.setTransferHandler(new TransferHandler("text"));
		label.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e) {
				JComponent c = (JComponent) e.getSource();
                TransferHandler th = c.getTransferHandler();
                // Starting the drag on mouse press lets the label be dragged as a copy; the label
                // is not moved out of the tree.
                th.exportAsDrag(c, e, TransferHandler.COPY);
			}
			
		});
	}
	
	public JComponent getComponent() {
		return label;
	}
	
	public Service getService() {
		return service;
	}
}
