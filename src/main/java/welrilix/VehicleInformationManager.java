/*
 * Identifies a vehicle's brand from the first characters of its VIN and, for some brands, opens a
 * brand-specific application for that VIN. A static table of two- and three-character prefixes is
 * filled once when the class loads, before any instance exists. The single instance comes from a
 * lazily loaded holder. Every public query first runs the VIN through the shape check. Brand
 * lookup tries the three-character prefix and then the two-character one. Opening an application
 * checks the VIN, looks up the brand, then picks an application class by brand.
 */
package welrilix;

import java.util.Hashtable;

/**
 * This class provides functions to identify the brand of a vehicle by the vehicle's vin. Additionally, an application that provides more information about the vehicle can be opened.
 */
public class VehicleInformationManager 
{
	/**
	 * Maps VIN prefixes (keys of length two or three) to brands. It is written only in the static
	 * block below and only read afterwards. Lookups use exact string keys, so they are
	 * case-sensitive: a VIN that passes the check in lowercase, such as "wvw...", finds no entry
	 * even though "WVW" is present.
	 */
	private static Hashtable<String, VehicleBrand> vinIdentifier = null;

	/**
	 * Runs once, when the class is initialized, so the table is complete before getInstance or any
	 * lookup can run. If two puts used the same key, Hashtable would keep only the value from the
	 * later one.
	 */
	static
	{
		vinIdentifier = new Hashtable<String, VehicleBrand>();
		vinIdentifier.put("1B3", VehicleBrand.DODGE);
		vinIdentifier.put("1B4", VehicleBrand.DODGE);
		vinIdentifier.put("1B6", VehicleBrand.CRYSLER);
		vinIdentifier.put("1B7", VehicleBrand.DODGE);
		vinIdentifier.put("1C3", VehicleBrand.CRYSLER);
		vinIdentifier.put("1C4", VehicleBrand.CRYSLER);
		vinIdentifier.put("1F6", VehicleBrand.FORD);
		vinIdentifier.put("1F7", VehicleBrand.FORD);
		vinIdentifier.put("1FA", VehicleBrand.FORD);
		vinIdentifier.put("1FB", VehicleBrand.FORD);
		vinIdentifier.put("1FC", VehicleBrand.FORD);
		vinIdentifier.put("1FD", VehicleBrand.FORD);
		vinIdentifier.put("1FM", VehicleBrand.FORD);
		vinIdentifier.put("1FT", VehicleBrand.FORD);
		vinIdentifier.put("1FU", VehicleBrand.FREIGHTLINER);
		vinIdentifier.put("1FV", VehicleBrand.FREIGHTLINER);
		// A two-character key acts as a fallback for prefixes with no three-character entry. For
		// example, "1G1..." matches "1G1" and gives CHEVROLET, while "1G4..." has no "1G4" entry,
		// falls back to "1G" and gives GENERALMOTORS.
		vinIdentifier.put("1G", VehicleBrand.GENERALMOTORS);
		vinIdentifier.put("1G1", VehicleBrand.CHEVROLET);
		vinIdentifier.put("1G2", VehicleBrand.PONTIAC);
		vinIdentifier.put("1G6", VehicleBrand.CADILLAC);
		vinIdentifier.put("1GB", VehicleBrand.CHEVROLET);
		vinIdentifier.put("1GC", VehicleBrand.CHEVROLET);
		vinIdentifier.put("1GM", VehicleBrand.PONTIAC);
		vinIdentifier.put("1GN", VehicleBrand.CHEVROLET);
		vinIdentifier.put("1J4", VehicleBrand.CRYSLER);
		vinIdentifier.put("1H", VehicleBrand.HONDA);
		vinIdentifier.put("1HF", VehicleBrand.HONDA);
		vinIdentifier.put("1L", VehicleBrand.LINCOLN);
		vinIdentifier.put("1M1", VehicleBrand.MACKTRUCKS);
		vinIdentifier.put("1M2", VehicleBrand.MACKTRUCKS);
		vinIdentifier.put("1M3", VehicleBrand.MACKTRUCKS);
		vinIdentifier.put("1M4", VehicleBrand.MACKTRUCKS);
		vinIdentifier.put("1ME", VehicleBrand.MERCURY);
		vinIdentifier.put("1MH", VehicleBrand.MERCURY);
		// "1N" covers any "1N" prefix without its own entry, but "1NX" on the next line wins for
		// VINs starting "1NX". Three-character keys are always tried first, so the result there is
		// TOYOTA, not NISSAN.
		vinIdentifier.put("1N", VehicleBrand.NISSAN);
		vinIdentifier.put("1NX", VehicleBrand.TOYOTA);
		vinIdentifier.put("1R9", VehicleBrand.ROADRUNNER);
		vinIdentifier.put("1VW", VehicleBrand.VW);
		vinIdentifier.put("1XK", VehicleBrand.KENWORTH);
		vinIdentifier.put("1XP", VehicleBrand.PETERBILT);
		vinIdentifier.put("1YV", VehicleBrand.MAZDA);
		vinIdentifier.put("1ZV", VehicleBrand.FORD);
		vinIdentifier.put("1ZW", VehicleBrand.FORD);
		vinIdentifier.put("2B4", VehicleBrand.DODGE);
		vinIdentifier.put("2CN", VehicleBrand.CHEVROLET);
		vinIdentifier.put("2FA", VehicleBrand.FORD);
		vinIdentifier.put("2FB", VehicleBrand.FORD);
		vinIdentifier.put("2FC", VehicleBrand.FORD);
		vinIdentifier.put("2FM", VehicleBrand.FORD);
		vinIdentifier.put("2FT", VehicleBrand.FORD);
		vinIdentifier.put("2FU", VehicleBrand.FREIGHTLINER);
		vinIdentifier.put("2FV", VehicleBrand.FREIGHTLINER);
		vinIdentifier.put("2G", VehicleBrand.GENERALMOTORS);
		vinIdentifier.put("2G1", VehicleBrand.CHEVROLET);
		vinIdentifier.put("2G2", VehicleBrand.PONTIAC);
		vinIdentifier.put("2GC", VehicleBrand.CHEVROLET);
		vinIdentifier.put("2HG", VehicleBrand.HONDA);
		vinIdentifier.put("2HK", VehicleBrand.HONDA);
		vinIdentifier.put("2HM", VehicleBrand.HYUNDAI);
		vinIdentifier.put("2M", VehicleBrand.MERCURY);
		vinIdentifier.put("2S3", VehicleBrand.SUZUKI);
		vinIdentifier.put("2T", VehicleBrand.TOYOTA);
		vinIdentifier.put("2WK", VehicleBrand.WESTERNSTAR);
		vinIdentifier.put("2WL", VehicleBrand.WESTERNSTAR);
		vinIdentifier.put("2WM", VehicleBrand.WESTERNSTAR);
		vinIdentifier.put("3F", VehicleBrand.FORD);
		vinIdentifier.put("3G", VehicleBrand.GENERALMOTORS);
		vinIdentifier.put("3GC", VehicleBrand.CHEVROLET);
		vinIdentifier.put("3GN", VehicleBrand.CHEVROLET);
		vinIdentifier.put("3H", VehicleBrand.HONDA);
		vinIdentifier.put("3M", VehicleBrand.MERCURY);
		vinIdentifier.put("3N", VehicleBrand.NISSAN);
		vinIdentifier.put("3VW", VehicleBrand.VW);
		vinIdentifier.put("4GD", VehicleBrand.OPEL);
		vinIdentifier.put("4F", VehicleBrand.MAZDA);
		vinIdentifier.put("4J4", VehicleBrand.JEEP);
		vinIdentifier.put("4M", VehicleBrand.MERCURY);
		vinIdentifier.put("4S", VehicleBrand.SUBARU);
		vinIdentifier.put("4T", VehicleBrand.TOYOTA);
		vinIdentifier.put("4US", VehicleBrand.BMW);
		vinIdentifier.put("4UZ", VehicleBrand.FREIGHTLINER);
		vinIdentifier.put("4V", VehicleBrand.VOLVO);
		vinIdentifier.put("5F", VehicleBrand.HONDA);
		vinIdentifier.put("5L", VehicleBrand.LINCOLN);
		vinIdentifier.put("5N1", VehicleBrand.NISSAN);
		vinIdentifier.put("5NP", VehicleBrand.HYUNDAI);
		vinIdentifier.put("5T", VehicleBrand.TOYOTA);
		vinIdentifier.put("6F", VehicleBrand.FORD);
		vinIdentifier.put("6G2", VehicleBrand.PONTIAC);
		vinIdentifier.put("6H", VehicleBrand.GENERALMOTORS);
		vinIdentifier.put("6MM", VehicleBrand.MITSUBISHI);
		vinIdentifier.put("6N7", VehicleBrand.SUZUKI);
		vinIdentifier.put("6T1", VehicleBrand.TOYOTA);
		vinIdentifier.put("7MF", VehicleBrand.CITROEN);
		vinIdentifier.put("7N0", VehicleBrand.CITROEN);
		vinIdentifier.put("8A1", VehicleBrand.RENAULT);
		vinIdentifier.put("8AD", VehicleBrand.PEUGEOT);
		vinIdentifier.put("8AF", VehicleBrand.FORD);
		vinIdentifier.put("8AG", VehicleBrand.CHEVROLET);
		vinIdentifier.put("8AJ", VehicleBrand.TOYOTA);
		vinIdentifier.put("8AK", VehicleBrand.SUZUKI);
		vinIdentifier.put("8AP", VehicleBrand.FIAT);
		vinIdentifier.put("8AW", VehicleBrand.VW);
		vinIdentifier.put("8GD", VehicleBrand.PEUGEOT);
		vinIdentifier.put("8GG", VehicleBrand.CHEVROLET);
		vinIdentifier.put("935", VehicleBrand.CITROEN);
		vinIdentifier.put("93H", VehicleBrand.HONDA);
		vinIdentifier.put("93R", VehicleBrand.TOYOTA);
		vinIdentifier.put("93Y", VehicleBrand.RENAULT);
		vinIdentifier.put("93V", VehicleBrand.AUDI);
		vinIdentifier.put("9BD", VehicleBrand.FIAT);
		vinIdentifier.put("9BE", VehicleBrand.FIAT);
		vinIdentifier.put("9BF", VehicleBrand.FORD);
		vinIdentifier.put("9BG", VehicleBrand.CHEVROLET);
		vinIdentifier.put("9BS", VehicleBrand.SCANIA);
		vinIdentifier.put("9BW", VehicleBrand.VW);
		vinIdentifier.put("9BM", VehicleBrand.DAIMLER);
		vinIdentifier.put("A3", VehicleBrand.MITSUBISHI);
		vinIdentifier.put("B7J", VehicleBrand.CRYSLER);
		vinIdentifier.put("FOA", VehicleBrand.FORD);
		vinIdentifier.put("GCA", VehicleBrand.FORD);
		vinIdentifier.put("HD", VehicleBrand.HARLEY);
		vinIdentifier.put("J81", VehicleBrand.ISUZU);
		vinIdentifier.put("JA", VehicleBrand.ISUZU);
		vinIdentifier.put("JDA", VehicleBrand.DAIHATSU);
		vinIdentifier.put("JF", VehicleBrand.SUBARU);
		// "JH" catches every "JH" prefix not listed, giving HONDA. The entry "JHZ" below overrides
		// it with MAZDA, because the three-character lookup happens first.
		vinIdentifier.put("JH", VehicleBrand.HONDA);
		vinIdentifier.put("JH2", VehicleBrand.HONDA);
		vinIdentifier.put("JHM", VehicleBrand.HONDA);
		vinIdentifier.put("JHZ", VehicleBrand.MAZDA);
		vinIdentifier.put("JK", VehicleBrand.KAWASAKI);
		vinIdentifier.put("JM", VehicleBrand.MAZDA);
		vinIdentifier.put("JM1", VehicleBrand.MAZDA);
		vinIdentifier.put("JM3", VehicleBrand.MAZDA);
		vinIdentifier.put("JMB", VehicleBrand.MITSUBISHI);
		vinIdentifier.put("JMZ", VehicleBrand.MAZDA);
		vinIdentifier.put("JN", VehicleBrand.NISSAN);
		vinIdentifier.put("JN1", VehicleBrand.NISSAN);
		vinIdentifier.put("JN8", VehicleBrand.NISSAN);
		vinIdentifier.put("JS", VehicleBrand.SUZUKI);
		vinIdentifier.put("JS1", VehicleBrand.SUZUKI);
		vinIdentifier.put("JSA", VehicleBrand.SUZUKI);
		// "JT" is the TOYOTA fallback, but "JT8" is checked first and gives LEXUS.
		vinIdentifier.put("JT", VehicleBrand.TOYOTA);
		vinIdentifier.put("JT1", VehicleBrand.TOYOTA);
		vinIdentifier.put("JT3", VehicleBrand.TOYOTA);
		vinIdentifier.put("JT8", VehicleBrand.LEXUS);
		vinIdentifier.put("JTE", VehicleBrand.TOYOTA);
		vinIdentifier.put("JTF", VehicleBrand.TOYOTA);
		vinIdentifier.put("JYA", VehicleBrand.YAMAHA);
		vinIdentifier.put("KL1", VehicleBrand.CHEVROLET);
		vinIdentifier.put("KLA", VehicleBrand.DAEWOO);
		vinIdentifier.put("KLY", VehicleBrand.DAEWOO);
		vinIdentifier.put("KPH", VehicleBrand.HYUNDAI);
		vinIdentifier.put("KM8", VehicleBrand.HYUNDAI);
		vinIdentifier.put("KMF", VehicleBrand.HYUNDAI);
		vinIdentifier.put("KMH", VehicleBrand.HYUNDAI);
		vinIdentifier.put("KMJ", VehicleBrand.HYUNDAI);
		vinIdentifier.put("KNA", VehicleBrand.KIA);
		vinIdentifier.put("KNB", VehicleBrand.KIA);
		vinIdentifier.put("KNC", VehicleBrand.KIA);
		vinIdentifier.put("KND", VehicleBrand.KIA);
		vinIdentifier.put("KNE", VehicleBrand.KIA);
		vinIdentifier.put("KNM", VehicleBrand.RENAULT);
		vinIdentifier.put("KPT", VehicleBrand.RENAULT);
		vinIdentifier.put("L56", VehicleBrand.RENAULT);
		vinIdentifier.put("L5Y", VehicleBrand.MERATO);
		vinIdentifier.put("LSY", VehicleBrand.BRILLIANCE);
		vinIdentifier.put("LTV", VehicleBrand.TOYOTA);
		vinIdentifier.put("LUC", VehicleBrand.HONDA);
		vinIdentifier.put("LVS", VehicleBrand.FORD);
		vinIdentifier.put("LZE", VehicleBrand.ISUZU);
		vinIdentifier.put("LZM", VehicleBrand.MAN);
		vinIdentifier.put("MA3", VehicleBrand.SUZUKI);
		vinIdentifier.put("MMB", VehicleBrand.MITSUBISHI);
		vinIdentifier.put("NJ4", VehicleBrand.SUZUKI);
		vinIdentifier.put("PL1", VehicleBrand.PROTON);
		vinIdentifier.put("PLI", VehicleBrand.PROTON);
		vinIdentifier.put("RFG", VehicleBrand.SYM);
		vinIdentifier.put("S2D", VehicleBrand.CRYSLER);
		vinIdentifier.put("SAH", VehicleBrand.HONDA);
		vinIdentifier.put("SAJ", VehicleBrand.JAGUAR);
		vinIdentifier.put("SAL", VehicleBrand.LANDROVER);
		vinIdentifier.put("SAR", VehicleBrand.ROVER);
		vinIdentifier.put("SAX", VehicleBrand.ROVER);
		vinIdentifier.put("SB1", VehicleBrand.TOYOTA);
		vinIdentifier.put("SBD", VehicleBrand.HONDA);
		vinIdentifier.put("SCC", VehicleBrand.LOTUS);
		vinIdentifier.put("SDB", VehicleBrand.PEUGEOT);
		vinIdentifier.put("SED", VehicleBrand.OPEL);
		vinIdentifier.put("SFA", VehicleBrand.HONDA);
		vinIdentifier.put("SHH", VehicleBrand.HONDA);
		vinIdentifier.put("SHS", VehicleBrand.HONDA);
		vinIdentifier.put("SJF", VehicleBrand.HONDA);
		vinIdentifier.put("SJN", VehicleBrand.NISSAN);
		vinIdentifier.put("SMT", VehicleBrand.TRIUMPH);
		vinIdentifier.put("TMB", VehicleBrand.SKODA);
		vinIdentifier.put("TRA", VehicleBrand.IKARUS);
		vinIdentifier.put("TRU", VehicleBrand.AUDI);
		vinIdentifier.put("TSM", VehicleBrand.SUZUKI);
		// With the two-character key "UU", every valid VIN starting with "UU" resolves to DACIA.
		// Such VINs then reach the Renault application branch in
		// openVehicleInformationApplication.
		vinIdentifier.put("UU", VehicleBrand.DACIA);
		vinIdentifier.put("UU1", VehicleBrand.DACIA);
		// "VF1", "VF6" and "VF8" give RENAULT. These prefixes, plus "8A1", "93Y", "KNM", "KPT" and
		// "L56", are the RENAULT routes into the application branch.
		vinIdentifier.put("VF1", VehicleBrand.RENAULT); 
		vinIdentifier.put("VF3", VehicleBrand.PEUGEOT);
		vinIdentifier.put("VF6", VehicleBrand.RENAULT);
		vinIdentifier.put("VF7", VehicleBrand.CITROEN);
		vinIdentifier.put("VF8", VehicleBrand.RENAULT);
		vinIdentifier.put("VF9", VehicleBrand.MERCEDESBENZ);
		vinIdentifier.put("VFK", VehicleBrand.NISSAN);
		vinIdentifier.put("VFM", VehicleBrand.CITROEN);
		vinIdentifier.put("VFX", VehicleBrand.CITROEN);
		vinIdentifier.put("VGA", VehicleBrand.PEUGEOT);
		vinIdentifier.put("VN8", VehicleBrand.KAWASAKI);
		vinIdentifier.put("VNT", VehicleBrand.KAWASAKI);
		vinIdentifier.put("VS5", VehicleBrand.SUZUKI);
		vinIdentifier.put("VS6", VehicleBrand.FORD);
		vinIdentifier.put("VSA", VehicleBrand.CRYSLER);
		vinIdentifier.put("VSE", VehicleBrand.SUZUKI);
		vinIdentifier.put("VSG", VehicleBrand.NISSAN);
		vinIdentifier.put("VSK", VehicleBrand.NISSAN);
		vinIdentifier.put("VSS", VehicleBrand.SEAT);
		vinIdentifier.put("VSX", VehicleBrand.OPEL);
		vinIdentifier.put("VWV", VehicleBrand.VW);
		vinIdentifier.put("VX5", VehicleBrand.SUZUKI);
		vinIdentifier.put("W0L", VehicleBrand.OPEL);
		vinIdentifier.put("WAC", VehicleBrand.AUDI);
		vinIdentifier.put("WAG", VehicleBrand.NEOPLAN);
		vinIdentifier.put("WAU", VehicleBrand.AUDI);
		vinIdentifier.put("WB1", VehicleBrand.BMW);
		vinIdentifier.put("WBA", VehicleBrand.BMW);
		vinIdentifier.put("WBS", VehicleBrand.BMW);
		vinIdentifier.put("WD2", VehicleBrand.DAIMLER);
		vinIdentifier.put("WDB", VehicleBrand.DAIMLER);
		vinIdentifier.put("WDC", VehicleBrand.DAIMLER);
		vinIdentifier.put("WDE", VehicleBrand.MERCEDESBENZ);
		vinIdentifier.put("WEB", VehicleBrand.MERCEDESBENZ);
		vinIdentifier.put("WF0", VehicleBrand.FORD);
		vinIdentifier.put("WF3", VehicleBrand.PEUGEOT);
		vinIdentifier.put("WHB", VehicleBrand.HOBBY);
		vinIdentifier.put("WKK", VehicleBrand.SETRA);
		vinIdentifier.put("WMA", VehicleBrand.MAN);
		vinIdentifier.put("WMW", VehicleBrand.MINI);
		vinIdentifier.put("WP0", VehicleBrand.PORSCHE);
		vinIdentifier.put("WSF", VehicleBrand.SACHS);
		vinIdentifier.put("WTA", VehicleBrand.TABBERT);
		vinIdentifier.put("WV1", VehicleBrand.VW);
		vinIdentifier.put("WV2", VehicleBrand.VW);
		vinIdentifier.put("WVW", VehicleBrand.VW);
		vinIdentifier.put("WXF", VehicleBrand.FENDT);
		vinIdentifier.put("XLB", VehicleBrand.VOLVO);
		vinIdentifier.put("XMC", VehicleBrand.MITSUBISHI);
		vinIdentifier.put("XTA", VehicleBrand.LADA);
		vinIdentifier.put("YK1", VehicleBrand.SAAB);
		vinIdentifier.put("YS3", VehicleBrand.SAAB);
		vinIdentifier.put("YV1", VehicleBrand.VOLVO);
		vinIdentifier.put("YV2", VehicleBrand.VOLVO);
		vinIdentifier.put("YV3", VehicleBrand.VOLVO);
		vinIdentifier.put("YV4", VehicleBrand.VOLVO);
		vinIdentifier.put("ZAA", VehicleBrand.LANCIA);
		vinIdentifier.put("ZAM", VehicleBrand.MASERATI);
		vinIdentifier.put("ZAP", VehicleBrand.PIAGGIO);
		vinIdentifier.put("ZAR", VehicleBrand.ALFAROMEO);
		vinIdentifier.put("ZCG", VehicleBrand.CAGIVA);
		vinIdentifier.put("ZD4", VehicleBrand.APRILIA);
		vinIdentifier.put("ZDC", VehicleBrand.HONDA);
		vinIdentifier.put("ZDF", VehicleBrand.FERRARI);
		vinIdentifier.put("ZDM", VehicleBrand.DUCATI);
		vinIdentifier.put("ZFA", VehicleBrand.FIAT);
		vinIdentifier.put("ZFC", VehicleBrand.FIAT);
		vinIdentifier.put("ZFF", VehicleBrand.FERRARI);
		vinIdentifier.put("ZLA", VehicleBrand.LANCIA);
		vinIdentifier.put("ZRT", VehicleBrand.KAWASAKI);
	};
	
