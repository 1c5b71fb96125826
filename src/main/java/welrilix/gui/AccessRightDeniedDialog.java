/*
 * Shows a modal notice that the current user lacks the given access right, with the right's text
 * form at the end of the message and one OK button that hides and disposes the dialog. The
 * constructor blocks until the dialog is hidden.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import welrilix.persistence.AccessRight;

public class AccessRightDeniedDialog extends AbstractInformationDialog implements ActionListener
{
   private AccessRight accessRight = null;
   private JButton buttonOk;

   private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconForbidden32.png"));

   public AccessRightDeniedDialog(Component component, AccessRight accessRight)
   {
      super(component);
      this.accessRight = accessRight;
      init();
      // Setting modal before showing makes the constructor wait for the user.
      setModal(true);
      setVisible(true);
   }

   private void init()
   {
      setTitle("Benutzerrechte");
      setMessage("<html><b>Benutzerrechte:</b><br><br>" +
                 " Das folgende Benutzerrecht ist für diesen Benutzer <br>nicht vergeben. <br><br>" +
                 accessRight + " </html>");
      setBorderTitle("Hinweis");
      setIcon(icon);

      List<JButton> buttons = new ArrayList<>();

      buttonOk = new JButton("OK");
      buttonOk.addActionListener(this);
      buttons.add(buttonOk);

      setButtons(buttons);
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      if (e.getSource().equals(buttonOk))
      {
         setVisible(false);
         dispose();
      }
   }
}
