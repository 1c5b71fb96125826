/*
 * Shows a read-only request code, asks for an activation code and checks the entered code in two
 * steps: first its format, then a comparison with a value that LicenseDAO.getMD5Salt derives from
 * part of the request code. The constructor shows the dialog modally and returns once it is
 * closed. Callers then read the outcome through isValid, which is true only after a matching code.
 * Cancel, closing the window and a wrong code all leave it false.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import welrilix.persistence.LicenseDAO;

/**
 * Welrilix-Datei: CheckLicenseActivationDialog.java Diese Klasse realisiert den Aktivierungsdialog fuer die
 * Software
 * 
 */
public class CheckLicenseActivationDialog
    extends AbstractInformationDialog
    implements ActionListener
{
    /**
     * Result of the dialog; it becomes true in one place only, after the entered code matched.
     */
    private boolean isValid = false;
    private WTPTextField fieldRequest = new WTPTextField();
    private WTPTextField fieldActivation = new WTPTextField();
    private JButton buttonActivate = null;
    private JButton buttonCancel = null;
    private String activationRequest = null;
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconActivation48.png"));
    
    public CheckLicenseActivationDialog(Component component, String activationRequest)
    {
        super(component);
        // A null request code is kept as an empty string, so setText in init receives a string.
        this.activationRequest = (activationRequest == null) ? "" : activationRequest;
        
        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                isValid = false;
                setVisible(false);
                dispose();
            }
        });
        
        init();
        
        setModal(true);
        setVisible(true);
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isValid()
    {
        return isValid;
    }
    
    private void init()
    {
        // init title, message, icon and border title
        setTitle("Werkstatt-Welrilix");
        setMessage("<html><b>Software-Aktivierung:</b><br><br> Bitte nennen Sie uns den Anfragecode und <br>" +
                   "geben dann den Aktivierungscode ein.</b></html>");
        setBorderTitle("Aktivierung");
        setIcon(icon);
        
        // init Buttons
        List<JButton> buttons = new ArrayList<JButton>();
        buttonActivate = new JButton("Aktivierung");
        buttonActivate.addActionListener(this);
        buttonCancel = new JButton("Abbrechen");
        buttonCancel.addActionListener(this);
        buttons.add(buttonActivate);
        buttons.add(buttonCancel);
        setButtons(buttons);
        
        // init labels
        List<String> labels = new ArrayList<String>();
        labels.add("Anfragecode: ");
        labels.add("Aktivierungscode: ");
        setInputLabelText(labels);
        
        // init textfields
        List<JComponent> components = new ArrayList<JComponent>();
        
        // Replaces the field instances created at declaration. Only these new fields go into the
        // component list, so index 0 is the request field and index 1 the activation field.
        fieldRequest = new WTPTextField(WTPTextField.Type.UPPERTEXT);
        fieldRequest.setText(activationRequest);
        fieldRequest.setEditable(false);
        // Enter in either field fires actionPerformed with the field as source. Since that source
        // matches neither button, nothing happens.
        fieldRequest.addActionListener(this);
        
        fieldActivation = new WTPTextField(WTPTextField.Type.UPPERTEXT);
        fieldActivation.addActionListener(this);
        
        components.add(fieldRequest);
        components.add(fieldActivation);
        setInputComponents(components);
        
        // add window listener
        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                isValid = false;
                setVisible(false);
                dispose();
            }
        });
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed( ActionEvent e )
    {
        // user has chooses cancel
        if( e.getSource().equals(buttonCancel) )
        {
            // Cancel leaves the result false and closes; the activate branch below is skipped
            // because the source differs.
            isValid = false;
            setVisible(false);
            dispose();
        }
        
        // user has chooses activation
        if( e.getSource().equals(buttonActivate) )
        {
            boolean isFormatOK = true;
            List<JComponent> components = getInputComponents();
            String activationCode = new String(((WTPTextField) components.get(1)).getText());
            
            // check activation code
            if( activationCode.equals("") || (activationCode.length() != 12) )
            {
                isFormatOK = false;
            }
            else
            {
                // it is sufficient with ignore case-sensitive search
                activationCode = activationCode.toUpperCase();
                
                for( int i = 0; i < 12; i++ )
                {
                    boolean valid = false;
                    
                    // Allowed are the digits 2 to 7 and the letters A to Z, 32 characters in all.
                    // 0, 1, 8, 9 or any other character stops the loop and fails the format. For
                    // example "ABCDEFGH2345" passes, while "ABCDEFGH2341" fails at its last
                    // character.
                    switch( activationCode.charAt(i) )
                    {
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case 'A':
                        case 'B':
                        case 'C':
                        case 'D':
                        case 'E':
                        case 'F':
                        case 'G':
                        case 'H':
                        case 'I':
                        case 'J':
                        case 'K':
                        case 'L':
                        case 'M':
                        case 'N':
                        case 'O':
                        case 'P':
                        case 'Q':
                        case 'R':
                        case 'S':
                        case 'T':
                        case 'U':
                        case 'V':
                        case 'W':
                        case 'X':
                        case 'Y':
                        case 'Z':
                            valid = true;
                            break;
                    }
                    
                    if( valid )
                    {
                        continue;
                    }
                    
                    isFormatOK = false;
                    break;
                }
            }
            
            // everything fine, check request and activation
            if( isFormatOK )
            {
                // Takes the five characters at indexes 7 to 11 of the request code, so the request
                // code must hold at least 12 characters or substring throws. The derived value is
                // compared, ignoring case, with the whole entered code.
                String compareString = LicenseDAO.getMD5Salt(fieldRequest.getText().substring(7, 12));
                
                // activation code is not valid
                if( !compareString.equalsIgnoreCase(activationCode) )
                {
                    JOptionPane.showMessageDialog( this,
                                                   "Aktivierungscode ist ungültig.",
                                                   "Aktivierung",
                                                   JOptionPane.ERROR_MESSAGE );
                }
                else
                {
                    // activation code is valid
                    JOptionPane.showMessageDialog( this,
                                                   "Software wurde aktiviert.",
                                                   "Aktivierung",
                                                   JOptionPane.INFORMATION_MESSAGE );
                    // Only here does the result become true. dispose also hides the dialog and
                    // lets the modal constructor return.
                    isValid = true;
                    dispose();
                }
            }
            else
            {
                // activation code is not valid
                JOptionPane.showMessageDialog( this,
                                               "Aktivierungscode ist ungültig.",
                                               "Aktivierung",
                                               JOptionPane.ERROR_MESSAGE );
            }
        }
    }
}
