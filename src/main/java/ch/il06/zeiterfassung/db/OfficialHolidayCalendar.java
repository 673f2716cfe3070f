package ch.il06.zeiterfassung.db;

/**
 * Kalender der offiziellen Feiertage.
 **/
public class OfficialHolidayCalendar extends Calendar {
    public OfficialHolidayCalendar(DbInterface db) {
        // Holidays are not tied to a user or group.
        super(db);
    }
}
