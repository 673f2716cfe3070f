/*
 * Handles the start page, login and logout, and keeps the default isAllowed, so all three work
 * without a session. Login checks that pid and password are present and asks the database for the
 * user. It then either forwards back to the start page with an error message, or stores the user
 * in the session and redirects by role.
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.DbInterface;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.User;
import ch.il06.zeiterfassung.web.AbstractController;

import java.io.IOException;

import javax.servlet.ServletException;

public class IndexController extends AbstractController {

    public void indexAction() throws IOException, ServletException {
        this.requestDespatcher("/index/index.jsp");
    }


    public void loginAction() throws Exception {

        String pid = this.request.getParameter("pid");
        String password = this.request.getParameter("password");

        if (!this.requestPidAndPassword(pid, password)) {
            return;
        }

        DbInterface db = Db.getInstance();
        User user = db.login(pid, password);

        // Empty fields and wrong credentials share one message, so the page does not reveal which
        // part failed.
        if (user == null) {
            this.request.setAttribute("fehlerMessage", "Benutzer oder Passwort stimmt NICHT!");
        }

        // requestUser forwards only when login failed. The following check stops before
        // redirectUser, because the forward has already committed the response.
        this.requestUser(user);
        if (user == null) {
            return;
        }
        this.redirectUser(user);
    }

    private void requestUser(User user) throws ServletException, IOException {

        if (user == null) {

            this.requestDespatcher("/index/index.jsp");
            return;
        }
    }

    private boolean requestPidAndPassword(String pid, String password) throws ServletException, IOException {

        if (this.isEmpty(pid) || this.isEmpty(password)) {
            this.request.setAttribute("fehlerMessage", "Benutzer oder Passwort stimmt NICHT!");
            this.requestDespatcher("/index/index.jsp");
            return false;
        }
        return true;
    }

    private void redirectUser(User user) throws IOException {

        // The user is stored before redirecting, because the isAllowed checks of the other
        // controllers read this attribute on the next request.
        this.request.getSession().setAttribute("currentUser", user);
        // Each check redirects only for its own role; a user whose role matches none of the three
        // gets neither a redirect nor a page.
        this.requestApprentice(user);
        this.requestInstructor(user);
        this.requestMaster(user);
    }

    private void requestMaster(User user) throws IOException {

        if (user.getRole().equals(Role.Master)) {
            this.response.sendRedirect(this.basePath + "lehrmeister/index");
        }
    }

    private void requestInstructor(User user) throws IOException {

        if (user.getRole().equals(Role.Instructor)) {
            this.response.sendRedirect(this.basePath + "berufsbildner/index");
        }
    }

    private void requestApprentice(User user) throws IOException {

        if (user.getRole().equals(Role.Apprentice)) {
            this.response.sendRedirect(this.basePath + "lehrling/index");
        }
    }

    public void logoutAction() throws IOException {
        // Invalidating the session drops "currentUser", so the protected controllers refuse the
        // user afterwards.
        this.request.getSession().invalidate();
        this.response.sendRedirect(this.basePath + "index/index");
    }
}
