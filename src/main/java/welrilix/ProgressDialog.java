/*
 * A modal dialog centred over its owner window shows a text label above a progress bar and a
 * cancel button. Both constructors store the owner's bounds, build the fixed 300 by 170 layout and
 * only then position the dialog, because positioning reads the dialog's own size. Callers push
 * progress through setValue and setText. The window close button and the cancel button both just
 * dispose the dialog.
 */
package welrilix;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ProgressDialog extends JDialog {
    
    private JProgressBar progressBar;
    private JLabel labelText;
    private JButton buttonCanel;
    /**
     * The owner's bounds, captured once in the constructor and read only by setLocation to centre
     * the dialog.
     */
    private Rectangle bounds;
    
    
    public ProgressDialog(JDialog dialog, String header, String text) {
        // Passing true makes the dialog modal, so the owner receives no input while it is shown.
        super(dialog, header, true);
        
        bounds = dialog.getBounds();
        // initialize must come before setLocation, since setLocation reads getSize and would
        // centre a zero-sized dialog otherwise.
        initialize();
        setLocation();
        labelText.setText(text);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
    	    }
    	}); 
    }
    
    
    public ProgressDialog(JFrame frame, String header, String text) {
        super(frame, header, true);
        
        bounds = frame.getBounds();
        initialize();
        setLocation();
        labelText.setText(text);
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
    	    }
    	}); 
    }
  
    
    /**
     * JProgressBar is created with its default 0 to 100 range, so with the painted string on, a
     * value of 40 shows as 40%.
     */
    public void setValue(int value) {
        progressBar.setValue(value);
    }
    
    
    public void setText(String text) {
        labelText.setText(text);
    }
    
    
    /**
     * Centres on the owner: for an owner at (100, 50) sized 800 by 600, x = 400 - 150 + 100 = 350
     * and y = 300 - 85 + 50 = 265.
     */
    private void setLocation() {
        int xPos = (int)bounds.getWidth() / 2 - this.getSize().width / 2 + bounds.getLocation().x;
        int yPos = (int)bounds.getHeight() / 2 - this.getSize().height / 2 + bounds.getLocation().y;
        // A small owner near the screen edge could give a negative position, for example width 200
        // at x 0 gives 100 - 150 = -50, so it is clamped to 0.
        if (xPos < 0) xPos = 0;
        if (yPos < 0) yPos = 0;
        setLocation(xPos, yPos);
    }
    
    
    private void initialize() {
        setSize(300, 170);
        setResizable(false);
        
        // A null layout means every child is placed by its absolute setBounds rectangle.
        JPanel panelMain = new JPanel(null);
        
        labelText = new JLabel();
        labelText.setFont(DefaultFonts.FONT_BOLD_11);
        labelText.setHorizontalAlignment(JLabel.LEFT);
        labelText.setBounds(20, 20, 250, 55);
        panelMain.add(labelText);
        
        progressBar = new JProgressBar();
        progressBar.setBounds(20, 75, 250, 20);
        progressBar.setStringPainted(true);
        progressBar.setValue(0);
        progressBar.setForeground(DefaultColors.GREEN2);
        panelMain.add(progressBar);
        
        buttonCanel = new JButton("Abbruch");
        buttonCanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });
        buttonCanel.setBounds(100, 100, 100, 20);
        panelMain.add(buttonCanel);
        
        getContentPane().add(panelMain);
    }
    
    
    /**
     * Disposing closes the modal dialog, so a caller blocked in setVisible(true) continues.
     */
    private void closeDialog() {
        dispose();
    }
    
}
