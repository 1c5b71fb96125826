/*
 * Holds one vehicle record tied to a customer: a relation, fourteen text fields, mileage and a
 * status. Every string field starts empty and every string setter turns null into "", so the
 * string getters never return null. equals relies on that when it calls equalsIgnoreCase without
 * null checks. equals compares every field except version, with text ignoring case, while hashCode
 * uses only the relation and mileage. CustomerVehicleDAO reads and writes these fields and builds
 * its stored hash from them.
 */
package welrilix.persistence;

import welrilix.util.ObjectEquality;

public class CustomerVehicle {
    /**
     * Role of the customer toward the vehicle. CustomerVehicleDAO stores ordinal() and rebuilds
     * the value with values()[int], so reordering or inserting constants changes what existing
     * rows mean.
     */
    public enum CustomerVehicleRelation {
        OWNER("Halter"),
        USER("Fahrer");

        /**
         * Label returned by toString. CustomerVehicleDAO.convertToHash concatenates this label, so
         * changing the text changes the stored hash of every vehicle with that relation.
         */
        private String text;

        CustomerVehicleRelation(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Null marks a vehicle not yet stored. CustomerVehicleDAO.mergeCustomerVehicle inserts such a
     * vehicle and copies back the generated key; when the id is set, it updates that row instead.
     */
    private Long id = null;
    /**
     * Not compared in equals and not used in hashCode, so two objects that differ only here are
     * equal; toString prints it.
     */
    private Long version = null;
    private Long customerId = null;
    /**
     * Defaults to OWNER, and the setter keeps it non-null, which hashCode and equals need because
     * they call methods on it directly.
     */
    private CustomerVehicleRelation customerVehicleRelation = CustomerVehicleRelation.OWNER;
    /**
     * Together with the null-to-empty setters, these empty defaults keep every string getter
     * non-null from construction on.
     */
    private String manufacturer = "";
    private String make = "";
    private String model = "";
    private String registrationNumber = "";
    private String vin = "";
    /**
     * Plain int with no range check, so negative values are kept as given; equals compares it
     * exactly.
     */
    private int mileage = 0;
    private String fabricationNumber = "";
    private String afterSalesType = "";
    private String versionNumber = "";
    private String engineType = "";
    private String engineIndex = "";
    private String engineManufacturingNumber = "";
    private String gearBoxType = "";
    private String gearBoxIndex = "";
    private String gearBoxManufacturingNumber = "";
    /**
     * Starts as ACTIVE. CustomerVehicleDAO writes its ordinal, selects only ACTIVE rows per
     * customer and marks removed vehicles with DELETE instead of removing the row.
     */
    private Status status = Status.ACTIVE;

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the version
     */
    public Long getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * @return the customerId
     */
    public Long getCustomerId() {
        return customerId;
    }

    /**
     * @param customerId the customerId to set
     */
    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /**
     * @return the customerVehicleRelation
     */
    public CustomerVehicleRelation getCustomerVehicleRelation() {
        return customerVehicleRelation;
    }

    /**
     * @param customerVehicleRelation the customerVehicleRelation to set
     */
    public void setCustomerVehicleRelation(CustomerVehicleRelation customerVehicleRelation) {
        // A null argument resets the relation to OWNER rather than storing null.
        this.customerVehicleRelation = (customerVehicleRelation==null)?CustomerVehicleRelation.OWNER:customerVehicleRelation;
    }

    /**
     * @return the manufacturer
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * @param manufacturer the manufacturer to set
     */
    public void setManufacturer(String manufacturer) {
        // Null becomes "", so the field is never null; every string setter below follows the same
        // rule.
        this.manufacturer = (manufacturer==null)?"":manufacturer;
    }

    /**
     * @return the make
     */
    public String getMake() {
        return make;
    }

    /**
     * @param make the make to set
     */
    public void setMake(String make) {
        this.make = (make==null)?"":make;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = (model==null)?"":model;
    }

    /**
     * @return the registrationNumber
     */
    public String getRegistrationNumber() {
        return registrationNumber;
    }

    /**
     * @param registrationNumber the registrationNumber to set
     */
    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = (registrationNumber==null)?"":registrationNumber;
    }

