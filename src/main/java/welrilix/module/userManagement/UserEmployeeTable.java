package welrilix.module.userManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.table.TableRowSorter;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.MessageDialogFactory;
import welrilix.gui.MessageDialogFactory.ConfirmResult;
import welrilix.gui.MessageDialogFactory.ConfirmType;
import welrilix.gui.MessageDialogFactory.IconType;
import welrilix.gui.WTPPopup;
import welrilix.gui.WTPTable;
import welrilix.persistence.AccessRight;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserEmployee;
import welrilix.persistence.UserEmployeeComparator;
import welrilix.persistence.UserGroup;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.ObjectEquality;

/**
 * Table UserEmployee
 */
public class UserEmployeeTable extends WTPTable implements RefreshDatasetListener {

	/**
	 * One model instance per table. Each row holds one UserEmployee, and every column returns that
	 * same object, so the renderer picks the field to show by column index.
	 */
	private UserEmployeeTableModel tableModel = new UserEmployeeTableModel();

	public UserEmployeeTable() {
		super();

		// Set the model
		setModel(tableModel);

		// Set row sorter
		TableRowSorter<UserEmployeeTableModel> rowSorter = new TableRowSorter<UserEmployeeTableModel>(tableModel);
		// Each column needs its own comparator because every cell holds the whole UserEmployee.
		// Indexes 0 to 3 must stay in the same order as the model's column names.
		rowSorter.setComparator(0, new UserEmployeeComparator(UserEmployeeComparator.Compare.EMPLOYEE_LAST_NAME));
		rowSorter.setComparator(1, new UserEmployeeComparator(UserEmployeeComparator.Compare.USER_NAME));
		rowSorter.setComparator(2, new UserEmployeeComparator(UserEmployeeComparator.Compare.USER_GROUP));
		rowSorter.setComparator(3, new UserEmployeeComparator(UserEmployeeComparator.Compare.ACTIVE_USER));
		// The table opens sorted ascending by employee last name.
		rowSorter.toggleSortOrder(0);
		setRowSorter(rowSorter);

		// Set renderer
		setDefaultRenderer(UserEmployee.class, new UserEmployeeTableRenderer());

		// Prevent table column reordering
		getTableHeader().setReorderingAllowed(false);

		// Allow only one row selection
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Set selection colors
		setSelectionBackground(DefaultColors.LIGHTBLUE);
		setSelectionForeground(DefaultColors.BLACK);

		// Set grid color
		setGridColor(DefaultColors.BORDER_BLUE);

		// Selection stuff
		setCellSelectionEnabled(true);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);

