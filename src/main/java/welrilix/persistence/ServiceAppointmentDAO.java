/*
 * Loads and saves service appointments in the termin table by building SQL text, using statements
 * taken from DatabaseManager and released in a finally block by every method that takes one. All
 * full appointment reads end in find(String), which maps each row and fills the customer, vehicle,
 * consultant, check-in, repairs and features through their own DAOs. Date-range and overdue
 * lookups have two forms: a light ID/Version query that feeds a static cache, which then reloads
 * only the IDs it asks for, and a full-row query. merge writes the appointment row first, then
 * replaces its repairs and features, and delete sets the DELETE status and calls merge.
 */
package welrilix.persistence;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.module.qualityAndService.QualityAndServiceManager;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

public class ServiceAppointmentDAO {
    /**
     * Null until the first findCached call creates it, then kept across calls; its
     * getRefreshIdList decides which IDs of a date range are loaded again from the database.
     */
    public static ServiceAppointmentCache cache = null;

    /**
     * Separate cache for the overdue list, created lazily by findCachedExceed so its contents
     * never mix with the date-range cache.
     */
    public static ServiceAppointmentCacheExceeded cacheExceeded = null;

    /**
     * Returns the first mapped row for the ID, or null when no row matches; a null id puts
     * "ID=null" into the text, which matches no row in SQL.
     */
    public static synchronized ServiceAppointment find(Long id) throws SQLException {
        List<ServiceAppointment> appointments = find("SELECT * FROM termin WHERE ID=" + id);
        if (appointments.size() >= 1) {
            return appointments.get(0);
        }
        return null;
    }

    public static synchronized List<ServiceAppointment> find(List<Long> ids) throws SQLException {
        // Null or empty input returns a new empty list and runs no query.
        if (ids == null || ids.size() == 0) {
            return new ArrayList<ServiceAppointment>();
        }
        String query = "SELECT * FROM termin WHERE ";
        for (Long id : ids) {
            if (id == null) {
                continue;
            }
            query += "ID = " + id + " OR ";
        }
        // Cuts the four characters of the trailing " OR " left by the loop, so [3, 7] gives "WHERE
        // ID = 3 OR ID = 7".
        query = query.substring(0, query.length() - 4);
        return find(query);
    }

    /**
     * An open appointment (new, vehicle present, in process or interrupted) counts as overdue when
     * it is a wait-for appointment whose arrival lies before 00:00:00 today, or a normal one whose
     * pickup lies before now. The result is sorted by pickup and holds at most 40 rows.
     */
    public static synchronized List<ServiceAppointment> findExceeded() throws SQLException {
        List<ServiceAppointment> appointments = new ArrayList<ServiceAppointment>();
        WTPDateTime now = DateTimeDAO.getDateTime();
        // Fetched again instead of reusing now, then set to 00:00:00, so the wait-for cutoff is
        // the start of the current day while now keeps the current time.
        WTPDateTime startDay = DateTimeDAO.getDateTime();
        startDay.setHours(0);
        startDay.setMinutes(0);
        startDay.setSeconds(0);
        appointments.addAll(find("SELECT * FROM termin WHERE "
                + "Status <> " + ServiceAppointment.Status.DELETE.ordinal() +
                " AND (Status = " + ServiceAppointment.Status.NEW_APPOINTMENT.ordinal() + " OR Status = " + ServiceAppointment.Status.VEHICLE_PRESENT.ordinal() + " OR Status = " + ServiceAppointment.Status.IN_PROCESS.ordinal() + " OR Status = " + ServiceAppointment.Status.INTERRUPTED.ordinal() + ") "
                + "AND ((Wartetermin = 1 AND Ankunft < '" + DateTimeDAO.convert2Timestamp(startDay) + "') OR (Wartetermin <> 1 AND Abholung < '" + DateTimeDAO.convert2Timestamp(now) + "')) ORDER BY Abholung LIMIT 40"));
        return appointments;
    }

