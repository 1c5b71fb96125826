/*
 * A modal dialog that lets the user pick one of five printable forms for a given customer and
 * vehicle and passes the choice to the print manager. The constructor stores the customer and
 * vehicle, builds a radio-button panel and a button panel, positions the dialog, then makes it
 * modal and visible. Because the dialog is modal, the constructor does not return until the dialog
 * is disposed. The inner panels create the radio buttons and OK/Cancel buttons in fields of the
 * outer dialog. The OK listener reads those radios and the stored customer and vehicle when
 * clicked.
 */
package welrilix.module.appointment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.persistence.Customer;
import welrilix.persistence.CustomerVehicle;
import welrilix.print.PrintDocumentType;
import welrilix.print.PrintManager;
import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class ChooseWordDocumentDialog
extends JDialog{

  private InternalEditPanel panelEdit;
  private InternalButtonPanel panelButton;
  
  private JRadioButton radio1;
  private JRadioButton radio2;
  private JRadioButton radio3;
  private JRadioButton radio4;
  private JRadioButton radio5;

  private Customer customer = null;
  private CustomerVehicle vehicle = null;

  private JButton buttonOk;
  private JButton buttonCancel;

  
  //Konstruktor
  public ChooseWordDocumentDialog(Component owner, Customer customer, CustomerVehicle vehicle){
    // The dialog is owned by the owner's root window; if the owner has no root, a new, never-shown
    // JFrame serves as owner instead.
    super(SwingUtilities.getRoot(owner) == null ? new JFrame() : (Window)SwingUtilities.getRoot(owner));

    this.customer = customer;
    this.vehicle = vehicle;
    
    initialize();
    // Must run after initialize, because the position is computed from the 400x250 size set there.
    setLocation();
    setModal(true);
    // Modality is set first, so this call blocks until OK or Cancel disposes the dialog.
    setVisible(true);
  }
  
  private void initialize(){
    setSize(400, 250);
    setTitle("Formulare drucken");
    
    JPanel panelMain = new JPanel(new BorderLayout());
      panelEdit = new InternalEditPanel();
      panelButton = new InternalButtonPanel();
      panelMain.add(panelEdit, BorderLayout.CENTER);
      panelMain.add(panelButton, BorderLayout.PAGE_END);
    getContentPane().add(panelMain);
    
    setResizable(false);
  }
 
  
  private void setLocation(){
    int xPos = 0;
    int yPos = 0;
    
    Component component = SwingUtilities.getRoot(this);
    // When the dialog is its own root, it is centered on the screen; e.g. a 1920x1080 screen gives
    // x = 960 - 200 = 760 and y = 540 - 125 = 415.
    if (component == this){
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      xPos = (dim.width / 2) - this.getSize().width / 2;
      yPos = (dim.height / 2) - this.getSize().height / 2;
    }
    else{
      // Otherwise the dialog is centered over the root component's bounds; e.g. a root at (100,50)
      // sized 800x600 gives x = 400 - 200 + 100 = 300 and y = 300 - 125 + 50 = 225.
      xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
      yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
    }

    //nicht off-screen setzen
    if (xPos < 0)
      xPos = 0;
    // Negative values occur when the dialog is larger than the area it is centered in; they are
    // clamped to the top-left corner.
    if (yPos < 0)
      yPos = 0;

    this.setLocation(xPos, yPos);
  }
  


  private class InternalEditPanel
  extends JPanel{

    public InternalEditPanel(){
      initialize();
      fillData();
    }
    
    private void fillData(){
      
    }    

    //-----------------------------------------------
    //Oberflaeche aufbauen
    //-----------------------------------------------
    private void initialize(){
      // With no layout manager, every radio button is placed only by its setBounds call below.
      setLayout(null);
      setBorder(new TitledBorder(null, "Renault", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
          DefaultFonts.FONT_BOLD_11, DefaultColors.BLACK));

      radio1 = new JRadioButton("Checkliste Wartungsdiagnose Renault");
      radio1.setFont(DefaultFonts.FONT_BOLD_11);
      radio1.setBounds(10, 30, 350, 20);
      add(radio1);
      
      radio2 = new JRadioButton("Checkliste Wartungsdiagnose Renault (bis 2002)");
      radio2.setFont(DefaultFonts.FONT_BOLD_11);
      radio2.setBounds(10, 55, 350, 20);
      add(radio2);

      radio3 = new JRadioButton("Saison- und Sicherheitscheck Renault");
      radio3.setFont(DefaultFonts.FONT_BOLD_11);
      radio3.setBounds(10, 80, 350, 20);
      add(radio3);

      radio4 = new JRadioButton("Checkliste Wartungsdiagnose Dacia");
      radio4.setFont(DefaultFonts.FONT_BOLD_11);
      radio4.setBounds(10, 110, 350, 20);
      add(radio4);

      radio5 = new JRadioButton("Saison -und Sicherheitscheck Dacia");
      radio5.setFont(DefaultFonts.FONT_BOLD_11);
      radio5.setBounds(10, 135, 350, 20);
      add(radio5);
      
      // The group makes the five radios mutually exclusive. Together with the preselection of
      // radio1, exactly one stays selected.
      ButtonGroup group = new ButtonGroup();
      group.add(radio1);
      group.add(radio2);
      group.add(radio3);
      group.add(radio4);
      group.add(radio5);
      
      radio1.setSelected(true);
    }
  }
  
  
  private class InternalButtonPanel
  extends JPanel{

    public InternalButtonPanel(){
      initialize();
    }
    
    private void initialize(){
      this.setLayout(null);
      // Under BorderLayout.PAGE_END only the 40-pixel height matters; the width is stretched to
      // the dialog.
      this.setPreferredSize(new Dimension(300,40));
      
      buttonOk = new JButton();
      buttonOk.setText("OK");
      buttonOk.setBounds(80, 10, 110, 20);
      buttonOk.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent evt){
          // The checks run in sequence, but the button group lets at most one match, so type ends
          // as the single selected form.
          PrintDocumentType type = null;
          if (radio1.isSelected()) type = PrintDocumentType.CHECKLIST_RENAULT;
          if (radio2.isSelected()) type = PrintDocumentType.CHECKLIST_RENAULT_2002;
          if (radio3.isSelected()) type = PrintDocumentType.SEASON_CHECK_RENAULT;
          if (radio4.isSelected()) type = PrintDocumentType.CHECKLIST_DACIA;
          if (radio5.isSelected()) type = PrintDocumentType.SEASON_CHECK_DACIA;
          
          // The dialog itself is passed as parent to the print manager. It is disposed only after
          // printWordDocument returns.
          PrintManager.getInstance().printWordDocument(ChooseWordDocumentDialog.this, type, customer, vehicle);
          ChooseWordDocumentDialog.this.dispose();
        }
      });
      add(buttonOk);
      
      buttonCancel = new JButton();
      buttonCancel.setText("Abbruch");
      buttonCancel.setBounds(210, 10, 110, 20);
      buttonCancel.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent evt){
          // Cancel closes without printing, which unblocks the constructor.
          ChooseWordDocumentDialog.this.dispose();
        }
      });
      add(buttonCancel);
    }
  }
  
}
