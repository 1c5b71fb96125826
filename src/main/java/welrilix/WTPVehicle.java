package welrilix;

import welrilix.util.TextUtilities;

public class WTPVehicle extends WTPAbstractDataType implements IDatabaseQuery
{
    //sort constants
    public static final int SORT_BY_MANUFACTURER = 0;
    public static final int SORT_BY_MODEL = 1;
    public static final int SORT_BY_LICENSENUMBER = 2;
    public static final int SORT_BY_VIN = 3; // chassisnumber

    public static final int SORT_BY_KWANR = 4;
    public static final int SORT_BY_TECHNISCHENR = 5;
    public static final int SORT_BY_FABRIKNR = 6;
    public static final int SORT_BY_MILEAGE = 7;
    //status
    public static final int STATUS_ACTIVE = 10;
    public static final int STATUS_INACTIVE = 11;
    

    public int sortBy = SORT_BY_MANUFACTURER;

    private int id = -1;
    private int customerId = -1;

    //general stuff
    private String manufacturer = new String();
    private String model = new String();
    private String licenseNumber = new String();
    private String vin = new String(); // vehicle identification number

    //numbers
    private String kwaNr = new String();
    private String technicalNumber = new String();
    private String factoryNumber = new String();//Fabriknummer
    private int mileage = 0;

    private int status = STATUS_ACTIVE;

    /**copyconstructor*/
    public WTPVehicle(WTPVehicle that)
    {
        super(that);
        this.id = that.getId();
        this.customerId = that.getCustomerId();
        this.manufacturer = that.getManufacturer();
        this.model = that.getModel();
        this.licenseNumber = that.getLicenseNumber();
        this.vin = that.getVIN();
        this.kwaNr = that.getKWANr();
        this.technicalNumber = that.getTechnicalNumber();
        this.factoryNumber = that.getFactoryNumber();
        this.mileage = that.getMileage();
        this.status = that.getStatus();
    }

    /**
     * Creates a new vehicle with the id: -1
     */
    public WTPVehicle()
    {
        id = -1;
    }
    /**
     * Creates a new vehicle with the id: id
     * 
     * @param id
     */
    public WTPVehicle(int id)
    {
        this.id = id;
    }
    /**
     * Returns the id.
     * 
     * @return int
     */
    public int getId()
    {
        return id;
    }
    /**
     * Sets the id. Throws an exception if id <= 0
     * 
     * @param id
     *            The id to set
     */
    public void setId(int id) throws IllegalArgumentException
    {
        if(id <= 0)throw new IllegalArgumentException("Kundenfahrzeug - Id ungültig");
        this.id = id;
    }
    /**
     * @return Returns the customerId.
     */
    public int getCustomerId()
    {
        return customerId;
    }

    /**
     * @param customerId
     *            The customerId to set.
     */
    public void setCustomerId(int customerId) throws IllegalArgumentException
    {
        this.customerId = customerId;
    }

    /**
     * Returns the manufacturer.
     * 
     * @return String
     */
    public String getManufacturer()
    {
        return manufacturer;
    }
    /**
     * Sets the manufacturer.
     * 
     * @param manufacturer
     *            The manufacturer to set
     */
    public void setManufacturer(String manufacturer)
    {
        if (manufacturer == null)
        {
            manufacturer = "";
        }
        this.manufacturer = manufacturer;
    }
    /**
     * Returns the model.
     * 
     * @return String
     */
    public String getModel()
    {
        return model;
    }
    /**
     * Sets the model.
     * 
     * @param model
     *            The modell to set
     */
    public void setModel(String model)
    {
        if (model == null)
        {
            model = "";
        }
        this.model = model;
    }

    /**
     * Returns the licenseNumber.
     * 
     * @return String
     */
    public String getLicenseNumber()
    {
        return licenseNumber;
    }
    /**
     * Sets the licenseNumber.
     * 
     * @param licenceNumber
     *            The licenseNumber to set
     */
    public void setLicenseNumber(String licenceNumber)
    {
        if (licenceNumber == null)
        {
            licenceNumber = "";
        }
        this.licenseNumber = licenceNumber;
    }

