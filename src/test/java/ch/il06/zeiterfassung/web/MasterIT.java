/*
 * Exercises the first account's pages over HTTP: creating groups, apprentices and Berufsbildner,
 * entering training days and official holidays, and viewing an apprentice's month. Before each
 * test a logged-in Browser is opened, and the same account is loaded through the data layer for
 * its uid. Created objects get unique names and entries use the run's far year, so the checks do
 * not pick up other tests' or earlier runs' data.
 */
package ch.il06.zeiterfassung.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Group;
import ch.il06.zeiterfassung.db.User;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The master's screens through real HTTP (jobs 11-19).
 **/
class MasterIT {

    private Browser browser;
    private User master;

    @BeforeEach
    void logInAsTheFirstAccount() throws Exception {
        browser = Browser.master();
        // The uid of this User fills the lehrmeisterInDropDown fields in the forms below.
        master = Db.getInstance().login("lehrmeister", "lehrmeister");
    }

    private static String location(HttpResponse<String> response) {
        // Gives "" when there is no Location header, so the endsWith checks fail instead of
        // throwing.
        return response.headers().firstValue("Location").orElse("");
    }

    @Test
    void createdGroupIsListedWhenChoosingAGroup() throws Exception {
        // The user-creation page links to the form for a Berufsbildner.
        assertTrue(browser.get("lehrmeister/user_erstellen").body().contains("lehrmeister/vorgesetzter_erstellen"));
        // Browser.post URL-encodes the space in this name; the checks below expect the name back
        // unchanged.
        String name = Browser.unique("Informatiker ");
        HttpResponse<String> created = browser.post("lehrmeister/gruppe_erstellen", "gruppennamen", name,
                "lehrmeisterInDropDown", String.valueOf(master.getUid()));
        assertTrue(created.body().contains("Gruppe erstellt!"));

        String page = browser.get("lehrmeister/gruppe_waehlen").body();
        // The new group appears before the "Alle Gruppen" heading and, after it, as an option of
        // its own.
        assertTrue(page.split("Alle Gruppen")[0].contains(name));
        assertTrue(page.split("Alle Gruppen")[1].contains(">" + name + "</option>"));
    }

    @Test
    void createdApprenticeLogsInWith7777() throws Exception {
        Group group = Db.getInstance().createGroup(Browser.unique("Gruppe"), master);
        String pid = Browser.unique("lehrling");
        // The form sends no password; the login below shows that the new apprentice gets 7777.
        HttpResponse<String> created = browser.post("lehrmeister/lehrling_erstellen", "pid", pid, "vorname", "Lia",
                "nachname", "Neu", "abteilung", "IT", "gruppeDropDown", String.valueOf(group.getGid()),
                "lehrmeisterInDropDown", String.valueOf(master.getUid()));
        assertTrue(created.body().contains("Lehrling " + pid + " erstellt!"));

        HttpResponse<String> login = new Browser().post("index/login", "pid", pid, "password", "7777");
        assertTrue(location(login).endsWith("lehrling/index"));
    }

    @Test
    void createdBerufsbildnerLogsInAndReachesHisPage() throws Exception {
        String pid = Browser.unique("berufsbildner");
        // Again no password is sent; the new Berufsbildner also logs in with 7777.
        HttpResponse<String> created = browser.post("lehrmeister/vorgesetzter_erstellen", "pid", pid,
                "vorname", "Bea", "nachname", "Bildner", "abteilung", "HR");
        assertTrue(created.body().contains("Berufsbildner erstellt!"));

        Browser instructor = new Browser();
        HttpResponse<String> login = instructor.post("index/login", "pid", pid, "password", "7777");
        assertTrue(location(login).endsWith("berufsbildner/index"));
        HttpResponse<String> page = instructor.get("berufsbildner/index");
        assertEquals(200, page.statusCode());
        // A new Berufsbildner has no apprentices yet, so the page shows "keine Lehrlinge".
        assertTrue(page.body().contains("keine Lehrlinge"));
    }

    @Test
    void groupCalendarShowsTrainingDaysToTheMonthsEndAndOfficialHolidays() throws Exception {
        String year = Browser.YEAR;
        Group group = Db.getInstance().createGroup(Browser.unique("Gruppe"), master);
        String gid = String.valueOf(group.getGid());
        // A school block from 30.01. to 31.01. for this group, then an official holiday on 01.01.
        // whose form names no group.
        browser.post("lehrmeister/ausbildung_eintragen", "artDropDown", "Schule", "gruppeDropDown", gid,
                "ausbildungVon", "30.01." + year, "ausbildungBis", "31.01." + year, "bemerkung", "Berufsschule");
        browser.post("lehrmeister/feiertag_eintragen", "feiertagVon", "01.01." + year,
                "feiertagBis", "01.01." + year, "bemerkung", "Neujahr");

        // monthDropDown takes the month without a leading zero.
        String page = browser.get("lehrmeister/gruppenkalender?gruppeDropDown=" + gid
                + "&monthDropDown=1&yearDropDown=" + year).body();
        // The calendar lists each entry as from, to, type and remark in this order; the holiday is
        // listed although its form named no group.
        assertTrue(page.matches("(?s).*30\\.01\\." + year + "</td>\\s*<td>31\\.01\\." + year + "</td>\\s*<td>Schule.*Berufsschule.*"));
        assertTrue(page.matches("(?s).*01\\.01\\." + year + "</td>\\s*<td>01\\.01\\." + year + "</td>\\s*<td>Feiertag.*Neujahr.*"));
        // Without a group and a month, the calendar redirects to the master's menu.
        assertTrue(location(browser.get("lehrmeister/gruppenkalender")).endsWith("lehrmeister/index"));
    }

    @Test
    void officialHolidayThatTheDatabaseRefusesIsReportedAsNotEntered() throws Exception {
        // "Berchtoldstag " is 14 characters, so the remark is 280 long; the test expects the
        // database to refuse it and the page to say so.
        HttpResponse<String> refused = browser.post("lehrmeister/feiertag_eintragen", "feiertagVon", "02.01." + Browser.YEAR,
                "feiertagBis", "02.01." + Browser.YEAR, "bemerkung", "Berchtoldstag ".repeat(20));
        assertTrue(refused.body().contains("Feiertag nicht eingetragen!"));
    }

    @Test
    void apprenticesMonthShowsHisEnteredTimes() throws Exception {
        User apprentice = Browser.newApprentice(null);
        Browser.loggedIn(apprentice.getPid(), "7777").post("lehrling/eintragen", "selectedDate", "05.06." + Browser.YEAR,
                "vormittagvon", "7:15", "vormittagbis", "11:50", "nachmittagvon", "12:50", "nachmittagbis", "17:05");

        // set_session picks the apprentice and the month for the master's session and returns that
        // month's page.
        String page = browser.get("lehrmeister/set_session?user=" + apprentice.getUid()
                + "&month=06&year=" + Browser.YEAR).body();
        assertTrue(page.contains(apprentice.getPid()));
        assertTrue(ApprenticeIT.row(page, "05.06." + Browser.YEAR).matches("(?s).*7:15.*11:50.*12:50.*17:05.*"));
        // This request names no apprentice; it comes after set_session in the same session, and
        // 17:05 is the entered end time.
        assertTrue(browser.get("lehrmeister/lehrling_uebersicht?month=06&year=" + Browser.YEAR).body()
                .contains("<td>17:05</td>"));
    }
}
