package welrilix.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import welrilix.persistence.DateTimeDAO;
import welrilix.util.CalendarUtilities;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

/**
 * Datumsauswahl: ein editierbares Kombinationsfeld, in das ein Datum im Format TT.MM.JJJJ
 * eingegeben werden kann und dessen Aufklappliste ein Monatskalender
 * ({@link CalendarMonthPanel}) ist. Ein Klick auf einen Tag uebernimmt ihn und schliesst den
 * Kalender. Ein leeres Feld bedeutet "kein Datum".
 */
public class CalendarComboBox extends JComboBox {

	private CalendarMonthPanel calendar = null;

	/**
	 * true while the calendar is set to the current date, so that this selection is not taken
	 * as a choice of the user
	 */
	private boolean updatingCalendar = false;

	public CalendarComboBox() {
		super();
		setEditable(true);
		setEditor(new DateEditor());
		setFont(DefaultFonts.FONT_11);
		addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				prepareCalendar();
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	/**
	 * @return the date in the field, or null if the field is empty or holds no valid date
	 */
	public WTPDate getDate() {
		return CalendarUtilities.parseDate(getEditorText());
	}

	/**
	 * Shows the given date; null empties the field.
	 */
	public void setDate(WTPDate date) {
		WTPDate copy = (date == null) ? null : new WTPDate(date);
		setSelectedItem(copy);
		getEditor().setItem(copy);
	}

	/**
	 * @return true if the field is empty or holds a valid date
	 */
	public boolean isValidDate() {
		return getEditorText().trim().equals("") || getDate() != null;
	}

	private String getEditorText() {
		return ((JTextField) getEditor().getEditorComponent()).getText();
	}

	/**
	 * Puts the month calendar into the popup of the combo box in place of its (empty) list and
	 * selects the current date in it.
	 */
	private void prepareCalendar() {
		Object child = getUI().getAccessibleChild(this, 0);
		if (!(child instanceof JPopupMenu))
			return;

		JPopupMenu popup = (JPopupMenu) child;

		if (calendar == null) {
			calendar = new CalendarMonthPanel(false, true);
			// buttons of the calendar must not take the focus, else the combo box closes its popup
			setNotFocusable(calendar);
			calendar.getModel().addCalendarMonthListener(new CalendarMonthListener() {
				public void datesChanged(CalendarMonthEvent event) {
					if (updatingCalendar || event.getSelectedDates().isEmpty())
						return;
					setDate(event.getSelectedDates().get(0));
					hidePopup();
				}
			});
		}

		if (calendar.getParent() != popup) {
			for (Component component : popup.getComponents())
				component.setVisible(false);
			popup.add(calendar);
		}

		WTPDate date = getDate();
		updatingCalendar = true;
		calendar.getModel().selectDate(date != null ? date : DateTimeDAO.getDate());
		updatingCalendar = false;
	}

	private static void setNotFocusable(Container container) {
		for (Component component : container.getComponents()) {
			component.setFocusable(false);
			if (component instanceof Container)
				setNotFocusable((Container) component);
		}
	}

	/**
	 * Editor that shows dates as TT.MM.JJJJ and accepts only date input (see {@link WTPDocumentDate}).
	 */
	private static class DateEditor extends BasicComboBoxEditor {

		protected JTextField createEditorComponent() {
			return new WTPTextField(WTPTextField.Type.DATE);
		}

		public void setItem(Object item) {
			if (item instanceof Calendar)
				editor.setText(FormatDate.format((Calendar) item, FormatDate.Format.DATE_DD_MM_YYYY));
			else
				super.setItem(item);
		}

		public Object getItem() {
			WTPDate date = CalendarUtilities.parseDate(editor.getText());
			return (date != null) ? date : editor.getText();
		}
	}
}
