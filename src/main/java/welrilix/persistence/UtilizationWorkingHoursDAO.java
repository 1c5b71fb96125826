/*
 * Provides the working hours for each day. When PropertyManager turns calculation off, find takes
 * a fixed value per weekday from the configuration; otherwise it reads the utilizationWorkingHours
 * table, falling back to 0. merge looks up the working capacity changes for a day and, when one
 * exists, stores its work value through the private merge. That private method replaces the row by
 * deleting and then inserting.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.PropertyManager;
import welrilix.database.DatabaseManager;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDate;

public class UtilizationWorkingHoursDAO {

	public UtilizationWorkingHours find(WTPDate date) throws SQLException {
		UtilizationWorkingHours entity = new UtilizationWorkingHours();
		// A null date is replaced by a newly constructed WTPDate.
		entity.setDate(date == null ? new WTPDate() : date);

		// When calculation is off, no database access happens: the configured array supplies the
		// value.
		if (!PropertyManager.getInstance().getCalculateWorkValues()) {
			WTPDate day = entity.getDate();
			// The array is indexed by getDayOfWeek, so it needs an entry for every value that
			// method can return.
			entity.setDuration(PropertyManager.getInstance().getFixWorkValues()[day
					.getDayOfWeek()]);
			return entity;
		}

		String query = "SELECT * FROM UtilizationWorkingHours WHERE Date='"
				+ DateTimeDAO.convert2Timestamp(entity.getDate()) + "'";

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeQuery(query);
			ResultSet result = statement.getResultSet();

			// With no row for the date, the duration keeps its default of 0.
			if (result.next()) {
				entity.setDuration(result.getInt("duration"));
			}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return entity;
	}

	public List<UtilizationWorkingHours> find(List<WTPDate> dates)
			throws SQLException {
		List<UtilizationWorkingHours> utilizations = new ArrayList<UtilizationWorkingHours>();

		if (dates == null || dates.size() == 0)
			return utilizations;

		for (WTPDate date : dates)
			utilizations.add(find(date));

		return utilizations;
	}

	public List<UtilizationWorkingHours> find(WTPDate from, WTPDate to)
			throws SQLException {
		return find(CalendarUtilities.getDates(from, to));
	}

	public void merge(WTPDate from, WTPDate to) {
		merge(CalendarUtilities.getDates(from, to));
	}

	public void merge(List<WTPDate> dates) {
		if (dates == null || dates.size() == 0)
			return;

		for (WTPDate date : dates)
			merge(date);
	}

	public void merge(WTPDate date) {
		if (date == null)
			return;

		// pruefe ob arbeitsanwesenheitstag arbeitszeitenaenderung oder extra
		// arbeitstag waehrend des urlaubs vorliegen
		List<WorkingCapacityChange> capacityChanges = new ArrayList<WorkingCapacityChange>();
		try {
			// A failed lookup is printed and leaves the list empty, which means the same as
			// finding no change.
			capacityChanges.addAll(WorkingCapacityChangeDAO.findWorkingCapacityChange(date, date));
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// ja: speichere neuen arbeitsanwesenheitstag in db
		if (capacityChanges.size() > 0) {
			try {
				// When several changes exist for the day, only the first one's work value is
				// stored. The return skips the rest of the method. If storing fails, the exception
				// is printed and execution falls through to the lines below.
				merge(date, capacityChanges.get(0).getWorkValue());
				return;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		List<EmployeeAttendance> attendances = new ArrayList<EmployeeAttendance>();

		List<Employee> employees = new ArrayList<Employee>();

		int duration = 0;
		for (EmployeeAttendance attandance : attendances) {
			duration += attandance.getWorkingCapacity(date);
		}

	}

	/**
	 * Writes one row per date by deleting any existing rows for it and then inserting the new
	 * duration.
	 */
	private void merge(WTPDate date, int duration) throws SQLException {
		if (date == null)
			return;
		UtilizationWorkingHours entity = new UtilizationWorkingHours();
		entity.setDate(date);

		entity.setDuration(duration);

		// take entity und speichere in db

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			// delete alt oder duplikate
			statement
					.executeUpdate("DELETE FROM utilizationWorkingHours WHERE Date='"
							+ DateTimeDAO.convert2Timestamp(entity.getDate())
							+ "'");
			// insert neue berechnung
			statement
					.execute("INSERT INTO utilizationWorkingHours (Date, Duration) VALUES ('"
							+ DateTimeDAO.convert2Timestamp(entity.getDate())
							+ "', "
							+ entity.getDuration() + ")");
		} catch (SQLException e) {
			e.printStackTrace();
			// Unlike the public merge methods, this one rethrows after printing, so its caller can
			// catch the failure and carry on. The statement is still released in the finally
			// block.
			throw e;
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

	}

}
