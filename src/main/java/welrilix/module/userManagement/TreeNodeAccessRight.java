/*
 * Tree node that shows one access right as a checkbox whose tick says whether a given user group
 * holds that right. The checkbox itself is the node's user object, so a renderer can draw it
 * directly. Releasing the mouse on it adds or removes the right on the group and merges the group
 * to the database. Without a group the checkbox starts unticked and clicks store nothing.
 */
package welrilix.module.userManagement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;

import welrilix.persistence.AccessRight;
import welrilix.persistence.UserGroup;
import welrilix.persistence.UserGroupDAO;

public class TreeNodeAccessRight extends DefaultMutableTreeNode
{
    private JCheckBox   checkbox;
    private UserGroup   userGroup;
    private AccessRight accessRight;
    
    public TreeNodeAccessRight(AccessRight accessRight, UserGroup userGroup)
    {
        super();
        
        this.userGroup = userGroup;
        this.accessRight = accessRight;
        
        this.checkbox = new JCheckBox();
        // Not opaque, so the tree's background shows behind the checkbox.
        this.checkbox.setOpaque(false);
        this.checkbox.setText(accessRight.toString());
        this.checkbox.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                if(TreeNodeAccessRight.this.userGroup == null)
                    return;
                
                // The group is changed in memory first and then merged. If the merge fails, the
                // in-memory change and the checkbox are reverted and the error is printed.
                if(checkbox.isSelected())
                    TreeNodeAccessRight.this.userGroup.addAccessRight(TreeNodeAccessRight.this.accessRight);
                else
                    TreeNodeAccessRight.this.userGroup.removeAccessRight(TreeNodeAccessRight.this.accessRight);
                
                try
                {
                    UserGroupDAO.mergeUserGroup(TreeNodeAccessRight.this.userGroup);
                }
                catch(SQLException sqlEx)
                {
                    // The checkbox still shows the new choice here, so the inverse is applied: a
                    // tick that added the right now removes it, and the checkbox is then unticked.
                    if(checkbox.isSelected())
                        TreeNodeAccessRight.this.userGroup.removeAccessRight(TreeNodeAccessRight.this.accessRight);
                    else
                        TreeNodeAccessRight.this.userGroup.addAccessRight(TreeNodeAccessRight.this.accessRight);
                    checkbox.setSelected(!checkbox.isSelected());
                    sqlEx.printStackTrace();
                }
            }
        });
        
        if(userGroup != null)
            this.checkbox.setSelected(this.userGroup.getAccessRights().contains(accessRight));
    }
    
    public AccessRight getAccessRight()
    {
        return accessRight;
    }
    
    /**
     * Returns the checkbox instead of the stored user object.
     */
    public Object getUserObject()
    {
        return checkbox;
    }
}
