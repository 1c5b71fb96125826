package welrilix.gui;

import java.util.List;

import welrilix.LicenseManager;
import welrilix.UserManager;
import welrilix.persistence.AccessRight;

/**
 * This class represents a singleton module model for the main window.
 */
public class MainModuleModel extends ModuleModel {
    /** Instance for lazy loading the singleton component. */
    private static class Holder {
        /**
         * Created on first access to Holder. It is not final so that dispose can null it and
         * getInstance can rebuild it.
         */
        private static MainModuleModel INSTANCE = new MainModuleModel();
    }

    /**
     * Creates a new {@link MainModuleModel}.
     */
    private MainModuleModel() {
        this.initialize();
    }

    /**
     * Returns the only instance of {@link MainModuleModel} for the main dialog.
     *
     * @return singleton {@link MainModuleModel}
     */
    public static MainModuleModel getInstance() {
        // Rebuilds the model after dispose, so the new instance reflects the license and rights at
        // that moment.
        if (Holder.INSTANCE == null) {
            Holder.INSTANCE = new MainModuleModel();
        }
        return Holder.INSTANCE;
    }

    /**
     * Disposes the content of all modules and releases the singleton instance.
     */
    public void dispose() {
        // content is disposed before the instance is released
        for (Module m : this.getAllModules()) {
            // Module contents are disposed while the instance is still reachable, before the
            // reference is dropped.
            m.disposeContent();
        }
        // The next getInstance call creates a fresh model.
        Holder.INSTANCE = null;
    }

    /**
     * Performs a application wide module removal and re-add operation
     * because of access rights changes etc.
     */
    public void refresh() {
        // Relies on getAllModules returning the model's own list, so that removing entries here
        // clears the model.
        List<Module> modules = this.getAllModules();
        // remove all
        while (modules.size() > 0) {
            // Removes from the front until the list is empty.
            modules.remove(0);
        }
        // now add all
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_SERVICE_APPOINTMENT) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_SERVICE_APPOINTMENT)) {
            // Each module needs both an activated license and the user's access right. The order
            // of these addModule calls is the order of the modules.
            this.addModule(new ModuleServiceAppointment());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_SERVICE_APPOINTMENT) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_SERVICE_APPOINTMENT)) {
            // The search module is gated by the same license and right as the appointment module.
            this.addModule(new ModuleServiceAppointmentSearch());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_STORAGE) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_STORAGE)) {
            this.addModule(new ModuleStorage());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_CUSTOMER) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_CUSTOMER)) {
            this.addModule(new ModuleCustomer());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_FLEET) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_FLEET)) {
            this.addModule(new ModuleFleet());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_PERSONNEL) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_PERSONNEL)) {
            this.addModule(new ModulePersonnel());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_QUALITY_AND_SERVICE) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_QUALITY_AND_SERVICE)) {
            this.addModule(new ModuleQualityAndService());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_INFOSCREEN) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_INFOSCREEN)) {
            this.addModule(new ModuleInfoScreen());
        }
        if (LicenseManager.getInstance().isModuleActivated(AccessRight.MOD_USER_MANAGEMENT) &&
            UserManager.getInstance().hasAccessRights(AccessRight.MOD_USER_MANAGEMENT)) {
            this.addModule(new ModuleUserManagement());
        }
    }

    private void initialize() {
        // The constructor fills the module list from the current license and user rights.
        this.refresh();
    }
}
