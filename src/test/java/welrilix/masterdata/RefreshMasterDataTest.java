/*
 * Runs each master data importer once on input built in the test and compares the stored customers
 * and vehicles with an expected text. access stores a MasterDataAccess for the first demo branch
 * and reads it back; stored renders its active customers one per line, fields joined by '|' and
 * each vehicle added after " / ". File importers get fixed-size records laid into space-filled
 * buffers, or exports with a .properties file beside them. Database importers get a fresh Sybase
 * database from sybase, which skips the test when no server answers. The expected texts also check
 * values the importers derive, such as address forms from codes and a manufacturer where the input
 * gives none.
 */
package welrilix.masterdata;

import welrilix.application.DemoStart;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import welrilix.database.Database;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.MasterDataAccess;
import welrilix.persistence.MasterDataAccess.DMS;
import welrilix.persistence.MasterDataAccessDAO;

/**
 * One import per DMS, as MasterDataRefreshManager.refreshNow runs it, on small inputs made here;
 * the DMS read over jTDS (Abis, EuroPlus, Dracar+) need the Sybase stand-in of stubs/ at
 * WELRILIX_SYBASE (default localhost:5000) and are skipped without it.
 */
public class RefreshMasterDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startDemo() throws Exception {
		DemoStart.database();
	}

	/**
	 * Reading back newest first gives the object its database id, which the importer and stored
	 * both need.
	 */
	private static MasterDataAccess access(DMS dms, String location) throws SQLException {
		MasterDataAccess access = new MasterDataAccess();
		access.setBranch(BranchDAO.findBranch().get(0));
		access.setDMS(dms);
		access.setLocation(location);
		access.setUser("dms");
		access.setPassword("dms");
		MasterDataAccessDAO.mergeMasterDataAccess(access);
		// read back as MasterDataRefreshManager reads the accesses
		return MasterDataAccessDAO.findMasterDataAccess("SELECT * FROM masterdataaccess ORDER BY ID DESC").get(0);
	}

	/** The access's active customers with their vehicles, one customer a line. */
	private static String stored(MasterDataAccess access) throws SQLException {
		// Ordering by customer number fixes the line order; a customer without vehicles ends right
		// after the phone field, as in "...|Beispielort|\n".
		StringBuilder text = new StringBuilder();
		for (Customer c : CustomerDAO.findCustomer("SELECT * FROM customer WHERE Status = 0 AND MasterDataAccess = "
				+ access.getId() + " ORDER BY CustomerNumber")) {
			text.append(c.getCustomerNumber()).append('|').append(c.getFormOfAddress()).append('|').append(c.getTitle())
					.append('|').append(c.getFirstName()).append('|').append(c.getName()).append('|').append(c.getStreet())
					.append('|').append(c.getPostalCode()).append('|').append(c.getCity()).append('|').append(c.getPhone1());
			for (CustomerVehicle v : CustomerVehicleDAO.findCustomerVehicle(c)) {
				text.append(" / ").append(v.getRegistrationNumber()).append('|').append(v.getVin()).append('|')
						.append(v.getManufacturer()).append('|').append(v.getModel()).append('|').append(v.getMileage());
			}
			text.append('\n');
		}
		return text.toString();
	}

	/**
	 * ISO-8859-1 gives one byte per character, so positions count characters; text running past
	 * the end of the buffer makes arraycopy throw.
	 */
	private static void put(byte[] data, int position, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, data, position, bytes.length);
	}

	/**
	 * Spaces fill every field the test does not set, so unused fields of a fixed record read as
	 * blanks.
	 */
	private static byte[] blank(int size) {
		byte[] data = new byte[size];
		Arrays.fill(data, (byte) ' ');
		return data;
	}

	private static void write(File file, byte[]... parts) throws IOException {
		// Creates subfolders such as vupdat and fzdat that the importers read from.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		for (byte[] part : parts) out.write(part);
		out.close();
	}

	@Test
	public void autacImportsTheRecordsOfKdstammAndFzstamm() throws Exception {
		File dir = folder.newFolder("autac");
		// One customer record follows a 2016-byte block written before it in the file; fields sit
		// at fixed offsets, and the zero bytes are set exactly as the record needs them.
		byte[] customer = blank(1024);
		customer[0] = 0;
		put(customer, 1, "  4711");
		customer[7] = 0;
		customer[9] = 0;
		customer[10] = 0;
		put(customer, 127, "1");
		// The name field holds surname and first name separated by a comma; the expected line
		// stores them as two fields.
		put(customer, 129, "M\u0081ller,Hans");
		put(customer, 191, "Hauptstr. 1");
		put(customer, 257, "12345");
		put(customer, 263, "Musterstadt");
		put(customer, 294, "0123 4567");
		write(new File(dir, "KDSTAMM.D0A"), blank(2016), customer);
		byte[] vehicle = blank(2048);
		put(vehicle, 10, "M-AB 123");
		// The mileage is stored as the bits of a float, lowest byte first at offsets 24 to 27:
		// shifts of 0, 8, 16 and 24 bits.
		int mileage = Float.floatToIntBits(12000f);
		for (int i = 0; i < 4; i++) vehicle[24 + i] = (byte) (mileage >> (8 * i));
		put(vehicle, 135, "WVWZZZ1KZAW000001");
		put(vehicle, 179, "Golf");
		// The same customer number as in the customer record, leading spaces included, ties the
		// vehicle to that customer.
		put(vehicle, 211, "  4711");
		write(new File(dir, "FZSTAMM.D0A"), blank(2048), vehicle);

		MasterDataAccess access = access(DMS.AUTAC, dir.getPath());
		new RefreshMasterDataAutac(access).refreshMasterData();
		assertEquals("4711|Herr||Hans|Müller|Hauptstr. 1|12345|Musterstadt|0123 4567 / M-AB 123|WVWZZZ1KZAW000001|VW|Golf|12000\n",
				stored(access));
	}

	@Test
	public void formel1ImportsTheCustomerBlockAndTheVehicleRecords() throws Exception {
		File dir = folder.newFolder("formel1");
		// One block holds two customers, at offsets 0 and 1100; the expected customer numbers are
		// the first seven characters of each key.
		byte[] block = blank(8192);
		put(block, 0, "000471101");
		put(block, 11, "Hans Müller");
		put(block, 71, "Hauptstr. 1");
		put(block, 134, "12345");
		put(block, 144, "Musterstadt");
		put(block, 367, "0123 4567");
		put(block, 1100, "000471203");
		put(block, 1111, "Autohaus Beispiel");
		// With the name split over two fields and no first name, the stored name joins both parts
		// with a space and the address form is Firma.
		put(block, 1141, "GmbH");
		write(new File(dir, "vupdat/01VKUN"), blank(512), block);
		byte[] vehicle = blank(650);
		// Customer number, registration padded with spaces and vehicle number share one run of
		// characters; the record is 650 bytes and ends in a newline.
		put(vehicle, 6, "0004711M-AB 123   VF1BB05CF12345678");
		put(vehicle, 263, "  45000");
		put(vehicle, 457, "Clio");
		vehicle[649] = '\n';
		// the first record after the header is not a vehicle
		write(new File(dir, "fzdat/01KHFZ"), blank(512), blank(650), vehicle);

		MasterDataAccess access = access(DMS.FORMEL1, dir.getPath());
		new RefreshMasterDataFormel1(access).refreshMasterData();
		assertEquals("0004711|Herr||Hans|Müller|Hauptstr. 1|12345|Musterstadt|0123 4567 / M-AB 123|VF1BB05CF12345678|RENAULT|Clio|45000\n"
				+ "0004712|Firma|||Autohaus Beispiel GmbH||||\n", stored(access));
	}

	/**
	 * The settings file is named after the export plus ".properties", next to it.
	 */
	private File export(String name, String settings, String lines) throws IOException {
		File file = folder.newFile(name);
		write(file, lines.getBytes(StandardCharsets.ISO_8859_1));
		write(new File(file.getPath() + ".properties"), settings.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	@Test
	public void werwisoImportsTheConfiguredColumnsOncePerCustomerAndVehicle() throws Exception {
		// Column numbers count from 1; HEADERROWS=1 skips the title line, and SEPERATOR=1 goes
		// with ';' here, while the tab-separated export below uses 0.
		File file = export("werwiso.csv", "SEPERATOR=1\nHEADERROWS=1\nKUNDENNUMMER=1\nANREDE=2\nTITEL=3\nVORNAME=4\n"
				+ "NAME=5\nSTRASSE=6\nPLZ=7\nORT=8\nTELEFON1=9\nKENNZEICHEN=10\nFAHRGESTELL=11\nHERSTELLER=12\nMODELL=13\nKMSTAND=14\n",
				"Kunde;Anrede;Titel;Vorname;Name;Strasse;PLZ;Ort;Telefon;Kennzeichen;FIN;Marke;Modell;km\n"
				+ "W1;Frau;Dr.;Erika;Müller;Hauptstr. 1;12345;Musterstadt;0123 4567;M-AB 123;WVWZZZ1KZAW000001;;Golf;45000\n"
				+ "W1;Frau;Dr.;Erika;Müller;Hauptstr. 1;12345;Musterstadt;0123 4567;M-CD 456;;Tesla;Model 3;x\n"
				+ "W2;Firma;;;Autohaus Beispiel;Ring 2;54321;Beispielort;;M-CD 456;;Tesla;Model 3;100\n");
		MasterDataAccess access = access(DMS.WERWISO, file.getPath());
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		// W1 has two lines and is stored once with both vehicles; the mileage "x" is stored as 0,
		// and the registration listed under both customers gives each of them a vehicle of its
		// own.
		String expected = "W1|Frau|Dr.|Erika|Müller|Hauptstr. 1|12345|Musterstadt|0123 4567 / M-AB 123|WVWZZZ1KZAW000001|VW|Golf|45000"
				+ " / M-CD 456||Tesla|Model 3|0\nW2|Firma|||Autohaus Beispiel|Ring 2|54321|Beispielort| / M-CD 456||Tesla|Model 3|100\n";
		assertEquals(expected, stored(access));

		// a second pass over the same export changes nothing
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		assertEquals(expected, stored(access));
	}

	@Test
	public void rwpAsaDeletesCustomersMissingFromTheNextExport() throws Exception {
		// Only customer number, name and registration are mapped, so the expected lines show Firma
		// as address form and 0 as mileage.
		String settings = "SEPERATOR=0\nKUNDENNUMMER=1\nNAME=2\nKENNZEICHEN=3\n";
		File file = export("rwp.txt", settings, "R1\tMeier\tM-AB 123\nR2\tSchulz\tM-CD 456\n");
		MasterDataAccess access = access(DMS.RWP_ASA, file.getPath());
		new RefreshMasterDataRWPASA(access).refreshMasterData();
		assertEquals("R1|Firma|||Meier|||| / M-AB 123||||0\nR2|Firma|||Schulz|||| / M-CD 456||||0\n", stored(access));

		// The next export lacks R1, so that pass takes R1 out of the active customers.
		write(file, "R2\tSchulz\tM-CD 456\n".getBytes(StandardCharsets.ISO_8859_1));
		new RefreshMasterDataRWPASA(access).refreshMasterData();
		assertEquals("R2|Firma|||Schulz|||| / M-CD 456||||0\n", stored(access));
	}

	@Test
	public void withoutSettingsOrCustomerNumberColumnAPassLeavesTheCustomers() throws Exception {
		// Without HEADERROWS the single line is read as data.
		File file = export("werwiso-settings.csv", "SEPERATOR=1\nKUNDENNUMMER=1\nNAME=2\n", "W7;Alt\n");
		MasterDataAccess access = access(DMS.WERWISO, file.getPath());
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		assertEquals("W7|Firma|||Alt||||\n", stored(access));

		File settings = new File(file.getPath() + ".properties");
		write(file, "W7;Alt\nW8;Neu\n".getBytes(StandardCharsets.ISO_8859_1));
		// Without the settings file, and below without a customer number column, a pass adds
		// nothing and keeps W7.
		settings.delete();
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		assertEquals("W7|Firma|||Alt||||\n", stored(access));
		write(settings, "SEPERATOR=1\nNAME=2\n".getBytes(StandardCharsets.ISO_8859_1));
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		assertEquals("W7|Firma|||Alt||||\n", stored(access));

		// With complete settings W8 is added; the count over all statuses shows that W7 was
		// updated and not stored a second time.
		write(settings, "SEPERATOR=1\nKUNDENNUMMER=1\nNAME=2\n".getBytes(StandardCharsets.ISO_8859_1));
		new RefreshMasterDataWerwiso(access).refreshMasterData();
		assertEquals("W7|Firma|||Alt||||\nW8|Firma|||Neu||||\n", stored(access));
		assertEquals(1, CustomerDAO.findCustomer("SELECT * FROM customer WHERE CustomerNumber = 'W7' AND MasterDataAccess = " + access.getId()).size());
	}

	/** A fresh database on the Sybase stand-in with the given tables and rows; its location. */
	private static String sybase(String... sql) throws Exception {
		// nanoTime in the name gives every call its own database.
		String location = System.getenv().getOrDefault("WELRILIX_SYBASE", "localhost:5000") + "/t" + System.nanoTime();
		Class.forName(Database.Type.SYBASE.getDriver());
		Connection connection = null;
		try {
			connection = DriverManager.getConnection(Database.Type.SYBASE.getSource() + location, "dms", "dms");
		} catch (SQLException e) {
			// assumeNoException skips the test instead of failing it, so the code below runs only
			// with an open connection.
			Assume.assumeNoException("no Sybase stand-in reachable", e);
		}
		Statement statement = connection.createStatement();
		for (String query : sql) statement.executeUpdate(query);
		connection.close();
		return location;
	}

	@Test
	public void dracarImportsCustomerAndVehicleOfTheSybaseDatabase() throws Exception {
		// The title code and title give address form and title together; an unknown code such as
		// 'x' keeps the title column's Frau. The expected street drops the house number, and the
		// vehicle is linked through DEBIT_ACCOUNT.
		String location = sybase(
				"CREATE TABLE CUSTOMER (CUSTOMER_NUMBER VARCHAR(20), TITLE_CODE VARCHAR(2), TITLE VARCHAR(20), FIRST_NAME VARCHAR(40), "
				+ "LAST_NAME VARCHAR(40), ADDR_2 VARCHAR(40), ZIPCODE VARCHAR(10), MAIL_ADDR VARCHAR(40), PHONE_1 VARCHAR(20), "
				+ "PHONE_2 VARCHAR(20), MOBILE_PHONE VARCHAR(20), MOBILE_PHONE_2 VARCHAR(20), E_MAIL_ADDRESS VARCHAR(40), E_MAIL_ADDRESS_2 VARCHAR(40))",
				"INSERT INTO CUSTOMER VALUES ('D1', '5', '', 'Hans', 'Meier', 'Hauptstr. 1', '12345', 'Musterstadt', '0123 4567', '', '', '0170 1', '', 'h@example.org')",
				"INSERT INTO CUSTOMER VALUES ('D2', 'x', 'Frau', 'Erika', 'Schulz', 'Ring 2', '54321', 'Beispielort', '', '', '', '', '', '')",
				"CREATE TABLE VEHICLE (OWNER_CODE VARCHAR(20), USER_CODE VARCHAR(20), DEBIT_ACCOUNT VARCHAR(20), MODEL_TEXT VARCHAR(40), "
				+ "REGISTER_NUMBER VARCHAR(20), MILEAGE INT, CHASSIS_NUMBER VARCHAR(20), PRODUCTION_NO VARCHAR(10), MOTOR_NUMBER VARCHAR(10), GEAR_NO VARCHAR(10))",
				"INSERT INTO VEHICLE VALUES ('', '', 'D1', 'Clio', 'M-AB 123', 45000, 'VF1BB05CF12345678', '', '', '')");
		MasterDataAccess access = access(DMS.DRACAR, location);
		new RefreshMasterDataDracar(access).refreshMasterData();
		assertEquals("D1|Herr|Dr.|Hans|Meier|Hauptstr.|12345|Musterstadt|0123 4567 / M-AB 123|VF1BB05CF12345678|RENAULT|Clio|45000\n"
				+ "D2|Frau||Erika|Schulz|Ring|54321|Beispielort|\n", stored(access));
	}

	@Test
	public void euroPlusImportsPersonsAndTheirVehicles() throws Exception {
		// The billing address text gives both address form and title, phone type '1' becomes the
		// stored phone, NAME1 and NAME2 are joined, and only the vehicle link of type '14' gives
		// E1 a vehicle, while E2's link of type '3' adds none.
		String location = sybase(
				"CREATE TABLE ANREDE (ID INT, ANREDE_RECHNUNG VARCHAR(40))",
				"INSERT INTO ANREDE VALUES (1, 'Frau Doktor'), (2, 'Firma')",
				"CREATE TABLE PERSON (ID INT, PERSON VARCHAR(20), ANREDE_ID INT, VORNAME VARCHAR(40), NAME1 VARCHAR(40), NAME2 VARCHAR(40), "
				+ "STRASSE VARCHAR(40), PLZ VARCHAR(10), ORT VARCHAR(40))",
				"INSERT INTO PERSON VALUES (10, 'E1', 1, 'Erika', 'Müller', '', 'Hauptstr. 1', '12345', 'Musterstadt'), "
				+ "(11, 'E2', 2, 'Autohaus', 'Beispiel', 'GmbH', 'Ring 2', '54321', 'Beispielort')",
				"CREATE TABLE KOMM (PERSON_ID INT, KOMM_TYP_ID VARCHAR(2), NUMMER VARCHAR(30))",
				"INSERT INTO KOMM VALUES (10, '1', '0123 4567'), (10, '2', '0170 1')",
				"CREATE TABLE FAHRZEUG (ID INT, TYPENBEZEICHNUNG VARCHAR(40), KENNZEICHEN VARCHAR(20), KILOMETERSTAND VARCHAR(10), FAHRGESTELLNUMMER VARCHAR(20))",
				"INSERT INTO FAHRZEUG VALUES (20, 'Golf', 'M-AB 123', '45000', 'WVWZZZ1KZAW000001')",
				"CREATE TABLE FAHRZEUG_PERSON (FAHRZEUG_ID INT, PERSON_ID INT, PERSONTYP_ID VARCHAR(4))",
				"INSERT INTO FAHRZEUG_PERSON VALUES (20, 10, '14'), (20, 11, '3')");
		MasterDataAccess access = access(DMS.EUROPLUS, location);
		new RefreshMasterDataEuroPlus(access).refreshMasterData();
		assertEquals("E1|Frau|Dr.|Erika|Müller|Hauptstr. 1|12345|Musterstadt|0123 4567 / M-AB 123|WVWZZZ1KZAW000001|VW|Golf|45000\n"
				+ "E2|Firma|||Autohaus Beispiel GmbH|Ring 2|54321|Beispielort|\n", stored(access));
	}

	@Test
	public void abisImportsKundenAndFahrzeug() throws Exception {
		// The numeric ANREDE code gives address form and title, NAME1 of a person is split into
		// first name and name, and the company's NAME1 and NAME2 are joined; the insert fills only
		// the named vehicle columns.
		String location = sybase(
				"CREATE TABLE Kunden (KDNR VARCHAR(10), SUCH VARCHAR(20), ANREDE VARCHAR(2), NAME1 VARCHAR(40), NAME2 VARCHAR(40), "
				+ "STRASSE VARCHAR(40), LAND VARCHAR(3), PLZ INT, ORT VARCHAR(40), TEL1 VARCHAR(20), TEL2 VARCHAR(20))",
				"INSERT INTO Kunden VALUES ('A1', '', '6', 'Hans Meier', '', 'Hauptstr. 1', 'D', 12345, 'Musterstadt', '0123 4567', ''), "
				+ "('A2', '', '3', 'Autohaus Beispiel', 'GmbH', 'Ring 2', 'D', 54321, 'Beispielort', '', '')",
				"CREATE TABLE Fahrzeug (KENNZEICHEN VARCHAR(20), KDNR VARCHAR(10), FIN VARCHAR(20), C4 INT, C5 INT, C6 INT, TYP VARCHAR(40), "
				+ "C8 INT, C9 INT, C10 INT, C11 INT, C12 INT, C13 INT, C14 INT, C15 INT, KM INT)",
				"INSERT INTO Fahrzeug (KENNZEICHEN, KDNR, FIN, TYP, KM) VALUES ('M-AB 123', 'A1', 'VF1BB05CF12345678', 'Clio', 45000)");
		MasterDataAccess access = access(DMS.ABIS, location);
		new RefreshMasterDataAbis(access).refreshMasterData();
		assertEquals("A1|Herr|Dr.|Hans|Meier|Hauptstr. 1|12345|Musterstadt|0123 4567 / M-AB 123|VF1BB05CF12345678|Renault|Clio|45000\n"
				+ "A2|Firma|||Autohaus Beispiel GmbH|Ring 2|54321|Beispielort|\n", stored(access));
	}
}
