/*
 * Builds the tree node for one repair day. The label shows the date, the number of services and
 * the work values. When viewUtilisation is set, a progress bar and a "x von y AW" text also show
 * that day's load against its capacity. The constructor builds nothing when the repair or its date
 * is missing, and getComponent then returns null. A repair without services is drawn at 40 %
 * opacity by the inner panel.
 */
package welrilix.gui.page.serviceAppointment;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.ITreeNode;
import welrilix.module.appointment.ServiceAppointmentManager;
import welrilix.persistence.Repair;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

public class TreeNodeRepair extends DefaultMutableTreeNode implements ITreeNode {

	private RepairPanel panel;
	
	private JPanel panelSpacer;
	private JLabel label;
	private JLabel labelWorkValues;
	private JProgressBar progress;
		
	private Repair repair = null;
	
	/**
	 * False when the repair has no services; RepairPanel.paint reads it to draw the whole row
	 * faded.
	 */
	private boolean enabled = true;
	
	private String text = "";
	
	/**
	 * Only set when the repair and its date exist; otherwise it stays false.
	 */
	private boolean viewUtilisation = false;
	
	private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconFolder16.png"));
	
	public TreeNodeRepair(Repair repair, boolean viewUtilisation) {
		this.repair = repair;
		
		if (this.repair == null || this.repair.getDate() == null) {
			return;
		}
			
		this.viewUtilisation = viewUtilisation;
		
		if (repair.getServices().size() == 0) {
			enabled = false;
		}
		
		// Reached only with a non-null repair and date, which fillData relies on for its date
		// formatting.
		fillData();
	}
	
	/**
	 * Replaces panel and its children on each call; the label always goes at LINE_START, and the
	 * progress bar and figures are added only in utilisation view.
	 */
	public void fillData() {	
		panel = new RepairPanel(new BorderLayout());

		label = new JLabel();
		label.setPreferredSize(new Dimension(250, 20));
		label.setIcon(icon);
		text = "<html><b>"
				+ FormatDate.format(repair.getDate(), FormatDate.Format.WEEKDAY_DDD_DD_MM_YY)
				+ "</b> Service ("
				+ (repair.getServices().size() == 1 ? "1 Leistung, " : repair.getServices().size() + " Leistungen, ")
				+ repair.getWorkValues()
				+ " AW) </html>";
		label.setText(text);
		
		if (viewUtilisation) {
			// The day's load is the work values the manager reports for other repairs on that date
			// plus this repair's own; for example 30 + 12 = 42 AW.
			int workValues = ServiceAppointmentManager.getInstance().getWorkValuesSubRepair(new WTPDate(repair.getDate()), repair);
			workValues += repair.getWorkValues();
			
			int workingCapacity = ServiceAppointmentManager.getInstance().getWorkingCapacity(new WTPDate(repair.getDate()));
			// The percentage comes from the manager; the bar turns red once it reaches 100,
			// meaning the day is at or over capacity.
			int utilization = ServiceAppointmentManager.getInstance().getUtilization(workValues, workingCapacity); 
			
			progress = new JProgressBar();
			panelSpacer = new JPanel(new BorderLayout());
			// The empty border insets the bar inside its fixed 80-pixel-wide cell so it does not
			// touch the neighbouring label.
			panelSpacer.setBorder(new EmptyBorder(3, 15, 2, 3));
			panelSpacer.setPreferredSize(new Dimension(80, 20));
			panelSpacer.setOpaque(false);
			progress.setFont(DefaultFonts.FONT_11);
			progress.setValue(utilization);
			progress.setStringPainted(true);
			if (utilization >= 100) {
				progress.setForeground(DefaultColors.RED);
			} else {
				progress.setForeground(DefaultColors.GREEN2);			
			}
			progress.setToolTipText("Auslastung am "
					+ FormatDate.format(repair.getDate(), FormatDate.Format.DATE_DD_MM_YYYY)
					+ ": "
					+ workValues
					+ " von "
					+ workingCapacity
					+ " AW ("
					+ utilization
					+ " %)");
			
			labelWorkValues = new JLabel();
			labelWorkValues.setText(" " + workValues + " von " + workingCapacity + " AW");
			
			panelSpacer.add(progress, BorderLayout.CENTER);
			panel.add(labelWorkValues, BorderLayout.LINE_END);
			panel.add(panelSpacer, BorderLayout.CENTER);
		}
		
		panel.add(label, BorderLayout.LINE_START);
	}
	
	public JComponent getComponent() {
		// Same guard as the constructor, so a node built without a dated repair never exposes its
		// unset panel.
		if (repair == null || repair.getDate() == null) {
			return null;
		}
		
		return panel;
	}
	
	public Repair getRepair() {
		return repair;
	}
	
	private class RepairPanel extends JPanel {

		public RepairPanel() {
			super();
		}

		public RepairPanel(boolean isDoubleBuffered) {
			super(isDoubleBuffered);
		}

		public RepairPanel(LayoutManager layout, boolean isDoubleBuffered) {
			super(layout, isDoubleBuffered);
		}

		public RepairPanel(LayoutManager layout) {
			super(layout);
		}
		
		/**
		 * Painting through a SRC_OVER composite with alpha 0.4 fades this panel and all its
		 * children while the repair has no services.
		 */
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			if (!enabled) {
				AlphaComposite ac1 = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.4f);
				g2d.setComposite(ac1);
			}
			
			
			super.paint(g2d);
		}
	}
}
