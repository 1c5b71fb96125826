package welrilix.persistence;

import java.util.Comparator;

/**
 * Orders customers by the one attribute held in compare. Null customers sort after all others.
 */
public class CustomerComparator implements Comparator<Customer> {

	// nach welchen Attribut sort(soll/kann) werden
	private Compare compare;
	// Defaultsortierungswert
	private static final Compare defaultCompare = Compare.NAME;

	public CustomerComparator() {
		this(defaultCompare);
	}

	public CustomerComparator(Compare compare) {
		setCompare(compare);
	}

	/**
	 * @return the compare
	 */
	public Compare getCompare() {
		return compare;
	}

	/**
	 * @param compare
	 *            the compare to set
	 */
	public void setCompare(Compare compare) {
		// A null argument falls back to NAME, so the switch in compare never sees a null constant.
		this.compare = (compare == null) ? Compare.NAME : compare;
	}

	/**
	 * Funktion vergleicht zwei Objekte miteinander und gibt einen Wert zurück .
	 * auf den basiert die sortierung(-1,0,1)
	 * 
	 * @param c1
	 *            Objekt 1 , oder Resultat von Objekt 1 in der Tabelle
	 * @param c2
	 *            Objekt 2 , oder Resultat von Objekt 2 in der Tabelle
	 * @return ein Wert ,der auf die Sortierung Basiert
	 * */
	@Override
	public int compare(Customer c1, Customer c2) {
		// Abfangen von null-Objekten
		if (c1 == null) {
			// Two null customers count as equal. A single null gets 1 or -1 so that it lands at
			// the end.
			if (c2 == null) {
				return 0;
			}
			;
			return 1;
		}
		if (c2 == null) {
			return -1;
		}
		// Basierend auf den abfragewert wird ermittelt ,ob diese
		// Objekte "gleich" sind oder welchen Wert "kleiner" ist als das
		// andere
		switch (compare) {
		case CUSTOMER_NUMBER:
			// Only the customers are null-checked. The field values compared below must be
			// non-null.
			return c1.getCustomerNumber().compareToIgnoreCase(
					c2.getCustomerNumber());
		case FIRST_NAME:
			return c1.getFirstName().compareToIgnoreCase(c2.getFirstName());
		case NAME:
			return c1.getName().compareToIgnoreCase(c2.getName());
		case FORM_OF_ADRESS:
			// Enum compareTo follows declaration order, so reordering the constants changes this
			// sort.
			return c1.getFormOfAddress().compareTo(c2.getFormOfAddress());
		case TITLE:
			return c1.getTitle().compareTo(c2.getTitle());
		case STREET:
			return c1.getStreet().compareToIgnoreCase(c2.getStreet());
		case POSTAL_CODE:
			return c1.getPostalCode().compareToIgnoreCase(c2.getPostalCode());
		case CITY:
			return c1.getCity().compareToIgnoreCase(c2.getCity());
		case COUNTRY:
			return c1.getCountry().compareTo(c2.getCountry());
		case PHONE:
			String phone1,
			phone2;
			// PHONE sorts by the first non-empty number. Phone1 "" with Phone2 "0711" sorts as
			// "0711".
			phone1 = c1.getPhone1().equals("") ? c1.getPhone2() : c1
					.getPhone1();
			phone2 = c2.getPhone1().equals("") ? c2.getPhone2() : c2
					.getPhone1();
			return phone1.compareToIgnoreCase(phone2);
		case PHONE1:
			return c1.getPhone1().compareToIgnoreCase(c2.getPhone1());
		case PHONE2:
			return c1.getPhone2().compareToIgnoreCase(c2.getPhone2());
		case E_MAIL:
			return c1.getEmail().compareToIgnoreCase(c2.getEmail());
		case STATUS:
			return c1.getStatus().compareTo(c2.getStatus());

		default:
			// Every constant has its own case. This default only applies to a constant added
			// without one, and it treats all customers as equal.
			return 0;
		}
	}

	/**
	 * Wertemenge für die Auswahlmöglichkeiten bei der Sortierung
	 */
	public enum Compare {
		CUSTOMER_NUMBER, FIRST_NAME, NAME, FORM_OF_ADRESS, TITLE, STREET, POSTAL_CODE, CITY, COUNTRY, PHONE, // Abfragewert
																												// führt
																												// Sonderabfrage
																												// aus
		PHONE1, // Abfragewert kann für die Phone1 Sortierung verwendet werden
		PHONE2, // Abfragewert kann für die Phone2 Sortierung verwendet werden
		E_MAIL, STATUS
	};
}
