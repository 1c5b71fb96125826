/*
 * Reads and writes rows of the customerVehicle table through statements borrowed from
 * DatabaseManager, each handed back with releaseStatement in a finally block. The vehicle lookups
 * all end in findCustomerVehicle(String, Integer), which maps rows to CustomerVehicle objects and
 * turns stored ordinals back into enums. mergeCustomerVehicle inserts or updates a row and writes
 * the hash from convertToHash along with it. findCustomerVehicleHash returns the stored hashes by
 * key, and initCustomerVehicleHash fills in missing ones. Every public method except convertToHash
 * is static synchronized, so those calls run one at a time.
 */
package welrilix.persistence;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrilix.database.DatabaseManager;
import welrilix.util.TextUtilities;

public class CustomerVehicleDAO {

    /**
     *
     * @param customer
     * @return liste von CustomerVehicle
     * @throws SQLException
     */
    public synchronized static List<CustomerVehicle> findCustomerVehicle(final Customer customer) throws SQLException {
        // Returns an empty list for a null customer. Otherwise it returns only this customer's
        // vehicles whose Status is the ACTIVE ordinal, so vehicles marked DELETE drop out.
        List<CustomerVehicle> list = new ArrayList<CustomerVehicle>();
        if (customer == null) {
            return list;
        }

        String query = "SELECT * FROM customerVehicle WHERE ";
        query += "CustomerId =" + customer.getId();
        query += " AND Status=" + Status.ACTIVE.ordinal();

        list.addAll(CustomerVehicleDAO.findCustomerVehicle(query));
        return list;
    }

