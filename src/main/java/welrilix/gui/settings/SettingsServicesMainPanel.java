/*
 * Settings page that shows service presets and their groups in a tree and lets the user create,
 * edit and delete them through a context menu or, for presets, a double click. The tree is created
 * by the inner scroll pane but stored in the outer field, so refresh and the mouse listener both
 * reach it. Each action opens a dialog or calls ServiceDAO and then calls refresh to reload the
 * tree. The ModuleContent methods do no work and validateContent always returns true, since all
 * storing happens in the dialogs or in the direct delete calls.
 */
package welrilix.gui.settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import welrilix.gui.MainFrame;
import welrilix.gui.ModuleContent;
import welrilix.module.appointment.ServiceAppointmentServicePresetTree;
import welrilix.module.appointment.TreeNodeServicePreset;
import welrilix.module.appointment.TreeNodeServicePresetGroup;
import welrilix.persistence.ServiceDAO;
import welrilix.persistence.ServicePreset;
import welrilix.persistence.ServicePresetGroup;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class SettingsServicesMainPanel extends JPanel implements ModuleContent {

	/**
	 * Assigned by InternalTreePanel while the constructor runs; refresh relies on it being set.
	 */
	protected ServiceAppointmentServicePresetTree treeServicePresets;
	private InternalTreePanel treePanel;

	public SettingsServicesMainPanel() {
		initialize();
	}

	@Override
	public void disposeContent() {
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void saveContent() {
	}

	/**
	 * Nothing is edited directly on this panel, so there is nothing to reject.
	 */
	@Override
	public boolean validateContent() {
		return true;
	}

	/**
	 * Reloads the tree after a dialog or delete so it shows the stored state.
	 */
	private void refresh() {
		treeServicePresets.refresh();
	}

	private void initialize() {

		InternalLeistungsPanel panelInner = new InternalLeistungsPanel();
		this.setLayout( new BorderLayout() );
		this.add( panelInner, BorderLayout.CENTER );
	}

	/*
	 * innere Klassen
	 */
	private class InternalLeistungsPanel extends JPanel {

		public InternalLeistungsPanel() {
			initialize();
		}

		private void initialize() {

			this.setLayout( new BorderLayout( 10, 10 ) );
			this.setPreferredSize( new Dimension( 500, 200 ) );
			this.setBorder( new TitledBorder(                null,
			                                 "Leistungsvorgaben",
			                                 TitledBorder.DEFAULT_JUSTIFICATION,
			                                 TitledBorder.DEFAULT_POSITION,
			                                 DefaultFonts.FONT_BOLD_11,
			                                 DefaultColors.BORDER_DARKBLUE ) );

			treePanel = new InternalTreePanel();
			this.add( treePanel, BorderLayout.CENTER );
		}
	}

	private class InternalTreePanel extends JScrollPane {

		public InternalTreePanel() {
			initialize();
		}

		private void initialize() {

			this.setPreferredSize( new Dimension( 300, 100 ) );
			treeServicePresets = new ServiceAppointmentServicePresetTree();
			// This listener drives all editing: a double click on a preset opens its dialog and a
			// popup trigger opens the context menu.
			treeServicePresets.addMouseListener( new TreeMouseListener() );
			this.setViewportView( treeServicePresets );
		}

		/*
		 * innere Klassen
		 */
		private class TreeMouseListener extends MouseAdapter {

			/**
			 * Set by mousePressed from the row under the cursor and read later by the popup
			 * actions, once the user picks a menu entry.
			 */
			private Object node;

			@Override
			public void mousePressed( MouseEvent e ) {

				// getRowForLocation gives -1 outside any row, and getPathForRow(-1) is null, so
				// presses on empty space stop here.
				int row = treeServicePresets.getRowForLocation( e.getPoint().x, e.getPoint().y );
				TreePath path = treeServicePresets.getPathForRow( row );
				if ( path == null ) return;

				// wurde rechte Maustaste gedrückt ?
				if ( e.getModifiers() == InputEvent.BUTTON3_MASK ) {
					// The modifiers must equal BUTTON3_MASK exactly, so a right click with a
					// modifier key held does not move the selection; otherwise the highlighted row
					// matches the node the popup acts on.
					treeServicePresets.setSelectionRow( row );
				}

				// Fakten in Erfahrung bringen
				node = path.getLastPathComponent();
				if ( node == null ) return;
				// On platforms that report the popup trigger on press the menu is shown here, and
				// the double-click check below is skipped.
				if ( e.isPopupTrigger() ) { mouseReleased( e ); return; }

				// Stammdaten bearbeiten ?
				if ( e.getClickCount() > 1 && node instanceof TreeNodeServicePreset ) {
					//Vorlage
					ServicePreset preset = ((TreeNodeServicePreset)node).getServicePreset();
					// Only preset nodes react to a double click; groups are edited through the
					// popup menu.
					new SettingsServicesServiceDialog( SettingsServicesMainPanel.this, preset );
					refresh();
					return;
				}
			}

			@Override
			public void mouseReleased( MouseEvent e ) {

				// mousePressed also passes a popup trigger here, as platforms differ.
				if ( e.isPopupTrigger() ) {
					// A new menu is built for every trigger and always offers all entries;
					// Bearbeiten and Löschen do nothing for a node that is neither a preset nor a
					// group.
					new TablePopup().show( e.getComponent(), e.getX(), e.getY() );
				}
			}

			/*
			 * innere Klassen
			 */
			private class TablePopup extends JPopupMenu {

				/**
				 * The folder icon marks the group entry and the service icon the service entry of
				 * the Neu submenu.
				 */
				private ImageIcon iconGroup = new ImageIcon( getClass().getResource( "/welrilix/icons/iconFolder16.png" ) );
				private ImageIcon iconService = new ImageIcon( getClass().getResource( "/welrilix/icons/iconService16.png" ) );

				public TablePopup() {

					// neue Leistung/Gruppe anlegen ?
					JMenu menu1 = new JMenu( "Neu" );
					JMenuItem item1 = new JMenuItem( "Leistung", iconService );
					item1.addActionListener( new ActionListener() {

							@Override
							public void actionPerformed( ActionEvent e ) {

								// neue Leistung anlegen
								new SettingsServicesServiceDialog( SettingsServicesMainPanel.this, null );
								refresh();
							}
					    } );
					menu1.add( item1 );
					JMenuItem item2 = new JMenuItem( "Gruppe", iconGroup );
					item2.addActionListener( new ActionListener() {

							@Override
							public void actionPerformed( ActionEvent e ) {

								// neue Gruppe anlegen
								new SettingsServicesGroupDialog( SettingsServicesMainPanel.this, null );
								refresh();
							}
					    } );
					menu1.add( item2 );
					this.add( menu1 );

					this.add( new JSeparator() );

					// Leistung/Gruppe editieren ?
					JMenuItem item31 = new JMenuItem( "Bearbeiten" );
					item31.addActionListener( new ActionListener() {

							@Override
							public void actionPerformed( ActionEvent e ) {

								if ( node instanceof TreeNodeServicePreset ) {
									ServicePreset preset = ((TreeNodeServicePreset)node).getServicePreset();
									new SettingsServicesServiceDialog( SettingsServicesMainPanel.this, preset );
									refresh();
									return;
								} else if ( node instanceof TreeNodeServicePresetGroup ) {
									ServicePresetGroup group = ((TreeNodeServicePresetGroup)node).getServicePresetGroup();
									new SettingsServicesGroupDialog( SettingsServicesMainPanel.this, group );
									refresh();
									return;
								}
							}
					    } );
					this.add( item31 );

					// Leistung/Gruppe löschen ?
					JMenuItem item41 = new JMenuItem( "Löschen" );
					item41.addActionListener( new ActionListener() {

							@Override
							public void actionPerformed( ActionEvent e ) {

								if ( node instanceof TreeNodeServicePreset ) {
									ServicePreset preset = ((TreeNodeServicePreset)node).getServicePreset();

									// Yes/No confirmation: any answer other than yes, including
									// closing the box, cancels the delete.
									int dialogResult = JOptionPane.showConfirmDialog( MainFrame.getInstance(),
									                                                  "Selektierte Leistung wirklich löschen ?", "Hinweis",
									                                                  JOptionPane.YES_NO_OPTION );

									if ( dialogResult != JOptionPane.YES_OPTION ) {
										return;
									}

									try {
										ServiceDAO.deleteServicePreset( preset );
									} catch ( SQLException sqlEx ) {
										sqlEx.printStackTrace();
										JOptionPane.showMessageDialog( MainFrame.getInstance(),
										                               "Die Leistung konnte nicht gelöscht werden.", "Fehler",
										                               JOptionPane.ERROR_MESSAGE );
									}
									// The tree is reloaded even after a failed delete, after the
									// error message has been shown.
									refresh();

								} else if ( node instanceof TreeNodeServicePresetGroup ) {
									//Gruppe

									ServicePresetGroup group = ((TreeNodeServicePresetGroup)node).getServicePresetGroup();

									// OK/Cancel confirmation whose HTML text spreads the warning
									// over three lines; only OK proceeds.
									int dialogResult = JOptionPane.showConfirmDialog( MainFrame.getInstance(),
									                                                  "<html>Selektierte Gruppe wirklich löschen ? <br>Alle Leistungen in dieser Gruppe werden <br>dann ebenfalls gelöscht !</html>", "Hinweis",
									                                                  JOptionPane.OK_CANCEL_OPTION );

									if ( dialogResult != JOptionPane.OK_OPTION ) {
										return;
									}

									try {
										ServiceDAO.deleteServicePresetGroup( group );

									} catch ( SQLException sqlEx ) {
										sqlEx.printStackTrace();
										JOptionPane.showMessageDialog( MainFrame.getInstance(),
										                               "Die Gruppe und ihre Leistungen konnten nicht gelöscht werden.", "Fehler",
										                               JOptionPane.ERROR_MESSAGE );
									}
									// As for presets, the tree is reloaded whether or not the
									// delete succeeded.
									refresh();
								}
							}
					    } );
					this.add( item41 );
				}
			}
		}
	}
}
