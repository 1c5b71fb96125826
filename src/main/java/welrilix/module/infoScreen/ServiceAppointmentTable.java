package welrilix.module.infoScreen;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.Infoscreen;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatCustomer;
import welrilix.util.FormatDate;
import welrilix.util.FormatEmployee;
import welrilix.util.WTPDate;
import welrilix.util.WTPDateTime;

/**
 * Tabelle für Werktstatttermine für den Infoscreen. <i>ServiceAppointmentTable</i> ist eine Tabelle
 * für Werkstatt-Termine, die im Infoscreen-Modul angezeigt werden soll. 
 *
 */
@SuppressWarnings("serial") 
public class ServiceAppointmentTable extends JTable {
	// Model und Renderer
	private TableTerminModel tModel;
	private TableAppointmentRenderer tableRenderer;
	private TableHeaderRenderer headerRenderer;
	
	// Spaltennamen und Spaltenbreite
	private final String[] columnNames = new String[] { "Kunde", "Uhrzeit", "Terminart", "Kundenberater", "Ersatzfahrzeug" };
	/**
	 * Widths match columnNames by index. Each column reported by the model needs an entry here.
	 */
	private final int[] columnWidth = new int[] {400, 130, 200, 300, 180};
	/**
	 * The model always reports this many rows, so the table has a fixed height. Rows past the end
	 * of tableRows render as empty striped lines.
	 */
	private final int maxRows = 12;
	
	// Infoscreen
	private Infoscreen screen = null;
	
