/*
 * Holds one employee's working units for each weekday, Monday to Sunday, along with a validity
 * period from dateFrom to dateTo and an active or deleted status. The seven day values can be read
 * and written as single fields, as a seven-element array indexed 0 for Monday to 6 for Sunday, or
 * by that index, and getWorkUnitSum adds them up. The date and status setters replace null with
 * WTPDate.MIN_DATE, WTPDate.MAX_DATE or Status.ACTIVE. equals compares every field, while hashCode
 * uses only the day values, the id and the version.
 */
package welrilix.persistence;

import java.util.Arrays;

import javax.persistence.Transient;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDate;

/**
 * wtp employee working capacity
 */

public class EmployeeWorkingCapacity {

    /**
     * id and version stay null until assigned, and EmployeeWorkingCapacityDAO treats a null id as
     * a record that is not yet stored.
     */
    private Long id = null;
    private Long version = null;
    private Employee employee = null;
    /**
     * No range is enforced on the unit counts, so negative values are stored as given.
     */
    private int workUnitMonday = 0;
    private int workUnitTuesday = 0;
    private int workUnitWednesday = 0;
    private int workUnitThursday = 0;
    private int workUnitFriday = 0;
    private int workUnitSaturday = 0;
    private int workUnitSunday = 0;
    /**
     * These stay null on a new object until setDateFrom or setDateTo is called. From then on they
     * are never null, because the setters substitute the open bounds.
     */
    private WTPDate dateFrom = null;
    private WTPDate dateTo = null;
    /**
     * Starts as ACTIVE, and the setter never stores null, which equals relies on when it calls
     * getStatus().equals.
     */
    private Status status = Status.ACTIVE;

    /**
     * empty constructor
     */
    public EmployeeWorkingCapacity() {
    }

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

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public int getWorkUnitMonday() {
        return workUnitMonday;
    }

    public void setWorkUnitMonday(int workUnitMon) {
        this.workUnitMonday = workUnitMon;
    }

    public int getWorkUnitTuesday() {
        return workUnitTuesday;
    }

    public void setWorkUnitTuesday(int workUnitdayTue) {
        this.workUnitTuesday = workUnitdayTue;
    }

    public int getWorkUnitWednesday() {
        return workUnitWednesday;
    }

    public void setWorkUnitWednesday(int workUnitdayWed) {
        this.workUnitWednesday = workUnitdayWed;
    }

    public int getWorkUnitThursday() {
        return workUnitThursday;
    }

    public void setWorkUnitThursday(int workUnitdayThu) {
        this.workUnitThursday = workUnitdayThu;
    }

    public int getWorkUnitFriday() {
        return workUnitFriday;
    }

    public void setWorkUnitFriday(int workUnitdayFri) {
        this.workUnitFriday = workUnitdayFri;
    }

    public int getWorkUnitSaturday() {
        return workUnitSaturday;
    }

    public void setWorkUnitSaturday(int workUnitdaySat) {
        this.workUnitSaturday = workUnitdaySat;
    }

    public int getWorkUnitSunday() {
        return workUnitSunday;
    }

    public void setWorkUnitSunday(int workUnitdaySun) {
        this.workUnitSunday = workUnitdaySun;
    }

    public WTPDate getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(WTPDate dateFrom) {
        // A null start becomes WTPDate.MIN_DATE, so the period is open towards the past and later
        // compareTo calls need no null check.
        this.dateFrom = dateFrom == null ? WTPDate.MIN_DATE : dateFrom;
    }

    public WTPDate getDateTo() {
        return dateTo;
    }

    public void setDateTo(WTPDate dateTo) {
        // A null end becomes WTPDate.MAX_DATE, leaving the period open towards the future.
        this.dateTo = dateTo == null ? WTPDate.MAX_DATE : dateTo;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        // null falls back to ACTIVE rather than being stored.
        this.status = status == null ? Status.ACTIVE : status;
    }

    /**
     * returns sum of all working capacity units of a week.
     * 
     * @return
     */
    @Transient
    public int getWorkUnitSum() {
        // Plain int addition with no overflow check. For example, 8 units on each weekday and 0 at
        // the weekend gives 40.
        int workUnitSum = 0;

        workUnitSum += this.workUnitMonday;
        workUnitSum += this.workUnitTuesday;
        workUnitSum += this.workUnitWednesday;
        workUnitSum += this.workUnitThursday;
        workUnitSum += this.workUnitFriday;
        workUnitSum += this.workUnitSaturday;
        workUnitSum += this.workUnitSunday;

        return workUnitSum;

    }

    @Transient
    public int[] getWorkUnitWeek() {
        // A new array is built on each call, so changing the returned array does not change this
        // object. Index 0 holds Monday and index 6 holds Sunday.
        int[] workWalueWeek = new int[7];

        workWalueWeek[0] = this.workUnitMonday;
        workWalueWeek[1] = this.workUnitTuesday;
        workWalueWeek[2] = this.workUnitWednesday;
        workWalueWeek[3] = this.workUnitThursday;
        workWalueWeek[4] = this.workUnitFriday;
        workWalueWeek[5] = this.workUnitSaturday;
        workWalueWeek[6] = this.workUnitSunday;
        return workWalueWeek;
    }

