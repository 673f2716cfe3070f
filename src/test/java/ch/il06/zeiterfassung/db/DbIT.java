/*
 * Tests the data layer directly: signing off (visieren) the work days entered in a date range, and
 * creating a group. Entries use the far year that Browser fixes once for the whole run. signedDays
 * reads the result straight from the arbeitstag table through the "standard" pool.
 */
package ch.il06.zeiterfassung.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.il06.dbhelper.connectionpooling.DbPoolPairManager;
import ch.il06.zeiterfassung.web.Browser;
import ch.il06.zeiterfassung.web.Helper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * The data layer as a caller uses it (jobs 22 and 23).
 **/
class DbIT {

    private static final String YEAR = Browser.YEAR;

    /**
     * Counts the user's signed-off rows; the connection goes back to the pool in finally, so a
     * failed query does not keep it borrowed.
     */
    private static int signedDays(User user) throws Exception {
        Connection con = DbPoolPairManager.getInstance().getConnection("standard");
        try {
            PreparedStatement statement = con.prepareStatement("SELECT COUNT(*) FROM arbeitstag WHERE UID = ? AND Visiert = 1");
            statement.setInt(1, user.getUid());
            ResultSet rs = statement.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            DbPoolPairManager.getInstance().putConnection("standard", con);
        }
    }

    @Test
    void visierenMarksEnteredDaysAndThrowsWithoutAny() throws Exception {
        Db db = (Db) Db.getInstance();
        User apprentice = Browser.newApprentice(null);
        UserCalendar calendar = db.getCalendarByApprentice(apprentice);
        for (String date : new String[] {"02.02.", "03.02.", "20.02."}) {
            WorkDay day = new WorkDay(Helper.convertStringToDate(date + YEAR));
            // Two blocks per day in seconds since midnight: 28800–43200 is 8:00–12:00 and
            // 46800–61200 is 13:00–17:00.
            day.setWorktimes(new Worktime[] {new Worktime(28800, 43200), new Worktime(46800, 61200)});
            db.save(day, calendar);
        }

        db.visieren(Helper.convertStringToDate("01.02." + YEAR), Helper.convertStringToDate("10.02." + YEAR), calendar);
        // Only 02.02. and 03.02. fall in 01.02.–10.02.; 20.02. lies outside, so two rows are
        // signed.
        assertEquals(2, signedDays(apprentice));
        // No day was entered in March, so signing March off must throw.
        assertThrows(Exception.class, () -> db.visieren(Helper.convertStringToDate("01.03." + YEAR),
                Helper.convertStringToDate("31.03." + YEAR), calendar));
    }

    @Test
    void createGroupReturnsTheNewGroup() throws Exception {
        User master = Db.getInstance().login("lehrmeister", "lehrmeister");
        String name = Browser.unique("Gruppe");
        Group group = Db.getInstance().createGroup(name, master);
        assertTrue(group.getGid() > 0);
        assertEquals(name, group.getName());
        // Reading the group back by its id shows that it was stored, not only built in memory.
        assertEquals(name, ((Db) Db.getInstance()).getGroupById(group.getGid()).getName());
    }
}
