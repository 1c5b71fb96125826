/*
 * Shows and edits appointment defaults: the raster of the customer-advisor table, three durations
 * in minutes, and a list of check-in entries loaded from the database. Construction builds an
 * inner form panel and a capacity panel, fills the form from the PropertyManager singleton, and
 * loads the list through CheckInDAO. saveContent writes the four values back to PropertyManager,
 * stores the properties, and then calls the capacity panel's updateChanges. A mouse listener on
 * the list opens SettingsAppointmentCheckInDialog for new or existing entries, or sets an entry's
 * status to DELETE and merges it, and reloads the list after each of these actions.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.PropertyManager;
import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.gui.WTPTextField;
import welrilix.gui.WTPTextField.Type;
import welrilix.persistence.CheckIn;
import welrilix.persistence.CheckInComparator;
import welrilix.persistence.CheckInDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class SettingsAppointmentMainPanel extends JPanel implements ModuleContent {
	
	private WTPTextField fieldArrival;
	private WTPTextField fieldPickup;
	private WTPTextField fieldCheckIn;
	private JComboBox comboRaster;
	private JList listCheckIn;
	private CheckInListModel listCheckInModel;
	/**
	 * Holds the check-ins in the same sorted order as listCheckInModel, so a JList index picks the
	 * matching CheckIn here; refreshList rebuilds both together to keep them aligned.
	 */
	private List<CheckIn> checkIns = new ArrayList<CheckIn>();
	/**
	 * Created in initialize and used by saveContent through updateChanges, so saveContent relies
	 * on initialize having run first.
	 */
	SettingsAppointmentCapacityPanel panelCapacity = null;
	// Konstruktor
	public SettingsAppointmentMainPanel() {
		initialize();
	}	

	//
	// Methoden-Implementation des ModuleContent
	//
	@Override
	public void disposeContent() {
	}
	@Override
	public void refreshContent() {
	}
	@Override
	public void saveContent() {
		// Each value falls back to 15 when its text does not parse as an int; for example, an
		// empty arrival field throws NumberFormatException and 15 is stored.
		try {
			PropertyManager.getInstance().setDurationArrival(Integer.parseInt(fieldArrival.getText()));
		} catch(NumberFormatException numberEx) {
			PropertyManager.getInstance().setDurationArrival(15);
		}
		try {
			PropertyManager.getInstance().setDurationPickup(Integer.parseInt(fieldPickup.getText()));
		} catch(NumberFormatException numberEx) {
			PropertyManager.getInstance().setDurationPickup(15);
		}
		try {
			PropertyManager.getInstance().setDurationCheckIn(Integer.parseInt(fieldCheckIn.getText() + ""));
		} catch(NumberFormatException numberEx) {
			PropertyManager.getInstance().setDurationCheckIn(15);
		}
		try {
			// The combo holds String items, so the selection is turned into text and parsed;
			// choosing "10" stores 10.
			PropertyManager.getInstance().setDurationRaster(Integer.parseInt(comboRaster.getSelectedItem() + ""));
		} catch(NumberFormatException numberEx) {
			PropertyManager.getInstance().setDurationRaster(15);
		}
		// Stores the properties once, after all four setters have run.
		PropertyManager.getInstance().storeSoftwareProperties();
		// Kapazitäten speichern
		panelCapacity.updateChanges();
	}
	@Override
	public boolean validateContent() {
		return true;
	}
	//
	// Private Methoden der Klasse
	//
	private void initialize() {
		setLayout(new BorderLayout());
		// The inner panel must be built before fillData, because its initialize creates the
		// fields, the combo and the list model that fillData and refreshList write to.
		InternalEditPanel panelInner = new InternalEditPanel();
		panelCapacity = new SettingsAppointmentCapacityPanel();
		JPanel panelMiddle = new JPanel(new BorderLayout());
		// Placed NORTH inside the center panel so it keeps its preferred height instead of
		// stretching over the remaining space.
		panelMiddle.add(panelCapacity, BorderLayout.NORTH);
		
		setLayout(new BorderLayout());
		add(panelInner, BorderLayout.NORTH);
		add(panelMiddle, BorderLayout.CENTER);
		fillData();
	}
	
	private void fillData() {
		fieldArrival.setText(PropertyManager.getInstance().getDurationArrival() + "");
		fieldPickup.setText(PropertyManager.getInstance().getDurationPickup() + "");
		fieldCheckIn.setText(PropertyManager.getInstance().getDurationCheckIn() + "");
		// Selected as a String to match the combo items; a stored value that is not one of them
		// leaves the selection unchanged, since the combo is not editable.
		comboRaster.setSelectedItem(PropertyManager.getInstance().getDurationRaster() + "");
		refreshList();
	}
	
	private void refreshList() {
		try {
			// If the query throws, the trace is printed and checkIns stays empty after clear, so
			// the list shows no entries.
			checkIns.clear();
			checkIns.addAll(CheckInDAO.find());
		} catch(SQLException e) {
			e.printStackTrace();
		}
		// Sorted before the names are copied, so the model order matches the order of checkIns.
		Collections.sort(checkIns, new CheckInComparator());
		listCheckInModel.clear();
		// Only names go into the model; the CheckIn objects stay in checkIns and are found again
		// by index.
		for(CheckIn element : checkIns) {
			listCheckInModel.addElement(element.getName());
		}
	}

	
	/**
	 * Form that creates the raster combo, three numeric duration fields and the scrollable
	 * check-in list, storing each in the outer class fields.
	 */
	private class InternalEditPanel extends JPanel {
		// Konstruktor
		public InternalEditPanel() {
			initialize();
		}
		// Private Methoden der Klasse
		private void initialize() {
			// Null layout, so each component is placed only by its bounds; the 500 by 215
			// preferred size sets the height BorderLayout.NORTH reserves.
			setLayout(null);
			setPreferredSize(new Dimension(500, 215));
			setBorder(new TitledBorder(null, 
									   "Terminvorgaben", 
									   TitledBorder.DEFAULT_JUSTIFICATION, 
									   TitledBorder.DEFAULT_POSITION, 
									   DefaultFonts.FONT_BOLD_11, 
									   DefaultColors.BORDER_DARKBLUE));
			// Label für Raster-anzeige
			JLabel labelRaster = new JLabel();
			labelRaster.setFont(DefaultFonts.FONT_BOLD_11);
			labelRaster.setHorizontalAlignment(SwingConstants.LEFT);
			labelRaster.setText("Rasterung der Kundenberater-Tabelle (Min.):");
			labelRaster.setBounds(new Rectangle(15, 30, 260, 20));
			add(labelRaster);
			
			comboRaster = new JComboBox();
			// Each offered step in minutes divides an hour evenly.
			comboRaster.addItem("5");
			comboRaster.addItem("6");
			comboRaster.addItem("10");
			comboRaster.addItem("12");
			comboRaster.addItem("15");
			comboRaster.addItem("20");
			comboRaster.addItem("30");
			comboRaster.setBounds(275, 30, 40, 20);
			add(comboRaster);
			// Label für Bringtermin-Dauer
			JLabel labelArrival = new JLabel();
			labelArrival.setFont(DefaultFonts.FONT_BOLD_11);
			labelArrival.setHorizontalAlignment(SwingConstants.LEFT);
			labelArrival.setText("Bringtermin-Dauer (Min.):");
			labelArrival.setBounds(new Rectangle(15, 55, 160, 20));
			add(labelArrival);
			
			fieldArrival = new WTPTextField(Type.NUMERIC);
			fieldArrival.setBounds(180, 55, 25, 20);
			add(fieldArrival);
			// Label für Abholtermin-Dauer
			JLabel labelPickup = new JLabel();
			labelPickup.setFont(DefaultFonts.FONT_BOLD_11);
			labelPickup.setHorizontalAlignment(SwingConstants.LEFT);
			labelPickup.setText("Abholtermin-Dauer (Min.):");
			labelPickup.setBounds(new Rectangle(15, 80, 160, 20));
			add(labelPickup);
			
			fieldPickup = new WTPTextField(Type.NUMERIC);
			fieldPickup.setBounds(180, 80, 25, 20);
			add(fieldPickup);
			// Label für Dialog-Annahme-Dauer
			JLabel labelCheckIn = new JLabel();
			labelCheckIn.setFont(DefaultFonts.FONT_BOLD_11);
			labelCheckIn.setHorizontalAlignment(SwingConstants.LEFT);
			labelCheckIn.setText("Dialogannahme-Dauer (Min.):");
			labelCheckIn.setBounds(new Rectangle(15, 105, 160, 20));
			add(labelCheckIn);
			
			fieldCheckIn = new WTPTextField(Type.NUMERIC);
			fieldCheckIn.setBounds(180, 105, 25, 20);
			add(fieldCheckIn);
			// Label für Dialog-Annahme Liste
			JLabel labelList = new JLabel();
			labelList.setFont(DefaultFonts.FONT_BOLD_11);
			labelList.setHorizontalAlignment(SwingConstants.LEFT);
			labelList.setText("Dialogannahmen:");
			labelList.setBounds(new Rectangle(15, 130, 100, 20));
			add(labelList);

			listCheckInModel = new CheckInListModel();
			listCheckIn = new JList(listCheckInModel);
			listCheckIn.addMouseListener(new ListMouseListener());
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(listCheckIn);
			scrollPane.setBounds(new Rectangle(120, 133, 95, 68));
			add(scrollPane);
		}
	}
	
	private class CheckInListModel extends DefaultListModel {
		// Konstruktor
		public CheckInListModel() {
		}
	}
	
	/**
	 * Handles presses on the check-in list; checkIn remembers the entry under the pointer so the
	 * popup built afterwards can offer edit and delete for it.
	 */
	private class ListMouseListener extends MouseAdapter {
		
		private CheckIn checkIn = null;
		
		public ListMouseListener() {
		}
		
		public void mousePressed(MouseEvent e) {
			// Cleared first so a press on empty space leaves no entry from an earlier press for
			// the popup.
			checkIn = null;
			int index = listCheckIn.locationToIndex(e.getPoint());
			// locationToIndex returns the nearest cell even below the last row, so the cell-bounds
			// test keeps clicks on empty space from picking the last entry; such clicks can still
			// open the popup, then with only the New item.
			if(index < 0 || index >= checkIns.size() || !listCheckIn.getCellBounds(index, index).contains(e.getPoint())) {
				if(e.isPopupTrigger()) mouseReleased(e);
				return;
			}
			checkIn = checkIns.get(index);
			// A right-button press with no other modifier selects the row under the pointer, so
			// the popup acts on the visibly selected entry.
			if(e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				listCheckIn.getSelectionModel().setSelectionInterval(index, index);
			}
			if(e.isPopupTrigger()) { mouseReleased(e); return; }
			// A double click opens the dialog for this entry and reloads the list once the dialog
			// constructor returns.
			if(e.getClickCount() > 1) {
				new SettingsAppointmentCheckInDialog(SettingsAppointmentMainPanel.this, checkIn);
				refreshList();
			}
		}
		public void mouseReleased(MouseEvent e) {
			// mousePressed also passes a popup trigger here, as platforms differ.
			if(e.isPopupTrigger()) {
				new ListPopup().show(e.getComponent(), e.getX(), e.getY());
			} 
		}

		/**
		 * Built fresh for each popup from the checkIn field at that moment: New always, then a
		 * separator, Edit and Delete only when the press hit an entry.
		 */
		private class ListPopup extends JPopupMenu {
			public ListPopup() {
				JMenuItem item1 = new JMenuItem("Neu");
				item1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						new SettingsAppointmentCheckInDialog(SettingsAppointmentMainPanel.this);
						refreshList();
					}			
				});
				add(item1);
				if(checkIn != null) {
					add(new JSeparator());
				}
				JMenuItem item2 = new JMenuItem("Bearbeiten");
				item2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						new SettingsAppointmentCheckInDialog(SettingsAppointmentMainPanel.this, checkIn);
						refreshList();
					}			
				});
				if(checkIn != null) {
					add(item2);
				}
				JMenuItem item3 = new JMenuItem("Löschen");
				item3.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int dialogResult = 
							JOptionPane.showConfirmDialog(
								MainFrame.getInstance(), 
								"Selektierte Direkannahme wirklich löschen ?", "Hinweis", JOptionPane.YES_NO_OPTION);
						// Any answer but Yes, including closing the prompt, cancels the delete.
						if(dialogResult != JOptionPane.YES_OPTION) {
			    	  		return;
						}
						// The entry is not removed here; its status is set to DELETE and merged,
						// and the list is reloaded from CheckInDAO.find even if the merge fails.
						checkIn.setStatus(Status.DELETE);
						try {
							CheckInDAO.merge(checkIn);
						} catch(SQLException e1) {
							e1.printStackTrace();
						}
						refreshList();
					}			
				});
				if(checkIn != null) {
					add(item3);
				}
			}
		}
	}
}
