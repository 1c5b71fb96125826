package welrilix.module.appointment;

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

/**
 * Represents a FolderTree node for a service.
 * 
 */
public class TreeNodeService extends DefaultMutableTreeNode implements ITreeNode {

    /** The label. */
    private JLabel label;

    /** The service to display. */
    private Service service;

    /** The icon service. */
    private ImageIcon iconService = new ImageIcon(getClass().getResource("/welrilix/icons/iconService16.png"));

    /** The icon checked. */
    private ImageIcon iconChecked = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));

    /**
     * Standard constructor.
     * 
     * @param service the service to display
     */
    public TreeNodeService(Service service) {
        // For a null service no label is built, so getComponent returns null.
        this.service = service;
        // if the service is null return
        if (this.service == null) {
            return;
        }
        fillData();
    }

    /**
     * Fills the data from the service to the label.
     */
    public void fillData() {
        label = new JLabel();
        // For example, a service named "Inspektion" with 3 work values reads "Inspektion (3 AW) ".
        label.setText(this.service.getName() + " (" + this.service.getWorkValues() + " AW)" + " ");
        label.setToolTipText(null);
        
        // The status must not be null. Only DONE shows the checked icon; every other status shows
        // the service icon.
        if (this.service.getStatus().equals(StatusExecute.DONE)) {
            label.setIcon(this.iconChecked);
        } else { 
            label.setIcon(this.iconService);
        }

        // drag and drop part
        label.setTransferHandler(new TransferHandler("text"));
        // The handler exports the label's "text" property, so pressing the mouse starts a drag
        // that copies the label text.
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                final JComponent c = (JComponent) e.getSource();
                final TransferHandler th = c.getTransferHandler();
                th.exportAsDrag(c, e, TransferHandler.COPY);
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see welrilix.ITreeNode#getComponent()
     */
    @Override
    public JComponent getComponent() {
        return this.label;
    }

    /**
     * Returns the value of {@link #service}.
     * 
     * @return the service
     */
    public Service getService() {
        return service;
    }
}
