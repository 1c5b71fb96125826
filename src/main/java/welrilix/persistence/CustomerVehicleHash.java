/*
 * Pairs a vehicle id with its stored hash, as filled in by
 * CustomerVehicleDAO.findCustomerVehicleHash. setHash turns null into "", and isRefreshed starts
 * false and changes only through setIsRefreshed.
 */
package welrilix.persistence;

// Id eines CustomerVehicle mit Hashwert
public class CustomerVehicleHash {

    private Long customerVehicleId = null;
    private String hash = null;
    private boolean isRefreshed = false;

    public Long getCustomerVehicleId() {
        return this.customerVehicleId;
    }

    public void setCustomerVehicleId(Long customerVehicleId) {
        this.customerVehicleId = customerVehicleId;
    }

    public String getHash() {
        return this.hash;
    }

    public void setHash(String hash) {
        this.hash = (hash == null) ? "" : hash;
    }

    public boolean getIsRefreshed() {
        return this.isRefreshed;
    }

    public void setIsRefreshed(boolean isRefreshed) {
        this.isRefreshed = isRefreshed;
    }
}
