/*
 * Imports customer and vehicle master data from two fixed-layout binary files, KDSTAMM.D0A and
 * FZSTAMM.D0A, found in the access location. Each file is first copied to a temporary file in the
 * working directory and then read as fixed-size records after a header. Each record is decoded at
 * fixed byte offsets into a Customer or CustomerVehicle and passed to a shared RefreshMasterData
 * instance. Customers are processed before vehicles, and each vehicle carries a customer number
 * read from its own record. Parsing state lives in instance fields, so one instance must not run
 * two imports at once.
 */
package welrilix.masterdata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import welrilix.ProgressDialogException;
import welrilix.WTPUtilities;
import welrilix.persistence.Customer;
import welrilix.persistence.Customer.FormOfAddress;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

public class RefreshMasterDataAutac implements IRefreshMasterData{
	
	/**
	 * Both this field and refreshMasterData stay null when the constructor returns early on a null
	 * access or a missing branch.
	 */
	private MasterDataAccess access;
	private RefreshMasterData refreshMasterData;
	
	private Customer customer;
	private CustomerVehicle vehicle;

	/**
	 * Scratch state shared by the record decoders: pos is the running offset into the current
	 * record, index and subIndex are loop counters, and each record overwrites them.
	 */
	private int index, subIndex, pos;
	private String fullName = new String(), nameLine1 = new String(), 
			nameLine2 = new String(), customerNumber = new String();
	private String[] split;
	private StringBuffer buffer;
	private int[] kmInt;
	private int kmStand;
	
	public RefreshMasterDataAutac(MasterDataAccess access) {
		if(access == null || access.getBranch() == null) {
			return;
		}
		this.access = access;
		refreshMasterData = new RefreshMasterData(access);
	}
	
	@Override
	public void refreshMasterData() {
		
		// With an empty location there is nothing to read from, so the method returns at once.
		if(access.getLocation().equals("")) return;
		
		File autacKDStamm = new File(access.getLocation()+"/KDSTAMM.D0A");
		File autacFZStamm = new File(access.getLocation()+"/FZSTAMM.D0A");
		
		// One temp file relative to the working directory is reused: the vehicle copy overwrites
		// the customer copy once customers are done.
		File tempFile = new File("./dmsimport.temp");
		
		// Both files must exist and be readable; if either is missing or unreadable, neither is
		// imported.
		if(autacKDStamm.exists() && autacFZStamm.exists()) {
			if(!autacKDStamm.canRead() || !autacFZStamm.canRead()) return;	
		} else {
			return;
		}
		
		// Customers are imported before vehicles; an IOException, SQLException or
		// ProgressDialogException ends the run at that step without any report, and later steps
		// are skipped.
		try {
			importCustomerMasterDataFile(autacKDStamm, tempFile);
			updateCustomerMasterData(tempFile);
			importVehicleMasterDataFile(autacFZStamm, tempFile);
			updateVehicleMasterData(tempFile);
		} catch (ProgressDialogException e1) {
		} catch (IOException e2) {
		} catch (SQLException e3) {
		}
		
		// This runs after success and after a caught failure, so the copy does not remain between
		// runs.
		if(tempFile.exists()) {
			tempFile.delete();
		}
	}
	
	// helper
	
	// Autac Import / Update
	private void importCustomerMasterDataFile(File fileIn, File fileOut) throws IOException, ProgressDialogException {
		copyFile(fileIn, fileOut);
	}
	private void importVehicleMasterDataFile(File fileIn, File fileOut) throws IOException, ProgressDialogException {
		copyFile(fileIn, fileOut);
	}
	/**
	 * Copies in 4096-byte chunks until read returns -1; the nested finally blocks close the output
	 * stream first and then the input, even when a write fails.
	 */
	private void copyFile(File fileIn, File fileOut) throws IOException, ProgressDialogException {
		
		FileInputStream streamIn = new FileInputStream(fileIn);
		try {
			FileOutputStream streamOut = new FileOutputStream(fileOut);		
			try {
				// copy file
				byte[] buf = new byte[4096];
				int len;
				while ((len = streamIn.read(buf)) > 0) {
				    streamOut.write(buf, 0, len);
				}
			} finally {
				streamOut.close();
			}
		} finally {
			streamIn.close();
		}
	}