	// Einträge der Tabelle
	private List<ServiceAppointmentTableRow> tableRows = new ArrayList<ServiceAppointmentTableRow>();
	
	
	/**
	 * Konstruktor von <i>ServiceAppointmentTable</i>.  
	 * 
	 * @param screen - Infoscreen für Welrilix.
	 */
	public ServiceAppointmentTable(Infoscreen screen) {
		
		// Read in setServiceAppointments for the arrival and pickup switches. With the null list
		// passed below, the loop never reaches it.
		this.screen = screen;
		
		// Renderer
		tableRenderer = new TableAppointmentRenderer();
		// DefaultTableModel reports Object.class for every column, so this one renderer draws all
		// cells.
		setDefaultRenderer(Object.class, tableRenderer);
		tModel = new TableTerminModel();
		setModel(tModel);
		headerRenderer = new TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(headerRenderer);
		
		// Settings
		getTableHeader().setReorderingAllowed(false);
		setGridColor(DefaultColors.BORDER_BLUE);
		// 12 rows of 45 px give a fixed body height of 540 px.
		setRowHeight(45);
		setCellSelectionEnabled(false);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(false);
		
		// Leere Tabelle initialisieren
		setServiceAppointments(null);
		
	} // Ende Konstruktor
	
	
	/**
	 * Werkstatt-Termine setzen und nach heutigem Datum und aktueller Uhrzeit selektieren.
	 * 
	 * @param appointments - Werkstatt-Termine.
	 */
	public void setServiceAppointments(List<ServiceAppointment> appointments) {
		
		WTPDate today = DateTimeDAO.getDate();
		WTPDate date = DateTimeDAO.getDate();
		Stack<ServiceAppointmentTableRow> stack = new Stack<ServiceAppointmentTableRow>();
		tableRows.clear();
		
		// A null list is treated as empty. The constructor relies on this to build the empty
		// table.
		if (appointments == null) {
			appointments = new ArrayList<ServiceAppointment>();
		}
		
		// One appointment can yield two rows, an arrival or wait-for row and a pickup row, when
		// both fall on today and both are enabled.
		for (ServiceAppointment appointment: appointments) {
			
			// Bringtermine nur anzeigen, wenn gesetzt
			if ((appointment.getArrivalDateTime() != null) && screen.getShowArrival()) {
				// Only the day is compared with today. A time later today still counts.
				date = new WTPDate(appointment.getArrivalDateTime());
				// Nur Bringtermine des heutigen Tages anzeigen
				if (date.compareTo(today) == 0) {
					// Wartetermine anders behandeln als sonstige Bringtermine
					if (appointment.getIsWaitFor()) {
						tableRows.add(new ServiceAppointmentTableRow(appointment,
								ServiceAppointmentTableRow.Type.WAIT_FOR));
					}
					else {
						tableRows.add(new ServiceAppointmentTableRow(appointment,
								ServiceAppointmentTableRow.Type.ARRIVAL));
					}
				}
			}
			
			// Abholtermine nur anzeigen, wenn gesetzt
			if ((appointment.getPickupDateTime() != null) && screen.getShowPickup()) {
				date = new WTPDate(appointment.getPickupDateTime());
				if (date.compareTo(today) == 0) {
					// Nur Abholtermine des heutigen Tages anzeigen
					tableRows.add(new ServiceAppointmentTableRow(appointment,
							ServiceAppointmentTableRow.Type.PICKUP));
				}
			}
		}
		
		// Absteigend sortieren
		Collections.sort(tableRows, new ServiceAppointmentTableRowComparator());
		// Sorting ascending then reversing puts the latest rows first. The selection loop below
		// depends on this order.
		Collections.reverse(tableRows);
		
		// Bring- und Abholtermine ab 1/2 Stunde vor aktueller Zeit immer,
		// aeltere nur bis zur maximalen Zeilenzahl einfuegen
		WTPDateTime from = DateTimeDAO.getDateTime();
		// Example: at 10:00 the cutoff is 09:30. Rows from 09:30 on are always kept.
		from.add(Calendar.MINUTE, -30);
		for (ServiceAppointmentTableRow row: tableRows) {
			// Einträge ohne Datum und Uhrzeit überspringen
			if (row.getDateTime() == null) continue;
			
			// Rows at or after the cutoff are pushed regardless of count. Older rows follow them
			// in the list and are only pushed while fewer than 12 rows are stacked. With 12 or
			// more current rows, no older row is kept.
			if (row.getDateTime().compareTo(from) >= 0) {
				stack.addElement(row);
			}
			else {
				// Pruefen ob maximale Anzahl von 12
				// Terminen immer noch nicht erreicht ist
				if (stack.size() < maxRows) {
					stack.addElement(row);
				}
			}
		}
		
		// Einträge vom Stack übernehmen
		tableRows.clear();	
		int count = 0;
		// Popping reverses the push order, so rows come out oldest first. Only the first maxRows
		// of them are shown, because getRowCount is fixed.
		while (!stack.empty() && count != maxRows) {
			tableRows.add(stack.pop());
		}
		
		// Aufsteigend sortieren
		Collections.sort(tableRows, new ServiceAppointmentTableRowComparator());
		
		// Spaltenbreite setzen
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			// Widths are reapplied on every update.
			getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
		}
		
