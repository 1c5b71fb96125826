/*
 * Imports customers and vehicles from a Sybase database whose location and login come from a
 * MasterDataAccess record, registered with DatabaseManager as ABIS. refreshMasterData opens one
 * statement, runs the customer pass over table Kunden and then the vehicle pass over table
 * Fahrzeug, closes statement and connection, and clears the snapshots. Each row is mapped onto a
 * new Customer or CustomerVehicle and handed to RefreshMasterData, which decides whether to
 * insert, update or skip it.
 */
package welrilix.masterdata;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import welrilix.VehicleInformationManager;
import welrilix.database.Database;
import welrilix.database.DatabaseManager;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

public class RefreshMasterDataAbis implements IRefreshMasterData {

    private MasterDataAccess access;
    private ResultSet result;
    private Customer customer;
    private CustomerVehicle vehicle;
    private Connection connection = null;
    private Statement statement = null;
    private RefreshMasterData refreshMasterData;

    public RefreshMasterDataAbis(MasterDataAccess access) {
        this.access = access;
        // With no access record the importer is left without a RefreshMasterData.
        if (access == null) {
            return;
        }
        DatabaseManager.getInstance().addDatabase(new Database("ABIS", Database.Type.SYBASE, access.getLocation(), access.getUser(), access.getPassword()));
        refreshMasterData = new RefreshMasterData(access);
    }

    @Override
    public void refreshMasterData() {
        if (access.getLocation().equals("")) {
            return;
        }
        try {
            statement = DatabaseManager.getInstance().getStatement("ABIS");
            connection = statement.getConnection();
            // Customers go first so that vehicles can find owners inserted in the same run; an
            // SQLException in the customer pass skips the vehicle pass.
            updateCustomerMasterData();
            updateVehicleMasterData();
        } catch (SQLException sqlException) {
            sqlException.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException sqlEx) {
            }
        }
        refreshMasterData.clear();
    }

    private void updateCustomerMasterData() throws SQLException {
        // A failed snapshot load throws here, before any row is compared or written.
        refreshMasterData.refreshCustomerHash();

        String firstName = "";
        String name = "";
        String name1 = "", name2 = "";
        String temp = "";
        statement.executeQuery("SELECT * FROM Kunden");
        result = statement.getResultSet();
        while (result.next()) {
            customer = new Customer();

            // Column 1 is the customer number, 3 a salutation code, 4 and 5 the two name parts.
            customer.setCustomerNumber(result.getString(1));

            temp = result.getString(3);
            if (temp == null) {
                temp = "";
            }

            name1 = result.getString(4);
            if (name1 == null) {
                name1 = "";
            }

            name2 = result.getString(5);
            if (name2 == null) {
                name2 = "";
            }

            name1 = TextUtilities.clean(name1);
            name2 = TextUtilities.clean(name2);

            // handelt es sich um eine Firma oder eine Person?
            if (temp.equals("1") || temp.equals("6") || temp.equals("2") || temp.equals("8")) {
                // Anrede
                if (temp.equals("1") || temp.equals("6")) {
                    // Codes 1 and 6 mean Mr, 2 and 8 Mrs, and 6 and 8 also carry a doctor title;
                    // any other code, empty included, is handled as a company.
                    customer.setFormOfAddress(Customer.FormOfAddress.MR);
                } else {
                    customer.setFormOfAddress(Customer.FormOfAddress.MRS);
                }

                // Titel
                if (temp.equals("6") || temp.equals("8")) {
                    customer.setTitle(Customer.Title.DOCTOR);
                }

                // Nachname
                String[] names = name1.split(" ");
                // The last word of the first name part is the surname and the words before it the
                // first name, with any jun. among them dropped: Hans jun. Meier gives Hans and
                // Meier. The second name part is used only for companies.
                for (int i=0; i<names.length-1; ++i) {
                    if (names[i].equals("jun.")) {
                        names[i] = "";
                    }
                }
                name = "";
                // Split can yield no words when the name part is only spaces, and then the surname
                // stays empty.
                if (names.length>0) {
                    name = names[names.length-1];
                }

                // Vorname
                firstName = "";
                for (int i=0; i<names.length-1; ++i) {
                    firstName += names[i] + " ";
                }
                firstName = firstName.trim();
                customer.setFirstName(firstName);
                customer.setName(name);
            } else {
                customer.setFormOfAddress(Customer.FormOfAddress.COMPANY);
                customer.setTitle(Customer.Title.NULL);
                customer.setFirstName("");

                // Name
                name = (name1 + " " + name2);
                // Trimming removes the joining space when either part is empty.
                name = name.trim();
                customer.setName(name);
            }

            customer.setStreet(result.getString(6));

            // getInt returns 0 for SQL NULL, so a missing postal code becomes 0.
            customer.setPostalCode(result.getInt(8) + "");
            customer.setCity(result.getString(9));

            customer.setPhone1(result.getString(10));
            customer.setPhone2(result.getString(11));

            customer.setMasterDataAccess(access);
            refreshMasterData.refreshCustomer(customer);
        }
        // Runs after every row has been seen, so snapshot customers not matched by any row in
        // Kunden are deleted.
        refreshMasterData.clearDeletedCustomer();
    }

    private void updateVehicleMasterData() throws SQLException {
        refreshMasterData.refreshVehicleHash();

        // Column 1 is the registration number, 2 the owner's customer number, 3 the VIN, 7 the
        // model and 16 the mileage.
        statement.execute("SELECT * FROM Fahrzeug");
        result = statement.getResultSet();
        String customerNumber = "";
        String manufacturer = "";
        while (result.next()) {
            vehicle = new CustomerVehicle();

            vehicle.setRegistrationNumber(result.getString(1));
            customerNumber = result.getString(2);
            vehicle.setVin(result.getString(3));

            manufacturer = "";
            try {
                // A VIN the lookup rejects with IllegalArgumentException leaves the manufacturer
                // empty.
                manufacturer = VehicleInformationManager.getInstance().getVehicleBrandFromVIN(vehicle.getVin()) + "";
            } catch (IllegalArgumentException e) {
            }
            vehicle.setManufacturer(manufacturer);
            vehicle.setModel(result.getString(7));
            vehicle.setMileage(result.getInt(16));            
            refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
        }
    }
}
