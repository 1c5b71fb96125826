/*
 * Pairs a customer id with a hash string and a refreshed flag, through plain getters and setters.
 */
package welrilix.persistence;

// Id eines Customer mit Hashwert
public class CustomerHash {

    private Long customerId = null;
    private String hash = null;
    private boolean isRefreshed = false;

    public Long getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getHash() {
        return this.hash;
    }

    /**
     * The hash starts as null, but setHash turns null into "", so the hash is null only until the
     * first call.
     */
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
