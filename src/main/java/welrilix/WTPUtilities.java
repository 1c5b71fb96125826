/*
 * Provides null-tolerant comparison and equality for WTPAbstractDataType values, and maps the
 * first three characters of a vehicle identification number to a producer name. The two comparison
 * helpers put the null checks in one place and pass any pair of non-null values on to the objects'
 * own compareTo or equals. The producer lookup reads a static table that is filled on the first
 * call to getProducerFromVIN and then reused for every later call.
 */
package welrilix;

import java.util.Hashtable;

/**
 * A collection of utility methods
 */

public class WTPUtilities
{
    /**
     * Stays null until getProducerFromVIN first runs and calls initVIN; from then on it holds the
     * full prefix-to-producer table for the life of the class.
     */
    private static Hashtable<String, String> vinIdentifier = null;

    /**
     * Compares 2 objects: 0 if o1 == null && o2 == null, 1 if o1 == null &&
     * o2 != null, -1 if o1 != null && o2 == null, otherwise o1.compareTo(o2)
     * 
     * @throws IllegalArgumentException
     */
    public static int compareObjects(WTPAbstractDataType object1, WTPAbstractDataType object2)
    {
        // Nulls sort after all non-null values: compareObjects(null, v) returns 1 and
        // compareObjects(v, null) returns -1, so an ascending sort puts null entries last.
        if (object1 == null)
        {
            if(object2 == null)
            {
             return 0;   
            }
            return 1;
        }
        if (object2 == null)
        {
            return -1;
        }
        // Both values are non-null here, so any exception comes from compareTo itself;
        // WTPVehicle.compareTo, for example, throws IllegalArgumentException when the argument is
        // not a WTPVehicle.
        return object1.compareTo(object2);
    }

    /**
     * Uses the same null handling as compareObjects: two nulls count as equal, and one null
     * against a non-null value counts as unequal, without calling equals.
     */
    public static boolean equalsObjects(WTPAbstractDataType object1, WTPAbstractDataType object2)
    {
        if (object1 == null)
        {
            if(object2 == null)
            {
             return true;  
            }
            return false;
        }
        if (object2 == null)
        {
            return false;
        }
        // With WTPVehicle this compares every field except status, so two vehicles that differ
        // only in status are reported equal.
        return object1.equals(object2);
    }

    /**
     * returns the producer of a car from the first three characters of its VIN
     */

    public static String getProducerFromVIN(String vin)
    {
        // Starts as the empty string, so a missing or too-short VIN gives "" rather than null.
        String result = "";
        
        // Builds the table lazily on the first call; later calls skip initVIN and reuse the same
        // table.
        if (vinIdentifier == null)
        {
            initVIN();
        }

        // The length must be strictly greater than 3, so a VIN of exactly three characters such as
        // "WVW" gets no lookup and returns "", while "WVW1" finds "VW".
        if (vin != null && vin.length() > 3)
        {
            // The match is exact and case-sensitive on the three-character prefix, so "wvw123"
            // finds nothing. Hashtable.get returns null for an unknown prefix, and the check below
            // handles that.
            result = vinIdentifier.get(vin.substring(0, 3));
        }

        // Turns a failed lookup into "", so callers only ever receive the empty string or a
        // producer name, never null.
        if (result == null)
        {
            result = "";
        }

        return result;
    }