	/**
	 * @return The only instance of this class is given back.
	 */
	public static VehicleInformationManager getInstance()
	{
		// Reading Holder.INSTANCE triggers the holder's class initialization on the first call.
		// The JVM runs that initialization once, even when several threads call at the same time,
		// so every caller gets the same object.
		return Holder.INSTANCE;
	}
	
	/**
	 * Nested so that the instance is created only on the first getInstance call, not when the
	 * outer class loads the prefix table.
	 */
	private static class Holder 
	{
		/**
		 * The private constructor does nothing, so creating the instance has no side effects. The
		 * prefix table is already filled by the outer class's static block.
		 */
		private static final VehicleInformationManager INSTANCE = new VehicleInformationManager();
	}
	
	/**
	 * Creates a VehicleInformationManagerObject
	 */
	private VehicleInformationManager()
	{
		
	}

	/**
	 * Checks if a vin is valid
	 * @param vin The vin
	 * @return true if valid, else false
	 */
	public boolean isValidVin(String vin)
	{
		// Checked before the length so that a null VIN yields false instead of a
		// NullPointerException.
		if(vin == null)
		{
			return false;
		}
		// Only an exact length of 17 passes. A 16- or 18-character string is rejected before any
		// character is inspected.
		if(!(vin.length() == 17))
		{
			return false;
		}
		
		// Every character must be a letter or a digit. A space, hyphen or other punctuation
		// anywhere returns false at once.
		for(char element:vin.toCharArray())
		{
			// Character.isLetter and isDigit accept any Unicode letter or digit, lowercase
			// included. So a 17-character string such as "WVWZZZ1JZXW000001" passes, and so would
			// one containing accented letters.
			if(!Character.isLetter(element) && !Character.isDigit(element))
			{
				return false;
			}
		}
		// Reached only for a non-null, 17-character, all letter-or-digit string.
		return true;
	}

