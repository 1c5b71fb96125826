package welrilix.persistence;

import welrilix.util.ObjectEquality;
import welrilix.util.WTPDateTime;

/**
 * Customer of the office
 * 
 *
 */
public class Customer
{	
    /**
     * The toString of each enum here returns its German display text, not the constant name.
     */
    public enum FormOfAddress
    {
        MR("Herr"), MRS("Frau"), COMPANY("Firma");
        
        private String text;
        
        FormOfAddress(String text)
        {
            this.text = text;
        }
        
        public String toString()
        {
            return text;
        }
        
    }
    
    public enum Title
    {
        /**
         * NULL is the value setTitle uses for a null argument.
         */
        NULL(""), DOCTOR("Dr."), PROFESSOR("Prof."), PROFESSOR_DOCTOR("Prof. Dr.");
        
        private String text;
        
        Title(String text)
        {
            this.text = text;
        }
        
        public String toString()
        {
            return text;
        }
        
    }
    
    public enum CustomerType
    {
        PRIVATE("Privat"), COMPANY("Firma");
        
        private String text;
        
        CustomerType(String text)
        {
            this.text = text;
        }
        
        public String toString()
        {
            return text;
        }
    }
    
	// Fields of the table customer

	private Long             id             = null;
	/**
	 * Version is neither compared in equals nor shown in toString.
	 */
	private Long             version        = null;
    /**
     * Not part of equals. toString prints it under the label "branch".
     */
    private MasterDataAccess masterDataAccess    = null;
    
    private CustomerType     customerType   = CustomerType.PRIVATE;
    /**
     * String fields start as "" and their setters turn null into "". The getters therefore never
     * return null, which equals relies on for equalsIgnoreCase.
     */
    private String           customerNumber = "";
    private String           customerId  = "";
    
    private FormOfAddress    formOfAddress  = FormOfAddress.MR;
    private Title            title          = Title.NULL;
    
	private String           name           = "";
	private String           firstName      = "";
	
	private String           street         = "";
	private String           streetNumber   = "";
	private String           postalCode     = "";
	private String           city           = "";
    /**
     * Kept as free text. Nothing checks it against the Country enum.
     */
    private String           country        = "";

	private String           phone1         = "";
    private String           phone2         = "";
    private String           phone3         = "";
    private String           fax            = "";
    private String           email          = "";

    private boolean          commercialAgreement     = false;
    /**
     * The defaults differ: monitorAgreement starts true, commercialAgreement false.
     */
    private boolean          monitorAgreement      = true;

    /**
     * These may be null. equals compares them through ObjectEquality.
     */
    private WTPDateTime      dateOfCreation        = null;
    private WTPDateTime      lastModification      = null;

	/**
	 * Defaults to ACTIVE, and setStatus maps null to ACTIVE, so the status is never null.
	 */
	private Status           status         = Status.ACTIVE;

