package welrilix;

/**
 * Ereignis, mit dem der PrintManager das angezeigte Modul zum Drucken
 * ("print") oder zur Druckvorschau ("printPreview") auffordert.
 */
public class PrintDatasetEvent {

	private Object source;

	private String message;

	public PrintDatasetEvent(Object source, String message) {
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
