/*
 * Reads customers and vehicles from a Sybase database registered under the name "SYBASE" and hands
 * each row, mapped to a Customer or CustomerVehicle, to a shared RefreshMasterData. The
 * constructor registers the database with the location and credentials from the access object.
 * refreshMasterData then runs the customer query before the vehicle query, each on a statement
 * taken from DatabaseManager and released in a finally block. Vehicles reference their owner by a
 * customer number string. Row state is held in instance fields, so one instance handles one import
 * at a time.
 */
package welrilix.masterdata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import welrilix.ProgressDialogException;
import welrilix.WTPUtilities;
import welrilix.database.Database;
import welrilix.database.DatabaseManager;
import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.Customer.Title;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

public class RefreshMasterDataDracar implements IRefreshMasterData {
	
	private RefreshMasterData refreshMasterData;
	
	private Customer customer;
	private CustomerVehicle vehicle;
	
	private Statement statement;
	private ResultSet resultSet;
	
	private String text, customerNumber;
	private String[] street;
	
	private int textValue;
	
	private MasterDataAccess access;
	
	public RefreshMasterDataDracar(MasterDataAccess access) {
		this.access = access;
		// With a null access nothing is registered and refreshMasterData stays null.
		if(access == null) return;
		
		Database sybase = new Database("SYBASE", Database.Type.SYBASE, access.getLocation(), access.getUser(), access.getPassword());
		DatabaseManager.getInstance().addDatabase(sybase);
		
		refreshMasterData = new RefreshMasterData(access);
	}
	
	@Override
	public void refreshMasterData() {
		
		if(access.getLocation().equals("")) return;
		
		// A ProgressDialogException is swallowed silently and an SQLException is only printed; a
		// failure in the customer step skips the vehicle step.
		try {
			
			// Update
			updateCustomerMasterData();
			updateVehicleMasterData();
			
		} catch (ProgressDialogException e2) {
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
		}
	}
	
	// helper
	private void updateCustomerMasterData() throws ProgressDialogException, SQLException {
		
		// refreshCustomerHash comes before all rows, and clearDeletedCustomer runs only when every
		// row was handled, since an exception leaves the method before it.
		refreshMasterData.refreshCustomerHash();
		
		statement = DatabaseManager.getInstance().getStatement("SYBASE");
		try {
		
		statement.execute("SELECT * FROM CUSTOMER");
		resultSet = statement.getResultSet();
		
		while(resultSet.next()) {
			customer = new Customer();
			
			customer.setCustomerNumber(TextUtilities.clean(resultSet.getString("CUSTOMER_NUMBER"), 32));
			// COMPANY is the default, kept when TITLE_CODE lies outside 0..9 and TITLE contains
			// neither "Herr" nor "Frau".
			customer.setFormOfAddress(FormOfAddress.COMPANY);
			
			text = TextUtilities.clean(resultSet.getString("TITLE_CODE"));
			// -1 marks a non-numeric code so that the TITLE text is consulted. For example, "5"
			// gives MR with DOCTOR, while "12" or "x" fall back to TITLE.
			textValue = -1;
			try {
				textValue = Integer.parseInt(text);
			} catch(NumberFormatException nfe) { }
			if(textValue >= 0 && textValue <= 9) {
				switch (textValue) {
					case 0: customer.setFormOfAddress(FormOfAddress.COMPANY); break;
					case 1: customer.setFormOfAddress(FormOfAddress.MR); break;
					case 2: customer.setFormOfAddress(FormOfAddress.MRS); break;
					case 3: customer.setFormOfAddress(FormOfAddress.MRS); break;
					case 4: customer.setFormOfAddress(FormOfAddress.COMPANY); break;
					case 5: customer.setFormOfAddress(FormOfAddress.MR); customer.setTitle(Title.DOCTOR); break;
					case 6: customer.setFormOfAddress(FormOfAddress.MRS); customer.setTitle(Title.DOCTOR); break;
					case 7: customer.setFormOfAddress(FormOfAddress.MR); break;
					case 8: customer.setFormOfAddress(FormOfAddress.COMPANY); break;
					case 9: customer.setFormOfAddress(FormOfAddress.MR); customer.setTitle(Title.PROFESSOR); break;
				}
			} else { // fallback solution if TITLE_CODE can not be found
				text = TextUtilities.clean(resultSet.getString("TITLE"));
				if(text.contains("Herr")) {
					customer.setFormOfAddress(FormOfAddress.MR);
				} else if (text.contains("Frau")) {
					customer.setFormOfAddress(FormOfAddress.MRS);
				}
			}
			
			// Only persons get a first name; for companies the whole name comes from LAST_NAME.
			if(customer.getFormOfAddress().equals(FormOfAddress.MR) || customer.getFormOfAddress().equals(FormOfAddress.MRS)) {
				customer.setFirstName(TextUtilities.clean(resultSet.getString("FIRST_NAME"), 45));
			} 
			customer.setName(TextUtilities.clean(resultSet.getString("LAST_NAME"), 108));
			
			// ADDR_2 is split into the street name at index 0 and the house number at index 1.
			street = TextUtilities.separateStreetNameAndNumber(resultSet.getString("ADDR_2"));
			customer.setStreet(TextUtilities.clean(street[0], 50));
			customer.setStreetNumber(TextUtilities.clean(street[1], 16));
			
			customer.setPostalCode(TextUtilities.clean(resultSet.getString("ZIPCODE"), 16));
			customer.setCity(TextUtilities.clean(resultSet.getString("MAIL_ADDR"), 35));
			
			customer.setPhone1(TextUtilities.clean(resultSet.getString("PHONE_1"), 22));
			customer.setPhone2(TextUtilities.clean(resultSet.getString("PHONE_2"), 22));
			// MOBILE_PHONE_2, and below E_MAIL_ADDRESS_2, are used only when the primary column is
			// empty after cleaning.
			text = TextUtilities.clean(resultSet.getString("MOBILE_PHONE"), 22);
			if(!text.equals("")) {
				customer.setPhone3(text);
			} else {
				customer.setPhone3(TextUtilities.clean(resultSet.getString("MOBILE_PHONE_2"), 22));
			}
			
			text = TextUtilities.clean(resultSet.getString("E_MAIL_ADDRESS"), 100);
			if(!text.equals("")) {
				customer.setEmail(text);
			} else {
				customer.setEmail(TextUtilities.clean(resultSet.getString("E_MAIL_ADDRESS_2"), 100));
			}
			
			refreshMasterData.refreshCustomer(customer);
		}
		
		} finally {
			// Releasing the statement in finally returns it to the manager even when a row fails.
			DatabaseManager.getInstance().releaseStatement("SYBASE", statement);
		}
		
		refreshMasterData.clearDeletedCustomer();
	}
	
