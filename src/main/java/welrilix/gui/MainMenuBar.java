/*
 * Builds the main window's menu bar from four menus: file, edit, evaluation and help. Each menu
 * comes from its own private builder. Items open dialogs owned by MainFrame, pass printing to the
 * PrintManager singleton, or end the session. Access rights are read from the UserManager
 * singleton once, while the bar is built, so an item disabled then stays disabled on this
 * instance. Logout follows a fixed order: log the user out, hide and dispose the main frame, log
 * in again through a standby frame, then call MainFrame.getInstance() once more.
 */
package welrilix.gui;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import welrilix.UserManager;
import welrilix.gui.settings.SettingsMainDialog;
import welrilix.gui.statistic.StatisticMainDialog;
import welrilix.module.appointment.ServiceAppointmentDialog;
import welrilix.persistence.AccessRight;
import welrilix.print.PrintManager;

/**
 *
 * This class represents the main menu bar.
 *
 */
public class MainMenuBar extends JMenuBar {

    /**
     * Creates a new {@link MainMenuBar}.
     */
    public MainMenuBar() {
        this.initialize();
    }

    /**
     * The order of these calls sets the left-to-right order of the menus on the bar.
     */
    private void initialize() {
        this.add(this.getFileMenu());
        this.add(this.getPropertiesMenu());
        this.add(this.getEvaluationMenu());
        this.add(this.getHilfeMenu());
    }

    private JMenu getFileMenu() {
        JMenu ret = new JMenu("Datei");
        ret.setMnemonic('D');
        JMenuItem mi = null;


        // new appointment
        mi = new JMenuItem("Neuer Termin", 'f');
        // F2 with no modifier opens the dialog from anywhere in the window, without opening the
        // menu first.
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The right is checked again at click time, because the enabled state below is set
                // only once, when the bar is built. If the right is missing, the denial dialog is
                // shown and no appointment dialog opens.
                if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
                    new AccessRightDeniedDialog(MainFrame.getInstance(), AccessRight.SERVICE_APPOINTMENT_EDIT);
                    return;
                }
                new ServiceAppointmentDialog(MainFrame.getInstance(), null);
            }
        });
        // The item stays enabled or disabled for the life of this bar, even if the user's rights
        // change later.
        if (!UserManager.getInstance().hasAccessRights(AccessRight.SERVICE_APPOINTMENT_EDIT)) {
            mi.setEnabled(false);
        }
        ret.add(mi);

        ret.addSeparator();

        // preview
        mi = new JMenuItem("Druckvorschau", KeyEvent.VK_F1);
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PrintManager.getInstance().printPreview();
            }
        });
        ret.add(mi);

        // print
        mi = new JMenuItem("Drucken", KeyEvent.VK_F3);
        // Adds Ctrl+P as the accelerator; the int passed to the constructor above is only the
        // mnemonic.
        this.setCtrlAccelerator(mi, 'P');
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PrintManager.getInstance().print();
            }
        });
        ret.add(mi);

        ret.addSeparator();

        // logout
        mi = new JMenuItem("Benutzer abmelden", 'l');
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // clean up user manager
                UserManager.getInstance().logout();
                // hide/destroy the main frame
                MainFrame.getInstance().setVisible(false);
                // Disposing after hiding releases the frame's native resources, not just its
                // visibility.
                MainFrame.getInstance().dispose();
                // create standby frame
                JFrame standby = new StandbyFrame();
                // The standby frame is shown so the login dialog has a visible owner while no main
                // frame exists.
                standby.setVisible(true);
                // show login dialog
                new LoginDialog(standby);
                // destroy standby frame
                standby.setVisible(false);
                // The standby frame is only torn down after the LoginDialog constructor has
                // returned.
                standby.dispose();
                // obtain the main frame again
                MainFrame.getInstance();
            }
        });
        ret.add(mi);

        ret.addSeparator();

        // exit
        mi = new JMenuItem("Beenden", 'e');
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // clean up user manager
                UserManager.getInstance().logout();
                // exit application
                MainFrame.getInstance().setVisible(false);
                // Logout runs before exit so the user manager is cleaned up. Exit status 0 then
                // ends the JVM, along with all open windows.
                System.exit(0);
            }
        });
        ret.add(mi);

        return ret;
    }

    private JMenu getPropertiesMenu() {
        JMenu ret = new JMenu("Bearbeiten");
        ret.setMnemonic('B');

        JMenuItem mi = null;

        // settings
        mi = new JMenuItem("Einstellungen", KeyEvent.VK_F5);
        // Adds Ctrl+S as the accelerator.
        this.setCtrlAccelerator(mi, 'S');
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new SettingsMainDialog(MainFrame.getInstance());
            }
        });
        // disable settings menu item if the user has no
        // settings related access rights at all
        if (!UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_APPOINTMENT) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_CAPACITY) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_MASTER_DATA) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_PUBLIC_HOLIDAY) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_SERVICE) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_VEHICLE) &&
            !UserManager.getInstance().hasAccessRights(AccessRight.SETTINGS_LICENSE)) {
            // The item stays enabled if the user holds any one of the seven settings rights. It is
            // disabled only when all seven checks fail.
            mi.setEnabled(false);
        }
        ret.add(mi);

        return ret;
    }

    private JMenu getEvaluationMenu() {
        JMenu ret = new JMenu("Auswertung");
        ret.setMnemonic('A');

        JMenuItem mi = null;

        // statistic
        mi = new JMenuItem("Statistik", 'i');
        // Unlike the new-appointment item, this action checks no access right.
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new StatisticMainDialog(MainFrame.getInstance());
            }
        });
        ret.add(mi);

        return ret;
    }

    private JMenu getHilfeMenu() {
        JMenu ret = new JMenu("Hilfe");
        ret.setMnemonic('H');

        JMenuItem mi = null;

        // info/about
        mi = new JMenuItem("Info", KeyEvent.VK_F1);
        mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new InfoDialog(MainFrame.getInstance());
            }
        });
        ret.add(mi);

        return ret;
    }

    /**
     * Adds a keyboard accelerator for this menu item for the
     * <code>ctrl</code> key combination.
     *
     * @param mi the menu item for which a keyboard accelerator should be created
     * @param acc the key for the keyboard accelerator
     */
    private void setCtrlAccelerator(JMenuItem mi, char acc) {
        // The char overload resolves to getKeyStroke(int, int), so the char is widened to a key
        // code. For example, 'P' becomes 80, which equals KeyEvent.VK_P, so this only works for
        // uppercase letters and digits, whose codes match their virtual keys.
        KeyStroke ks = KeyStroke.getKeyStroke(acc, Event.CTRL_MASK);
        mi.setAccelerator(ks);
    }
}
