package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

import welrilix.persistence.Infoscreen;
import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * ServiceAppointmentPanel is shown in a second Screen (preview/infoscreen) showing all arrival-pickuip-like items.<br>
 * Shows all settings defined by user for design.
 */
public class ServiceAppointmentPanel extends JPanel {
	/** Service table to show arrival-pickup data */
	protected ServiceAppointmentTable table;
	
	/** Infoscreen */
	private Infoscreen screen = null;
	
	/** label for customer logo */
	private JLabel labelIcon;
	/** Label for branch name */
	private JLabel labelBranch;
	/** Label for greeting text */
	private JLabel labelText;
	
	private ImageIcon iconCorner = new ImageIcon(getClass().getResource("/welrilix/icons/corner.gif"));
	private ImageIcon logo = new ImageIcon(getClass().getResource("/welrilix/icons/renault-logo.png"));
	
	/**
	 * Constructor
	 * @param screen - Infoscreen
	 */
	public ServiceAppointmentPanel(Infoscreen screen) {
		// Null becomes a default Infoscreen, because initialize passes screen to the table and
		// fillData reads from it.
		this.screen = screen == null ? new Infoscreen() : screen;
		
		// initialize must run before fillData, since it creates the labels that fillData writes
		// to.
		initialize();
		
		fillData();
	}
	
	/**
	 * Set service appointments to fill the table.
	 * @param appointments - List<ServiceAppointment>
	 */
	public void setServiceAppointments(List<ServiceAppointment> appointments) {
		table.setServiceAppointments(appointments);
	}
	
	/**
	 * Fills in the data into header etc. form service appointment panel.
	 */
	private void fillData() {
		// The leading space keeps the text off the 1-pixel black line at its left.
		labelBranch.setText(" " + screen.getBranchName());
		labelText.setText(" " + screen.getGreeting());
		
		/* TODO logo imageicon setzen */
	}
	
	/**
	 * Initialize panel with several inner panels.
	 */
	private void initialize() {
		/* Basic setup of main panel */
		setLayout(new BorderLayout(30, 30));
		// 30-pixel outer margin, matching the 30-pixel gaps between header and table.
		setBorder(new EmptyBorder(30, 30, 30, 30));
		setBackground(DefaultColors.WHITE);
		setOpaque(true);
		
		/* Header panel creation */
		InternalHeaderPanel headerPanel = new InternalHeaderPanel();
		add(headerPanel, BorderLayout.PAGE_START);
		
		/* Table panel creation */
		InternalTablePanel tablePanel = new InternalTablePanel();
		add(tablePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Internal class defines the layout and construction of the header panel.<br>
	 * Displays the logo, the branch name and the greeting text.
	 */
	private class InternalHeaderPanel extends JPanel {
		public InternalHeaderPanel() {
			initialize();
		}
		
		/**
		 * initialize panel
		 */
		private void initialize() {
			setLayout(new BorderLayout());
			setBackground(DefaultColors.WHITE);
			setOpaque(true);
			
			labelIcon = new JLabel();
			labelIcon.setIcon(logo);
			
			/* create panel that shows company logo and textual branch description */
			JPanel panelHeader = new JPanel(new BorderLayout(18, 18));
			panelHeader.setOpaque(false);
			
			/* create corner label */
			JLabel labelCorner = new JLabel();
			labelCorner.setIcon(iconCorner);
			
			/* create black border line for text */
			JPanel panelTextBorder = new JPanel(new BorderLayout());
			panelTextBorder.setBackground(DefaultColors.WHITE);
			// The three 1x1 spacers on the top, left and bottom form the frame around the text;
			// the right side is the corner image.
			panelTextBorder.add(new SpacerPanel(), BorderLayout.PAGE_START);	// line above text
			panelTextBorder.add(new SpacerPanel(), BorderLayout.LINE_START);	// line left of text
			panelTextBorder.add(new SpacerPanel(), BorderLayout.PAGE_END);		// line below text
			
			/* create text description */
			JPanel panelText = new JPanel(new GridLayout(2, 1));
			panelText.setOpaque(false);
			
			labelBranch = new JLabel();
			labelBranch.setFont(DefaultFonts.FONT_BOLD_24);
			labelBranch.setForeground(DefaultColors.BLACK);
			panelText.add(labelBranch, 0);
			
			labelText = new JLabel();
			labelText.setFont(DefaultFonts.FONT_20);
			labelText.setForeground(DefaultColors.GREY1);
			panelText.add(labelText, 1);
			
			panelTextBorder.add(panelText, BorderLayout.CENTER);
			
			/* add corner label aligned to text border */
			panelTextBorder.add(labelCorner, BorderLayout.LINE_END);
			
			JPanel panelTextHeader = new JPanel(new BorderLayout());
			// A component has only one parent, so this add moves labelCorner out of
			// panelTextBorder. The corner ends up at the right edge of panelTextHeader.
			panelTextHeader.add(labelCorner, BorderLayout.LINE_END);
			panelTextHeader.add(panelTextBorder, BorderLayout.CENTER);
			
			panelHeader.add(labelIcon, BorderLayout.LINE_START);
			panelHeader.add(panelTextHeader, BorderLayout.CENTER);
			
			add(panelHeader, BorderLayout.PAGE_START);
		}
	}
	
	/**
	 * Internal class defines the layout and construction of the table panel.
	 * Displays service appointments that will arrive and be picked up.
	 */
	private class InternalTablePanel extends JPanel {
		public InternalTablePanel() {
			initialize();
		}
		
		/**
		 * initialize
		 */
		private void initialize() {
			setLayout(new BorderLayout());
			
			/* Create table to show all service appointments */
			table = new ServiceAppointmentTable(screen);
			// Scrollbars are never shown; rows beyond the visible height are cut off instead of
			// scrolled.
			JScrollPane scrollPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setViewportView(table);
			scrollPane.getViewport().setBackground(DefaultColors.WHITE);
			scrollPane.getViewport().setOpaque(true);
			scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
			
			add(scrollPane, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Internal class displays a one pixel black line at the specified position
	 * using BorderLayout constants.
	 */
	private class SpacerPanel extends JPanel {
		public SpacerPanel() {
			setBackground(DefaultColors.BLACK);
			// BorderLayout stretches this 1x1 panel along its edge, which makes it a 1-pixel line.
			setPreferredSize(new Dimension(1, 1));
			setMinimumSize(new Dimension(1, 1));
			setOpaque(true);
		}
	}

}