		tModel.fireTableDataChanged();
		
	} // Ende setServiceAppointments
	
	
	/**
	 * Renderer für Inhalt der Zellen der Werkstatttermin-Tabelle.
	 *
	 */
	private class TableAppointmentRenderer extends JLabel implements TableCellRenderer {
		
		// Werkstatttermin-Eintrag
		private ServiceAppointmentTableRow tableRow;
		
		// Farben für Inhalte
		private Color background;
		private Color foreground;
		
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, 
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			setHorizontalTextPosition(SwingConstants.LEFT);
			setText("");
			// Without opacity the label would not paint its background stripes.
			setOpaque(true);
			setFont(DefaultFonts.FONT_20);
			
			// Every column receives the whole row object. The column index picks which field to
			// show.
			tableRow = (value == null || !(value instanceof ServiceAppointmentTableRow)) 
					 ? null : (ServiceAppointmentTableRow) value;
			
			// Wenn Zeile ungerade, dann weiss, sonst hellblau
			if (row % 2 == 1) {
				background = DefaultColors.WHITE;
			}
			else {
				background = DefaultColors.FIELD_LIGHTBLUE;
			}
			foreground = DefaultColors.BLACK;
			
			// Wenn kein Eintrag vorhanden, nur Farben setzen
			if (tableRow == null) {
				setBackground(background);
				setForeground(foreground);
				return this;
			}
			
			switch (column) {
				// Kunde
				case 0: {
					if (tableRow.getServiceAppointment().getCustomer() != null) {
						// The name is shown only with the customer's monitor agreement. Otherwise
						// "N.N." is shown, and with no customer the cell stays empty.
						if (tableRow.getServiceAppointment().getCustomer().isMonitorAgreement()) {
							setText(FormatCustomer.format(tableRow.getServiceAppointment()
									.getCustomer(), FormatCustomer.Format.NAME_SHORT));
						}
						else {
							setText("N.N.");
						}
					}
					break;
				}
				// Uhrzeit
				case 1: {
					if (tableRow.getDateTime() != null) {
						setText(FormatDate.format(tableRow.getDateTime(), FormatDate.Format.TIME));
					}
					break;
				}
				// Terminart
				case 2: {
					// Every branch returns early, so each sets the colors itself.
					switch (tableRow.getType()) {
						case PICKUP: {
							setText("Abholung");
							setBackground(background);
							setForeground(foreground);
							return this;
						}
						case WAIT_FOR: {
							setText("Wartetermin");
							setBackground(background);
							setForeground(foreground);
							return this;
						}
						// Covers ARRIVAL.
						default: {
							setText("Bringtermin");
							setBackground(background);
							setForeground(foreground);
							return this;
						}
					}					
				}
				// Kundenberater
				case 3: {
					if (tableRow.getServiceAppointment().getCustomerConsultant() != null) {
						setText(FormatEmployee.format(tableRow.getServiceAppointment().getCustomerConsultant(), FormatEmployee.Format.NAME_DEFAULT));
					}
					break;
				}
				// Ersatzfahrzeug
				case 4: {
					if (tableRow.getReplacementVehicle()) {
						setText("ja");
					}
					else {
						setText("nein");
					}
					break;
				}
				
			}
			
			setBackground(background);
			setForeground(foreground);
			return this;
			
		}
	
	} // Ende TableAppointmentRenderer
	
	
	/**
	 * Model für Werkstatttermine in Tabellenform.
	 *
	 */
	private class TableTerminModel extends DefaultTableModel {
		
		int count;
	
		@Override
		public int getRowCount() {
			// Fixed at maxRows regardless of how many entries exist.
			return maxRows;
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}
		
		@Override
		public String getColumnName(int column) {
			String result = "";
			
			if (column < 0
				|| column >= columnNames.length
				|| column > maxRows) {
				result = "";
			}
			else {
				result = columnNames[column];
			}
			
			return result;
		}
		
		@Override
		public Object getValueAt(int row, int column) throws IllegalArgumentException {
			
			Object result = null;
			// Pruefen ob Spaltennummer korrekt
			if (column < 0 || column > columnNames.length) {
				return null;
			}
			else {
				// Indexes past the data return null, which the renderer draws as an empty row.
				if (tableRows != null && row < tableRows.size()) {
					result = tableRows.get(row);
				}
				else {
					result = null;
				}
			}
			
			return result;
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	
	} // Ende TableTerminModel
	
	
	/**
	 * Renderer für Header der Werkstatttermin-Tabelle.
	 *
	 */
	private class TableHeaderRenderer extends DefaultTableCellRenderer {
		
		public TableHeaderRenderer() {
			
			// Styling is set once because this instance is reused and only the text changes.
			setHorizontalTextPosition(SwingConstants.LEFT);
			setBackground(DefaultColors.WHITE);
			setForeground(DefaultColors.GREY1);
			setFont(DefaultFonts.FONT_20);
			
			
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, 
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			// Uses the view column index. This only matches the model index because reordering is
			// disabled in the table constructor.
			setText(columnNames[column]);
			
			return this;
			
		}
	
	} // Ende TableHeaderRenderer
	
} // Ende <i>ServiceAppointmentTable</i>
