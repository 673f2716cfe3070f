package ch.il06.zeiterfassung.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.User;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: one browser session (its own cookies) against the app as Jetty serves it.
 **/
public class Browser {
    /**
     * The system property baseUrl overrides the default.
     */
    static final String BASE = System.getProperty("baseUrl", "http://localhost:8080/zeiterfassung/");

    /**
     * Each Browser has its own CookieManager and so its own session. Redirects are not followed,
     * so tests can check the 302 and its Location.
     */
    private final HttpClient client = HttpClient.newBuilder()
            .cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER)
            .build();

    /** A browser logged in with the given account; the login must redirect. */
    static Browser loggedIn(String pid, String password) throws Exception {
        Browser browser = new Browser();
        // A successful login always redirects; a failed one answers 200 with the message.
        assertEquals(302, browser.post("index/login", "pid", pid, "password", password).statusCode());
        return browser;
    }

    /** A browser logged in as the README's first account. */
    static Browser master() throws Exception {
        return loggedIn("lehrmeister", "lehrmeister");
    }

    HttpResponse<String> get(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /** Sends the fields (name, value, name, value, ...) as a form. */
    HttpResponse<String> post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // fields alternate name and value; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            // Encoded as UTF-8 to match FormParameterFilter, so a space becomes "+".
            body.append(i == 0 ? "" : "&")
                    .append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Saves a new apprentice (password 7777) in a new group of the first account through the
     * data layer, with the given Berufsbildner.
     */
    public static User newApprentice(User berufsbildner) throws Exception {
        // Goes through the data layer, not HTTP, so the account exists before any login.
        Db db = (Db) Db.getInstance();
        User master = db.login("lehrmeister", "lehrmeister");
        User user = new User();
        user.setPid(unique("lehrling"));
        user.setVorname("Lea");
        user.setName(unique("Muster"));
        user.setGroup(db.createGroup(unique("Gruppe"), master));
        user.setBerufsbildner(berufsbildner);
        user.setLehrmeister(master);
        user.setPasswort("7777");
        // save returns the new uid, which is stored on the user so callers can use getUid().
        user.setUid(db.save(user));
        return user;
    }

    /** A far year no other run uses, for entries that must not meet earlier ones. */
    public static final String YEAR = String.valueOf(2100 + new java.util.Random().nextInt(7800));

    /** A name no earlier run has used. */
    public static String unique(String prefix) {
        // Appends the nanoTime digits; for example, "Gruppe" becomes "Gruppe" followed by a long
        // number.
        return prefix + System.nanoTime();
    }
}
