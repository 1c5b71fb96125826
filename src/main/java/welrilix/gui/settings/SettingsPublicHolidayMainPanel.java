/*
 * Places the public holiday preset list in a scroll pane inside a titled panel. It writes the
 * presets back through the DAO when the module saves or is closed. The list field is assigned
 * while InternalListPanel is built during the constructor, so saveContent depends on construction
 * having finished.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.gui.ModuleContent;
import welrilix.persistence.PublicHolidayBranchPreset;
import welrilix.persistence.PublicHolidayBranchPresetDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/*******************************************************************************
 * This is the panel containing the list with public holiday presets.
 ******************************************************************************/
public class SettingsPublicHolidayMainPanel extends JPanel implements ModuleContent
{
	private InternalListPanel	listPanel;
	/**
	 * Created inside InternalListPanel, which puts it in the scroll pane and also stores it here
	 * for saveContent.
	 */
	protected SettingsPublicHolidayList	list;

	public SettingsPublicHolidayMainPanel()
	{
		initialize();
	}

	@Override
	public void disposeContent()
	{
		// Closing the module saves every preset, including unchanged ones.
		saveContent();
	}

	@Override
	public void refreshContent()
	{
	}

	@Override
	public void saveContent()
	{
		// Every preset is merged, not only the changed ones. A failure on one is printed, the
		// loop continues with the next, and the user is told afterwards.
		List<PublicHolidayBranchPreset> presets = list.getPublicHolidayPresets();
		boolean failed = false;
		for (PublicHolidayBranchPreset element : presets)
		{
			try
			{
				PublicHolidayBranchPresetDAO.mergePublicHolidayBranchPreset(element);
			}
			catch (SQLException sqlException)
			{
				sqlException.printStackTrace();
				failed = true;
			}
		}
		if (failed)
		{
			JOptionPane.showMessageDialog(this, "Einige Feiertage konnten nicht gespeichert werden.",
					"Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public boolean validateContent()
	{
		// Always accepts, since the list offers no input other than toggling checkboxes.
		return true;
	}

	private void initialize()
	{
		InternalHolidayPanel panelInner = new InternalHolidayPanel();
		setLayout(new BorderLayout());
		add(panelInner, BorderLayout.CENTER);

	}

	/**************************************************************************
	 * InternalHolidayPanel
	 **************************************************************************/
	private class InternalHolidayPanel extends JPanel
	{
		public InternalHolidayPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// A titled border and 10-pixel gaps surround the scroll pane, which fills the center.
			setLayout(new BorderLayout(10, 10));
			setPreferredSize(new Dimension(500, 200));
			setBorder(new TitledBorder(null, "Feiertage verwalten", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			listPanel = new InternalListPanel();
			add(listPanel, BorderLayout.CENTER);
		}
	}

	/*****************************************************************************
	 * InternalListPanel.
	 ******************************************************************************/
	private class InternalListPanel extends JScrollPane
	{
		public InternalListPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// The scroll pane prefers 300 by 100 inside the 500 by 200 outer panel, and scroll
			// bars appear when the presets outgrow the visible area.
			setPreferredSize(new Dimension(300, 100));

			list = new SettingsPublicHolidayList();
			setViewportView(list);
		}
	}
}