    /**
     *
     * @param id
     * @return customerVehicle
     * @throws SQLException
     */
    public synchronized static CustomerVehicle findCustomerVehicle(final Long id) throws SQLException {
        if (id == null) {
            return null;
        }

        String query = "SELECT * FROM customerVehicle WHERE ";
        query += "Id = " + "'" + id + "'";

        // Returns the first mapped row, or null when the id is null or matches nothing. Status is
        // not filtered here, so a vehicle marked DELETE is still found.
        List<CustomerVehicle> list = CustomerVehicleDAO.findCustomerVehicle(query);
        if (list.size() >= 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     *
     * @param query
     * @return liste von CustomerVehicle
     * @throws SQLException
     */
    public synchronized static List<CustomerVehicle> findCustomerVehicle(final String query) throws SQLException {
        return CustomerVehicleDAO.findCustomerVehicle(query, null);
    }

    /**
     * Maps every row of the given query to a CustomerVehicle and stops after limit rows when limit
     * is non-null. The query must supply every column read below, as SELECT * does.
     */
    public synchronized static List<CustomerVehicle> findCustomerVehicle(final String query, final Integer limit) throws SQLException {
        ArrayList<CustomerVehicle> list = new ArrayList<CustomerVehicle>();
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        int counter = 0;
        // result.next() runs before the limit test, so with limit 2 the cursor is advanced a third
        // time before the loop ends; counter counts only mapped rows.
        while (result.next() == true && (limit == null || counter < limit.intValue())) {
            ++counter;
            CustomerVehicle customerVehicle = new CustomerVehicle();
            customerVehicle.setId(result.getLong("Id"));
            // JDBC getLong returns 0 for SQL NULL, so a NULL CustomerId arrives as 0 rather than
            // null.
            customerVehicle.setCustomerId(result.getLong("CustomerId"));
            // Ordinals become enum constants by position, here and for Status below. A number
            // outside the enum's range throws ArrayIndexOutOfBoundsException and aborts the whole
            // read.
            customerVehicle.setCustomerVehicleRelation(CustomerVehicle.CustomerVehicleRelation.values()[result.getInt("CustomerVehicleRelation")]);
            customerVehicle.setManufacturer(result.getString("Manufacturer"));
            customerVehicle.setMake(result.getString("Make"));
            customerVehicle.setModel(result.getString("Model"));
            customerVehicle.setRegistrationNumber(result.getString("RegistrationNumber"));
            customerVehicle.setVin(result.getString("VIN"));
            customerVehicle.setMileage(result.getInt("Mileage"));
            customerVehicle.setFabricationNumber(result.getString("FabricationNumber"));
            customerVehicle.setAfterSalesType(result.getString("AfterSalesType"));
            customerVehicle.setVersionNumber(result.getString("VersionNumber"));
            customerVehicle.setEngineType(result.getString("EngineType"));
            customerVehicle.setEngineIndex(result.getString("EngineIndex"));
            customerVehicle.setEngineManufacturingNumber(result.getString("EngineManufacturingNumber"));
            customerVehicle.setGearBoxType(result.getString("GearBoxType"));
            customerVehicle.setGearBoxIndex(result.getString("GearBoxIndex"));
            customerVehicle.setGearBoxManufacturingNumber(result.getString("GearBoxManufacturingNumber"));
            customerVehicle.setStatus(Status.values()[result.getInt("Status")]);
            list.add(customerVehicle);
        }
        } finally {
            // releaseStatement is called even when the query or the mapping throws.
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return list;
    }

    /**
     *
     * @param accessMasterData
     * @return Hashwerte der Fahrzeuge, Schlüssel aus Kundennummer, Kennzeichen und VIN
     * @throws SQLException
     */
    public synchronized static HashMap<String, CustomerVehicleHash> findCustomerVehicleHash(final MasterDataAccess accessMasterData) throws SQLException {
        // Returns an empty map for null. Otherwise it has one entry per vehicle of every ACTIVE
        // customer with a non-empty customer number under the given MasterDataAccess. Only the
        // customer's status is filtered, so vehicles marked DELETE are included.
        HashMap<String, CustomerVehicleHash> list = new HashMap<String, CustomerVehicleHash>();
        if (accessMasterData == null) {
            return list;
        }

        String key = "";
        String query = "SELECT c.CustomerNumber, v.Id, v.Hash, v.RegistrationNumber, v.VIN FROM customer c, customerVehicle v ";
        query += "WHERE c.Id = v.CustomerId ";
        query += "AND c.MasterDataAccess =" + accessMasterData.getId();
        query += " AND c.CustomerNumber <> ''";
        query += " AND c.Status =" + Status.ACTIVE.ordinal();
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery(query);
        ResultSet result = statement.getResultSet();
        while (result.next() == true) {
            CustomerVehicleHash customerVehicle = new CustomerVehicleHash();
            customerVehicle.setCustomerVehicleId(result.getLong("Id"));
            customerVehicle.setHash(result.getString("Hash"));
            // Joins the three columns without a separator, e.g. "1001" + "AB-12" + "X9" gives
            // "1001AB-12X9". A NULL column adds the text "null", and a later row with the same key
            // replaces the earlier entry.
            key = result.getString("CustomerNumber") +
                    result.getString("RegistrationNumber") +
                    result.getString("VIN");
            list.put(key, customerVehicle);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return list;
    }

    /**
     * Gives each row with a NULL or empty Hash a stored hash. It reloads the vehicle by id and
     * saves it unchanged through mergeCustomerVehicle, whose UPDATE writes the value from
     * convertToHash.
     */
    public synchronized static void initCustomerVehicleHash() throws SQLException {
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        statement.executeQuery("SELECT Id FROM customerVehicle WHERE Hash IS NULL OR Hash =''");
        ResultSet result = statement.getResultSet();
        while (result.next() == true) {
            CustomerVehicle customerVehicle = CustomerVehicleDAO.findCustomerVehicle(result.getLong(1));
            CustomerVehicleDAO.mergeCustomerVehicle(customerVehicle);
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
    }

    /**
     *
     * @param customerVehicle
     * @return Id des Fahrzeugs
     * @throws SQLException
     */
    public synchronized static Long mergeCustomerVehicle(CustomerVehicle customerVehicle) throws SQLException {
        // Inserts when the id is null and otherwise updates the row with that id. It returns the
        // id afterwards: after an insert this is the generated key, or null if the driver returned
        // none.
        if (customerVehicle == null) {
            return null;
        }

        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        if (customerVehicle.getId() == null) {
            // Numbers are written into the SQL text directly, and a null customerId becomes the
            // SQL keyword null. The fifteen text values, ending with Hash, use placeholders in the
            // order setTextValues binds them, so a new column must take the same position there
            // and in the UPDATE.
            String query = "INSERT INTO customerVehicle (CustomerId, CustomerVehicleRelation, Manufacturer, Make, Model, RegistrationNumber, VIN, Mileage, ";
            query += "FabricationNumber, AfterSalesType, VersionNumber, EngineType, EngineIndex, EngineManufacturingNumber, ";
            query += "GearBoxType, GearBoxIndex, GearBoxManufacturingNumber, Status, Hash) VALUES (";
            query += customerVehicle.getCustomerId() + ", ";
            query += customerVehicle.getCustomerVehicleRelation().ordinal() + ", ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += customerVehicle.getMileage() + ", ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += "?, ";
            query += customerVehicle.getStatus().ordinal() + ", ";
            query += "?)";
            PreparedStatement prepared = statement.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            try {
            setTextValues(prepared, customerVehicle);
            prepared.execute();
            ResultSet resultSet = prepared.getGeneratedKeys();
            if (resultSet.next() == true) {
                // Copies the key into the caller's object, so merging the same object again
                // updates instead of inserting twice.
                customerVehicle.setId(resultSet.getLong(1));
            }
            resultSet.close();
            } finally {
                prepared.close();
            }
        } else {
            // CustomerId is not in the SET list, so an update keeps the row's customer.
            String query = "UPDATE customerVehicle SET ";
            query += "CustomerVehicleRelation=" + customerVehicle.getCustomerVehicleRelation().ordinal() + ", ";
            query += "Manufacturer=?, ";
            query += "Make=?, ";
            query += "Model=?, ";
            query += "RegistrationNumber=?, ";
            query += "VIN=?, ";
            query += "Mileage=" + customerVehicle.getMileage() + ", ";
            query += "FabricationNumber=?, ";
            query += "AfterSalesType=?, ";
            query += "VersionNumber=?, ";
            query += "EngineType=?, ";
            query += "EngineIndex=?, ";
            query += "EngineManufacturingNumber=?, ";
            query += "GearBoxType=?, ";
            query += "GearBoxIndex=?, ";
            query += "GearBoxManufacturingNumber=?, ";
            query += "Status=" + customerVehicle.getStatus().ordinal() + ", ";
            query += "Hash=? ";
            query += "WHERE Id=" + customerVehicle.getId();
            PreparedStatement prepared = statement.getConnection().prepareStatement(query);
            try {
            setTextValues(prepared, customerVehicle);
            prepared.executeUpdate();
            } finally {
                prepared.close();
            }
        }
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
        return customerVehicle.getId();
    }

    // Setzt die Textwerte in der Reihenfolge der Platzhalter von INSERT und UPDATE
    private static void setTextValues(PreparedStatement prepared, CustomerVehicle customerVehicle) throws SQLException {
        // Binds parameters 1 to 15 in array order, with the hash last, matching the placeholder
        // order of both the INSERT and the UPDATE.
        String[] values = {
                customerVehicle.getManufacturer(),
                customerVehicle.getMake(),
                customerVehicle.getModel(),
                customerVehicle.getRegistrationNumber(),
                customerVehicle.getVin(),
                customerVehicle.getFabricationNumber(),
                customerVehicle.getAfterSalesType(),
                customerVehicle.getVersionNumber(),
                customerVehicle.getEngineType(),
                customerVehicle.getEngineIndex(),
                customerVehicle.getEngineManufacturingNumber(),
                customerVehicle.getGearBoxType(),
                customerVehicle.getGearBoxIndex(),
                customerVehicle.getGearBoxManufacturingNumber(),
                convertToHash(customerVehicle)
        };
        for (int index = 0; index < values.length; index++) {
            prepared.setString(index + 1, values[index]);
        }
    }

    /**
     * Marks each ACTIVE vehicle of the customer as DELETE, one UPDATE per vehicle; a customer
     * without an id is ignored.
     */
    public synchronized static void deleteCustomerVehicle(final Customer customer) throws SQLException {
        if (customer == null || customer.getId() == null) {
            return;
        }
        for (CustomerVehicle customerVehicle : CustomerVehicleDAO.findCustomerVehicle(customer)) {
            CustomerVehicleDAO.deleteCustomerVehicle(customerVehicle);
        }
    }

    public synchronized static void deleteCustomerVehicle(final CustomerVehicle customerVehicle) throws SQLException {
        if (customerVehicle == null || customerVehicle.getId() == null) {
            return;
        }
        Statement statement = DatabaseManager.getInstance().getStatement();
        try {
        // Only the Status column changes and the row stays, so findCustomerVehicle(Long) still
        // finds it; the in-memory object keeps its old status.
        statement.executeUpdate("UPDATE customerVehicle SET Status=" + Status.DELETE.ordinal() + " WHERE Id=" + customerVehicle.getId());
        } finally {
            DatabaseManager.getInstance().releaseStatement(statement);
        }
    }

    /**
     * Concatenates the customer id (empty when null), the relation label, the fourteen text fields
     * and the mileage in a fixed order without separators. The result goes to
     * TextUtilities.getMD5FromString. Id, version and status are left out, so marking a vehicle
     * DELETE leaves its hash unchanged. Make "AB" with model "C" and make "A" with model "BC" give
     * the same input. Changing the field order changes every stored hash.
     */
    public static String convertToHash(final CustomerVehicle customerVehicle) {
        if (customerVehicle == null) {
            return "";
        }
        String hash =
                ((customerVehicle.getCustomerId() == null) ? "" : customerVehicle.getCustomerId()) +
                customerVehicle.getCustomerVehicleRelation().toString() +
                customerVehicle.getManufacturer() +
                customerVehicle.getMake() +
                customerVehicle.getModel() +
                customerVehicle.getRegistrationNumber() +
                customerVehicle.getVin() +
                customerVehicle.getMileage() +
                customerVehicle.getFabricationNumber() +
                customerVehicle.getAfterSalesType() +
                customerVehicle.getVersionNumber() +
                customerVehicle.getEngineType() +
                customerVehicle.getEngineIndex() +
                customerVehicle.getEngineManufacturingNumber() +
                customerVehicle.getGearBoxType() +
                customerVehicle.getGearBoxIndex() +
                customerVehicle.getGearBoxManufacturingNumber();
        return TextUtilities.getMD5FromString(hash);
    }
}
