package welrilix.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

/**
 * Druckvorschau eines gefüllten Reports. Die Anzeige, das Blättern, der Zoom, das Drucken und
 * das Speichern übernimmt der Viewer von JasperReports.
 */
public class PrintPreviewDialog extends JDialog {

	/** Viewer mit dem gefüllten Report. */
	private JRViewer viewer;

	/**
	 * Konstruktor
	 *
	 * @param component		Die Eltern-Komponente (das Fenster, in dem sie liegt, wird Besitzer des Dialogs)
	 * @param jasperPrint	Der gefüllte Report
	 */
	public PrintPreviewDialog(Component component, JasperPrint jasperPrint) {
		super(getWindow(component), "Druckvorschau", ModalityType.APPLICATION_MODAL);

		viewer = new JRViewer(jasperPrint);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(viewer, BorderLayout.CENTER);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(800, 600);
		setLocationRelativeTo(component);
	}

	/**
	 * Setzt den Zoom der Vorschau.
	 *
	 * @param zoomRatio	Zoom (1.0 entspricht 100 Prozent)
	 */
	public void setZoomRatio(float zoomRatio) {
		viewer.setZoomRatio(zoomRatio);
	}

	/**
	 * Liefert das Fenster zur Komponente.
	 *
	 * @param component	Eine Komponente oder null
	 * @return			Das Fenster der Komponente oder null
	 */
	private static Window getWindow(Component component) {
		if (component == null) {
			return null;
		}
		if (component instanceof Window) {
			return (Window) component;
		}
		return SwingUtilities.getWindowAncestor(component);
	}
}
