/*
 * Checks over HTTP what a Berufsbildner sees of his apprentice, and how the master's user search
 * filters by name and by group. Users are made through the data layer with unique names, so data
 * from earlier runs cannot match.
 */
package ch.il06.zeiterfassung.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.User;

import org.junit.jupiter.api.Test;

/**
 * The Berufsbildner's page and the user search through real HTTP (jobs 20 and 21).
 **/
class InstructorIT {

    @Test
    void berufsbildnerSeesHisApprenticeAndItsTimes() throws Exception {
        // Builds an instructor account directly; save returns the new uid, and newApprentice then
        // links this user as the apprentice's Berufsbildner.
        User instructor = new User();
        instructor.setPid(Browser.unique("berufsbildner"));
        instructor.setRole(Role.Instructor);
        instructor.setPasswort("7777");
        instructor.setUid(Db.getInstance().save(instructor));
        User apprentice = Browser.newApprentice(instructor);
        // The apprentice enters today's date from Helper.getActualDate(), which the page check
        // below then looks for.
        Browser.loggedIn(apprentice.getPid(), "7777").post("lehrling/eintragen", "selectedDate", Helper.getActualDate(),
                "vormittagvon", "6:45", "vormittagbis", "11:55", "nachmittagvon", "12:55", "nachmittagbis", "15:35");

        String page = Browser.loggedIn(instructor.getPid(), "7777").get("berufsbildner/index").body();
        assertTrue(page.contains(apprentice.getPid()));
        assertTrue(page.matches("(?s).*" + Helper.getActualDate() + "</td>.*6:45.*11:55.*12:55.*15:35.*"));
    }

    @Test
    void searchByPartOfANameAndByGroupFindTheRightUsers() throws Exception {
        User first = Browser.newApprentice(null);
        User second = Browser.newApprentice(null);
        Browser master = Browser.master();

        // Searches with only part of the first apprentice's surname: dropping the first two
        // characters of "Muster" plus nanoTime still leaves a string only that apprentice has.
        String byName = master.get("benutzer/user_suchen?pid=&vorname=&gruppe=&suchen=Suchen&name="
                + first.getName().substring(2)).body();
        assertTrue(byName.contains(first.getPid()));
        assertFalse(byName.contains(second.getPid()));
        // The result page must not contain "disabled" anywhere.
        assertFalse(byName.contains("disabled"));

        String byGroup = master.get("benutzer/user_suchen?pid=&name=&vorname=&suchen=Suchen&gruppe="
                + second.getGroup().getName()).body();
        // Each newApprentice call creates its own group, so searching by the second apprentice's
        // group must not list the first.
        assertTrue(byGroup.contains(second.getPid()));
        assertFalse(byGroup.contains(first.getPid()));
    }
}
