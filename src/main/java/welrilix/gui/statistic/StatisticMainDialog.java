/*
 * Shows a modal dialog where the user picks a date range and a statistic type, then exports that
 * statistic as a semicolon separated file. The option panel holds the date combos and radio
 * buttons; the inner button panel reads them when the create button is pressed, asks the
 * StatisticManager singleton for rows and writes each row as one line. The constructor builds,
 * positions and then shows the dialog, and because the dialog is modal, the constructor returns
 * only once it is disposed.
 */
package welrilix.gui.statistic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import welrilix.util.WTPDate;

public class StatisticMainDialog extends JDialog
{
	/**
	 * parent frame, kept so the dialog can be centered over it
	 */
	private JFrame frame;
	private StatisticOptionPanel panelOptions;
	private InternalButtonPanel panelButton;

	/**
	 * created and wired by InternalButtonPanel, which is built inside initialize
	 */
	private JButton buttonOk;
	private JButton buttonCancel;

	public StatisticMainDialog(JFrame frame)
	{
		super(frame);
		this.frame = frame;
		initialize();
		// must follow initialize, since centering reads the 400x300 size set there
		setLocation();
		setResizable(false);
		// modal has to be set before setVisible, so that the setVisible call blocks until the
		// dialog is disposed
		setModal(true);
		setVisible(true);
	}

	private void initialize()
	{
		setSize(400, 300);
		setTitle("Auswertung");
		JPanel panelMain = new JPanel(new BorderLayout());
		this.panelOptions = new StatisticOptionPanel();
		this.panelButton = new InternalButtonPanel();
		panelMain.add(this.panelOptions, BorderLayout.CENTER);
		panelMain.add(this.panelButton, BorderLayout.PAGE_END);
		getContentPane().add(panelMain);
	}

	// centers the dialog over the parent frame, clamped to the screen origin
	private void setLocation()
	{
		// e.g. a 1000x800 frame at (100,50) gives x = 500 - 200 + 100 = 400 and y = 400 - 150 + 50
		// = 300; a frame smaller than the dialog near the screen origin gives negative values,
		// which are clamped below
		int xPos = frame.getWidth() / 2 - this.getSize().width / 2;
		xPos += frame.getLocation().x;
		int yPos = frame.getHeight() / 2 - this.getSize().height / 2;
		yPos += frame.getLocation().y;
		if (xPos < 0)
		{
			xPos = 0;
		}

		if(yPos < 0)
		{
			yPos = 0;
		}

		this.setLocation(xPos, yPos);
	}

	private class InternalButtonPanel extends JPanel
	{

		public InternalButtonPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// with a null layout the buttons are placed by absolute bounds, so the preferred size
			// is what sets the 40 pixel height BorderLayout gives this strip
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			buttonOk = new JButton();
			buttonOk.setText("Erstellen");
			buttonOk.setBounds(90, 10, 110, 20);
			buttonOk.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					exportStatistic();
				}
			});
			add(buttonOk);

			buttonCancel = new JButton();
			buttonCancel.setText("Abbruch");
			buttonCancel.setBounds(210, 10, 110, 20);
			buttonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					dispose();
				}
			});
			add(buttonCancel);
		}

		/**
		 * returns true only after the file is written; every rejection or failure shows a message
		 * and returns false, and the dialog stays open either way, while the action listener
		 * ignores the result
		 */
		private boolean exportStatistic()
		{
			WTPDate from = panelOptions.comboFromDate.getDate();
			WTPDate to = panelOptions.comboToDate.getDate();
			if (from != null && to != null)
			{
				// a start after the end is rejected; equal dates pass
				if (from.compareTo(to) > 0)
				{
					JOptionPane.showMessageDialog(StatisticMainDialog.this,
							"Fehlerhafter Zeitraum.", "Datumsangaben",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}

				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setFileFilter(new FileFilter()
				{
					public boolean accept(File f)
					{
						// directories stay visible so the user can navigate; the filter only
						// limits what is shown, and the chosen name is used as typed without an
						// extension being added
						if (f.isDirectory() || f.getName().toLowerCase().endsWith(".csv"))
						{
							return true;
						}
						else
						{
							return false;
						}
					}

					public String getDescription()
					{
						return "CSV-Dateien (*.csv)";
					}
				});

				fc.setSelectedFile(new File("statistik.csv"));
				int returnVal = fc.showSaveDialog(StatisticMainDialog.this);

				// cancelling the chooser leaves this null, which leads to the no-file message
				File exportFile = null;
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					exportFile = fc.getSelectedFile();
				}

				if (exportFile == null)
				{
					JOptionPane.showMessageDialog(StatisticMainDialog.this,
							"Keine Datei angegeben.", "Speichern",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				else if (exportFile.exists())
				{
					int option = JOptionPane.showConfirmDialog(StatisticMainDialog.this,
							"Datei überschreiben ?", "Speichern",
							JOptionPane.YES_NO_OPTION);
					if (option != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}

				// the radio checks run in order and each selected one replaces the result; with
				// none selected the empty list is kept and an empty file is written
				List<String[]> result = new ArrayList<String[]>();
				if (panelOptions.radioAppointmentUtilization.isSelected())
				{
					result = StatisticManager.getInstance().getAppointmentUtilization(from, to);
				}

				if (panelOptions.radioCustomerConsultant.isSelected())
				{
					result = StatisticManager.getInstance().getCustomerConsultantAppointments(from, to);
				}

				if (panelOptions.radioAppointmentFeatures.isSelected())
				{
					result = StatisticManager.getInstance().getAppointmentsFeature(from, to);
				}

				if (panelOptions.radioCheckIn.isSelected())
				{
					result = StatisticManager.getInstance().getCheckIn(from, to);
				}

				if (panelOptions.radioAppointmentStatus.isSelected())
				{
					result = StatisticManager.getInstance().getAppointmentsStatus(from, to);
				}

				if (panelOptions.radioReplacementVehicleUtilization.isSelected())
				{
					result = StatisticManager.getInstance().getAppointmentUtilization(from, to);
				}

				// write the rows as semicolon separated values
				Writer fw = null;
				try
				{
					fw = new FileWriter(exportFile);
					for (String[] element : result)
					{
						// e.g. {"a","b","c"} becomes "a;b;c\n"; a null cell is written as the text
						// null by string concatenation
						String row = "";
						for (int i = 0; i < element.length; i++)
						{
							if (i > 0)
							{
								row += ";";
							}
							row += element[i];
						}
						row += "\n";
						fw.write(row);
					}
					fw.close();
				}
				catch (IOException e)
				{
					JOptionPane.showMessageDialog(StatisticMainDialog.this,
							"Ergebnisdatei konnte nicht geschrieben werden.", "Datei",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				finally
				{
					// closes the writer when the loop throws before the close above; errors from
					// this close are ignored
					if (fw != null)
					{
						try
						{
							fw.close();
						}
						catch (IOException e)
						{
						}
					}
				}

				JOptionPane.showMessageDialog(StatisticMainDialog.this,
						"Datei wurde geschrieben.", "Speichern",
						JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(StatisticMainDialog.this,
						"Bitte geben Sie einen Zeitraum an.", "Datumsangaben",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

}
