package ch.il06.zeiterfassung.db;

import ch.il06.zeiterfassung.web.Helper;

/**
 * Kalender eines Users.
 **/
public class UserCalendar extends Calendar {
    private User user;

    public UserCalendar(DbInterface db, User user)
    {
        super(db);
        this.user = user;
    }
    public User getUser()
    {
        return(user);
    }


    @Override
    public String toString() {
        // Throws NullPointerException if the user is null.
        return user.toString();
    }

    /**
     * Setzt ein Datum im Format dd.MM.yyyy zusammen.
     *
     * @param day String wird durch dayrow ersetzt
     * @param month String Monat
     * @param year String Jahr
     * @param dayrow int Tag, einstellige Tage werden mit führender 0 ergänzt
     * @return String Datum im Format dd.MM.yyyy
     **/
    public String prepareDate (String day, String month, String year, int dayrow) {
        // The day parameter is always overwritten; example: 5, "03", "2024" give "05.03.2024".
        if (dayrow<10) {
          day = "0" + dayrow;
        } else {
          day = "" + dayrow;
        }
        // Month and year are used as passed, so they must already have two and four digits.
        return day + "." + month + "." + year;
    }

    /**
     * Sucht im WorkDay Array den Tag mit dem angegebenen Datum und liefert die Von-Zeit.
     *
     * @param wd WorkDay[]
     * @param day String Datum im Format dd.MM.yyyy
     * @param rowMorAft int, 0 für den Morgen und 1 für den Nachmittag.
     * @return String Von-Zeit im Format HH:mm, "--:--" wenn nicht gefunden.
     */
    public String checkArrayWorkdayFrom (WorkDay[] wd, String day, int rowMorAft) {
        return checkArrayWorkday(wd, day, rowMorAft, true);
    }

    /**
     * Sucht im WorkDay Array den Tag mit dem angegebenen Datum und liefert die Bis-Zeit.
     *
     * @param wd WorkDay[]
     * @param day String Datum im Format dd.MM.yyyy
     * @param rowMorAft int, 0 für den Morgen und 1 für den Nachmittag.
     * @return String Bis-Zeit im Format HH:mm, "--:--" wenn nicht gefunden.
     */
    public String checkArrayWorkdayTo (WorkDay[] wd, String day, int rowMorAft) {
        return checkArrayWorkday(wd, day, rowMorAft, false);
    }

    private String checkArrayWorkday (WorkDay[] wd, String day, int rowMorAft, boolean isFrom) {
        // A null array is handled like an unmatched date.
        if (null == wd){
            return "--:--";
        }
        for(WorkDay w: wd)
        {
            String wDay = Helper.convertTimeStampToTimeString(w.getDate().getTime(), "dd.MM.yyyy");
            if (day.equals(wDay)) {
                // A day without a worktime at that index shows the placeholder.
                if (rowMorAft >= w.getWorktimes().length || null == w.getWorktimes()[rowMorAft]) {
                    return "--:--";
                }
                if (isFrom) {
                    // Worktime times are in seconds and are multiplied by 1000 for milliseconds;
                    // index 0 is the morning and 1 the afternoon.
                    return Helper.convertTimeStampToTimeString(w.getWorktimes()[rowMorAft].getFrom() * 1000L, "HH:mm");
                } else
                { 
                    return Helper.convertTimeStampToTimeString(w.getWorktimes()[rowMorAft].getTo() * 1000L, "HH:mm");
                }
            }
        }
        return "--:--";
    }

    /**
     * Sucht in den Feiertagen den Tag mit dem angegebenen Datum und liefert die Muss-Zeit.
     *
     * @param wdOfficialHoliday DayRange[], Feiertage
     * @param day String Datum im Format dd.MM.yyyy
     * @return String Muss-Zeit im Format HH:mm, "08:24" wenn nicht gefunden.
     */
    public String checkArrayMustWorkTime (DayRange[] wdOfficialHoliday, String day) {
        // "08:24" is the fallback when there is no holiday array or no match.
        if (null == wdOfficialHoliday) {
            return "08:24";
        }
        // yyyyMMdd strings compare in date order.
        String wDay = day.substring(6) + day.substring(3, 5) + day.substring(0, 2);
        for(DayRange wdo: wdOfficialHoliday) {
            if (wDay.compareTo(Helper.convertTimeStampToTimeString(wdo.getDateFrom().getTime(), "yyyyMMdd")) >= 0
                    && wDay.compareTo(Helper.convertTimeStampToTimeString(wdo.getDateTo().getTime(), "yyyyMMdd")) <= 0) {
                // Hours are in seconds, as in checkArrayWorkday.
                return Helper.convertTimeStampToTimeString(wdo.getAnzahlStunden()*1000L, "HH:mm");
            }
        }
        return "08:24";
    }
}
