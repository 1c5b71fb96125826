/*
 * Sorts the AccessRight values into nine module groups for display, each with a German name.
 * getAccessRights builds a group's list on demand from a switch over the constant, reusing one
 * list per constant. Every group except GROUP_SETTINGS begins with its module's MOD_ right.
 * MOD_SERVICE_APPOINTMENT_SEARCH is listed in no group.
 */
package welrilix.persistence;

import java.util.ArrayList;
import java.util.List;

public enum AccessRightGroups {
    GROUP_SERVICE_APPOINTMENT("Werkstatttermine"),
    GROUP_CUSTOMER("Kunden"),
    GROUP_PERSONNEL("Personal"),
    GROUP_FLEET("Fuhrpark"),
    GROUP_QALITY_AND_SERVICE("Qualität & Service"),
    GROUP_USER_MANGEMENT("Benutzerverwaltung"),
    GROUP_INFOSCREEN("Kundenmonitor"),
    GROUP_STORAGE("Lager"),
    GROUP_SETTINGS("Einstellungen");
	
    /**
     * Display name. The constructor maps a null argument to an empty string, so getName never
     * returns null.
     */
    private String name = "";
    /**
     * One list per constant, shared by every call to getAccessRights on that constant.
     */
    private List<AccessRight> accessRights = new ArrayList<AccessRight>();
	
    private AccessRightGroups(String name){
	this.name = name==null? "" : name;
    }
	
    /**
     * Clears and refills the shared list on each call and returns that same instance, so a list
     * held from an earlier call is overwritten by the next one; copy it if it must outlive that
     * call. The order follows the add calls, not AccessRight's declaration order. For example,
     * GROUP_CUSTOMER gives MOD_CUSTOMER, CUSTOMER_EDIT, CUSTOMER_VEHICLE_EDIT, CUSTOMER_PRINT.
     */
    public List<AccessRight> getAccessRights() {
	accessRights.clear();
	switch (this) {
	case GROUP_SERVICE_APPOINTMENT:
	    accessRights.add(AccessRight.MOD_SERVICE_APPOINTMENT);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_EDIT);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_VEHICLE_INFORMATION);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_OVERWRITE_CAPACITY_MAXIMUM);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_PRINT);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_EDIT);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_CUSTOMER_VEHICLE_EDIT);
	    accessRights.add(AccessRight.SERVICE_APPOINTMENT_NOTIFICATION);
	    break;
	case GROUP_CUSTOMER:
	    accessRights.add(AccessRight.MOD_CUSTOMER);
	    accessRights.add(AccessRight.CUSTOMER_EDIT);
	    accessRights.add(AccessRight.CUSTOMER_VEHICLE_EDIT);
	    accessRights.add(AccessRight.CUSTOMER_PRINT);
	    break;
	case GROUP_PERSONNEL:
	    accessRights.add(AccessRight.MOD_PERSONNEL);
	    accessRights.add(AccessRight.PERSONNEL_WORKING_TIME_EDIT);
	    accessRights.add(AccessRight.PERSONNEL_ABSENTEEISM_EDIT);
	    accessRights.add(AccessRight.PERSONNEL_CAPACITY_CHANGE);
	    accessRights.add(AccessRight.PERSONNEL_PRINT);
	    accessRights.add(AccessRight.PERSONNEL_EMPLOYEES_EDIT);
	    accessRights.add(AccessRight.PERSONNEL_EMPLOYEE_GROUPS_EDIT);
	    break;
	case GROUP_FLEET:
	    accessRights.add(AccessRight.MOD_FLEET);
	    accessRights.add(AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT);
	    accessRights.add(AccessRight.FLEET_TESTDRIVE_EDIT);
	    accessRights.add(AccessRight.FLEET_MISCELLANEOUS_EDIT);
	    accessRights.add(AccessRight.FLEET_OFFTIME_EDIT);
	    accessRights.add(AccessRight.FLEET_PRINT);
	    accessRights.add(AccessRight.FLEET_VEHICLE_EDIT);
	    accessRights.add(AccessRight.FLEET_VEHICLE_GROUP_EDIT);
	    break;
	case GROUP_QALITY_AND_SERVICE:
	    accessRights.add(AccessRight.MOD_QUALITY_AND_SERVICE);
	    accessRights.add(AccessRight.QUALITY_AND_SERVICE_EDIT);
	    accessRights.add(AccessRight.QUALITY_AND_SERVICE_QUESTIONNAIRE_EDIT);
	    accessRights.add(AccessRight.QUALITY_AND_SERVICE_PRINT);
	    break;
	case GROUP_USER_MANGEMENT:
	    accessRights.add(AccessRight.MOD_USER_MANAGEMENT);
	    accessRights.add(AccessRight.USERMANAGEMENT_ACCESS_RIGHTS_EDIT);
	    accessRights.add(AccessRight.USERMANAGEMENT_PRINT);
	    accessRights.add(AccessRight.USERMANAGEMENT_USER_EDIT);
	    accessRights.add(AccessRight.USERMANAGEMENT_USER_GROUPS_EDIT);
	    break;
	case GROUP_INFOSCREEN:
	    accessRights.add(AccessRight.MOD_INFOSCREEN);
	    accessRights.add(AccessRight.INFOSCREEN_EDIT_ADVERTISING);
	    accessRights.add(AccessRight.INFOSCREEN_EDIT_SETTINGS);
	    break;
	case GROUP_STORAGE:
	    accessRights.add(AccessRight.MOD_STORAGE);
	    accessRights.add(AccessRight.STORAGE_PRINT);
	    accessRights.add(AccessRight.STORAGE_EDIT);
	    break;
	// This group has no MOD_ right, so its list holds only the eight SETTINGS_ rights.
	case GROUP_SETTINGS:
	    accessRights.add(AccessRight.SETTINGS_APPOINTMENT);
	    accessRights.add(AccessRight.SETTINGS_CAPACITY);
	    accessRights.add(AccessRight.SETTINGS_PUBLIC_HOLIDAY);
	    accessRights.add(AccessRight.SETTINGS_SERVICE);
	    accessRights.add(AccessRight.SETTINGS_MASTER_DATA);
	    accessRights.add(AccessRight.SETTINGS_VEHICLE);
	    accessRights.add(AccessRight.SETTINGS_LICENSE);
	    accessRights.add(AccessRight.SETTINGS_NOTIFICATION);
	    break;
	default: break;
	}
	return accessRights;
    }
	
    /**
     * Returns the German display name, e.g. "Kunden" for GROUP_CUSTOMER.
     */
    public String getName() {
	return name;
    }	
	
    /**
     * Unlike AccessRight, toString gives the constant name (e.g. GROUP_CUSTOMER) rather than the
     * display name; use getName for the label.
     */
    @Override 
    public String toString(){
	return this.name();
    }
}
