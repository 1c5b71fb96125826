/*
 * Lists the countries a customer may have; each constant carries a German display text that
 * toString returns instead of the constant name.
 */
package welrilix.persistence;

/**
 * Possible countries for customer
 *
 */
public enum Country
{
    DE("Deutschland"), AT("Österreich"), CH("Schweiz"), CZ("Tschechien"),
    BE("Belgien"), DK("Dänemark"), FR("Frankreich"), LU("Luxemburg"),
    NL("Niederlande"), PL("Polen");
    
    private String text;
    
    Country(String text)
    {
        this.text = text;
    }
    
    /**
     * String concatenation therefore shows "Österreich" for AT, not "AT".
     */
    public String toString()
    {
        return text;
    }
}
