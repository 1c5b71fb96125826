/*
 * Shows a modal list of the questionnaires returned by QuestionnaireDAO for the rows with Status =
 * 20 and lets the user pick one. While the edit panel is built, it loads the questionnaires into
 * questionnairs and puts their titles into the list model in the same order. The constructor
 * blocks until OK, a double-click or Abbruch disposes the dialog. The caller then calls
 * getQuestionnaire, which maps the list selection back to the loaded object.
 */
package welrilix.module.qualityAndService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import welrilix.persistence.Questionnaire;
import welrilix.persistence.QuestionnaireDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Dialog to choose a questionnaire.
 * 
 */
public class QuestionnaireChooseDialog extends JDialog
{
	/**
	 * Kept parallel to model: list row i is questionnairs.get(i).
	 */
	private ArrayList<Questionnaire> questionnairs = new ArrayList<Questionnaire>();
	private DefaultListModel model = new DefaultListModel();

	/**
	 * The owner window, used only to centre this dialog over it.
	 */
	private Window window;
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;

	private JList list;

	private JButton buttonOk;
	private JButton buttonCancel;

	public QuestionnaireChooseDialog(Window window)
	{
		super(window);
		this.window = window;

		initialize();
		// Comes after initialize because centring uses the size set there.
		setLocation();

		setModal(true);
		setVisible(true);
	}

	// Initialize-Methods

	private void initialize()
	{
		setSize(410, 330);
		setTitle("Qualität & Service");

		// main-panel
		JPanel panelMain = new JPanel(new BorderLayout());
		{
			panelEdit = new InternalEditPanel();
			panelButton = new InternalButtonPanel();

			panelMain.add(panelEdit, BorderLayout.CENTER);
			panelMain.add(panelButton, BorderLayout.PAGE_END);
		}
		getContentPane().add(panelMain);

		setResizable(false);
	}

	/**
	 * Calculate and set the location of the dialog.
	 */
	private void setLocation()
	{
		int xPos = window.getWidth() / 2 - getSize().width / 2 + window.getLocation().x;
		int yPos = window.getHeight() / 2 - getSize().height / 2 + window.getLocation().y;

		if(xPos < 0)
			xPos = 0;

		if(yPos < 0)
			yPos = 0;

		setLocation(xPos, yPos);
	}

	/**
	 * Return the choosen questionnaire.
	 * 
	 * @return
	 */
	public Questionnaire getQuestionnaire()
	{
		// After Abbruch the model is emptied, which removes the selection, so null is returned.
		if(list.getSelectedIndex() >= 0)
			return questionnairs.get(list.getSelectedIndex());
		return null;
	}

	// private classes --------------------------------------------------------

	private class InternalEditPanel extends JPanel
	{
		public InternalEditPanel()
		{
			initialize();
			// The data is loaded while the dialog is being built, before it becomes visible.
			fillData();
		}

		// Fill data

		private void fillData()
		{
			String query = "SELECT * FROM listOfQuestions WHERE Status = 20";
			// The list is emptied first, so a failed query leaves it empty rather than stale.
			questionnairs.clear();
			try
			{
				questionnairs.addAll(QuestionnaireDAO.findQuestionnaire(query));
			}
			catch(SQLException sqlEx)
			{
				// On failure only the stack trace is printed. The list stays empty and the warning
				// below is shown.
				sqlEx.printStackTrace();
			}

			model.removeAllElements();
			for(Questionnaire element : questionnairs)
				model.addElement(element.getTitle());

			// Shown both when no row matches and when loading failed.
			if(questionnairs.size() == 0)
				JOptionPane.showMessageDialog(this, "<html>Es sind nur Fragebögen mit dem Status <br><b>aktiv</b> auswählbar.</html>",
						"Fragebogen", JOptionPane.WARNING_MESSAGE);
		}

		// Initialize

		private void initialize()
		{
			setLayout(new BorderLayout());
			setBorder(new TitledBorder(null, "Fragebogen auswählen", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));

			list = new JList(model);
			{
				// Double-clicks are handled by ListMouseListener, the second way to accept a
				// choice.
				list.addMouseListener(new ListMouseListener());
			}
			add(new JScrollPane(list), BorderLayout.CENTER);
		}
	}

	/**
	 * Panel containing cancel and ok button.
	 */
	private class InternalButtonPanel extends JPanel
	{
		public InternalButtonPanel()
		{
			initialize();
		}

		private void initialize()
		{
			setLayout(null);
			setPreferredSize(new Dimension(300, 40));

			// ok button
			buttonOk = new JButton();
			{
				buttonOk.setText("OK");
				buttonOk.setBounds(80, 10, 110, 20);
				buttonOk.addActionListener(new java.awt.event.ActionListener()
				{
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						// OK needs a selection; without one the dialog stays open.
						if(list.getSelectedIndex() < 0)
						{
							JOptionPane.showMessageDialog(QuestionnaireChooseDialog.this, "<html>Bitte einen Fragebogen auswählen.<br></html>",
									"Fragebogen", JOptionPane.WARNING_MESSAGE);
							return;
						}
						dispose();
					}
				});
			}
			add(buttonOk);

			// cancel button
			buttonCancel = new JButton();
			{
				buttonCancel.setText("Abbruch");
				buttonCancel.setBounds(210, 10, 110, 20);
				buttonCancel.addActionListener(new java.awt.event.ActionListener()
				{
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt)
					{
						// Emptying the model clears the selection, so getQuestionnaire reports the
						// cancel as null.
						model.clear();
						dispose();
					}
				});
			}
			add(buttonCancel);
		}
	}

	private class ListMouseListener extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			// A double-click accepts the current selection as OK does. If nothing is selected, it
			// is ignored.
			if(e.getClickCount() > 1)
			{
				int index = list.getSelectedIndex();
				if(index < 0)
					return;

				// accept selection
				dispose();
			}
		}
	}
}
