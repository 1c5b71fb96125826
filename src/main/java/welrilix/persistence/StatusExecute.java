/*
 * Two processing states whose toString returns a German display label, not the name.
 */
package welrilix.persistence;

public enum StatusExecute {

	EXECUTE ("in Bearbeitung"), DONE ("erledigt");

	private String text;

	/**
	 * @param text
	 */
	private StatusExecute (String text) {
		this.text = text;
	}

	public String toString () {
		return this.text;
	}

}
