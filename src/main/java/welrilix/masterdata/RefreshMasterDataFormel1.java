/*
 * Imports customer and vehicle master data from two fixed-width files under the configured
 * location into the database through RefreshMasterData. refreshMasterData copies each source file
 * to a local temp file and then parses the copy. Customers come first, as 8 KB blocks of six
 * 1100-byte slots. Vehicles come next, as 650-byte newline-terminated records, found with a
 * sliding window. Parsing state (indices, buffers, the current customer or vehicle) lives in
 * instance fields shared by the outer class and the inner queue, so one import should run at a
 * time.
 */
package welrilix.masterdata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import welrilix.ProgressDialogException;
import welrilix.WTPUtilities;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.MasterDataAccess;
import welrilix.util.TextUtilities;

public class RefreshMasterDataFormel1 implements IRefreshMasterData {

	private MasterDataAccess access;
	private RefreshMasterData refreshMasterData;
	private Customer customer;
	private CustomerVehicle vehicle;
	/**
	 * Cleared and refilled for each 8 KB block; getNextCustomer returns this same list object.
	 */
	private ArrayList<Customer> customerList = new ArrayList<Customer>();
	private CheckVehicleQueue checkQueue = new CheckVehicleQueue();


	private FileInputStream streamIn;
	private int i, j, pos, kmStand;
	/**
	 * Holds one full customer block: the 512-byte header chunk followed by the 7680-byte rest,
	 * 8192 bytes in total.
	 */
	private byte[] dataField = new byte[8 * 1024];
	private byte[] dataRest = new byte[7680];
	private String name = new String();
	private String name1 = new String();
	private String name2 = new String();
	private String customerNumber;
	private String split[];
	private StringBuffer buffer;

	public RefreshMasterDataFormel1(MasterDataAccess access) {
		this.access = access;
		refreshMasterData = new RefreshMasterData(access);
	}

