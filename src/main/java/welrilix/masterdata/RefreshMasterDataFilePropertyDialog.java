/*
 * Builds a modal Swing dialog that previews the first lines of a delimited import file in a table.
 * The user right-clicks a column to give it a field role, and a preview panel shows the selected
 * row mapped onto a customer. Construction runs checkProperties, then checkFile, and only then
 * builds the panels, because TableModel and the columnType array both read the shared dataSection
 * array. The popup writes columnType, indexed by table column, and the customer preview reads it.
 * ImportThread, started by ProgressDialog, reads a tab-separated file character by character. For
 * each data line it inserts or updates a customer and a vehicle in the database and advances a
 * progress bar.
 */
package welrilix.masterdata;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import welrilix.WTPCustomer;
import welrilix.WTPVehicle;
import welrilix.database.DatabaseManager;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.gui.WTPTextField.Type;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class RefreshMasterDataFilePropertyDialog extends JDialog
{
	/**
	 * Separator codes 0 to 2, each with a display name and the literal string to split on. The
	 * property default of "1" set in checkProperties equals SEPERATOR_SEMICOLON, and the seperator
	 * field likewise starts as a semicolon. Tab, semicolon and comma have no special meaning in a
	 * regular expression, so these strings work as-is with String.split.
	 */
	public static final int SEPERATOR_TABULATOR = 0;
	public static final String STR_SEPERATOR_TABULATOR = "Tabulator";
	public static final String CHAR_SEPERATOR_TABULATOR = "\t";
	public static final int SEPERATOR_SEMICOLON = 1;
	public static final String STR_SEPERATOR_SEMICOLON = "Semikolon";
	public static final String CHAR_SEPERATOR_SEMICOLON = ";";
	public static final int SEPERATOR_COMMA = 2;
	public static final String STR_SEPERATOR_COMMA = "Komma";
	public static final String CHAR_SEPERATOR_COMMA = ",";
	/**
	 * Column role codes stored per table column in columnType. FIELD_NULL (-1) marks a column with
	 * no role. The popup writes these codes and InternalCustomerPanel.refresh switches on them, so
	 * the numbers must stay distinct.
	 */
	public static final int FIELD_NULL = -1;
	public static final int FIELD_KUNDENNUMMER = 0;
	public static final int FIELD_ANREDE = 1;
	public static final int FIELD_TITEL = 2;
	public static final int FIELD_NAME = 3;
	public static final int FIELD_NAME2 = 4;
	public static final int FIELD_VORNAME = 5;
	public static final int FIELD_STRASSE = 6;
	public static final int FIELD_PLZ = 7;
	public static final int FIELD_ORT = 8;
	public static final int FIELD_TELEFON1 = 9;
	public static final int FIELD_TELEFON2 = 10;
	public static final int FIELD_KENNZEICHEN = 11;
	public static final int FIELD_FAHRGESTELLNR = 12;
	public static final int FIELD_HERSTELLER = 13;
	public static final int FIELD_MODELL = 14;
	public static final int FIELD_KMSTAND = 15;

	/**
	 * Customer preview widgets, all assigned in InternalCustomerPanel.initialize. They stay null
	 * until the dialog's initialize has built that panel, so setCustomer and refresh must not run
	 * before then.
	 */
	private JLabel labelCustomerNumber;
	private JLabel labelFormOfAdress;
	private JLabel labelTitle;
	private JLabel labelFirstName;
	private JLabel labelName;
	private JLabel labelStreet;
	private JLabel labelCity;
	private JLabel labelPostalCode;
	private JLabel labelPhone1;
	private JLabel labelPhone2;
	private WTPTextField fieldCustomerNumber;
	private WTPTextField fieldFormOfAdress;
	private WTPTextField fieldTitle;
	private WTPTextField fieldFirstName;
	private WTPTextField fieldName;
	private WTPTextField fieldStreet;
	private WTPTextField fieldCity;
	private WTPTextField fieldPostalCode;
	private WTPTextField fieldPhone1;
	private WTPTextField fieldPhone2;
	private WTPTextField fieldCustomerNumberPos;
	private WTPTextField fieldFormOfAdressPos;
	private WTPTextField fieldTitlePos;
	private WTPTextField fieldFirstNamePos;
	private WTPTextField fieldNamePos;
	private WTPTextField fieldStreetPos;
	private WTPTextField fieldCityPos;
	private WTPTextField fieldPostalCodePos;
	private WTPTextField fieldPhone1Pos;
	private WTPTextField fieldPhone2Pos;
	private JCheckBox checkFormOfAdress;
	private JCheckBox checkTitle;
	private JCheckBox checkFirstName;
	
	/**
	 * Vehicle preview widgets, assigned in InternalVehiclePanel.initialize with the same layout
	 * scheme as the customer widgets.
	 */
	private JLabel labelManufacturer;
	private JLabel labelModel;
	private JLabel labelLicenseNumber;
	private JLabel labelVIN;
	private JLabel labelMileage;
	private WTPTextField fieldManufacturer;
	private WTPTextField fieldModel;
	private WTPTextField fieldLicenseNumber;
	private WTPTextField fieldVIN;
	private WTPTextField fieldMileage;
	private WTPTextField fieldManufacturerPos;
	private WTPTextField fieldModelPos;
	private WTPTextField fieldLicenseNumberPos;
	private WTPTextField fieldVINPos;
	private WTPTextField fieldMileagePos;
	private JCheckBox checkManufacturer;
	
	/**
	 * Widgets for the file row at the top of the dialog, created by
	 * InternalPropertyPanel.initialize.
	 */
	private JLabel labelFile;
	private JLabel labelSeparator;
	private JLabel labelSkipRows;
	private WTPTextField fieldFile;
	private WTPTextField fieldSkipRows;
	private JComboBox comboSeparator;
	private JButton buttonFile;

	/**
	 * The four sub-panels, the dialog buttons and the preview table. tableModel reads dataSection
	 * each time the table asks for it.
	 */
	private InternalCustomerPanel		panelCustomer;
	private InternalVehiclePanel		panelVehicle;
	private InternalPropertyPanel		panelProperty;
	private InternalButtonPanel			panelButtons;
	private JButton						buttonOk;
	private JButton						buttonCancel;
	private JTable						table;
	private TableModel					tableModel;
	
	/**
	 * importFile may be null, missing or unreadable; checkFile then warns the user and leaves
	 * dataSection at its initial single row.
	 */
	private File					importFile;
	private Properties				importProperties;
	/**
	 * One String[] per previewed file line, each split on seperator, so row lengths can differ.
	 * The initial single row of ten null cells gives the table one empty row with ten columns when
	 * no file is read.
	 */
	private	String[][]				dataSection			= new String [1] [10];
	/**
	 * Holds the line count found by checkFile, or the window length set by defineMiddleSection.
	 * importSection uses it to size dataSection.
	 */
	private int						rowCount 			= 0;
	/**
	 * Passed to String.split as a regular expression for every preview line.
	 */
	private String					seperator			= ";";
	
	/**
	 * Maps a VIN prefix of three, or else two, characters to a manufacturer name. It is queried
	 * only in getHerstellerFromFIN.
	 */
	private Hashtable<String,String>	finIdentifier;
	
	/**
	 * Owner frame; setLocation centres the dialog on it.
	 */
	private JFrame					frame;
	
	/**
	 * Inclusive line window read by importSection. A value of -1 means no window has been defined,
	 * and importSection then returns without reading.
	 */
	private int						from				= -1;
	private int						to					= -1;
	/**
	 * columnCount is the widest row found by importSection. dataRows is added to to as the upper
	 * bound of importSection's read loop.
	 */
	private int						columnCount			= 0;
	private int						dataRows			= 0;
	/**
	 * Role code per table column. Its length is fixed when the table is built and equals the
	 * model's column count at that moment.
	 */
	private int[]					columnType;
	/**
	 * Loaded when the dialog object is created, before the constructor body runs, so the image
	 * resource must be on the classpath.
	 */
	private ImageIcon 				iconFile			= new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));

	
	/**
	 * initialize ends with a modal setVisible(true), so this constructor does not return until the
	 * dialog is disposed. Callers can read getProperties only after the user has closed the
	 * dialog.
	 */
	public RefreshMasterDataFilePropertyDialog(JFrame frame, File importData, Properties importProperties)
	{
		super(frame);
		this.frame = frame;
		this.importFile = importData;
		this.importProperties = importProperties;
		this.initialize();
	}


	/**
	 * Returns the normalized copy built by checkProperties, not the Properties object passed to
	 * the constructor.
	 */
	public Properties getProperties()
	{
		return this.importProperties;
	}
	

	/**
	 * The order here matters. checkProperties and checkFile run before the panels are built
	 * because TableModel and columnType sizing read dataSection. setSize runs before setLocation
	 * because centring uses getSize. setModal runs before setVisible so the call blocks until the
	 * dialog is disposed.
	 */
	private void initialize()
	{
		setSize(845, 600);
		setTitle("Import der Kundendaten");
		this.checkProperties();
		this.checkFile();
		setLayout(new BorderLayout());
		this.panelCustomer	= new InternalCustomerPanel();
		this.panelVehicle	= new InternalVehiclePanel();
		this.panelProperty	= new InternalPropertyPanel();
		this.panelButtons	= new InternalButtonPanel();
		JPanel inner1	= new JPanel(new BorderLayout());
		JPanel inner2	= new JPanel(new BorderLayout());
		inner2.add(this.panelCustomer, BorderLayout.LINE_START);
		inner2.add(this.panelVehicle, BorderLayout.CENTER);
		inner1.add(this.panelProperty, BorderLayout.PAGE_START);
		inner1.add(inner2, BorderLayout.CENTER);
		add(inner1, BorderLayout.CENTER);
		add(this.panelButtons, BorderLayout.PAGE_END);
		setLocation();
		setResizable(false);
		setModal(true);
		setVisible(true);
	}
	
	
	/**
	 * Centres the dialog on its owner and clamps only the left and top edges to 0. Example: owner
	 * at (100,50) sized 1000x700 and dialog 845x600 gives x = 500 - 422 + 100 = 178 and y = 350 -
	 * 300 + 50 = 100.
	 */
	private void setLocation()
	{
		int xPos = this.frame.getWidth()/2-getSize().width/2  + this.frame.getLocation().x;
		int yPos = this.frame.getHeight()/2-getSize().height/2 + this.frame.getLocation().y;
		if (xPos < 0)
		{
			xPos = 0;
		}
		if (yPos < 0)
		{
			yPos = 0;
		}
		setLocation(xPos, yPos);
	}
	
	
	/**
	 * Rebuilds importProperties with exactly eighteen keys, from SEPERATOR to KMSTAND. Keys not in
	 * this list are dropped. A null input is treated as empty, so every key then gets its default.
	 */
	private	void checkProperties()
	{
		if (this.importProperties == null)
		{
			this.importProperties = new Properties();
		}
		Properties checkProperties = new Properties();
		checkProperties	= new Properties();
		// A missing key defaults to "1" for the separator and "0" for all others. Values that are
		// present are copied without any check.
		checkProperties.setProperty("SEPERATOR",	this.importProperties.getProperty("SEPERATOR", "1") + "");
		checkProperties.setProperty("HEADERROWS",	this.importProperties.getProperty("HEADERROWS", "0") + "");
		checkProperties.setProperty("KUNDENNUMMER",	this.importProperties.getProperty("KUNDENNUMMER", "0"));
		checkProperties.setProperty("ANREDE",		this.importProperties.getProperty("ANREDE", "0"));
		checkProperties.setProperty("TITEL",		this.importProperties.getProperty("TITEL", "0"));
		checkProperties.setProperty("NAME",			this.importProperties.getProperty("NAME", "0"));
		checkProperties.setProperty("VORNAME",		this.importProperties.getProperty("VORNAME", "0"));
		checkProperties.setProperty("STRASSE",		this.importProperties.getProperty("STRASSE", "0"));
		checkProperties.setProperty("PLZ",			this.importProperties.getProperty("PLZ", "0"));
		checkProperties.setProperty("ORT",			this.importProperties.getProperty("ORT", "0"));
		checkProperties.setProperty("TELEFON1",		this.importProperties.getProperty("TELEFON1", "0"));
		checkProperties.setProperty("TELEFON2",		this.importProperties.getProperty("TELEFON2", "0"));
		checkProperties.setProperty("FAHRZEUGNUMMER",this.importProperties.getProperty("FAHRZEUGNUMMER", "0"));
		checkProperties.setProperty("KENNZEICHEN",	this.importProperties.getProperty("KENNZEICHEN", "0"));
		checkProperties.setProperty("FAHRGESTELL",	this.importProperties.getProperty("FAHRGESTELL", "0"));
		checkProperties.setProperty("HERSTELLER",	this.importProperties.getProperty("HERSTELLER", "0"));
		checkProperties.setProperty("MODELL",		this.importProperties.getProperty("MODELL", "0"));
		checkProperties.setProperty("KMSTAND",		this.importProperties.getProperty("KMSTAND", "0"));
		// After the clone, importProperties no longer refers to the caller's object, so later
		// changes here do not reach the caller's instance.
		this.importProperties = (Properties) checkProperties.clone();
	}
	
	
	/**
	 * Fills dataSection with the first lines of the file, at most 20, in two passes. The first
	 * pass counts lines and the second allocates and splits them. Example: a 7-line file gives 7
	 * rows and a 500-line file gives 20. Read errors are swallowed, so rowCount reflects only the
	 * lines counted before a failure.
	 */
	private void checkFile()
	{
		// After the warning the method returns, and the dialog still opens showing the initial
		// one-row preview.
		if (this.importFile == null || this.importFile.exists() == false)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Bitte eine Importdatei angeben.</html>", "Datenimport", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (this.importFile.canRead() == false)
		{
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "<html>Keine Lesereche auf die Importdatei.</html>", "Datenimport", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Counting pass. The count sizes the array allocated below.
		this.rowCount = 0;
		int count = 0;
		try
		{
			Scanner scanner = new Scanner(this.importFile);
			while (scanner.hasNextLine() == true)
			{
				scanner.nextLine();
				this.rowCount++;
			}
		}
		catch (Exception ex)
		{
		}
		// An empty file leaves dataSection at its initial array.
		if (this.rowCount == 0)
		{
			return;
		}
		// The one-element inner arrays are placeholders that the split results below replace row
		// by row.
		this.dataSection = new String [(this.rowCount > 20 ? 20 : this.rowCount)] [1];
		try
		{
			Scanner scanner = new Scanner(this.importFile);
			count = 0;
			while (scanner.hasNextLine() == true)
			{
				// String.split drops trailing empty fields, so "a;b;;" becomes two cells rather
				// than four. Rows can therefore be shorter than the header line.
				this.dataSection[count] = scanner.nextLine().split(this.seperator);
				count++;
				// Stops at the same cap of 20 used for the allocation, keeping count within the
				// array bounds.
				if (count == 20)
				{
					break;
				}
			}
		}
		catch (Exception ex)
		{
		}		
	}
	
	
	/**
	 * Computes a window of about 20 lines around the middle of the file and stores it in from, to
	 * and rowCount for importSection. Example: 100 lines gives from = 40, to = 59 and rowCount =
	 * 20.
	 */
	private void defineMiddleSection()
	{
		int count = 0;
		// Both bounds start at 0, so after this call importSection's -1 check passes. A null or
		// empty file leaves both bounds at 0 and rowCount unchanged.
		this.from = 0;
		this.to = 0;
		if (this.importFile == null)
		{
			return;
		}
		
		try
		{
			Scanner scanner = new Scanner(this.importFile);
			while (scanner.hasNextLine() == true)
			{
				scanner.nextLine();
				count++;
			}
		}
		catch (Exception ex)
		{
		}
		
		if (count == 0)
		{
			return;
		}
		// Clamped at both ends for short files. Example: 7 lines gives from = 3 - 10, clamped to
		// 0, and to = 3 + 9 = 12, clamped to 7, so rowCount = 7 - 0 + 1 = 8.
		this.from = count / 2 - 10;
		if (this.from < 0)
		{
			this.from = 0;
		}
		this.to = count / 2 + 9;
		if (this.to > count)
		{
			this.to = count;
		}
		this.rowCount = (this.to - this.from) + 1;
	}
	
	
	/**
	 * Reads the lines from..to into a fresh dataSection, then sets columnCount to the widest row.
	 * It needs defineMiddleSection to have set from, to and rowCount first, and returns at once if
	 * the window is undefined or empty.
	 */
	private void importSection()
	{
		if (this.from < 0		|| this.to < 0		|| this.rowCount == 0)
		{
			return;
		}
		
		/*
		 * Daten in ein String-Array einlesen
		 */
		int count = 0;
		// Sized from rowCount, which must equal to - from + 1 so that every line in the window has
		// a slot.
		this.dataSection = new String [this.rowCount] [];
		try
		{
			Scanner						scanner			= new Scanner(this.importFile);
			for (count = 0; scanner.hasNextLine() == true && count <= this.to + this.dataRows; count++)
			{
				if (count >= this.from && count <= this.to)
				{
					// Subtracting from shifts the window so its first line lands in
					// dataSection[0].
					this.dataSection[count - this.from] = scanner.nextLine().split(this.seperator);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		/*
		 * Anzahl der Spalten ermitteln
		 */
		this.columnCount = 1;
		// Starts at 1, so the result is never below one column. Example: row widths 3, 5 and 4
		// give columnCount = 5.
		for (int i = 0; i < this.dataSection.length; i++)
		{
			if (this.dataSection[i].length > this.columnCount)
			{
				this.columnCount = this.dataSection[i].length;
			}
		}
	}

	
	
	/*****************************************************************************************************************************
	 * Internal definitions
	 *****************************************************************************************************************************/
	
	private class InternalPropertyPanel extends JPanel
	{
		public InternalPropertyPanel()
		{
			initialize();
		}
		
		
		/**
		 * Uses absolute positioning for the file name field (read-only), the file button, the
		 * separator combo, the numeric header-row field and the scrolling preview table. The table
		 * model is created here and reads dataSection, which is why checkFile must run before this
		 * panel is constructed.
		 */
		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(580, 300));
			setBorder(new TitledBorder(null, "Importdatei", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, 
									   DefaultColors.BORDER_DARKBLUE));
			
			labelFile = new JLabel();
			labelFile.setFont(DefaultFonts.FONT_BOLD_11);
			labelFile.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFile.setText("Datei:");
			labelFile.setBounds(10, 30, 35, 20);
			add(labelFile);
			
			fieldFile = new WTPTextField();
			fieldFile.setBounds(50, 30, 200, 20);
			fieldFile.setEditable(false);
			// PropertyChangeLogger prints the source of every bound property change on this
			// component to standard output.
			fieldFile.addPropertyChangeListener(new PropertyChangeLogger());
			add(fieldFile);
			
			buttonFile = new JButton();
			buttonFile.setIcon(iconFile);
			buttonFile.setBounds(255, 30, 20, 20);
			buttonFile.addPropertyChangeListener(new PropertyChangeLogger());
			add(buttonFile);
			
			labelSeparator = new JLabel();
			labelSeparator.setFont(DefaultFonts.FONT_BOLD_11);
			labelSeparator.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSeparator.setText("Separator:");
			labelSeparator.setBounds(300, 30, 65, 20);
			add(labelSeparator);
			
			// The items are added as comma, semicolon, tab, so the combo index runs 0, 1, 2 while
			// the SEPERATOR_ codes for the same entries are 2, 1, 0. Only the semicolon has the
			// same number in both.
			comboSeparator = new JComboBox<String>();
			comboSeparator.addItem(STR_SEPERATOR_COMMA);
			comboSeparator.addItem(STR_SEPERATOR_SEMICOLON);
			comboSeparator.addItem(STR_SEPERATOR_TABULATOR);
			comboSeparator.setBounds(370, 30, 100, 20);
			add(comboSeparator);
			
			labelSkipRows = new JLabel();
			labelSkipRows.setFont(DefaultFonts.FONT_BOLD_11);
			labelSkipRows.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSkipRows.setText("Header-Zeilen überspringen:");
			labelSkipRows.setBounds(500, 30, 180, 20);
			add(labelSkipRows);
			
			// NUMERIC type for the count of header rows to skip.
			fieldSkipRows = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldSkipRows.setBounds(685, 30, 30, 20);
			add(fieldSkipRows);
			
			// The model must exist before columnType, because the array length comes from the
			// model's column count. That count is at least 10, or the width of the first preview
			// row when it is wider; a first row of 12 fields gives 12 entries.
			tableModel	= new TableModel();
			// Every table column starts unmapped, until the popup assigns it a role.
			columnType = new int[tableModel.getColumnCount()];
			Arrays.fill(columnType, FIELD_NULL);
			table = new JTable(tableModel);
			// With auto-resize off, columns keep their own width and the scroll pane scrolls
			// horizontally when the file has many fields.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Fixing column order keeps view and model column indexes equal. TablePopup relies on
			// this when it uses columnAtPoint directly as the columnType index.
			table.getTableHeader().setReorderingAllowed(false);
			table.addMouseListener(new TableMouseListener());
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(table);
			scrollPane.setBounds(10, 60, 820, 200);
			add(scrollPane);
		}
		
		
		
		/*****************************************************************************************************************************
		 * Inner Class definitions
		 *****************************************************************************************************************************/
		private class TableMouseListener extends MouseAdapter
	    {
	        /**
	         * Location of the last popup trigger. It is stored before a TablePopup is built
	         * because the popup's constructor reads it.
	         */
	        private Point   point;
	        /**
	         * Refreshes the customer preview from the selected row, then passes the press on to
	         * mouseReleased. This lets platforms that report the popup trigger on press, rather
	         * than on release, open the menu as well.
	         */
	        @Override
			public void mousePressed(MouseEvent e)
	        {
				panelCustomer.refresh();
				mouseReleased(e);
	        }
	        
			/**
			 * Opens a new role menu only when the platform reports this event as the popup
			 * trigger.
			 */
			@Override
			public void mouseReleased(MouseEvent e)
	        {
				if(e.isPopupTrigger())
				{
					this.point = new Point(e.getX(), e.getY());
					new TablePopup().show(e.getComponent(), e.getX(), e.getY());
				}
	        }
	        
			
	        
	        
	        /*****************************************************************************************************************************
	    	 * interne Klasse: Popup Menü
	    	 *****************************************************************************************************************************/
			
	        private class TablePopup extends JPopupMenu
			{
				/**
				 * Column index under the mouse. ChangeTypeActionListener writes the chosen code to
				 * columnType at this index.
				 */
				int	column;
				
				/**
				 * Builds a fresh menu of 15 radio items for each trigger, each pre-selected when
				 * it matches the column's current code. The items share no button group, so the
				 * check marks show only the state when the menu was built.
				 */
				public TablePopup()
				{
					super();
					
					JRadioButtonMenuItem item;
					
					/*
					 * Ermittlung der ausgewählten Spalte
					 */
					this.column = table.columnAtPoint(point);
					
					/*
					 * Eintrag: Keine Belegung
					 */
					if (columnType[this.column] == FIELD_NULL)
					{
						item = new JRadioButtonMenuItem("Keine Belegung", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Keine Belegung", false);
					}
					// The listener maps the item's text back to a code, so each label here must
					// match the string compared in actionPerformed exactly, including
					// "Fahrgestell-Nr." and "Straße".
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Kundennummer
					 */
					if (columnType[this.column] == FIELD_KUNDENNUMMER)
					{
						item = new JRadioButtonMenuItem("Kundennummer", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Kundennummer", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Anrede
					 */
					if (columnType[this.column] == FIELD_ANREDE)
					{
						item = new JRadioButtonMenuItem("Anrede", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Anrede", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Titel
					 */
					if (columnType[this.column] == FIELD_TITEL)
					{
						item = new JRadioButtonMenuItem("Titel", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Titel", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Name
					 */
					if (columnType[this.column] == FIELD_NAME)
					{
						item = new JRadioButtonMenuItem("Name", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Name", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Name 2
					 */
					if (columnType[this.column] == FIELD_NAME2)
					{
						item = new JRadioButtonMenuItem("Name 2", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Name 2", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Vorname
					 */
					if (columnType[this.column] == FIELD_VORNAME)
					{
						item = new JRadioButtonMenuItem("Vorname", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Vorname", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Straße
					 */
					if (columnType[this.column] == FIELD_STRASSE)
					{
						item = new JRadioButtonMenuItem("Straße", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Straße", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: PLZ
					 */
					if (columnType[this.column] == FIELD_PLZ)
					{
						item = new JRadioButtonMenuItem("PLZ", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("PLZ", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Ort
					 */
					if (columnType[this.column] == FIELD_ORT)
					{
						item = new JRadioButtonMenuItem("Ort", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Ort", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Kennzeichen
					 */
					if (columnType[this.column] == FIELD_KENNZEICHEN)
					{
						item = new JRadioButtonMenuItem("Kennzeichen", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Kennzeichen", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Fahrgestellnummer
					 */
					if (columnType[this.column] == FIELD_FAHRGESTELLNR)
					{
						item = new JRadioButtonMenuItem("Fahrgestell-Nr.", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Fahrgestell-Nr.", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Hersteller
					 */
					if (columnType[this.column] == FIELD_HERSTELLER)
					{
						item = new JRadioButtonMenuItem("Hersteller", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Hersteller", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: Modell
					 */
					if (columnType[this.column] == FIELD_MODELL)
					{
						item = new JRadioButtonMenuItem("Modell", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("Modell", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);

					/*
					 * Eintrag: KM-Stand
					 */
					if (columnType[this.column] == FIELD_KMSTAND)
					{
						item = new JRadioButtonMenuItem("KM-Stand", true);
					}
					else
					{
						item = new JRadioButtonMenuItem("KM-Stand", false);
					}
					item.addActionListener(new ChangeTypeActionListener());
					add(item);
				}
				
				
				
				
				/*****************************************************************************************************************************
				 * Action Listener für die Einträge des PopUp-Menüs
				 *****************************************************************************************************************************/
				private class ChangeTypeActionListener implements ActionListener
				{
					/**
					 * Compares the item text with equals, so "Name" and "Name 2" cannot both
					 * match. Example: choosing "PLZ" on column 3 sets columnType[3] = FIELD_PLZ
					 * (7). Two columns may hold the same code; refresh applies columns in index
					 * order, so the later column wins.
					 */
					public void actionPerformed(ActionEvent e)
					{
						if (e.getSource() instanceof JRadioButtonMenuItem == false)
						{
							return;
						}
						JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getSource();
						// Each test is independent, but because every label is distinct at most
						// one assignment runs.
						if (item.getText().equals("Keine Belegung") == true)
						{
							columnType[TablePopup.this.column] = FIELD_NULL;
						}
						if (item.getText().equals("Kundennummer") == true)
						{
							columnType[TablePopup.this.column] = FIELD_KUNDENNUMMER;
						}
						if (item.getText().equals("Anrede") == true)
						{
							columnType[TablePopup.this.column] = FIELD_ANREDE;
						}
						if (item.getText().equals("Titel") == true)
						{
							columnType[TablePopup.this.column] = FIELD_TITEL;
						}
						if (item.getText().equals("Name") == true)
						{
							columnType[TablePopup.this.column] = FIELD_NAME;
						}
						if (item.getText().equals("Name 2") == true)
						{
							columnType[TablePopup.this.column] = FIELD_NAME2;
						}
						if (item.getText().equals("Vorname") == true)
						{
							columnType[TablePopup.this.column] = FIELD_VORNAME;
						}
						if (item.getText().equals("Straße") == true)
						{
							columnType[TablePopup.this.column] = FIELD_STRASSE;
						}
						if (item.getText().equals("PLZ") == true)
						{
							columnType[TablePopup.this.column] = FIELD_PLZ;
						}
						if (item.getText().equals("Ort") == true)
						{
							columnType[TablePopup.this.column] = FIELD_ORT;
						}
						if (item.getText().equals("Kennzeichen") == true)
						{
							columnType[TablePopup.this.column] = FIELD_KENNZEICHEN;
						}
						if (item.getText().equals("Fahrgestell-Nr.") == true)
						{
							columnType[TablePopup.this.column] = FIELD_FAHRGESTELLNR;
						}
						if (item.getText().equals("Hersteller") == true)
						{
							columnType[TablePopup.this.column] = FIELD_HERSTELLER;
						}
						if (item.getText().equals("Modell") == true)
						{
							columnType[TablePopup.this.column] = FIELD_MODELL;
						}
						if (item.getText().equals("KM-Stand") == true)
						{
							columnType[TablePopup.this.column] = FIELD_KMSTAND;
						}
						// Re-reads the selected row so the preview shows the new mapping at once.
						// It does nothing when no row is selected.
						panelCustomer.refresh();
					}
				}
			}
	    }
	}
	
	
	private class InternalCustomerPanel extends JPanel
	{
		public InternalCustomerPanel()
		{
			initialize();
		}
		
		
		/**
		 * A null customer clears all ten preview fields. Otherwise the values are copied, and form
		 * of address and title are turned into display text by the WTPCustomer helpers.
		 */
		public void setCustomer(WTPCustomer customer)
		{
			if (customer == null)
			{
				customer = new WTPCustomer();
				fieldCustomerNumber.setText("");
				fieldFormOfAdress.setText("");
				fieldTitle.setText("");
				fieldFirstName.setText("");
				fieldName.setText("");
				fieldStreet.setText("");
				fieldPostalCode.setText("");
				fieldCity.setText("");
				fieldPhone1.setText("");
				fieldPhone2.setText("");
			}
			else
			{
				fieldCustomerNumber.setText(customer.getCustomerNumber());
				fieldFormOfAdress.setText(WTPCustomer.getFormOfAdressString(customer.getFormOfAdress()));
				fieldTitle.setText(WTPCustomer.getTitleString(customer.getTitle()));
				fieldFirstName.setText(customer.getFirstName());
				fieldName.setText(customer.getName());
				fieldStreet.setText(customer.getStreet());
				fieldPostalCode.setText(customer.getPostalCode());
				fieldCity.setText(customer.getCity());
				fieldPhone1.setText(customer.getPhone1());
				fieldPhone2.setText(customer.getPhone2());
			}
		}
		
		
		/**
		 * Builds a customer from the selected table row by looking up each column's role in
		 * columnType. Only customer number, form of address, name, street, postal code, city and
		 * the two phone codes are used; every other code falls through the default branch. The
		 * table row index is used directly as the dataSection row.
		 */
		public void refresh()
		{
			WTPCustomer kunde = new WTPCustomer();
			String temp = new String();
			
			int row = table.getSelectedRow();
			if (row < 0)
			{
				return;
			}
			
			// Walks every column in index order, so when two columns carry the same role the last
			// one overwrites the earlier one.
			for (int i = 0; i < columnType.length; i++)
			{
				int type = columnType[i];
				switch (type)
				{
					case FIELD_KUNDENNUMMER:
						kunde.setCustomerNumber(dataSection[row][i]);
						break;
					case FIELD_ANREDE:
						temp = dataSection[row][i];
						// An exact "Frau" gives ANREDE_FRAU. Any text containing "Herr", such as
						// "Herrn Dr", gives ANREDE_HERR. Everything else, including an empty cell,
						// gives ANREDE_FIRMA.
						if (temp.equals("Frau") == true)
						{
							kunde.setFormOfAdress(WTPCustomer.ANREDE_FRAU);
						}
						else if (temp.contains("Herr") == true)
						{
							kunde.setFormOfAdress(WTPCustomer.ANREDE_HERR);
						}
						else
						{
							kunde.setFormOfAdress(WTPCustomer.ANREDE_FIRMA);
						}
						break;
					case FIELD_NAME:
						kunde.setName(dataSection[row][i]);
						break;
					case FIELD_STRASSE:
						kunde.setStreet(dataSection[row][i]);
						break;
					case FIELD_PLZ:
						kunde.setPostalCode(dataSection[row][i]);
						break;
					case FIELD_ORT:
						kunde.setCity(dataSection[row][i]);
						break;
					case FIELD_TELEFON1:
						kunde.setPhone1(dataSection[row][i]);
						break;
					case FIELD_TELEFON2:
						kunde.setPhone2(dataSection[row][i]);
						break;
					default:
						break;
				}
			}
			setCustomer(kunde);
		}


		/**
		 * Two columns of read-only preview fields, each with a small NUMERIC position field beside
		 * it at x = 235 or 515. Check boxes sit under form of address, title and first name.
		 */
		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(560, 180));
			setBorder(new TitledBorder(null, "Vorschau Kundendaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
									   DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			labelCustomerNumber = new JLabel();
			labelCustomerNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelCustomerNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCustomerNumber.setText("Kundennr.:");
			labelCustomerNumber.setBounds(10, 45, 65, 20);
			add(labelCustomerNumber);
			
			fieldCustomerNumber = new WTPTextField();
			fieldCustomerNumber.setBounds(80, 45, 150, 20);
			fieldCustomerNumber.setEditable(false);
			add(fieldCustomerNumber);
			
			fieldCustomerNumberPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldCustomerNumberPos.setBounds(235, 45, 30, 20);
			add(fieldCustomerNumberPos);
			
			labelFormOfAdress = new JLabel();
			labelFormOfAdress.setFont(DefaultFonts.FONT_BOLD_11);
			labelFormOfAdress.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFormOfAdress.setText("Anrede:");
			labelFormOfAdress.setBounds(10, 70, 65, 20);
			add(labelFormOfAdress);
			
			fieldFormOfAdress = new WTPTextField();
			fieldFormOfAdress.setBounds(80, 70, 150, 20);
			fieldFormOfAdress.setEditable(false);
			add(fieldFormOfAdress);
			
			fieldFormOfAdressPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldFormOfAdressPos.setBounds(235, 70, 30, 20);
			add(fieldFormOfAdressPos);
			
			// The check box is placed 20 pixels under its field, so the next row starts 30 pixels
			// further down at y = 120.
			checkFormOfAdress = new JCheckBox("aus Namensfeld extrahieren");
			checkFormOfAdress.setBounds(80, 90, 170, 20);
			add(checkFormOfAdress);
			
			labelTitle = new JLabel();
			labelTitle.setFont(DefaultFonts.FONT_BOLD_11);
			labelTitle.setHorizontalAlignment(SwingConstants.RIGHT);
			labelTitle.setText("Titel:");
			labelTitle.setBounds(10, 120, 65, 20);
			add(labelTitle);
			
			fieldTitle = new WTPTextField();
			fieldTitle.setBounds(80, 120, 150, 20);
			fieldTitle.setEditable(false);
			add(fieldTitle);
			
			fieldTitlePos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldTitlePos.setBounds(235, 120, 30, 20);
			add(fieldTitlePos);
			
			checkTitle = new JCheckBox("aus Namensfeld extrahieren");
			checkTitle.setBounds(80, 140, 170, 20);
			add(checkTitle);
			
			labelName = new JLabel();
			labelName.setFont(DefaultFonts.FONT_BOLD_11);
			labelName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelName.setText("Name:");
			labelName.setBounds(10, 170, 65, 20);
			add(labelName);
			
			fieldName = new WTPTextField();
			fieldName.setBounds(80, 170, 150, 20);
			fieldName.setEditable(false);
			add(fieldName);
			
			fieldNamePos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldNamePos.setBounds(235, 170, 30, 20);
			add(fieldNamePos);
			
			labelFirstName = new JLabel();
			labelFirstName.setFont(DefaultFonts.FONT_BOLD_11);
			labelFirstName.setHorizontalAlignment(SwingConstants.RIGHT);
			labelFirstName.setText("Vorname:");
			labelFirstName.setBounds(10, 195, 65, 20);
			add(labelFirstName);
			
			fieldFirstName = new WTPTextField();
			fieldFirstName.setBounds(80, 195, 150, 20);
			fieldFirstName.setEditable(false);
			add(fieldFirstName);
			
			fieldFirstNamePos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldFirstNamePos.setBounds(235, 195, 30, 20);
			add(fieldFirstNamePos);
			
			checkFirstName = new JCheckBox("aus Namensfeld extrahieren");
			checkFirstName.setBounds(80, 215, 170, 20);
			add(checkFirstName);
			
			labelStreet = new JLabel();
			labelStreet.setFont(DefaultFonts.FONT_BOLD_11);
			labelStreet.setHorizontalAlignment(SwingConstants.RIGHT);
			labelStreet.setText("Straße:");
			labelStreet.setBounds(290, 45, 65, 20);
			add(labelStreet);
			
			fieldStreet = new WTPTextField();
			fieldStreet.setBounds(360, 45, 150, 20);
			fieldStreet.setEditable(false);
			add(fieldStreet);
			
			fieldStreetPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldStreetPos.setBounds(515, 45, 30, 20);
			add(fieldStreetPos);
			
			labelPostalCode = new JLabel();
			labelPostalCode.setFont(DefaultFonts.FONT_BOLD_11);
			labelPostalCode.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPostalCode.setText("PLZ:");
			labelPostalCode.setBounds(290, 70, 65, 20);
			add(labelPostalCode);
			
			fieldPostalCode = new WTPTextField(WTPTextField.Type.POSTAL_CODE);
			fieldPostalCode.setBounds(360, 70, 150, 20);
			fieldPostalCode.setEditable(false);
			add(fieldPostalCode);
			
			fieldPostalCodePos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldPostalCodePos.setBounds(515, 70, 30, 20);
			add(fieldPostalCodePos);
			
			labelCity = new JLabel();
			labelCity.setFont(DefaultFonts.FONT_BOLD_11);
			labelCity.setHorizontalAlignment(SwingConstants.RIGHT);
			labelCity.setText("Ort:");
			labelCity.setBounds(290, 95, 65, 20);
			add(labelCity);
			
			fieldCity = new WTPTextField();
			fieldCity.setBounds(360, 95, 150, 20);
			fieldCity.setEditable(false);
			add(fieldCity);
			
			fieldCityPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldCityPos.setBounds(515, 95, 30, 20);
			add(fieldCityPos);
			
			labelPhone1 = new JLabel();
			labelPhone1.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone1.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPhone1.setText("Telefon1:");
			labelPhone1.setBounds(290, 120, 65, 20);
			add(labelPhone1);
			
			fieldPhone1 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone1.setBounds(360, 120, 150, 20);
			fieldPhone1.setEditable(false);
			add(fieldPhone1);

			fieldPhone1Pos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldPhone1Pos.setBounds(515, 120, 30, 20);
			add(fieldPhone1Pos);
			
			labelPhone2 = new JLabel();
			labelPhone2.setFont(DefaultFonts.FONT_BOLD_11);
			labelPhone2.setHorizontalAlignment(SwingConstants.RIGHT);
			labelPhone2.setText("Telefon2:");
			labelPhone2.setBounds(290, 145, 65, 20);
			add(labelPhone2);
			
			fieldPhone2 = new WTPTextField(WTPTextField.Type.PHONE);
			fieldPhone2.setBounds(360, 145, 150, 20);
			fieldPhone2.setEditable(false);
			add(fieldPhone2);
			
			fieldPhone2Pos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldPhone2Pos.setBounds(515, 145, 30, 20);
			add(fieldPhone2Pos);
		}
	}
	
	
	private class InternalVehiclePanel extends JPanel
	{
		public InternalVehiclePanel()
		{
			initialize();
		}
		
		
		/**
		 * A null vehicle clears the five preview fields. Otherwise the values are copied, with
		 * mileage turned into decimal text by concatenation.
		 */
		public void setVehicle(WTPVehicle vehicle)
		{
			if (vehicle == null)
			{
				vehicle = new WTPVehicle();
				fieldManufacturer.setText("");
				fieldModel.setText("");
				fieldLicenseNumber.setText("");
				fieldVIN.setText("");
				fieldMileage.setText("");
			}
			else
			{
				fieldManufacturer.setText(vehicle.getManufacturer());
				fieldModel.setText(vehicle.getModel());
				fieldLicenseNumber.setText(vehicle.getLicenseNumber());
				fieldVIN.setText(vehicle.getVIN());
				fieldMileage.setText(vehicle.getMileage() + "");
			}
		}
		
		
		public void refresh()
		{
		}


		/**
		 * Same scheme as the customer panel: a read-only value field and a numeric position field
		 * per vehicle attribute, plus one check box under the manufacturer.
		 */
		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(580, 170));
			setBorder(new TitledBorder(null, "Vorschau Fahrzeugdaten", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
									   DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			
			labelManufacturer = new JLabel();
			labelManufacturer.setFont(DefaultFonts.FONT_BOLD_11);
			labelManufacturer.setHorizontalAlignment(SwingConstants.RIGHT);
			labelManufacturer.setText("Hersteller:");
			labelManufacturer.setBounds(10, 45, 65, 20);
			add(labelManufacturer);
			
			fieldManufacturer = new WTPTextField();
			fieldManufacturer.setBounds(80, 45, 150, 20);
			fieldManufacturer.setEditable(false);
			add(fieldManufacturer);
			
			fieldManufacturerPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldManufacturerPos.setBounds(235, 45, 30, 20);
			add(fieldManufacturerPos);
			
			checkManufacturer = new JCheckBox("aus FIN extrahieren");
			checkManufacturer.setBounds(80, 65, 170, 20);
			add(checkManufacturer);
			
			labelModel = new JLabel();
			labelModel.setFont(DefaultFonts.FONT_BOLD_11);
			labelModel.setHorizontalAlignment(SwingConstants.RIGHT);
			labelModel.setText("Modell:");
			labelModel.setBounds(10, 95, 65, 20);
			add(labelModel);
			
			fieldModel = new WTPTextField();
			fieldModel.setBounds(80, 95, 150, 20);
			fieldModel.setEditable(false);
			add(fieldModel);
			
			fieldModelPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldModelPos.setBounds(235, 95, 30, 20);
			add(fieldModelPos);
			
			labelLicenseNumber = new JLabel();
			labelLicenseNumber.setFont(DefaultFonts.FONT_BOLD_11);
			labelLicenseNumber.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLicenseNumber.setText("Kennz.:");
			labelLicenseNumber.setBounds(10, 120, 65, 20);
			add(labelLicenseNumber);
			
			fieldLicenseNumber = new WTPTextField();
			fieldLicenseNumber.setBounds(80, 120, 150, 20);
			fieldLicenseNumber.setEditable(false);
			add(fieldLicenseNumber);
			
			fieldLicenseNumberPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldLicenseNumberPos.setBounds(235, 120, 30, 20);
			add(fieldLicenseNumberPos);
			
			labelVIN = new JLabel();
			labelVIN.setFont(DefaultFonts.FONT_BOLD_11);
			labelVIN.setHorizontalAlignment(SwingConstants.RIGHT);
			labelVIN.setText("FIN:");
			labelVIN.setBounds(10, 145, 65, 20);
			add(labelVIN);
			
			fieldVIN = new WTPTextField();
			fieldVIN.setBounds(80, 145, 150, 20);
			fieldVIN.setEditable(false);
			add(fieldVIN);
			
			fieldVINPos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldVINPos.setBounds(235, 145, 30, 20);
			add(fieldVINPos);
			
			labelMileage = new JLabel();
			labelMileage.setFont(DefaultFonts.FONT_BOLD_11);
			labelMileage.setHorizontalAlignment(SwingConstants.RIGHT);
			labelMileage.setText("KM-Stand:");
			labelMileage.setBounds(10, 170, 65, 20);
			add(labelMileage);
			
			fieldMileage = new WTPTextField();
			fieldMileage.setBounds(80, 170, 150, 20);
			fieldMileage.setEditable(false);
			add(fieldMileage);
			
			fieldMileagePos = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldMileagePos.setBounds(235, 170, 30, 20);
			add(fieldMileagePos);
		}
	}
	
	
	private class InternalButtonPanel extends JPanel
	{
		public InternalButtonPanel()
		{
			initialize();
		}
		
		
		/**
		 * Absolute layout with the OK and Abbruch buttons side by side at y = 10.
		 */
		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));
			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(200, 10, 110, 20);
			buttonOk.addActionListener(new ButtonOkPressed());
			add(buttonOk);
			
			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(320, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent evt)
					{
						// Disposing ends the modal setVisible call in the dialog's initialize,
						// which lets the constructor return to its caller.
						dispose();
					}
				});
			add(buttonCancel);
		}
		
		
		/*****************************************************************************************************************************
		 * Action-Listener für den OK-Button
		 *****************************************************************************************************************************/
		
		private class ButtonOkPressed implements ActionListener
		{
			/**
			 * Does the same as the cancel button: it disposes the dialog, and the constructor's
			 * caller then continues.
			 */
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		}
	}
	
	
	/**
	 * Modal progress window that owns one ImportThread. Showing the window starts the thread;
	 * closing the window or pressing Abbruch halts the thread with Thread.stop and disposes the
	 * window.
	 */
	private class ProgressDialog extends JDialog
	{
		protected JProgressBar progressBar;
		protected JButton buttonCanel;
		private ImportThread thread;

		
		/**
		 * The thread is created first because the window listener and the cancel listener both
		 * refer to it. setModal makes a later setVisible(true) block the caller until the import
		 * hides the dialog.
		 */
		public ProgressDialog()
		{
			thread = new ImportThread();
			addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					thread.stop();
					setVisible(false);
					dispose();
				}
			});
			initialize();
			setLocation();
			setModal(true);
		}
		
		
		/**
		 * Hands this dialog to the thread and starts the thread before the modal show blocks. A
		 * Thread can be started only once, so showing the same ProgressDialog a second time throws
		 * IllegalThreadStateException.
		 */
		@Override
		public void setVisible(boolean visible)
		{
			if (visible == true)
			{
				thread.setProgressDialog(this);
				thread.start();
			}
			super.setVisible(visible);
		}
		
		
		/**
	 	 * Set the current location.
	 	 */
		private void setLocation()
		{
			// Centres on the main application window rather than on the dialog owner, clamping the
			// left and top edges to 0. Example: a 1200x800 main window at (0,0) and this 300x125
			// dialog give x = 600 - 150 = 450 and y = 400 - 62 = 338.
			JFrame frame = MainFrame.getInstance();
			int xPos = frame.getWidth()/2-this.getSize().width/2  + frame.getLocation().x;
			int yPos = frame.getHeight()/2-this.getSize().height/2 + frame.getLocation().y;
			if (xPos < 0)
			{
				xPos = 0;
			}
			if (yPos < 0)
			{
				yPos = 0;
			}
			this.setLocation(xPos, yPos);
		}
		
		
		/**
		 * The fixed size must be set here, before the constructor calls setLocation, because
		 * centring reads getSize.
		 */
		private void initialize()
		{
			this.setSize(300, 125);
			this.setTitle("Import der Kundenstammdaten");
			this.setResizable(false);
			JPanel panelMain = new JPanel(null); 
			this.progressBar = new JProgressBar();
		    this.progressBar.setBounds(20, 20, 250, 20);
		    // Painting the string shows the percentage as text inside the bar.
		    this.progressBar.setStringPainted(true);
		    this.progressBar.setValue(0);
			this.progressBar.setForeground(DefaultColors.GREEN2);
		    panelMain.add(this.progressBar);
			this.buttonCanel = new JButton("Abbruch");
			this.buttonCanel.addActionListener(new CancelListener());
			this.buttonCanel.setBounds(100, 60, 100, 20);
		    panelMain.add(this.buttonCanel);
		    this.getContentPane().add(panelMain);
		}
		
		
		/**
		 * Same steps as closing the window: halt the thread, hide the dialog, then dispose it.
		 */
		private class CancelListener implements ActionListener
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				thread.stop();
				setVisible(false);
				dispose();
			}
		}
	}
	
	
	/**
	 * Worker that checks the file header and then writes every data line to the database. It needs
	 * setProgressDialog to be called before start, because run uses the dialog.
	 */
	private class ImportThread extends Thread
	{
		/**
		 * Set by ProgressDialog.setVisible before start. run reads its progressBar and hides the
		 * dialog through it.
		 */
		private ProgressDialog dialog;
		
		public void setProgressDialog(ProgressDialog dialog)
		{
			this.dialog = dialog;
		}
		
		
		/**
		 * Works in three phases. It reads the first line up to the first CR or LF, accepts the
		 * file only if that line has 14 tab-separated fields starting with "Kundennummer", then
		 * loads the whole file into a char array and parses it in one pass.
		 */
		@Override
		public void run()
		{
			/*
			 * Header-Zeile einlesen
			 */
			String line = new String();
			int c;
			try
			{
				FileReader f = new FileReader(importFile);
				while ((c = f.read()) != -1)
				{
					char zeichen = (char) c;
					if (zeichen == '\n' || zeichen == '\r')
					{
						break;
					}
					line += zeichen;
				}
				f.close();
			}
			catch (IOException ex)
			{
				// On a read error only the characters read so far are kept in line, and the header
				// check below then decides whether the import continues.
				System.out.println("Fehler beim Lesen der Datei");
			}
			
			/*
			 * Prüfung des Headers
			 */
			String[] fields = line.split("\t");
			// String.split drops trailing empty fields, so a header whose last columns are empty
			// counts fewer than 14 fields and is rejected. Example: the 14 names "Kundennummer",
			// "Anrede", … joined by 13 tabs pass.
			if (fields.length == 14 && fields[0].equals("Kundennummer"))
			{
				/*
				 * Lesen der Datei und Zählen der Zeilen
				 */
				char[] data = new char[(int) importFile.length()];
				int counter = 0;
				int countLines = 0;
				try
				{
					FileReader f = new FileReader(importFile);
					while ((c = f.read()) != -1)
					{
						char zeichen = (char) c;
						data[counter] = zeichen;
						counter++;
						// Only LF counts as a line end and CR is skipped, so CRLF and LF files
						// give the same count. A final line with no trailing LF is not counted.
						if (zeichen == '\r')
							continue;
						if (zeichen == '\n')
						{
							countLines++;
						}
					}
					f.close();
				}
				catch (IOException ex)
				{
					System.out.println("Fehler beim Lesen der Datei");
				}
				
				// A file with no line feed at all ends the thread here.
				if (countLines == 0)
				{
					return;
				}
				// Accumulators for one record. After each record they are reset to these same
				// defaults: HERR, no title, empty strings and mileage 0.
				int countRows = 0;
				int countColumn = 0;
				String strData = new String();
				int anrede = WTPCustomer.ANREDE_HERR;
				int titel = WTPCustomer.TITEL_NULL;
				String kundenNr = new String();
				String vorname = new String();
				String name = new String();
				String strasse = new String();
				String plz = new String();
				String ort = new String();
				String hersteller = new String();
				String modell = new String();
				String kennzeichen = new String();
				String fahrgestellNr = new String();
				int kmStand = 0;
				
				WTPCustomer kunde = new WTPCustomer();
				WTPVehicle fahrzeug = new WTPVehicle();
				// Database ID of the current record's customer. It stays -1 until the first lookup
				// or insert, and becomes the vehicle's owner ID.
				int tempID = -1;
				try
				{
					// A single-pass state machine. Tab ends a field and dispatches it by
					// countColumn, LF ends a record, and any other character is appended to
					// strData. Example: "4711\tHerrn\tFirst Last\t…" sets kundenNr = "4711",
					// anrede = HERR, vorname = "First" and name = "Last".
					for (char token : data)
					{
						// Carriage returns and single quotes are dropped from every value, so CRLF
						// lines parse like LF lines and no stored value contains an apostrophe.
						if (token == '\r' || token == '\'')
						    continue;
						
						if (token == '\n')
						{
							// Ende einer Zeile
							if (countRows == 0)
							{
								// The first line is the header already checked above, so it is
								// only counted and discarded.
								countRows++;
								countColumn = 0;
								strData = "";
							}
							else
							{
								// The text after the last tab of a line, which is field 13, is
								// taken as the VIN. The manufacturer comes from its prefix and not
								// from any file column. Fields 3, 8, 9 and 11 are never stored.
								fahrgestellNr = strData;
								hersteller = getHerstellerFromFIN(fahrgestellNr);
								kunde = new WTPCustomer();
								kunde.setCustomerNumber(kundenNr);
								kunde.setFormOfAdress(anrede);
								kunde.setTitle(titel);
								kunde.setFirstName(vorname);
								kunde.setName(name);
								kunde.setStreet(strasse);
								kunde.setPostalCode(plz);
								kunde.setCity(ort);
								kunde.setPhone1("");
								kunde.setPhone2("");
								Statement statement = DatabaseManager.getInstance().getStatement();
								// Looks up an existing customer by customer number. The number is
								// bound as a parameter.
								PreparedStatement query = statement.getConnection().prepareStatement("SELECT ID FROM Kunde WHERE KundenNr = ?");
								query.setString(1, kunde.getCustomerNumber());
								ResultSet resultSet = query.executeQuery();
								// Customers are matched by customer number. A hit is updated under
								// its existing ID; otherwise a new row is inserted and tempID is read
								// from the generated keys. tempID becomes the owner of the vehicle
								// below.
								if(resultSet.next() == true)
								{
									tempID = resultSet.getInt(1);
									kunde.setId(tempID);
									statement = DatabaseManager.getInstance().getStatement();
									statement.execute(kunde.getUpdateQuery());
									// If the update statement yields a generated key, that key
									// replaces tempID; otherwise tempID keeps the ID found by the
									// lookup.
									resultSet = statement.getGeneratedKeys();
									if(resultSet.next() == true)
									{
										tempID = resultSet.getInt(1);
									}
								}
								else
								{
									statement = DatabaseManager.getInstance().getStatement();
									statement.execute(kunde.getInsertQuery());
									resultSet = statement.getGeneratedKeys();
									if(resultSet.next() == true)
									{
										tempID = resultSet.getInt(1);
									}
								}
								
								// The vehicle is always tied to tempID, the customer written just
								// above, so a record's vehicle follows its customer.
								fahrzeug = new WTPVehicle();
								fahrzeug.setCustomerId(tempID);
								fahrzeug.setManufacturer(TextUtilities.clean(hersteller));
								fahrzeug.setModel(TextUtilities.clean(modell));
								fahrzeug.setMileage(kmStand);
								fahrzeug.setLicenseNumber(TextUtilities.clean(kennzeichen));
								fahrzeug.setVIN(TextUtilities.clean(fahrgestellNr));
								statement = DatabaseManager.getInstance().getStatement();
								// Matches on owner ID and VIN together. The same VIN under a
								// different customer number therefore gives a new vehicle row for
								// that customer instead of an update.
								query = statement.getConnection().prepareStatement("SELECT ID FROM Kundenfahrzeug WHERE KundenID = " + fahrzeug.getCustomerId() + " AND FahrgestellNr = ?");
								query.setString(1, fahrzeug.getVIN());
								resultSet = query.executeQuery();
								if(resultSet.next() == true)
								{
									fahrzeug.setId(resultSet.getInt(1));
									statement = DatabaseManager.getInstance().getStatement();
									statement.execute(fahrzeug.getUpdateQuery());
									resultSet = statement.getGeneratedKeys();
								}
								else
								{
									statement = DatabaseManager.getInstance().getStatement();
									statement.execute(fahrzeug.getInsertQuery());
									resultSet = statement.getGeneratedKeys();
								}
								
								// Resetting stops values from leaking into the next record.
								// Without it, for example, a title set by "Herrn Dr" would carry
								// over to a following record that has no title.
								anrede		= WTPCustomer.ANREDE_HERR;
								titel		= WTPCustomer.TITEL_NULL;
								kundenNr	= new String();
								vorname		= new String();
								name		= new String();
								strasse		= new String();
								plz			= new String();
								ort			= new String();
								hersteller	= new String();
								modell		= new String();
								kennzeichen	= new String();
								fahrgestellNr	= new String();
								kmStand		= 0;
								
								// countRows includes the header line, and countLines counts every
								// LF including the header's. Example: countLines = 201 and 100
								// records done gives countRows = 101 and (int)(100.0 / 201 * 101)
								// = 50.
								countRows++;
								countColumn = 0;
								strData = "";
								
								/*
								 * Update des Fortschrittsbalken
								 */
								temp = (int) (100.0 / countLines * countRows);
								// The bar is updated only when the whole percentage changes, so it
								// gets at most 101 distinct values.
								if (temp != prozent)
								{
									prozent = temp;
						    		dialog.progressBar.setValue(temp);
								}
							}
						}
						else if (token == '\t')
						{
							/*
							 * Trennzeichen Tab
							 */
							switch (countColumn)
							{
								// countColumn is the zero-based index of the field that this tab
								// ends. Fields 0 to 12 arrive here, and fields with no case are
								// discarded.
								case 0:
									kundenNr = strData;
									break;
								// Matching ignores case and must be exact. "Herrn und Frau" counts
								// as HERR, and "Herrn Dr" also sets the title to DR. Any other
								// text, including "Herr" and an empty field, gives FIRMA.
								case 1:
									if (strData.equalsIgnoreCase("Frau") == true)
									{
										anrede	= WTPCustomer.ANREDE_FRAU;
									}
									else if (strData.equalsIgnoreCase("Herrn") == true)
									{
										anrede	= WTPCustomer.ANREDE_HERR;
									}
									else if (strData.equalsIgnoreCase("Herrn und Frau") == true)
									{
										anrede	= WTPCustomer.ANREDE_HERR;
									}
									else if (strData.equalsIgnoreCase("Herrn Dr") == true)
									{
										anrede	= WTPCustomer.ANREDE_HERR;
										titel	= WTPCustomer.TITEL_DR;
									}
									else
									{
										anrede = WTPCustomer.ANREDE_FIRMA;
									}
									break;
								// Field 2 depends on anrede, which field 1 has already set on the
								// same line. For a FIRMA record the whole text becomes the name
								// and the first name is left empty.
								case 2:
									if (anrede == WTPCustomer.ANREDE_FIRMA)
									{
										name = strData;
										vorname = "";
									}
									else
									{
										// Removes a leading "Dr." and sets the title. Example:
										// "Dr. First Last" becomes "First Last" with TITEL_DR.
										if (strData.startsWith("Dr."))
										{
											titel	= WTPCustomer.TITEL_DR;
											strData	= strData.substring(3, strData.length());
											strData	= strData.trim();
										}
										// Splits on single spaces: the first word becomes the
										// first name and the second the surname, and any further
										// words are dropped. A single word clears both fields; "A
										// von B" yields surname "von".
										String[] strSplit = strData.split(" ");
										if (strSplit.length > 1)
										{
											vorname = strSplit[0];
											name = strSplit[1];
										}
										else
										{
											name = "";
											vorname = "";
										}
									}
									break;
								// Fields 4 to 7 are copied unchanged into street, postal code,
								// city and licence plate.
								case 4:
									strasse = strData;
									break;
								case 5:
									plz = strData;
									break;
								case 6:
									ort = strData;
									break;
								case 7:
									kennzeichen = strData;
									break;
								case 10:
									modell = strData;
									break;
								// A value that is not a plain integer, such as "12.345", makes
								// parseInt throw, and kmStand keeps its reset value of 0.
								case 12:
									try
									{
										kmStand = Integer.parseInt(strData);
									}
									catch (Exception ex)
									{
									}
									break;
							}
							// Clears the buffer so the next field starts empty.
							countColumn++;
							strData = "";
						}
						else
						{
							strData += token;
						}
					}
				}
				catch (SQLException e)
				{
					// A database error ends the import at this record; the user is told so.
					JOptionPane.showMessageDialog(
						MainFrame.getInstance(),
						"<html>Der Import wurde wegen eines Datenbankfehlers abgebrochen:<br>" + e.getMessage() + "</html>",
						"Datenimport",
						JOptionPane.ERROR_MESSAGE);
				}
				/*
				 * Schliessen des Dialogs
				 */
				dialog.setVisible(false);
				// Hiding the dialog lets the modal setVisible(true) in the caller return, and
				// disposing it then releases the window.
				dialog.dispose();
				
				return;
			}
			
			// Reached only when the header check fails.
			JOptionPane.showMessageDialog(
				MainFrame.getInstance(),
				"Dateiformat konnte nicht gelesen werden",
				"Fehlerhaftes Dateiformat",
				JOptionPane.WARNING_MESSAGE);
		}
		
		
		/**
		 * Returns an empty string for a null VIN or one shorter than three characters. Otherwise
		 * it looks up the first three characters and, if that gives null or empty, the first two.
		 * Example: "ABC123…" tries "ABC" and then "AB"; when neither is found the result is null.
		 */
		private String getHerstellerFromFIN(String fin)
		{
			String hersteller = new String();
			if (fin == null || fin.length() < 3)
			{
				return hersteller;
			}
			
			// Looks up the three-character prefix first.
			String identifier = fin.substring(0, 3);
			
			hersteller = finIdentifier.get(identifier);
			// An empty mapping counts as not found, just like a missing key, and triggers the
			// two-character fallback.
			if (hersteller == null || hersteller.equals(""))
			{
				identifier = fin.substring(0, 2);
				
				hersteller = finIdentifier.get(identifier);
			}
			return hersteller;
		}
		
		
		
		/*****************************************************************************************************************************
		 * private int prozent
		 *****************************************************************************************************************************/
		
		private int	prozent	= 0;
		
		
		
		/*****************************************************************************************************************************
		 * private int								temp
		 *****************************************************************************************************************************/
		
		private int	temp;
	}
	
	
	/**
	 * Reads dataSection live on every call, so reassigning that array changes what the table
	 * reports. Cells cannot be edited.
	 */
	private class TableModel extends DefaultTableModel
	{
		/**
		 * Reports at least one row, even when dataSection is empty.
		 */
		@Override
		public int getRowCount()
		{
			if (dataSection.length < 1)
			{
				return 1;
			}
			return dataSection.length;
		}
		
		
		/**
		 * Column count comes from the first row only, with a minimum of 10. Example: a first row
		 * of 12 fields and a third row of 15 give 12 columns, so the last three cells of the third
		 * row are never shown.
		 */
		@Override
		public int getColumnCount()
		{
			if (dataSection.length < 1)
			{
				return 1;
			}
			// Files with fewer than ten fields still show ten columns, whose extra cells come back
			// empty from getValueAt.
			if (dataSection[0].length < 10)
			{
				return 10;
			}
			return dataSection[0].length;
		}
		
		
		@Override
		public String getColumnName(int column)
		{
			return "Spalte " + (column + 1);
		}
		
		
		/**
		 * Cells beyond a short row, or rows beyond the array, come back as an empty string. Null
		 * cells from the initial array are returned as null.
		 */
		@Override
		public Object getValueAt(int row, int column) throws IllegalArgumentException
		{
			if (row >= dataSection.length)
			{
				return "";
			}
			if (column >= dataSection[row].length)
			{
				return "";
			}
			return dataSection[row][column];
		}
		
		
		/**
		 * Every cell is read-only; the table only previews the file.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}
	}
	
	
	/**
	 * Prints the source component of every property change event to standard output.
	 */
	private	class PropertyChangeLogger implements PropertyChangeListener
	{
		@Override
		public void propertyChange(java.beans.PropertyChangeEvent evt)
		{
			System.out.println("property change: " + evt.getSource());
		}
	}
}
