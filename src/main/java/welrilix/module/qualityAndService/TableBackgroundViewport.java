package welrilix.module.qualityAndService;

import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JViewport;

import welrilix.util.DefaultColors;

/**
 * Ein Viewport zu Erstellung eines linierten Hintergrundes einer Tabelle 
 * (alternierende Zeilen).
 */
public class TableBackgroundViewport extends JViewport {

	/**
	 * The table supplies the row height that sets the stripe height.
	 */
	private JTable table 	= null;
	private int width 		= getWidth();
	private int height 		= getHeight()	;
	private int rowHeight	= 0;
	private int step;
	
	/**
	 * Der Konstruktor generiert eine Instanz des 
	 * <code>TableBackgroundViewport</code>.
	 * 
	 * @param table Tabelle, für welche der linierte Hintergrund erstellt werden soll 
	 */
	public TableBackgroundViewport(JTable table) {
		
		this.table = table;
		setBackground(DefaultColors.WHITE);
		setOpaque(false);
	}
	
	@Override
	public void paint(Graphics g) {
		
		// Width and height come from the clip, so stripes are painted only over the region being
		// repainted.
		width  = (int)g.getClip().getBounds().getMaxX();
		height = (int)g.getClip().getBounds().getMaxY();

		if(table != null)
			rowHeight = table.getRowHeight();
		step = ((int)g.getClip().getBounds().getMinY() / (rowHeight*2)) * (rowHeight*2);
	
		// Bands alternate white and light blue, each one row high, and step advances two rows per
		// pass. With a row height of 200, the white band starts at 0, the blue one at 200 and the
		// next white one at 400.
		while(step < height) {
			
			g.setColor(DefaultColors.WHITE);
		    g.fillRect(0, step, width, step+rowHeight);
			g.setColor(DefaultColors.FIELD_LIGHTBLUE);
		    g.fillRect(0, step+rowHeight, width, step+rowHeight);
		    step += rowHeight*2;
		}
		super.paint(g);
	}
	
	
	@Override
	public void repaint(long tm, int x, int y, int w, int h) {
		super.repaint(tm, x, y, w, h);
	}
}
