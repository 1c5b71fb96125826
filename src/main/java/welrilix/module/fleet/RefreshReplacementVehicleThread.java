package welrilix.module.fleet;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrilix.RefreshDatasetEvent;
import welrilix.WTPDateTime;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleComparator;
import welrilix.persistence.VehicleDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.persistence.VehicleGroupDAO;
import welrilix.util.ListEquality;
import welrilix.util.ObjectEquality;

/**
 * Thread, der Fahrzeuge, Fahrzeuggruppen und Ersatzfahrzeugtermine neu lädt
 * und bei Änderungen den Manager benachrichtigt.
 */
public class RefreshReplacementVehicleThread extends Thread {
	
	// Aktiv
	private static boolean active = false;
	
	// Zeitraum des Refresh
	private WTPDateTime from, to;
	
	// Refresh Status
	private boolean refresh = false;
	
	// Referenz zum Manager
	private ReplacementVehicleManager manager = ReplacementVehicleManager.getInstance();
	
	/**
	 * Reloads groups, vehicles and appointments. A single refresh event is fired only if the date
	 * range or any loaded data changed.
	 */
	@Override
	public void run() {

		// Abbrechen, wenn der Thread noch arbeitet
		if(isActive()) return;
		
		// Thread ist aktiv
		active = true;
		
		// Refresh
		refresh = false;
		
		// Baum nicht aktualisieren
		this.manager.updateTree = false;

		// Aktuelle Zeitgrenzen ermitteln
		this.from = this.manager.model.getFromDate();
		this.to = this.manager.model.getToDate();
		
		// Überprüfen, ob sich die Grenzen geändert haben
		if(!(new ObjectEquality().areEqual(this.from, ReplacementVehicleManager.getInstance().dateFrom)) ||
				!(new ObjectEquality().areEqual(this.to, ReplacementVehicleManager.getInstance().dateTo))) {
			
			// Femde und lokale Zeitgrenzen anpassen
			ReplacementVehicleManager.getInstance().dateFrom = new WTPDateTime(this.from);
			ReplacementVehicleManager.getInstance().dateTo = new WTPDateTime(this.to);
			
			// Rebuild
			this.refresh = true;

		}
		
		// Aktualisieren der Fahrzeugdaten
		this.refreshReplacementVehicle();
		
		// Aktualisieren der Termindaten
		this.refreshReplacementVehicleAppointment();
		
		// Events produzieren
		if(refresh) this.manager.fireRefreshDatasetEvent(new RefreshDatasetEvent(null, "refresh"));
		
		// Thread ist nicht mehr aktiv
		active = false;
		
	}
	
	/**
	 * Ist der Thread aktiv?
	 */
	public static boolean isActive() {
		return active;
	}
	
	/**
	 * Fahrzeugdaten aktualisieren
	 */
	private void refreshReplacementVehicle() {
		
		// Temporäre lokale Listen
		List<VehicleGroup> tempGroups = new ArrayList<VehicleGroup>();
		// Data are collected in temporary lists first. The manager's lists are replaced only when
		// they differ.
		List<Vehicle> tempVehicles = new ArrayList<Vehicle>();
		
		// Modelcollections laden
		try {
			
			// 1. Fahrzeuggruppen
			for(VehicleGroup element : VehicleGroupDAO.findVehicleGroup())
				tempGroups.add(element);
			
			// 2. Fahrzeuge
			for(Vehicle element : VehicleDAO.findVehicle())
				tempVehicles.add(element);
			
		} catch (SQLException sqlException) {
			// After an error the manager's lists are kept as they are.
			sqlException.printStackTrace();
			return;
		}
		
		// Sortieren
		Collections.sort(tempVehicles, new VehicleComparator(VehicleComparator.Compare.LICENSE_NUMBER));
		
		// Jetzt überrprüfen, ob sich da was geändert hat
		if(!(new ListEquality().areEqual(this.manager.groups, tempGroups))) {
			
			// Baum wird akt.
			this.manager.updateTree = true;
			
			// Neue Daten übernehmen
			this.manager.groups.clear();
			this.manager.groups.addAll(tempGroups);
			
			// Refresh
			this.refresh = true;
			
		}

		// Jetzt überrprüfen, ob sich da was geändert hat
		if(!(new ListEquality().areEqual(this.manager.vehicles, tempVehicles))) {
			
			// Baum wird akt.
			this.manager.updateTree = true;
			
			// Neue Daten übernehmen
			this.manager.vehicles.clear();
			this.manager.vehicles.addAll(tempVehicles);
			
			// Refresh
			this.refresh = true;
			
		}
		
	}
		
	/**
	 * Ersatzfahrzeugtermine aktualisieren
	 */
	private void refreshReplacementVehicleAppointment() {
		
		// Sql-Statement zusammenbauen
		String query = "SELECT * FROM ersatzfahrzeugtermin "
			+ "WHERE NOT ((Von IS NOT NULL AND Von > '" + this.to.getSQLTimeStamp() + "') OR (Bis IS NOT NULL AND Bis < '" + this.from.getSQLTimeStamp() + "')) ";
			
		// Dann die Filter abfragen
		if(!this.manager.showReplacementVehicle) query += "AND Typ <> 0 ";
		// Each hidden appointment type adds its own exclusion. Every clause ends with a space so
		// the next one can be appended.
		if(!this.manager.showTestrun) query += "AND Typ <> 1 ";
		if(!this.manager.showOfftime) query += "AND Typ <> 2 ";
		if(!this.manager.showOther) query += "AND Typ <> 3 ";

		// Typ 4 immer ausschließen, nur Termine mit Status 20
		query += "AND Typ <> 4 AND Status = 20";
		
		// Temp. Liste
		List<VehicleAppointment> tempAppointments = new ArrayList<VehicleAppointment>();
		
		// Laden und vergleichen
		try { tempAppointments.addAll(VehicleAppointmentDAO.findVehicleAppointment(query)); } catch (SQLException sqlException) { sqlException.printStackTrace(); return; }
		// Replace the list contents instead of the list, so holders of manager.appointments keep
		// the same list object.
		if(!(new ListEquality().areEqual(this.manager.appointments, tempAppointments))) {
			
			// Neue Daten übernehmen
			this.manager.appointments.clear();
			this.manager.appointments.addAll(tempAppointments);
			
			// Refresh
			this.refresh = true;
			
		}
		
	}

}