    /**
     * Returns the vin.
     * 
     * @return String
     */
    public String getVIN()
    {
        return vin;
    }
    /**
     * Sets the vin.
     * 
     * @param vin
     *            The vin to set
     */
    public void setVIN(String vin)
    {
        if (vin == null)
        {
            vin = "";
        }
        this.vin = vin;
    }

    /**
     * Returns the kwanr.
     * 
     * @return String
     */
    public String getKWANr()
    {
        return kwaNr;
    }
    /**
     * Sets the kwanr.
     * 
     * @param kwaNr
     *            The kwanr to set
     */
    public void setKWANr(String kwaNr)
    {
        if (kwaNr == null)
        {
            kwaNr = "";
        }
        this.kwaNr = kwaNr;
    }

    /**
     * Returns the technical number.
     * 
     * @return String
     */
    public String getTechnicalNumber()
    {
        return technicalNumber;
    }
    /**
     * Sets the technical number.
     * 
     * @param technicalNumber
     *            The technical number to set
     */
    public void setTechnicalNumber(String technicalNumber)
    {
        if (technicalNumber == null)
        {
            technicalNumber = "";
        }
        this.technicalNumber = technicalNumber;
    }

    /**
     * Returns the factory number.
     * 
     * @return String
     */
    public String getFactoryNumber()
    {
        return factoryNumber;
    }
    /**
     * Sets the factory number.
     * 
     * @param factoryNumber
     *            The factory number to set
     */
    public void setFactoryNumber(String factoryNumber)
    {
        if (factoryNumber == null)
        {
            factoryNumber = "";
        }
        this.factoryNumber = factoryNumber;
    }

    /**
     * Returns the mileage.
     * 
     * @return int
     */
    public int getMileage()
    {
        return mileage;
    }
    /**
     * Sets the mileage.
     * 
     * @param mileage
     *            The mileage to set
     */
    public void setMileage(int mileage) throws IllegalArgumentException
    {
        if(mileage < 0)throw new IllegalArgumentException("Fahrzeug: KM-Stand ungültig");
        this.mileage = mileage;
    }
    /**
     * Returns the status.
     * 
     * @return int
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Sets the status.
     * 
     * @param status
     *            The status to set
     */
    public void setStatus(int status) throws IllegalArgumentException
    {
        if(status < STATUS_ACTIVE || status > STATUS_INACTIVE) throw new IllegalArgumentException("Fahrzeug - Status existiert nicht");
        this.status = status;
    }

    public int getSortBy()
    {
        return sortBy;
    }

    public void setSortBy(int sortBy) throws IllegalArgumentException
    {
        if(sortBy < SORT_BY_MANUFACTURER || sortBy > SORT_BY_MILEAGE)
        {
            throw new IllegalArgumentException("Fahrzeug: Sortierungsart undef.");
        }
        this.sortBy = sortBy;
    }

