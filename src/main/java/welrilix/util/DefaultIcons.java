/*
 * Loads PNG icons from the classpath into static fields on first use, and maps appointment
 * statuses and appointment features to them. Both getIcon overloads check the created flag and,
 * while it is false, construct a throwaway instance whose constructor fills every icon field and
 * then sets the flag. After that, each call is a switch lookup that hands back the shared
 * ImageIcon objects, or null for a null or unmatched input.
 */
package welrilix.util;

import javax.swing.ImageIcon;

import welrilix.persistence.ServiceAppointment;

/**
 * Diese Klasse hält zentrale Icons zur Verfügung, auf die überall
 * in der GUI-Umgebung zugegriffen werden kann.<br>
 * Die Icons sind über die statischen getIcon-Methoden zugänglich.
 */
public class DefaultIcons {

	/**
	 * Icons returned by getIcon(Status), one per handled status; the objects are shared, so all
	 * callers receive the same instance.
	 */
	private static ImageIcon iconNewAppointment;
	private static ImageIcon iconVehiclePresent;
	private static ImageIcon iconInProcess;
	private static ImageIcon iconInterrupted;
	private static ImageIcon iconAcceptance;
	private static ImageIcon iconInvoice;
	private static ImageIcon iconInformed;
	private static ImageIcon iconPickedUp;
	
	/**
	 * Icons returned by getIcon(Feature), assigned only in the constructor.
	 */
	private static ImageIcon iconCalendarOk;
	private static ImageIcon iconHome;
	private static ImageIcon iconRefresh;
	private static ImageIcon iconUserLeft;
	private static ImageIcon iconUserRight;
	private static ImageIcon iconGearWarning;
	private static ImageIcon iconGearTime;
	private static ImageIcon iconGearOk;
	private static ImageIcon iconWheel;
	private static ImageIcon iconGhost;
	private static ImageIcon iconStarYellow;
	private static ImageIcon iconEmployee;
	private static ImageIcon iconFlashlight;
	private static ImageIcon iconMonitorOk;
	private static ImageIcon iconService;
	private static ImageIcon iconReplace;

	/**
	 * Set at the end of the constructor; while it is false, either getIcon overload triggers a
	 * full load.
	 */
	private static boolean created = false;

	/**
	 * Each call reloads all icon images and overwrites the static fields, so constructing it again
	 * replaces the shared instances that callers may already hold.
	 */
	public DefaultIcons() {
		iconNewAppointment = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendar16.png"));
		iconVehiclePresent = new ImageIcon(getClass().getResource("/welrilix/icons/iconVehicle16.png"));
		// The in-process status icon and iconService are loaded from the same iconService16.png
		// file as separate ImageIcon objects; likewise iconAcceptance and iconEmployee both come
		// from iconEmployee16.png.
		iconInProcess = new ImageIcon(getClass().getResource("/welrilix/icons/iconService16.png"));
		iconInterrupted = new ImageIcon(getClass().getResource("/welrilix/icons/iconCup16.png"));
		iconAcceptance = new ImageIcon(getClass().getResource("/welrilix/icons/iconEmployee16.png"));
		iconInvoice = new ImageIcon(getClass().getResource("/welrilix/icons/iconCashier16.png"));
		iconInformed = new ImageIcon(getClass().getResource("/welrilix/icons/iconMobilePhone16.png"));
		iconPickedUp = new ImageIcon(getClass().getResource("/welrilix/icons/iconChecked16.png"));
		iconCalendarOk = new ImageIcon(getClass().getResource("/welrilix/icons/iconCalendarOk16.png"));
		iconHome = new ImageIcon(getClass().getResource("/welrilix/icons/iconHome16.png"));
		iconRefresh = new ImageIcon(getClass().getResource("/welrilix/icons/iconRefresh16.png"));
		iconMonitorOk = new ImageIcon(getClass().getResource("/welrilix/icons/iconMonitorOk16.png"));
		iconService = new ImageIcon(getClass().getResource("/welrilix/icons/iconService16.png"));
		iconReplace = new ImageIcon(getClass().getResource("/welrilix/icons/iconReplace16.png"));
		iconGearWarning = new ImageIcon(getClass().getResource("/welrilix/icons/iconGearWarning16.png"));
		iconGearTime = new ImageIcon(getClass().getResource("/welrilix/icons/iconGearTime16.png"));
		iconGearOk = new ImageIcon(getClass().getResource("/welrilix/icons/iconGearOk16.png"));
		iconUserLeft = new ImageIcon(getClass().getResource("/welrilix/icons/iconUserRedLeft16.png"));
		iconUserRight = new ImageIcon(getClass().getResource("/welrilix/icons/iconUserRedRight16.png"));
		iconWheel = new ImageIcon(getClass().getResource("/welrilix/icons/iconWheel16.png"));
		iconGhost = new ImageIcon(getClass().getResource("/welrilix/icons/iconGhost16.png"));
		iconStarYellow = new ImageIcon(getClass().getResource("/welrilix/icons/iconStarYellow16.png"));
		iconEmployee = new ImageIcon(getClass().getResource("/welrilix/icons/iconEmployee16.png"));
		iconFlashlight = new ImageIcon(getClass().getResource("/welrilix/icons/iconFlashlight16.png"));
		created = true;
	}

	/**
	 * Gibt das Icon zu dem Status zurück
	 * @param status
	 * @return Icon oder null
	 */
	public static ImageIcon getIcon(ServiceAppointment.Status status) {
		// The icons are loaded on first request, before the null check, so even a call with null
		// loads them.
		if (!created)
			new DefaultIcons();
		// This check is required because switching on a null enum value throws a
		// NullPointerException.
		if (status == null) return null;
		switch (status) {
		case NEW_APPOINTMENT:
			return iconNewAppointment;
		case VEHICLE_PRESENT:
			return iconVehiclePresent;
		case IN_PROCESS:
			return iconInProcess;
		case INTERRUPTED:
			return iconInterrupted;
		case FINAL_ACCEPTANCE:
			return iconAcceptance;
		case INVOICE:
			return iconInvoice;
		case INFORMED:
			return iconInformed;
		case PICKED_UP:
			return iconPickedUp;
		// A Status constant without a case here gets null, so a new status shows no icon until a
		// case is added.
		default:
			return null;
		}
	}
	
	/**
	 * Gibt das Icon zu dem Merkmal zurück.
	 * @param feature
	 * @return Icon oder null
	 */
	public static ImageIcon getIcon(ServiceAppointment.Feature feature) {
		if (!created)
			new DefaultIcons();
		// Same guard as in the status overload; a null feature would otherwise make the switch
		// throw.
		if (feature == null) return null;
		switch (feature) {
		case APPOINTMENT:				return iconCalendarOk;
		case PREPARED:					return iconMonitorOk;
		case CUSTOMER_PICKUP:			return iconUserLeft;
		case CUSTOMER_DELIVER:			return iconUserRight;
		case VIP:						return iconStarYellow;
		case CHECK_IN:					return iconFlashlight;
		case OVERNIGHT:					return iconGhost;
		case OTS:						return iconReplace;
		case REPEATED_VISIT:			return iconRefresh;
		case INTERNAL:					return iconHome;
		// HU_AU shares its image file with the IN_PROCESS status icon.
		case HU_AU:						return iconService;
		case SPARE_CHECK:				return iconGearWarning;
		case SPARE_ORDERED:				return iconGearTime;
		case SPARE_INSTOCK:				return iconGearOk;
		case WHEEL_CHANGE:				return iconWheel;
		// Features without a case, like statuses above, yield null rather than a fallback icon.
		default:	return null;
		}
	}
}
