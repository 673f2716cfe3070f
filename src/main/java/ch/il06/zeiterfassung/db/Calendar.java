package ch.il06.zeiterfassung.db;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class Calendar. 
 * <br>Superklasse der drei Kalenderklassen UserCalendar, GroupCalendar, OfficialHolidayCalendar
 **/
public abstract class Calendar {
    private DbInterface db;

    /**
     * All day reads and writes go through this DbInterface.
     */
    public Calendar(DbInterface db)
    {
        this.db = db;
    }

    public Day[] getDays(Date from, Date to)
    {
        // Db implements this method by always throwing an Error.
        return db.getDays(from, to, this);
    }

    public void insertDay(Day day)
    {
        db.save(day, this);
    }

    /**
     * Mithilfe dieser Methode kann die Anzahl Tage des übergebenen Monates erfahren werden
     * @param month Monat (1 bis 12), dessen Anzahl Tage gesucht ist
     * @param year Jahr des dazugehörigen Monates
     * @return Anzahl Tage des übergebenen Monats
     **/
    public int getMonthDay (String month , String year) {
        GregorianCalendar gCal = new GregorianCalendar();
        int intMonth = Integer.parseInt(month);
        int intYear = Integer.parseInt(year);
        // Tag auf 1 setzen, damit der heutige Tag nicht in den Folgemonat überläuft
        gCal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        gCal.set(GregorianCalendar.YEAR, intYear);
        // GregorianCalendar counts months from 0, so 1 is subtracted.
        gCal.set(GregorianCalendar.MONTH, intMonth - 1);
        // getActualMaximum recomputes the fields, so the set order only matters through the day
        // set to 1.
        return gCal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Mithilfe dieser Methode kann die Anzahl Tage des übergebenen Monates erfahren werden
     * @param month Monat (0 bis 11), dessen Anzahl Tage gesucht ist
     * @param year Jahr des dazugehörigen Monates
     * @return Anzahl Tage des übergebenen Monats
     **/
    public int getMonthDay (int month , int year) {
        GregorianCalendar gCal = new GregorianCalendar();
        // Tag auf 1 setzen, damit der heutige Tag nicht in den Folgemonat überläuft
        gCal.set(GregorianCalendar.DAY_OF_MONTH, 1);
        gCal.set(GregorianCalendar.YEAR, year);
        gCal.set(GregorianCalendar.MONTH, month);
        return gCal.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }
}
