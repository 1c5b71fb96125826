/*
 * Form for one user employee: a read-only employee name, a group combo box, a user name and a
 * password entered twice. fillData loads every group into userGroups and adds their names to the
 * combo box in the same order, so a combo index is also a list index. isValidUser checks the
 * inputs, shows a warning for the first failure and, only when all pass, writes them into the user
 * employee, creating a User when none exists and updating the existing one otherwise.
 * Administrators keep their name and group because those controls are locked.
 */
package welrilix.module.userManagement;

import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.gui.MessageDialogFactory;
import welrilix.gui.WTPTextField;
import welrilix.persistence.User;
import welrilix.persistence.UserAdministrator;
import welrilix.persistence.UserDAO;
import welrilix.persistence.UserEmployee;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupDAO;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;
import welrilix.util.FormatEmployee;

public class UserEmployeeEditPanel extends JPanel
{
    /**
     * Never null after construction; isValidUser writes the accepted inputs into it and
     * getUserEmployee hands it to the caller.
     */
    private UserEmployee            userEmployee;
    
    private JComboBox               comboUserGroup;
    private JTextField              fieldEmployee;
    private WTPTextField            fieldUserName;
    private JPasswordField          fieldPassword;
    private JPasswordField          fieldPassword2;
    
    /**
     * Kept parallel to the combo box items, so index i of the combo box selects userGroups.get(i).
     */
    private List<UserGroup>         userGroups     = new ArrayList<UserGroup>();
    // placeholder shown in the password fields while the password stays unchanged
    private final String            defaultPassword = ".Nú11.";
    
    public UserEmployeeEditPanel(UserEmployee userEmployee) throws IllegalArgumentException
    {
        super();
        this.userEmployee = userEmployee == null ? new UserEmployee() : userEmployee;
        
        // initialize must run before fillData, which writes into the components initialize
        // creates.
        initialize();
        fillData();
    }
    
    public UserEmployee getUserEmployee()
    {
        return userEmployee;
    }
    