	@Override
	public void refreshMasterData() {
		// An empty location means no source is configured, so the import is skipped.
		if (access.getLocation().equals("")) {
			return;
		}

		File formel1KDStamm = new File(access.getLocation()
				+ "/vupdat/01VKUN");
		File formel1FZStamm = new File(access.getLocation() + "/fzdat/01KHFZ");
		File tempFile = new File("./dmsimport.temp");

		if (!formel1KDStamm.exists() || !formel1FZStamm.exists()) {
			return;
		}
		if (!formel1KDStamm.canRead() || !formel1FZStamm.canRead()) {
			return;
		}
		// Both files pass through the same temp file, so customers must be fully processed before
		// the vehicle copy overwrites it. Any of the three exceptions stops the remaining steps,
		// and the temp file is still removed below.
		try {
			importCustomerMasterDataFile(formel1KDStamm, tempFile);
			updateCustomerMasterData(tempFile);
			importVehicleMasterDataFile(formel1FZStamm, tempFile);
			updateVehicleMasterData(tempFile);
		} catch (ProgressDialogException e) {
		} catch (IOException e) {
		} catch (SQLException e) {
		}
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	private void importCustomerMasterDataFile(File fileIn, File fileOut)
			throws IOException, ProgressDialogException {
		copyFile(fileIn, fileOut);
	}

	private void importVehicleMasterDataFile(File fileIn, File fileOut)
			throws IOException, ProgressDialogException {
		copyFile(fileIn, fileOut);
	}

	/**
	 * Copies in 4 KB chunks until read reports no more data. The nested finally blocks close the
	 * output and then the input, even if a write fails.
	 */
	private void copyFile(File fileIn, File fileOut) throws IOException,
			ProgressDialogException {
		FileInputStream streamIn = new FileInputStream(fileIn);
		try {
			FileOutputStream streamOut = new FileOutputStream(fileOut);
			try {
				byte buf[] = new byte[4 * 1024];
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
	 * The customer hash is loaded before any record is applied, and clearDeletedCustomer runs only
	 * after the whole file has been read.
	 */
	private void updateCustomerMasterData(File fileIn) throws IOException,
			ProgressDialogException, SQLException {
		refreshMasterData.refreshCustomerHash();
		int counter = 0;
		FileInputStream streamIn = new FileInputStream(fileIn);
		try {
			// The first 512 bytes are skipped as a header. After that the file is scanned in
			// 512-byte chunks.
			streamIn.skip(512);
			byte buf[] = new byte[512];
			while (streamIn.read(buf) > 0) {
				// A chunk that passes the test starts an 8 KB block. The next 7680 bytes are read
				// straight after it, so the scan continues after the whole block.
				if (isCustomerDataField(buf)) {
					System.arraycopy(buf, 0, dataField, 0, 512);
					streamIn.read(dataRest);
					System.arraycopy(dataRest, 0, dataField, 512, 7680);
					customerList = getNextCustomer(dataField);
					counter = counter + 15;
					for(Customer tempCustomer : customerList) {
						refreshMasterData.refreshCustomer(tempCustomer);
					}
				}
			}
		} finally {
			streamIn.close();
		}
		refreshMasterData.clearDeletedCustomer();
	}

	/**
	 * The bytes are widened to int code points, so negative bytes never count as digits. Example:
	 * "123456789  " passes, but "12345678 " followed by spaces fails at index 8.
	 */
	private boolean isCustomerDataField(byte[] data) {
		if (Character.isDigit(data[0]) && Character.isDigit(data[1])
				&& Character.isDigit(data[2]) && Character.isDigit(data[3])
				&& Character.isDigit(data[4]) && Character.isDigit(data[5])
				&& Character.isDigit(data[6]) && Character.isDigit(data[7])
				&& Character.isDigit(data[8]) && Character.isSpaceChar(data[9])
				&& Character.isSpaceChar(data[10])) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads up to six 1100-byte slots. Within each slot the offsets are: 0–6 customer number, 7–8
	 * type code, 11–40 and 41–70 name parts, 71–130 street, 134–143 postal code, 144–173 city,
	 * 367–383 and 384–400 phones.
	 */
	private ArrayList<Customer> getNextCustomer(byte[] data) {
		customerList.clear();
		for (int dataset = 0; dataset < 6; dataset++) {
			customer = new Customer();

			pos = dataset * 1100;
			// With the 8192-byte dataField, all six slots fit (6 × 1100 = 6600). A shorter array
			// ends the list early.
			if ((pos + 1100) > data.length) {
				return customerList;
			}

			buffer = new StringBuffer();
			for (j = 0; j < 7; j++) {
				buffer.append((char) data[pos + j]);
			}
			customer.setCustomerNumber(TextUtilities.clean(buffer.toString(),
					32));

			pos = pos + 7;
			buffer = new StringBuffer();
			for (j = 0; j < 2; j++) {
				buffer.append((char) data[pos + j]);
			}
			int type;
			try {
				// Example: "01" gives MR and "02" gives MRS. Blanks or any other text fail to
				// parse and become 0, which gives COMPANY.
				type = Integer.parseInt(buffer.toString());
			} catch (NumberFormatException e) {
				type = 0;
			}
			switch (type) {
			case 1:
				customer.setFormOfAddress(Customer.FormOfAddress.MR);
				break;
			case 2:
				customer.setFormOfAddress(Customer.FormOfAddress.MRS);
				break;
			default:
				customer.setFormOfAddress(Customer.FormOfAddress.COMPANY);
			}
			pos = pos + 4;
			buffer = new StringBuffer(30);
			for (i = pos; i < (pos + 30); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			name1 = TextUtilities.clean(buffer.toString());

			pos = pos + 30;
			buffer = new StringBuffer(30);
			for (i = pos; i < (pos + 30); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			name2 = TextUtilities.clean(buffer.toString());
			// For persons, the first name part is split on single spaces. "Hans Meier" gives first
			// name Hans and name Meier, and the second part is not used. "Anna Maria Schulz" gives
			// name Schulz and first name "Anna Maria". A single word is joined with the second
			// part as the name.
			if ((customer.getFormOfAddress().equals(Customer.FormOfAddress.MR)) || (customer.getFormOfAddress().equals(Customer.FormOfAddress.MRS))) {
				split = name1.split(" ");
				if (split.length == 1) {
					name = name1 + " " + name2;
					customer.setName(TextUtilities.clean(name, 64));
				}
				if (split.length == 2) {
					customer.setName(TextUtilities.clean(split[1], 64));
					customer
							.setFirstName(TextUtilities.clean(split[0], 64));
				}
				if (split.length > 2) {
					customer.setName(TextUtilities.clean(split[split.length - 1], 64));
					name = "";
					for (j = 0; j < split.length - 1; j++) {
						name = name + split[j] + " ";
					}
					customer
							.setFirstName(TextUtilities.clean(name, 64));
				}
			} else {
				name = name1 + " " + name2;
				customer.setName(TextUtilities.clean(name, 64));
			}

			pos = pos + 30;
			buffer = new StringBuffer(60);
			for (i = pos; i < (pos + 60); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			customer.setStreet(TextUtilities.clean(buffer.toString(), 64));

			pos = pos + 60 + 3;
			buffer = new StringBuffer(10);
			for (i = pos; i < (pos + 10); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			customer.setPostalCode(TextUtilities.clean(buffer.toString(), 16));

			pos = pos + 10;
			buffer = new StringBuffer(30);
			for (i = pos; i < (pos + 30); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			customer.setCity(TextUtilities.clean(buffer.toString(), 64));

			pos = pos + 30 + 193;
			buffer = new StringBuffer(17);
			for (i = pos; i < (pos + 17); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			customer.setPhone1(TextUtilities.clean(buffer.toString(), 64));

			pos = pos + 17;
			buffer = new StringBuffer(17);
			for (i = pos; i < (pos + 17); i++) {
				buffer.append(convertUmlaut(data[i]));
			}
			customer.setPhone2(TextUtilities.clean(buffer.toString(), 64));

			customerList.add(customer);
		}
		return customerList;
	}

	/**
	 * The vehicle hash is loaded first. Records are then located by content, not by a fixed
	 * stride, so stray bytes between records are stepped over one at a time.
	 */
	private void updateVehicleMasterData(File fileIn) throws IOException,
			ProgressDialogException, SQLException {
		refreshMasterData.refreshVehicleHash();
		byte[] nextToken = new byte[1];
		byte[] buf = new byte[650];
		streamIn = new FileInputStream(fileIn);
		try {
			streamIn.skip(512);
			streamIn.read(buf);
			// After a full record is applied, the next 650 bytes replace the window. If the window
			// does not hold a valid record, a single byte is shifted in and the test repeats.
			checkQueue.setToken(buf);
			do {
				if (checkQueue.isValidDataset()) {
					checkQueue.refreshVehicle();
					if (streamIn.read(buf) >= 0) {
						checkQueue.setToken(buf);
					} else {
						break;
					}
				} else {
					if (streamIn.read(nextToken) >= 0) {
						checkQueue.addToken(nextToken[0]);
					} else {
						break;
					}
				}
			}while(true);
		} finally {
			streamIn.close();
		}
	}

	/**
	 * ASCII bytes pass through unchanged. Byte 0x27 becomes char 0xB4. The listed high bytes map
	 * to the same Latin-1 code point, and every other negative byte becomes '?'.
	 */
	char convertUmlaut(byte token) {
		if ((char) token == (char) 0x27) {
			return 0xB4; // Acute Accent-Sigle
		} else {
			if (token >= 0) {
				return (char) token;
			} else {
				switch (token) {
				case (byte) 0xC4: // Ä
					return 0xC4;
				case (byte) 0xE4: // ä
					return 0xE4;
				case (byte) 0xD6: // Ö
					return 0xD6;
				case (byte) 0xF6: // ö
					return 0xF6;
				case (byte) 0xDC: // Ü
					return 0xDC;
				case (byte) 0xFC: // ü
					return 0xFC;
				case (byte) 0xDF: // Eszet
					return 0xDF;
				default:
					return '?';
				}
			}
		}
	}

	/**
	 * The 1300-byte array stores each pushed byte at pointer and pointer+650. Because of this,
	 * data[pointer..pointer+649] is always the last 650 bytes in arrival order. Example: after
	 * setToken and three addToken calls, pointer is 3, and the window is token bytes 3–649
	 * followed by the three new bytes.
	 */
	private class CheckVehicleQueue {
		private byte[] data = new byte[650 * 2];
		private int pointer = 0;

		public boolean setToken(byte[] data) {
			if (data.length != 650) {
				return false;
			} else {
				for (int i = 0; i < 650; i++) {
					this.data[i] = data[i];
				}
				// Resetting to 0 makes data[0..649] the window. The stale upper half is not read
				// until addToken overwrites it.
				this.pointer = 0;
				return true;
			}
		}

		public void addToken(byte token) {
			this.data[pointer] = token;
			this.data[pointer + 650] = token;
			incPointer();
		}

		/**
		 * A window is a record when its last byte is a line feed and bytes 6–12 are all digits.
		 * Since pointer stays below 650, pointer+649 is at most 1298 and stays inside the array.
		 */
		public boolean isValidDataset() {
			try {
				if (data[pointer + 649] != 0x0A)
					return false;
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!Character.isDigit(data[pointer + 6]))
				return false;
			if (!Character.isDigit(data[pointer + 7]))
				return false;
			if (!Character.isDigit(data[pointer + 8]))
				return false;
			if (!Character.isDigit(data[pointer + 9]))
				return false;
			if (!Character.isDigit(data[pointer + 10]))
				return false;
			if (!Character.isDigit(data[pointer + 11]))
				return false;
			if (!Character.isDigit(data[pointer + 12]))
				return false;
			return true;
		}

		/**
		 * Offsets relative to the window: 6–12 customer number, 13–23 registration, 24–40 VIN,
		 * 263–269 mileage, 350–369 manufacturer text, 457–476 model. Each loop runs to the
		 * buffer's initial capacity, which is the field width.
		 */
		public boolean refreshVehicle() {
			vehicle = new CustomerVehicle();
			buffer = new StringBuffer(7);
			for (i = 6; i < 6 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}
			try {
				// The "0" prefix lets a field with leading zeros parse. A false return skips this
				// record, but the caller still advances to the next 650 bytes.
				Integer.parseInt("0" + buffer.toString());
			} catch (NumberFormatException numberException) {
				return false;
			}
			customerNumber = TextUtilities.clean(buffer.toString());
			buffer = new StringBuffer(11);
			for (i = 13; i < 13 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}
			vehicle.setRegistrationNumber(TextUtilities.clean(buffer.toString(),
					16));
			buffer = new StringBuffer(17);
			for (i = 24; i < 24 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}
			vehicle.setVin(
					TextUtilities.clean(buffer.toString(), 64));			
			vehicle.setManufacturer(WTPUtilities.getProducerFromVIN(vehicle.getVin()));
			buffer = new StringBuffer(7);
			for (i = 263; i < 263 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}

			try {
				// A blank or non-numeric mileage is stored as 0.
				kmStand = Integer.valueOf(TextUtilities.clean(buffer.toString()));
			} catch (NumberFormatException numberException) {
				kmStand = 0;
			}
			vehicle.setMileage(kmStand);
			buffer = new StringBuffer(20);
			for (i = 350; i < 350 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}
			// The manufacturer derived from the VIN takes precedence. The text field at 350 is
			// used only when the VIN yields an empty result.
			if(vehicle.getManufacturer().equals("")) {
				vehicle.setManufacturer(
						TextUtilities.clean(buffer.toString(),
								64));
			}
			
			buffer = new StringBuffer(20);
			for (i = 457; i < 457 + buffer.capacity(); i++) {
				buffer.append(convertUmlaut(data[pointer + i]));
			}
			vehicle.setModel(
					TextUtilities.clean(buffer.toString(), 64));

			refreshMasterData.refreshCustomerVehicle(vehicle, customerNumber);
			return true;
		}

		private void incPointer() {
			incPointer(1);
		}

		/**
		 * Wraps at 650. Example: pointer 649 plus 1 gives 0.
		 */
		private void incPointer(int inc) {
			int sum;

			sum = pointer + inc;

			if (sum >= 650) {
				pointer = sum - 650;
			} else {
				pointer = sum;
			}
		}

		/**
		 * Uses the same mapping as the outer convertUmlaut.
		 */
		private char convertUmlaut(byte token) {
			if ((char) token == (char) 0x27) {
				return 0xB4; // Acute Accent-Sigle
			} else {
				if (token >= 0) {
					return (char) token;
				} else {
					switch (token) {
					case (byte) 0xC4: // Ä
						return 0xC4;
					case (byte) 0xE4: // ä
						return 0xE4;
					case (byte) 0xD6: // Ö
						return 0xD6;
					case (byte) 0xF6: // ö
						return 0xF6;
					case (byte) 0xDC: // Ü
						return 0xDC;
					case (byte) 0xFC: // ü
						return 0xFC;
					case (byte) 0xDF: // Eszet
						return 0xDF;
					default:
						return '?';
					}
				}
			}
		}
	}
}
