/*
 * Draws a table cell as a left-aligned row of feature icons, with an HTML tooltip listing the same
 * features. setFeatures rebuilds the icons and the tooltip from a list, and setSelected picks the
 * background from the row's selected and exceeded flags.
 */
package welrilix.module.appointment;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import welrilix.persistence.ServiceAppointment;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultIcons;

public class ServiceAppointmentTableFeaturePanel extends JPanel {
	
	// Attributes
	private List<ServiceAppointment.Feature> features = new ArrayList<ServiceAppointment.Feature>();
	private JLabel label;
	private String tooltip;
	
	public ServiceAppointmentTableFeaturePanel() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.setOpaque(false);
	}

	/**
	 * Exceeded takes precedence over selected. An unselected row turns transparent so the table
	 * background shows through.
	 */
	public void setSelected(boolean selected, boolean exceeded) {
		if(exceeded) {
			this.setOpaque(true);
			this.setBackground(DefaultColors.OCHER1);
		} else {
			if(selected) {
				this.setOpaque(true);
				this.setBackground(DefaultColors.DARKBLUE2);
			} else {
				this.setOpaque(false);
				this.setBackground(DefaultColors.WHITE);
			}
		}
	}
	
	public void setFeatures( List<ServiceAppointment.Feature> features ) {
		this.features.clear();
		if(features != null)
			this.features.addAll(features);
		else
			features = this.features;

			this.removeAll();
			// Natural order keeps the icons in the same sequence in every row. A null argument
			// leaves only the emptied internal list here, so nothing is shown.
			Collections.sort(features);
			
			int rows = 0;
			tooltip = "<html><b><u>Besonderheiten:</u></b> <br>";
			for( ServiceAppointment.Feature element : features ) {

				// Spare-part features get neither an icon nor a tooltip line.
				if( element.equals( ServiceAppointment.Feature.SPARE_CHECK ) ||
					element.equals( ServiceAppointment.Feature.SPARE_ORDERED ) ||
					element.equals( ServiceAppointment.Feature.SPARE_INSTOCK ) ) { continue; }
				
				label = new JLabel();
				label.setIcon( DefaultIcons.getIcon(element) );
				this.add( label );
				
				tooltip += "- "+element+" <br>";
				rows++;
			}
			tooltip += "</html>";
		
			// When no feature is visible there is no tooltip at all, rather than an empty heading.
			if(rows == 0)
				tooltip = null;
			
			this.setToolTipText( tooltip );
	}
}
