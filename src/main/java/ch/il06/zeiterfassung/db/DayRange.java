package ch.il06.zeiterfassung.db;

import java.util.Date;

/**
 * Tagesbereich von einem Datum bis zu einem Datum (beide eingeschlossen), mit einer
 * Anzahl Stunden in Sekunden, einer Bemerkung und einem Type.
 **/
public class DayRange {
    /**
     * Both dates are kept as the Date objects passed in, so a caller that changes one later
     * changes this range too, and the getters hand out those same objects.
     */
    private Date dateFrom;
    private Date dateTo;
    /**
     * Seconds despite the name; for example, 8:24 is stored as 30240.
     */
    private int anzahlStunden;
    private String bemerkungen;
    private Type type;

    /**
     * @param from erster Tag des Bereichs
     * @param to letzter Tag des Bereichs
     * @param anzahlStunden Stunden in Sekunden
     * @param bemerkungen Bemerkung, darf null sein
     * @param type Type des Bereichs
     **/
    public DayRange(Date from, Date to, int anzahlStunden, String bemerkungen, Type type) {
        this.dateFrom = from;
        this.dateTo = to;
        this.anzahlStunden = anzahlStunden;
        this.bemerkungen = bemerkungen;
        this.type = type;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    /**
     * @return Stunden in Sekunden
     */
    public int getAnzahlStunden() {
        return anzahlStunden;
    }

    /**
     * @param anzahlStunden Stunden in Sekunden
     */
    public void setAnzahlStunden(int anzahlStunden) {
        // This is the only setter; the dates, the remark and the type stay fixed after
        // construction.
        this.anzahlStunden = anzahlStunden;
    }

    public String getBemerkungen() {
        return bemerkungen;
    }

    public Type getType() {
        return type;
    }
}
