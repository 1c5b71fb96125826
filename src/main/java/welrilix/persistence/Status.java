package welrilix.persistence;

/**
 * Status eines Datensatzes. Die DAOs speichern ihn als Ordinalzahl, daher
 * darf die Reihenfolge nicht geaendert werden.
 */
public enum Status {

	ACTIVE, DELETE;

}