	/**
	 * Determines the vehicle brand of a vin
	 * @param vin The vin
	 * @return vehicle brand in case of valid vin and brand could be determinded, else null
	 * @throws IllegalArgumentException Method throws an exception if vin is not valid
	 */
	public VehicleBrand getVehicleBrandFromVIN(String vin) throws IllegalArgumentException
	{
		// A null or malformed VIN throws here instead of returning null. A null result from this
		// method therefore always means a well-formed VIN with no known prefix.
		if(!isValidVin(vin))
		{
			throw(new IllegalArgumentException("VehicleInformationManager: VIN is not valid"));
		}
		// The three-character prefix is tried first so that a specific entry overrides a broader
		// two-character one. For "WVWZZZ1JZXW000001" the key "WVW" is found, giving VW. Because
		// the VIN was checked to have 17 characters, substring cannot go out of range.
		VehicleBrand vehicleBrand = vinIdentifier.get(vin.substring(0, 3));
		if(vehicleBrand==null)
		{
			// The fallback to the first two characters. For "1G4..." the key "1G4" is absent, so
			// "1G" is tried and gives GENERALMOTORS.
			vehicleBrand = vinIdentifier.get(vin.substring(0, 2));
			if(vehicleBrand==null)
			{
				// Neither prefix is in the table. For example, "ABC..." has no "ABC" and no "AB"
				// key, so the result is null.
				return null;
			}
		}
		// Holds the brand from whichever lookup succeeded first: the three-character match if
		// there was one, otherwise the two-character match.
		return vehicleBrand;
	}

