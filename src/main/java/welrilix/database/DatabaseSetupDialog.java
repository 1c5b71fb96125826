/*
 * Shows a modal dialog where the user chooses between creating a new database and adopting one of
 * the given existing database names. The names are copied and sorted, then put into a combo box
 * below two grouped radio buttons; the constructor shows the dialog and blocks until it is hidden.
 * Afterwards getDatabase() yields the chosen name, or null when a new database is to be created.
 * Quitting by button or by closing the window ends the JVM.
 */
package welrilix.database;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import welrilix.gui.AbstractInformationDialog;

public class DatabaseSetupDialog extends AbstractInformationDialog implements ActionListener
{
   private JRadioButton radioInstall;
   private JRadioButton radioAdopt;

   private JComboBox comboBox;

   private JButton buttonOk;
   private JButton buttonCancel;

   private ImageIcon iconConnection = new ImageIcon(getClass().getResource("/welrilix/icons/iconDatabaseConnection48.png"));
   
   /**
    * Stays null unless OK is pressed while the adopt option is selected.
    */
   String database = null;
   List<String> databases = new ArrayList<>();

   public DatabaseSetupDialog(Component component, List<String> databases)
   {
      super(component);
      addWindowListener(new WindowAdapter()
      {
         @Override
         public void windowClosing(WindowEvent e)
         {
            setVisible(false);
            dispose();
            System.exit(0);
         }
      });
            
      // Names are copied into this dialog's own list, so sorting leaves the caller's list
      // unchanged; null gives an empty combo box.
      if (databases != null)
         this.databases.addAll(databases);
      
      Collections.sort(this.databases);
      
      init();
      setModal(true);
      setVisible(true);
   }

   public String getDatabase()
   {
      return (database);
   }

   private void init()
   {
      List<JButton> buttons = new ArrayList<>();

      buttonOk = new JButton("OK");
      buttonOk.addActionListener(this);
      buttons.add(buttonOk);

      buttonCancel = new JButton("Beenden");
      buttonCancel.addActionListener(this);
      buttons.add(buttonCancel);

      radioInstall = new JRadioButton("eine neue Datenbank anlegen.");
      radioAdopt = new JRadioButton("eine bestehende Datenbank übernehmen.");
      ButtonGroup group = new ButtonGroup();
      group.add(radioInstall);
      group.add(radioAdopt);
      // Create is preselected, so pressing OK without changing anything leaves database null.
      radioInstall.setSelected(true);

      comboBox = new JComboBox<>();
      
      for (String element:databases)
         comboBox.addItem(element);

      List<JComponent> components = new ArrayList<>();
      components.add(radioInstall);
      components.add(radioAdopt);
      components.add(comboBox);

      setTitle("Werkstatt-Welrilix");
      setIcon(iconConnection);

      setBorderTitle("Einstellungen");
      setMessage("<html><b>Datenbank-Setup:</b><br><br>" +
                 " Es wurde eine bestehende Welrilix-Datenbank <br>" +
                 "gefunden. Bitte wählen Sie zwischen: <br>" +
                 "</html>");

      setInputComponents(components);
      setButtons(buttons);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource().equals(buttonCancel))
      {
         setVisible(false);
         dispose();
         System.exit(0);
      }
      if (e.getSource().equals(buttonOk))
      {
         List<JComponent> components = getInputComponents();

         // Index 0 is the install button because init adds it first to the input component list;
         // changing that order breaks this cast.
         JRadioButton radioInstall = (JRadioButton) components.get(0);

         // If the adopt option is chosen, database is the one selected in the combo box.
         if (!radioInstall.isSelected())
         {
            // With an empty combo box the selected item is null, so database also stays null here.
            database = (String) comboBox.getSelectedItem();
         }

         setVisible(false);
         dispose();
      }
   }
}