    /**
     * Returns true only when every input check passes; on false a warning has been shown, except
     * after a database error.
     */
    protected boolean isValidUser()
    {
        // Holds the result of doesUserExist, so true means the name is already taken; the starting
        // value is always overwritten before it is read.
        boolean notValid = true;
        
        // No user yet: a new User is built from the inputs and attached only at the end, so any
        // failed check leaves the user employee without a user.
        if(userEmployee.getUser() == null)
        {
            User user = new User();
            
            // getSelectedIndex is -1 when no groups were loaded, so the selection is checked
            // before the list access.
            if(comboUserGroup.getSelectedIndex() < 0)
            {
                MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                       "<html><b>Bitte wählen Sie eine Benutzergruppe aus.</b></html>",
                                                       MessageDialogFactory.IconType.WARNING,
                                                       MessageDialogFactory.ConfirmType.OK);
                return false;
            }
            // The group is taken from the parallel list at the combo index checked above.
            user.setUserGroup(userGroups.get(comboUserGroup.getSelectedIndex()));
            
            String temp1 = fieldUserName.getText();

            if(temp1.length() == 0)
            {
                MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                       "<html><b>Bitte geben Sie einen Benutzernamen an.</b></html>",
                                                       MessageDialogFactory.IconType.WARNING,
                                                       MessageDialogFactory.ConfirmType.OK);
                return false;
            }
            else
            {
                try
                {
                    // A database error returns false with only a printed stack trace, so no
                    // warning is shown.
                    notValid = UserDAO.doesUserExist(temp1);
                }
                catch(SQLException sqlEx)
                {
                    sqlEx.printStackTrace();
                    return false;
                }
                
                if(notValid)
                {
                    MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                           "<html><b>Dieser Benutzername existiert bereits, <br>bitte wählen Sie einen anderen.</b></html>",
                                                           MessageDialogFactory.IconType.WARNING,
                                                           MessageDialogFactory.ConfirmType.OK);
                    return false;
                }
            }
            
            // Reached only when the name is non-empty and doesUserExist reported it free.
            user.setUserName(temp1);
            
            // getPassword returns a char array; both are turned into Strings for the length and
            // equality checks.
            temp1 = new String(fieldPassword.getPassword());
            String temp2 = new String(fieldPassword2.getPassword());
            
            // Both fields must be filled and equal; for example "abc" and "abd" pass the first
            // check and fail the second.
            if((temp1.length() == 0) || (temp2.length() == 0))
            {
                MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                       "<html><b>Bitte geben Sie ein Passwort an und wiederholen Sie es <br> noch einmal im 2. Passwortfeld.</b></html>",
                                                       MessageDialogFactory.IconType.WARNING,
                                                       MessageDialogFactory.ConfirmType.OK);
                return false;
            }
            else if(temp1.equals(temp2) == false)
            {
                MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                       "<html><b>Passwort und wiederholtes Passwort stimmen nicht überein.</b></html>",
                                                       MessageDialogFactory.IconType.WARNING,
                                                       MessageDialogFactory.ConfirmType.OK);
                return false;
            }
            
            user.setPassword(temp1);
            
            userEmployee.setUser(user);
        }
        else
        {
            // Existing user: with nothing selected the current group is kept. Every value is
            // written to the user only after all checks pass, so a false result leaves it
            // unchanged.
            UserGroup newGroup = comboUserGroup.getSelectedIndex() < 0 ? userEmployee.getUser().getUserGroup()
                                                                       : userGroups.get(comboUserGroup.getSelectedIndex());
            String newName = userEmployee.getUser().getUserName();
            
            String temp1 = fieldUserName.getText();
            
            if(temp1.length() == 0)
            {
                MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                       "<html><b>Bitte geben Sie einen Benutzernamen an.</b></html>",
                                                       MessageDialogFactory.IconType.WARNING,
                                                       MessageDialogFactory.ConfirmType.OK);
                return false;
            }
            else if(temp1.equalsIgnoreCase(userEmployee.getUser().getUserName()) == false)
            {
                try
                {
                    notValid = UserDAO.doesUserExist(temp1);
                }
                catch(SQLException sqlEx)
                {
                    sqlEx.printStackTrace();
                    return false;
                }
                
                if(notValid)
                {
                    MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                           "<html><b>Sie haben den Benutzernamen geändert. Dieser existiert " +
                                                           "<br>aber bereits, bitte wählen Sie einen anderen.</b></html>",
                                                           MessageDialogFactory.IconType.WARNING,
                                                           MessageDialogFactory.ConfirmType.OK);
                    return false;
                }
                
                // Only a name that differs beyond letter case and is free replaces the stored one.
                newName = temp1;
            }
            
            temp1 = new String(fieldPassword.getPassword());
            String temp2 = new String(fieldPassword2.getPassword());
            
            // The password is replaced only when either field no longer holds the value fillData
            // preset; if both still hold it, the stored password stays.
            if((temp1.equals(defaultPassword) == false) || (temp2.equals(defaultPassword) == false))
            {
                if((temp1.length() == 0) || (temp2.length() == 0))
                {
                    MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                           "<html><b>Bitte geben Sie ein Passwort an und wiederholen Sie es <br> noch einmal im 2. Passwortfeld.</b></html>",
                                                           MessageDialogFactory.IconType.WARNING,
                                                           MessageDialogFactory.ConfirmType.OK);
                    return false;
                }
                else if(temp1.equals(temp2) == false)
                {
                    MessageDialogFactory.showMessageDialog(this, "Eingabe überprüfen", 
                                                           "<html><b>Passwort und wiederholtes Passwort stimmen nicht überein.</b></html>",
                                                           MessageDialogFactory.IconType.WARNING,
                                                           MessageDialogFactory.ConfirmType.OK);
                    return false;
                }
                
                userEmployee.getUser().setPassword(temp1);
            }
            
            userEmployee.getUser().setUserGroup(newGroup);
            userEmployee.getUser().setUserName(newName);
        }
        
        return true;
    }
    
    private void fillData()
    {
        // The list is cleared and refilled on each call; if the query fails it stays empty,
        // leaving the combo box without items and its selected index at -1.
        userGroups.clear();
        
        try
        {
            userGroups.addAll(UserGroupDAO.findUserGroup());
        }
        catch(SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        
        // Adding the first item to an empty JComboBox selects it, so the first group stays
        // preselected unless a match below overrides it.
        comboUserGroup.removeAllItems();
        for(UserGroup element : userGroups)
            comboUserGroup.addItem(element.getName());
        
        if(userEmployee.getUser() != null && userEmployee.getUser().getUserGroup() != null)
        {
            // indexOf relies on UserGroup equality; a group not found in the list leaves the
            // current selection.
            int pos = userGroups.indexOf(userEmployee.getUser().getUserGroup());
            if(pos >= 0)
                comboUserGroup.setSelectedIndex(pos);
        }
        
        if(userEmployee.getEmployee() != null)
            fieldEmployee.setText(FormatEmployee.format(userEmployee.getEmployee(), FormatEmployee.Format.NAME_COMMA_SEPARATED));
        
        if(userEmployee.getUser() != null)
        {
            fieldUserName.setText(userEmployee.getUser().getUserName());
            // Both fields get the preset value, which isValidUser reads as an unchanged password.
            fieldPassword.setText(defaultPassword);
            fieldPassword2.setText(defaultPassword);
            
            // An administrator's user name and group are locked; isValidUser still reads both
            // controls, whose values stay as filled here.
            if(userEmployee.getUser() instanceof UserAdministrator)
            {
                fieldUserName.setEditable(false);
                comboUserGroup.setEnabled(false);
            }
            else
            {
                fieldUserName.setEditable(true);
                comboUserGroup.setEnabled(true);
            }
        }
        else if(userEmployee.getEmployee() != null)
        {
            // Employee without a user: the employee's last name is offered as the user name.
            fieldUserName.setText(userEmployee.getEmployee().getLastName());
        }
        
    }
    
    private void initialize()
    {
        // Absolute layout: labels sit right-aligned at x 10 with width 135, inputs at x 150 with
        // width 220, in rows 25 pixels apart from y 30 to 130; the preferred size 400x180 is what
        // a parent's pack uses.
        setLayout(null);
        
        setBorder(new TitledBorder(null, "Benutzer", TitledBorder.DEFAULT_JUSTIFICATION, 
                                   TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));
        
        setPreferredSize(new Dimension(400, 180));
        
        JLabel labelEmployee = new JLabel();
        labelEmployee.setFont(DefaultFonts.FONT_BOLD_11);
        labelEmployee.setHorizontalAlignment(SwingConstants.RIGHT);
        labelEmployee.setText("Mitarbeiter:");
        labelEmployee.setBounds(10, 30, 135, 20);
        add(labelEmployee);
        
        fieldEmployee = new WTPTextField();
        fieldEmployee.setBounds(150, 30, 220, 20);
        // Read-only; only fillData sets its text.
        fieldEmployee.setEditable(false);
        add(fieldEmployee);
        
        JLabel labelUserGroup = new JLabel();
        labelUserGroup.setFont(DefaultFonts.FONT_BOLD_11);
        labelUserGroup.setHorizontalAlignment(SwingConstants.RIGHT);
        labelUserGroup.setText("Benutzergruppe:");
        labelUserGroup.setBounds(10, 55, 135, 20);
        add(labelUserGroup);
        
        comboUserGroup = new JComboBox();
        comboUserGroup.setBounds(150, 55, 220, 20);
        add(comboUserGroup);
        
        JLabel labelUserName = new JLabel();
        labelUserName.setFont(DefaultFonts.FONT_BOLD_11);
        labelUserName.setHorizontalAlignment(SwingConstants.RIGHT);
        labelUserName.setText("Benutzername:");
        labelUserName.setBounds(10, 80, 135, 20);
        add(labelUserName);
        
        fieldUserName = new WTPTextField(WTPTextField.Type.IDENTIFIER);
        fieldUserName.setBounds(150, 80, 220, 20);
        add(fieldUserName);
        
        JLabel labelpassword = new JLabel();
        labelpassword.setFont(DefaultFonts.FONT_BOLD_11);
        labelpassword.setHorizontalAlignment(SwingConstants.RIGHT);
        labelpassword.setText("Passwort:");
        labelpassword.setBounds(10, 105, 135, 20);
        add(labelpassword);
        
        fieldPassword = new JPasswordField();
        fieldPassword.setBounds(150, 105, 220, 20);
        add(fieldPassword);
        
        JLabel labelpassword2 = new JLabel();
        labelpassword2.setFont(DefaultFonts.FONT_BOLD_11);
        labelpassword2.setHorizontalAlignment(SwingConstants.RIGHT);
        labelpassword2.setText("Passwort wiederholen:");
        labelpassword2.setBounds(10, 130, 135, 20);
        add(labelpassword2);
        
        fieldPassword2 = new JPasswordField();
        fieldPassword2.setBounds(150, 130, 220, 20);
        add(fieldPassword2);
    }
}