    /**
     *
     * @return vin
     */
    public String getVin() {
        return this.vin;
    }

    /**
     *
     * @param vin
     */
    public void setVin(String vin) {
        this.vin = vin == null ? "" : vin;
    }

    /**
     * @return the mileage
     */
    public int getMileage() {
        return mileage;
    }

    /**
     * @param mileage the mileage to set
     */
    public void setMileage(int mileage) {
        // Stored as given. CustomerVehicleDAO writes the number directly into its SQL text and
        // into the hash input as decimal digits.
        this.mileage = mileage;
    }

    /**
     * @return the fabricationNumber
     */
    public String getFabricationNumber() {
        return fabricationNumber;
    }

    /**
     * @param fabricationNumber the fabricationNumber to set
     */
    public void setFabricationNumber(String fabricationNumber) {
        this.fabricationNumber = (fabricationNumber==null)?"":fabricationNumber;
    }

    /**
     * @return the afterSalesType
     */
    public String getAfterSalesType() {
        return afterSalesType;
    }

    /**
     * @param afterSalesType the afterSalesType to set
     */
    public void setAfterSalesType(String afterSalesType) {
        this.afterSalesType = (afterSalesType==null)?"":afterSalesType;
    }

    /**
     *
     * @return versionNumber
     */
    public String getVersionNumber() {
        return this.versionNumber;
    }

    /**
     *
     * @param versionNumber
     */
    public void setVersionNumber(String versionNumber) {
        this.versionNumber = (versionNumber==null)?"":versionNumber;
    }

    /**
     * @return the engineType
     */
    public String getEngineType() {
        return engineType;
    }

    /**
     * @param engineType the engineType to set
     */
    public void setEngineType(String engineType) {
        this.engineType = (engineType==null)?"":engineType;
    }

    /**
     * @return the engineIndex
     */
    public String getEngineIndex() {
        return engineIndex;
    }

    /**
     * @param engineIndex the engineIndex to set
     */
    public void setEngineIndex(String engineIndex) {
        this.engineIndex = (engineIndex==null)?"":engineIndex;
    }

    /**
     *
     * @return engineManufacturingNumber
     */
    public String getEngineManufacturingNumber() {
        return engineManufacturingNumber;
    }

    /**
     *
     * @param engineManufacturingNumber
     */
    public void setEngineManufacturingNumber(String engineManufacturingNumber) {
        this.engineManufacturingNumber = (engineManufacturingNumber==null)?"":engineManufacturingNumber;
    }

    /**
     * @return the gearBoxType
     */
    public String getGearBoxType() {
        return gearBoxType;
    }

    /**
     * @param gearBoxType the gearBoxType to set
     */
    public void setGearBoxType(String gearBoxType) {
        this.gearBoxType = (gearBoxType==null)?"":gearBoxType;
    }

    /**
     * @return the gearBoxIndex
     */
    public String getGearBoxIndex() {
        return gearBoxIndex;
    }

    /**
     * @param gearBoxIndex the gearBoxIndex to set
     */
    public void setGearBoxIndex(String gearBoxIndex) {
        this.gearBoxIndex = (gearBoxIndex==null)?"":gearBoxIndex;
    }

    /**
     * @return the gearBoxManufacturingNumber
     */
    public String getGearBoxManufacturingNumber() {
        return gearBoxManufacturingNumber;
    }

    /**
     * @param gearBoxManufacturingNumber the gearBoxManufacturingNumber to set
     */
    public void setGearBoxManufacturingNumber(String gearBoxManufacturingNumber) {
        this.gearBoxManufacturingNumber = (gearBoxManufacturingNumber==null)?"":gearBoxManufacturingNumber;
    }

    /**
     * @return the status
     */
    public Status getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(Status status) {
        // Unlike the string and relation setters, this stores the argument as given, with no
        // substitution for null.
        this.status = status;
    }