    @Transient
    public void setWorkUnitWeek(int[] workUnitWeek) throws IllegalArgumentException {
        // Rejects null and any array whose length is not exactly seven, such as a six-element
        // array, before any field is written, so a failed call leaves the object unchanged.
        if (workUnitWeek == null || workUnitWeek.length != 7) {
            throw new IllegalArgumentException(
                    "WTPEmployeeWorkingCapacity: work units must be an integer array with entries foe each weekday");

        } else {

            this.workUnitMonday = workUnitWeek[0];
            this.workUnitTuesday = workUnitWeek[1];
            this.workUnitWednesday = workUnitWeek[2];
            this.workUnitThursday = workUnitWeek[3];
            this.workUnitFriday = workUnitWeek[4];
            this.workUnitSaturday = workUnitWeek[5];
            this.workUnitSunday = workUnitWeek[6];
        }
    }

    @Transient
    public int getWorkUnitDay(int weekday) throws IllegalArgumentException {
        // Indices outside 0 to 6 throw first, so the default branch is reached only with 6 and
        // returns Sunday.
        if (weekday < 0 || weekday > 6) {
            throw new IllegalArgumentException(
                    "WTPEmployeeWorkingCapacity: work units must be an integer array with entries for each weekday");
        }
        switch (weekday) {
        case 0:
            return this.workUnitMonday;

        case 1:
            return this.workUnitTuesday;

        case 2:
            return this.workUnitWednesday;

        case 3:
            return this.workUnitThursday;

        case 4:
            return this.workUnitFriday;

        case 5:
            return this.workUnitSaturday;

        default:
            return this.workUnitSunday;
        }
    }

    @Transient
    public void setWorkUnitDay(int weekday, int value) {
        // Uses the same bounds check as getWorkUnitDay, so the switch always matches one case. For
        // example, setWorkUnitDay(2, 5) changes only Wednesday.
        if (weekday < 0 || weekday > 6) {
            throw new IllegalArgumentException("WTPEmployeeWorkingCapacity: unkown weekday");
        }

        switch (weekday) {
        case 0:
            this.workUnitMonday = value;
            break;
        case 1:
            this.workUnitTuesday = value;
            break;
        case 2:
            this.workUnitWednesday = value;
            break;
        case 3:
            this.workUnitThursday = value;
            break;
        case 4:
            this.workUnitFriday = value;
            break;
        case 5:
            this.workUnitSaturday = value;
            break;
        case 6:
            this.workUnitSunday = value;
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // null and objects of other types are unequal. Subclasses pass the instanceof test.
        if (obj == null || obj instanceof EmployeeWorkingCapacity == false) {
            return false;
        }

        EmployeeWorkingCapacity that = (EmployeeWorkingCapacity) obj;
        // The reference fields that may be null are compared through ObjectEquality.areEqual,
        // while the day units are compared with ==.
        ObjectEquality objects = new ObjectEquality();
        if (!objects.areEqual(this.getId(), that.getId())) {
            return false;
        }
        if (!objects.areEqual(this.getVersion(), that.getVersion())) {
            return false;
        }
        if (!objects.areEqual(this.getEmployee(), that.getEmployee())) {
            return false;
        }
        if (!(this.getWorkUnitMonday() == that.getWorkUnitMonday())) {
            return false;
        }
        if (!(this.getWorkUnitTuesday() == that.getWorkUnitTuesday())) {
            return false;
        }
        if (!(this.getWorkUnitWednesday() == that.getWorkUnitWednesday())) {
            return false;
        }
        if (!(this.getWorkUnitThursday() == that.getWorkUnitThursday())) {
            return false;
        }
        if (!(this.getWorkUnitFriday() == that.getWorkUnitFriday())) {
            return false;
        }
        if (!(this.getWorkUnitSaturday() == that.getWorkUnitSaturday())) {
            return false;
        }
        if (!(this.getWorkUnitSunday() == that.getWorkUnitSunday())) {
            return false;
        }
        if (!objects.areEqual(this.getDateFrom(), that.getDateFrom())) {
            return false;
        }
        if (!objects.areEqual(this.getDateTo(), that.getDateTo())) {
            return false;
        }
        // Status cannot be null on either object, since the field starts as ACTIVE and the setter
        // replaces null.
        if (!this.getStatus().equals(that.getStatus())) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Built only from fields whose hash codes agree with the checks in equals.
        int result = Arrays.hashCode(this.getWorkUnitWeek());
        // Objects that are equal share their id, version and all seven units, so they always get
        // the same hash. Two unsaved objects with the same units but different dates share a hash
        // without being equal.
        result = 31 * result + (this.getId() == null ? 0 : this.getId().hashCode());
        result = 31 * result + (this.getVersion() == null ? 0 : this.getVersion().hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // The employee is appended through its own toString, and fields that are null print as
        // null.
        return "employee working capacity: id=" + this.getId() + ", version=" + this.getVersion()
                + ", employee=" + this.getEmployee() + ", working unit monday="
                + this.getWorkUnitMonday() + " thuesday=" + this.getWorkUnitTuesday()
                + " wednesday=" + this.getWorkUnitWednesday() + " thursday="
                + this.getWorkUnitThursday() + " friday=" + this.getWorkUnitFriday() + " saturday="
                + this.getWorkUnitSaturday() + " sunday=" + this.getWorkUnitSunday() + ", date from="
                + this.getDateFrom() + ", date to=" + this.getDateTo() + ", status="
                + this.getStatus();
    }
}
