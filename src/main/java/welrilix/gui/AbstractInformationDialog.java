/*
 * Base dialog that lays out an information panel with icon, message and optional input rows above
 * a row of buttons. Subclasses fill it through the setters, which only store values; nothing shows
 * until refresh() runs, which setVisible(true) calls before the window appears. refresh() rebuilds
 * both panels, packs the dialog to a minimum size and positions it over its owner or the screen
 * center.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import welrilix.util.DefaultColors;
import welrilix.util.DefaultFonts;

public class AbstractInformationDialog extends JDialog
{

   /**
    * Created by field initializers, so both panels exist before the constructor calls
    * initialize().
    */
   private AbstractInformationPanel mainPanel = new AbstractInformationPanel();
   private ButtonPanel buttonPanel = new ButtonPanel();
   private String borderTitle;
   protected JButton pressedButton = null;

   public AbstractInformationDialog(Component component)
   {
      // The owner is the root window of the component. A component without a root gives a dialog
      // without owner.
      super((Window) SwingUtilities.getRoot(component));
      initialize();
   }

   public ImageIcon getIcon()
   {
      return (mainPanel.getIcon());
   }

   public void setIcon(ImageIcon icon)
   {
      mainPanel.setIcon(icon);
   }

   public String getBorderTitle()
   {
      return (borderTitle);
   }

   /**
    * Only stored; it becomes the titled border of the main panel on the next refresh.
    */
   public void setBorderTitle(String borderTitle)
   {
      this.borderTitle = borderTitle;
   }

   public List<JComponent> getInputComponents()
   {
      return (mainPanel.getInputComponents());
   }

   public void setInputComponents(List<JComponent> components)
   {
      mainPanel.setInputComponents(components);
   }

   public List<String> getInputLabelText()
   {
      return (mainPanel.getInputLabelText());
   }

   public void setInputLabelText(List<String> labelTexts)
   {
      mainPanel.setInputLabelText(labelTexts);
   }

   public String getMessage()
   {
      return (mainPanel.getMessage());
   }

   public void setMessage(String message)
   {
      mainPanel.setMessage(message);
   }

   public List<JButton> getButtons()
   {
      return (buttonPanel.getButtons());
   }

   public void setButtons(List<JButton> buttons)
   {
      buttonPanel.setButtons(buttons);
   }

   /**
    * Liefert den gedrueckten Button bei geschlossenem Dialog
    */
   public JButton getPressedButton()
   {
      return (pressedButton);
   }

   @Override
   public void setVisible(boolean visible)
   {
      // Rebuilding on show lets setters called after construction take effect.
      if (visible)
         refresh();

      super.setVisible(visible);
   }
   
   public void refresh()
   {
      mainPanel.setBorder(new TitledBorder(null, borderTitle, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, DefaultFonts.FONT_BOLD_11, DefaultColors.BORDER_DARKBLUE));

      mainPanel.refresh();
      buttonPanel.refresh();

      pack();
      // Packs to the preferred size, then enlarges to at least 400 by 180; for example a packed
      // 350 by 220 becomes 400 by 220.
      setSize(getWidth() < 400 ? 400 : getWidth(), getHeight() < 180 ? 180 : getHeight());

      setLocation();

      validate();
      repaint();
   }

   public void initialize()
   {
      setLayout(new BorderLayout());

      setTitle(borderTitle);
      setResizable(false);

      add(mainPanel, BorderLayout.CENTER);
      add(buttonPanel, BorderLayout.PAGE_END);

      refresh();
   }

   private void setLocation()
   {
      int xPos = 0;
      int yPos = 0;

      Component component = getOwner();
      // If the dialog has no showing owner, it is centered on the screen. For example, 1920 wide
      // and a dialog 400 wide gives x = 760.
      if (component == null || !component.isShowing())
      {
         Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
         xPos = dim.width / 2 - this.getSize().width / 2;
         yPos = dim.height / 2 - this.getSize().height / 2;
      }
      else
      {
         // Centers on the owner using its location; for example an owner at x 100 and 800 wide
         // with a dialog 400 wide gives x = 100 + 400 - 200 = 300.
         xPos = component.getWidth() / 2 - this.getSize().width / 2 + component.getLocation().x;
         yPos = component.getHeight() / 2 - this.getSize().height / 2 + component.getLocation().y;
      }

      // Clamping keeps the top left corner on screen when the dialog is larger than its owner or
      // the screen.
      if (xPos < 0) xPos = 0;
      if (yPos < 0) yPos = 0;

      setLocation(xPos, yPos);
   }

   private class ButtonPanel extends JPanel
   {
      private List<JButton> buttons = new ArrayList<>();

      public ButtonPanel()
      {
         this.initialize();
      }

      public List<JButton> getButtons()
      {
         return (buttons);
      }

      public void setButtons(List<JButton> buttons)
      {
         // A null or empty list is ignored, so the previous buttons remain.
         if ((buttons == null) || (buttons.size() == 0))
            return;
         
         // Buttons are copied into this panel's own list, which getButtons returns.
         this.buttons.clear();
         this.buttons.addAll(buttons);
      }

      public void refresh()
      {
         // Clearing first lets repeated refreshes show each button once, each at 100 by 22.
         removeAll();

         for (JButton element : buttons)
         {
            element.setPreferredSize(new Dimension(100, 22));
            add(element);
         }
      }

      private void initialize()
      {
         setLayout(new FlowLayout());
         // The preferred height of 32 sets the height of the button row at the bottom of the
         // dialog's BorderLayout.
         setPreferredSize(new Dimension(300, 32));
      }
   }
}
