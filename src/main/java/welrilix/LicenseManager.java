package welrilix;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import welrilix.persistence.AccessRight;
import welrilix.persistence.DateTimeDAO;
import welrilix.persistence.License;
import welrilix.persistence.LicenseDAO;
import welrilix.util.WTPDate;

/**
 * This class is a singleton. It provides methods to manage software licenses.
 * 
 */
public class LicenseManager {

  /** the default instance of this class */
  private static final LicenseManager INSTANCE = new LicenseManager();
  
  /** name of the software */
  public static final String softwareName = "Werkstatt-Welrilix";
  /** build of the software */
  public static final String softwareBuild = "2010-11-10";
  /** version of the software */
  public static final String softwareVersion = "1.4";
  
  /** holds the license currently loaded by the application */
  private License license;
  
  /**
   * Do not allow to instantiate an instance of this class.
   */
  private LicenseManager() {
    // Stays null until setLicense or checkLicenseValidity() loads a license.
    license = null;
  }

  /**
   * Return the default instance of this class.
   * 
   * @return the default instance
   */
  public static LicenseManager getInstance() {
    return INSTANCE;
  }

  /**
   * Get the currently loaded license.
   * 
   * @return license
   */
  public License getLicense() {
    return this.license;
  }
  
  /**
   * Set the currently loaded license.
   *
   * @param license
   */
  public void setLicense(License license) {
    
    // insert or edit the database entry associated with the license
    try { LicenseDAO.mergeLicense(license); } catch (SQLException ex) {}
    // remember the license
    this.license = license;
  }
  
  /**
   * Get the license number of the currently loaded license.
   * 
   * @return the license number
   */
  public String getLicenseNumber() {
    return getLicenseNumber(license);
  }
  
  /**
   * Get the license number of the given license.
   * 
   * @param license
   * @return the license number
   */
  public String getLicenseNumber(License license) {
    Properties properties = LicenseDAO.getLicenseProperties(license);
    // An unreadable license yields an empty number instead of null.
    if (properties == null) return "";
    // The concatenation turns a missing property into the text "null", not an empty string.
    return properties.getProperty("SET_LICENSE_NUMBER") + "";
  }
  
  /**
   * Get the owner of the currently loaded license.
   * 
   * @return the license owner
   */
  public String getLicenseOwner() {
    return "Muster AG - Demoversion";
  }
  
  /**
   * Get the owner of the given license.
   * 
   * @param license
   * @return the license owner
   */
  public String getLicenseOwner(License license) {
    return "Muster AG - Demoversion";
  }
  
  /**
   * Get the name of the licensed product.
   * 
   * @return the product name
   */
  public String getProduct() {
    return "";
  }
  
  /**
   * Get the name of the product of the given license.
   * 
   * @param license
   * @return the product name
   */
  public String getProduct(License license) {
    return ""; 
  }
  
  /**
   * Get the version of the licensed product. 
   * 
   * @return the product version
   */
  public String getProductVersion() {
    return "1.4";
  }

  /**
   * Get the version of the product for which this license is valid.
   * 
   * @return the product version string
   */
  public String getProductVersion(License license) {
    return "1.4";
  }
  
  /**
   * Get the valid from date of the currently loaded license.
   * 
   * @return the date
   */
  public WTPDate getValidFrom() {
    return null;
  }
  
  /**
   * Get the valid from date of the given license.
   * 
   * @param license
   * @return the date
   */
  public WTPDate getValidFrom(License license) {
    return null;
  }
  
  /**
   * Get the valid to date of the currently loaded license.
   * 
   * @return the date
   */
  public WTPDate getValidTo() {
    return null;
  }

  /**
   * Get the valid to date of the given license.
   * 
   * @param license
   * @return the date
   */
  public WTPDate getValidTo(License license) {
    return null;
  }

  /**
   * Get the activation date of the license.
   * 
   * @return the activation date.
   */
  public WTPDate getActivationDate() {
    return null;
  }
  
  /**
   * Check if the given module is activated by the license.
   * 
   * @param accessRight
   * @return true if module is activated, otherwise false
   */
  public boolean isModuleActivated(AccessRight accessRight) {
    // if module is null then it cannot be activated
    if (accessRight == null) return false;
    
    // Matched by the enum constant's name, so entries must spell AccessRight names exactly.
    List<String> modules = getModules();
    // check if the list of modules activated by the license contains the
    // required module
    if (modules.contains(accessRight.name())) return true;
    
    return false;
  }
  
