/*
 * Stores and reads a single license row and builds the codes used to request activation.
 * mergeLicense deletes every row before inserting. findLicense reads at most one row and
 * deserializes its property blob into a byte list. The request helpers work on six-character
 * strings: a random salt, a license number XORed with that salt, and a twelve-character salt
 * derived from the salt's MD5 text. The database methods are static and synchronized, so only one
 * runs at a time.
 */
package welrilix.persistence;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.crypto.Cipher;

import welrilix.database.DatabaseManager;
import welrilix.util.KeyUtilities;
import welrilix.util.TextUtilities;

public class LicenseDAO {

	private static final Random RANDOM = new SecureRandom();

	/**
	 * Returns null when the table is empty; with LIMIT 1 the loop runs at most once.
	 */
	public static synchronized License findLicense() throws SQLException {
		String query = "SELECT * FROM license LIMIT 1";
		License license = null;
		ObjectInputStream objectStream = null;
		Blob blob = null;
		
		Statement statement = DatabaseManager.getInstance().getStatement();
		statement.executeQuery(query);
		ResultSet result = statement.getResultSet();
		while (result.next()) {
			license = new License();
			license.setLicenseNumber(result.getString("LNumber"));
			// A blob that fails to deserialize is only printed, leaving the license without
			// property bytes while number and date are still set.
			try {
				blob = result.getBlob("LProperties");
				if (blob != null) {
					objectStream = new ObjectInputStream(blob.getBinaryStream());
					license.setPropertyBytes((List<Byte>)objectStream.readObject());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			license.setDate(result.getString("ADate"));
		}
		DatabaseManager.getInstance().releaseStatement(statement);
		return license;
	}
	
	public static synchronized void mergeLicense(License license) throws SQLException {
		if (license == null) {
			return;
		}
		String query;
		PreparedStatement statement;

		// DELETE FROM License;
		query = "DELETE FROM License";
		// Deleting first leaves exactly one license row after the insert.
		statement = DatabaseManager.getInstance().getPreparedStatement(query);
		statement.execute();
		DatabaseManager.getInstance().releaseStatement(statement);
		
		query = "INSERT INTO License (LNumber, LProperties, AKey, ADate) VALUES (?, ?, ?, ?)";
		statement = DatabaseManager.getInstance().getPreparedStatement(query);
		statement.setString(1, license.getLicenseNumber());
		statement.setObject(2, license.getPropertiesBytes());
		statement.setObject(3, null);
		statement.setString(4, license.getDate());

		statement.execute();
		DatabaseManager.getInstance().releaseStatement(statement);
	}
	
	public static synchronized void deleteLicense() throws SQLException {
		String query = "DELETE FROM License";
		Statement statement = DatabaseManager.getInstance().getPreparedStatement(query);
		statement.executeUpdate(query);
		DatabaseManager.getInstance().releaseStatement(statement);
	}
	
	public static Properties getLicenseProperties(License license) {
		return null;
	}
	
	/**
	 * Returns null when there are no properties or SET_ACTIVATION is missing or not an integer;
	 * parseInt throws NumberFormatException for null too, so both end in the catch.
	 */
	public static Integer getActivation(License license) {
		Properties properties = getLicenseProperties(license);
		if (properties == null) {
			return null;
		}
		String activation = properties.getProperty("SET_ACTIVATION");
		Integer value = null;
		try {
			value = Integer.parseInt(activation);
		} catch (NumberFormatException  ex_ignore) {
			// do nothing
		}
		return value;
	}
	
	/**
	 * Six random values in the range 0 to 31, each passed through Base32.encode and concatenated.
	 */
	public static String generateRequestSalt() {
		String salt = "";
		int value;
		for (int count = 0; count < 6; ++count) {
			value = RANDOM.nextInt(32);
			salt += Base32.encode(value);
		}
		return salt;
	}
	
	public static String generateRequestCode(String licenseNumber, String requestSalt) {
		String requestCode = "";
		// Any null input or input not exactly six characters long yields an empty string.
		if ((licenseNumber != null) && (licenseNumber.length() == 6)
				&& (requestSalt != null) && (requestSalt.length() == 6)) {
			
			for (int index = 0; index < 6; index++) {
				// Decoded values 5 and 12 give 5 ^ 12 = 9; XORing 9 with the same salt value 12
				// gives back 5.
				requestCode += Base32.encode(Base32.decode(licenseNumber.charAt(index)) ^ Base32.decode(requestSalt.charAt(index)));
			}			
			// The salt follows unchanged, so the code is the XORed part plus the six salt
			// characters.
			for (int index = 0; index < 6; index++) {
				requestCode += requestSalt.charAt(index);
			}
		}
		return requestCode;
	}

	/**
	 * Only lowercase hexadecimal digits decode; any other character counts as 0.
	 */
	private static int decodeHex(char ch) {
		switch (ch) {
		case '0': return 0;
		case '1': return 1;
		case '2': return 2;
		case '3': return 3;
		case '4': return 4;
		case '5': return 5;
		case '6': return 6;
		case '7': return 7;
		case '8': return 8;
		case '9': return 9;
		case 'a': return 10;
		case 'b': return 11;
		case 'c': return 12;
		case 'd': return 13;
		case 'e': return 14;
		case 'f': return 15;
		default: 
			return 0;
		}
	}

	/**
	 * Returns 0 for null or a length other than two. The second character is the high digit: "1f"
	 * gives 1 + 15 * 16 = 241.
	 */
	private static int decodeHex2(String hex) {
		if (hex == null || hex.length() != 2) {
			return 0;
		} else {
			hex = hex.toLowerCase();
			char ch1 = hex.charAt(0);
			char ch2 = hex.charAt(1);
			return decodeHex(ch1) + decodeHex(ch2) * 16;
		}
	}

	/**
	 * Takes the first 24 MD5 characters in pairs and reduces each to a value below 32, e.g. "1f"
	 * to 241 % 32 = 17. Fewer than 24 characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public static String getMD5Salt(String requestSalt) {
		String md5Salt = "";
		String md5 = TextUtilities.getMD5FromString(requestSalt);
		for (int i=0; i<24; i=i+2) {
			md5Salt += Base32.encode(decodeHex2(md5.substring(i, i+2)) % 32);
		}
		return md5Salt;
	}

	// test only
	public static void main(String[] args) {
		// Encrypts serialized properties with a new public key, copies the bytes through a
		// List<Byte>, then decrypts with the private key and prints the restored object.
		Properties properties = new Properties();
		properties.setProperty("TEST", "Hallo");
		KeyPair pair = KeyUtilities.generateKeyPair();
		License license = new License();
		byte[] encrypted = KeyUtilities.encryptDecrypt(KeyUtilities.getBytes(properties), pair.getPublic(), Cipher.ENCRYPT_MODE);
		List<Byte> bytes = new ArrayList<Byte>();
		for (byte b : encrypted) {
			bytes.add(b);
		}
		license.setPropertyBytes(bytes);
		Properties probs = getLicenseProperties(license);
		System.out.println("probs: "+probs);

		byte[] temp = new byte[bytes.size()];
		int count = 0;
		for (byte b : bytes) {
			temp[count] = b;
			++count;
		}
		byte[] decrypted = KeyUtilities.encryptDecrypt(temp, pair.getPrivate(), Cipher.DECRYPT_MODE);
		try {
			System.out.println(">"+KeyUtilities.getObject(decrypted));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
