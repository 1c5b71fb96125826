/*
 * Reads customers and vehicles from a Sybase database registered as "EUROPLUS" and passes each
 * mapped row to a shared RefreshMasterData. refreshMasterData takes one statement and its
 * connection and runs the customer query, then the vehicle query, on that same statement. It
 * closes both in a finally block and then calls clear on RefreshMasterData. Result columns are
 * read by position, so a select list and its getString indexes must change together.
 */
package welrilix.masterdata;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import welrilix.WTPUtilities;
import welrilix.database.Database;
import welrilix.database.DatabaseManager;
import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.Customer.Title;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

public class RefreshMasterDataEuroPlus implements IRefreshMasterData {
	
	private RefreshMasterData refreshMasterData;
	
	private Customer customer;
	private CustomerVehicle vehicle;
	
	private Statement statement = null;
	private Connection connection = null;
	private ResultSet resultSet;
	
	private String text, customerNumber;
	
	private MasterDataAccess access;
	
	public RefreshMasterDataEuroPlus(MasterDataAccess access) {
		this.access = access;
		
		// A null access leaves refreshMasterData null.
		if(access == null) return;
		
		DatabaseManager.getInstance().addDatabase(new Database("EUROPLUS", Database.Type.SYBASE, access.getLocation(), access.getUser(), access.getPassword()));
		refreshMasterData = new RefreshMasterData(access);
	}

	@Override
	public void refreshMasterData() {
		
		if(access.getLocation().equals("")) return;
		
		// Both helpers rely on the statement field set here. An SQLException at any step is
		// printed and skips the remaining steps.
		try {
			statement = DatabaseManager.getInstance().getStatement("EUROPLUS");
			connection = statement.getConnection();
			
			updateCustomerMasterData();
			updateVehicleMasterData();
			
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
		} finally {
			// The statement and connection are closed directly rather than released to the
			// manager, and errors on close are ignored.
			try {
				if (statement != null) statement.close();
				if (connection != null) connection.close();
			} catch (SQLException e) { }
		}
		
		// clear runs even after a failed import.
		refreshMasterData.clear();
	}

	private void updateCustomerMasterData() throws SQLException {
		
		refreshMasterData.refreshCustomerHash();
		
		// Columns 9 and 10 each take one KOMM number, of type '1' and '2' for the person, read as
		// phone 1 and phone 2; the left join keeps persons who have no salutation.
		statement.execute("SELECT P.PERSON, A.ANREDE_RECHNUNG, P.VORNAME, P.NAME1, P.NAME2, P.STRASSE, P.PLZ, P.ORT, (SELECT TOP 1 K1.NUMMER FROM KOMM K1 WHERE K1.PERSON_ID = P.ID AND K1.KOMM_TYP_ID = '1'), (SELECT TOP 1 K2.NUMMER FROM KOMM K2 WHERE K2.PERSON_ID = P.ID AND K2.KOMM_TYP_ID = '2') FROM PERSON P LEFT JOIN ANREDE A ON P.ANREDE_ID = A.ID");
		resultSet = statement.getResultSet();
		
		while(resultSet.next()) {
			customer = new Customer();
			
			customer.setCustomerNumber(TextUtilities.clean(resultSet.getString(1), 32));
			customer.setFormOfAddress(FormOfAddress.COMPANY);
			
			text = TextUtilities.clean(resultSet.getString(2));
			// The checks run in order, so a salutation containing both "Frau" and "Herr" ends as
			// MR, and "Professor" overrides "Doktor" with PROFESSOR_DOCTOR.
			if(text.contains("Frau")) customer.setFormOfAddress(FormOfAddress.MRS);
			if(text.contains("Herr")) customer.setFormOfAddress(FormOfAddress.MR);
			if(text.contains("Doktor")) customer.setTitle(Title.DOCTOR);
			if(text.contains("Professor")) customer.setTitle(Title.PROFESSOR_DOCTOR);
			
			if(customer.getFormOfAddress().equals(FormOfAddress.MR) || customer.getFormOfAddress().equals(FormOfAddress.MRS)) {
				customer.setFirstName(TextUtilities.clean(resultSet.getString(3), 64));
				customer.setName(TextUtilities.clean(resultSet.getString(4), 64));
			} else {
				// For companies, VORNAME, NAME1 and NAME2 are joined with single spaces to form
				// the name.
				text = TextUtilities.clean(resultSet.getString(3))+" "+TextUtilities.clean(resultSet.getString(4))+" "+TextUtilities.clean(resultSet.getString(5));
				customer.setName(TextUtilities.clean(text, 64));
			}
			
			customer.setStreet(TextUtilities.clean(resultSet.getString(6), 64));
			customer.setPostalCode(TextUtilities.clean(resultSet.getString(7), 16));
			customer.setCity(TextUtilities.clean(resultSet.getString(8), 64));
			
			customer.setPhone1(TextUtilities.clean(resultSet.getString(9), 64));
			customer.setPhone2(TextUtilities.clean(resultSet.getString(10), 64));

			refreshMasterData.refreshCustomer(customer);
		}
		
		// This runs only if every customer row succeeded.
		refreshMasterData.clearDeletedCustomer();
	}

	private void updateVehicleMasterData() throws SQLException {
		
		refreshMasterData.refreshVehicleHash();
		
		// Only vehicle-person links with PERSONTYP_ID '14' are read, and DISTINCT drops repeated
		// rows with identical values.
		statement.execute("SELECT DISTINCT P.PERSON, F.TYPENBEZEICHNUNG, F.KENNZEICHEN, F.KILOMETERSTAND, F.FAHRGESTELLNUMMER FROM FAHRZEUG F INNER JOIN FAHRZEUG_PERSON FP ON F.ID = FP.FAHRZEUG_ID INNER JOIN PERSON P ON FP.PERSON_ID = P.ID WHERE FP.PERSONTYP_ID = '14'");
		resultSet = statement.getResultSet();
		
		while(resultSet.next()) {
			vehicle = new CustomerVehicle();
			
			customerNumber = TextUtilities.clean(resultSet.getString(1));
			
			vehicle.setModel(TextUtilities.clean(resultSet.getString(2), 64));
			vehicle.setRegistrationNumber(TextUtilities.clean(resultSet.getString(3), 16));
			
			text = TextUtilities.clean(resultSet.getString(4));
			// A non-numeric or empty mileage stores 0.
			try {
				vehicle.setMileage(Integer.parseInt(text));
			} catch(Exception e) {
				vehicle.setMileage(0);
			}
			
			vehicle.setVin(TextUtilities.clean(resultSet.getString(5), 64));
			
			text = WTPUtilities.getProducerFromVIN(vehicle.getVin());
			// Any non-null result, including an empty string, becomes the manufacturer.
			if(text != null) {
				vehicle.setManufacturer(text);
			}

			refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
		}
	}
}
