/*
 * Draws one calendar row per visible row of a ReplacementVehicleTree as a Swing list, and lets the
 * user create, edit, delete and print vehicle appointments from those rows. A "tree changed"
 * property event from the tree rebuilds every WTPCalendarCell. Each cell gets Sunday and
 * public-holiday markers on layer 1, and vehicle rows also get that vehicle's appointments on
 * layer 2. Mouse presses map the y position to a row index, select the element under the pointer,
 * and then open a dialog on a double-click or a TreePopup on the platform's popup trigger. State
 * is shared through tempInt, treeNode and the mouse listener's fields, so the press or release
 * that sets them must come before the popup or dialog that reads them.
 */
package welrilix.module.fleet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

import welrilix.MessageDialogManager;
import welrilix.UserManager;
import welrilix.WTPDate;
import welrilix.WTPDateTime;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.CalendarCellModel;
import welrilix.gui.IWTPCalendarCellElement;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPCalendarCell;
import welrilix.gui.WTPCellElementPublicHoliday;
import welrilix.gui.WTPCellElementSunday;
import welrilix.persistence.AccessRight;
import welrilix.persistence.PublicHoliday;
import welrilix.persistence.PublicHolidayDAO;
import welrilix.persistence.Vehicle;
import welrilix.persistence.VehicleAppointment;
import welrilix.persistence.VehicleAppointmentDAO;
import welrilix.persistence.VehicleGroup;
import welrilix.print.PrintManager;
import welrilix.util.CalendarUtilities;

/**
 * Also registers itself as a mouse-motion listener on the list and on each vehicle cell, and uses
 * mouseMoved to keep the tooltip in step with the row under the pointer.
 */
