package welrilix.module.infoScreen;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import welrilix.RefreshDatasetEvent;
import welrilix.RefreshDatasetListener;
import welrilix.UserManager;
import welrilix.gui.AccessRightDeniedDialog;
import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.AccessRight;
import welrilix.persistence.Infoscreen;
import welrilix.persistence.InfoscreenPage;
import welrilix.persistence.InfoscreenPageDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Die Panel-Klasse AdvertisingEditPanel erlaubt das einstellen und editieren der
 * Daten für eine Werbungsseite, die auf dem Infoscreen als Zwischenseite
 * angezeigt wird.
 */
public class AdvertisingEditPanel extends JPanel implements RefreshDatasetListener {

	private WTPTextField fieldDuration;

	private JList list;

	// Buttons
	protected JButton buttonFile;

	// Icons
	private ImageIcon iconFile = new ImageIcon(getClass().getResource("/welrilix/icons/iconFolder16.png"));

	// Dataset representing the Infoscreen
	private Infoscreen screen = new Infoscreen();
	private SlideListModel model = null;

	/**
	 * Standard-Konstruktor für ein AdvertisingEditPanel.
	 */
	public AdvertisingEditPanel() {
		initialize();
		// Registration comes after initialize, so a refresh event never finds model still null.
		InfoscreenManager.getInstance().addRefreshDatasetListener(this);
	}

	/**
	 * Parses the field on each call. Empty or non-integer text gives 0, so "15" gives 15 and ""
	 * gives 0.
	 */
	public int getPageDuration() {
		int duration = 0;
		try {
			duration = Integer.parseInt(fieldDuration.getText());
		} catch (NumberFormatException e) {
		}
		return duration;
	}

	/**
	 * Setzt den zu editierenden Infoscreen und übernimmt die Daten aus dem übergebenen Datensatz.
	 *
	 * @param screen Zu editierender Infoscreen
	 */
	public void setInfoScreen(Infoscreen screen) {
		// A null argument is replaced by a fresh Infoscreen, so fillData always has a dataset to
		// read.
		this.screen = (screen == null) ? new Infoscreen() : screen;
		fillData();
	}

	/**
	 * Aktualisiert anhand des übergebenen Ereignisses die Liste der Werbeseiten.
	 *
	 * @param event Das Aktualisierungsereignis
	 */
	@Override
	public void refreshDataset(RefreshDatasetEvent event) {
		// Only "refresh done" reloads. The model keeps no data listeners, so the JList gets no
		// change events; installing a new model is what makes it recompute size and cells.
		if (event.getMessage().equals("refresh done")) {
			model.refresh();
			model = new SlideListModel();
			try {
				list.setModel(model);
			} catch (Exception e) {
			}
			list.revalidate();
			list.repaint();
		}

	}

	/**
	 * Initialisiert das Panel und seine Komponenten.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		InternalEditPanel edit = new InternalEditPanel();
		add(edit, BorderLayout.CENTER);
		// The inner panel must be built first. Its constructor assigns list and fieldDuration,
		// which the next two lines use.
		model = new SlideListModel();
		list.setModel(model);
		fillData();
	}

	/**
	 * Übernimmt die Anzeigedauer aus dem Datensatz
	 */
	private void fillData() {
		fieldDuration.setText("" + screen.getPageDuration());
	}

	/**
	 * Das InternalEditPanel enthält alle Komponenten, die zum Bearbeiten der
	 * Werbeseiten benötigt werden.
	 */
	private class InternalEditPanel extends JPanel {
		/**
		 * Standard-Konstruktor
		 */
		public InternalEditPanel() {
			initialize();
		}

