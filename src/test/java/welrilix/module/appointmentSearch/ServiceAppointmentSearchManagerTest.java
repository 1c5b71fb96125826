package welrilix.module.appointmentSearch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;

public class ServiceAppointmentSearchManagerTest {

	@After
	public void tearDown() {
		ServiceAppointmentSearchManager.disposeInstance();
	}

	@Test
	public void refreshDatasetReachesTheListenerWithItsCommand() {
		final List<String> commands = new ArrayList<String>();
		ServiceAppointmentSearchManager.getInstance().addRefreshDatasetListener(new RefreshDatasetListener() {
			public void refreshDataset(RefreshDatasetEvent e) {
				commands.add(e.getMessage());
			}
		});

		ServiceAppointmentSearchManager.getInstance().refreshDataset();

		assertEquals(1, commands.size());
		assertEquals("refresh", commands.get(0));
	}
}
