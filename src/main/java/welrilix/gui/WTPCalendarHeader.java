/*
 * Shows the title of the current calendar range in a centered bold label, whose text is derived
 * from the model's view mode and fromDate and refreshed on every repaint.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import welrilix.WTPDate;
import welrilix.WTPDateTime;

public class WTPCalendarHeader extends JPanel {
	
	private CalendarCellModel model;
	private Font headline = new Font("Sans Serif", Font.BOLD, 16);
	JLabel labelHeader;

	public WTPCalendarHeader(CalendarCellModel model) {
		if (model == null) {
			model = new CalendarCellModel();
		}
		this.model = model;

		setLayout(new BorderLayout());

		labelHeader = new JLabel();
		labelHeader.setFont(headline);
		labelHeader.setHorizontalAlignment(JLabel.CENTER);
		refreshText();
		this.add(labelHeader, BorderLayout.CENTER);
	}

	private void refreshText() {

		// Covers calls that arrive before the constructor has assigned model, and a model without
		// a fromDate; the label text then stays as it was.
		if (model == null || model.getFromDate() == null) {
			return;
		}

		WTPDateTime fromDate = model.getFromDate();

		switch (model.getCalendarView()) {
		case CalendarCellModel.VIEW_DAY:
			labelHeader.setText(fromDate.toFieldStringMiddle());
			break;
		case CalendarCellModel.VIEW_MONTH:
			labelHeader.setText(WTPDate.monthsLong[fromDate.getMonth() - 1]
					+ " " + fromDate.getYear());
			break;
		case CalendarCellModel.VIEW_WEEK:
			labelHeader.setText(WTPDate.monthsLong[fromDate.getMonth() - 1]
					+ " " + fromDate.getYear() + " - KW "
					+ fromDate.getWeekOfYear());
			break;
		case CalendarCellModel.VIEW_YEAR:
			labelHeader.setText(fromDate.getYear() + "");
			break;
		case CalendarCellModel.VIEW_WORKDAY:
			labelHeader.setText(fromDate.toFieldStringMiddle());
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#repaint()
	 */
	@Override
	public void repaint() {
		// Refreshing before super.repaint lets callers change the model and simply call repaint to
		// update the title.
		refreshText();
		super.repaint();
	}

}
