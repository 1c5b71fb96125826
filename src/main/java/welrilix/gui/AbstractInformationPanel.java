/*
 * Panel that shows an optional icon at the left and, to its right, an HTML-capable message above a
 * grid of label and input rows. Setters only store values and replace null with an empty list or
 * string; refresh() pushes the stored icon, message, labels and components into the Swing
 * components and re-lays out the grids. initialize() builds the fixed panel tree once and calls
 * refresh(), so the panel is usable right after construction.
 */
package welrilix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import welrilix.util.DefaultFonts;

public class AbstractInformationPanel extends JPanel
{
   private JPanel mainPanel;
   private JPanel iconPanel;
   private JPanel mainComponentPanel;
   private JPanel labelPanel;
   private JPanel componentPanel;

   private JLabel messageLabel = new JLabel();

   private JLabel iconLabel = new JLabel();

   private ImageIcon icon = null;
   private String message;
   private String borderTitle = null;

   private List<JComponent> components = new ArrayList<>();
   private List<String> labelTexts = new ArrayList<>();

   public AbstractInformationPanel()
   {
      initialize();
   }

   public String getBorderTitle()
   {
      return (borderTitle);
   }

   public void setBorderTitle(String borderTitle)
   {
      this.borderTitle = borderTitle;
   }

   public ImageIcon getIcon()
   {
      return (icon);
   }

   public void setIcon(ImageIcon icon)
   {
      this.icon = icon;
   }

   public List<JComponent> getInputComponents()
   {
      return (components);
   }

   public void setInputComponents(List<JComponent> components)
   {
      // The given list is kept, not copied, and getInputComponents returns that same list, so
      // callers can read their components back by index.
      this.components = (components == null?new ArrayList<JComponent>():components);
   }

   public List<String> getInputLabelText()
   {
      return (labelTexts);
   }

   public void setInputLabelText(List<String> labelTexts)
   {
      this.labelTexts = (labelTexts == null?new ArrayList<String>():labelTexts);
   }

   public String getMessage()
   {
      return (message);
   }

   public void setMessage(String message)
   {
      this.message = (message == null?"":message);
   }

   public void refresh()
   {
      iconLabel.setIcon(icon);

      // With no icon the icon column shrinks to 1 by 1 pixel, so it takes almost no width.
      if (icon == null)
         iconPanel.setPreferredSize(new Dimension(1, 1));
      else
         iconPanel.setPreferredSize(new Dimension(100, 60));

      messageLabel.setText(message);

      // Both grids get as many rows as the longer list, e.g. no labels and three components give
      // three rows in each; with both empty the count is 0, which GridLayout takes as any number
      // of rows for its one column.
      int countRows = (components.size() > labelTexts.size()) ? components.size() : labelTexts.size();
      labelPanel.setLayout(new GridLayout(countRows, 1, 5, 5));
      componentPanel.setLayout(new GridLayout(countRows, 1, 5, 5));

      // Old labels are removed so repeated refreshes do not add them twice.
      labelPanel.removeAll();

      for (String element : labelTexts)
      {
         JLabel label = new JLabel(element);
         label.setFont(DefaultFonts.FONT_11);
         labelPanel.add(label);
      }
      for (JComponent element : components)
      {
         element.setPreferredSize(new Dimension(100, 20));
         componentPanel.add(element);
      }
      validate();
      repaint();
   }

   public void initialize()
   {
      setLayout(new BorderLayout());

      setBorder(new EmptyBorder(10, 10, 10, 10));

      iconPanel = new JPanel(new BorderLayout());
      iconLabel.setIcon(icon);
      iconLabel.setHorizontalAlignment(JLabel.CENTER);
      iconPanel.add(iconLabel, BorderLayout.PAGE_START);

      messageLabel = new JLabel();
      // The vertical gap of 30 separates the message from the input rows below it.
      JPanel informationPanel = new JPanel(new BorderLayout(10, 30));
      informationPanel.add(messageLabel, BorderLayout.PAGE_START);

      mainComponentPanel = new JPanel(new BorderLayout(10, 10));
      labelPanel = new JPanel();
      componentPanel = new JPanel();
      mainComponentPanel.add(labelPanel, BorderLayout.LINE_START);
      mainComponentPanel.add(componentPanel, BorderLayout.CENTER);

      JPanel innerComponentPanel = new JPanel(new BorderLayout());
      // Wrapping the rows in PAGE_START keeps them at their preferred height instead of stretching
      // them over the free space.
      innerComponentPanel.add(mainComponentPanel, BorderLayout.PAGE_START);

      informationPanel.add(innerComponentPanel, BorderLayout.CENTER);

      JPanel spacer1 = new JPanel();
      spacer1.setPreferredSize(new Dimension(20, 20));

      JPanel spacer2 = new JPanel();
      spacer2.setPreferredSize(new Dimension(20, 20));

      mainPanel = new JPanel(new BorderLayout(5, 5));

      mainPanel.add(iconPanel, BorderLayout.LINE_START);
      mainPanel.add(informationPanel, BorderLayout.CENTER);
      mainPanel.add(spacer1, BorderLayout.LINE_END);
      // The spacers add 20 pixels at the right and bottom of the content.
      mainPanel.add(spacer2, BorderLayout.PAGE_END);

      add(mainPanel, BorderLayout.CENTER);

      refresh();
   }
}