public class ReplacementVehicleCalendarCellList extends JList implements
		PropertyChangeListener, MouseMotionListener {
	/**
	 * Holds one rendered cell per tree row, in tree row order, so list index i and tree row i
	 * always describe the same node. It is cleared and refilled only by propertyChange.
	 */
	private Vector<WTPCalendarCell> cells = new Vector<WTPCalendarCell>();
	private ReplacementVehicleTree tree;
	/**
	 * This model is read once from the ReplacementVehicleManager singleton when the list is built.
	 * Its from and to dates bound the Sunday scan and the holiday query.
	 */
	private CalendarCellModel cellModel = ReplacementVehicleManager
			.getInstance().model;

	/**
	 * Holds the row index of the most recent press, release or move. TreePopup reads it to find
	 * the tree node, so it must be set before a popup is built.
	 */
	private int tempInt;
	/**
	 * Holds the tree node of the row last pressed or hovered. mousePressed reads it for
	 * double-click creation, and mouseMoved overwrites it.
	 */
	private Object treeNode;

	/**
	 * The list only works after a "tree changed" event from the given tree. Until then cells is
	 * empty and the model reports size 0.
	 */
	public ReplacementVehicleCalendarCellList(ReplacementVehicleTree tree) {
		this.tree = tree;

		setModel(new CellListModel());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// This row height must match the divisor in getListPosition, or clicks and tooltips will
		// land on the wrong row.
		setFixedCellHeight(16);

		setCellRenderer(new CellListRenderer());

		this.addMouseMotionListener(this);
		addMouseListener(new ListMouseListener());
		// Listens to the tree so that expanding or collapsing rows triggers a rebuild, keeping
		// list rows aligned with tree rows.
		this.tree.addPropertyChangeListener(this);
	}

	/**
	 * Clears the selection in every cell before a new element is selected, so that at most one
	 * element across the whole list stays selected.
	 */
	public void deselectAllElements() {
		for (WTPCalendarCell cell : cells) {
			cell.deselectAllElements();
		}
	}

	/**
	 * Turns a y pixel offset into a row index using the fixed 16-pixel height. For example, y = 37
	 * gives 37 / 16 = 2, the third row. Negative or too-large results are range-checked by every
	 * caller.
	 */
	public int getListPosition(int yPos) {
		return yPos / 16;
	}

	/**
	 * Rebuilds every cell from scratch and ignores every other property name. The Sunday and
	 * holiday element objects are created once and shared by all rows, and appointments come from
	 * the manager's current appointments list.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("tree changed")) {
			cells.clear();

			// Liste der Sonntage sammeln
			Vector<WTPCellElementSunday> sundays = new Vector<WTPCellElementSunday>();
			// Builds a new WTPDate from the day, month and year parts, because the stepDate.add
			// calls below would otherwise move the model's own from date.
			WTPDate stepDate = new WTPDate(cellModel.getFromDate().getYear(), cellModel.getFromDate().getMonth(),
					cellModel.getFromDate().getDayOfMonth());
			// Walks day by day, including both end dates. A date becomes a Sunday element when its
			// getDayOfWeek value is 6, following WTPDate's numbering.
			while (stepDate.compareTo(cellModel.getToDate()) <= 0) {

				if (stepDate.compareTo(cellModel.getFromDate()) >= 0) {
					if (stepDate.getDayOfWeek() == 6) {
						sundays.add(new WTPCellElementSunday(null, stepDate));
					}
				}

				stepDate.add(Calendar.DATE, 1);
			}

			// Liste der Feiertage erstellen
			List<WTPCellElementPublicHoliday> holidays = new ArrayList<WTPCellElementPublicHoliday>();
			List<PublicHoliday> publicHolidays = new ArrayList<PublicHoliday>();

			// Holidays are looked up for the current user's branch over the model's date range. If
			// the query throws SQLException, the stack trace is printed, the list stays empty and
			// the rows are built without holiday markers.
			try {
				publicHolidays.addAll(PublicHolidayDAO.findPublicHoliday(UserManager
						.getInstance().getBranch(), CalendarUtilities
						.getNewDate(cellModel.getFromDate()),
						CalendarUtilities.getNewDate(cellModel.getToDate())));
			} catch (SQLException sqlEx) {
				sqlEx.printStackTrace();
			}

			for (PublicHoliday holiday : publicHolidays) {
				holidays.add(new WTPCellElementPublicHoliday(holiday));
			}

			// Zellen erzeugen
			for (int i = 0; i < tree.getRowCount(); i++) {
				WTPCalendarCell cell = new WTPCalendarCell(cellModel);
				Object element = tree.getPathForRow(i).getLastPathComponent();

				for (WTPCellElementSunday sunday : sundays) {
					cell.addCalendarElement(sunday, WTPCalendarCell.LAYER_1);
				}
				
				for (WTPCellElementPublicHoliday holiday : holidays) {
					cell.addCalendarElement(holiday, WTPCalendarCell.LAYER_1);
				}

				if (element instanceof TreeNodeReplacementVehicle) {
					cell.addMouseMotionListener(this);

					for (VehicleAppointment appointment : ReplacementVehicleManager
							.getInstance().appointments) {

						// Rental-vehicle appointments are never drawn in this calendar, even when
						// their vehicle matches the row.
						if (appointment.getType() == VehicleAppointment.Type.RENTAL_VEHICLE)
							continue;

						// An appointment with no vehicle matches no row and is not drawn. The
						// others go only on the row whose vehicle equals theirs, as decided by
						// Vehicle.equals.
						if (appointment.getVehicle() != null) {
							if (appointment.getVehicle().equals(((TreeNodeReplacementVehicle) element).getVehicle())) {
								cell.addCalendarElement(new WTPCellElementReplacementVehicleAppointment2(appointment),WTPCalendarCell.LAYER_2);
							}
						}
					}
				}
				cells.add(cell);
			}

			// Installing a new model, rather than firing change events, makes the JList ask again
			// for the size and elements of the rebuilt cells.
			this.setModel(new CellListModel());
		}
	}

	/**
	 * Serves the shared cells vector directly, so its size and contents change as soon as
	 * propertyChange clears and refills it.
	 */
	public class CellListModel extends AbstractListModel {

		public CellListModel() {
		}

		public Object getElementAt(int index) {
			// Returns null for any index outside the vector, and the renderer passes that null
			// straight back.
			if (index < cells.size() && index >= 0)
				return cells.get(index);
			else
				return null;
		}

		public int getSize() {
			return cells.size();
		}

	}

	/**
	 * Uses each WTPCalendarCell as its own renderer component, so the list paints the cell object
	 * that mouse handlers select elements in.
	 */
	public class CellListRenderer extends DefaultListCellRenderer {

		private WTPCalendarCell cell;

		public CellListRenderer() {
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			if (value == null)
				return null;

			// The cell is returned as-is; the isSelected and cellHasFocus flags are ignored, so
			// list selection does not change how a row is drawn.
			cell = (WTPCalendarCell) value;

			cell.setPreferredSize(new Dimension(20, 20));
			cell.repaint();

			return cell;
		}

	}

	/**
	 * Handles presses and releases on the list and owns the cell, element, dateTime and xPos
	 * fields that TreePopup and its menu actions read later.
	 */
	private class ListMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {

			// Events below the last row or above the first give an index outside cells, and the
			// press is then ignored without touching the selection.
			tempInt = getListPosition(e.getY());
			if (tempInt >= 0 && tempInt < cells.size()) {
				cell = cells.get(tempInt);
			} else
				return;

			// Selection works from the x position only, with the y argument fixed at 0. Clicking
			// an empty spot leaves element null, which the code below treats as a request to
			// create an appointment.
			deselectAllElements();
			element = cell.selectCellElementAt(e.getX(), 0);
			treeNode = tree.getPathForRow(tempInt).getLastPathComponent();

			// On platforms where pressing opens the popup, xPos is updated here before TreePopup
			// reads it through cell.getDateTimeAt.
			if (e.isPopupTrigger()) {
				xPos = e.getX();
				new TreePopup().show(e.getComponent(), e.getX(), e.getY());
				return;
			}

			// A double-click does nothing unless the user holds at least one of the four fleet
			// edit rights. Each branch below then checks the one right that applies to it.
			if (e.getClickCount() > 1) {
				if (!UserManager
						.getInstance()
						.hasAccessRights(
								AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT)
						&& !UserManager
								.getInstance()
								.hasAccessRights(
										AccessRight.FLEET_TESTDRIVE_EDIT)
						&& !UserManager.getInstance().hasAccessRights(
								AccessRight.FLEET_OFFTIME_EDIT)
						&& !UserManager.getInstance().hasAccessRights(
								AccessRight.FLEET_MISCELLANEOUS_EDIT)) {
					return;
				}

				// An empty spot or a Sunday creates a new replacement-vehicle appointment at 08:00
				// on the clicked day. xPos comes from the last release, which for a double-click
				// is the first click's release. A holiday element falls through to the final else
				// and only refreshes.
				if (element == null
						|| element instanceof WTPCellElementSunday) {
					if (!UserManager
							.getInstance()
							.hasAccessRights(
									AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT))
						return;
					// getDateTimeAt maps the x pixel to a date. Minutes and then hours are
					// overwritten so that the new appointment always starts at 08:00 on that date.
					dateTime = cell.getDateTimeAt(xPos);
					dateTime.setMinutes(0);
					dateTime.setHours(8);
					welrilix.util.WTPDateTime dateTime_ = CalendarUtilities
							.getNewDateTime(dateTime);

					// A vehicle row preselects the vehicle, and a group row preselects the group.
					// Any other node skips the dialog and only refreshes the data.
					if (treeNode instanceof TreeNodeReplacementVehicle) {
						Vehicle tempVehicle = ((TreeNodeReplacementVehicle) treeNode)
								.getVehicle();
						new ReplacementVehicleAppointmentDialog(MainFrame
								.getInstance(), tempVehicle, dateTime_,
								VehicleAppointment.Type.REPLACEMENT_VEHICLE);
						ReplacementVehicleManager.getInstance().refreshDataset();
					} else if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
						VehicleGroup tempGroup = ((TreeNodeReplacementVehicleGroup) treeNode)
								.getGroup();
						new ReplacementVehicleAppointmentDialog(MainFrame
								.getInstance(), tempGroup, dateTime_,
								VehicleAppointment.Type.REPLACEMENT_VEHICLE);
						ReplacementVehicleManager.getInstance().refreshDataset();
					} else
						ReplacementVehicleManager.getInstance().refreshDataset();

				} else if (element instanceof WTPCellElementReplacementVehicleAppointment2) {
					VehicleAppointment appointment = (VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
							.getCalendarElement();
					if (appointment.getType().equals(
							VehicleAppointment.Type.REPLACEMENT_VEHICLE)
							&& !UserManager
									.getInstance()
									.hasAccessRights(
											AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT)) {
						new AccessRightDeniedDialog(
								ReplacementVehicleCalendarCellList.this,
								AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT);
						return;
					} else if (appointment.getType().equals(
							VehicleAppointment.Type.TEST_DRIVE)
							&& !UserManager
									.getInstance()
									.hasAccessRights(
											AccessRight.FLEET_TESTDRIVE_EDIT)) {
						new AccessRightDeniedDialog(
								ReplacementVehicleCalendarCellList.this,
								AccessRight.FLEET_TESTDRIVE_EDIT);
						return;
					} else if (appointment.getType().equals(
							VehicleAppointment.Type.OFFTIME)
							&& !UserManager
									.getInstance()
									.hasAccessRights(
											AccessRight.FLEET_OFFTIME_EDIT)) {
						new AccessRightDeniedDialog(
								ReplacementVehicleCalendarCellList.this,
								AccessRight.FLEET_OFFTIME_EDIT);
						return;
					} else if (appointment.getType().equals(
							VehicleAppointment.Type.MISCELLANEOUS)
							&& !UserManager
									.getInstance()
									.hasAccessRights(
											AccessRight.FLEET_MISCELLANEOUS_EDIT)) {
						new AccessRightDeniedDialog(
								ReplacementVehicleCalendarCellList.this,
								AccessRight.FLEET_MISCELLANEOUS_EDIT);
						return;
					}

					// refreshDataset runs after the dialog constructor returns, so any changes
					// made in the dialog are reloaded into the calendar.
					new ReplacementVehicleAppointmentDialog(MainFrame
							.getInstance(),
							(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
									.getCalendarElement());
					ReplacementVehicleManager.getInstance().refreshDataset();
				} else
					ReplacementVehicleManager.getInstance().refreshDataset();
			}
		}

		/**
		 * Records xPos for the next double-click or popup. A release outside any row changes
		 * nothing.
		 */
		public void mouseReleased(MouseEvent e) {
			tempInt = getListPosition(e.getY());
			if (tempInt >= 0 && tempInt < cells.size()) {
				xPos = e.getX();
			} else
				return;

			// The popup is opened from the press or the release event, depending on the platform.
			if (e.isPopupTrigger())
				new TreePopup().show(e.getComponent(), e.getX(), e.getY());
		}

		/**
		 * These fields are written by mousePressed and mouseReleased and read by TreePopup's
		 * constructor and its menu actions. They keep the values of the last press even after the
		 * pointer moves.
		 */
		private WTPCalendarCell cell;
		private IWTPCalendarCellElement element;
		private WTPDateTime dateTime;
		private int xPos;

		/**
		 * Builds a context menu for the pressed row. It always has a "Neu" menu. Edit, delete and
		 * print entries are added only when the press selected something other than a Sunday, and
		 * print entries also require the print right.
		 */
		private class TreePopup extends JPopupMenu {
			private Object treeNode;

			public TreePopup() {

				// isAppointment is set when any cell reports the pressed element as selected,
				// unless that element is a Sunday marker. When element is null, the result depends
				// on isCellElementSelected.
				boolean isAppointment = false;

				for (WTPCalendarCell cell : cells) {
					if (cell.isCellElementSelected(element)
							&& !(element instanceof WTPCellElementSunday)) {
						isAppointment = true;
						break;
					}
				}

				// ***********************Neuanlegen-Menu**************************
				dateTime = cell.getDateTimeAt(xPos);
				dateTime.setMinutes(0);
				dateTime.setHours(8);

				// The popup keeps its own treeNode, so mouse moves over the list do not change it
				// while the menu is open.
				treeNode = tree.getPathForRow(tempInt)
						.getLastPathComponent();

				// Menu Daten New
				JMenu menu1 = new JMenu("Neu");
				JMenuItem item11 = new JMenuItem("Ersatzfahrzeug-Termin");
				// The action does nothing for rows that are neither vehicles nor groups. It also
				// skips the refresh in that case, unlike the double-click path.
				item11.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						welrilix.util.WTPDateTime dateTime_ = CalendarUtilities
								.getNewDateTime(dateTime);

						if (treeNode instanceof TreeNodeReplacementVehicle) {
							Vehicle tempVehicle = ((TreeNodeReplacementVehicle) treeNode)
									.getVehicle();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempVehicle, dateTime_,
									VehicleAppointment.Type.REPLACEMENT_VEHICLE);
							ReplacementVehicleManager.getInstance().refreshDataset();
						} else if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
							VehicleGroup tempGroup = ((TreeNodeReplacementVehicleGroup) treeNode)
									.getGroup();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempGroup, dateTime_,
									VehicleAppointment.Type.REPLACEMENT_VEHICLE);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					}
				});
				// The item stays visible but is disabled without the matching edit right. The
				// other three creation items follow the same rule, each with its own right.
				if (!UserManager
						.getInstance()
						.hasAccessRights(
								AccessRight.FLEET_REPLACEMENT_VEHICLE_APPOINTMENT_EDIT))
					item11.setEnabled(false);
				menu1.add(item11);

				JMenuItem item12 = new JMenuItem("Probefahrt");
				item12.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						welrilix.util.WTPDateTime dateTime_ = CalendarUtilities
								.getNewDateTime(dateTime);

						if (treeNode instanceof TreeNodeReplacementVehicle) {
							Vehicle tempVehicle = ((TreeNodeReplacementVehicle) treeNode)
									.getVehicle();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempVehicle, dateTime_,
									VehicleAppointment.Type.TEST_DRIVE);
							ReplacementVehicleManager.getInstance().refreshDataset();
						} else if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
							VehicleGroup tempGroup = ((TreeNodeReplacementVehicleGroup) treeNode)
									.getGroup();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempGroup, dateTime_,
									VehicleAppointment.Type.TEST_DRIVE);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					}
				});
				if (!UserManager.getInstance().hasAccessRights(
						AccessRight.FLEET_TESTDRIVE_EDIT))
					item12.setEnabled(false);
				menu1.add(item12);

				JMenuItem item13 = new JMenuItem("Sperrzeit");
				item13.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						welrilix.util.WTPDateTime dateTime_ = CalendarUtilities
								.getNewDateTime(dateTime);

						if (treeNode instanceof TreeNodeReplacementVehicle) {
							Vehicle tempVehicle = ((TreeNodeReplacementVehicle) treeNode)
									.getVehicle();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempVehicle, dateTime_,
									VehicleAppointment.Type.OFFTIME);
							ReplacementVehicleManager.getInstance().refreshDataset();
						} else if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
							VehicleGroup tempGroup = ((TreeNodeReplacementVehicleGroup) treeNode)
									.getGroup();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempGroup, dateTime_,
									VehicleAppointment.Type.OFFTIME);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					}
				});
				if (!UserManager.getInstance().hasAccessRights(
						AccessRight.FLEET_OFFTIME_EDIT))
					item13.setEnabled(false);
				menu1.add(item13);

				JMenuItem item14 = new JMenuItem("Sonstiger Termin");
				item14.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						welrilix.util.WTPDateTime dateTime_ = CalendarUtilities
								.getNewDateTime(dateTime);

						if (treeNode instanceof TreeNodeReplacementVehicle) {
							Vehicle tempVehicle = ((TreeNodeReplacementVehicle) treeNode)
									.getVehicle();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempVehicle, dateTime_,
									VehicleAppointment.Type.MISCELLANEOUS);
							ReplacementVehicleManager.getInstance().refreshDataset();
						} else if (treeNode instanceof TreeNodeReplacementVehicleGroup) {
							VehicleGroup tempGroup = ((TreeNodeReplacementVehicleGroup) treeNode)
									.getGroup();
							new ReplacementVehicleAppointmentDialog(MainFrame
									.getInstance(), tempGroup, dateTime_,
									VehicleAppointment.Type.MISCELLANEOUS);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					}
				});
				if (!UserManager.getInstance().hasAccessRights(
						AccessRight.FLEET_MISCELLANEOUS_EDIT))
					item14.setEnabled(false);
				menu1.add(item14);

				add(menu1);

				// *************************Bearbeiten-Menu******************************
				JMenuItem item31 = new JMenuItem("Bearbeiten");
				// The dialog opens only for an appointment element, but the data is refreshed in
				// every case.
				item31.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (element instanceof WTPCellElementReplacementVehicleAppointment2)
							new ReplacementVehicleAppointmentDialog(
									MainFrame.getInstance(),
									(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
											.getCalendarElement());

						ReplacementVehicleManager.getInstance().refreshDataset();
					}
				});
				// The edit entry and its two separators are added only when an appointment-like
				// element is selected.
				if (isAppointment) {
					this.add(new JSeparator());
					this.add(item31);
					this.add(new JSeparator());
				}

				// *************************Loeschen-Menu******************************
				JMenuItem item41 = new JMenuItem("L\u00f6schen");
				item41.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						if (element instanceof WTPCellElementReplacementVehicleAppointment2) {
							VehicleAppointment appointment = (VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
									.getCalendarElement();

							// The question is asked only for appointment elements. Other selected
							// elements make the item do nothing at all, not even a refresh.
							int dialogResult = JOptionPane
									.showConfirmDialog(
											MainFrame.getInstance(),
											"Selektierten Leihfahrzeug-Termin wirklich l\u00f6schen ?",
											"Hinweis",
											JOptionPane.YES_NO_OPTION);

							// Choosing No or closing the dialog both cancel.
							if (dialogResult != JOptionPane.YES_OPTION)
								return;

							// A failed delete shows the exception dialog. The refresh below still
							// runs, so the calendar shows whatever the database now holds.
							try {
								VehicleAppointmentDAO
										.deleteVehicleAppointment(appointment);
							} catch (SQLException exception) {
								MessageDialogManager
										.showExceptionDialog(exception);
							}

							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					}
				});
				if (isAppointment) {
					this.add(item41);
				}

				// Every preview and print entry sits behind the FLEET_PRINT right. Without it, the
				// popup ends after the delete entry.
				if (UserManager.getInstance().hasAccessRights(
						AccessRight.FLEET_PRINT)) {

					this.add(new JSeparator());

					// *************************Druckvorschau-Menu******************************
					JMenu menu2 = new JMenu("Druckvorschau");
					// vehicleAP is read once, when the popup is built, only to decide whether the
					// contract entry appears. The action reads element again when it is clicked.
					VehicleAppointment vehicleAP = null;
					JMenuItem item20 = new JMenuItem("Vertrag");
					if (element instanceof WTPCellElementReplacementVehicleAppointment2) {
						vehicleAP = (VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
								.getCalendarElement();
					}
					item20.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {

							if (element instanceof WTPCellElementReplacementVehicleAppointment2) {

								VehicleAppointment appointment = (VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
										.getCalendarElement();
								// Picks the contract by type: replacement vehicles get the
								// replacement contract and test drives get the test-drive
								// contract. The last argument is true in this preview menu and
								// false in the matching print menu.
								if (appointment == null)
									return;

								// RESERVATION CONTRACT
								else if (appointment.getType() == VehicleAppointment.Type.REPLACEMENT_VEHICLE) {
									PrintManager
											.getInstance()
											.printReplacementVehicleContract(
													MainFrame.getInstance(),
													(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
															.getCalendarElement(),
													true);
								}

								// Testfahrtvertrag
								if (appointment.getType() == VehicleAppointment.Type.TEST_DRIVE) {
									PrintManager
											.getInstance()
											.printTestDriveContract(
													MainFrame.getInstance(),
													(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
															.getCalendarElement(),
													true);
								}
								ReplacementVehicleManager.getInstance().refreshDataset();
							}
						}
					});
					// The contract entry is offered only for replacement-vehicle and test-drive
					// appointments, the only two types the action can print.
					if (vehicleAP != null
							&& (vehicleAP.getType() == VehicleAppointment.Type.REPLACEMENT_VEHICLE || vehicleAP
									.getType() == VehicleAppointment.Type.TEST_DRIVE))
						menu2.add(item20);

					JMenuItem item21 = new JMenuItem("Selektierter Termin");
					item21.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (element instanceof WTPCellElementReplacementVehicleAppointment2) {
								PrintManager
										.getInstance()
										.printPreviewReplacementVehicleAppointment2(
												MainFrame.getInstance(),
												(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
														.getCalendarElement(),
												true);
							}
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					if (isAppointment)
						menu2.add(item21);

					JMenuItem item22 = new JMenuItem("Alle Termine");
					item22.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// Prints every appointment the manager currently holds for its refresh
							// period, whatever row or element was pressed.
							PrintManager
									.getInstance()
									.printReplacementVehicleAppointment2(
											MainFrame.getInstance(),
											ReplacementVehicleManager
													.getInstance().appointments,
											ReplacementVehicleManager
													.getInstance()
													.getRefreshPeriod(), true);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					menu2.add(item22);

					this.add(menu2);

					// *************************Drucken-Menu******************************
					JMenu menu3 = new JMenu("Drucken");
					JMenuItem item30 = new JMenuItem("Vertrag");
					item30.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (element instanceof WTPCellElementReplacementVehicleAppointment2) {

								VehicleAppointment appointment = (VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
										.getCalendarElement();
								if (appointment == null)
									return;

								// RESERVATION CONTRACT
								else if (appointment.getType() == VehicleAppointment.Type.REPLACEMENT_VEHICLE) {
									PrintManager
											.getInstance()
											.printReplacementVehicleContract(
													MainFrame.getInstance(),
													(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
															.getCalendarElement(),
													false);
								}

								// Testfahrtvertrag
								if (appointment.getType() == VehicleAppointment.Type.TEST_DRIVE) {
									PrintManager
											.getInstance()
											.printTestDriveContract(
													MainFrame.getInstance(),
													(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
															.getCalendarElement(),
													false);
								}
								ReplacementVehicleManager.getInstance().refreshDataset();
							}
						}
					});
					// Uses the same type rule as the preview contract entry, with vehicleAP
					// captured when the popup was built.
					if (vehicleAP != null
							&& (vehicleAP.getType() == VehicleAppointment.Type.REPLACEMENT_VEHICLE || vehicleAP
									.getType() == VehicleAppointment.Type.TEST_DRIVE))
						menu3.add(item30);

					JMenuItem item311 = new JMenuItem("Selektierter Termin");
					item311.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							if (element instanceof WTPCellElementReplacementVehicleAppointment2) {
								PrintManager
										.getInstance()
										.printPreviewReplacementVehicleAppointment2(
												MainFrame.getInstance(),
												(VehicleAppointment) ((WTPCellElementReplacementVehicleAppointment2) element)
														.getCalendarElement(),
												false);
							}
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					if (isAppointment)
						menu3.add(item311);

					JMenuItem item32 = new JMenuItem("Alle Termine");
					item32.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// Like the preview version, this covers all of the manager's
							// appointments and their refresh period, passing false to the print
							// call.
							PrintManager
									.getInstance()
									.printReplacementVehicleAppointment2(
											MainFrame.getInstance(),
											ReplacementVehicleManager
													.getInstance().appointments,
											ReplacementVehicleManager
													.getInstance()
													.getRefreshPeriod(), false);
							ReplacementVehicleManager.getInstance().refreshDataset();
						}
					});
					menu3.add(item32);

					this.add(menu3);
				}
			}
		}
	}

	/**
	 * Left empty because MouseMotionListener requires it; dragging has no effect on this list.
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Updates the tooltip for the row under the pointer and overwrites tempInt and treeNode. For
	 * example, y = 40 gives row 2, and a vehicle row shows the cell's tooltip with the licence
	 * number appended in parentheses.
	 */
	public void mouseMoved(MouseEvent e) {
		tempInt = getListPosition(e.getY());
		if (tempInt >= 0 && tempInt < cells.size()) {
			treeNode = tree.getPathForRow(tempInt).getLastPathComponent();

			if (treeNode instanceof TreeNodeReplacementVehicle) {
				this.setToolTipText(cells.get(tempInt).toToolTipText(e) + " ("
						+ ((TreeNodeReplacementVehicle) treeNode).getVehicle().getLicenseNumber() + ")");
			} else {
				this.setToolTipText(cells.get(tempInt).toToolTipText(e));
			}
		} else {
			// Clearing the text when the pointer is below the last row stops a stale tooltip from
			// showing.
			this.setToolTipText(null);
		}

	}
}
