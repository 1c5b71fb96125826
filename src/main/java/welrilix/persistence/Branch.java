package welrilix.persistence;

import welrilix.util.ObjectEquality;

/**
 * Branch of the office (table branch)
 * 
 * Name and notice are never null, because their setters turn null into "",
 * and the status is never null, because setStatus turns null into ACTIVE.
 *
 */
public class Branch
{
    private Long   id     = null;
    private String name   = "";
    private String notice = "";
    private Status status = Status.ACTIVE;

    /**
     * Constructor
     * creates a branch with default values
     */
    public Branch() {}

    /**
     * @return the id
     */
    public Long getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        // BranchComparator compares names without a null check.
        this.name = (name == null?"":name);
    }

    /**
     * @return the notice
     */
    public String getNotice()
    {
        return notice;
    }

    /**
     * @param notice the notice to set
     */
    public void setNotice(String notice)
    {
        // The column Notice may hold NULL, which is read back as "".
        this.notice = (notice == null?"":notice);
    }

    /**
     * @return the status
     */
    public Status getStatus()
    {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(Status status)
    {
        this.status = (status == null?Status.ACTIVE:status);
    }

    @Override
    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof Branch)) return false;

        ObjectEquality objects = new ObjectEquality();

        Branch that = (Branch)object;
        // Name and notice are compared ignoring case, like the duplicate check of the branch dialog.
        if(!objects.areEqual(this.getId(), that.getId())            ||
           !this.getName()  .equalsIgnoreCase(that.getName())       ||
           !this.getNotice().equalsIgnoreCase(that.getNotice())     ||
           !this.getStatus().equals(that.getStatus())                )
            return false;

        return true;
    }

    @Override
    public String toString()
    {
        return "branch: "                               +
               "id="     + this.getId()       + ", "  +
               "name="   + this.getName()     + ", "  +
               "notice=" + this.getNotice()   + ", "  +
               "status=" + this.getStatus();
    }
}
