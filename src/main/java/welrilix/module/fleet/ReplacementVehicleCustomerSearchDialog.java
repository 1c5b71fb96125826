/*
 * Modal dialog that looks up customers by a keyword and hands one chosen customer back to the
 * calling dialog. Each search clears the shared customers list, then appends the matches from two
 * queries: first an exact registration-number match on the customer's vehicles, then a match on
 * active customers' fields. The table shows that same list, and both table listeners index into it
 * to set customer. The caller reads the result through getCustomer once the dialog has closed.
 */
package welrilix.module.fleet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import welrilix.gui.WTPTextField;
import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.Status;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * Dialog für die Suche nach einem Kunden über das Suchwort.
 *
 */
public class ReplacementVehicleCustomerSearchDialog extends JDialog {
		
	private JLabel			labelKeyword;
	private WTPTextField	fieldKeyword;
	private JButton			buttonKeyword;
	private JLabel			labelKunden;
	private JScrollPane		scrollPane;
	private TableSearchCustomer	tableCustomer;
	
	private	ImageIcon 		iconSearch		= new ImageIcon(getClass().getResource("/welrilix/images/iconSearch16.png"));
	
	/**
	 * Result returned by getCustomer. Row selection or a double-click sets it, and Abbruch resets
	 * it to null. If no row is ever picked, it stays null.
	 */
	private Customer			customer		= null;
	/**
	 * One list object for the whole dialog, cleared and refilled by each search. Table row indices
	 * are used directly as indices into it, so the table must be reset with setCustomer after
	 * every change.
	 */
	private List<Customer>	customers	= new ArrayList<Customer>();

	private Component			parent;
	private InternalKundenPanel		panelEdit;
	private InternalButtonPanel	panelButton;
	private JButton				buttonOk;
	private JButton				buttonCancel;

	/**
	 * Because the dialog is made modal before setVisible(true), the constructor blocks until
	 * dispose is called. A caller can therefore read getCustomer as soon as the constructor
	 * returns.
	 */
	public ReplacementVehicleCustomerSearchDialog(JDialog dialog) {
		super(dialog);
		this.parent = dialog;
		initialize();
		setLocation();
		setModal(true);
		setVisible(true);
	}

	public Customer getCustomer() {
		return customer;
	}

	/**
	 * Ubersichtsfenster mit Kunde lieste erzeugen 
	 *
	 */
	private void initialize() {
		setSize(700, 230);
		setTitle("Kundensuche");
		setResizable(false);

		JPanel panelMain = new JPanel(new BorderLayout());
		panelEdit = new InternalKundenPanel();
		panelButton = new InternalButtonPanel();
		panelMain.add(panelEdit, "Center");
		panelMain.add(panelButton, "Last");

		getContentPane().add(panelMain);
	}

	/**
	 * Centres the dialog over the parent. For a 1000x800 parent at (100,50) and this 700x230
	 * dialog: x = 500-350+100 = 250, y = 400-115+50 = 335.
	 */
	private void setLocation() {
		int xPos;
		int yPos;
		xPos = parent.getWidth() / 2 - getSize().width / 2
				+ parent.getLocation().x;
		yPos = parent.getHeight() / 2 - getSize().height / 2
				+ parent.getLocation().y;
		// A parent smaller than the dialog, or placed near the screen edge, can give negative
		// coordinates; these are pinned to 0.
		xPos = xPos < 0 ? 0 : xPos;
		yPos = yPos < 0 ? 0 : yPos;
		setLocation(xPos, yPos);
	}

	private class InternalKundenPanel extends JScrollPane {

		public InternalKundenPanel() {
			initialize();
		}