		// set preferred column width
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			// columnWidth needs one entry per column name, so a new column needs a width there
			// too.
			getColumnModel().getColumn(i).setPreferredWidth(tableModel.columnWidth[i]);
		}
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// Change table header font
		getTableHeader().setFont(DefaultFonts.FONT_BOLD_11);

		// If the current user has access rights to edit users, assign the table popup menu
		if (UserManager.getInstance().hasAccessRights(AccessRight.USERMANAGEMENT_USER_EDIT)) {
			// Edit rights are checked only here, when the table is built. A user without them
			// never gets the popup, even if rights change later.
			setComponentPopupMenu(new TablePopup());
		}
		
		// Add mouse listener
		addMouseListener(new TableMouseListener());
		
		// Configure tool tip manager to display all tool tip text and keep it on the screen
		ToolTipManager.sharedInstance().setInitialDelay(0);
		// ToolTipManager is shared by the whole application, so these delays apply to every
		// component, not just this table.
		ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);

		// Add the table as refresh dataset listener
		UserManagementManager.getInstance().addRefreshDatasetListener(this);
	}

	
	/**
	 * Inner class TableMouseListener
	 */
	private class TableMouseListener extends MouseAdapter {
		private int row;
		private int column;
		private UserEmployee userEmployee;
		
		@Override
		public void mousePressed(MouseEvent e) {
			// These are view indexes. JTable.getValueAt maps them through the row sorter to the
			// model row.
			row = rowAtPoint(e.getPoint());
			column = columnAtPoint(e.getPoint());
			
			userEmployee = null;
			
			if ((row >= 0) && (column >= 0)) {
				userEmployee = (UserEmployee) getValueAt(row, column);
			}
			
			if (userEmployee != null) {
				// Any mouse button selects the row under the cursor, so a right-click popup acts
				// on that row.
				getSelectionModel().setSelectionInterval(row, row);
				
				if (userEmployee.getUser() != null) {
					// The manager fires "selected user group changed" only when this group differs
					// from the current one.
					UserManagementManager.getInstance().setSelectedUserGroup(userEmployee.getUser().getUserGroup());
				}
			}
			
			// Open user edit dialog with double click
			if (e.getClickCount() > 1) {
				// Check the user access rights
				if (!UserManager.getInstance().hasAccessRights(AccessRight.USERMANAGEMENT_USER_EDIT)) {
					new AccessRightDeniedDialog(UserEmployeeTable.this, AccessRight.USERMANAGEMENT_USER_EDIT);
					return;
				}

				// Disallow the editing of the 'Administrator' user (demo version)
				if ((userEmployee != null) && (userEmployee.getUser() != null) && (userEmployee.getUser().getUserName().equalsIgnoreCase("Administrator"))) {
					MessageDialogFactory.showMessageDialog(UserEmployeeTable.this, "Benutzer bearbeiten", "<html><b>Der Benutzer 'Administator' kann in dieser Demo-Version<br> nicht bearbeitet werden.</b></html>", IconType.INFORMATION, ConfirmType.OK);
					return;
				}

				// userEmployee is null when the double click lands outside any row, and it is
				// passed on as is.
				new UserEmployeeEditDialog(MainFrame.getInstance(), userEmployee);
				// Reloads once the dialog call returns, so the table shows the edit.
				UserManagementManager.getInstance().refreshDataset();
			}
		}
	}


	/**
	 * Inner class TablePopup
	 */
	private class TablePopup extends WTPPopup {
		UserEmployee userEmployee = null;

		public TablePopup() {
			super();
			initialize();
		}

		/**
		 * The items are rebuilt every time the menu opens, so they match the row selected at that
		 * moment.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			super.popupMenuWillBecomeVisible(e);
			initialize();
		}

		public void initialize() {
			removeAll();

			// With no row selected, userEmployee keeps the row from the previous opening.
			if ((getSelectedRow() >= 0) && (getValueAt(getSelectedRow(), 0) != null))
				userEmployee = (UserEmployee) getValueAt(getSelectedRow(), 0);

			if (userEmployee != null) {
				// If user do not exists
				if (userEmployee.getUser() == null) {
					// An employee without an account can only have one created.
					JMenuItem item1 = new JMenuItem("Benutzer erstellen");
					item1.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							new UserEmployeeEditDialog(MainFrame.getInstance(), userEmployee);
							UserManagementManager.getInstance().refreshDataset();
						}
					});
					add(item1);
				}
				// If user exists
				else {
					JMenuItem item2 = new JMenuItem("Benutzer bearbeiten");
					item2.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Disallow the editing of the 'Administrator' user (demo version)
							if ((userEmployee != null) && (userEmployee.getUser() != null) && (userEmployee.getUser().getUserName().equalsIgnoreCase("Administrator"))) {
								MessageDialogFactory.showMessageDialog(UserEmployeeTable.this, "Benutzer bearbeiten", "<html><b>Der Benutzer 'Administator' kann in dieser Demo-Version<br> nicht bearbeitet werden.</b></html>", IconType.INFORMATION, ConfirmType.OK);
								return;
							}
							
							new UserEmployeeEditDialog(MainFrame.getInstance(), userEmployee);
							UserManagementManager.getInstance().refreshDataset();
						}
					});
					add(item2);

					JMenuItem item3 = new JMenuItem("Benutzer entfernen");
					item3.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Disallow the removal of the 'Administrator' user
							if ((userEmployee != null) && (userEmployee.getUser() != null) && (userEmployee.getUser().getUserName().equalsIgnoreCase("Administrator"))) {
								MessageDialogFactory.showMessageDialog(UserEmployeeTable.this, "Benutzer entfernen", "<html><b>Der Benutzer 'Administator' kann nicht entfernt werden.</b></html>", IconType.INFORMATION, ConfirmType.OK);
								return;
							}
							
							// Any answer other than YES aborts the removal.
							ConfirmResult result = MessageDialogFactory.showMessageDialog(UserEmployeeTable.this, "Benutzer entfernen", "<html><b>Benutzer '" + userEmployee.getUser().getUserName() + "' wirklich entfernen ?</b></html>", IconType.QUESTION, ConfirmType.YES_NO);
							if (!result.equals(ConfirmResult.YES)) return;

							try {
								UserDAO.deleteUser(userEmployee.getUser());
							}
							catch (SQLException sqlEx) {
								// A failed delete is printed and reported to the user. The refresh below is skipped.
								sqlEx.printStackTrace();
								MessageDialogFactory.showMessageDialog(UserEmployeeTable.this, "Benutzer entfernen", "<html><b>Der Benutzer konnte nicht entfernt werden.</b></html>", IconType.ERROR, ConfirmType.OK);
								return;
							}

							UserManagementManager.getInstance().refreshDataset();
						}
					});
					add(item3);
				}
			}
		}
	}


	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		// Refresh selected row
		if (event.getMessage().equalsIgnoreCase("selected user group changed")) {
			UserEmployee userEmployee = null;
			UserGroup selectedUserGroup = null;
			
			// Get selected row
			int selectedRow = getSelectedRow();
			
			if ((selectedRow >= 0) && (selectedRow < tableModel.getRowCount())) {
				// Any column index returns the same row object. selectedRow is a view index.
				userEmployee = (UserEmployee) getValueAt(selectedRow, 1);
			}

			// Clear row selection if new user group is not the
			// user group of the selected row
			if ((userEmployee != null) && (userEmployee.getUser() != null))
				selectedUserGroup = userEmployee.getUser().getUserGroup();

			// The comparison handles null. With no usable selected row, selectedUserGroup stays
			// null, so the selection is cleared only when the manager has a group selected.
			if (!new ObjectEquality().areEqual(selectedUserGroup, UserManagementManager.getInstance().getSelectedUserGroup())) {
				clearSelection();
			}
		}

		// Refresh the dataset
		if (event.getMessage().equalsIgnoreCase("user employees changed")) {
			UserEmployee userEmployee = null;
			
			// Get selected row
			int selectedRow = getSelectedRow();
			
			if ((selectedRow >= 0) && (selectedRow < tableModel.getRowCount())) {
				// The object is captured before the reload, because the same row index may point
				// to a different entry afterwards.
				userEmployee = (UserEmployee) getValueAt(selectedRow, 1);
			}

			// Refresh data set
			tableModel.refresh();

			// Clear row selection if the selected row now shows
			// another user employee
			if ((selectedRow >= 0) && (selectedRow < tableModel.getRowCount())) {
				UserEmployee newUserEmployee = (UserEmployee) getValueAt(selectedRow, 1);
				
				// If the row now shows another person, the selection is dropped so that person
				// does not appear selected.
				if (!new ObjectEquality().areEqual(userEmployee, newUserEmployee)) {
					clearSelection();
				}
			}
		}
	}

}