	/** 
	 * Constructor
	 * creates a customer with default values
	 */
	public Customer() {}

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
	 * @return the version
	 */
	public Long getVersion()
	{
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(Long version)
	{
		this.version = version;
	}

    /**
     * @return the masterDataAccess
     */
    public MasterDataAccess getMasterDataAccess()
    {
        return masterDataAccess;
    }

    /**
     * @param masterDataAccess the masterDataAccess to set
     */
    public void setMasterDataAccess(MasterDataAccess masterDataAccess)
    {
        this.masterDataAccess = masterDataAccess;
    }

    /**
     * @return the customerType
     */
    public CustomerType getCustomerType()
    {
        return customerType;
    }

    /**
     * @param customerType the customerType to set
     */
    public void setCustomerType(CustomerType customerType)
    {
        // A null type falls back to PRIVATE, keeping the field non-null.
        this.customerType = (customerType == null?CustomerType.PRIVATE:customerType);
    }

    /**
     * @return the customerId
     */
    public String getCustomerId()
    {
        return customerId;
    }

    /**
     * @param customerId the customerId to set
     */
    public void setCustomerId(String customerId)
    {
        this.customerId = (customerId == null?"":customerId);
    }

	/**
	 * @return the customerNumber
	 */
	public String getCustomerNumber()
	{
		return customerNumber;
	}

	/**
	 * @param customerNumber the customerNumber to set
	 */
	public void setCustomerNumber(String customerNumber)
	{
		this.customerNumber =  (customerNumber == null?"":customerNumber);
	}

    /**
     * @return the formOfAddress
     */
    public FormOfAddress getFormOfAddress()
    {
        return formOfAddress;
    }

    /**
     * @param formOfAddress the formOfAddress to set
     */
    public void setFormOfAddress(FormOfAddress formOfAddress)
    {
        // A null form of address falls back to MR, so equals can call equals on it directly.
        this.formOfAddress = formOfAddress == null?FormOfAddress.MR:formOfAddress;
    }

	/**
	 * @return the title
	 */
	public Title getTitle()
	{
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(Title title)
	{
		this.title =  (title == null?Title.NULL:title);
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName)
	{
		this.firstName =  (firstName == null?"":firstName);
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
		this.name =  (name == null?"":name);
	}

	/**
	 * @return the street
	 */
	public String getStreet()
	{
		return street;
	}

	/**
	 * @param street the street to set
	 */
	public void setStreet(String street)
	{
		this.street =  (street == null?"":street);
	}

	/**
	 * @return the streetNumber
	 */
	public String getStreetNumber()
	{
	    return streetNumber;
	}


    /**
     * @param streetNumber the streetNumber to set
     */
    public void setStreetNumber(String streetNumber)
    {
        this.streetNumber = (streetNumber == null?"":streetNumber);
    }

    /**
	 * @return the postalCode
	 */
	public String getPostalCode()
	{
		return postalCode;
	}

	/**
	 * @param postalCode the postalCode to set
	 */
	public void setPostalCode(String postalCode)
	{
		this.postalCode =  (postalCode == null?"":postalCode);
	}

	/**
	 * @return the city
	 */
	public String getCity()
	{
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city)
	{
		this.city =  (city == null?"":city);
	}

    /**
     * @return the country
     */
    public String getCountry()
    {
        return country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country)
    {
        this.country = (country == null?"":country);
    }

    /**
     * @return the telephone
     */
    public String getPhone1()
    {
        return phone1;
    }

    /**
     * @param telephone the telephone to set
     */
    public void setPhone1(String telephone)
    {
        this.phone1 = (telephone == null?"":telephone);
    }

    /**
     * @return the phone2
     */
    public String getPhone2()
    {
        return phone2;
    }

    /**
     * @param phone2 the phone2 to set
     */
    public void setPhone2(String phone2)
    {
        this.phone2 =  (phone2 == null?"":phone2);
    }

    /**
     * @return the phone3
     */
    public String getPhone3()
    {
        return phone3;
    }

    /**
     * @param phone3 the phone3 to set
     */
    public void setPhone3(String phone3)
    {
        this.phone3 =  (phone3 == null?"":phone3);
    }

    /**
     * @return the email
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email)
    {
        this.email =  (email == null?"":email);
    }

    /**
     * @return the fax
     */
    public String getFax()
    {
        return fax;
    }

    /**
     * @param fax the fax to set
     */
    public void setFax(String fax)
    {
        this.fax =  (fax == null?"":fax);
    }

    /**
     * @return the commercialAgreement
     */
    public boolean isCommercialAgreement()
    {
        return commercialAgreement;
    }

    /**
     * @param commercialAgreement the commercialAgreement to set
     */
    public void setCommercialAgreement(boolean commercialAgreement)
    {
        this.commercialAgreement = commercialAgreement;
    }

    /**
     * @return the monitorAgreement
     */
    public boolean isMonitorAgreement()
    {
        return monitorAgreement;
    }

    /**
     * @param monitorAgreement the monitorAgreement to set
     */
    public void setMonitorAgreement(boolean monitorAgreement)
    {
        this.monitorAgreement = monitorAgreement;
    }

    /**
     * @return the dateOfCreation
     */
    public WTPDateTime getDateOfCreation()
    {
        return dateOfCreation;
    }

    /**
     * @param dateOfCreation the dateOfCreation to set
     */
    public void setDateOfCreation(WTPDateTime dateOfCreation)
    {
        this.dateOfCreation = dateOfCreation;
    }

    /**
     * @return the lastModification
     */
    public WTPDateTime getLastModification()
    {
        return lastModification;
    }

    /**
     * @param lastModification the lastModification to set
     */
    public void setLastModification(WTPDateTime lastModification)
    {
        this.lastModification = lastModification;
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
		this.status = status == null?Status.ACTIVE:status;
	}

	@Override
	public boolean equals(Object object)
	{
		// Subclasses of Customer also pass this check.
		if(object == null || !(object instanceof Customer)) return false;
		
		ObjectEquality objects = new ObjectEquality();

	    Customer that = (Customer)object;
		// Text fields are compared ignoring case. id and the two dates go through ObjectEquality.
		// version, masterDataAccess and customerType are not compared, so two customers that
		// differ only in type are equal.
		if(!objects.areEqual(this.getId(), 	that.getId())							  ||
		   !this.getCustomerNumber()		.equalsIgnoreCase(that.getCustomerNumber())||
		   !this.getCustomerId()		.equalsIgnoreCase(that.getCustomerId()) ||
		   !this.getFormOfAddress().equals(that.getFormOfAddress())                ||
           !this.getTitle()			.equals(that.getTitle())  			          ||
		   !this.getName()			.equalsIgnoreCase(that.getName())		  ||
		   !this.getFirstName()		.equalsIgnoreCase(that.getFirstName())  ||
		   !this.getStreet()		.equalsIgnoreCase(that.getStreet())		  ||
		   !this.getStreetNumber() .equalsIgnoreCase(that.getStreetNumber())||
		   !this.getPostalCode()	.equalsIgnoreCase(that.getPostalCode())	  ||
		   !this.getCity()			.equalsIgnoreCase(that.getCity())		  ||
           !this.getCountry() .equalsIgnoreCase(that.getCountry())  ||
           !this.getPhone1() .equalsIgnoreCase(that.getPhone1()) ||
           !this.getPhone2() .equalsIgnoreCase(that.getPhone2()) ||
           !this.getPhone3() .equalsIgnoreCase(that.getPhone3())  ||
           !this.getFax()            .equalsIgnoreCase(that.getFax()) ||
           !this.getEmail()            .equalsIgnoreCase(that.getEmail()) ||
		   !(this.isCommercialAgreement()    == that.isCommercialAgreement())  ||
           !(this.isMonitorAgreement()    == that.isMonitorAgreement())  ||
           !objects.areEqual(this.getDateOfCreation(), that.getDateOfCreation()) ||
           !objects.areEqual(this.getLastModification(), that.getLastModification()) ||
		   !this.getStatus()		.equals(that.getStatus())				   )
		    return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses only values that equals compares exactly; text fields contribute their length,
		// which equalsIgnoreCase requires to match.
		int result = 17;
		result = 31 * result + this.getFormOfAddress().hashCode();
		result = 31 * result + this.getTitle().hashCode();
		result = 31 * result + this.getStatus().hashCode();
		result = 31 * result + (this.isCommercialAgreement() ? 1 : 0);
		result = 31 * result + (this.isMonitorAgreement() ? 1 : 0);
		result = 31 * result + this.getCustomerNumber().length();
		result = 31 * result + this.getName().length();
		result = 31 * result + this.getFirstName().length();
		return result;
	}

	@Override
	public String toString()
	{
		// customerId, streetNumber, customerType, the agreements and both dates are not included
		// in this text.
		return "customer: "				+
			  "id="					+ this.getId()					+ ", "  +
			  "version="			+ this.getVersion()				+ ", "  +
			  "customer number="    + this.getCustomerNumber()       + ", "  +
			  "branch="             + this.getMasterDataAccess()          + ", "  +
			  "form of address="    + this.getFormOfAddress()       + " "   +
              "title="              + this.getTitle()               + ", "  +
              "first name="         + this.getFirstName()           + ", "  +
			  "name="				+ this.getName()				+ ", "  +
              "street="             + this.getStreet()              + ", "  +
              "postal code="        + this.getPostalCode()          + ", "  +
              "city="               + this.getCity()                + ", "  +
              "country="            + this.getCountry()             + ", "  +
              "phone 1="            + this.getPhone1()              + ", "  +
              "phone 2="            + this.getPhone2()              + ", "  +
              "phone 3="            + this.getPhone3()              + ", "  +
              "fax="                + this.getFax()                 + ", "  +
              "email="              + this.getEmail()               + ", "  +
			  "status="				+ this.getStatus();
	}

}
