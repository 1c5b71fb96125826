/*
 * Shows a license message in a modal dialog whose single OK button closes it. One constructor
 * shows a given text, usually one of the three constants, under an error icon. The other builds a
 * notice with the license end date, replacing the message, border title and icon that init set.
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
 * Welrilix-Datei: CheckLicenseErrorDialog2.java</br> Diese Klasse implementiert die Anzeige der
 * Fehlermeldung beim Starten des Programms
 * 
 */
public class CheckLicenseErrorDialog2
    extends AbstractInformationDialog
    implements ActionListener
{
    /**
     * Ready-made texts for the text constructor, written as HTML so the label shows bold text and
     * line breaks.
     */
    public static String LICENSE_NOT_VALID = "<html><b>Softwarelizenz ist nicht gültig.</b></html>";
    public static String LICENSE_EXPIRED = "<html><b>Die Gültigszeitraum der Lizenz wurde <br>überschritten.</b></html>";
    public static String LICENSE_WRONG_VERSION = "<html><b>Die Lizenz ist für diese Welrilix-Version<br> nicht gültig.</b></html>";
    
    private ImageIcon iconError = new ImageIcon(getClass().getResource("/welrilix/images/iconKeyError48.png"));
    private ImageIcon iconKey = new ImageIcon(getClass().getResource("/welrilix/images/iconKey48.png"));
    private String text = null;
    private JButton buttonOk;
    
    public CheckLicenseErrorDialog2(Component component, String text)
    {
        super(component);
        
        // A null text is shown as an empty message.
        if( text == null )
        {
            this.text = "";
        }
        else
        {
            this.text = text;
        }
        
        init();
        
        setModal(true);
        setVisible(true);
    }
    
    public CheckLicenseErrorDialog2(Component component, WTPDate expireDate)
    {
        super(component);
        // init runs first with text still unset and sets the error defaults. The three calls after
        // it must follow init to replace those defaults with the date notice.
        init();
        setMessage("<html><b>Der Gültigkeitszeitraum der Lizenz endet <br>am "+ FormatDate.format(expireDate, FormatDate.Format.DATE_DD_MM_YYYY) +
                    ".</b></html>");
        setBorderTitle("Hinweis");
        setIcon(iconKey);
        
        setModal(true);
        setVisible(true);
    }
    
    private void init()
    {
        List<JButton> buttons = new ArrayList<JButton>();
        buttonOk = new JButton("OK");
        buttonOk.addActionListener(this);
        buttons.add(buttonOk);
        setTitle("Lizenzierung");
        setIcon(iconError);
        setBorderTitle("Fehler");
        setMessage(text);
        setButtons(buttons);
    }
    
    public void actionPerformed( ActionEvent e )
    {
        if( e.getSource().equals(buttonOk) )
        {
            setVisible(false);
            dispose();
        }
    }
}
