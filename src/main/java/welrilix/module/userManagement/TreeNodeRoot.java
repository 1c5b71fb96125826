/*
 * Tree node displayed as a label carrying the given text and an icon loaded from the classpath;
 * getUserObject returns that label so a renderer can draw it.
 */
package welrilix.module.userManagement;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeRoot extends DefaultMutableTreeNode
{
    private JLabel label;
    private ImageIcon icon;
    
    public TreeNodeRoot(String text)
    {
        super();
        this.icon = new ImageIcon(getClass().getResource("/welrilix/images/iconBerater16.png"));
        this.label = new JLabel();
        this.label.setIcon(icon);
        this.label.setText(text);
    }

    public Object getUserObject()
    {
        return label;
    }
}
