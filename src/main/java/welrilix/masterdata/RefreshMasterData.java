/*
 * Compares customers and vehicles read from an external source with hash snapshots of the local
 * records and writes only those that are new or changed. An importer loads the customer snapshot,
 * passes every source customer to refreshCustomer, then calls clearDeletedCustomer; next it loads
 * the vehicle snapshot, passes every vehicle to refreshCustomerVehicle, and finally calls clear.
 * Matched snapshot entries are flagged as refreshed, and these flags decide which customers are
 * deleted.
 */
package welrilix.masterdata;

import java.sql.SQLException;
import java.util.HashMap;

import welrilix.persistence.Customer;
import welrilix.persistence.CustomerDAO;
import welrilix.persistence.CustomerHash;
import welrilix.persistence.CustomerVehicle;
import welrilix.persistence.CustomerVehicleDAO;
import welrilix.persistence.CustomerVehicleHash;
import welrilix.persistence.MasterDataAccess;

public class RefreshMasterData {

    /**
     * Keyed by customer number; each entry holds the stored customer id, its hash and the
     * refreshed flag.
     */
    protected HashMap<String, CustomerHash> customerHash = new HashMap<String, CustomerHash>();
    /**
     * Keyed by customer number, registration number and VIN joined without a separator.
     */
    protected HashMap<String, CustomerVehicleHash> vehicleHash = new HashMap<String, CustomerVehicleHash>();
    private MasterDataAccess access;
    /**
     * Set when refreshCustomer inserts or rewrites a customer and cleared when it rejects one or
     * an insert fails.
     */
    protected Long customerId = null;

    public RefreshMasterData(MasterDataAccess access) {
        this.access = access;
        try {
            CustomerDAO.initCustomerHash();
            CustomerVehicleDAO.initCustomerVehicleHash();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
        }
    }

    public void clear() {
        customerHash = new HashMap<String, CustomerHash>();
        vehicleHash = new HashMap<String, CustomerVehicleHash>();
    }

    /**
     * A failed load is passed on, so the import stops instead of inserting every customer anew.
     */
    public void refreshCustomerHash() throws SQLException {
        try {
            customerHash = CustomerDAO.findCustomerHash(access);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            throw sqlEx;
        }
    }

    /**
     * The customer snapshot is reloaded too, so customers inserted in the customer pass are found
     * when vehicles look up their owner id.
     */
    public void refreshVehicleHash() throws SQLException {
        try {
            customerHash = CustomerDAO.findCustomerHash(access);
            vehicleHash = CustomerVehicleDAO.findCustomerVehicleHash(access);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            throw sqlEx;
        }
    }

    /**
     * Unknown customer numbers are inserted; known ones are rewritten under their stored id only
     * when the stored hash differs, ignoring case, from the hash of the incoming data. Returns
     * false only when the access record or its id is missing, the customer is null or its number
     * is empty; a failed update still returns true.
     */
    public boolean refreshCustomer(Customer customer) {
        if ((access == null) || (access.getId() == null)) {
            customerId = null;
            return false;
        }
        if ((customer == null) || (customer.getCustomerNumber().equals(""))) {
            customerId = null;
            return false;
        }
        CustomerHash hash = customerHash.get(customer.getCustomerNumber());
        if (hash == null) {
            try {
                customer.setMasterDataAccess(access);
                customerId = CustomerDAO.mergeCustomer(customer);
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
                customerId = null;
                return false;
            }
            System.out.println("Kunde " + customer.getCustomerNumber() + " wurde hinzugefügt.");
        } else {
            if (!hash.getHash().equalsIgnoreCase(CustomerDAO.convertToHash(customer))) {
                try {
                    customer.setMasterDataAccess(access);
                    customer.setId(hash.getCustomerId());
                    customerId = CustomerDAO.mergeCustomer(customer);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
                System.out.println("Kunde " + customer.getCustomerNumber() + " wurde aktualisiert.");
            }
            // Flagged even when nothing changed, so clearDeletedCustomer keeps this customer.
            hash.setIsRefreshed(true);
        }
        return true;
    }

    public boolean refreshCustomerVehicle(CustomerVehicle vehicle, String customerNumber) {
        if (customerNumber != null) {
            customerNumber = customerNumber.trim();
        }
        if ((vehicle == null) || (customerNumber == null) || (customerNumber.equals(""))) {
            return false;
        }
        // E.g. customer 100 with registration AB123 and VIN W0X gives the key 100AB123W0X.
        CustomerVehicleHash hash = vehicleHash.get(customerNumber + vehicle.getRegistrationNumber() + vehicle.getVin());
        CustomerHash hashCustomer = customerHash.get(customerNumber);
        Long customerId = (hashCustomer == null)?null:hashCustomer.getCustomerId();
        vehicle.setCustomerId(customerId);
        // Vehicles whose customer number is not in the customer snapshot are skipped, with their
        // customerId left null.
        if (customerId == null) {
            return false;
        }
        if (hash == null) {
            try {
                vehicle.setCustomerId(customerId);
                CustomerVehicleDAO.mergeCustomerVehicle(vehicle);
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
            System.out.println("Fahrzeug " + vehicle.getRegistrationNumber() + " wurde hinzugefügt.");
        } else {
            if (!hash.getHash().equalsIgnoreCase(CustomerVehicleDAO.convertToHash(vehicle))) {
                try {
                    vehicle.setCustomerId(customerId);
                    vehicle.setId(hash.getCustomerVehicleId());
                    CustomerVehicleDAO.mergeCustomerVehicle(vehicle);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
                System.out.println("Fahrzeug " + vehicle.getRegistrationNumber() + " wurde aktualisiert.");
            }
            hash.setIsRefreshed(true);
        }
        return true;
    }

    /**
     * Deletes every snapshot customer not flagged in this run, loading it by id first; a failure
     * is printed and the loop continues.
     */
    public void clearDeletedCustomer() {
        Customer customer;
        for (CustomerHash hash : customerHash.values()) {
            if (!hash.getIsRefreshed()) {
                try {
                    customer = CustomerDAO.findCustomer(hash.getCustomerId());
                    CustomerDAO.deleteCustomer(customer);
                } catch (SQLException sqlEx) {
                    sqlEx.printStackTrace();
                }
            }
        }
    }
}