    /**
     * Replaces the whole table with a fresh one each time it runs, so calling it again just
     * rebuilds the same mappings.
     */
    private static void initVIN()
    {
        vinIdentifier = new Hashtable<String, String>();
        // Each put stores one prefix; if the same key were put twice, the later producer would
        // replace the earlier one.
        vinIdentifier.put("1B3", "DODGE");
        vinIdentifier.put("1B4", "DODGE");
        vinIdentifier.put("1B6", "CRYSLER");
        vinIdentifier.put("1B7", "DODGE");
        vinIdentifier.put("1C4", "CRYSLER");
        vinIdentifier.put("1FA", "FORD");
        vinIdentifier.put("1FB", "FORD");
        vinIdentifier.put("1FM", "FORD");
        vinIdentifier.put("1G1", "CHEVROLET");
        vinIdentifier.put("1G6", "CADILLAC");
        vinIdentifier.put("1GB", "CHEVROLET");
        vinIdentifier.put("1GC", "CHEVROLET");
        vinIdentifier.put("1GM", "PONTIAC");
        vinIdentifier.put("1GN", "CHEVROLET");
        vinIdentifier.put("1HG", "HONDA");
        vinIdentifier.put("1J4", "CRYSLER");
        vinIdentifier.put("1LN", "LINCOLN");
        vinIdentifier.put("1ME", "MERCURY");
        vinIdentifier.put("1VW", "VW");
        vinIdentifier.put("1YV", "MAZDA");
        vinIdentifier.put("1ZV", "FORD");
        vinIdentifier.put("2B4", "DODGE");
        vinIdentifier.put("2CN", "CHEVROLET");
        vinIdentifier.put("2FM", "FORD");
        vinIdentifier.put("2FT", "FORD");
        vinIdentifier.put("2G1", "CHEVROLET");
        vinIdentifier.put("2GC", "CHEVROLET");
        vinIdentifier.put("2HG", "HONDA");
        vinIdentifier.put("2HK", "HONDA");
        vinIdentifier.put("2HM", "HYUNDAI");
        vinIdentifier.put("2MH", "MERCURY");
        vinIdentifier.put("2ME", "MERCURY");
        vinIdentifier.put("2S3", "SUZUKI");
        vinIdentifier.put("3GC", "CHEVROLET");
        vinIdentifier.put("3GN", "CHEVROLET");
        vinIdentifier.put("3ME", "MERCURY");
        vinIdentifier.put("3VW", "VW");
        vinIdentifier.put("4GD", "OPEL");
        vinIdentifier.put("4F2", "MAZDA");
        vinIdentifier.put("4F4", "MAZDA");
        vinIdentifier.put("4M2", "MERCURY");
        vinIdentifier.put("4US", "BMW");
        vinIdentifier.put("5FS", "HONDA");
        vinIdentifier.put("5LM", "LINCOLN");
        vinIdentifier.put("5NP", "HYUNDAI");
        vinIdentifier.put("6MM", "MITSUBISHI");
        vinIdentifier.put("6N7", "SUZUKI");
        vinIdentifier.put("6T1", "TOYOTA");
        vinIdentifier.put("7MF", "CITROEN");
        vinIdentifier.put("7N0", "CITROEN");
        vinIdentifier.put("9BE", "FIAT");
        vinIdentifier.put("9BW", "VW");
        vinIdentifier.put("9BM", "DAIMLER");
        vinIdentifier.put("FOA", "FORD");
        vinIdentifier.put("GCA", "FORD");
        vinIdentifier.put("J81", "ISUZU");
        vinIdentifier.put("JAC", "ISUZU");
        vinIdentifier.put("JDA", "DAIHATSU");
        vinIdentifier.put("JF1", "SUBARU");
        vinIdentifier.put("JH2", "HONDA");
        vinIdentifier.put("JH4", "HONDA");
        vinIdentifier.put("JHE", "HONDA");
        vinIdentifier.put("JHL", "HONDA");
        vinIdentifier.put("JHM", "HONDA");
        vinIdentifier.put("JHZ", "MAZDA");
        vinIdentifier.put("JKA", "KAWASAKI");
        vinIdentifier.put("JM1", "MAZDA");
        vinIdentifier.put("JM3", "MAZDA");
        vinIdentifier.put("JMB", "MITSUBISHI");
        vinIdentifier.put("JMZ", "MAZDA");
        vinIdentifier.put("JN1", "NISSAN");
        vinIdentifier.put("JN8", "NISSAN");
        vinIdentifier.put("JS1", "SUZUKI");
        vinIdentifier.put("JSA", "SUZUKI");
        vinIdentifier.put("JT1", "TOYOTA");
        vinIdentifier.put("JT3", "TOYOTA");
        vinIdentifier.put("JT8", "LEXUS");
        vinIdentifier.put("JTE", "TOYOTA");
        vinIdentifier.put("JYA", "YAMAHA");
        vinIdentifier.put("KL1", "CHEVROLET");
        vinIdentifier.put("KLA", "DAEWOO");
        vinIdentifier.put("KPH", "HYUNDAI");

        vinIdentifier.put("KM8", "HYUNDAI");
        vinIdentifier.put("KMF", "HYUNDAI");
        vinIdentifier.put("KMH", "HYUNDAI");
        vinIdentifier.put("KMJ", "HYUNDAI");
        vinIdentifier.put("KND", "KIA");
        vinIdentifier.put("KNE", "KIA");
        
        vinIdentifier.put("NJ4", "SUZUKI");
        vinIdentifier.put("PL1", "PROTON");
        vinIdentifier.put("PLI", "PROTON");
        vinIdentifier.put("RFG", "SYM");
        vinIdentifier.put("SAH", "HONDA");
        vinIdentifier.put("SAJ", "JAGUAR");
        vinIdentifier.put("SAL", "LAND ROVER");
        vinIdentifier.put("SAR", "ROVER");
        vinIdentifier.put("SAX", "ROVER");
        vinIdentifier.put("SB1", "TOYOTA");
        vinIdentifier.put("SBD", "HONDA");
        vinIdentifier.put("SCC", "LOTUS");
        vinIdentifier.put("SED", "OPEL");
        vinIdentifier.put("SFA", "HONDA");
        vinIdentifier.put("SHH", "HONDA");
        vinIdentifier.put("SHS", "HONDA");
        vinIdentifier.put("SJF", "HONDA");
        vinIdentifier.put("SMT", "TRIUMPH");
        vinIdentifier.put("TMB", "SKODA");
        vinIdentifier.put("TRU", "AUDI");
        vinIdentifier.put("TSM", "SUBARU");
        vinIdentifier.put("VF1", "RENAULT");
        vinIdentifier.put("VF3", "PEUGEOT");
        vinIdentifier.put("VF6", "RENAULT");
        vinIdentifier.put("VF7", "CITROEN");
        vinIdentifier.put("VF8", "RENAULT");
        vinIdentifier.put("VF9", "MERCEDES-BENZ");
        vinIdentifier.put("VFK", "NISSAN");
        vinIdentifier.put("VFM", "CITROEN");
        vinIdentifier.put("VFX", "CITROEN");
        vinIdentifier.put("VGA", "PEGEOT");
        vinIdentifier.put("VN8", "KAWASAKI");
        vinIdentifier.put("VNT", "KAWASAKI");
        vinIdentifier.put("VS5", "SUZUKI");
        vinIdentifier.put("VS6", "FORD");
        vinIdentifier.put("VSA", "DAIMLER");
        vinIdentifier.put("VSE", "SUZUKI");
        vinIdentifier.put("VSK", "NISSAN");
        vinIdentifier.put("VSS", "SEAT");
        vinIdentifier.put("VSX", "OPEL");
        vinIdentifier.put("VX5", "SUZUKI");
        vinIdentifier.put("W0L", "OPEL");
        vinIdentifier.put("WAG", "NEOPLAN");
        vinIdentifier.put("WAU", "AUDI");
        vinIdentifier.put("WB1", "BMW");
        vinIdentifier.put("WBA", "BMW");
        vinIdentifier.put("WBS", "BMW");
        vinIdentifier.put("WD2", "DAIMLER");
        vinIdentifier.put("WDB", "DAIMLER");
        vinIdentifier.put("WDC", "DAIMLER");
        vinIdentifier.put("WDE", "MERCEDES-BENZ");
        vinIdentifier.put("WEB", "MERCEDES-BENZ");
        // A digit zero and a letter O are different keys, so "WF0" and "WFO" are separate entries,
        // and a VIN must match one of them character for character.
        vinIdentifier.put("WF0", "FORD");
        vinIdentifier.put("WF3", "PEUGEOT");
        vinIdentifier.put("WFO", "FORD");
        vinIdentifier.put("WKK", "SETRA");
        vinIdentifier.put("WMA", "MAN");
        vinIdentifier.put("WMW", "MINI");
        vinIdentifier.put("WP0", "PORSCHE");
        vinIdentifier.put("WSF", "SACHS");
        vinIdentifier.put("WV1", "VW");
        vinIdentifier.put("WV2", "VW");
        vinIdentifier.put("WVW", "VW");

        vinIdentifier.put("XLB", "VOLVO");
        vinIdentifier.put("XMC", "MITSUBISHI");
        vinIdentifier.put("XTA", "LADA");
        vinIdentifier.put("YK1", "SAAB");
        vinIdentifier.put("YS3", "SAAB");
        vinIdentifier.put("YV1", "VOLVO");
        vinIdentifier.put("ZAA", "LANCIA");
        vinIdentifier.put("ZAR", "ALFA ROMEO");
        vinIdentifier.put("ZDC", "HONDA");
        vinIdentifier.put("ZDF", "FERRARI");
        vinIdentifier.put("ZFA", "FIAT");
        vinIdentifier.put("ZFF", "FERRARI");
        vinIdentifier.put("ZLA", "LANCIA");
        // This is the last entry. Any prefix not listed up to here makes getProducerFromVIN return
        // the empty string.
        vinIdentifier.put("ZRT", "KAWASAKI");
    }
}
