package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Gruppe von Leistungsvorlagen
 *
 */
public class ServicePresetGroup 
{
    
    private Long id = null;
    /**
     * Never null; SettingsServicesGroupDialog checks for "" to tell a new group.
     */
    private String name = "";
    /**
     * ServicePresetDAO neither reads nor writes it; every loaded group is ACTIVE.
     */
    private Status status = Status.ACTIVE;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
    
    /**
     * Every preset loads its own copy of its group, so the preset trees sort presets into groups
     * through this.
     */
    @Override
    public boolean equals(Object obj) 
    {
        if (obj == null || !(obj instanceof ServicePresetGroup))
            return false;
        
        ServicePresetGroup group = (ServicePresetGroup) obj;
        ObjectEquality objects = new ObjectEquality();
        
        // The name is compared ignoring case.
        if (objects.areEqual(getId(), group.getId()) &&
            getName().equalsIgnoreCase(group.getName()) &&
            objects.areEqual(getStatus(), group.getStatus()))
            return true;
        
        return false;
    }
    
    @Override
    public String toString()
    {
        return "service preset group: id="+getId()+", "+
                "name="+getName()+", "+
                "status="+getStatus();
    }
}
