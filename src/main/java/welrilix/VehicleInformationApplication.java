/*
 * Contract for showing vehicle information for a VIN plus extra arguments, reporting success as a
 * boolean.
 */
package welrilix;

public interface VehicleInformationApplication {
    public boolean show(String vin, String[] args);
}
