/*
 * Modal dialog that places a UserEmployeeEditPanel above an Ok and Cancel button row and centres
 * itself over a parent window. The constructor builds, packs, positions and then shows the dialog;
 * because it is modal, setVisible blocks until the dialog is disposed. Ok lets the panel validate
 * and write its inputs, links the employee to the user and merges the user; Cancel closes without
 * saving.
 */
package welrilix.module.userManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import welrilix.persistence.User;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserEmployee;

public class UserEmployeeEditDialog extends JDialog
{
    private UserEmployeeEditPanel   panelEdit;
    
    private InternalButtonPanel     panelButton;
    private JButton                 buttonOk;
    private JButton                 buttonCancel;
    
    private UserEmployee            userEmployee;
    
    private Window                  window;
    
    public UserEmployeeEditDialog(Window window, UserEmployee userEmployee)
    {
        super();
        
        // A null user employee becomes a new empty one, and a null window becomes a new frame used
        // only as the centring reference.
        this.userEmployee = userEmployee == null ? new UserEmployee() : userEmployee;
        this.window = window == null ? new JFrame() : window;
        
        initialize();
        // Positioning follows pack so that getSize returns the packed size.
        setLocation();
        fillData();
        
        setModal(true);
        setResizable(false);
        setVisible(true);
    }
    
    private void initialize()
    {
        setTitle("Benutzer-Informationen");
        
        panelEdit = new UserEmployeeEditPanel(userEmployee);
        
        panelButton = new InternalButtonPanel();
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelEdit, BorderLayout.CENTER);
        getContentPane().add(panelButton, BorderLayout.PAGE_END);
        
        pack();
    }
    
    private void setLocation()
    {
        // Centres on the parent and clamps each coordinate at zero; for a parent of 800x600 at
        // (100, 50) and a dialog of 300x220, x = 400 - 150 + 100 = 350 and y = 300 - 110 + 50 =
        // 240.
        int xPos = window.getWidth() / 2 - getSize().width / 2 + window.getLocation().x;
        int yPos = window.getHeight() / 2 - getSize().height / 2 + window.getLocation().y;
        
        if(xPos < 0)
            xPos = 0;
        
        if(yPos < 0)
            yPos = 0;
        
        setLocation(xPos, yPos);
    }
    
    private void fillData()
    {}
    
    private class InternalButtonPanel extends JPanel
    {
        public InternalButtonPanel()
        {
            initialize();
        }
        
        private void initialize()
        {
            setLayout(null);
            setPreferredSize(new Dimension(300, 40));
            
            buttonOk = new JButton();
            buttonOk.setText("Ok");
            buttonOk.setBounds(80, 10, 110, 20);
            buttonOk.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // isValidUser shows its own warning and returns false on bad input, which
                    // keeps the dialog open; on success it has already written the inputs into the
                    // panel's user employee.
                    if(panelEdit.isValidUser() == false)
                        return;
                    
                    UserEmployee userEmployee = panelEdit.getUserEmployee();
                    
                    if(userEmployee != null)
                    {
                        User user = userEmployee.getUser();
                        // Copies the employee onto the user so the merged user record refers to
                        // it.
                        user.setEmployee(userEmployee.getEmployee());
                        
                        try
                        {
                            UserDAO.mergeUser(user);
                        }
                        catch(SQLException sqlEx)
                        {
                            // A failed merge is printed and reported, and the dialog stays open.
                            sqlEx.printStackTrace();
                            JOptionPane.showMessageDialog(UserEmployeeEditDialog.this,
                                    "Der Benutzer konnte nicht gespeichert werden.",
                                    "Fehler", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    
                    dispose();
                }
            });
            add(buttonOk);
            
            buttonCancel = new JButton();
            buttonCancel.setText("Abbruch");
            buttonCancel.setBounds(210, 10, 110, 20);
            // Cancel runs no validation, so nothing typed in the panel reaches the user employee.
            buttonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    dispose();
                }
            });
            add(buttonCancel);
        }
    }
    
}
