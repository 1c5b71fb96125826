/*
 * Prints the checklist for demo customer 1 and vehicle 1, then polls the Dokumente folder every
 * 200 ms for a new, non-empty file, until one appears or the 60-second timeout fails the test. The
 * file is read as windows-1252 and searched for RTF bookmarks followed by the customer's full name
 * and the plate.
 */
package welrilix.print;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import welrilix.application.DemoStart;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;

/**
 * Hands a checklist of a demo customer to openDocument.exe (the stand-in in stubs/, on PATH as in
 * the README's start), which writes the filled copy into Dokumente/ of the working folder.
 */
public class PrintWordDocumentTest {

	@Test(timeout = 60000)
	public void theChecklistComesBackWithCustomerAndPlate() throws Exception {
		DemoStart.database();
		Customer customer = CustomerDAO.findCustomer(1L);
		CustomerVehicle vehicle = CustomerVehicleDAO.findCustomerVehicle(1L);
		File folder = new File("Dokumente");
		// A missing folder lists as null and is treated as empty.
		List<String> before = Arrays.asList(folder.list() == null ? new String[0] : folder.list());

		PrintManager.getInstance().printWordDocument(null, PrintDocumentType.CHECKLIST_RENAULT, customer, vehicle);

		File filled = null;
		while (filled == null) {
			Thread.sleep(200);
			for (File file : folder.listFiles() == null ? new File[0] : folder.listFiles())
				if (!before.contains(file.getName()) && file.length() > 0)
					filled = file;
		}
		// The file is picked up as soon as it is non-empty, not once it is complete, so one more
		// pause follows before reading.
		Thread.sleep(200);
		String text = new String(Files.readAllBytes(filled.toPath()), Charset.forName("windows-1252"));
		assertTrue(text, text.contains("{\\*\\bkmkstart Kunde}" + customer.getFirstName() + " " + customer.getName()));
		assertTrue(text, text.contains("{\\*\\bkmkstart Kennzeichen}" + vehicle.getRegistrationNumber() + "{"));
	}
}
