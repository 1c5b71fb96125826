package welrilix;

/**
 * Ereignis, das die Listener eines Managers auffordert, ihre Daten neu zu
 * laden. Die Quelle darf null sein; die Nachricht benennt, was sich
 * geaendert hat (z.B. "refresh done").
 */
public class RefreshDatasetEvent {

	private Object source;

	private String message;

	public RefreshDatasetEvent(Object source, String message) {
		this.source = source;
		this.message = message;
	}

	public Object getSource() {
		return source;
	}

	public String getMessage() {
		return message;
	}
}
