package welrilix.persistence;

import java.util.Comparator;

/**
 * Comparator zum Sortieren von Leistungen
 *
 */
public class ServiceComparator implements Comparator<Service> 
{
    /**
     * Vergleichskriterien
     */
    public enum Compare {
        /** Nach Namen */
        NAME,
        /** nach Arbeitswerte */
        WORK_VALUES,
        /** nach Status */
        STATUS
    }

    private Compare compare;
    /**
     * Field initializers run before setCompare is called from the constructor, so the fallback is
     * already set there.
     */
    private Compare defaultCompare = Compare.NAME; 
    
    /**
     * Konstruktor mit standardvergleichskriterium
     */
    public ServiceComparator()
    {
        this(null);
    }
    
    /**
     * Konstruktor mit Vergleichskriterium
     * @param compare Vergleichskriterium
     */
    public ServiceComparator(Compare compare)
    {
        setCompare(compare);
    }

    /**
     * Liefert das aktuell benutzte Vergleichskriterium zurück
     * @return Vergleichskriterium
     */
    public Compare getCompare() {

        return compare;
    }

    /**
     * Setzt das Vergleichskriterium fest
     * @param compare Vergleichskriterium
     */
    public void setCompare(Compare compare) {
        // Null falls back to NAME, so compare never switches on a null value.
        this.compare = compare == null ? defaultCompare : compare;
    }

    /**
     * Vergleicht zwei Leistungen anhand des Vergleichskriteriums; null-Werte werden ans Ende sortiert
     * @param c1 erste zu vergleichende Leistung
     * @param c2 zweite zu vergleichende Leistung
     * @return negativ, wenn c1 < c2, 0 wenn c1 == c2, positiv wenn c1 > c2
     */
    @Override
    public int compare(Service c1, Service c2) 
    {
        // Null services sort after all others, and two nulls compare as equal.
        if (c1 == null)
            if (c2 == null)
                return 0;
            else
                return 1;
        
        if (c2 == null)
            return -1;
        
        switch (compare) {
            case NAME: 
                // Case is ignored, so "Oil" and "oil" compare as 0.
                return c1.getName().compareToIgnoreCase(c2.getName());
            case WORK_VALUES:
                // This is the difference of the work values; for example, 3 and 5 give -2.
                return c1.getWorkValues() - c2.getWorkValues();
            case STATUS:
                return c1.getStatus().compareTo(c2.getStatus());
        }
        
        return 0;
    }
    
}
