/*
 * Drives the apprentice's pages over HTTP: entering work times, holidays and sick days, and
 * reading them back from the monthly overview. Before each test a new apprentice, with the first
 * account as Berufsbildner, is created through the data layer and logged in, so tests share no
 * entries. Dates use the run's far year from Browser. Results are checked by string and regex
 * matches on the returned HTML, mostly inside one table row found by row().
 */
package ch.il06.zeiterfassung.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.il06.zeiterfassung.db.DayRange;
import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Type;
import ch.il06.zeiterfassung.db.User;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The apprentice's screens through real HTTP (jobs 6-9), in a far year no other run uses.
 **/
class ApprenticeIT {

    private static final String YEAR = Browser.YEAR;

    private Browser apprentice;

    @BeforeEach
    void logInANewApprentice() throws Exception {
        User master = Db.getInstance().login("lehrmeister", "lehrmeister");
        // 7777 is the password newApprentice sets.
        apprentice = Browser.loggedIn(Browser.newApprentice(master).getPid(), "7777");
    }

    /** The overview's table row of the date. */
    static String row(String page, String date) {
        // Searching for the date followed by "</" finds it where it ends an element's text; the
        // row then runs to the next "</tr>". If the date is missing, start is -1 and substring
        // throws, which fails the test.
        int start = page.indexOf(date + "</");
        return page.substring(start, page.indexOf("</tr>", start));
    }

    /**
     * times must hold four values in this order: morning from, morning to, afternoon from,
     * afternoon to.
     */
    private HttpResponse<String> enter(String date, String... times) throws Exception {
        return apprentice.post("lehrling/eintragen", "selectedDate", date, "vormittagvon", times[0],
                "vormittagbis", times[1], "nachmittagvon", times[2], "nachmittagbis", times[3]);
    }

    @Test
    void enteredTimesAppearAndEnteringADayAgainUpdatesIt() throws Exception {
        assertTrue(apprentice.get("lehrling/eintragen?selectedDate=02.03." + YEAR).body().contains("name=\"vormittagvon\""));
        HttpResponse<String> saved = enter("02.03." + YEAR, "7:30", "12:00", "13:00", "17:15");
        // A saved entry answers with a redirect to the overview rather than with a page.
        assertEquals(302, saved.statusCode());
        assertTrue(saved.headers().firstValue("Location").orElse("").endsWith("lehrling/index"));
        enter("03.03." + YEAR, "8:00", "11:45", "12:45", "16:30");
        // Entering 02.03. a second time must replace the first times: the overview check below
        // expects 7:00–16:00, not 7:30–17:15.
        enter("02.03." + YEAR, "7:00", "11:30", "12:30", "16:00");

        String page = apprentice.get("lehrling/index?month=03&year=" + YEAR).body();
        // (?s) lets the dot cross line breaks, so the four times only need to appear in this order
        // within the row.
        assertTrue(row(page, "02.03." + YEAR).matches("(?s).*7:00.*11:30.*12:30.*16:00.*"));
        assertTrue(row(page, "03.03." + YEAR).matches("(?s).*8:00.*11:45.*12:45.*16:30.*"));
        // A day without an entry shows --:-- in its row.
        assertTrue(row(page, "04.03." + YEAR).contains("--:--"));
    }

    @Test
    void halfDayHolidayAndSickDayAppearWithTheirHours() throws Exception {
        HttpResponse<String> holiday = apprentice.post("lehrling/ferien_eintragen", "vonDatum", "10.04." + YEAR,
                "bisDatum", "10.04." + YEAR, "halbTag", "1", "bemerkung", "Umzug");
        assertTrue(holiday.body().contains("Ferien erfasst!"));
        HttpResponse<String> sick = apprentice.post("lehrling/krankheit_eintragen", "vonDatum", "14.04." + YEAR,
                "bisDatum", "14.04." + YEAR, "bemerkung", "Grippe");
        assertTrue(sick.body().contains("Krankheit erfasst!"));

        // Element 1 of the split is the text after the first "Abwesenheiten", up to any second
        // one, so the matches below only see the absences part.
        String absences = apprentice.get("lehrling/index?month=04&year=" + YEAR).body().split("Abwesenheiten")[1];
        // The half-day holiday counts 4:12, half of the 8:24 that a full sick day counts below.
        assertTrue(absences.matches("(?s).*Ferien</td>\\s*<td>10\\.04\\." + YEAR + ".*4:12.*"));
        assertTrue(absences.matches("(?s).*Krankheit</td>\\s*<td>14\\.04\\." + YEAR + ".*8:24.*"));
    }

    @Test
    void entriesThatCannotBeReadAreReportedAsNotSaved() throws Exception {
        // With empty afternoon times nothing is saved; the page comes back with status 200 and the
        // message instead of the redirect.
        HttpResponse<String> time = enter("05.03." + YEAR, "8:00", "12:00", "", "");
        assertEquals(200, time.statusCode());
        assertTrue(time.body().contains("Zeiten nicht gespeichert!"));
        // "1.Mai" and empty strings are not in the day.month.year form used elsewhere, so both
        // absences are refused.
        assertTrue(apprentice.post("lehrling/ferien_eintragen", "vonDatum", "1.Mai", "bisDatum", "3.Mai")
                .body().contains("Ferien nicht erfasst!"));
        assertTrue(apprentice.post("lehrling/krankheit_eintragen", "vonDatum", "", "bisDatum", "")
                .body().contains("Krankheit nicht erfasst!"));
    }

    @Test
    void holidayOverAMonthsEndAppearsInBothMonths() throws Exception {
        // A holiday from 29.05. to 02.06. must be listed with its full range in both the May and
        // the June overview.
        apprentice.post("lehrling/ferien_eintragen", "vonDatum", "29.05." + YEAR, "bisDatum", "02.06." + YEAR);
        for (String month : new String[] {"05", "06"}) {
            assertTrue(apprentice.get("lehrling/index?month=" + month + "&year=" + YEAR).body().split("Abwesenheiten")[1]
                    .matches("(?s).*Ferien</td>\\s*<td>29\\.05\\." + YEAR + "</td>\\s*<td>02\\.06\\." + YEAR + ".*"));
        }
    }

    @Test
    void officialHolidayShowsItsMustTimeOnEachOfItsDays() throws Exception {
        Db db = (Db) Db.getInstance();
        // Writes the holiday straight into the official holiday calendar through the data layer,
        // with 0 hours and type Feiertag.
        db.save(new DayRange(Helper.convertStringToDate("24.12." + YEAR), Helper.convertStringToDate("26.12." + YEAR),
                0, "Weihnachten", Type.Feiertag), db.getOfficialHolidayCalendar());

        String page = apprentice.get("lehrling/index?month=12&year=" + YEAR).body();
        // The days just before and after the holiday keep a must time of 08:24, while its first
        // and last days show 0:00.
        assertTrue(row(page, "23.12." + YEAR).contains("<td>08:24</td>"));
        assertTrue(row(page, "24.12." + YEAR).contains("<td>0:00</td>"));
        assertTrue(row(page, "26.12." + YEAR).contains("<td>0:00</td>"));
        assertTrue(row(page, "27.12." + YEAR).contains("<td>08:24</td>"));
    }

    @Test
    void enteringWithoutADateGoesBackToTheOverview() throws Exception {
        // Without selectedDate, the entry page redirects back to the overview.
        HttpResponse<String> response = apprentice.get("lehrling/eintragen");
        assertEquals(302, response.statusCode());
        assertTrue(response.headers().firstValue("Location").orElse("").endsWith("lehrling/index"));
    }
}
