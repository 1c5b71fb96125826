/*
 * Opens a browser page for Renault and Dacia vehicles. After checking the VIN and its brand, it
 * fills the URL template from PropertyManager with the VIN and the mileage and hands the result to
 * the desktop browser. It returns false on any refusal or error.
 */
package welrilix;

import java.awt.Desktop;
import java.net.URI;

public class VehicleInformationApplicationRenault implements VehicleInformationApplication {

    @Override
    public boolean show(String vin, String[] args) {
        if (!VehicleInformationManager.getInstance().isValidVin(vin)) {
            return false;
        }

        if (!VehicleInformationManager.getInstance().getVehicleBrandFromVIN(vin).equals(VehicleBrand.RENAULT) &&
            !VehicleInformationManager.getInstance().getVehicleBrandFromVIN(vin).equals(VehicleBrand.DACIA)) {
            return false;
        }

        String millage = "";
        // The mileage is taken only when exactly one argument is passed; otherwise it stays empty.
        if ((args != null) && (args.length == 1)) {
            millage = args[0];
        }

        String urlICM = PropertyManager.getInstance().getIcmURL();
        if (urlICM == null) urlICM = "";
        // replaceFirst fills only the first %1 and %2; a template lacking a placeholder is left
        // unchanged at that spot.
        urlICM = urlICM.replaceFirst("%1", vin);
        urlICM = urlICM.replaceFirst("%2", millage + "");

        try {
            URI uri = new URI(urlICM);
            // Both a malformed URI and a platform without Desktop support end up in the catch and
            // return false.
            Desktop.getDesktop().browse(uri);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

}
