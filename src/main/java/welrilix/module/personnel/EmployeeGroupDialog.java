/*
 * Shows a modal dialog for adding or renaming one employee group. The constructor builds an edit
 * panel with a single name field and a button panel, centres the dialog over the parent frame, and
 * then blocks in setVisible until the dialog is disposed. Pressing OK runs updateEmployeeGroup,
 * which cleans the name, queries the database for groups with that name, and merges the group
 * unless the duplicate test rejects it. The dialog closes only when that succeeds; Cancel closes
 * it without saving.
 */
package welrilix.module.personnel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.MainFrame;
import welrilix.gui.WTPTextField;
import welrilix.persistence.EmployeeGroup;
import welrilix.persistence.EmployeeGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.TextUtilities;

/**
 * The Class EmployeeGroupDialog.
 */
public class EmployeeGroupDialog extends JDialog {

	private EmployeeGroup group;
	private JFrame frame;
	private InternalEditPanel panelEdit;
	private InternalButtonPanel panelButton;
	
	private JLabel labelGroup;
	private WTPTextField fieldGroup;
		
	private JButton buttonOk;
	private JButton buttonCancel;
	
	/**
	 * Instantiates a new employee group dialog.
	 *
	 * @param frame the frame
	 * @param group the group
	 */
	public EmployeeGroupDialog(JFrame frame, EmployeeGroup group) {
		super(frame);
		// A null argument becomes a fresh EmployeeGroup, so every later step can read group
		// without a null check. It must be assigned before initialize, because the edit panel
		// reads group.getId() and group.getName() while it is being built.
		this.group = group == null ? new EmployeeGroup() : group;
		this.frame = frame;
		initialize();
		// Runs after initialize because the centring arithmetic reads the size that initialize
		// sets.
		setLocation();
		// Modality is set before setVisible(true), so the constructor does not return until the
		// dialog is disposed. Callers rely on this to refresh their data right after constructing
		// it.
		setModal(true);
		setVisible(true);
	}

	private void initialize() {
		// The size is fixed and resizing is turned off because both inner panels place their
		// components with absolute bounds.
		setSize(400, 140);
		setTitle("Personal");
		
		JPanel panelMain = new JPanel(new BorderLayout());
		
		// Building the panels is what assigns labelGroup, fieldGroup, buttonOk and buttonCancel.
		// updateEmployeeGroup reads fieldGroup, so this must happen before any button can fire.
		panelEdit = new InternalEditPanel();
		panelButton = new InternalButtonPanel();
		
		panelMain.add(panelEdit, BorderLayout.CENTER);
		panelMain.add(panelButton, BorderLayout.PAGE_END);
		
		getContentPane().add(panelMain);
				
		setResizable(false);
	}
	
	private void setLocation()
	{		
	    // Centres the dialog on the frame in screen coordinates, so frame must be non-null.
	    // Example: a frame at (100, 50) sized 800x600 and this 400x140 dialog give x = 400 - 200 +
	    // 100 = 300 and y = 300 - 70 + 50 = 280.
	    int xPos = (frame.getWidth()/2) - (this.getSize().width/2) + frame.getLocation().x;
	    int yPos = (frame.getHeight()/2) -  (this.getSize().height/2) + frame.getLocation().y;
	    // Clamps to the screen origin when the frame is smaller than the dialog or lies partly
	    // off-screen, so the dialog is never placed at negative coordinates.
	    if (xPos < 0){
	    	xPos = 0;
	    }
	    if (yPos < 0){
	    	yPos = 0;
	    }
	    this.setLocation(xPos, yPos);
	}
		
