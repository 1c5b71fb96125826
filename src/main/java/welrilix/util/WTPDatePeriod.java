package welrilix.util;

/**
 * Speichert eine Zeitspanne.
 */

public class WTPDatePeriod {


	/**
	 * Datum, ab dem der Zeitraum gilt.
	 */
	
	private WTPDate from;
	
	
	/**
	 * Datum, bis zu dem der Zeitraum gilt.
	 */
	
	private WTPDate to;
	

	/**
	 * Erzeugt einen neuen Zeitraum.
	 * 
	 * @param from Der Anfang des Zeitraums. Wird null übergeben, wird die Beschränkung MIN_DATE verwendet.
	 * @param to Das Ende des Zeitraums. Wird null übergeben, wird die Beschränkung MAX_DATE verwendet.
	 */	
	
	public WTPDatePeriod(WTPDate from, WTPDate to){
		// After construction neither end is null: a null from becomes MIN_DATE (1.1.1000) and a
		// null to becomes MAX_DATE (1.1.3000).
		this.setFrom(from);
		this.setTo(to);	
	}
	

	/**
	 * Liefert den Startzeitpunkt für den Zeitraum.
	 * 
	 * @return Der Zeitpunkt
	 */
	
	public WTPDate getFrom() {
		return this.from;
	}
	
	
	/**
	 * Setzt den Startzeitpunkt für den Zeitraum.
	 * 
	 * @param from der Zeitpunkt
	 */

	public void setFrom(WTPDate from) {
		// Stored by reference, not copied, so later changes to the passed object show in this
		// period.
		this.from = from;
		
		if (from == null)
			this.from = WTPDate.MIN_DATE;
	}

	
	/**
	 * Liefert den Endzeitpunkt für den Zeitraum.
	 * 
	 * @return Der Zeitpunkt
	 */
	
	public WTPDate getTo() {
		return this.to;
	}

	
	/**
	 * Setzt den Endzeitpunkt für den Zeitraum.
	 * 
	 * @param to der Zeitpunkt
	 */

	public void setTo(WTPDate to) {
		this.to = to;
		
		if (to == null)
			this.to = WTPDate.MAX_DATE;
	}


	/**
	 * Liefert eine Stringausgabe der Zeitspanne.
	 * 
	 * @return die Zeitspanne
	 */
	
	public String toString(){
		
		return new StringBuilder().append("period: from=").append(this.from).append(", to=").append(this.to).toString();
		
	}
	
	

}
