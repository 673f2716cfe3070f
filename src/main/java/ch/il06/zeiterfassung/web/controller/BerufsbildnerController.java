/*
 * Controller for instructors: every action is refused unless the session user has the Instructor
 * role, and the index action forwards to the instructor start page.
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.User;
import ch.il06.zeiterfassung.db.UserCalendar;
import ch.il06.zeiterfassung.db.WorkDay;
import ch.il06.zeiterfassung.web.AbstractController;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;

public class BerufsbildnerController extends AbstractController {

    /**
     * This cannot be reached from a URL, since IndexServlet only dispatches to names ending in
     * "Action"; it passes the range and calendar straight to the database.
     */
    public WorkDay[] getWorkDays(Date from, Date to, UserCalendar uc) throws Exception {
        return Db.getInstance().getWorkDays(from, to, uc);
    }

    @Override
    public boolean isAllowed(String action) {
        return (this.request.getSession().getAttribute("currentUser") != null &&
                ((User) this.request.getSession().getAttribute("currentUser")).getRole().equals(Role.Instructor));
    }

    public void indexAction() throws ServletException, IOException {
        this.requestDespatcher("/berufsbildner/index.jsp");
    }


}
