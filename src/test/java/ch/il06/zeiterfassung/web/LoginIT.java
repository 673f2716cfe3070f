/*
 * Checks login, logout, routing of unknown paths and role checks over HTTP. Each Browser keeps its
 * own cookies, so a session exists only after a login in that same Browser. Tests compare status
 * codes, Location headers and page text.
 */
package ch.il06.zeiterfassung.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.User;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Login, logout, routing and role checks through real HTTP (jobs 1-5 and 10).
 **/
class LoginIT {

    /**
     * The text the login page shows both for a wrong password and for an empty user field.
     */
    private static final String MESSAGE = "Benutzer oder Passwort stimmt NICHT!";

    @Test
    void firstAccountLogsInAndSeesTheMenu() throws Exception {
        Browser browser = new Browser();
        // The start page, fetched without login, contains the password field of the login form.
        assertTrue(browser.get("").body().contains("name=\"password\""));
        HttpResponse<String> login = browser.post("index/login", "pid", "lehrmeister", "password", "lehrmeister");
        assertEquals(302, login.statusCode());
        // The first account is sent to its role's start page under the /zeiterfassung/ path.
        assertTrue(login.headers().firstValue("Location").orElse("").endsWith("/zeiterfassung/lehrmeister/index"));

        HttpResponse<String> menu = browser.get("lehrmeister/index");
        assertEquals(200, menu.statusCode());
        assertTrue(menu.body().contains("lehrmeister/gruppe_erstellen"));
        HttpResponse<String> start = browser.get("main/index");
        // main/index names the role and links to that role's menu.
        assertTrue(start.body().contains("Lehrmeister") && start.body().contains("lehrmeister/index"));
    }

    @Test
    void wrongPasswordAndEmptyFieldShowTheMessage() throws Exception {
        HttpResponse<String> wrong = new Browser().post("index/login", "pid", "lehrmeister", "password", "falsch");
        assertEquals(200, wrong.statusCode());
        assertTrue(wrong.body().contains(MESSAGE));

        // An empty pid with a valid password fails the same way as a wrong password.
        HttpResponse<String> empty = new Browser().post("index/login", "pid", "", "password", "lehrmeister");
        assertEquals(200, empty.statusCode());
        assertTrue(empty.body().contains(MESSAGE));
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        Browser browser = Browser.master();
        HttpResponse<String> logout = browser.get("index/logout");
        assertEquals(302, logout.statusCode());
        assertTrue(logout.headers().firstValue("Location").orElse("").endsWith("index/index"));
        // After logout the same cookies no longer open either page; both answer 403.
        assertEquals(403, browser.get("lehrmeister/index").statusCode());
        assertEquals(403, browser.get("main/index").statusCode());
    }

    @Test
    void unknownControllerAndActionAnswer404() throws Exception {
        // An unknown controller answers 404 even without login, and the body starts with "FEHLER:
        // ".
        HttpResponse<String> controller = new Browser().get("gibtsnicht/index");
        assertEquals(404, controller.statusCode());
        assertTrue(controller.body().startsWith("FEHLER: "));

        HttpResponse<String> action = Browser.master().get("lehrmeister/gibtsnicht");
        assertEquals(404, action.statusCode());
        // For an unknown action the message names the action with "Action" appended.
        assertTrue(action.body().startsWith("FEHLER: Action gibtsnichtAction"));
    }

    @Test
    void apprenticeIsRefusedTheMastersPage() throws Exception {
        User master = Db.getInstance().login("lehrmeister", "lehrmeister");
        User apprentice = Browser.newApprentice(master);
        Browser browser = new Browser();
        HttpResponse<String> login = browser.post("index/login", "pid", apprentice.getPid(), "password", "7777");
        assertTrue(login.headers().firstValue("Location").orElse("").endsWith("lehrling/index"));

        HttpResponse<String> refused = browser.get("lehrmeister/index");
        // The refusal is 403 and shows the login form again.
        assertEquals(403, refused.statusCode());
        assertTrue(refused.body().contains("name=\"password\""));
    }
}
