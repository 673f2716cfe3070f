package ch.il06.zeiterfassung.db;

import java.util.Date;

/**
 * Allgemeiner Tag.
 * Jeder Tag hat ein Datum und einen Type zugewiesen.
 *
 * */
public class Day  {
    private Date date;
    private Type type;

    /**
     * Erstellt einen Tag.
     *
     * @param datum Datum des Tages
     * @param type Type des Tages, darf null sein
     *
     * */
    public Day (Date datum, Type type)
    {
        this.date = datum;
        this.type = type;
    }

    /**
     * Liefert das Datum des Tages
     * @return Datum
     * */
    public Date getDate()
    {
        return(date);
    }

    /**
     * Vergleicht zwei Days anhand ihres Datums miteinander.
     *
     * @param obj Das zu vergleichende Objekt. Muss eine Instanz von Day sein.
     * @return int negativ wenn das übergebene Objekt ein grösseres Datum besitzt,
     * 0 wenn die beiden Objekte das gleiche Datum besitzen und positiv wenn das
     * übergebene Objekt ein kleineres Datum besitzt
     *
     * @throws ClassCastException Wird geworfen wenn obj keine Instanz von Day ist.
     * @see Date#compareTo(java.util.Date) compareTo
     * */
    public int compareTo(Object obj) {
        if(obj instanceof Day) {
            // Throws NullPointerException if either date is null.
            return getDate().compareTo(((Day)obj).getDate());
        } else {
            throw new ClassCastException("Object ist kein Day Object...");
        }
    }

    /**
     * Liefert den Type des Tages.
     *
     * @return Type des Tages
     * */
    public Type getType()
    {
        return(type);
    }

    @Override
    public String toString() {
        // Throws NullPointerException when the date is null; only a null type is handled.
        String date_toString = date.toString();
        String type_toString = "Type isn't setted";
        if (type != null) {
            type_toString = type.toString();
        }
        return date_toString + " " + type_toString;
    }

}
