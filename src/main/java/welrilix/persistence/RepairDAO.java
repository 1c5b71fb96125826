/*
 * Reads and writes repairs through a Statement borrowed from the DatabaseManager singleton. Each
 * SQL string is built by string concatenation. findRepair turns each repair row into a Repair and
 * loads its services through ServiceDAO. mergeRepair inserts or updates the row and then rewrites
 * all of its service rows. initRepair seeds an empty repair table from the termin and leistung
 * tables. All methods except initRepair are synchronized on the class, so only one of them runs at
 * a time.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * This class manages the interaction with the database table(s)
 * for all operations of Repair persistent store.
 *
 */
public class RepairDAO {

	public static synchronized ArrayList<Repair> findRepairByServiceAppointmentId(long serviceAppointmentId) throws SQLException {
		return findRepair("SELECT * from repair WHERE ServiceAppointmentId=" + serviceAppointmentId);
	}
	
	public static synchronized ArrayList<Repair> findRepair(long id) throws SQLException {
		return findRepair("SELECT * from repair WHERE Id=" + id);
	}
	
	/**
	 * The query must select repair rows that have ID, ServiceAppointmentID and Date columns. The
	 * version is not read, so it stays null.
	 */
	public static synchronized ArrayList<Repair> findRepair(String query) throws SQLException {
		ArrayList<Repair> repairs = new ArrayList<Repair>();
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		statement.executeQuery(query);
		final ResultSet result = statement.getResultSet();
		
		while(result.next()) {
			
			Repair repair = new Repair();
			
			repair.setId(result.getLong("ID"));
			repair.setServiceAppointmentId(result.getLong("ServiceAppointmentID"));
			repair.setDate(DateTimeDAO.convert2Date(result.getString("Date")));
			// A separate ServiceDAO query runs for each repair row, so n rows cause n further
			// queries.
			repair.setServices(ServiceDAO.findServiceByRepairID(repair.getId()));
			repairs.add(repair);
		}
		
		} finally {
		// Runs in finally, so the statement goes back even when a query throws SQLException.
		DatabaseManager.getInstance().releaseStatement(statement);
		}
		return repairs;
	}
	
	public static synchronized Long mergeRepair(Repair repair) throws SQLException {
		if(repair == null) {
			return null;
		}
		
		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
		
		String query;
		// A null id means the repair is not stored yet. For appointment 7 with no date the query
		// is INSERT INTO Repair (ServiceAppointmentID, Date) VALUES (7, null).
		if(repair.getId() == null) {
			query = "INSERT INTO Repair (ServiceAppointmentID, Date) VALUES (";
			query += repair.getServiceAppointmentId() + ", ";
			if(repair.getDate() == null) {
				query += "null)";
			} else {
				// The date is widened to a WTPDateTime and written as a quoted timestamp string.
				query += "'" + DateTimeDAO.convert2Timestamp(new WTPDateTime(repair.getDate())) + "')";
			}
			
			statement.execute(query, Statement.RETURN_GENERATED_KEYS);
			
			ResultSet resultSet = statement.getGeneratedKeys();
			if(resultSet.next()) {
				// The generated key is written back before the services are rewritten, so they get
				// the new repair id.
				repair.setId(resultSet.getLong(1));
			}
		} else {
			query = "UPDATE Repair SET ";
			query += "ServiceAppointmentID= " + repair.getServiceAppointmentId() + ", ";
			if(repair.getDate() == null) {
				query += "Date= null ";
			} else {
				query += "Date='" + DateTimeDAO.convert2Timestamp(new WTPDateTime(repair.getDate())) + "' ";
			}
			// The version column is neither checked nor changed.
			query += "WHERE ID=" + repair.getId();
			
			statement.executeUpdate(query);

		}
		
		// services are rewritten completely
		query = "DELETE FROM service WHERE RepairID= " + repair.getId();
		// Every stored service row of this repair is removed, so services dropped from the list
		// disappear from the table.
		statement.executeUpdate(query);
		
		for(Service service : repair.getServices()) {
			// The ids are cleared because their old rows were just deleted, and each service is
			// linked to the current repair id before ServiceDAO.mergeService is called.
			service.setId(null);
			service.setRepairId(repair.getId());
			ServiceDAO.mergeService(service);
		}
		
		} finally {
		DatabaseManager.getInstance().releaseStatement(statement);
		}
		return repair.getId();
	}
	
	public static synchronized WTPDate findReparationDate(long appointmentId) throws SQLException {
        WTPDate date = null;
        
        // The 11th column of the termin row is read by position below, so this depends on the
        // table's column order. If no row matches, the method returns null.
        String query = "SELECT * FROM termin WHERE ID=" + appointmentId;
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet(); 
        
        if(result.next()) {
            date = DateTimeDAO.convert2Date(result.getString(11));
        }
        
        } finally {
        DatabaseManager.getInstance().releaseStatement(statement);        
        }
        return date;
    }
    
	// Fills the empty repair table from the existing appointments and their services
	public static void initRepair() throws SQLException {
		/*
		 *  check if data exists
		 */  
		Statement statement = DatabaseManager.getInstance().getStatement();
		// The seeding runs only when the repair table is empty; otherwise the statement is
		// released and the method returns at once.
		statement.executeQuery("SELECT COUNT(*) FROM repair");

		  
		ResultSet result = statement.getResultSet();
		int count = 0;
		if(result.next()) {
		    count = result.getInt(1);
		}
		           
		if(count > 0) {
		    DatabaseManager.getInstance().releaseStatement(statement);
		    return;
		}
		
		
		// The Repair and Service created here are replaced by new objects for each appointment and
		// row.
		List<ServiceAppointment> appointments = ServiceAppointmentDAO.find("SELECT * FROM termin");
		Repair repair = new Repair(); 
		Service service = new Service();
		
		for(ServiceAppointment appointment : appointments) {
			// get reparation date
			WTPDate repairDate = null; 
            
            // get date to select the repair list
            if(appointment.getIsWaitFor()) {
                // Wait-for appointments are repaired on their arrival day; the others take the
                // date from their Reparatur column.
                repairDate = new WTPDate(appointment.getArrivalDateTime());
            } else { 
                statement.executeQuery("SELECT Reparatur FROM termin WHERE ID =" + appointment.getId() );
                result = statement.getResultSet();
                if(result.next()) {
                    repairDate = new WTPDate(DateTimeDAO.convert2Date(result.getString("Reparatur")));
                }
            }
            
            if(repairDate == new WTPDate(appointment.getArrivalDateTime())) {
                continue;
            }
	
            /* handle pickup date */
            if(appointment.getIsWaitFor()) {
                // Wait-for appointments are picked up on arrival. Others with no pickup time get
                // 17:00:00 on the arrival day, for example an arrival at 09:30 gives a pickup at
                // 17:00 on that day.
                appointment.setPickupDateTime(new WTPDateTime(appointment.getArrivalDateTime()));
            } else if(appointment.getPickupDateTime() == null){
                WTPDateTime newPickupDateTime = new WTPDateTime(appointment.getArrivalDateTime());
                newPickupDateTime.setHours(17);
                newPickupDateTime.setMinutes(0);
                newPickupDateTime.setSeconds(0);
                appointment.setPickupDateTime(new WTPDateTime(newPickupDateTime));
            }
            
            // Create and add repair
            repair = new Repair();
            // The id stays null, so the repair counts as new.
            repair.setServiceAppointmentId(appointment.getId());
            repair.setDate(new WTPDate(repairDate));
            
            // Add services to repair
            
            statement.execute("SELECT * FROM leistung WHERE TerminID = " + appointment.getId()  );
            
            // Executing on the same Statement closes its previous ResultSet under JDBC, which is
            // why each result is read fully before the next query.
            result = statement.getResultSet(); 
            
            while(result.next()) {
                service = new Service();
                service.setName(result.getString("Leistung"));
                service.setWorkValues(result.getInt("Richtzeit"));
                
                // convert status
                switch (appointment.getStatus()) {
                case NEW_APPOINTMENT:
                case VEHICLE_PRESENT:
                case IN_PROCESS:
                case INTERRUPTED:
                    service.setStatus(StatusExecute.EXECUTE);
                    break;
                case FINAL_ACCEPTANCE:
                case INVOICE:
                case INFORMED:
                case PICKED_UP:
                case DELETE:
                    service.setStatus(StatusExecute.DONE);
                    break;
                }
                repair.addService(service);
            }
            // Within this method, the repair reaches the database only through the appointment
            // passed to ServiceAppointmentDAO.merge.
            appointment.addRepair(repair);
            // create those entries
            ServiceAppointmentDAO.merge(appointment);
		}
		DatabaseManager.getInstance().releaseStatement(statement);
	}
	
	
}
