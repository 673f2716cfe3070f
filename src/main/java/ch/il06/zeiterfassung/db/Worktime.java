package ch.il06.zeiterfassung.db;

/**
 * Arbeitszeit von - bis, in Sekunden seit Mitternacht.
 **/
public class Worktime {
    /**
     * For example, 28800 is 8:00 and 43200 is 12:00; the constructor does not check their order.
     */
    private int from;
    private int to;

    public Worktime(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
