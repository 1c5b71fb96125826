package welrilix.masterdata;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import welrilix.WTPUtilities;
import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.Customer.Title;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

/**
 * Imports customers and vehicles from a text export with one customer and vehicle per line, as
 * the DMS without a database access write it (WerWiSo, RWP/ASA). The access location names the
 * export file; its layout is read from the settings file beside it (location + ".properties")
 * with the keys of RefreshMasterDataFilePropertyDialog: SEPERATOR (0 tabulator, 1 semicolon, 2
 * comma), HEADERROWS (lines skipped at the top) and the column number, counted from 1, of
 * KUNDENNUMMER, ANREDE, TITEL, NAME, VORNAME, STRASSE, PLZ, ORT, TELEFON1, TELEFON2, KENNZEICHEN,
 * FAHRGESTELL, HERSTELLER, MODELL and KMSTAND; 0 or a missing key leaves the field empty.
 */
class RefreshMasterDataFile implements IRefreshMasterData {
	
	private MasterDataAccess access;
	private RefreshMasterData refreshMasterData;
	private Properties properties = new Properties();
	
	public RefreshMasterDataFile(MasterDataAccess access) {
		this.access = access;
		if(access == null) return;
		
		refreshMasterData = new RefreshMasterData(access);
	}

	@Override
	public void refreshMasterData() {
		
		if(access.getLocation().equals("")) return;
		
		File exportFile = new File(access.getLocation());
		File settings = new File(access.getLocation() + ".properties");
		// Without its settings, or without a customer-number column, the export can't be read:
		// the pass ends without touching data, as the other imports do without their files.
		if(!exportFile.exists() || !exportFile.canRead() || !settings.canRead()) return;
		
		// Customers go first, since each vehicle is handed over with its owner's customer number.
		try {
			loadProperties(settings);
			if(number("KUNDENNUMMER", 0) < 1) return;
			List<String[]> rows = readRows(exportFile);
			updateCustomerMasterData(rows);
			updateVehicleMasterData(rows);
		} catch (IOException | SQLException exception) {
			exception.printStackTrace();
		}
		
		refreshMasterData.clear();
	}
	
	// helper
	private void loadProperties(File settings) throws IOException {
		properties = new Properties();
		FileInputStream stream = new FileInputStream(settings);
		try {
			properties.load(stream);
		} finally {
			stream.close();
		}
	}
	
