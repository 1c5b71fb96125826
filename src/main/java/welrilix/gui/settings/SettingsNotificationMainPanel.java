/*
 * Shows and edits the notification settings: mail server data, SMS gateway data and four message
 * templates (appointment and finishing, each by e-mail and by SMS). The constructor builds three
 * inner panels, and their initializers create the outer class's text fields. Then fillData loads
 * the default NotificationSettings and the four Notification records into those fields. storeData
 * goes the other way: it cleans each field, copies it into the same objects and merges them
 * through the DAOs, and both saveContent and disposeContent run it. The settings field also acts
 * as a guard, because it stays non-null only when every load in fillData succeeded, and storeData
 * does nothing otherwise.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import welrilix.gui.ModuleContent;
import welrilix.gui.WTPTextField;
import welrilix.persistence.BranchDAO;
import welrilix.persistence.Notification;
import welrilix.persistence.NotificationDAO;
import welrilix.persistence.NotificationSettings;
import welrilix.persistence.NotificationSettingsDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

public class SettingsNotificationMainPanel extends JPanel implements ModuleContent
{
	/**
	 * These fields are not created here but in InternalEditEmailPanel.initialize, so they are null
	 * until the panels are built. The two SMS fields below follow the same rule and are created in
	 * InternalEditSMSPanel.initialize.
	 */
	private WTPTextField fieldPop3Host;
	private WTPTextField fieldPop3Port;
	private WTPTextField fieldSmtpHost;
	private WTPTextField fieldSmtpPort;
	private WTPTextField fieldUser;
	private WTPTextField fieldPassword;
	private WTPTextField fieldEmailFrom;

	private WTPTextField fieldSmsFrom;
	private WTPTextField fieldSmsURL;

	/**
	 * The template editors are created when the fields are initialized, before the constructor
	 * body runs, so InternalEditTemplatesPanel can place them in its tabs and fillData can fill
	 * them.
	 */
	private JTextArea textAppointmentEmail = new JTextArea();
	private JTextArea textFinishingEmail = new JTextArea();
	private JTextArea textAppointmentSMS = new JTextArea();
	private JTextArea textFinishingSMS = new JTextArea();

	/**
	 * Loaded by fillData and reset to null when any load fails, which makes storeData skip saving
	 * entirely. While it is non-null, all four Notification fields below are non-null too.
	 */
	NotificationSettings settings = null;
	/**
	 * One template per type and service pair. Each is either the stored record or a new unsaved
	 * one made by fillData, and is written back only when storeData merges it.
	 */
	Notification notificationAppointmentEmail = null;
	Notification notificationAppointmentSms = null;
	Notification notificationFinishingEmail = null;
	Notification notificationFinishingSms = null;

	public SettingsNotificationMainPanel()
	{
		initialize();
	}

	@Override
	public void disposeContent()
	{
		// Leaving the module also saves, so closing this panel writes the current field values by
		// the same path as saveContent.
		storeData();
	}

	@Override
	public void refreshContent()
	{
	}

	@Override
	public void saveContent()
	{
		storeData();
	}

	@Override
	public boolean validateContent()
	{
		// No input is rejected here; storeData turns a port that does not parse into 0 instead.
		return true;
	}

	private void initialize()
	{
		// The panels must exist before fillData runs, because their initializers create the text
		// fields that fillData writes into.
		InternalEditEmailPanel panelEmail = new InternalEditEmailPanel();
		InternalEditSMSPanel panelSms = new InternalEditSMSPanel();
		InternalEditTemplatesPanel panelTemplates = new InternalEditTemplatesPanel();

		// Nested BorderLayouts stack the e-mail block above the SMS block at their preferred
		// heights and let the template tabs take the remaining space.
		JPanel panelUpper = new JPanel(new BorderLayout());
		panelUpper.add(panelEmail, BorderLayout.PAGE_START);
		panelUpper.add(panelSms, BorderLayout.CENTER);

		JPanel panelMiddle = new JPanel(new BorderLayout());
		panelMiddle.add(panelUpper, BorderLayout.PAGE_START);
		panelMiddle.add(panelTemplates, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panelMiddle, BorderLayout.CENTER);
		// Runs last, once every field exists. On a load failure it returns early and leaves
		// settings null, so later saves are skipped.
		fillData();
	}

	private void storeData()
	{
		// Null means fillData found no default settings or failed to load. The objects below were
		// then never loaded, so nothing is written.
		if (settings == null)
			return;
		// Each field is cleaned and the result is written back into the field, so the panel shows
		// the same text that gets stored.
		fieldPop3Host.setText(TextUtilities.clean(fieldPop3Host.getText()));
		fieldPop3Port.setText(TextUtilities.clean(fieldPop3Port.getText()));
		fieldSmtpHost.setText(TextUtilities.clean(fieldSmtpHost.getText()));
		fieldSmtpPort.setText(TextUtilities.clean(fieldSmtpPort.getText()));
		fieldUser.setText(TextUtilities.clean(fieldUser.getText()));
		fieldPassword.setText(TextUtilities.clean(fieldPassword.getText()));
		fieldEmailFrom.setText(TextUtilities.clean(fieldEmailFrom.getText()));
		fieldSmsFrom.setText(TextUtilities.clean(fieldSmsFrom.getText()));
		fieldSmsURL.setText(TextUtilities.clean(fieldSmsURL.getText()));

		// A port that does not parse, such as an empty field or "abc", stays 0, while "110" is
		// stored as 110.
		int port = 0;
		settings.setPop3Host(fieldPop3Host.getText());
		try
		{
			port = Integer.parseInt(fieldPop3Port.getText());
		}
		catch (NumberFormatException e)
		{
		}
		settings.setPop3Port(port);
		settings.setSmtpHost(fieldSmtpHost.getText());
		// Reset before the second parse, otherwise a bad SMTP port would reuse the POP3 value. For
		// example, POP3 "110" and SMTP "x" would store 110 as the SMTP port.
		port = 0;
		try
		{
			port = Integer.parseInt(fieldSmtpPort.getText());
		}
		catch (NumberFormatException e)
		{
		}

		settings.setSmtpPort(port);
		settings.setUserName(fieldUser.getText());
		settings.setPassword(fieldPassword.getText());
		settings.setEmailFromAddress(fieldEmailFrom.getText());
		settings.setSmsUrl(fieldSmsURL.getText());
		settings.setSmsFromAddress(fieldSmsFrom.getText());

		try
		{
			// A failure here is only printed. The templates below are still cleaned and merged,
			// and the dialog further down reports only template failures.
			NotificationSettingsDAO.merge(settings);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}


		// The same clean-and-write-back step as for the fields above, applied to the four template
		// texts.
		textAppointmentEmail.setText(TextUtilities.clean(textAppointmentEmail.getText()));
		textAppointmentSMS.setText(TextUtilities.clean(textAppointmentSMS.getText()));
		textFinishingEmail.setText(TextUtilities.clean(textFinishingEmail.getText()));
		textFinishingSMS.setText(TextUtilities.clean(textFinishingSMS.getText()));

		// Only the message text comes from the editors; branch, type, service and subject keep
		// what fillData set.
		notificationAppointmentEmail.setMessage(textAppointmentEmail.getText());
		notificationAppointmentSms.setMessage(textAppointmentSMS.getText());
		notificationFinishingEmail.setMessage(textFinishingEmail.getText());
		notificationFinishingSms.setMessage(textFinishingSMS.getText());

		// Each merge has its own try block, so a failure does not stop the merges that follow it.
		boolean failed = false;
		for (Notification notification : new Notification[] { notificationAppointmentEmail,
				notificationAppointmentSms, notificationFinishingEmail, notificationFinishingSms })
		{
			try
			{
				NotificationDAO.merge(notification);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
				failed = true;
			}
		}
		// One dialog covers every failed merge and is shown only after all four templates have
		// been tried.
		if (failed)
			JOptionPane.showMessageDialog(this, "Einige Vorlagen konnten nicht gespeichert werden.",
					"Fehler", JOptionPane.ERROR_MESSAGE);
	}

	private void fillData()
	{
		try
		{
			// An SQL error leaves settings null, and the check below turns that into an early
			// return.
			settings = NotificationSettingsDAO.findDefaultNotificationSettings();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		if (settings == null)
			return;

		fieldPop3Host.setText(settings.getPop3Host());
		// The ports are ints turned into text by string concatenation, so a stored 0 shows as "0".
		fieldPop3Port.setText(settings.getPop3Port() + "");
		fieldSmtpHost.setText(settings.getSmtpHost());
		fieldSmtpPort.setText(settings.getSmtpPort() + "");
		fieldUser.setText(settings.getUserName());
		fieldPassword.setText(settings.getPassword());
		fieldEmailFrom.setText(settings.getEmailFromAddress());
		fieldSmsFrom.setText(settings.getSmsFromAddress());
		fieldSmsURL.setText(settings.getSmsUrl());

		try
		{
			// For each pair, a missing record is replaced by a new Notification bound to the
			// default branch, with its type, service and subject preset. It stays unsaved until
			// storeData merges it. Both e-mail templates get the same subject, and both SMS
			// templates get an empty one.
			notificationAppointmentEmail = NotificationDAO.find(null, Notification.Type.APPOINTMENT,
					Notification.Service.EMAIL);
			if (notificationAppointmentEmail == null)
			{
				notificationAppointmentEmail = new Notification();
				notificationAppointmentEmail.setBranch(BranchDAO.findDefaultBranch());
				notificationAppointmentEmail.setType(Notification.Type.APPOINTMENT);
				notificationAppointmentEmail.setService(Notification.Service.EMAIL);
				notificationAppointmentEmail.setSubject("Ihr Werkstatttermin");
			}
			notificationAppointmentSms = NotificationDAO.find(null, Notification.Type.APPOINTMENT,
					Notification.Service.SMS);
			if (notificationAppointmentSms == null)
			{
				notificationAppointmentSms = new Notification();
				notificationAppointmentSms.setBranch(BranchDAO.findDefaultBranch());
				notificationAppointmentSms.setType(Notification.Type.APPOINTMENT);
				notificationAppointmentSms.setService(Notification.Service.SMS);
				notificationAppointmentSms.setSubject("");
			}
			notificationFinishingEmail = NotificationDAO.find(null, Notification.Type.FINISHING,
					Notification.Service.EMAIL);
			if (notificationFinishingEmail == null)
			{
				notificationFinishingEmail = new Notification();
				notificationFinishingEmail.setBranch(BranchDAO.findDefaultBranch());
				notificationFinishingEmail.setType(Notification.Type.FINISHING);
				notificationFinishingEmail.setService(Notification.Service.EMAIL);
				notificationFinishingEmail.setSubject("Ihr Werkstatttermin");
			}
			notificationFinishingSms = NotificationDAO.find(null, Notification.Type.FINISHING, Notification.Service.SMS);
			if (notificationFinishingSms == null)
			{
				notificationFinishingSms = new Notification();
				notificationFinishingSms.setBranch(BranchDAO.findDefaultBranch());
				notificationFinishingSms.setType(Notification.Type.FINISHING);
				notificationFinishingSms.setService(Notification.Service.SMS);
				notificationFinishingSms.setSubject("");
			}
		}
		catch (SQLException e)
		{
			// Any lookup failure, including the one for the default branch, also discards the
			// loaded settings, so storeData never works on a partly loaded state with null
			// templates.
			e.printStackTrace();
			settings = null;
			return;
		}

		// Reached only when all four templates are set, either found or newly created.
		textAppointmentEmail.setText(notificationAppointmentEmail.getMessage());
		textAppointmentSMS.setText(notificationAppointmentSms.getMessage());
		textFinishingEmail.setText(notificationFinishingEmail.getMessage());
		textFinishingSMS.setText(notificationFinishingSms.getMessage());
	}

	/******************************************************************************
	 * InternalEditEmailPanel Panel.
	 ******************************************************************************/
	private class InternalEditEmailPanel extends JPanel
	{
		public InternalEditEmailPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// Absolute positioning gives every label and field fixed bounds, and the preferred
			// size tells the parent BorderLayout how tall to make this block.
			setLayout(null);
			setPreferredSize(new Dimension(500, 120));
			setBorder(new TitledBorder(null, "E-Mail Einstellungen", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			// Three rows sit at y 30, 55 and 80. Each starts with a right-aligned label ending at
			// x 95 and a field from x 100, and the second and third columns start at x 255 and x
			// 350.
			JLabel labelPop3Host = new JLabel();
			labelPop3Host.setFont(DefaultFonts.FONT_BOLD_11);
			labelPop3Host.setHorizontalAlignment(JLabel.RIGHT);
			labelPop3Host.setText("POP3-Host:");
			labelPop3Host.setBounds(10, 30, 85, 20);
			add(labelPop3Host);
			fieldPop3Host = new WTPTextField();
			fieldPop3Host.setBounds(100, 30, 150, 20);
			add(fieldPop3Host);

			JLabel labelPop3Port = new JLabel();
			labelPop3Port.setFont(DefaultFonts.FONT_BOLD_11);
			labelPop3Port.setHorizontalAlignment(JLabel.RIGHT);
			labelPop3Port.setText("Port:");
			labelPop3Port.setBounds(255, 30, 35, 20);
			add(labelPop3Port);
			// The port fields use the NUMERIC type of WTPTextField, and storeData still guards
			// their parse.
			fieldPop3Port = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldPop3Port.setBounds(295, 30, 50, 20);
			add(fieldPop3Port);

			JLabel labelUser = new JLabel();
			labelUser.setFont(DefaultFonts.FONT_BOLD_11);
			labelUser.setHorizontalAlignment(JLabel.RIGHT);
			labelUser.setText("Benutzer:");
			labelUser.setBounds(350, 30, 70, 20);
			add(labelUser);
			fieldUser = new WTPTextField();
			fieldUser.setBounds(425, 30, 150, 20);
			add(fieldUser);

			JLabel labelSmtpHost = new JLabel();
			labelSmtpHost.setFont(DefaultFonts.FONT_BOLD_11);
			labelSmtpHost.setHorizontalAlignment(JLabel.RIGHT);
			labelSmtpHost.setText("SMTP-Host:");
			labelSmtpHost.setBounds(10, 55, 85, 20);
			add(labelSmtpHost);
			fieldSmtpHost = new WTPTextField();
			fieldSmtpHost.setBounds(100, 55, 150, 20);
			add(fieldSmtpHost);

			JLabel labelSmtpPort = new JLabel();
			labelSmtpPort.setFont(DefaultFonts.FONT_BOLD_11);
			labelSmtpPort.setHorizontalAlignment(JLabel.RIGHT);
			labelSmtpPort.setText("Port:");
			labelSmtpPort.setBounds(255, 55, 35, 20);
			add(labelSmtpPort);
			fieldSmtpPort = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldSmtpPort.setBounds(295, 55, 50, 20);
			add(fieldSmtpPort);

			JLabel labelPassword = new JLabel();
			labelPassword.setFont(DefaultFonts.FONT_BOLD_11);
			labelPassword.setHorizontalAlignment(JLabel.RIGHT);
			labelPassword.setText("Passwort:");
			labelPassword.setBounds(350, 55, 70, 20);
			add(labelPassword);
			fieldPassword = new WTPTextField();
			fieldPassword.setBounds(425, 55, 150, 20);
			add(fieldPassword);

			JLabel labelEmailFrom = new JLabel();
			labelEmailFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelEmailFrom.setHorizontalAlignment(JLabel.RIGHT);
			labelEmailFrom.setText("E-Mail:");
			labelEmailFrom.setBounds(10, 80, 85, 20);
			add(labelEmailFrom);
			fieldEmailFrom = new WTPTextField();
			fieldEmailFrom.setBounds(100, 80, 150, 20);
			add(fieldEmailFrom);
		}
	}

	/******************************************************************************
	 * InternalEditSMSPanel Panel.
	 ******************************************************************************/
	private class InternalEditSMSPanel extends JPanel
	{
		public InternalEditSMSPanel()
		{
			initialize();
		}

		private void initialize()
		{
			// Same absolute layout as the e-mail panel, with two rows at y 30 and 55 and the URL
			// field widened to 400 pixels.
			setLayout(null);
			setPreferredSize(new Dimension(500, 95));
			setBorder(new TitledBorder(null, "SMS-Gateway Einstellungen", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			JLabel labelSmsURL = new JLabel();
			labelSmsURL.setFont(DefaultFonts.FONT_BOLD_11);
			labelSmsURL.setHorizontalAlignment(JLabel.RIGHT);
			labelSmsURL.setText("SMS-URL:");
			labelSmsURL.setBounds(10, 30, 85, 20);
			add(labelSmsURL);
			fieldSmsURL = new WTPTextField();
			fieldSmsURL.setBounds(100, 30, 400, 20);
			add(fieldSmsURL);

			JLabel labelSmsFrom = new JLabel();
			labelSmsFrom.setFont(DefaultFonts.FONT_BOLD_11);
			labelSmsFrom.setHorizontalAlignment(JLabel.RIGHT);
			labelSmsFrom.setText("Absender:");
			labelSmsFrom.setBounds(10, 55, 85, 20);
			add(labelSmsFrom);
			fieldSmsFrom = new WTPTextField();
			fieldSmsFrom.setBounds(100, 55, 150, 20);
			add(fieldSmsFrom);
		}
	}

	/******************************************************************************
	 * InternalEditTemplatesPanel Panel.
	 ******************************************************************************/
	private class InternalEditTemplatesPanel extends JTabbedPane
	{
		/**
		 * One BorderLayout panel per tab, so each scroll pane and its text area fill the whole
		 * tab.
		 */
		JPanel panelAppointmentEmail = new JPanel(new BorderLayout());
		JPanel panelAppointmentSms = new JPanel(new BorderLayout());
		JPanel panelFinishingEmail = new JPanel(new BorderLayout());
		JPanel panelFinishingSms = new JPanel(new BorderLayout());

		public InternalEditTemplatesPanel()
		{
			initialize();
		}

		private void initialize()
		{
			setBorder(new TitledBorder(null, "Texte", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
					DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

			// The text areas belong to the outer class, so the tabs edit the very objects that
			// fillData fills and storeData reads.
			JScrollPane scroll1 = new JScrollPane();
			scroll1.setViewportView(textAppointmentEmail);
			panelAppointmentEmail.add(scroll1);
			this.addTab("Terminvereinbarung (E-Mail)", panelAppointmentEmail);

			JScrollPane scroll2 = new JScrollPane();
			scroll2.setViewportView(textAppointmentSMS);
			panelAppointmentSms.add(scroll2);
			this.addTab("Terminvereinbarung (SMS)", panelAppointmentSms);

			JScrollPane scroll3 = new JScrollPane();
			scroll3.setViewportView(textFinishingEmail);
			panelFinishingEmail.add(scroll3);
			this.addTab("Fertigstellung (E-Mail)", panelFinishingEmail);

			JScrollPane scroll4 = new JScrollPane();
			scroll4.setViewportView(textFinishingSMS);
			panelFinishingSms.add(scroll4);
			this.addTab("Fertigstellung (SMS)", panelFinishingSms);
		}
	}
}