	/**
	 * refreshCustomerHash is called before any record and clearDeletedCustomer only after the
	 * whole file was read, so an exception while reading skips the clearing.
	 */
	private void updateCustomerMasterData(File fileIn) throws IOException, ProgressDialogException, SQLException {
		
		refreshMasterData.refreshCustomerHash();
		
		FileInputStream streamIn = new FileInputStream(fileIn);
		try {
			// The first 2016 bytes are a header; 1024-byte records start right after it.
			streamIn.skip(2016);

			byte[] buf = new byte[1024];
				
			while(streamIn.read(buf) > 0) {
				refreshNextCustomer(buf);
			}
		} finally {
			streamIn.close();
		}
		
		refreshMasterData.clearDeletedCustomer();
	}
	
	private void refreshNextCustomer(byte[] data) {
		if(data.length < 64) return;
		
		customer = new Customer();
		
		// customer number
		// search sequence 0x00, six characters, 0x00 0x20 0x00 0x00
		pos = -1;
		// Only the first 64 start positions are tried and the first match wins; of the six number
		// bytes only spaces and digits are kept, so bytes "0 12A3" give "0 123".
		for(index = 0; index < 64; index++) {
			if(data[index] == 0x00 && data[index+7] == 0x00 && data[index+8] == 0x20 && data[index+9] == 0x00 && data[index+10] == 0x00) {
				buffer = new StringBuffer(6);
				for(subIndex = 1; subIndex <= 6; subIndex++) {
					if(data[index+subIndex] == 0x20 || Character.isDigit(data[index+subIndex])) {
						buffer.append((char) data[index+subIndex]);
					}
				}
				customer.setCustomerNumber(buffer.toString().trim());

				pos = index;
				break;
			}
		}
		// Without the anchor the record is skipped and no customer is passed on.
		if(pos < 0) return;
		
		// form of address
		pos += 127;
		// Character '1' maps to MR, '2' to MRS, and any other byte, including a space, to COMPANY.
		switch((char) data[pos]) {
		case 0x31: customer.setFormOfAddress(FormOfAddress.MR); break;
		case 0x32: customer.setFormOfAddress(FormOfAddress.MRS); break;
		default: customer.setFormOfAddress(FormOfAddress.COMPANY); break;
		}
		
		// name 1
		pos += 2;
		buffer = new StringBuffer(30);
		for(index = pos; index < pos+30; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		nameLine1 = TextUtilities.clean(buffer.toString());
		
		// name 2
		pos += 31;
		buffer = new StringBuffer(30);
		for(index = pos; index < pos+30; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		nameLine2 = TextUtilities.clean(buffer.toString());
		
		if(customer.getFormOfAddress().equals(FormOfAddress.MR) || customer.getFormOfAddress().equals(FormOfAddress.MRS)) {
			split = nameLine1.split(",");
			if(split.length == 1) {
				fullName = nameLine1 + " " + nameLine2;
				customer.setName(TextUtilities.clean(fullName, 64));
			}
			if(split.length == 2) {
				customer.setName(TextUtilities.clean(split[0], 64));
				customer.setFirstName(TextUtilities.clean(split[1], 64));
			}
			if(split.length > 2) { // more than 2: all remaining parts form the first name
				customer.setName(TextUtilities.clean(split[0], 64));
				fullName = "";
				for(subIndex = 1; subIndex < split.length; subIndex++) {
					fullName += split[subIndex] + " ";
				}
				customer.setFirstName(TextUtilities.clean(fullName, 64));
			}
		} else {
			// Companies get no first name; both name lines form the name.
			fullName = nameLine1 + " " + nameLine2;
			customer.setName(TextUtilities.clean(fullName, 64));
		}
		
		// street
		pos += 31;
		buffer = new StringBuffer(30);
		for(index = pos; index < pos+30; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customer.setStreet(TextUtilities.clean(buffer.toString(), 64));
		
		// postal code
		pos += 66;
		buffer = new StringBuffer(5);
		for(index = pos; index < pos+5; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customer.setPostalCode(TextUtilities.clean(buffer.toString(), 16));
		
		// city
		pos += 6;
		buffer = new StringBuffer(15);
		for(index = pos; index < pos+15; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customer.setCity(TextUtilities.clean(buffer.toString(), 64));
		
		// phone number 1
		pos += 31;
		buffer = new StringBuffer(14);
		for(index = pos; index < pos+14; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customer.setPhone1(TextUtilities.clean(buffer.toString(), 64));
		
		// phone number 2
		pos += 96;
		buffer = new StringBuffer(14);
		for(index = pos; index < pos+14; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customer.setPhone2(TextUtilities.clean(buffer.toString(), 64));
		
		refreshMasterData.refreshCustomer(customer);
	}
	
	/**
	 * The vehicle file skips a 2048-byte header and is then read in 2048-byte records, with
	 * refreshVehicleHash called before the first record.
	 */
	private void updateVehicleMasterData(File fileIn) throws IOException, ProgressDialogException, SQLException {
		
		refreshMasterData.refreshVehicleHash();
		
		FileInputStream streamIn = new FileInputStream(fileIn);
		try {
			streamIn.skip(2048);

			byte[] buf = new byte[2048];
			
			while(streamIn.read(buf) > 0) {
				refreshNextVehicle(buf);
			}
		} finally {
			streamIn.close();
		}
	}
	
	/**
	 * Vehicle fields sit at fixed offsets from the record start, with no anchor search: plate
	 * 10–21, mileage 24–27, VIN 135–161, model 179–198, customer number 211–216.
	 */
	private void refreshNextVehicle(byte[] data) {
		
		vehicle = new CustomerVehicle();
		
		// license plate
		pos = 10;
		buffer = new StringBuffer(12);
		for(index = pos; index < pos+12; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		vehicle.setRegistrationNumber(TextUtilities.clean(buffer.toString(), 16));
		
		// mileage
		pos += 14;
		kmInt = new int[4];
		for(index = pos; index < pos+4; index++) {
			// Converts signed Java bytes to 0..255; for example, byte -72 becomes 184.
			kmInt[index-pos] = data[index]<0?data[index]+256:data[index];
		}
		
		// stored as a little-endian 4-byte float: mantissa with implicit leading bit, shifted by the exponent
		if(kmInt[0] == 0 && kmInt[1] == 0 && kmInt[2] == 0 && kmInt[3] == 0) {
			kmStand = 0;
		} else {
			// The low three bytes with bit 0x80 forced on form a 24-bit mantissa, and the exponent
			// is byte 3 times two plus the top bit of byte 2. Example: bytes 00 00 48 42 give
			// 0x00C80000 = 13107200 and exponent 132, so the shift is 150 - 132 = 18 and 13107200
			// >>> 18 = 50. Fractions are dropped.
			kmStand = kmInt[0];
			kmStand += kmInt[1]*256;
			kmStand += (kmInt[2]|0x80)*65536;
			kmStand >>>= 150 - (kmInt[3] * 2 + ((kmInt[2] >= 128)?1:0));
		}
		vehicle.setMileage(kmStand);
		
		// vin
		pos += 111;
		buffer = new StringBuffer(27);
		for(index = pos; index < pos+27; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		vehicle.setVin(TextUtilities.clean(buffer.toString(), 64));
		// The manufacturer is derived from the decoded VIN.
		vehicle.setManufacturer(WTPUtilities.getProducerFromVIN(vehicle.getVin()));
		
		// model
		pos += 44;
		buffer = new StringBuffer(20);
		for(index = pos; index < pos+20; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		vehicle.setModel(TextUtilities.clean(buffer.toString(), 64));
		
		// customer number
		pos += 32;
		buffer = new StringBuffer(6);
		for(index = pos; index < pos+6; index++) {
			buffer.append(convertUmlaut(data[index]));
		}
		customerNumber = TextUtilities.clean(buffer.toString());
		
		// The vehicle is linked to its customer only through this number string.
		refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
	}
	
	/**
	 * Bytes 0..127 pass through as ASCII, except the apostrophe, which becomes an acute accent.
	 * Seven high byte values map to German umlauts and ß, and every other negative byte becomes
	 * '?'.
	 */
	private char convertUmlaut(byte token) {
		if((char) token == '\'') return '´';
		if(token >= 0) return (char) token;
		switch (token) {
		case (byte) 0x9A:
			return 'Ü';
		case (byte) 0x81:
			return 'ü';
		case (byte) 0x8E:
			return 'Ä';
		case (byte) 0x84:
			return 'ä';
		case (byte) 0x99:
			return 'Ö';
		case (byte) 0x94:
			return 'ö';
		case (byte) 0xE1:
			return 'ß';
		}
		return '?';
	}
}