	private void updateVehicleMasterData() throws ProgressDialogException, SQLException {
		
		refreshMasterData.refreshVehicleHash();
		
		statement = DatabaseManager.getInstance().getStatement("SYBASE");
		try {
		
		statement.execute("SELECT * FROM VEHICLE");
		resultSet = statement.getResultSet();
		
		while(resultSet.next()) {
			vehicle = new CustomerVehicle();
			
			// The owning customer number is the first non-empty value of OWNER_CODE, USER_CODE and
			// DEBIT_ACCOUNT, in that order.
			text = TextUtilities.clean(resultSet.getString("OWNER_CODE"), 32);
			if(text.equals("")) {
				text = TextUtilities.clean(resultSet.getString("USER_CODE"), 32);
				if(text.equals("")) text = TextUtilities.clean(resultSet.getString("DEBIT_ACCOUNT"), 32);
			}
			customerNumber = TextUtilities.clean(text);
			
			vehicle.setModel(TextUtilities.clean(resultSet.getString("MODEL_TEXT"), 50));
			vehicle.setRegistrationNumber(TextUtilities.clean(resultSet.getString("REGISTER_NUMBER"), 16));
			text = TextUtilities.clean(resultSet.getString("MILEAGE"));
			// Any parse failure, such as an empty value or a decimal like "1234.5", stores mileage
			// 0.
			try {
				vehicle.setMileage(Integer.parseInt(text));
			} catch(Exception e2) {
				vehicle.setMileage(0);
			}
			vehicle.setVin(TextUtilities.clean(resultSet.getString("CHASSIS_NUMBER"), 17));
			text = WTPUtilities.getProducerFromVIN(vehicle.getVin());
			// The manufacturer is set only when a non-empty producer is derived from the VIN.
			if(!text.equals("")) {
				vehicle.setManufacturer(text);
			}
			vehicle.setFabricationNumber(TextUtilities.clean(resultSet.getString("PRODUCTION_NO"), 7));
			vehicle.setEngineManufacturingNumber(TextUtilities.clean(resultSet.getString("MOTOR_NUMBER"), 8));
			vehicle.setGearBoxManufacturingNumber(TextUtilities.clean(resultSet.getString("GEAR_NO"), 8));
			
			refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
		}
		
		} finally {
			DatabaseManager.getInstance().releaseStatement("SYBASE", statement);
		}
	}
}