	/**
	 * Tries to open an application to get more information about the vehicle
	 * @param vin The vin of the vehicle
	 * @param arguments Arguments to handover to the application
	 * @return true if application could be opened, else false
	 */
	public boolean openVehicleInformationApplication(String vin, String[] arguments)
	{
		// Validating here means getVehicleBrandFromVIN below never throws for this call. An
		// invalid VIN, null included, is reported as false instead of as an exception.
		if(!isValidVin(vin))
		{
			return false;
		}
		
		// Uses the same three-then-two-character lookup, so a VIN starting "UU" reaches the DACIA
		// case through the "UU" fallback key.
		VehicleBrand vehicleBrand = getVehicleBrandFromVIN(vin);
		
		// An unknown prefix gives false, just as an invalid VIN does, so a caller cannot tell the
		// two cases apart from the return value.
		if(vehicleBrand == null)
		{
			return false;
		}
		
		// RENAULT and DACIA share the Renault application (ICM). Every other brand, even one found
		// in the table, gives false.
		switch(vehicleBrand)
		{
			case DACIA:
			case RENAULT:
				// A new application object is created on every call. Nothing from it is kept in
				// this manager.
				VehicleInformationApplicationRenault applicationRenault = new VehicleInformationApplicationRenault();
				// The result is exactly what show returns for the VIN and the caller's arguments,
				// which are passed on unchanged.
				return applicationRenault.show(vin, arguments);
			// Covers every other brand, such as VW from "WVW" or FORD from "WF0". The result is
			// false even though the VIN is valid and its brand is known.
			default:
				return false;
		}
	}
}