	private List<String[]> readRows(File exportFile) throws IOException {
		String separator;
		switch (number("SEPERATOR", RefreshMasterDataFilePropertyDialog.SEPERATOR_SEMICOLON)) {
			case RefreshMasterDataFilePropertyDialog.SEPERATOR_TABULATOR: separator = RefreshMasterDataFilePropertyDialog.CHAR_SEPERATOR_TABULATOR; break;
			case RefreshMasterDataFilePropertyDialog.SEPERATOR_COMMA: separator = RefreshMasterDataFilePropertyDialog.CHAR_SEPERATOR_COMMA; break;
			default: separator = RefreshMasterDataFilePropertyDialog.CHAR_SEPERATOR_SEMICOLON; break;
		}
		int headerRows = number("HEADERROWS", 0);
		
		List<String[]> rows = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(exportFile), Charset.forName("ISO-8859-1")));
		String line;
		int count = 0;
		try {
			while((line = reader.readLine()) != null) {
				if(count++ < headerRows || line.trim().equals("")) continue;
				rows.add(line.split(Pattern.quote(separator), -1));
			}
		} finally {
			reader.close();
		}
		return rows;
	}
	
	private int number(String key, int defaultValue) {
		try {
			return Integer.parseInt(properties.getProperty(key, defaultValue + "").trim());
		} catch(NumberFormatException nfe) {
			return defaultValue;
		}
	}
	
	/**
	 * Value of the column configured under the key; "" when none is configured or the line is
	 * shorter.
	 */
	private String value(String[] row, String key) {
		int column = number(key, 0);
		if(column < 1 || column > row.length) return "";
		return TextUtilities.clean(row[column - 1]);
	}

	private void updateCustomerMasterData(List<String[]> rows) throws SQLException {
		
		refreshMasterData.refreshCustomerHash();
		
		// A customer with several vehicles has several lines; only the first one is handed over.
		Set<String> customerNumbers = new HashSet<String>();
		for(String[] row : rows) {
			Customer customer = new Customer();
			customer.setCustomerNumber(TextUtilities.clean(value(row, "KUNDENNUMMER"), 32));
			if(!customerNumbers.add(customer.getCustomerNumber())) continue;
			
			// as the dialog's preview reads the salutation: "Frau", anything with "Herr", else a company
			String text = value(row, "ANREDE");
			if(text.equals("Frau")) {
				customer.setFormOfAddress(FormOfAddress.MRS);
			} else if(text.contains("Herr")) {
				customer.setFormOfAddress(FormOfAddress.MR);
			} else {
				customer.setFormOfAddress(FormOfAddress.COMPANY);
			}
			
			text = value(row, "TITEL");
			if(text.contains("Prof")) {
				customer.setTitle(text.contains("Dr") ? Title.PROFESSOR_DOCTOR : Title.PROFESSOR);
			} else if(text.contains("Dr")) {
				customer.setTitle(Title.DOCTOR);
			}
			
			// Only persons get a first name; companies keep the whole name in NAME.
			if(!customer.getFormOfAddress().equals(FormOfAddress.COMPANY)) {
				customer.setFirstName(TextUtilities.clean(value(row, "VORNAME"), 64));
			}
			customer.setName(TextUtilities.clean(value(row, "NAME"), 64));
			customer.setStreet(TextUtilities.clean(value(row, "STRASSE"), 64));
			customer.setPostalCode(TextUtilities.clean(value(row, "PLZ"), 16));
			customer.setCity(TextUtilities.clean(value(row, "ORT"), 64));
			customer.setPhone1(TextUtilities.clean(value(row, "TELEFON1"), 64));
			customer.setPhone2(TextUtilities.clean(value(row, "TELEFON2"), 64));
			
			refreshMasterData.refreshCustomer(customer);
		}
		
		refreshMasterData.clearDeletedCustomer();
	}
	
	private void updateVehicleMasterData(List<String[]> rows) throws SQLException {
		
		refreshMasterData.refreshVehicleHash();
		
		Set<String> vehicles = new HashSet<String>();
		for(String[] row : rows) {
			CustomerVehicle vehicle = new CustomerVehicle();
			String customerNumber = value(row, "KUNDENNUMMER");
			
			vehicle.setRegistrationNumber(TextUtilities.clean(value(row, "KENNZEICHEN"), 16));
			vehicle.setVin(TextUtilities.clean(value(row, "FAHRGESTELL"), 64));
			// Lines without registration number and VIN carry no vehicle; a vehicle listed twice
			// is handed over once.
			if(vehicle.getRegistrationNumber().equals("") && vehicle.getVin().equals("")) continue;
			if(!vehicles.add(customerNumber + vehicle.getRegistrationNumber() + vehicle.getVin())) continue;
			
			// The manufacturer column is used only when the VIN gives no manufacturer.
			vehicle.setManufacturer(WTPUtilities.getProducerFromVIN(vehicle.getVin()));
			if(vehicle.getManufacturer().equals("")) {
				vehicle.setManufacturer(TextUtilities.clean(value(row, "HERSTELLER"), 64));
			}
			vehicle.setModel(TextUtilities.clean(value(row, "MODELL"), 64));
			try {
				vehicle.setMileage(Integer.parseInt(value(row, "KMSTAND")));
			} catch(NumberFormatException nfe) {
				vehicle.setMileage(0);
			}
			
			refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
		}
	}
}
