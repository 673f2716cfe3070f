/*
 * Controller for apprentices: entering the times worked on a day, holidays and sick leave, each
 * saved into the calendar that the database returns for the session user. Each entry action shows
 * its form on GET. On POST it reads the request parameters, builds a WorkDay or DayRange, saves
 * it, and reports the outcome through the "success" attribute or a redirect. The save helpers
 * catch their own exceptions and return false, so a bad form value becomes a message instead of an
 * error response.
 */
package ch.il06.zeiterfassung.web.controller;

import ch.il06.zeiterfassung.db.DayRange;
import ch.il06.zeiterfassung.db.Db;
import ch.il06.zeiterfassung.db.Role;
import ch.il06.zeiterfassung.db.Type;
import ch.il06.zeiterfassung.db.User;
import ch.il06.zeiterfassung.db.UserCalendar;
import ch.il06.zeiterfassung.db.WorkDay;
import ch.il06.zeiterfassung.db.Worktime;
import ch.il06.zeiterfassung.web.AbstractController;
import ch.il06.zeiterfassung.web.Helper;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import javax.servlet.ServletException;

public class LehrlingController extends AbstractController {

    /**
     * This cannot be reached from a URL, since only names ending in "Action" are dispatched.
     */
    public WorkDay[] getWorkDays(Date from, Date to, UserCalendar uc) throws Exception {
        return Db.getInstance().getWorkDays(from, to, uc);
    }

    @Override
    public boolean isAllowed(String action) {
        // Only apprentices pass; users with any other role, or with no session user, get 403.
        return (this.request.getSession().getAttribute("currentUser") != null &&
                ((User) this.request.getSession().getAttribute("currentUser")).getRole().equals(Role.Apprentice));
    }

    public void indexAction() throws ServletException, IOException {
        this.requestDespatcher("/lehrling/index.jsp");
    }

    public void eintragenAction() throws ServletException, IOException {

        // Without a selected date the times have no day to attach to, so the user goes back to the
        // start page; this applies to GET and POST alike.
        if (this.request.getParameter("selectedDate") == null) {
            Helper.redirect("lehrling/index", request, response);
            return;
        }

        Db db = (Db) Db.getInstance();

        // A POST that saves redirects, so reloading the page does not send the form again; a GET,
        // or a POST that did not save, shows the form.
        if ("POST".equals(this.request.getMethod())) {
            if (this.saveTime(db)) {
                Helper.redirect("lehrling/index", this.request, this.response);
                return;
            }
            // Set only when saveTime returned false; the form is then shown again with this
            // message.
            this.request.setAttribute("success", "Zeiten nicht gespeichert!");
        }

        this.requestDespatcher("/lehrling/eintragen.jsp");
    }

    /**
     * @return false when a time or the date could not be read or the save failed; the failure is
     * logged.
     */
    private boolean saveTime(Db db) {
        try {
            // Each of the four times must be "HH:mm"; a missing one makes getSeconds throw, and
            // the exception is caught below.
            String vormittagvon = this.request.getParameter("vormittagvon");
            int vormittagvonSeconds = this.getSeconds(vormittagvon);
            String vormittagbis = this.request.getParameter("vormittagbis");
            int vormittagbisSeconds = this.getSeconds(vormittagbis);
            String nachmittagvon = this.request.getParameter("nachmittagvon");
            int nachmittagvonSeconds = this.getSeconds(nachmittagvon);
            String nachmittagbis = this.request.getParameter("nachmittagbis");
            int nachmittagbisSeconds = this.getSeconds(nachmittagbis);
            String dateString = this.request.getParameter("selectedDate");
            Date date = Helper.convertStringToDate(dateString);
            WorkDay day = new WorkDay(date);
            // Morning and afternoon become two Worktime entries in that order, each running from
            // start to end in seconds after midnight; for example, 08:00 to 12:00 is 28800 to
            // 43200.
            Worktime[] worktime = new Worktime[2];
            worktime[0] = new Worktime(vormittagvonSeconds, vormittagbisSeconds);
            worktime[1] = new Worktime(nachmittagvonSeconds, nachmittagbisSeconds);
            day.setWorktimes(worktime);
            User user = (User) this.request.getSession().getAttribute("currentUser");
            // The calendar belongs to the session user and is fetched again on every save.
            UserCalendar calendar = db.getCalendarByApprentice(user);
            System.out.println("Workday" + day);
            System.out.println("UserCalendar" + calendar);
            db.save(day, calendar);
            return true;
        } catch (Exception e) {
            System.out.println("LehrlingController.saveTime: " + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * "08:30" gives 30600; a value without ":" or with non-digits throws, and saveTime catches
     * that and reports the save as failed.
     */
    private int getSeconds(String stringTime) {
        String[] splittedValues = stringTime.split(":");
        int hours = Integer.parseInt(splittedValues[0]);
        int minutes = Integer.parseInt(splittedValues[1]);
        return hours * 60 * 60 + minutes * 60;
    }

    public void ferien_eintragenAction() throws ServletException, IOException, ParseException {

        Db db = (Db) Db.getInstance();

        if ("POST".equals(this.request.getMethod())) {
            // Unlike eintragenAction, a POST here does not redirect. The form is shown again with
            // the outcome, so reloading the page sends the data again.
            this.request.setAttribute("success", this.saveHolidayToDB(db) ? "Ferien erfasst!" : "Ferien nicht erfasst!");
        }
        this.requestDespatcher("/lehrling/ferien_eintragen.jsp");
    }

    /**
     * @return false when the dates could not be read or the save failed; the failure is logged.
     */
    private boolean saveHolidayToDB(Db db) throws ParseException {
        try {
            User usr = (User) this.request.getSession().getAttribute("currentUser");
            System.out.println(this.request.getAttribute("halbTag"));
            System.out.println("Ich habs geschafft!!! *Hiro Nakamura*");
            // Both dates must be in "dd.MM.yyyy" form. The range's hours field is filled next from
            // halberTag: a full working day in seconds, or half of one when "halbTag" is sent.
            DayRange ferien = Helper.createDayRange("vonDatum", "bisDatum", Type.Ferien, this.request);
            int time = Helper.halberTag(this.request);
            ferien.setAnzahlStunden(time);
            db.save(ferien, db.getCalendarByApprentice(usr));
            return true;

        } catch (NullPointerException e) {
            e.printStackTrace();
            System.err.println("Null Pointer!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void krankheit_eintragenAction() throws ServletException, IOException, ParseException {
        Db db = (Db) Db.getInstance();

        if ("POST".equals(this.request.getMethod())) {
            // Same flow as ferien_eintragenAction, but with Type.Krankheit and its own messages.
            this.request.setAttribute("success", this.saveIllToDB(db) ? "Krankheit erfasst!" : "Krankheit nicht erfasst!");
        }
        this.requestDespatcher("/lehrling/krankheit_eintragen.jsp");


    }

    /**
     * @return false when the dates could not be read or the save failed; the failure is logged.
     */
    private boolean saveIllToDB(Db db) {
        try {
            User usr = (User) this.request.getSession().getAttribute("currentUser");
            // The same "vonDatum" and "bisDatum" parameters are read as for holidays, so both
            // forms must use these field names.
            DayRange krankheit = Helper.createDayRange("vonDatum", "bisDatum", Type.Krankheit, this.request);
            System.out.println(krankheit);
            int time = Helper.halberTag(this.request);
            krankheit.setAnzahlStunden(time);
            db.save(krankheit, db.getCalendarByApprentice(usr));
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            System.err.println("Null Pointer!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
