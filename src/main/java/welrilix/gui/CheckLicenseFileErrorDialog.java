/*
 * Reports in a modal dialog that the selected license file is not valid. initialize lays out an
 * icon, the message and one OK button at absolute positions in a fixed 400 by 200 window.
 * setLocation centres it, and setVisible blocks the constructor until the dialog is closed. Both
 * OK and closing the window only dispose it, so the program keeps running and the constructor
 * returns.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

/**
 * Welrilix-Datei: CheckLicenseFileErrorDialog.java</br> Diese Klasse realisiert den Dialog, welche angezeigt wird,
 * wenn der ausgewaehlte Lizenzschluessel der falsche ist.
 * 
 */
public class CheckLicenseFileErrorDialog
    extends JDialog
{
    public static String LICENSE_NOT_VALID = "Keine gültige Lizenzdatei ausgewählt.";
    
    private JFrame frame = null;
    private ImageIcon iconKey = new ImageIcon(getClass().getResource("/welrilix/images/iconKeyError48.png"));
    /**
     * The message is always this constant; neither constructor takes another text.
     */
    private String text = LICENSE_NOT_VALID;
    
    public CheckLicenseFileErrorDialog()
    {
        this(null);
    }
    
    public CheckLicenseFileErrorDialog(JFrame frame)
    {
        super(frame);
        
        this.frame = frame;
        
        initialize();
        setLocation();
        setModal(true);
        setVisible(true);
    }
    
    private void initialize()
    {
        // The fixed size is set first because setLocation reads it, and the absolute bounds below
        // assume it.
        setSize(400,200);
        setTitle("Lizenzierung");
        setResizable(false);
        
        //
        // message panel
        //
        JPanel panelMessage = new JPanel(null);
        
        panelMessage.setBorder(new TitledBorder(
                                                null,
                                                "Fehler",
                                                TitledBorder.DEFAULT_JUSTIFICATION,
                                                TitledBorder.DEFAULT_POSITION,
                                                DefaultFonts.FONT_BOLD_11,
                                                DefaultColors.BORDER_DARKBLUE) );
        
        // icon
        JLabel labelIcon = new JLabel(iconKey);
        
        labelIcon.setBounds(30, 40, 50, 50);
        panelMessage.add(labelIcon);
        
        // message
        JLabel labelMessage = new JLabel();
               
        labelMessage.setText(text);
        labelMessage.setFont(DefaultFonts.FONT_BOLD_11);
        labelMessage.setBounds(100, 30, 250, 60);
        labelMessage.setVerticalTextPosition(SwingConstants.TOP);
        
        panelMessage.add(labelMessage);
        
        //
        // button panel
        //
        JPanel panelButton = new JPanel(null);
        
        panelButton.setPreferredSize( new Dimension(400, 40) );
        
        // exit button
        JButton buttonExit = new JButton("OK");
        
        // The single button starts at x 140 and is 110 wide, so its middle lies at 140 + 55 = 195,
        // close to the middle of the 400 pixel panel.
        buttonExit.setBounds(140, 10, 110, 20);
        buttonExit.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                // OK only disposes the dialog, which ends the modal wait and lets the constructor
                // return to its caller.
                dispose();
            }
        });
        
        panelButton.add(buttonExit);
        
        // adding message panel and button panel to the dialog
        getContentPane().add(panelMessage, BorderLayout.CENTER);
        getContentPane().add(panelButton, BorderLayout.PAGE_END);
        
        // add window listener
        addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                // Closing the window behaves like OK.
                dispose();
            }
        });
    }
    
    /**
     * Diese Methode positioniert diesen Dialog in bezug auf dem dem Hauptfenster
     */
    private void setLocation()
    {
        // Centres over the owner frame or the screen and clamps negative coordinates to 0. For a
        // frame at (100, 50) sized 800 by 600: x = 400 - 200 + 100 = 300, y = 300 - 100 + 50 =
        // 250. Without an owner, a 1280 by 1024 screen gives x = 640 - 200 = 440 and y = 512 - 100
        // = 412.
        int xPos = 0;
        int yPos = 0;
        
        if( frame == null )
        {
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            xPos = (dim.width / 2) - (getSize().width / 2);
            yPos = (dim.height / 2) - (getSize().height / 2);
        }
        else
        {
            xPos = ((frame.getWidth() / 2) - (getSize().width / 2)) + frame.getLocation().x;
            yPos = ((frame.getHeight() / 2) - (getSize().height / 2)) + frame.getLocation().y;
        }
        
        if( xPos < 0 )
        {
            xPos = 0;
        }
        
        if( yPos < 0 )
        {
            yPos = 0;
        }
        
        setLocation(xPos, yPos);
    }
}
