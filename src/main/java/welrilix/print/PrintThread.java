/*
 * Prints a filled JasperPrint on its own thread, so the caller does not wait for printing to
 * finish.
 */
package welrilix.print;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

public class PrintThread extends Thread {



	private JasperPrint print;

	public PrintThread(JasperPrint _print) {

		print = _print;

	}

	public void run() {
		try {
			// true asks JasperReports to show the print dialog first; any failure is only printed
			// to stderr.
			JasperPrintManager.printReport(print, true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
