package welrilix.persistence;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Diese Klasse ist eine Lizenzbauanleitung in der Anwendung.
 * 
 * @category entity
 */
@SuppressWarnings("serial")
public class License implements Serializable {

	private String licenseNumber = "";
	/**
	 * Never null: setPropertyBytes replaces null with a new empty list. The getter hands out this
	 * same list, so changes by callers alter the license.
	 */
	private List<Byte> propertyBytes = new ArrayList<Byte>();
	private PublicKey key = null;
	/**
	 * The date is kept as plain text; null becomes an empty string.
	 */
	private String date = "";

	/**
	 * Gibt Lizenz Nummer zurück.
	 */
	public String getLicenseNumber() {
		return licenseNumber;
	}

	/**
	 * Setzt Lizenz Nummer der Anwendung.
	 * 
	 * @param licenseNumber Lizenz Nummer
	 */
	public void setLicenseNumber(String licenseNumber) {
		// Null becomes an empty string, so the number is never null.
		this.licenseNumber = licenseNumber == null ? "" : licenseNumber;
	}

	/**
	 * Gibt Byte seiner Attribute zurück.
	 */
	public List<Byte> getPropertiesBytes() {
		return propertyBytes;
	}

	/**
	 * Setzt Byte seiner Attribute der Anwendung.
	 * 
	 * @param bytes Byte seiner Attribute der Anwendung.
	 */
	public void setPropertyBytes(List<Byte> bytes) {
		propertyBytes = bytes == null ? new ArrayList<Byte>() : bytes;
	}

	/**
	 * Gibt öffentlichen Schlüssel der Lizenz zurück.
	 */
	public PublicKey getKey() {
		return key;
	}

	/**
	 * Setzt öffentlichen Schlüssel der Lizenz.
	 * 
	 * @param key öffentlicher Schlüssel
	 */
	public void setKey(PublicKey key) {
		// The key stays null until set and is serialized together with the license.
		this.key = key;
	}
	/**
	 * Gibt Datum der Lizenz zurück.
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Legt Datum der Lizenz fest.
	 * 
	 * @param date Datum der Lizenz
	 */
	public void setDate(String date) {
		this.date = date == null ? "" : date;
	}

	/**
	 * Gibt eine leere Zeichenkette aus.
	 */
	@Override
	public String toString() {

		// Build information string
		StringBuilder builder = new StringBuilder();

		// Finish
		return builder.toString();
	}
}
