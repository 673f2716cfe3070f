/*
 * Serves the user search page to logged-in users who are not apprentices. Every request lists all
 * groups. Only when the "suchen" parameter is present does it also run the search and put the
 * found users, a cleared "disabled" string and a show flag into the request before forwarding to
 * the JSP.
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Group;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.User;
import ch.il06.zeiterfassung.web.AbstractController;

import java.io.IOException;

import javax.servlet.ServletException;

public class BenutzerController extends AbstractController {

    @Override
    public boolean isAllowed(String action) {
        // A missing session user refuses access, and the role is only read once the user is known
        // to exist.
        return (this.request.getSession().getAttribute("currentUser") != null &&
                !((User) this.request.getSession().getAttribute("currentUser")).getRole().equals(Role.Apprentice)
        );
    }

    public void user_suchenAction() throws ServletException, IOException, Exception {

        Db db = (Db) Db.getInstance();
        // This value stays in the request until a search runs; a search replaces it with an empty
        // string.
        String disabled = "disabled='disabled'";
        Boolean showTable = false;
        this.setGroupsInRequest(db);
        if (null != this.request.getParameter("suchen")) {
            this.setDatasInRequest(db);
            disabled = "";
            showTable = true;
        }
        this.request.setAttribute("disabled", disabled);
        this.request.setAttribute("show", showTable);
        this.requestDespatcher("/benutzer/user_suchen.jsp");
    }

    private void setDatasInRequest(Db db) throws Exception, ServletException {
        String pid = this.request.getParameter("pid");
        String name = this.request.getParameter("name");
        String vorname = this.request.getParameter("vorname");
        String gruppe = this.request.getParameter("gruppe");
        // A missing or empty gruppe searches all users. Otherwise only the first matching group is
        // used, and with no match "users" stays unset.
        if (!this.isEmpty(gruppe)) {
            Group[] groups = db.searchGroup(gruppe, null);
            if (groups.length >= 1) {
                // pid, name and vorname are passed unchanged and are null when the form did not
                // send them.
                User user[] = db.searchUser(pid, name, vorname, groups[0]);
                this.request.setAttribute("users", user);
            }
        } else {
            User user[] = db.searchUser(pid, name, vorname, null);
            this.request.setAttribute("users", user);
        }
    }

    private void setGroupsInRequest(Db db) throws Exception, ServletException, IOException {

        Group groups[] = db.searchGroup(null, null);
        this.request.setAttribute("groups", groups);
    }
}
