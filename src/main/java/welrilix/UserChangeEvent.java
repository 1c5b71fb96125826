/*
 * Event for a login or a logout whose source is the User concerned; getUser casts that source back
 * and Type says which of the two happened.
 */
package welrilix;

import java.util.EventObject;

import welrilix.persistence.User;

public class UserChangeEvent extends EventObject {
    
    public enum Type {
        LOGIN,
        LOGOUT
    }
    
    
    private Type type = null;
    
    
    public UserChangeEvent(User user, UserChangeEvent.Type eventType) {
        super(user);
        this.type = eventType;
    }
    
    
    public User getUser() {
        return (User)super.getSource();
    }
    
    
    public Type getType() {
        return type;
    }

}
