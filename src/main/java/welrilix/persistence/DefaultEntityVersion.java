package welrilix.persistence;

/**
 * Id und Version eines beliebigen Datensatzes, z.B. fuer den Abgleich eines
 * Caches mit der Datenbank.
 */
public class DefaultEntityVersion implements EntityVersion {

	private Long id = null;

	private Long version = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
