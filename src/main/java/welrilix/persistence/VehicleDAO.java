/*
 * Reads and writes the ersatzfahrzeug table as Vehicle objects. Each finder builds a SELECT and
 * passes it to the string overload, which borrows a statement from DatabaseManager, maps every row
 * and resolves the group through VehicleGroupDAO. mergeVehicle inserts or updates a row after
 * merging the vehicle's group. deleteVehicle reuses mergeVehicle to mark the row with the deleted
 * status code rather than removing it. Stored codes 10 and 11 map to ACTIVE and DELETE.
 */
package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;

public class VehicleDAO {
	/**
	 * Returns every vehicle with the active status code 10.
	 */
	public static synchronized List<Vehicle> findVehicle() throws SQLException {
		return findVehicle("SELECT * FROM ersatzfahrzeug WHERE Status = 10");
	}
	
	/**
	 * Returns the active vehicles of one group, or an empty list for a null group.
	 */
	public static synchronized List<Vehicle> findVehicle(VehicleGroup group) throws SQLException  {
		if(group == null) {
			return new ArrayList<Vehicle>();
		}
		return findVehicle("SELECT * FROM ersatzfahrzeug WHERE Status = 10 AND GruppenID = " + group.getId());
	}
	
	/**
	 * Lookup by id ignores status, so vehicles marked as deleted are still found when appointment
	 * rows resolve their FahrzeugID.
	 */
	public static synchronized Vehicle findVehicle(Long id) throws SQLException {
		List<Vehicle> vehicles = findVehicle("SELECT * FROM ersatzfahrzeug WHERE ID=" + id );
		if(vehicles.size() >= 1) {
			return vehicles.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * The statement is returned to DatabaseManager in finally, even when the group lookup for a
	 * row throws.
	 */
	public static synchronized List<Vehicle> findVehicle(String statement) throws SQLException {
		ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
		ResultSet result;
		Statement dbStatement = DatabaseManager.getInstance().getStatement(); 
		try {
		dbStatement.executeQuery(statement);
		result = dbStatement.getResultSet();
		Vehicle vehicle =null;
		while(result.next()) {
			vehicle = new Vehicle();
			vehicle.setId(result.getLong("ID"));
			// getInt yields 0 for a NULL GruppenID, so a vehicle without a group is looked up with
			// group id 0.
			vehicle.setGroup(VehicleGroupDAO.findVehicleGroup(result.getInt("GruppenID")));
			vehicle.setStatus(convert2Status(result.getInt("Status")));
			vehicle.setManufacturer(result.getString("Hersteller"));
			vehicle.setModel(result.getString("Modell"));
			vehicle.setLicenseNumber(result.getString("Kennzeichen"));
			vehicle.setNotice(result.getString("Notiz"));
			vehicles.add(vehicle);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(dbStatement);
		}
		return vehicles;
	}
	
	/**
	 * Inserts when the id is null, otherwise updates the row with that id. Returns the id, or null
	 * for a null vehicle. A non-null group is merged first and its returned id is stored in
	 * GruppenID.
	 */
	public static synchronized Long mergeVehicle(Vehicle vehicle) throws SQLException {
		if(vehicle == null) {
			return null;
		}
		String statement = null;
		Statement dbStatement = DatabaseManager.getInstance().getStatement();
		try {
		if(vehicle.getId() == null) {
			statement = new String("INSERT INTO ersatzfahrzeug (GruppenID, Status, Hersteller, Modell , Kennzeichen, Notiz) VALUES (");
			// A vehicle without a group is stored with GruppenID NULL.
			if(vehicle.getGroup() == null) {
				statement += "null , ";
			} else {
				statement += VehicleGroupDAO.mergeVehicleGroup(vehicle.getGroup()) + " , ";
			}
			statement += convertFromStatus(vehicle.getStatus()) + ", ";
			// the free text fields are bound as parameters
			statement += "?, ";
			statement += "?, ";
			statement += "?, ";
			statement += "?) ";
			// Generated keys are requested so the new ID can be copied into the vehicle.
			PreparedStatement insert = dbStatement.getConnection().prepareStatement(statement, Statement.RETURN_GENERATED_KEYS);
			try {
			// Parameter order must match the four placeholders: manufacturer, model, license
			// number, notice.
			insert.setString(1, String.valueOf(vehicle.getManufacturer()));
			insert.setString(2, String.valueOf(vehicle.getModel()));
			insert.setString(3, String.valueOf(vehicle.getLicenseNumber()));
			insert.setString(4, String.valueOf(vehicle.getNotice()));
			insert.execute();
		
			ResultSet resultSet = insert.getGeneratedKeys();            
            if(resultSet.next()) {
            	vehicle.setId(resultSet.getLong(1));
            }
			} finally {
            insert.close();
			}
        } else {
			statement = new String("UPDATE ersatzfahrzeug SET ");
			if(vehicle.getGroup() == null) {
				statement += "GruppenID= null, ";
			} else {
				statement += "GruppenID= " + VehicleGroupDAO.mergeVehicleGroup(vehicle.getGroup()) + ", ";
			}
			statement += "Status=" + convertFromStatus(vehicle.getStatus()) + ", ";
			statement += "Hersteller=?, ";
			statement += "Modell=?, ";
			statement += "Kennzeichen=?, ";
			statement += "Notiz=? ";
			statement += "WHERE Id=" + vehicle.getId();
			PreparedStatement update = dbStatement.getConnection().prepareStatement(statement);
			try {
			// Same parameter order as the insert, matching Hersteller, Modell, Kennzeichen and
			// Notiz.
			update.setString(1, String.valueOf(vehicle.getManufacturer()));
			update.setString(2, String.valueOf(vehicle.getModel()));
			update.setString(3, String.valueOf(vehicle.getLicenseNumber()));
			update.setString(4, String.valueOf(vehicle.getNotice()));
			update.executeUpdate();
			} finally {
			update.close();
			}
        }
		} finally {
			DatabaseManager.getInstance().releaseStatement(dbStatement);
		}
		return vehicle.getId();
	}

	/**
	 * Soft delete: sets the status to DELETE and saves, so the row stays and only the active
	 * finders stop returning it. Ignored for a null vehicle or one without an id.
	 */
	public static synchronized void deleteVehicle(Vehicle vehicle) throws SQLException {
		if(vehicle == null || vehicle.getId() == null) {
			return;
		}
		vehicle.setStatus(Status.DELETE);
		mergeVehicle(vehicle);
	}
	
	/**
	 * Only 10 is ACTIVE; 11 or any other code is read as DELETE.
	 */
	private static Status convert2Status(int value) {
		if(value == 10) {
			return Status.ACTIVE;
		} else {
			return Status.DELETE;
		}
	}
	
	/**
	 * ACTIVE is stored as 10 and every other status as 11.
	 */
	private static int convertFromStatus(Status status) {
		if(status.equals(Status.ACTIVE)) {
			return 10;
		} else {
			return 11;
		}
	}




}
