/*
 * Personnel module content that hosts a PersonnelPanel and registers with PrintManager for print
 * requests. printDataset only shows an access-denied dialog when the user lacks the
 * PERSONNEL_PRINT right, and otherwise does nothing.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.PrintDatasetEvent;
import welrilix.PrintDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.ModuleContent;
import welrilix.persistence.AccessRight;
import welrilix.print.PrintManager;

public class MainPersonnelPanel extends JPanel implements ModuleContent, PrintDatasetListener {

    public MainPersonnelPanel() {
        initialize();
        PrintManager.getInstance().addPrintDatasetListener(this);
    }
    
    /**
     * Undoes the setup: calls PrintManager's removeAllPrintDatasetListener to drop print listeners
     * and disposes the PersonnelManager.
     */
    public void disposeContent() {
        PrintManager.getInstance().removeAllPrintDatasetListener();
        PersonnelManager.dispose();
    }

    public void refreshContent() {
    }

    public void saveContent() {
    }

    public boolean validateContent() {
        return true;
    }

    public void printDataset(PrintDatasetEvent evt) {
        if (!UserManager.getInstance().hasAccessRights(AccessRight.PERSONNEL_PRINT)) {
            new AccessRightDeniedDialog(this, AccessRight.PERSONNEL_PRINT);
        }
    }
    
    private void initialize() {
        PersonnelPanel panelPersonnel = new PersonnelPanel();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(new Insets(0,0,5,5)));
        add(panelPersonnel, BorderLayout.CENTER);
    }
}
