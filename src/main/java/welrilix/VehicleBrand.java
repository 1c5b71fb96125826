/*
 * Fixed list of vehicle makes, each carrying the display text that toString returns, so lists and
 * string concatenation show that text rather than the constant name. Declaration order fixes
 * ordinal() and the order of values(), so inserting a constant shifts every later ordinal.
 */
package welrilix;

public enum VehicleBrand {
    
    /**
     * NULL has empty display text, so it shows as a blank entry; it is an ordinary constant, not a
     * Java null reference.
     */
    NULL(""),
    ALFAROMEO("Alfa Romeo"),
    APRILIA("Aprilia"),
    AUDI("Audi"),
    BMW("BMW"),
    BRILLIANCE("Brilliance"),
    CADILLAC("Cadillac"),
    CAGIVA("Cagiva"),
    CHEVROLET("Chevrolet"),
    CITROEN("Citroen"),
    CRYSLER("Crysler"),
    DUCATI("Ducati"),
    DACIA("Dacia"),
    DAIHATSU("Daihatsu"),
    DAIMLER("Daimler"),
    DAEWOO("Daewoo"),
    DODGE("Dodge"),
    FENDT("Fendt"),
    FERRARI("Ferrari"),
    FREIGHTLINER("Freightliner"),
    FIAT("Fiat"),
    FORD("Ford"),
    GENERALMOTORS("General Motors"),
    HARLEY("Harley-Davidson"),
    HOBBY("Hobby"),
    HONDA("Honda"),
    HYUNDAI("Hyundai"),
    IKARUS("Ikarus"),
    ISUZU("Isuzu"),
    JAGUAR("Jaguar"),
    JEEP("Jeep"),
    KAWASAKI("Kawasaki"),
    KENWORTH("Kenworth Truck"),
    KIA("Kia"),
    LADA("Lada"),
    LANCIA("Lancia"),
    LANDROVER("Land Rover"),
    LEXUS("Lexus"),
    LINCOLN("Lincoln"),
    LOTUS("Lotus"),
    MACKTRUCKS("Mack Trucks"),
    MASERATI("Maserati"),
    MERCEDESBENZ("Mercedes Benz"),
    MAN("MAN"),
    MAZDA("Mazda"),
    MERATO("Merato Motorcycle"),
    MERCURY("Mercury"),
    MINI("Mini"),
    MITSUBISHI("Mitsubishi"),
    NISSAN("Nissan"),
    NEOPLAN("Neoplan"),
    OPEL("Opel"),
    PETERBILT("Peterbilt"),
    PEUGEOT("Peugeot"),
    PIAGGIO("Piaggio"),
    PONTIAC("Pontiac"),
    PORSCHE("Porsche"),
    RENAULT("Renault"),
    ROADRUNNER("Roadrunner"),
    ROVER("Rover"),
    PROTON("Proton"),
    SAAB("Saab"),
    SACHS("Sachs"),
    SCANIA("Scania"),
    SEAT("Seat"),
    SETRA("Setra"),
    SKODA("Skoda"),
    SSANGYONG("SsangYong"),
    SUBARU("Subaru"),
    SUZUKI("Suzuki"),
    SYM("Sym"),
    TABBERT("Tabbert"),
    TRIUMPH("Triumph"),
    TOYOTA("Toyota"),
    VOLVO("Volvo"),
    VW("Volkswagen"),
    WESTERNSTAR("Western Star"),
    YAMAHA("Yamaha");
    
    private String brand;
    
    private VehicleBrand(String brand) {
        this.brand = brand;
    }
    
    /**
     * name() still gives the constant name, so converting back with valueOf needs that name and
     * not this display text.
     */
    @Override
    public String toString() {
        return this.brand;
    }

}
