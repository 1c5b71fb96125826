package welrilix.module.appointment;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.AbstractCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import welrilix.MessageDialogManager;
import welrilix.WTPService;
import welrilix.WTPSortedList;
import welrilix.database.DatabaseManager;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.util.DefaultColors;
import welrilix.util.TextUtilities;

/**
 * Editable table over a sorted service list, with one extra empty row at the end for adding a new
 * service.
 */
public class ServiceTable extends JTable{
	private TableServicesModel tModel;
	private TableServicesCellEditor tEditor;
	private WTPSortedList<WTPService> services;
	/**
	 * Indexed by column; needs at least as many entries as columnNames.
	 */
	private	final int[] columnWidth = new int[] {337, 35};
	private final String[] columnNames = new String[] {"Leistung", "AW"};
	

	/**
	 * Constructor
	 */
	public ServiceTable() {
		super();

		// Keep a typed reference to the model for use in setServices()
		tModel = new TableServicesModel();
		this.setModel(tModel);

		this.setDefaultRenderer(Object.class, new TableServicesRenderer());
		 // Editor
		tEditor = new TableServicesCellEditor();
		this.setDefaultEditor(Object.class, tEditor);
		// Header
		this.getTableHeader().setReorderingAllowed(false);
		// Selected rows
		this.setSelectionBackground(DefaultColors.LIGHTBLUE);
	    this.setSelectionForeground(DefaultColors.BLACK);
		// Select only one row at a time
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setRowSelectionAllowed(true);
		// Disable autoResizeMode
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	
	/**
	 * Trägt eine Dienstleistungsliste in die Tabelle ein
	 * @param services WTPService
	 */
	public void setServices(WTPSortedList<WTPService> services) {
		// The list is kept by reference, so edits in the table change the caller's list.
		this.services = services;
		// Update structure
		tModel.fireTableStructureChanged();
		
		// Update column widths
		for (int i=0; i<this.getColumnModel().getColumnCount(); i++) {
			// Must run after fireTableStructureChanged, which rebuilds the columns and would drop
			// widths set earlier.
			this.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);			
		}
		
		// Update data from services
		tModel.fireTableDataChanged();
	}

	
	/**
	 * Liefert die Liste der Dienstleistungen
	 * Dabei wird "EDITING_STOPPED" für die gerade bearbeitete Zelle gefeuert,
	 * um die Änderungen einzuarbeiten
	 * @return List <WTPService> Dienstleistungen
	 */
	public WTPSortedList<WTPService> getServices() {
		// Commits a pending cell edit so the returned list already contains it.
		if (isEditing())
			tEditor.stopCellEditing();
		return this.services;
	}
	
	private class TableServicesModel extends AbstractTableModel{
		private WTPService leistung;
		private String space = new String(); 
		
		public TableServicesModel() {
		}
		
		/**
		 * With no list there is still one row, but zero columns, so nothing is shown.
		 */
		public int getRowCount() {
			if (services==null)
				return 1;
			else
				// Empty line to add a new service
				return services.size()+1;
		}
		
		public int getColumnCount() {
			if (services == null)
				return 0;
			else
				return columnNames.length;
		}
		
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}
		