    /**
     * Applies the WHERE clause, order and 40-row cap of findExceeded, but keeps only ID and
     * Version of each row, which is the list findCachedExceed compares against its cache.
     */
    public static synchronized List<DefaultEntityVersion> findExceededEntities() throws SQLException {
        List<DefaultEntityVersion> entities = new ArrayList<DefaultEntityVersion>();
        WTPDateTime now = DateTimeDAO.getDateTime();
        WTPDateTime startDay = DateTimeDAO.getDateTime();
        startDay.setHours(0);
        startDay.setMinutes(0);
        startDay.setSeconds(0);
        String query = "SELECT * FROM termin WHERE "
                + "Status <> " + ServiceAppointment.Status.DELETE.ordinal() +
                " AND (Status = " + ServiceAppointment.Status.NEW_APPOINTMENT.ordinal() + " OR Status = " + ServiceAppointment.Status.VEHICLE_PRESENT.ordinal() + " OR Status = " + ServiceAppointment.Status.IN_PROCESS.ordinal() + " OR Status = " + ServiceAppointment.Status.INTERRUPTED.ordinal() + ") "
                + "AND ((Wartetermin = 1 AND Ankunft < '" + DateTimeDAO.convert2Timestamp(startDay) + "') OR (Wartetermin <> 1 AND Abholung < '" + DateTimeDAO.convert2Timestamp(now) + "')) ORDER BY Abholung LIMIT 40";
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        while (result.next()) {
            DefaultEntityVersion entity = new DefaultEntityVersion();
            entity.setId(result.getLong("ID"));
            entity.setVersion(result.getLong("Version"));
            entities.add(entity);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return entities;
    }

    /**
     * Null dates or from after to give an empty list without a query. The to date is stretched to
     * 23:59:59. A normal appointment matches when it overlaps the range (pickup on or after from,
     * arrival on or before the end of to). A wait-for appointment matches only when its arrival
     * falls inside the range. For example, for from = to = one day, a normal appointment that
     * arrives the day before and is picked up on that day is included.
     */
    public static synchronized List<ServiceAppointment> find(WTPDate from, WTPDate to) throws SQLException {
        List<ServiceAppointment> appointments = new ArrayList<ServiceAppointment>();
        if (from == null || to == null || from.compareTo(to) > 0) {
            return appointments;
        }
        WTPDateTime fromDateTime = new WTPDateTime(from);
        WTPDateTime toDateTime = new WTPDateTime(to);
        toDateTime.setHours(23);
        toDateTime.setMinutes(59);
        toDateTime.setSeconds(59);
        return find("SELECT * FROM termin WHERE termin.Status <> " + ServiceAppointment.Status.DELETE.ordinal() +
                " AND ((Abholung  >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin <> 1)"
                + " OR (Ankunft >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin = 1))");
    }

    /**
     * Order matters: fetch the ID/Version pairs for the range, ask the cache which IDs to reload,
     * load those rows in full, store them in the cache, and only then read the cache for the fresh
     * ID list, so that reloaded rows are already present when read.
     */
    public static synchronized List<ServiceAppointment> findCached(WTPDate from, WTPDate to) throws SQLException {
        if (cache == null) {
            cache = new ServiceAppointmentCache();
        }
        List<DefaultEntityVersion> entities = findEntities(from, to);
        List<Long> ids = cache.getRefreshIdList(entities);
        List<ServiceAppointment> appointments = ServiceAppointmentDAO.find(ids);
        cache.updateCache(appointments);
        return cache.getAppointments(entities);
    }

    /**
     * Same refresh sequence as findCached, applied to the overdue selection and its own cache.
     */
    public static synchronized List<ServiceAppointment> findCachedExceed() throws SQLException {
        if (cacheExceeded == null) {
            cacheExceeded = new ServiceAppointmentCacheExceeded();
        }
        List<DefaultEntityVersion> entities = findExceededEntities();
        List<Long> ids = cacheExceeded.getRefreshIdList(entities);
        List<ServiceAppointment> appointments = ServiceAppointmentDAO.find(ids);
        cacheExceeded.updateCache(appointments);
        return cacheExceeded.getAppointments(entities);
    }

    /**
     * Builds the same WHERE clause as find(WTPDate, WTPDate); findCached depends on it, so a
     * change to the window in one method must be made in both for the cached and uncached lookups
     * to pick the same appointments.
     */
    public static synchronized List<DefaultEntityVersion> findEntities(WTPDate from, WTPDate to) throws SQLException {
        List<DefaultEntityVersion> entities = new ArrayList<DefaultEntityVersion>();
        if (from == null || to == null || from.compareTo(to) > 0) {
            return entities;
        }
        WTPDateTime fromDateTime = new WTPDateTime(from);
        WTPDateTime toDateTime = new WTPDateTime(to);
        toDateTime.setHours(23);
        toDateTime.setMinutes(59);
        toDateTime.setSeconds(59);
        String query = "SELECT ID, Version FROM termin WHERE termin.Status <> " + ServiceAppointment.Status.DELETE.ordinal() +
                " AND ((Abholung  >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin <> 1) "
                + "OR (Ankunft >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin = 1))";
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        while (result.next()) {
            DefaultEntityVersion entity = new DefaultEntityVersion();
            entity.setId(result.getLong("ID"));
            entity.setVersion(result.getLong("Version"));
            entities.add(entity);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return entities;
    }

    /**
     * Adds up each appointment's work values for one day, over the cached range [date, date]; a
     * null date gives 0. Because it goes through findCached, each call also refreshes the shared
     * cache.
     */
    public static synchronized int getWorkValues(WTPDate date) throws SQLException {
        int workValues = 0;
        if (date == null) {
            return workValues;
        }
        List<ServiceAppointment> appointments = ServiceAppointmentDAO.findCached(date, date);
        for (ServiceAppointment appointment : appointments) {
            workValues += appointment.getWorkValues(date);
        }
        return workValues;
    }

    /**
     * Same daily sum as getWorkValues, restricted to the given sub-repair through each
     * appointment's getWorkValuesSubRepair.
     */
    public static synchronized int getWorkValuesSubRepair(WTPDate date, Repair subRepair) throws SQLException {
        int workValues = 0;
        if (date == null) {
            return workValues;
        }
        List<ServiceAppointment> appointments = ServiceAppointmentDAO.findCached(date, date);
        for (ServiceAppointment appointment : appointments) {
            workValues += appointment.getWorkValuesSubRepair(date, subRepair);
        }
        return workValues;
    }

    /**
     * Every row triggers further lookups in the customer, vehicle, employee, check-in, repair and
     * feature DAOs, so a query with many rows costs several extra calls per row, all made while
     * this class's lock is held.
     */
    public static synchronized List<ServiceAppointment> find(String query) throws SQLException {
        ArrayList<ServiceAppointment> appointments = new ArrayList<ServiceAppointment>();
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        int value = 0;
        while (result.next()) {
            ServiceAppointment appointment = new ServiceAppointment();
            appointment.setId(result.getLong("ID"));
            appointment.setVersion(result.getLong("Version"));
            appointment.setGuideNumber(result.getString("Leitzahl"));
            appointment.setCustomer(CustomerDAO.findCustomer(result.getLong("KundenID")));
            appointment.setCustomerVehicle(CustomerVehicleDAO.findCustomerVehicle(result.getLong("FahrzeugID")));
            appointment.setCustomerConsultant(EmployeeDAO.findEmployee(result.getLong("MitarbeiterID")));
            appointment.setCheckIn(CheckInDAO.find(result.getLong("CheckInID")));
            appointment.setArrivalDateTime(DateTimeDAO.convert2DateTime(result.getString("Ankunft")));
            appointment.setArrivalDuration(result.getInt("Ankunftdauer"));
            appointment.setPickupDateTime(DateTimeDAO.convert2DateTime(result.getString("Abholung")));
            appointment.setPickupDuration(result.getInt("Abholungdauer"));
            appointment.setIsWaitFor(result.getInt("Wartetermin") != 0);
            appointment.setRepairs(RepairDAO.findRepairByServiceAppointmentId(appointment.getId()));
            appointment.setFeatures(ServiceAppointmentFeatureDAO.findFeatures(appointment.getId()));
            appointment.setNotice(result.getString("Bemerkung"));
            // Status is stored as the enum ordinal, the same value merge writes, so reordering the
            // Status constants would misread stored rows, and a stored value outside the range
            // throws ArrayIndexOutOfBoundsException.
            appointment.setStatus(ServiceAppointment.Status.values()[result.getInt("Status")]);
            // Any nonzero value in the notification columns reads as true.
            value = result.getInt("NotificationSMS");
            if (value == 0) {
                appointment.setNotificationSMS(false);
            } else {
                appointment.setNotificationSMS(true);
            }
            value = result.getInt("NotificationEmail");
            if (value == 0) {
                appointment.setNotificationEmail(false);
            } else {
                appointment.setNotificationEmail(true);
            }
            appointments.add(appointment);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return appointments;
    }

    /**
     * Counts picked-up appointments in the same overlap window as find(WTPDate, WTPDate),
     * left-joined to feedback. FEEDBACK keeps rows that have a feedback row, WITHOUT_FEEDBACK
     * keeps rows that have none, and any other view counts all. COUNT(*) counts joined rows, so an
     * appointment with two feedback rows adds 2.
     */
    public static synchronized int countForFeedback(WTPDate from, WTPDate to, QualityAndServiceManager.FeedbackView view) throws SQLException {
        WTPDateTime fromDateTime = from == null ? null : new WTPDateTime(from);
        WTPDateTime toDateTime = to == null ? null : new WTPDateTime(to);
        int count = 0;

        String query =
                "SELECT COUNT(*)" + " FROM termin LEFT JOIN feedback ON termin.ID = feedback.AppointmentID" + " WHERE termin.Status = " + ServiceAppointment.Status.PICKED_UP.ordinal()
                        + " AND ((Abholung  >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin <> 1)"
                        + " OR (Ankunft >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin = 1)) ";

        // view is dereferenced here, so it must not be null.
        if (view.equals(QualityAndServiceManager.FeedbackView.FEEDBACK)) {
            query += " AND feedback.ID IS NOT NULL ";
        }
        if (view.equals(QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK)) {
            query += " AND feedback.ID IS NULL ";
        }

        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        if (result.next()) {
            count = result.getInt(1);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return count;
    }

    public static synchronized List<ServiceAppointment> findForFeedback(WTPDate from, WTPDate to, QualityAndServiceManager.FeedbackView view) throws SQLException {
        // A maxCount of -1 selects the default cap applied in the four-argument overload.
        return findForFeedback(from, to, -1, view);
    }

    /**
     * Loads picked-up appointments in the overlap window. FEEDBACK additionally requires the
     * feedback row to have ACTIVE status. Only WITHOUT_FEEDBACK adds a row cap, so maxCount is
     * ignored for the other views.
     */
    public static synchronized List<ServiceAppointment> findForFeedback(WTPDate from, WTPDate to, int maxCount, QualityAndServiceManager.FeedbackView view) throws SQLException {
        WTPDateTime fromDateTime = from == null ? null : new WTPDateTime(from);
        WTPDateTime toDateTime = to == null ? null : new WTPDateTime(to);
        String query = "SELECT termin.*" + " FROM termin LEFT JOIN feedback ON termin.ID = feedback.AppointmentID" + " WHERE termin.Status = " + ServiceAppointment.Status.PICKED_UP.ordinal()
                + " AND ((Abholung  >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin <> 1)"
                + " OR (Ankunft >= '" + DateTimeDAO.convert2Timestamp(fromDateTime) + "' AND Ankunft  <= '" + DateTimeDAO.convert2Timestamp(toDateTime) + "' AND Wartetermin = 1)) ";

        if (view.equals(QualityAndServiceManager.FeedbackView.FEEDBACK)) {
            query += " AND feedback.ID IS NOT NULL AND feedback.Status=" + FeedbackDAO.convertFromStatus(Feedback.FeedbackStatus.ACTIVE) + " ";
        }
        if (view.equals(QualityAndServiceManager.FeedbackView.WITHOUT_FEEDBACK)) {
            // A negative maxCount becomes LIMIT 150, for example -1 from the three-argument
            // overload. The LIMIT must be the final clause, so nothing may be appended after this.
            query += " AND feedback.ID IS NULL LIMIT " + (maxCount < 0 ? 150 : maxCount);
        }

        return find(query);
    }

    // Escapes a value for use inside a single-quoted SQL string literal.
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        // Doubles backslashes and single quotes, so it's becomes it''s and a\b becomes a\\b; a
        // null value is returned unchanged.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Saves the customer and vehicle first to obtain their IDs and links the vehicle to that
     * customer. It then inserts a new row at version 0 or updates the existing row one version
     * above the stored one, and finally replaces the repairs and features. Returns the appointment
     * ID, which stays null if an insert returned no generated key.
     */
    public static synchronized Long merge(ServiceAppointment appointment) throws SQLException {
        if (appointment == null) {
            return null;
        }
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        Long customerID = CustomerDAO.mergeCustomer(appointment.getCustomer());
        if (appointment.getCustomerVehicle() != null) {
            appointment.getCustomerVehicle().setCustomerId(customerID);
        }
        Long vehicleID = CustomerVehicleDAO.mergeCustomerVehicle(appointment.getCustomerVehicle());
        String query;
        // A null ID means the appointment has never been saved, so a new row is inserted.
        if (appointment.getId() == null) {
            appointment.setVersion(0L);
            query = "INSERT INTO termin (Version, Status, Leitzahl, KundenID, FahrzeugID, MitarbeiterID, CheckInID, Ankunft, AnkunftDauer, Abholung, AbholungDauer, Wartetermin, Bemerkung, NotificationSMS, NotificationEmail) VALUES (";
            query += appointment.getVersion() + ", ";
            query += appointment.getStatus().ordinal() + ", ";
            query += "'" + escape(appointment.getGuideNumber()) + "', ";
            query += customerID + ", ";
            query += vehicleID + ", ";
            query += EmployeeDAO.mergeEmployee(appointment.getCustomerConsultant()) + ", ";
            query += CheckInDAO.merge(appointment.getCheckIn()) + ", ";
            // The getter's value is cast to WTPDateTime; any other subtype throws
            // ClassCastException.
            query += "'" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getArrivalDateTime()) + "', ";
            query += appointment.getArrivalDuration() + ", ";
            query += "'" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getPickupDateTime()) + "', ";
            query += appointment.getPickupDuration() + ", ";
            query += appointment.getIsWaitFor() + ", ";
            query += "'" + escape(appointment.getNotice()) + "', ";
            query += appointment.isNotificationSMS() ? "1, " : "0, ";
            query += appointment.isNotificationEmail() ? "1)" : "0)";
            // RETURN_GENERATED_KEYS lets the new row's ID be read back and set on the appointment,
            // which the repair and feature steps below need.
            statement.execute(query, Statement.RETURN_GENERATED_KEYS);
            ResultSet resultSet = statement.getGeneratedKeys();
            if (resultSet.next()) {
                appointment.setId(resultSet.getLong(1));
            }
        } else {
            // The next version is based on the stored value rather than the one the appointment
            // carries: a stored 4 becomes 5, and a missing row starts at 0.
            statement.executeQuery("SELECT Version FROM termin WHERE ID=" + appointment.getId());
            ResultSet resultSet = statement.getResultSet();
            Long version = null;
            if (resultSet.next()) {
                version = resultSet.getLong("Version");
            }
            if (version == null) {
                version = 0L;
            } else {
                version++;
            }
            appointment.setVersion(version);
            query = "UPDATE termin SET ";
            query += "Version=" + appointment.getVersion() + ", ";
            query += "Status=" + appointment.getStatus().ordinal() + ", ";
            query += "Leitzahl='" + escape(appointment.getGuideNumber()) + "', ";
            query += "KundenID=" + customerID + ", ";
            query += "FahrzeugID=" + vehicleID + ", ";
            query += "MitarbeiterID=" + EmployeeDAO.mergeEmployee(appointment.getCustomerConsultant()) + ", ";
            query += "CheckInID=" + CheckInDAO.merge(appointment.getCheckIn()) + ", ";
            query += "Ankunft='" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getArrivalDateTime()) + "', ";
            query += "AnkunftDauer=" + appointment.getArrivalDuration() + ", ";
            query += "Abholung='" + DateTimeDAO.convert2Timestamp((WTPDateTime) appointment.getPickupDateTime()) + "', ";
            query += "AbholungDauer=" + appointment.getPickupDuration() + ", ";
            query += "Wartetermin= " + (appointment.getIsWaitFor() ? "1" : "0") + ", ";
            query += "Bemerkung='" + escape(appointment.getNotice()) + "', ";
            query += "NotificationSMS=" + (appointment.isNotificationSMS() ? "1, " : "0, ");
            query += "NotificationEmail=" + (appointment.isNotificationEmail() ? "1 " : "0 ");
            query += "WHERE ID=" + appointment.getId();
            statement.executeUpdate(query);
        }
        // Repairs are replaced wholesale, deleting every stored repair and rewriting the current
        // ones; this must run after the insert so that appointment.getId() is set.
        query = "DELETE FROM repair WHERE ServiceAppointmentID= " + appointment.getId();
        statement.executeUpdate(query);
        for (Repair repair : appointment.getRepairs()) {
            // Repairs with no services are not written again, so they disappear from the database
            // on merge.
            if (repair.getServices().size() == 0) {
                continue;
            }
            // The old ID is cleared because its row was just deleted, and the repair is written
            // under this appointment's ID.
            repair.setId(null);
            repair.setServiceAppointmentId(appointment.getId());
            RepairDAO.mergeRepair(repair);
        }
        ServiceAppointmentFeatureDAO.mergeFeatures(appointment);
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return appointment.getId();
    }

    /**
     * Soft delete: the row stays but gets the DELETE status, which the range and overdue queries
     * exclude. The passed object is changed and its version increases through merge; an unsaved
     * appointment (no ID) is ignored.
     */
    public static synchronized void delete(ServiceAppointment appointment) throws SQLException {
        if (appointment == null || appointment.getId() == null) {
            return;
        }
        appointment.setStatus(ServiceAppointment.Status.DELETE);
        merge(appointment);
        return;
    }

}
