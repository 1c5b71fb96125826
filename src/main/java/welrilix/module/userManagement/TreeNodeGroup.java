/*
 * Tree node displayed as a label carrying the given text and a folder icon loaded from the
 * classpath; getUserObject returns that label so a renderer can draw it.
 */
package welrilix.module.userManagement;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeGroup extends DefaultMutableTreeNode
{
    private JLabel label;
    private ImageIcon icon;
    
    public TreeNodeGroup(String text)
    {
        super();
        this.icon = new ImageIcon(getClass().getResource("/welrilix/images/iconFolder16.png"));
        this.label = new JLabel();
        this.label.setIcon(icon);
        this.label.setText(text);
    }

    public Object getUserObject()
    {
        return label;
    }
}
