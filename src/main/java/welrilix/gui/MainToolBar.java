/*
 * Supplies the main window's toolbar as a singleton that can be re-created. A static instance is
 * built when the class loads; disposeInstance clears it, and the next getInstance builds a new
 * toolbar and also calls MainModuleModel.getInstance(). initialize adds four buttons in a fixed
 * order: new appointment, new customer, print preview and print, with separators between groups.
 * Button enabled states are read from UserManager only in initialize, so a toolbar must be dropped
 * and fetched again before it reflects another user's rights.
 */
package welrilix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import welrilix.UserManager;
import welrilix.module.appointment.ServiceAppointmentDialog;
import welrilix.module.customer.CustomerDialog;
import welrilix.persistence.AccessRight;
import welrilix.print.PrintManager;

/**
 * This class represents the toolbar in the main window.
 *
 * It is a singleton class, use {@link #getInstance()} to get the reference
 * to the instance of this class.
 */
public class MainToolBar extends JToolBar {
    /**
     * The icons are loaded from classpath resources as instance fields. Field initializers run
     * before the constructor body, so they are set before initialize uses them, and each new
     * toolbar loads them again.
     */
    private ImageIcon iconTermin = new ImageIcon(this.getClass().getResource(
            "/welrilix/images/iconTermin24.png"));
    private ImageIcon iconUser = new ImageIcon(this.getClass().getResource(
            "/welrilix/images/iconAddUser24.png"));
    private ImageIcon iconPrinter = new ImageIcon(this.getClass().getResource(
            "/welrilix/images/iconPrinter24.png"));
    private ImageIcon iconPreview = new ImageIcon(this.getClass().getResource(
            "/welrilix/images/iconPreview24.png"));
    /** The only instance of this class. */
    private static MainToolBar INSTANCE = new MainToolBar();
    /** Buttons. */
    private JButton buttonNewServiceAppointment;
    private JButton buttonAddUser;
    private JButton buttonPrintPreview;
    private JButton buttonPrint;

    /**
     * Creates a new {@link MainToolBar}.
     */
    private MainToolBar() {
        this.initialize();
    }

    /**
     * Returns the only instance of {@link MainToolBar}.
     *
     * @return  valid {@link MainToolBar} reference
     */
    public static MainToolBar getInstance() {
        // INSTANCE is null only after disposeInstance, since the static initializer always creates
        // one.
        if (INSTANCE == null) {
            INSTANCE = new MainToolBar();
            // The returned model is not kept. The call only makes sure a MainModuleModel exists,
            // creating a new one if it was released, and its constructor runs refresh for the
            // current user.
            MainModuleModel.getInstance();
        }
        return INSTANCE;
    }

    /**
     * Drops the instance, so the next getInstance builds the buttons for the user then logged in.
     */
    public static void disposeInstance() {
        INSTANCE = null;
    }

    private void initialize() {
        // A non-floatable toolbar cannot be dragged out of the window.
        this.setFloatable(false);
        this.addSeparator();

        buttonNewServiceAppointment = new JButton();
        buttonNewServiceAppointment.setIcon(this.iconTermin);
        buttonNewServiceAppointment.setToolTipText("Neuer Termin");
        buttonNewServiceAppointment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The right is checked again at click time because the enabled state is fixed at
                // build time. Here the toolbar itself is the owner of the denial dialog.
                if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
                    new AccessRightDeniedDialog(MainToolBar.this, AccessRight.SERVICE_APPOINTMENT_EDIT);
                    return;
                }
                new ServiceAppointmentDialog(MainFrame.getInstance(), null);
            }
        });
        if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
            buttonNewServiceAppointment.setEnabled(false);
        }
        this.add(buttonNewServiceAppointment);

        this.addSeparator();

        buttonAddUser = new JButton();
        buttonAddUser.setIcon(this.iconUser);
        // The action checks nothing when clicked; access is handled only through the enabled state
        // below.
        buttonAddUser.setToolTipText("Neuer Kunde");
        buttonAddUser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new CustomerDialog(MainFrame.getInstance(), null);
            }
        });
        // The button is disabled only when the user has neither customer-edit right; either one
        // alone keeps it enabled.
        if (!UserManager.getInstance().hasAccessRights(AccessRight.CUSTOMER_EDIT) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT)) {
            buttonAddUser.setEnabled(false);
        }
        this.add(buttonAddUser);

        this.addSeparator();

        this.buttonPrintPreview = new JButton();
        this.buttonPrintPreview.setIcon(this.iconPreview);
        this.buttonPrintPreview.setToolTipText("Druckvorschau");
        this.buttonPrintPreview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Preview and print have no access check and are always enabled.
                PrintManager.getInstance().printPreview();
            }
        });
        this.add(this.buttonPrintPreview);

        this.buttonPrint = new JButton();
        this.buttonPrint.setIcon(this.iconPrinter);
        this.buttonPrint.setToolTipText("Drucken");
        this.buttonPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PrintManager.getInstance().print();
            }
        });
        this.add(this.buttonPrint);

        this.addSeparator();
    }
}