		private void initialize() {
			// A null layout means every child below is placed by its setBounds values.
			setLayout(null);
			setPreferredSize(new Dimension(525, 320));
			setBorder(new TitledBorder(null, "Suche", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			labelKeyword = new JLabel();
			labelKeyword.setText("Suche:");
			labelKeyword.setFont(DefaultFonts.FONT_BOLD_11);
			labelKeyword.setHorizontalAlignment(SwingConstants.RIGHT);
			labelKeyword.setBounds(10, 30, 65, 20);
			add(labelKeyword);

			fieldKeyword = new WTPTextField();
			fieldKeyword.setBounds(80, 30, 170, 20);
			fieldKeyword.addActionListener(new StartSearchListener());
			add(fieldKeyword);

			buttonKeyword = new JButton();
			buttonKeyword.setIcon(iconSearch);
			buttonKeyword.setBounds(255, 30, 20, 20);
			buttonKeyword.addActionListener(new StartSearchListener());
			add(buttonKeyword);

			labelKunden = new JLabel();
			labelKunden.setText("Kunde:");
			labelKunden.setFont(DefaultFonts.FONT_BOLD_11);
			labelKunden.setHorizontalAlignment(SwingConstants.RIGHT);
			labelKunden.setBounds(10, 55, 65, 20);
			add(labelKunden);

			tableCustomer = new TableSearchCustomer();
			tableCustomer.addMouseListener(new TableMouseListener());
			tableCustomer.getSelectionModel().addListSelectionListener(
					new CustomerSelectionListener());
			
			// The table starts with the empty list, so no rows show before the first search.
			tableCustomer.setCustomer(customers);

			scrollPane = new JScrollPane();
			scrollPane.setBounds(80, 55, 590, 87);
			scrollPane.setViewportView(tableCustomer);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			add(scrollPane);
		}

		/**
		 * Start Suche eines Kunden ueber das Kennzeichen, die KundenNummer, den Vornamen,
		 * den Namen, die Strasse, die Postleitzahl oder die Stadt.
		 *
		 */
		private class StartSearchListener implements ActionListener {

			@Override
			public void actionPerformed(ActionEvent e) {
				String keyword = TextUtilities.clean(fieldKeyword.getText());
				
				// The cleaned keyword needs at least three characters. Shorter input only shows a
				// hint and leaves the table and the earlier results unchanged.
				if(keyword.length() < 3) {
					JOptionPane.showMessageDialog(ReplacementVehicleCustomerSearchDialog.this, "Suchwort bitte mindestens 3 Zeichen lang.", "Hinweis",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (keyword.equals("")) {
					customers.clear();
					tableCustomer.setCustomer(customers);
					return;
				}
				// Writes the cleaned keyword back so the field shows exactly what was searched.
				fieldKeyword.setText(keyword);
				// Das Suchwort geht als SQL-Parameter in die Abfragen
				String query = "SELECT c.* FROM customer c, customerVehicle v WHERE v.CustomerId = c.Id AND v.RegistrationNumber = ?";
				int found = 0;
				
				// Both queries append to this list, so it is emptied once here, before the first
				// query.
				customers.clear();
				try {
					customers.addAll(CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword));
				} catch (SQLException e2) {
					// If the first query fails, showSearchFailed runs and the second query is
					// skipped.
					e2.printStackTrace();
					showSearchFailed();
					return;
				}
				
				if (found > 100)
					JOptionPane
							.showMessageDialog(ReplacementVehicleCustomerSearchDialog.this,
									"Ausgabe auf 100 Kunden begrenzt",
									"Hinweis",
									JOptionPane.INFORMATION_MESSAGE);
				
				// Only the Status value is built into the SQL text. The keyword goes in as bound
				// parameters: exact matches for customer number and first name, substring matches
				// for the rest.
				query = "SELECT * FROM customer WHERE " +
						"Status = " + Status.ACTIVE.ordinal() + " AND (" +
						"CustomerNumber = ? OR " +
						"Firstname = ? OR " +
						"Name LIKE ? OR " +
						"Street LIKE ? OR " +
						"PostalCode LIKE ? OR " +
						"City LIKE ?" +
						")";
				// Wraps the keyword for substring matching, e.g. "Berg" becomes "%Berg%", which
				// matches a street such as "Am Bergweg".
				String like = "%" + keyword + "%";
				try {
					// Parameters follow placeholder order: two plain keywords for CustomerNumber
					// and Firstname, then four patterns for Name, Street, PostalCode and City.
					customers.addAll(CustomerDAO.findCustomer(query, Integer.MAX_VALUE, keyword, keyword, like, like, like, like));
				} catch (SQLException e1) {
					e1.printStackTrace();
					showSearchFailed();
					return;
				}
				
				// Refreshes the table only after both queries have succeeded.
				tableCustomer.setCustomer(customers);
				
				if (customers.size() == 0) {
					JOptionPane.showMessageDialog(
							ReplacementVehicleCustomerSearchDialog.this,
							"Es wurde kein Kunde gefunden.",
							"Hinweis",
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					// Moves focus to the table so a row can be picked with the keyboard straight
					// away.
					tableCustomer.requestFocus();
				}				
			}

			/** Empties the list and tells the user that the search failed. */
			private void showSearchFailed() {
				// Also discards any rows the first query already added, so a failed search never
				// shows partial results.
				customers.clear();
				tableCustomer.setCustomer(customers);
				JOptionPane.showMessageDialog(ReplacementVehicleCustomerSearchDialog.this,
						"Die Kundensuche ist fehlgeschlagen.", "Fehler",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		/**
		 * Selektierten Kunden per Doppelklick uebernehmen und den Dialog schliessen.
		 *
		 */
		private class TableMouseListener extends MouseAdapter {

			@Override
			public void mouseClicked(MouseEvent e) {				
				if (e.getClickCount() > 1) {

					// Uses the row under the mouse; rowAtPoint returns -1 when the click misses
					// every row.
					int selectedRow = tableCustomer.rowAtPoint(e.getPoint());
					
					if (selectedRow < 0 || selectedRow >= customers.size()) {
						return;
					}
					customer = customers.get(tableCustomer.getSelectedRow());					
					// Disposing ends the modal wait in the constructor, which hands control back
					// to the caller.
					dispose();
				}
			}
		}

		/**
		 * Wenn ein Kunde selektiert wurde, diesen uebernehmen.
		 *
		 */
		private class CustomerSelectionListener implements ListSelectionListener {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Guards against indices outside the list, e.g. -1 when the selection is cleared.
				// Each valid selection overwrites customer, so the last selected row wins.
				int selectedRow = tableCustomer.getSelectedRow();
				
				if(selectedRow < 0 || selectedRow >= customers.size()) 
					return;			
				customer = customers.get(tableCustomer.getSelectedRow());
			}
		}
	}
	
	private class InternalButtonPanel extends JPanel {

		public InternalButtonPanel() {
			initialize();
		}

		private void initialize() {
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("OK");
			buttonOk.setBounds(230, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// OK only closes. customer keeps whatever the selection listener last stored.
					dispose();
				}
			});
			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(350, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// Cancelling discards any selection, so the caller gets null.
					customer = null;
					dispose();
				}
			});
			add(buttonCancel);
		}
	}
}
