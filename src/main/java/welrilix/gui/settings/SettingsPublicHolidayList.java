/*
 * Shows the public holiday presets of the current user's branch as a checkbox list that the user
 * toggles with the mouse. The presets are loaded once at construction into a list that the model
 * reads directly and the mouse listener changes in place. getPublicHolidayPresets hands out that
 * same list for saving. Because the model never notifies listeners, each toggle triggers its own
 * repaint.
 */
package welrilix.gui.settings;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;

import welrilix.UserManager;
import welrilix.persistence.PublicHolidayBranchPreset;
import welrilix.persistence.PublicHolidayBranchPresetDAO;

public class SettingsPublicHolidayList extends JList
{
	/**
	 * Shared by the model, the mouse listener and callers of getPublicHolidayPresets. If loading
	 * throws an SQL error, it stays empty.
	 */
	private List<PublicHolidayBranchPreset> presets = new ArrayList<PublicHolidayBranchPreset>();

	public SettingsPublicHolidayList()
	{
		initialize();
		this.addMouseListener(new ListMouseListener());
	}

	public List<PublicHolidayBranchPreset> getPublicHolidayPresets()
	{
		return this.presets;
	}

	private void initialize()
	{
		try
		{
			presets.addAll(PublicHolidayBranchPresetDAO.findPublicHolidayBranchPreset(UserManager.getInstance().getBranch()));
		}
		catch (SQLException sqlEx)
		{
			sqlEx.printStackTrace();
		}

		this.setModel(new PublicHolidayListModel());
		this.setCellRenderer(new PublicHolidayListRenderer());
	}

	/*****************************************************************************
	 * ListModel for the JList.
	 ******************************************************************************/
	private class PublicHolidayListModel implements ListModel
	{
		public PublicHolidayListModel()
		{
		}

		/**
		 * Listeners are not stored, so the list is never told about changes, and code that edits
		 * presets must repaint the list itself.
		 */
		@Override
		public void addListDataListener(ListDataListener l)
		{
		}

		@Override
		public Object getElementAt(int index)
		{
			// An index out of range gives null instead of throwing.
			if (index >= 0 && index < presets.size())
				return presets.get(index);
			else
				return null;
		}

		@Override
		public int getSize()
		{
			return presets.size();
		}

		@Override
		public void removeListDataListener(ListDataListener l)
		{
		}
	}

	/******************************************************************************
	 * ListCellRenderer with JCheckBoxes for the JList.
	 ******************************************************************************/
	private class PublicHolidayListRenderer extends JCheckBox implements ListCellRenderer
	{
		/**
		 * One checkbox is reused to draw every cell. Each call sets its state and text from the
		 * preset before the cell is painted.
		 */
		private PublicHolidayBranchPreset preset;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			setOpaque(false);

			if (value == null || !(value instanceof PublicHolidayBranchPreset))
				return null;
			preset = (PublicHolidayBranchPreset) value;
			this.setSelected(preset.getIsSelected());
			this.setText(preset.getPublicHolidayPreset().name);
			return this;
		}
	}

	/******************************************************************************
	 * MouseListener for mouse clicks on elements.
	 ******************************************************************************/
	private class ListMouseListener extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			// Only a left click on the selected entry itself flips it. With no selection the index
			// is -1; a click beside the entries or with another button toggles nothing.
			if (getSelectedIndex() < 0 || !SwingUtilities.isLeftMouseButton(e)
					|| !getCellBounds(getSelectedIndex(), getSelectedIndex()).contains(e.getPoint()))
				return;

			// The selected index is also a valid presets index, because the model maps list
			// indexes to presets one to one.
			PublicHolidayBranchPreset preset = presets.get(getSelectedIndex());
			preset.setIsSelected(!preset.getIsSelected());
			// Needed because the model fires no change event, so the list would not redraw the
			// flipped checkbox on its own.
			revalidate();
			repaint();
		}
	}
}