    /**
     * Returns true only when every field except version matches. The two ids are compared through
     * ObjectEquality.areEqual, the relation, status and mileage exactly, and the fourteen text
     * fields with equalsIgnoreCase, so a registration number "ab-123" equals "AB-123". The first
     * mismatch stops the descent through the nested ifs and leaves isEqual false. A new field
     * belongs here, and in hashCode only if it is compared exactly.
     */
    @Override
    public boolean equals(Object object) {
        // Rejects null and anything that is not a CustomerVehicle or a subclass of it before the
        // cast below.
        if (object == null || object instanceof CustomerVehicle == false) {
            return false;
        }

        boolean isEqual = false;
        ObjectEquality objects = new ObjectEquality();
        CustomerVehicle that = (CustomerVehicle) object;
        if (objects.areEqual(this.getId(), that.getId()) == true) {
            if (objects.areEqual(this.getCustomerId(), that.getCustomerId()) == true) {
                if (this.getCustomerVehicleRelation().equals(that.getCustomerVehicleRelation()) == true) {
                    if (this.getManufacturer().equalsIgnoreCase(that.getManufacturer()) == true) {
                        if (this.getMake().equalsIgnoreCase(that.getMake()) == true) {
                            if (this.getModel().equalsIgnoreCase(that.getModel()) == true) {
                                if (this.getRegistrationNumber().equalsIgnoreCase(that.getRegistrationNumber()) == true) {
                                    if (this.getVin().equalsIgnoreCase(that.getVin()) == true) {
                                        if (this.getMileage() == that.getMileage()) {
                                            if (this.getFabricationNumber().equalsIgnoreCase(that.getFabricationNumber()) == true) {
                                                if (this.getAfterSalesType().equalsIgnoreCase(that.getAfterSalesType()) == true) {
                                                    if (this.getVersionNumber().equalsIgnoreCase(that.getVersionNumber()) == true) {
                                                        if (this.getEngineType().equalsIgnoreCase(that.getEngineType()) == true) {
                                                            if (this.getEngineIndex().equalsIgnoreCase(that.getEngineIndex()) == true) {
                                                                if (this.getEngineManufacturingNumber().equalsIgnoreCase(that.getEngineManufacturingNumber()) == true) {
                                                                    if (this.getGearBoxType().equalsIgnoreCase(that.getGearBoxType()) == true) {
                                                                        if (this.getGearBoxIndex().equalsIgnoreCase(that.getGearBoxIndex()) == true) {
                                                                            if (this.getGearBoxManufacturingNumber().equalsIgnoreCase(that.getGearBoxManufacturingNumber()) == true) {
                                                                                if (this.getStatus().equals(that.getStatus()) == true) {
                                                                                    isEqual = true;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    /**
     * Uses only fields that equals compares exactly, so equal vehicles share a hash code.
     */
    @Override
    public int hashCode() {
        // Case-insensitive text fields are left out because String.hashCode would give "ab-123"
        // and "AB-123" different codes although equals calls them equal. For mileage 1000 the
        // result is 31 times the relation's hash plus 1000. Enum hashCode is identity based, so
        // the value can differ between JVM runs.
        return 31 * this.getCustomerVehicleRelation().hashCode() + this.getMileage();
    }

    /**
     * Prints only id, version, manufacturer, model and registration number. A null id or version
     * appears as the text "null", e.g. "CustomerVehicle: id=null, version=null, manufacturer:X,
     * model=Y, registration number=Z".
     */
    @Override
    public String toString() {
        StringBuilder string = new StringBuilder("CustomerVehicle: ");
        string.append("id="); string.append(this.getId()); string.append(", ");
        string.append("version="); string.append(this.getVersion()); string.append(", ");
        string.append("manufacturer:"); string.append(this.getManufacturer()); string.append(", ");
        string.append("model="); string.append(this.getModel()); string.append(", ");
        string.append("registration number="); string.append(this.getRegistrationNumber());
        return string.toString();
    }
}