    /**
     * compares 2 vehicles by The sortby criteria
     */
    public int compareTo(WTPAbstractDataType obj) throws IllegalArgumentException
    {
        if (obj != null && obj instanceof WTPVehicle)
        {
            WTPVehicle temp = (WTPVehicle) obj;
            switch (sortBy)
            {
                case SORT_BY_MANUFACTURER : // manufacturer
                    return this.getManufacturer().compareToIgnoreCase(temp.getManufacturer());
                
                case SORT_BY_MODEL: // model
                    return this.getModel().compareToIgnoreCase(temp.getModel());

                case SORT_BY_LICENSENUMBER : // license number
                    return this.getLicenseNumber().compareToIgnoreCase(temp.getLicenseNumber());

                case SORT_BY_VIN : // vin
                    return this.getVIN().compareToIgnoreCase(temp.getVIN());

                case SORT_BY_KWANR : // kwa nr
                    return this.getKWANr().compareToIgnoreCase(temp.getKWANr());

                case SORT_BY_TECHNISCHENR : // technische nr
                    return this.getTechnicalNumber().compareToIgnoreCase(temp.getTechnicalNumber());

                case SORT_BY_FABRIKNR : // fabrik nr
                    return this.getFactoryNumber().compareToIgnoreCase(temp.getFactoryNumber());

                case SORT_BY_MILEAGE : // mileage
                    return this.getMileage() - temp.getMileage();

            }
            return 0;
        }
        throw new IllegalArgumentException("Objects are not compareable");
    }
    /**
     * compares all fields except the status
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof WTPVehicle)
        {
            WTPVehicle temp = (WTPVehicle) obj;
            if (this.getId() == temp.getId() && this.getCustomerId() == temp.getCustomerId() && this.getManufacturer().equals(temp.getManufacturer())&& this.getModel().equals(temp.getModel()) && this.getLicenseNumber().equals(temp.getLicenseNumber()) && this.getVIN().equals(temp.getVIN()) && this.getKWANr().equals(temp.getKWANr())&& this.getTechnicalNumber().equals(temp.getTechnicalNumber())&& this.getFactoryNumber().equals(temp.getFactoryNumber())&& this.getMileage() == temp.getMileage())
            {
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Get the descriptive fields
     */
    public String toString()
    {
        return (new String(manufacturer + " " + model + ", " + licenseNumber + ", FIN: " + vin + ", Tech.Nr.: " + technicalNumber + ", Fab.Nr.: " + factoryNumber + ", KM-Stand: " + mileage));
    }
    
    /**
     * manufacturer and model
     * 
     * @return String
     */
    public String toFieldString()
    {
        return (new String(manufacturer + " " + model));
    }
    
    /**
     * license number and model, for combo boxes
     */
    public String toComboString()
    {
         return (new String(licenseNumber + "  " + model));
    }

    /**
     * Get the main fields as html tooltip
     */
    public String toToolTipText()
    {
        String string = new String();
        string += "<html>Modell: " + manufacturer + " " + model + "<br>";
        string += "Kennzeichen: " + licenseNumber + "<br>";
        string += "Km-Stand: " + mileage + "<br>";
        string += "Fahrgestellnr.: " + vin + "</html>";
        return string;
    }

    public String getInsertQuery()
    {
        String query = new String("INSERT INTO kundenfahrzeug (Hersteller, Modell , Kennzeichen, FahrgestellNr, KWANr, TechnischeNr, FabrikNr, KundenID, KMStand, Status) VALUES (");
        query += "'" + TextUtilities.clean(manufacturer) + "', ";
        query += "'" + TextUtilities.clean(model) + "', ";
        query += "'" + TextUtilities.clean(licenseNumber) + "', ";
        query += "'" + TextUtilities.clean(vin) + "', ";
        query += "'" + TextUtilities.clean(kwaNr) + "', ";
        query += "'" + TextUtilities.clean(technicalNumber) + "', ";
        query += "'" + TextUtilities.clean(factoryNumber) + "', ";
        
        if (this.customerId < 0)
        {
            query += "null, ";
        }
        else
        {
            query += this.customerId + ", ";
        }
        
        query +=  mileage + ", ";
        query += status + ")";
        return query;
    }

    public String getUpdateQuery()
    {
        String query = new String("UPDATE kundenfahrzeug SET ");
        query += "Hersteller='" + TextUtilities.clean(manufacturer) + "', ";
        query += "Modell='" + TextUtilities.clean(model) + "', ";
        query += "Kennzeichen='" + TextUtilities.clean(licenseNumber) + "', ";
        query += "FahrgestellNr='" + TextUtilities.clean(vin) + "', ";
        query += "KWANr='" + TextUtilities.clean(kwaNr) + "', ";
        query += "TechnischeNr='" + TextUtilities.clean(technicalNumber) + "', ";
        query += "FabrikNr='" + TextUtilities.clean(factoryNumber) + "', ";
        
        if (this.customerId < 0)
        {
            query += "KundenID= null, ";
        }
        else
        {
            query += "KundenID= " + this.customerId + ", ";
        }
        
        query += "KMStand=" + mileage + ", ";
        query += "Status=" + status + " ";
        query += "WHERE Id=" + id;
        return query;
    }

    public String getDeleteQuery()
    {
         return (new String("DELETE FROM kundenfahrzeug WHERE ID = " + this.id));
    }
}
