/*
 * Reads and writes customer rows through static synchronized methods, so calls into this DAO run
 * one at a time. Most methods borrow a statement from DatabaseManager and hand it back with
 * releaseStatement in a finally block. Loading goes through findCustomer(query, limit,
 * parameters), which maps each row to a Customer; enum columns are stored as ordinals.
 * mergeCustomer inserts a customer when its id is null and updates it otherwise, and stores a
 * digest of its text fields in Hash. findCustomerHash reads those digests back per customer
 * number, and initCustomerHash fills in missing ones by loading and merging each affected row
 * again.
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

public class CustomerDAO {

  // count => count customer/master data   !!!
  public static synchronized int countCustomerMasterDataAccess(MasterDataAccess masterData) throws SQLException {
    // Stays 0 if the query yields no row.
    int
      count = 0;
    Statement
      statement = DatabaseManager.getInstance().getStatement();

    try {
    // A null masterData or a null id counts the customers that have no master data access.
    if (masterData != null  &&  masterData.getId() != null) {
      statement.executeQuery("SELECT COUNT(*) FROM customer WHERE MasterDataAccess=" + masterData.getId());
    } else {
      statement.executeQuery("SELECT COUNT(*) FROM customer WHERE MasterDataAccess IS NULL");
    }
    // COUNT(*) gives one row, read here through the statement's current result set.
    ResultSet result = statement.getResultSet();
    if (result.next()) {
      count = result.getInt(1);
    }
    } finally {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
    return count;
  }

  // Kunden-Daten zu einem Termin laden
  public static synchronized Customer findCustomerForAppointment(Long appointmentId) throws SQLException {
    // Joins termin to customer through KundenID; only the first match is returned, and null if the
    // appointment has no customer.
    List<Customer> list = CustomerDAO.findCustomer("SELECT customer.* from customer, termin WHERE termin.ID=" + appointmentId + " AND customer.Id = termin.KundenID");

    if (list.size() >= 1) {
      return list.get(0);
    }
    return null;
  }

  // Kundendaten laden - Mehrere!
  public static synchronized List<Customer> findCustomer() throws SQLException {
    return findCustomer("SELECT * FROM customer");
  }

  // Kundendaten laden - Einen
  public static synchronized Customer findCustomer(Long id) throws SQLException
  {
    // Relies on the general finder, so a missing id gives an empty list and null is returned.
    List<Customer> list = CustomerDAO.findCustomer("SELECT * FROM customer WHERE Id = '" + id + "'");

    if (list.size() >= 1)
    {
      return list.get(0);
    }
    return null;
  }

  public static synchronized List<Customer> findCustomer(String query) throws SQLException
  {
    // Integer.MAX_VALUE makes the row limit unreachable in practice, and no placeholders are
    // bound.
    return CustomerDAO.findCustomer(query, Integer.MAX_VALUE);
  }

  /**
   * The query must return every customer column read below, by name. limit caps the number of
   * Customers built, and parameters fill the query's ? placeholders from left to right.
   */
  public static synchronized List<Customer> findCustomer(String query, int limit, Object... parameters) throws SQLException {
    ArrayList<Customer>
      list = new ArrayList<Customer>();

    Statement
      statement = DatabaseManager.getInstance().getStatement();
    try {
    // The parameters fill the query's ? placeholders in order.
    PreparedStatement prepared = statement.getConnection().prepareStatement(query);
    for (int i = 0; i < parameters.length; i++)
      prepared.setObject(i + 1, parameters[i]);
    ResultSet result = prepared.executeQuery();
    String
      temp="";
    int
      count = 0;

    // result.next() runs before the count test. With limit 2 the checks are 0<2 and 1<2, then 2<2
    // stops the loop, so two customers are built.
    while (result.next()  &&  count++ < limit) {
      Customer
        customer = new Customer();

      customer.setId(result.getLong("Id"));
      customer.setVersion(result.getLong("Version"));
      // Loads one master data access per row; getInt yields 0 for an SQL NULL column.
      customer.setMasterDataAccess(welrilix.persistence.MasterDataAccessDAO.findMasterDataAccess(result.getInt("MasterDataAccess")));
      // Stored ordinals index values(), so reordering the enum constants changes what existing
      // rows mean, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
      customer.setCustomerType(Customer.CustomerType.values()[result.getInt("CustomerType")]);
      customer.setCustomerNumber(result.getString("CustomerNumber"));
      customer.setCustomerId(result.getString("CustomerId"));
      customer.setFormOfAddress(Customer.FormOfAddress.values()[result.getInt("FormOfAddress")]);
      customer.setTitle(Customer.Title.values()[result.getInt("Title")]);
      customer.setName(result.getString("Name"));
      customer.setFirstName(result.getString("FirstName"));
      customer.setStreet(result.getString("Street"));
      customer.setStreetNumber(result.getString("StreetNumber"));
      customer.setPostalCode(result.getString("PostalCode"));
      customer.setCity(result.getString("City"));
      customer.setCountry(result.getString("Country"));
      customer.setPhone1(result.getString("Phone1"));
      customer.setPhone2(result.getString("Phone2"));
      customer.setPhone3(result.getString("Phone3"));
      customer.setFax(result.getString("Fax"));
      customer.setEmail(result.getString("Email"));
      customer.setCommercialAgreement(result.getBoolean("CommercialAgreement"));
      customer.setMonitorAgreement(result.getBoolean("MonitorAgreement"));
      // The same Status ordinals are written by deleteCustomer and filtered on in
      // findCustomerHash.
      customer.setStatus(Status.values()[result.getInt("Status")]);
      list.add(customer);
    }
    prepared.close();
    } finally {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
    return list;
  }

  // Textwerte des Kunden der Reihe nach als SQL-Parameter setzen
  private static void bindCustomerText(PreparedStatement prepared, Customer customer) throws SQLException {
    // The order must match the ? placeholders of both the INSERT and the UPDATE: fourteen text
    // columns from CustomerNumber to Email, then Hash as the fifteenth.
    Object[] values = { customer.getCustomerNumber(), customer.getCustomerId(), customer.getName(),
      customer.getFirstName(), customer.getStreet(), customer.getStreetNumber(), customer.getPostalCode(),
      customer.getCity(), customer.getCountry(), customer.getPhone1(), customer.getPhone2(),
      customer.getPhone3(), customer.getFax(), customer.getEmail(), convertToHash(customer) };
    for (int i = 0; i < values.length; i++) {
      // String.valueOf turns a null field into the text "null", not an SQL NULL.
      prepared.setString(i + 1, String.valueOf(values[i]));
    }
  }

  public static synchronized Long mergeCustomer(Customer customer) throws SQLException {
    // A null customer returns null without touching the database.
    if (customer == null) {
      return null;
    }

    Statement
      statement = DatabaseManager.getInstance().getStatement();
    String
      query = "";
    PreparedStatement
      prepared;

    try {
    // A null id selects the INSERT branch; any other id updates the row with that Id.
    if (customer.getId() == null) {
      // INSERT
      if (customer.getDateOfCreation() == null) {
        // Missing timestamps are filled from DateTimeDAO on the customer object.
        customer.setDateOfCreation(DateTimeDAO.getDateTime());
      }
      if (customer.getLastModification() == null) {
        customer.setLastModification(DateTimeDAO.getDateTime());
      }
      // Numbers, ordinals and flags are written into the SQL text; text fields go through
      // placeholders bound by bindCustomerText.
      query = "INSERT INTO customer (Version, MasterDataAccess, CustomerType, CustomerNumber, CustomerId, FormOfAddress, Title, Name, FirstName,"
            + "Street, StreetNumber, PostalCode, City, Country, Phone1, Phone2, Phone3, Fax, Email, CommercialAgreement, MonitorAgreement, Status, Hash) VALUES (";
      query += customer.getVersion() + ", ";
      if (customer.getMasterDataAccess() == null) {
        query += "null, ";
      } else {
        query += customer.getMasterDataAccess().getId() + ", ";
      }
      query += customer.getCustomerType().ordinal() + ", ";
      query += "?, ";
      query += "?, ";
      query += customer.getFormOfAddress().ordinal() + ", ";
      query += customer.getTitle().ordinal() + ", ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      query += "?, ";
      // Booleans are stored as 1 or 0.
      query += (customer.isCommercialAgreement() ? "1, " : "0, ");
      query += (customer.isMonitorAgreement() ? "1, " : "0, ");
      query += customer.getStatus().ordinal() + ", ";
      query += "?)";
      // RETURN_GENERATED_KEYS lets the new Id be read back and set on the customer, so the caller
      // gets it as the return value.
      prepared = statement.getConnection().prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
      bindCustomerText(prepared, customer);
      prepared.execute();
      ResultSet result = prepared.getGeneratedKeys();
      if(result.next()) {
        customer.setId(result.getLong(1));
      }
      prepared.close();
    } else {
      // UPDATE
      query = "UPDATE customer SET ";
      // Id itself is not changed; the WHERE clause picks the row.
      query += ("Version=" + customer.getVersion() + ", ");
      if (customer.getMasterDataAccess() == null) {
        query += "MasterDataAccess=null, ";
      } else {
        query += "MasterDataAccess=" + customer.getMasterDataAccess().getId() + ", ";
      }
      query += "CustomerType=" + customer.getCustomerType().ordinal() + ", ";
      query += "CustomerNumber=?, ";
      query += "CustomerId=?, ";
      query += "FormOfAddress=" + customer.getFormOfAddress().ordinal() + ", ";
      query += "Title=" + customer.getTitle().ordinal() + ", ";
      query += "Name=?, ";
      query += "FirstName=?, ";
      query += "Street=?, ";
      query += "StreetNumber=?, ";
      query += "PostalCode=?, ";
      query += "City=?, ";
      query += "Country=?, ";
      query += "Phone1=?, ";
      query += "Phone2=?, ";
      query += "Phone3=?, ";
      query += "Fax=?, ";
      query += "Email=?, ";
      query += "CommercialAgreement= " + (customer.isCommercialAgreement() ? "1, " : "0, ");
      query += "MonitorAgreement= " + (customer.isMonitorAgreement() ? "1, " : "0, ");
      query += "Status=" + customer.getStatus().ordinal() + ", ";
      query += "Hash=? ";
      query += "WHERE Id=" + customer.getId();
      prepared = statement.getConnection().prepareStatement(query);
      bindCustomerText(prepared, customer);
      prepared.executeUpdate();
      prepared.close();
    }
    } finally {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
    // After an INSERT that returns no key, the id is still null.
    return customer.getId();
  }

  public static synchronized void deleteCustomer(Customer customer) throws SQLException {
    // Deleting only sets Status to DELETE; the row stays, and findCustomer still returns it.
    if (customer == null  ||  customer.getId() == null) return;
    Statement
      statement = DatabaseManager.getInstance().getStatement();
    String
      query = "UPDATE customer SET Status=" + Status.DELETE.ordinal() + " WHERE Id=" + customer.getId();

    try {
      statement.executeUpdate(query);
    } finally {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
  }

  public static synchronized HashMap<String, CustomerHash> findCustomerHash(MasterDataAccess access) throws SQLException {
    HashMap<String, CustomerHash>
      map = new HashMap<String, CustomerHash>();

    // A null access gives an empty map without a query.
    if (access == null) return map;

    Statement
      statement;
    String
      query,
      customerNumber = "";
    CustomerHash
      customerHash;

    // customer hashcodes laden
    statement = DatabaseManager.getInstance().getStatement();
    // Only ACTIVE customers with a non-empty customer number of this access are read.
    query = "SELECT Id, Hash, CustomerNumber FROM customer WHERE MasterDataAccess =" + access.getId() +
      " AND CustomerNumber <> '' AND Status = " + Status.ACTIVE.ordinal();
    try {
    statement.executeQuery(query);
    ResultSet result = statement.getResultSet();
    while (result.next()) {
      customerHash = new CustomerHash();
      customerHash.setCustomerId(result.getLong("ID"));
      customerHash.setHash(result.getString("Hash"));
      customerNumber = result.getString("CustomerNumber");
      // Keyed by customer number; if two rows share a number, the one read later replaces the
      // earlier entry.
      map.put(customerNumber, customerHash);
    }
    } finally {
      DatabaseManager.getInstance().releaseStatement(statement);
    }
    return map;
  }

  public static synchronized void initCustomerHash() throws SQLException {
    Statement
      statement = DatabaseManager.getInstance().getStatement();
    // Each row with an empty or null Hash is reloaded and merged, and the UPDATE writes the hash
    // computed by bindCustomerText. The inner calls borrow their own statements while this one is
    // held.
    statement.executeQuery("SELECT Id FROM customer WHERE Hash IS NULL OR Hash =''");
    ResultSet result = statement.getResultSet();
    Customer
      customer;
    while (result.next()) {
      customer = CustomerDAO.findCustomer(result.getLong(1));
      CustomerDAO.mergeCustomer(customer);
    }
    DatabaseManager.getInstance().releaseStatement(statement);
  }

  public static String convertToHash(Customer customer) {
    if (customer == null) return "";
    String
      hash = "";

    // Concatenates the fields in a fixed order, enums in their string form and null fields as
    // "null". Adding a field or changing the order changes every digest, so stored hashes no
    // longer match newly computed ones.
    hash = customer.getCustomerNumber() +
           customer.getFormOfAddress() +
           customer.getTitle() +
           customer.getFirstName() +
           customer.getName() +
           customer.getStreet() +
           customer.getStreetNumber() +
           customer.getPostalCode() +
           customer.getCity() +
           customer.getCountry() +
           customer.getPhone1() +
           customer.getPhone2() +
           customer.getPhone3() +
           customer.getFax() +
           customer.getEmail();
    // The digest of the concatenated text is what goes into the Hash column.
    return TextUtilities.getMD5FromString(hash);
  }

  // Diese Funktion haengt die Termine doppelt vorhandener Kunden
  // auf den zweiten Datensatz um
  public static void checkConsistency(){
    // Registers the default database before any statement is requested.
    DatabaseManager.getInstance().addDefaultDatabase(); // Standard-ds hinzufuegen
    List<Customer> duplicates=null;
    Customer customer1=null;
    Customer customer2=null;
    List<CustomerVehicle> vehicles=null;
    List<ServiceAppointment> appointments=null;
    List<VehicleAppointment> vehicleAppointments=null;
    try{
      // One row per customer number with its number of customers.
      String query="SELECT count(*), customerNumber FROM customer GROUP BY customerNumber";
      Statement stat=DatabaseManager.getInstance().getStatement();
      stat.execute(query);
      ResultSet rs=stat.getResultSet();
      String nr="";
      int i=0;
      while(rs.next()){
       i=rs.getInt(1);
       nr=rs.getString(2);

       // Only numbers used by exactly two customers are handled; larger groups are skipped.
       if(i==2){
          duplicates=new ArrayList<Customer>();
          PreparedStatement select=stat.getConnection().prepareStatement("SELECT Id FROM customer WHERE customerNumber=?");
          select.setString(1, String.valueOf(nr));
          ResultSet ids=select.executeQuery();
          while(ids.next()){
             duplicates.add(CustomerDAO.findCustomer(ids.getLong(1)));
          }
          select.close();
          // Without ORDER BY, which row becomes customer1 follows the order the database returns.
          customer1=duplicates.get(0);
          customer2=duplicates.get(1);
          // Kundennummer mit 5 Stellen aus Stammdatenzugang 2 => Ist Dublette
          if(customer1.getCustomerNumber().length()==5 && customer1.getMasterDataAccess().getId()==2){
             Statement statement2=DatabaseManager.getInstance().getStatement();
             // Points every appointment of customer1 to customer2; the customer rows themselves
             // are left unchanged.
             PreparedStatement update=statement2.getConnection().prepareStatement("UPDATE termin SET KundenID =? WHERE KundenID=?");
             update.setLong(1, customer2.getId());
             update.setLong(2, customer1.getId());
             update.executeUpdate();
             update.executeUpdate();
             update.close();
             DatabaseManager.getInstance().releaseStatement(statement2);
          }
       }
      }
      DatabaseManager.getInstance().releaseStatement(stat);

  }catch(SQLException sqlEx){
    // An SQLException is printed and not rethrown, so callers get no signal that the check
    // stopped.
    sqlEx.printStackTrace();
  }
    

  }
}