		public Object getValueAt(int row, int column) throws IllegalArgumentException {
			if (column < 0 || column > 3)
				throw new IllegalArgumentException("Tabellenspalte "+column+" undef.");
			
			space = "";
			
			// Row services.size() is the empty add row and shows an empty string.
			if (services == null || row < 0 || row >= services.size())
				return space;
			
			leistung = services.get(row);
			
			switch(column) {
			case 0:	 // Leistungen
				return leistung.getServiceName();
			case 1:	 // AW
				return leistung.getWorkValue();
			default: return space;
			}
		}
		public boolean isCellEditable(int rowIndex,int columnIndex){
			return true;
		}
	}
	
	
	/*
	 * TableServicen Renderer for services table
	 */
	private class TableServicesRenderer implements TableCellRenderer {
		WTPTextField cell = new WTPTextField();
		private Border border = new LineBorder(DefaultColors.BLACK, 1);
		
		public TableServicesRenderer() {
			cell.setBorder(null);
			cell.setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
			// Do not draw an empty row (row index > availible entries)
			if (row < 0 || row > services.size())
				return null;
			
			// Highlight background if cell has focus or is selected
			if (hasFocus || isSelected)
				cell.setBackground(DefaultColors.FIELD_BLUE);
			else
				cell.setBackground(DefaultColors.WHITE);
		
			// Set a border for focus (e.g. if searched for a string)
			if (hasFocus)
				cell.setBorder(border);
			else
				cell.setBorder(null);
		
			if (value == null) {
				cell.setToolTipText("");
				cell.setText("");
			} else {
				cell.setText(value.toString());
				switch(column) {
				case 0:
					cell.setToolTipText("Leistungen: "+value.toString());
					break;
				case 1:
					cell.setToolTipText("Richtzeit: "+value.toString()+" AW");
					break;
				}
			}
			
			return cell;
		}
	}
	
	
	/**
	 * Listens to its own events, so a committed edit is written back in editingStopped.
	 */
	private class TableServicesCellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {
		private WTPTextField textField = new WTPTextField();
		private WTPTextField numberField = new WTPTextField(WTPTextField.Type.NUMERIC);
		private JTextField tableCell = new JTextField();
		private Border border = new LineBorder(DefaultColors.BLACK, 1);
		private int row, column;
		
		public TableServicesCellEditor() {
			this.addCellEditorListener(this);
			textField.setBorder(border);
			numberField.setBorder(border);
		}
		

		public void editingCanceled(ChangeEvent e) {
		}

		/**
		 * Row and column come from the last getTableCellEditorComponent call.
		 */
		public void editingStopped(ChangeEvent e) {
			WTPService leistung;
			String serviceName;
			WTPService tempService = null;
			
			if (row < services.size())
				leistung = services.get(row);		// Zu bearbeitender Eintrag
			else
				leistung = new WTPService();		// Neuer Eintrag 

			// searching for possible shortcuts
			tempService = checkShortcut(tableCell.getText());				

			// A shortcut typed in the name column replaces name, group and work value with the
			// preset; a duplicate needs confirmation, and declining discards the edit.
			if (column == 0 && tempService != null) {
				
				if (services.contains(tempService)) {
					// Requesting to add a service to the list more than one time
					int dialogResult = JOptionPane.showConfirmDialog(MainFrame.getInstance(), "<html>Leistung bereits in der Liste, ein weiteres Mal hinzufügen ?</html>", "Hinweis", JOptionPane.YES_NO_OPTION);
					if (dialogResult != JOptionPane.YES_OPTION)
						return;
				}
				
				leistung.setGroup(tempService.getGroup());
				leistung.setServiceName(tempService.getServiceName());
				leistung.setWorkValue(tempService.getWorkValue());
				
			// Normal editing
			} else {
				switch(column) {
				case 0:	// Leistungen			
				{
					// Leistungsbeschreibung ist auf 64 Zeichen begrenzt
					serviceName = TextUtilities.clean(tableCell.getText());
					// Measured after cleaning; a longer text is rejected and nothing is written.
					if (serviceName.length() > 64) { 
						JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Leistungsbeschreibung darf max. <br>64 Zeichen lang sein.</html>", "Fehlerhafte Leistungsbeschreibung", JOptionPane.WARNING_MESSAGE);
						return;						
					}
					
					// Eintragen
					leistung.setServiceName(serviceName);
				} 
				break;
			case 1:	// AW
				try {
					// Non-numeric input becomes 0. An entry with an empty name and work value 0 is
					// removed.
					leistung.setWorkValue(new Integer(tableCell.getText()));
				} catch (Exception ex) {
					leistung.setWorkValue(0);
				} 
				// handle an empty table row as a special case
				// completly erasing an entry (the empty add row holds none)
				if (row < services.size() && leistung.getServiceName().equals("") && leistung.getWorkValue() == 0) 
					services.remove(row);				
				break;
			}
		}
		
		// Neuer Eintrag (leere letzte Zeile) ?
		if (row >= services.size()) {
			if (leistung != null) {
				// keine leere Leistung anfügen
				if (leistung.getServiceName().equals("")) {
					return;
				}
				
				services.add(new WTPService(leistung));
			} else
				// Eintrag nicht existent, wieder entfernen (null)
				return;
		} else
			// Listener fire bei vorhandenem Eintrag
			services.firePropertyChangeEvent(); 

		// Eintragen in die Liste und Tabellenmodel informieren
		setServices(services);
	}
		
		/**
		 * Column 1 uses the numeric field, all other columns the text field.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		    this.row = row;
		    this.column = column;
		    
		    // use number only text field for "AW"
		    if (column == 1)
		    	tableCell = numberField;
		    else
		    	tableCell = textField;
		    
		    tableCell.setText(value.toString());
		    tableCell.setBackground(DefaultColors.FIELD_BLUE);
			   
			return tableCell;
		}
			
		
		public Object getCellEditorValue() {
			return tableCell.getText();
		}

		
		/*
		 * Checks a given shortcut (e.g. "IS") with the DB for services.
		 * 
		 * @param shortcut String with shortcut to be tested
		 * @return WTPService if a service has been found or null
		 */
		private WTPService checkShortcut(String shortcut) {
			// Returns null for null, blank or unknown shortcuts and after a database error, which
			// is shown in a dialog. If several presets match, the last row read wins.
			WTPService leistung = null;
			
			// Check input paramter
			if (shortcut == null)
				return leistung;

			// bring the shortcut to the DB format
			shortcut = TextUtilities.clean(shortcut);
			
			// Cleaned the same way as above, so "  " counts as empty and no query is sent.
			if (shortcut.equals(""))
				return leistung;
			
			// Empfang des Suchbegriffes aus leistungspresets-Tabelle
			Statement statement = null;
			try {
				String query;

				statement = DatabaseManager.getInstance().getStatement();
														
				// Suchanfrage formulieren
				query = "SELECT g.Gruppe, p.Leistung, p.Richtzeit FROM leistungspresets AS p, leistungsgruppe AS g WHERE p.Gruppe = g.ID AND p.Shortcut = ?";
				
				// query abschicken
				PreparedStatement prepared = statement.getConnection().prepareStatement(query);
				try {
					prepared.setString(1, shortcut);
					ResultSet result = prepared.executeQuery();
					
					while (result.next()) { 
						leistung = new WTPService();
						leistung.setGroup(result.getString(1));
						leistung.setServiceName(result.getString(2));
						leistung.setWorkValue(result.getInt(3));
					}
				} finally {
					prepared.close();
				}
			} catch (Exception exception) {
				MessageDialogManager.showExceptionDialog(exception);
			}
			
			// Runs after the catch as well, so the statement is released even when the query
			// fails.
			DatabaseManager.getInstance().releaseStatement(statement);

			return leistung;
		}
	}
}
