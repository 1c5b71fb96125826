/*
 * Loads, saves and deletes rows of the ersatzfahrzeugtermin table as VehicleAppointment objects.
 * Every finder builds an SQL text and hands it to the string overload. That overload runs the text
 * on a statement borrowed from DatabaseManager, maps each row, and resolves the vehicle and
 * customer through VehicleDAO and CustomerDAO. mergeVehicleAppointment first merges the linked
 * vehicle and customer so their ids exist, then inserts or updates the appointment and returns its
 * id. Status codes 20 and 21 and the integer type codes are translated by the private converters
 * at the end, and all public methods are static and synchronized on the class.
 */
package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDateTime;

public class VehicleAppointmentDAO {

	/**
	 * Returns every appointment whose stored status code is 20, which the converters map to
	 * ACTIVE.
	 */
	public static synchronized List<VehicleAppointment> findVehicleAppointment() throws SQLException {
		return findVehicleAppointment("SELECT * FROM ersatzfahrzeugtermin WHERE Status = 20");
	}
	
	/**
	 * Returns the first active appointment linked to the given service appointment id, or null
	 * when the argument or its id is null or when no row matches.
	 */
	public static synchronized VehicleAppointment findVehicleAppointment(ServiceAppointment appointment) throws SQLException {
		if (appointment != null && appointment.getId() != null) {
			ArrayList<VehicleAppointment> appointments = new ArrayList<VehicleAppointment>();
			appointments.addAll(findVehicleAppointment("SELECT * FROM ersatzfahrzeugtermin WHERE TerminID="+appointment.getId() + " AND Status = 20"));
			if(appointments.size() > 0) {
				return appointments.get(0);
			} else  {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Returns the active appointments of a vehicle whose time span overlaps the window from..to,
	 * or an empty list when the vehicle is null.
	 */
	public static synchronized List<VehicleAppointment> findVehicleAppointment(Vehicle vehicle, WTPDateTime from, WTPDateTime to ) throws SQLException {
		ArrayList<VehicleAppointment> appointments = new ArrayList<VehicleAppointment>();
		if (vehicle == null) {
			return appointments;
		}
		// A missing bound widens the window to the earliest or latest WTPDateTime, so null from
		// and to select every active appointment of the vehicle.
		if(from == null) { from = WTPDateTime.MIN_DATETIME; }
		if(to == null) { to = WTPDateTime.MAX_DATETIME; }
		// Overlap test with open ends: a null Von or Bis counts as unbounded on that side, and a
		// closed span overlaps when it starts before to and ends after from. Example: a span from
		// 10:00 to 12:00 matches a window from 11:00 to 13:00, because 10:00 < 13:00 and 12:00 >
		// 11:00. It does not match a window from 12:00 to 13:00, because the ends are compared
		// strictly.
		String query = 	  "SELECT * FROM ersatzfahrzeugtermin "
						+ "WHERE FahrzeugID = "+vehicle.getId()                              						//Fahrzeug
						+ " AND Status = 20"                                 		              	//Status
						+ " AND ("
						+ "(Von IS NULL AND Bis IS NULL) " 													//  IS/IS kann nicht stattfinden 
						+ "OR (Von IS NULL AND Bis > '" + DateTimeDAO.convert2Timestamp(from) + "') "     // IS/SO kann evtl. stattfinden
						+ "OR (Von < '" + DateTimeDAO.convert2Timestamp(to) + "' AND Bis IS NULL) "      // SO/IS kann evtl. stattfinden
						+ "OR ( Von < '" + DateTimeDAO.convert2Timestamp(to) +                   			// SO/SO kann evtl stattfinden                         
                                "' AND Bis > '" + DateTimeDAO.convert2Timestamp(from) + "')" + ")";                                    
		appointments.addAll(findVehicleAppointment(query));
		return appointments;
	}
	
	/**
	 * Looks up an appointment by primary key regardless of its status, and returns null when no
	 * row matches.
	 */
	public static synchronized VehicleAppointment findVehicleAppointment(Long id) throws SQLException {
		ArrayList<VehicleAppointment> appointments = new ArrayList<VehicleAppointment>();
		appointments.addAll(findVehicleAppointment("SELECT * FROM ersatzfahrzeugtermin WHERE ID="+id));
		if(appointments.size() > 0) {
			return appointments.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * Runs the given SELECT and maps each row to a new VehicleAppointment. The statement is handed
	 * back to DatabaseManager in the finally block, even when the query or a nested lookup throws.
	 */
	public static synchronized List<VehicleAppointment> findVehicleAppointment(String statement) throws SQLException {
		ArrayList<VehicleAppointment> appointments = new ArrayList<VehicleAppointment>();
		ResultSet result;
		Statement dbStatement = DatabaseManager.getInstance().getStatement();
		try {
		dbStatement.executeQuery(statement);
		result = dbStatement.getResultSet();
		VehicleAppointment appointment;
		while(result.next()) {
			appointment = new VehicleAppointment();
			appointment.setId(result.getLong("ID"));
			// Each row triggers a separate vehicle query and a separate customer query, so a
			// result of n rows costs 2n extra lookups.
			appointment.setVehicle(VehicleDAO.findVehicle(result.getLong("FahrzeugID")));
			// getLong returns 0 for SQL NULL, so 0 is treated as no linked service appointment and
			// stored as null.
			Long teminId = result.getLong("TerminID");
			if(teminId.longValue() == 0) {
				teminId = null;
			}
			appointment.setServiceAppointmentId(teminId);
			appointment.setCustomer(CustomerDAO.findCustomer(result.getLong("KundenID")));
			appointment.setType(convert2AppointmentType(result.getInt("Typ")));
			appointment.setDateTimeFrom(DateTimeDAO.convert2DateTime(result.getString("Von")));
			appointment.setDateTimeTo(DateTimeDAO.convert2DateTime(result.getString("Bis")));
			appointment.setNotice(result.getString("Notiz"));
			appointment.setStatus(convert2VehicleAppointmentStatus(result.getInt("Status")));
			appointments.add(appointment);
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(dbStatement);
		}
		return appointments;
	}
	
	/**
	 * Inserts the appointment when its id is null, otherwise updates the row with that id, and
	 * returns the id; it returns null for a null argument. The vehicle and customer are merged
	 * first, so their current ids go into FahrzeugID and KundenID.
	 */
	public static synchronized Long mergeVehicleAppointment(VehicleAppointment appointment) throws SQLException {
		if(appointment == null) {
			return null;
		}
		String statement;
		Statement dbStatement = DatabaseManager.getInstance().getStatement();
		try {
		if(appointment.getId() == null) {
			statement = "INSERT INTO ersatzfahrzeugtermin (FahrzeugID, KundenID , TerminID, Typ, Von, Bis, Notiz, Status) VALUES (";
			statement += VehicleDAO.mergeVehicle(appointment.getVehicle()) + ", ";
			statement += CustomerDAO.mergeCustomer(appointment.getCustomer()) + ", ";
			// A null service appointment id is concatenated as the text null, which writes SQL
			// NULL into TerminID.
			statement += appointment.getServiceAppointmentId() + ", ";
			statement += convertFromAppointmentType(appointment.getType()) + ", ";
			
			// A missing start is written as SQL NULL, which the overlap query in the vehicle
			// finder treats as open-ended.
			if(appointment.getDateTimeFrom() == null) {
				statement += "null, ";
			} else {
				statement += "'" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getDateTimeFrom()) + "', ";	
			}
			
			if(appointment.getDateTimeTo() == null) {
				statement += "null, ";
			} else {
				statement += "'" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getDateTimeTo()) + "', ";
			}
			
			
			// the free text notice is bound as a parameter
			statement += "?, ";
			statement += convertFromVehicleAppointmentStatus(appointment.getStatus()) + ")";
			// The insert is prepared on the borrowed statement's connection with generated keys
			// requested, so the new ID can be read back.
			PreparedStatement insert = dbStatement.getConnection().prepareStatement(statement, Statement.RETURN_GENERATED_KEYS);
			try {
			insert.setString(1, String.valueOf(appointment.getNotice()));
			insert.execute();
			ResultSet resultSet = insert.getGeneratedKeys();            
            // The new key is written into the passed object, so callers see the id on it after the
            // call.
            if(resultSet.next()) {
            	appointment.setId(resultSet.getLong(1));
            }
            } finally {
            insert.close();
            }
		} else {
			statement = "UPDATE ersatzfahrzeugtermin SET ";
			statement += "FahrzeugID= " + VehicleDAO.mergeVehicle(appointment.getVehicle()) + ", ";
			statement += "KundenID= " + CustomerDAO.mergeCustomer(appointment.getCustomer()) + ", ";
			statement += "TerminID= " + appointment.getServiceAppointmentId() + ", ";
			statement += "Typ=" + convertFromAppointmentType(appointment.getType()) + ", ";
			
			if(appointment.getDateTimeFrom() == null) {
				statement += "Von= null, ";
			} else {
				statement += "Von='" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getDateTimeFrom()) + "', ";
			}
			
			if(appointment.getDateTimeTo() == null) {
				statement += "Bis= null, ";
			} else {
				statement += "Bis='" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getDateTimeTo()) + "', ";
			}
			statement += "Notiz= ?, ";
			statement += "Status= " + convertFromVehicleAppointmentStatus(appointment.getStatus()) +" ";
			// Only the row with the appointment's id is changed. If no row has that id, nothing is
			// updated and the id is still returned.
			statement += "WHERE ID=" + appointment.getId();
			PreparedStatement update = dbStatement.getConnection().prepareStatement(statement);
			try {
			update.setString(1, String.valueOf(appointment.getNotice()));
			update.executeUpdate();
			} finally {
			update.close();
			}
		}
		} finally {
			DatabaseManager.getInstance().releaseStatement(dbStatement);
		}
		return appointment.getId();
	}
	
	/**
	 * Deletes every appointment row linked to the service appointment, whatever its status. Does
	 * nothing when the argument or its id is null.
	 */
	public static synchronized void deleteVehicleAppointment(ServiceAppointment appointment) throws SQLException {
		if(appointment == null || appointment.getId() == null) {
			return;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeUpdate("DELETE FROM ersatzfahrzeugtermin WHERE TerminID = " 
				                       		  + appointment.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	/**
	 * Removes the single row with this appointment's id physically, unlike
	 * VehicleDAO.deleteVehicle, which only marks rows as deleted.
	 */
	public static synchronized void deleteVehicleAppointment(VehicleAppointment appointment) throws SQLException {
		if(appointment == null || appointment.getId() == null) {
			return;
		}
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeUpdate("DELETE FROM ersatzfahrzeugtermin WHERE ID = " 
				                       		  + appointment.getId());
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	/**
	 * Deletes every appointment without a start time, except those with type code 4, which maps to
	 * RENTAL_VEHICLE.
	 */
	public static synchronized void initVehicleAppointment() throws SQLException {
		Statement statement = DatabaseManager.getInstance().getStatement(); 
		try {
		statement.executeUpdate("DELETE FROM ersatzfahrzeugtermin WHERE Typ <> 4 AND Von IS null");
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}
	}
	
	/**
	 * Only code 20 is ACTIVE; any other stored value, including 21, is read as DELETE.
	 */
	private static Status convert2VehicleAppointmentStatus(int value) {
		if(value == 20) {
			return Status.ACTIVE;
		} else {
			return Status.DELETE;
		}
	}
	
	/**
	 * ACTIVE is written as 20 and every other status as 21.
	 */
	private static int convertFromVehicleAppointmentStatus(Status status) {
		if(status.equals(Status.ACTIVE)) {
			return 20;
		} else {
			return 21;
		}
	}
	
	/**
	 * Code 3 and any unknown code map to MISCELLANEOUS.
	 */
	private static VehicleAppointment.Type convert2AppointmentType(int value) {
		switch (value) {
		case 0:
			return VehicleAppointment.Type.REPLACEMENT_VEHICLE;
		case 1:
			return VehicleAppointment.Type.TEST_DRIVE;
		case 2:
			return VehicleAppointment.Type.OFFTIME;
		case 4:
			return VehicleAppointment.Type.RENTAL_VEHICLE;
		default:
			return VehicleAppointment.Type.MISCELLANEOUS;
		}
	}
	
	/**
	 * Inverse of convert2AppointmentType. MISCELLANEOUS and any other type are written as 3, so
	 * reading an unknown code such as 7 and saving it again stores 3.
	 */
	private static int convertFromAppointmentType(VehicleAppointment.Type type) {
		switch(type) {
		case REPLACEMENT_VEHICLE:
			return 0;
		case RENTAL_VEHICLE:
			return 4;
		case TEST_DRIVE:
			return 1;
		case OFFTIME:
			return 2;
		default:
			return 3;
		}
	}
}