  /**
   * Return all modules activated by the license.
   * 
   * @return a list of all activated modules
   */
  public List<String> getModules() {
    // A new list is built on every call, so callers may modify it without affecting later results.
    List<String> modules = new ArrayList<String>();

    modules.add("MOD_SERVICE_APPOINTMENT");
    modules.add("MOD_SERVICE_APPOINTMENT_SEARCH");
    modules.add("MOD_CUSTOMER");
    modules.add("MOD_PERSONNEL");
    modules.add("MOD_FLEET");
    modules.add("MOD_QUALITY_AND_SERVICE");
    modules.add("MOD_USER_MANAGEMENT");
    modules.add("MOD_INFOSCREEN");
    modules.add("MOD_STORAGE");
    
    return modules;
  }
  
  /**
   * Return the maximum number of users allowed by the license.
   * 
   * @return the maximum number of users
   */
  public int getNumberOfUser() {
    // TODO: check if the number of users in the database is larger than the 
    // one returned by this method
    return 1;
  }
  
  /**
   * Return the maximum number of employees allowed by the license.
   * 
   * @return the maximum number of employees
   */
  public int getNumberOfEmployees() {
    // TODO: check if the number of employees in the database is larger than the 
    // one returned by this method
    return 20;
  }

  /**
   * Return the maximum number of branches allowed by the license.
   *
   * @return the maximum number of branches
   */
  public int getNumberOfBranches() {
    return 1;
  }
  
  /**
   * Return the build of the software currently used by the application.
   * 
   * @return the build specification of the software
   */
  public String getSoftwareBuild() {
    return softwareBuild;
  }
  
  /**
   * Return the version of the software currently used by the application.
   * 
   * @return the version of the software
   */
  public String getSoftwareVersion() {
    return softwareVersion;
  }
  
  /**
   * Show a dialog requesting the file from which the license should be read.
   * 
   * @return the imported license, or null if none was read
   */
  public License importLicenseFile(Component parent) {
    License license = null;
    Properties properties;
    // Taken before the dialog opens, so the deadline counts from when the import started.
    WTPDate now = DateTimeDAO.getDate();
    
    JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setFileFilter(new FileFilter() {
      @Override
      public boolean accept (File f) 
      {
        // Pruefen, ob Ordner vorliegt
        if (f.isDirectory()) { 
          return true;
        } else {
          if (f.getName().toLowerCase().endsWith (".license")) {
            return true;
          }
          else{
            return false;
          }
        }
      }

      
      @Override
      public String getDescription(){
        return "Lizenzdatei";
      }

    });

    int returnVal = fc.showOpenDialog(parent);
    File licenseFile = null;
    
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      licenseFile = fc.getSelectedFile();
      
      FileInputStream input = null;
      byte[] content = null;
      try {
        input = new FileInputStream(licenseFile);
        content = new byte[(int)licenseFile.length()];
        input.read(content);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      
      // Boxed copy because License keeps its raw property bytes as a List<Byte>.
      List<Byte> bytes = new ArrayList<Byte>();
      for (byte element : content) bytes.add(element);
      
      license = new License();
      
      license.setPropertyBytes(bytes);
      
      properties = LicenseDAO.getLicenseProperties(license);

      // Unreadable contents: nothing is returned, so the caller stores no license.
      if (properties == null) return null;

      // Only the calendar date is copied from now; the time of day comes from this second getDate
      // call.
      WTPDate activationDate = DateTimeDAO.getDate();
      activationDate.setYear(now.getYear());
      activationDate.setMonth(now.getMonth());
      activationDate.setDayOfMonth(now.getDayOfMonth());
      
      Integer activation = LicenseDAO.getActivation(license);
      // A missing activation code is treated like code 2, so the deadline becomes 90 days, as for
      // unknown codes.
      if (activation == null) activation = 2;
      switch (activation) {
      case 0:
        // add 30 days
        activationDate.add(Calendar.DAY_OF_MONTH, 30);
        break;
      case 1:
        // add 60 days
        activationDate.add(Calendar.DAY_OF_MONTH, 60);
        break;
      case 2:
        // add 90 days
        activationDate.add(Calendar.DAY_OF_MONTH, 90);
        break;
      case 3:
        // no limit specified --> set a date far in the future
        activationDate = WTPDate.MAX_DATE;
        break;
      // default: belongs to case 2
      default:
        // add 90 days
        activationDate.add(Calendar.DAY_OF_MONTH, 90);
        break;
      }
      
      // The deadline is only set on the object here; nothing is written to the database until
      // setLicense.
      license.setDate(DateTimeDAO.convert2Timestamp(activationDate));
    }
    
    // Null when the dialog was cancelled or the license could not be read.
    return license;
  }