	/**
	 * Adds / modifies an employee group
	 *
	 * @return true, if operation was successful
	 */
	private boolean updateEmployeeGroup() {
		// clean and validate name
		String text = TextUtilities.clean(fieldGroup.getText());
		// Writes the cleaned text back into the field so the user sees exactly the name that will
		// be stored.
		fieldGroup.setText(text);
		if (text.equals("")) {
			JOptionPane.showMessageDialog(this,
					"Bitte einen Namen für die Gruppe angeben.",
					"Eingabe unvollständig", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The name is set on the group before the duplicate check, so the group object passed in
		// holds the new name even when the save is later refused.
		group.setName(text);
				
		// check if group does already exist
		List<EmployeeGroup> groups = new ArrayList<EmployeeGroup>();
		try {
			// Doubling single quotes keeps the name inside the SQL string literal; for example
			// O'Neil becomes 'O''Neil'.
			groups.addAll(EmployeeGroupDAO.findEmployeeGroup("SELECT * from mitarbeitergruppe " + "WHERE "
					+ "Gruppe = '" + group.getName().replace("'", "''") + "'"));
		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
					"Die Mitarbeitergruppe konnte nicht geprüft werden.",
					"Mitarbeitergruppe", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Saving is refused when exactly one row matches, its name equals the new name ignoring
		// case, and this group is either new (null id) or has a different id. Example: renaming
		// group 7 to its own current name matches only row 7, the ids are equal, and the merge
		// goes ahead. The indexOf test passes whenever the group is absent (-1) or is among the
		// first two results.
		if ((groups.indexOf(group) <= 1)
				&& !(groups.size() == 1 && groups.get(0).getName().equalsIgnoreCase(group.getName())
						&& (group.getId() == null || !group.getId().equals(groups.get(0).getId()))))
		{
			try {
				EmployeeGroupDAO.mergeEmployeeGroup(group);
			} catch (SQLException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this,
						"Die Mitarbeitergruppe konnte nicht gespeichert werden.",
						"Mitarbeitergruppe", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		} else {
			// The duplicate warning is parented to the main frame rather than this dialog. The
			// dialog stays open so the name can be corrected.
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					"<html>Es existiert bereits eine Mitarbeitergruppe <br>mit diesem Namen.</html>",
					"Mitarbeitergruppe", JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
	/**
	 * The Class InternalEditPanel.
	 */
	private class InternalEditPanel extends JPanel {
        
    	/**
    	 * Instantiates a new internal edit panel.
    	 */
    	public InternalEditPanel() {
        	initialize();
            fillData();
        }

        private void fillData() {
        	if (group != null) {
        		// group is never null here because the constructor replaces null with a new
        		// EmployeeGroup, so this always copies the current name into the field.
        		fieldGroup.setText(group.getName());        		
            }        	        	
		}

		private void initialize(){
        	setLayout(null);
        	
        	// A group without an id gets the add title; one with an id gets the edit title.
        	setBorder(new TitledBorder(null, group.getId() == null ? "Mitarbeitergruppe hinzufügen" : "Mitarbeitergruppe ändern", 
        	TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));

        	labelGroup = new JLabel();
        	labelGroup.setFont(DefaultFonts.FONT_BOLD_11);
        	labelGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        	labelGroup.setText("Gruppe:");
        	labelGroup.setBounds(10, 30, 75, 20);
        	add(labelGroup);        		
        	
        	fieldGroup = new WTPTextField();
        	fieldGroup.setBounds(90, 30, 150, 20);
        	add(fieldGroup);
        }
    }        
    	
	/**
	 * The Class InternalButtonPanel.
	 */
	private class InternalButtonPanel extends JPanel 
	{
		
		/**
		 * Instantiates a new internal button panel.
		 */
		public InternalButtonPanel() {
			initialize();
		}
		
        private void initialize(){
        	setLayout(null);
        	
            setPreferredSize(new Dimension(300, 40));
            
            buttonOk = new JButton();
            buttonOk.setText("OK");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The dialog is disposed only when the save succeeds, so a validation or
					// database error leaves it open with the entered name.
					if (updateEmployeeGroup()) {
						dispose();
					}					
				}
			});            
            add(buttonOk);
            
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            buttonCancel.addActionListener(new ActionListener() {                
                @Override
                public void actionPerformed(ActionEvent evt) 
                {                    
                    dispose();
                }
            });
            add(buttonCancel);					
        }
    }
}
