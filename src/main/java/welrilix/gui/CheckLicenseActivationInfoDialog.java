/*
 * Tells the user the date by which the software must be activated and lets them choose to activate
 * now or later. The constructor shows the dialog modally, and after it returns the caller reads
 * the choice through getActivate.
 */
package welrilix.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import welrilix.util.FormatDate;
import welrilix.util.WTPDate;

/**
 * Welrilix-Datei: CheckLicenseActivationInfoDialog.java</br> Diese Klasse implementiert die Anzeige der
 * Information, dass die Software aktiviert werden muss.
 * 
 */
public class CheckLicenseActivationInfoDialog
    extends AbstractInformationDialog
    implements ActionListener
{
    JButton buttonCanel = null;
    JButton buttonActivate = null;
    private WTPDate activationDate = null;
    /**
     * Starts false, and closing the window without pressing a button leaves it false.
     */
    private boolean activate = false;
    private ImageIcon icon = new ImageIcon(getClass().getResource("/welrilix/icons/iconActivation48.png"));
    
    public CheckLicenseActivationInfoDialog(Component component, WTPDate activationDate)
    {
        super(component);
        this.activationDate = activationDate;
        
        init();
        
        setModal(true);
        setVisible(true);
    }
    
    public boolean getActivate()
    {
        return activate;
    }
    
    private void init()
    {
        List<JButton> buttons = new ArrayList<JButton>();
        buttonActivate = new JButton("Aktivierung");
        buttonActivate.addActionListener(this);
        buttons.add(buttonActivate);
        buttonCanel = new JButton("Später");
        buttonCanel.addActionListener(this);
        buttons.add(buttonCanel);
        
        setTitle("Werkstatt-Welrilix");
        setIcon(icon);
        setBorderTitle("Aktivierung");
        // activationDate is read only here, so the constructor sets it before calling init.
        setMessage("<html><b>Software-Aktivierung:</b><br><br> Der Werkstatt-Welrilix muss bis zum <br>" +
                   "<b>" + FormatDate.format(activationDate, FormatDate.Format.DATE_DD_MM_YYYY) +
                   "</b> einmalig aktiviert werden. Über <br>" +
                   "unseren Support erhalten Sie den Aktivierung- <br>" +
                   "code.</html>");
        
        setButtons(buttons);
    }
    
    public void actionPerformed( ActionEvent e )
    {
        // Any source other than the later button counts as activation. Only these two buttons
        // carry this listener, so in practice that is the activate button; both choices close the
        // dialog.
        if( e.getSource().equals(buttonCanel) )
        {
            activate = false;
        }
        else
        {
            activate = true;
        }
        
        setVisible(false);
        dispose();
    }
}
