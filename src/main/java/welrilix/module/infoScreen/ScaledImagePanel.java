/*
 * Paints one infoscreen page image on a white background, sized by a user scale factor and by
 * per-axis stretch flags taken from the page. The page setter stores the image and flags and calls
 * repaint. paintComponent derives the drawn size and a centring offset from those fields on each
 * paint.
 */
package welrilix.module.infoScreen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import welrilix.persistence.InfoscreenPage;

public class ScaledImagePanel extends JPanel {
	private BufferedImage image = null;
	private boolean scaleHorizontal = false;
	private boolean scaleVertical = false;
	private float scale = 1;
	private int imageWidth;
	private int imageHeight;
	private int newWidth;
	private int newHeight;
	private int offsetWidth;
	private int offsetHeight;
	
	public ScaledImagePanel() {
		setInfoScreenPage(null);
	}
	
	public ScaledImagePanel(InfoscreenPage page) {
		setInfoScreenPage(page);
	}
	
	/**
	 * A null page leaves the earlier image and stretch flags in place; only a non-null page
	 * replaces them.
	 */
	public void setInfoScreenPage(InfoscreenPage page) {
		/* TODO wird die image referenz per repaint gecleart?? */
		if (page != null) {
			image = page.getImage();
			scaleHorizontal = page.getScaleHorizontal();
			scaleVertical = page.getScaleVertical();
		}
		repaint();
	}
	
	/**
	 * @param scale - value between 0 and 1 where 1 means full image
	 */
	public void setScale(float scale) {
		this.scale = scale;
		repaint();
	}
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		
		/* paint white background */
		g2.setBackground(Color.BLACK);
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		if (image == null)
			return;
		
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		// Example: a 400x300 image at scale 0.5 becomes 200x150; in an 800x600 panel the offsets
		// are (800-200)/2 = 300 and (600-150)/2 = 225.
		if (scale != 1) { // 100%
			imageWidth = (int)(imageWidth * scale);
			imageHeight = (int)(imageHeight * scale);
		}
		
		// A stretched axis takes the full panel extent, so its offset works out to 0 and the scale
		// factor has no effect on that axis.
		newWidth = scaleHorizontal ? getWidth() : imageWidth;
		newHeight = scaleVertical ? getHeight() : imageHeight;
		
		offsetWidth = (getWidth() - newWidth) / 2;
		offsetHeight = (getHeight() - newHeight) / 2;
		
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// An image wider or taller than the panel gives a negative offset, which is clamped to 0
		// so drawing starts at the top-left edge instead of being centred.
		g2.drawImage(image, offsetWidth <= 0 ? 0 : offsetWidth, offsetHeight <= 0 ? 0 : offsetHeight, newWidth, newHeight, null);
	}
	
}
