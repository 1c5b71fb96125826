package welrilix.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hilfsmethoden fuer Dateien.
 */
public class FileUtilities {

	/**
	 * Kopiert die Datei source nach target; eine vorhandene Zieldatei wird ueberschrieben.
	 */
	public static void copy(String source, String target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
