/*
 * Holds one service preset: its id, version, group, name, shortcut and duration. The setters turn
 * a null name or shortcut into an empty string and clamp a negative duration to 0, so equals,
 * hashCode and toString never see null in those fields. equals compares every field.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Leistungsvorlage
 *
 */
public class ServicePreset 
{
    
    private Long id = null;
    private Long version = null;
    private ServicePresetGroup group = null;
    /**
     * Starts as an empty string, so getName never returns null.
     */
    private String name = "";
    private String shortcut = "";
    private int duration = 0;
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }	
    
    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public ServicePresetGroup getGroup() {
        return group;
    }

    public void setGroup(ServicePresetGroup group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String service) {
        this.name = service == null ? "" : service;
    } 

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut == null ? "" : shortcut;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // A negative duration is clamped to 0, so -5 is stored as 0.
        if (duration < 0)
            duration = 0;
        this.duration = duration;
    }
    
    @Override
    public boolean equals(Object obj) 
    {
        // instanceof is already false for null, so the null check adds nothing to the result.
        if (obj == null || !(obj instanceof ServicePreset))
            return false;
        
        ServicePreset preset = (ServicePreset) obj;
        ObjectEquality objects = new ObjectEquality();
        
        // ObjectEquality compares the fields that may be null. The name is compared ignoring case,
        // but the shortcut is compared with case.
        if (objects.areEqual(getId(), preset.getId()) &&
            objects.areEqual(getVersion(), preset.getVersion()) &&
            objects.areEqual(getGroup(), preset.getGroup()) &&
            getName().equalsIgnoreCase(preset.getName()) &&
            getDuration() == preset.getDuration() &&
            getShortcut().equals(preset.getShortcut()))
            return true;
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Group and name are left out: the group may not define its own hash, and the name
        // is compared ignoring case.
        int hash = getId() == null ? 0 : getId().hashCode();
        // Each step multiplies by 31 before adding the next field; a null version adds 0.
        hash = 31 * hash + (getVersion() == null ? 0 : getVersion().hashCode());
        hash = 31 * hash + getDuration();
        return 31 * hash + getShortcut().hashCode();
    }
    
    @Override
    public String toString()
    {
        // The duration is printed under the label "work value".
        return "service preset: id="+getId()+", version="+getVersion()+", "+
                "group="+getGroup()+", "+
                "name="+getName()+", "+
                "work value="+getDuration()+", "+
                "shortcut="+getShortcut();
    }
}
