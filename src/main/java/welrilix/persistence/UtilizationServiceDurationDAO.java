/*
 * Caches, for each day, the sum of service appointment work values in the
 * utilizationServiceDuration table. find reads the cached value and falls back to 0 when a day has
 * no row. merge recomputes a day from ServiceAppointmentDAO and replaces the stored row. The list
 * and range overloads apply the single-day methods one date at a time.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.CalendarUtilities;
import welrilix.util.WTPDate;

public class UtilizationServiceDurationDAO {

	public UtilizationServiceDuration find(WTPDate date) throws SQLException {
		UtilizationServiceDuration value = new UtilizationServiceDuration();
		// A null date is replaced by a newly constructed WTPDate, so the query always has a date
		// to convert.
		value.setDate(date == null ? new WTPDate() : date);

		String query = "SELECT * FROM utilizationServiceDuration WHERE Date='"
				+ DateTimeDAO.convert2Timestamp(value.getDate()) + "'";

		Statement statement = DatabaseManager.getInstance().getStatement();
		try {
			statement.executeQuery(query);
			ResultSet result = statement.getResultSet();

			// With no row for the date, the duration keeps its default of 0.
			if (result.next()) {
				value.setDuration(result.getInt("duration"));
			}
		} finally {
			DatabaseManager.getInstance().releaseStatement(statement);
		}

		return value;
	}

	public List<UtilizationServiceDuration> find(List<WTPDate> dates)
			throws SQLException {
		List<UtilizationServiceDuration> utilizations = new ArrayList<UtilizationServiceDuration>();

		if (dates == null || dates.size() == 0)
			return utilizations;

		for (WTPDate date : dates)
			utilizations.add(find(date));

		return utilizations;
	}

	public List<UtilizationServiceDuration> find(WTPDate from, WTPDate to)
			throws SQLException {
		// CalendarUtilities.getDates expands the range into individual days, and each day costs
		// one query.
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
		UtilizationServiceDuration entity = new UtilizationServiceDuration();
		entity.setDate(date);

		// hole alle service appointments an diesem Tag
		List<ServiceAppointment> appointments = new ArrayList<ServiceAppointment>();
		try {
			// A failed lookup is printed and leaves the list empty, so a duration of 0 is still
			// calculated and stored for the day.
			appointments = ServiceAppointmentDAO.find(date, date);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// rechner die arbeitsminuten (dauer)
		// durchlaufe alle service appointments

		int duration = 0;
		for (ServiceAppointment element : appointments)
			duration += element.getWorkValues(date);

		entity.setDuration(duration);

		// take entity und speichere in db

		Statement statement = null;
		try {
			// Deleting before inserting keeps at most one row per date, replacing any earlier
			// value or duplicates.
			statement = DatabaseManager.getInstance().getStatement();
			// delete alt oder duplikate
			statement
					.executeUpdate("DELETE FROM utilizationServiceDuration WHERE Date='"
							+ DateTimeDAO.convert2Timestamp(entity.getDate())
							+ "'");
			// insert neue berechnung
			statement
					.execute("INSERT INTO utilizationServiceDuration (Date, Duration) VALUES ('"
							+ DateTimeDAO.convert2Timestamp(entity.getDate())
							+ "', "
							+ entity.getDuration() + ")");
		} catch (SQLException e) {
			// SQL errors are printed and not rethrown, so a caller merging a range goes on with
			// the next date.
			e.printStackTrace();
		}
		DatabaseManager.getInstance().releaseStatement(statement);

	}

}