		/**
		 * Initialisiert das Panel und seine Komponenten.
		 */
		private void initialize() {
			// With no layout manager, every component is placed by its setBounds pixel values.
			setLayout(null);
			setPreferredSize(new Dimension(485, 220));
			setBorder(new TitledBorder(null, "Werbeseiten", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
			JLabel labelDuration = new JLabel();
			labelDuration.setFont(DefaultFonts.FONT_BOLD_11);
			labelDuration.setHorizontalAlignment(SwingConstants.RIGHT);
			labelDuration.setText("Anzeigedauer:");
			labelDuration.setBounds(10, 30, 85, 20);
			add(labelDuration);

			fieldDuration = new WTPTextField(WTPTextField.Type.NUMERIC);
			fieldDuration.setBounds(100, 30, 30, 20);
			add(fieldDuration);

			JLabel labelSeconds = new JLabel();
			labelSeconds.setFont(DefaultFonts.FONT_11);
			labelSeconds.setText("Sekunden");
			labelSeconds.setBounds(135, 30, 50, 20);
			add(labelSeconds);

			JLabel labelList = new JLabel();
			labelList.setFont(DefaultFonts.FONT_BOLD_11);
			labelList.setHorizontalAlignment(SwingConstants.RIGHT);
			labelList.setText("Werbeseiten:");
			labelList.setBounds(10, 55, 85, 20);
			add(labelList);

			JScrollPane scrollPane = new JScrollPane();
			list = new JList<>();
			// With HORIZONTAL_WRAP and one visible row, all slides sit side by side in a single
			// row that scrolls horizontally.
			list.setVisibleRowCount(1);
			list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			list.setCellRenderer(new SlideListRenderer());
			list.addMouseListener(new ListMouseListener());
			scrollPane.getViewport().setView(list);
			scrollPane.setBounds(100, 55, 820, 142);
			add(scrollPane);

		}
	}

	/**
	 * Das SlideListModel liefert die InfoscreenPages aus dem InfoscreenManager.
	 */
	private class SlideListModel implements ListModel {

		/**
		 * Only refresh() fills this copy. getSize and getElementAt read the manager's list
		 * directly.
		 */
		private List<InfoscreenPage> pages = new ArrayList<>();

		/**
		 * Standard-Konstruktor
		 */
		public SlideListModel() {

		}

		/**
		 * Aktualisiert das Model
		 */
		public synchronized void refresh() {
			pages.clear();
			pages.addAll(InfoscreenManager.getInstance().pages);
		}

		/**
		 * Returns null when the manager has no pages. An index past the end yields the last page:
		 * with 3 pages, index 5 returns the page at index 2.
		 */
		@Override
		public Object getElementAt(int index) {
			// Wenn kein Element vorhanden ist, eine null-Value zurückgeben
			if (InfoscreenManager.getInstance().pages.size() == 0) {
				return null;
			}

			// Wenn der Index zu groß wird, das Ende der Liste zurückgeben
			if (index >= InfoscreenManager.getInstance().pages.size()) {
				return InfoscreenManager.getInstance().pages
						.get(InfoscreenManager.getInstance().pages.size() - 1);
			}

			// Element aus List zurückgeben:
			return InfoscreenManager.getInstance().pages.get(index);
		}

		/**
		 * Follows the manager's list live, so it can change between a getSize call and a
		 * getElementAt call.
		 */
		@Override
		public int getSize() {
			return InfoscreenManager.getInstance().pages.size();
		}

		/**
		 * Listeners are not stored, so no ListDataEvent ever reaches the JList.
		 */
		@Override
		public void addListDataListener(ListDataListener l) {
			// Nothing todo here yet
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			// Nothing todo here yet
		}
	}

	/**
	 * Renderer class for the slide list
	 *
	 */
	private class SlideListRenderer extends JPanel implements ListCellRenderer {

		// Slide to be painted to the panel
		SlidePanel slidePanel = null;

		/**
		 * Standard-Konstruktor
		 */
		public SlideListRenderer() {
			setLayout(new BorderLayout());
			setOpaque(true);
		}

		/**
		 * One panel serves every cell. Each call rebuilds its content for the value being painted.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Der übergebene Wert (value) entspricht dem InfoscreenPage und ist vom Type Object;
			// zum ZEichnen muss er gecastet werden, sonst ist die MEthode für diesen Call nicht
			// bekannt!
			if (value != null && value instanceof InfoscreenPage) {
				// Clears the previous cell's slide. Without this, slides from earlier cells would
				// pile up in the shared panel.
				removeAll();
				slidePanel = new SlidePanel((InfoscreenPage) value);
				slidePanel.setSelected(isSelected);
				add(slidePanel, BorderLayout.CENTER);
				return this;
			} else {
				return null;
			}
		}
	}

	/**
	 * MouseListener für die Liste
	 *
	 */
	private class ListMouseListener extends MouseAdapter {

		// Selected Slide
		private InfoscreenPage selectedPage = null;

		public void mousePressed(MouseEvent e) {
			if (!(e.getSource() instanceof JList)) {
				return;
			}
			// Kept in a field so the popup built on release works on the selection from the
			// preceding press. It is null when nothing is selected.
			selectedPage = (list.getSelectedValue() == null) ? null : (InfoscreenPage) list.getSelectedValue();
			if (e.isPopupTrigger()) {
				mouseReleased(e);
				return;
			}
			if (e.getClickCount() > 1) {
				if (!(UserManager.getInstance().hasAccessRights(AccessRight.INFOSCREEN_EDIT_ADVERTISING))) {
					new AccessRightDeniedDialog(AdvertisingEditPanel.this, AccessRight.INFOSCREEN_EDIT_ADVERTISING);
					return;
				}
				// The refresh runs once the dialog constructor returns.
				new AdvertisingEditDialog(MainFrame.getInstance(), selectedPage);
				InfoscreenManager.getInstance().refreshDataset();
			}
		}

		/**
		 * isPopupTrigger is platform dependent, so mousePressed also passes its event here.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				if (!(e.getSource() instanceof JList)) {
					return;
				}

				if (!(UserManager.getInstance().hasAccessRights(AccessRight.INFOSCREEN_EDIT_ADVERTISING))) {
					new AccessRightDeniedDialog(AdvertisingEditPanel.this, AccessRight.INFOSCREEN_EDIT_ADVERTISING);
					return;
				}
				ListPopup popup = new ListPopup();
				// Tooltips are switched off while the popup is visible and back on when it hides.
				popup.addPopupMenuListener(new PopupMenuListener() {
					public void popupMenuCanceled(PopupMenuEvent e) {
					}

					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						ToolTipManager.sharedInstance().setEnabled(true);
					}

					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
						ToolTipManager.sharedInstance().setEnabled(false);
					}
				});
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}

		/**
		 * Popup für die Liste
		 *
		 */
		private class ListPopup extends JPopupMenu {
			/**
			 * Standard-Konstruktor
			 */
			public ListPopup() {
				// The popup itself never shows tooltips.
				ToolTipManager.sharedInstance().unregisterComponent(this);
				// Neu
				JMenuItem menuNew = new JMenuItem("Neu");
				menuNew.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						new AdvertisingEditDialog(MainFrame.getInstance(), null);
						InfoscreenManager.getInstance().refreshDataset();
					}
				});
				add(menuNew);

				// Bearbeiten
				JMenuItem menuEdit = new JMenuItem("Bearbeiten");
				menuEdit.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						new AdvertisingEditDialog(MainFrame.getInstance(), selectedPage);
						InfoscreenManager.getInstance().refreshDataset();
					}
				});
				// Edit and delete are only offered with a selected page. The delete handler
				// dereferences selectedPage and relies on this.
				if (selectedPage != null) {
					add(menuEdit);
				}

				//Löschen
				JMenuItem menuRemove = new JMenuItem("Löschen");
				menuRemove.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Frage, ob der ausgewählte Eintrag wirklich gelöscht
						// werden soll.
						int result = JOptionPane.showConfirmDialog(AdvertisingEditPanel.this, new StringBuilder(
								"<html>" + " Soll die Seite '").append(selectedPage.getPosition() + 1).append(". ")
										.append(selectedPage.getTitle())
										.append(" <br>" + " wirklich gelöscht werden ?</html>").toString(),
								"Löschen", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						// Wenn Löschen bestätigt wurde, wird der ausgwählten
						// Datensatz gelöscht.
						if (result == JOptionPane.YES_OPTION) {
							try {
								// If delete throws, an error message is shown and no refresh
								// follows, so the list stays unchanged.
								InfoscreenPageDAO.delete(selectedPage);
								InfoscreenManager.getInstance().refreshDataset();
							} catch (SQLException e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(AdvertisingEditPanel.this,
										"Die Seite konnte nicht gelöscht werden.", "Löschen",
										JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				});
				if (selectedPage != null) {
					add(menuRemove);
				}
			}
		}
	}
}
