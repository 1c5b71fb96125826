/*
 * Shows a modal error dialog when no database connection can be made and lets the user either quit
 * or go to setup. The constructor builds the content through init, then makes the dialog modal and
 * shows it, so the call blocks until the dialog is hidden; the caller then asks setup() which
 * choice was made. Quitting, by button or by closing the window, ends the whole JVM.
 */
package welrilix.database;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import welrilix.gui.AbstractInformationDialog;

public class DatabaseNotFoundDialog extends AbstractInformationDialog implements ActionListener
{
   private JButton buttonSetup;
   private JButton buttonCancel;

   private ImageIcon iconConnection = new ImageIcon(getClass().getResource("/welrilix/icons/iconDatabaseError48.png"));

   /**
    * Set to true only by the Setup button; in every other case it stays false.
    */
   boolean setup = false;

   public DatabaseNotFoundDialog(Component component)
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

      init();
      // Modal must be set before setVisible(true); otherwise the constructor would return at once
      // and setup() would be read before the user had chosen anything.
      setModal(true);
      setVisible(true);
   }

   public boolean setup()
   {
      return (setup);
   }

   private void init()
   {
      List<JButton> buttons = new ArrayList<>();

      buttonCancel = new JButton("Beenden");
      buttonCancel.addActionListener(this);
      buttons.add(buttonCancel);

      buttonSetup = new JButton("Setup");
      buttonSetup.addActionListener(this);
      buttons.add(buttonSetup);

      setTitle("Werkstatt-Welrilix");
      setIcon(iconConnection);

      setBorderTitle("Fehler");
      setMessage("<html><b>Datenbank-Verbindung:</b><br><br>" +
                 " Es konnte keine Verbindung zur Datenbank hergestellt <br>" +
                 "werden. Eventuell ist die Verbindung nur kurzfristig <br>" +
                 "unterbrochen. <br>" +
                 "Wenn sich die Datenbank-Anbindung geändert hat, kann <br>" +
                 "sie über Setup neu eingerichtet werden.</html>");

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
      if (e.getSource().equals(buttonSetup))
      {
         setup = true;
         setVisible(false);
         dispose();
      }
   }
}
