package welrilix.persistence;

import java.util.Calendar;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * Dialogannahme (Tabelle checkIn), in der Kundenberater-Tabelle als eigene Zeile gezeigt
 *
 */
public class CheckIn
{
    private Long    id        = null;
    private Long    version   = null;
    /**
     * Never null: setName turns null into "", so CheckInComparator can compare names.
     */
    private String  name      = "";
    /**
     * Null means open on that side; CheckInDAO.find(from, to) reads it the same way.
     */
    private WTPDate validFrom = null;
    private WTPDate validTo   = null;
    /**
     * CheckInDAO stores the ordinal, so the status must not be null.
     */
    private Status  status    = Status.ACTIVE;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name == null ? "" : name;
    }

    public Calendar getValidFrom()
    {
        return validFrom;
    }

    public void setValidFrom(Calendar validFrom)
    {
        this.validFrom = validFrom == null ? null : new WTPDate(validFrom);
    }

    public Calendar getValidTo()
    {
        return validTo;
    }

    public void setValidTo(Calendar validTo)
    {
        this.validTo = validTo == null ? null : new WTPDate(validTo);
    }

    public Status getStatus()
    {
        return status;
    }

    public void setStatus(Status status)
    {
        this.status = status == null ? Status.ACTIVE : status;
    }

    /**
     * Two check-ins are equal when id, version, name (ignoring case), validity and status match.
     * Service appointments load their own copy of a check-in, which the calendar matches to its
     * rows through this.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof CheckIn))
            return false;

        CheckIn that = (CheckIn) obj;
        ObjectEquality objects = new ObjectEquality();

        if (objects.areEqual(getId(), that.getId()) &&
            objects.areEqual(getVersion(), that.getVersion()) &&
            getName().equalsIgnoreCase(that.getName()) &&
            objects.areEqual(getValidFrom(), that.getValidFrom()) &&
            objects.areEqual(getValidTo(), that.getValidTo()) &&
            objects.areEqual(getStatus(), that.getStatus()))
            return true;

        return false;
    }

    @Override
    public String toString()
    {
        return "check-in: id=" + getId() + ", version=" + getVersion() + ", name=" + getName() +
               ", valid from=" + getValidFrom() + ", valid to=" + getValidTo() + ", status=" + getStatus();
    }
}
