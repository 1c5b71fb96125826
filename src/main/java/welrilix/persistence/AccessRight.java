/*
 * Defines the fixed set of permissions a user group can hold, each paired with a German display
 * label that toString returns. The rights fall into three kinds: module switches (the MOD_
 * constants), per-action rights grouped by module, and settings rights. AccessRightDAO stores each
 * right by its constant name and reads it back with valueOf, so the constant names are the
 * persisted form, not the labels.
 */
package welrilix.persistence;

/**
 * Renaming or removing a constant affects stored rows. findAccessRight skips any name valueOf
 * cannot resolve, so the groups holding that right lose it without an error.
 */
public enum AccessRight {
    MOD_SERVICE_APPOINTMENT("Modul Termine"),
    MOD_SERVICE_APPOINTMENT_SEARCH("Modul Terminsuche"),
    MOD_CUSTOMER("Modul Kunden"),
    MOD_PERSONNEL("Modul Personal"),
    MOD_FLEET("Modul Fuhrpark"),
    MOD_QUALITY_AND_SERVICE("Modul Qualität & Service"),
    MOD_USER_MANAGEMENT("Modul Benutzerverwaltung"),
    MOD_INFOSCREEN("Modul Infoscreen"),
    MOD_STORAGE("Modul Lager"),
	
    SERVICE_APPOINTMENT_PRINT("Termine drucken"),
    SERVICE_APPOINTMENT_EDIT("Termine anlegen/bearbeiten"),
    SERVICE_APPOINTMENT_VEHICLE_INFORMATION("Fahrzeug-Information abrufen"),
    SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM("Termine über Kapazitätsmaximum einstellbar"),
    SERVICE_APPOINTMENT_CUSTOMER_EDIT("Kunden anlegen/bearbeiten"),
    SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT("Kundenfahrzeuge anlegen/bearbeiten"),
    SERVICE_APPOINTMENT_NOTIFICATION("Kunden bnachrichtigen"),
	
    CUSTOMER_PRINT("Kundendaten drucken"),
    CUSTOMER_EDIT("Kunden bearbeiten"),
    CUSTOMER_VEHICLE_EDIT("Kundenfahrzeuge bearbeiten"),
	
    PERSONNEL_PRINT("Personalplanung drucken"),
    PERSONNEL_EMPLOYEES_EDIT("Mitarbeiter anlegen/bearbeiten"),
    PERSONNEL_EMPLOYEE_GROUPS_EDIT("Mitarbeitergruppen anlegen/bearbeiten"),
    PERSONNEL_WORKING_TIME_EDIT("Arbeitszeiten anlegen/bearbeiten"),
    PERSONNEL_ABSENTEEISM_EDIT("Abwesenheiten anlegen/bearbeiten"),
    PERSONNEL_CAPACITY_CHANGE("Kapazitätsänderungen anlegen/bearbeiten"),
	
    FLEET_PRINT("Fuhrparkplanung drucken"),
    FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT("Ersatzfahrzeug-Termine anlegen/bearbeiten"),
    FLEET_TESTDRIVE_EDIT("Testfahrten anlegen/bearbeiten"),
    FLEET_OFFTIME_EDIT("Sperrzeiten anlegen/bearbeiten"),
    FLEET_MISCELLANEOUS_EDIT("Sonstige Termine anlegen/bearbeiten"),
    FLEET_VEHICLE_EDIT("Fahrzeuge anlegen/bearbeiten"),
    FLEET_VEHICLE_GROUP_EDIT("Fahrzeuggruppen anlegen/bearbeiten"),
	
    QUALITY_AND_SERVICE_PRINT("Kunden-Feedbacks drucken"),
    QUALITY_AND_SERVICE_EDIT("Kunden-Feedbacks anlegen/bearbeiten"),
    QUALITY_AND_SERVICE_QUESTIONNAIRE_EDIT("Fragebögen anlegen/bearbeiten"),
	
    USERMANAGEMENT_PRINT("Benutzerverwaltung drucken"),
    USERMANAGEMENT_USER_EDIT("Benutzer anlegen/bearbeiten"),
    USERMANAGEMENT_USER_GROUPS_EDIT("Benutzergruppen anlegen/bearbeiten"),
    USERMANAGEMENT_ACCESS_RIGHTS_EDIT("Benutzerrechte bearbeiten"),
	
    INFOSCREEN_EDIT_SETTINGS("Einstelleungen bearbeiten"),
    INFOSCREEN_EDIT_ADVERTISING("Werbeseiten anlegen/bearbeiten"),
	
    /**
     * This label is the same as SERVICE_APPOINTMENT_PRINT's. Labels are therefore not unique and
     * cannot be mapped back to a constant, so use name() for lookups.
     */
    STORAGE_PRINT("Termine drucken"),
    STORAGE_EDIT("Ersatzteil-Status ändern"),

    SETTINGS_APPOINTMENT("Terminvorgaben bearbeiten"),
    SETTINGS_CAPACITY("Kapazität bearbeiten"),
    SETTINGS_PUBLIC_HOLIDAY("Feiertage bearbeiten"),
    SETTINGS_MASTER_DATA("Stammdatenanbindung bearbeiten"),
    SETTINGS_SERVICE("Leistungsvorgaben bearbeiten"),
    SETTINGS_VEHICLE("Fahrzeuginfo-Vorgaben bearbeiten"),
    SETTINGS_LICENSE("Lizenz ersetzten"),
    SETTINGS_NOTIFICATION("Benachrichtigungen (E-Mail/SMS) bearbeiten");
	
    /**
     * Holds the display label, which is set once by the constructor; every declared constant
     * passes a literal here.
     */
    private String accessRight = "";
	
    private AccessRight(String accessRight){
	this.accessRight = accessRight;
    }
	
    /**
     * Returns the German label rather than the constant name, so anything that prints a right
     * shows the label while persistence uses name().
     */
    @Override 
    public String toString(){
	return accessRight;
    }
	
}
