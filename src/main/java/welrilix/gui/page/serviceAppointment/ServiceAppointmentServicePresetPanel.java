/*
 * Lets the user add services to the repairs panel in three ways: by typing a name or preset
 * shortcut with a work value, by double-clicking a preset in the tree, or by picking a day from a
 * right-click menu. Each way builds a new Service and hands it to repairsPanel.addService together
 * with a day. The appointment held by the shared page sets the allowed days: from arrival to
 * pickup, or only the arrival day when the customer waits. When that range is a single day the
 * service is added directly. Otherwise a dialog asks which day to use, and cancelling it adds
 * nothing.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Service;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class ServiceAppointmentServicePresetPanel extends JPanel {

	protected ServiceAppointmentServicePresetTree treePresets = null;
	private JTextField fieldService = null;
	private JTextField fieldWorkValue = null;
	private ServiceAppointmentRepairsPanel repairsPanel = null;
	private PageServicesContent page = null;

	public ServiceAppointmentServicePresetPanel(
			ServiceAppointmentRepairsPanel repairPanel) {
		super();
		this.repairsPanel = repairPanel;
		// The page is taken from the repairs panel, so that panel must already hold its page when
		// this panel is built. All the add actions read the appointment dates from it.
		this.page = repairPanel.page;
		this.initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(200, 330));
		this.setBorder(new TitledBorder(null, "Leistungen",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11,
				DefaultColors.BORDER_DARKBLUE));

		this.treePresets = new ServiceAppointmentServicePresetTree();
		this.treePresets.addMouseListener(new TreeMouseListener());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(this.treePresets);
		
		this.add(new AddSingleServicePanel(), BorderLayout.PAGE_START);
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	private class AddSingleServicePanel extends JPanel {
		
		/**
		 * The icon is loaded from the classpath when the panel is created.
		 */
		private ImageIcon iconAdd = new ImageIcon(
				this.getClass().getResource(
						"/welrilix/icons/iconAdd16.png"));
		
		public AddSingleServicePanel() {
			super();
			this.setLayout(null);
			this.setPreferredSize(new Dimension(150, 25));
			this.initialize();
		}
		
		private void initialize(){
			JLabel labelService = new JLabel();
			labelService.setFont(DefaultFonts.FONT_BOLD_11);
			labelService.setHorizontalAlignment(JLabel.RIGHT);
			labelService.setText("Leistung:");
			labelService.setBounds(5, 0, 55, 20);
			this.add(labelService);

			fieldService = new WTPTextField();
			fieldService.setBounds(65, 0, 170, 20);
			fieldService.addFocusListener(new FocusListener() {
				
				@Override
				public void focusGained(FocusEvent e) {
				}
				
				// When focus leaves the name field, the text is looked up as a preset shortcut. On
				// a match, both fields are overwritten with the preset's name and duration, so the
				// user can type a short code instead of the full name.
				@Override
				public void focusLost(FocusEvent e) {
					String name = fieldService.getText().trim();
					if (name.equals(""))
						return;
					
					// the entered text may be a shortcut of a preset
					ServicePreset preset = null;
					try {
						preset = ServicePresetDAO.findServicePresetByShortcut(name);
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
					}
					if (preset != null) {
						fieldService.setText(preset.getName());
						fieldWorkValue.setText("" +preset.getDuration());
					}
					
				}
			});
			this.add(fieldService);
			
			JLabel labelWorkValue = new JLabel();
			labelWorkValue.setFont(DefaultFonts.FONT_BOLD_11);
			labelWorkValue.setHorizontalAlignment(JLabel.RIGHT);
			labelWorkValue.setText("AW:");
			labelWorkValue.setBounds(240, 0, 25, 20);
			this.add(labelWorkValue);
			
			fieldWorkValue = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldWorkValue.setBounds(270, 0, 30, 20);
			this.add(fieldWorkValue);
			
			JButton buttonAdd = new JButton();
			buttonAdd.setIcon(iconAdd);
			buttonAdd.setToolTipText("Leistung hinzufügen");
			buttonAdd.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					String name = fieldService.getText().trim();
					String workValue = fieldWorkValue.getText();
					// Both the name and the work value must be filled in. Any whitespace-only name
					// counts as empty because it was trimmed.
					if (name.equals("") || workValue.equals("")) {
						JOptionPane.showMessageDialog(
								ServiceAppointmentServicePresetPanel.this,
								"<html>Bitte geben Sie eine Leistung und einen Arbeitswert an.</html>",
								"Leistung hinzufügen", JOptionPane.WARNING_MESSAGE);
						return;
					}
					
					ServicePreset preset = null;
					try {
						// The shortcut is looked up again at add time. On a match, the preset's
						// name and duration replace whatever is in the fields.
						preset = ServicePresetDAO.findServicePresetByShortcut(name);
					} catch (SQLException sqlEx) {
						sqlEx.printStackTrace();
					}
					Service service = new Service();
					if (preset != null) {
						name = preset.getName();
						workValue = "" + preset.getDuration();
					}
					int value = Integer.parseInt(workValue);
					service.setName(name);
					service.setWorkValues(value);
					
					WTPDate from = new WTPDate(
							page.serviceAppointment.getArrivalDateTime());
					WTPDate to = null;
					// A waiting customer gets a one-day range, from arrival to arrival. Otherwise
					// the range runs from arrival to pickup.
					if (page.serviceAppointment.getIsWaitFor())
						to = new WTPDate(from);
					else
						to = new WTPDate(
								page.serviceAppointment.getPickupDateTime());
					// With a single day there is nothing to choose, so the service goes straight
					// to that day and the inputs are cleared for the next entry.
					if (from.equals(to)) {
						repairsPanel.addService(from, service);
						repairsPanel.treeRepairs.refresh();
						fieldService.setText("");
						fieldWorkValue.setText("");
						return;
					}
					
					ServiceAppointmentAddServiceDialog dialog = new ServiceAppointmentAddServiceDialog(
							ServiceAppointmentServicePresetPanel.this, from, to);

					WTPDate moveTo = dialog.getDate();
					// A null date means the user closed the day-choice dialog without picking a
					// day. Nothing is added and the fields keep their text.
					if (moveTo == null)
						return;

					repairsPanel.addService(moveTo, service);
					repairsPanel.treeRepairs.refresh();
					fieldService.setText("");
					fieldWorkValue.setText("");
				}
			});
			buttonAdd.setBounds(305, 0, 20, 20);
			this.add(buttonAdd);
			
			
			
		}
	}

	/**
	 * The node under the last press is kept in a field because the popup menu is built from it
	 * when the popup trigger arrives.
	 */
	private class TreeMouseListener extends MouseAdapter {

		private Object node = null;


		/**
		 * A press selects the row under the pointer and stores its node for the popup built on
		 * the popup trigger.
		 */
		public void mousePressed(MouseEvent evt) {
			int row = treePresets.getRowForLocation(evt.getPoint().x, evt
					.getPoint().y);
			TreePath path = treePresets.getPathForRow(row);
			// Clicking where there is no row gives no path. The node is cleared so a popup opened
			// there offers no entries.
			if (path == null) {
				node = null;
				showPopupIfTrigger(evt);
				return;
			}
			treePresets.setSelectionRow(row);
			node = path.getLastPathComponent();
			// The popup trigger is checked on both press and release because Swing platforms
			// differ in which of the two events reports it.
			showPopupIfTrigger(evt);
			if (node == null)
				return;

			// A double click on a preset leaf adds that preset as a service, using the same
			// one-day or choose-a-day rule as the add button. Group and root nodes are ignored.
			if (evt.getClickCount() > 1) {
				if (!(node instanceof TreeNodeServicePreset))
					return;
				
				ServicePreset preset = ((TreeNodeServicePreset) node)
						.getServicePreset();
				Service service = new Service();
				service.setName(preset.getName());
				service.setWorkValues(preset.getDuration());

				WTPDate dateFrom = new WTPDate(
						page.serviceAppointment.getArrivalDateTime());
				WTPDate dateTo = null;
				if (page.serviceAppointment.getIsWaitFor())
					dateTo = new WTPDate(dateFrom);
				else
					dateTo = new WTPDate(
							page.serviceAppointment.getPickupDateTime());
				if (dateFrom.equals(dateTo)) {
					repairsPanel.addService(dateFrom, service);
					return;
				}
				ServiceAppointmentAddServiceDialog dialog = new ServiceAppointmentAddServiceDialog(
						ServiceAppointmentServicePresetPanel.this, dateFrom, dateTo);
				WTPDate moveTo = dialog.getDate();
				if (moveTo == null)
					return;

				repairsPanel.addService(moveTo, service);
			}
		}

		private void showPopupIfTrigger(MouseEvent evt) {
			if (evt.isPopupTrigger()) {
				TreePopup panelPopup = new TreePopup();
				panelPopup.show(evt.getComponent(), evt.getX() + 10,
						evt.getY() + 10);
			}
		}

		public void mouseReleased(MouseEvent evt) {
			if (evt.isPopupTrigger()) {
				TreePopup panelPopup = new TreePopup();

				panelPopup.show(evt.getComponent(), evt.getX() + 10,
						evt.getY() + 10);
			}
		}


		private class TreePopup extends JPopupMenu {

			private TreeNodeServicePreset nodePreset = null;

			public TreePopup() {
				super();

				// A popup over anything but a preset node is left empty.
				if (!(node instanceof TreeNodeServicePreset))
					return;
				nodePreset = (TreeNodeServicePreset) node;

				// one menu entry per day of the appointment
				JMenu menu1 = new JMenu("Hinzuf\u00fcgen zum");
				WTPDate dateFrom = new WTPDate(
						page.serviceAppointment.getArrivalDateTime());
				WTPDate dateTo = null;
				if (page.serviceAppointment.getIsWaitFor())
					dateTo = new WTPDate(dateFrom);
				else
					dateTo = new WTPDate(
							page.serviceAppointment.getPickupDateTime());
				// One menu item is added for each day from arrival to pickup, both days included.
				// For example, arrival on Monday and pickup on Wednesday gives three items.
				while (dateFrom.compareTo(dateTo) <= 0) {
					JMenuItem itemDate = new JMenuItem(FormatDate.format(
							dateFrom, FormatDate.Format.WEEKDAY_DDD_DD_MM_YYYY));
					// dateFrom is moved forward after this line, so the listener keeps its own
					// copy of the date. Otherwise every item would end up pointing at the day
					// after pickup.
					itemDate.addActionListener(new AddPresetOnDateListener(dateFrom,
							nodePreset.getServicePreset()));
					menu1.add(itemDate);
					dateFrom.add(Calendar.DAY_OF_MONTH, 1);
				}
				this.add(menu1);
			}


			private class AddPresetOnDateListener implements ActionListener {

				private WTPDate date = null;
				private ServicePreset preset = null;

				public AddPresetOnDateListener(WTPDate date, ServicePreset preset) {
					this.date = new WTPDate(date);
					this.preset = preset;
				}

				@Override
				public void actionPerformed(ActionEvent e) {

					// Each click creates a new Service, so picking the same preset twice adds two
					// separate entries.
					Service service = new Service();
					service.setName(this.preset.getName());
					service.setWorkValues(this.preset.getDuration());

					repairsPanel.addService(this.date, service);
				}
			}
		}
	}
}