  /**
   * Return whether the license is currently valid or not.
   * 
   * @return the validity of the license
   */
  public LicenseValidity checkLicenseValidity() {
    // try to obtain a license
    try {
      // Replaces the loaded license as a side effect; on SQLException the previous value stays.
      license = LicenseDAO.findLicense();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
    
    // check validity of the license
    return checkLicenseValidity(license);
  }
  
  /**
   * Return whether the license is currently valid or not. 
   * 
   * @param license
   * @return the validity of the license
   */
  public LicenseValidity checkLicenseValidity(License license) {
    // Checks run in a fixed order and the first failure wins: missing, unreadable, product,
    // version, period, expiry.
    if (license == null) {
      return LicenseValidity.NO_LICENSE_IMPORTED;
    }
    
    // check if the license can be read / if it is tampered with
    if (LicenseDAO.getLicenseProperties(license) == null) {
      return LicenseValidity.LICENSE_NOT_VALID;
    }
    
    String property;
    
    // check if the license fits the software product
    property = getProduct(license);
    // Case-insensitive match against the fixed product name.
    if (!property.equalsIgnoreCase(softwareName)) {
      return LicenseValidity.LICENSE_NOT_VALID;
    }
    
    // check if the version of the license fits the version of the software
    property = getProductVersion(license);
    if (!property.equalsIgnoreCase(getSoftwareVersion())) {
      return LicenseValidity.WRONG_VERSION;
    }

    WTPDate now = DateTimeDAO.getDate();
    // Null bounds become MIN_DATE and MAX_DATE so the comparisons below need no special case.
    WTPDate validFrom = getValidFrom(license);
    // a null represents the minimum necessary to support a date
    if (validFrom == null) validFrom = WTPDate.MIN_DATE;
    
    // validate validTo
    WTPDate validTo = getValidTo(license);
    // a null represents the maximum necessary to support a date
    if (validTo == null) validTo = WTPDate.MAX_DATE;
    // check if the current date lies in the validity period
    if (validTo != null && now.compareTo(validTo) > 0) {
      // the current date is after the validTo date
      return LicenseValidity.OUT_OF_VALIDITY_PERIOD;
    }
    if (validFrom != null && now.compareTo(validFrom) < 0) {
      // the current date is before the validFrom date
      return LicenseValidity.OUT_OF_VALIDITY_PERIOD;
    }

    // check if the license expires soon
    WTPDate limit = DateTimeDAO.getDate();
    // The warning threshold is validTo minus one month, e.g. validTo 15 June gives 15 May, so a
    // check on 20 May returns LICENSE_WILL_EXPIRE.
    limit.setYear(validTo.getYear());
    limit.setMonth(validTo.getMonth());
    limit.setDayOfMonth(validTo.getDayOfMonth());
    // now subtract one month from the limit
    limit.add(Calendar.MONTH, -1);
    // if the current date is after the limit, then inform the user that the
    // license will expire soon
    if (limit.compareTo(now) < 0) return LicenseValidity.LICENSE_WILL_EXPIRE;
    
    return LicenseValidity.VALID_LICENSE;
  }
  
  /**
   * Return whether the license is currently activated or not.
   * 
   * @return whether the license is active
   */
  public ActivationResult isActivated() {
    WTPDate activationDate = getActivationDate();
    if (activationDate == null) {
      return ActivationResult.NOT_ACTIVATED;
    }
    
    // MAX_DATE is the marker set on import for code 3, meaning no activation deadline.
    if (activationDate.equals(WTPDate.MAX_DATE)) {
      return ActivationResult.ACTIVATED;
    }
    
    // get the current date
    WTPDate now = DateTimeDAO.getDate();
    
    // if the current date lies after the activation date then the activation
    // has not been made in time
    if (now.compareTo(activationDate) > 0) return ActivationResult.ACTIVATION_DATE_EXPIRED;
    
    // Before the deadline the license counts as not yet activated; only the MAX_DATE marker yields
    // ACTIVATED.
    return ActivationResult.NOT_ACTIVATED;
  }

  /**
   * Result of the activation check of a license.
   */
  public enum ActivationResult {
    /** the license has been activated */
    ACTIVATED,
    /** the license has not been activated */
    NOT_ACTIVATED,
    /** the activation date has expired */
    ACTIVATION_DATE_EXPIRED,
  };
  
  /**
   * Enumeration of licence validity.
   *
   */
  public enum LicenseValidity {
    /** no license has been imported yet */
    NO_LICENSE_IMPORTED,
    /** the current date does not match the validity period of the license */
    OUT_OF_VALIDITY_PERIOD,
    /** the license is valid */
    VALID_LICENSE,
    /** the license is not valid */
    LICENSE_NOT_VALID,
    /** the license will expire soon */
    LICENSE_WILL_EXPIRE,
    /** wrong version of the license */
    WRONG_VERSION;
  }
}
