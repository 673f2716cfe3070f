/*
 * Static utilities shared by the controllers: HTML escaping, parsing "dd.MM.yyyy" dates,
 * formatting timestamps or durations, building a DayRange from request parameters, and sizing a
 * full or half working day in seconds from the "application" resource bundle. Each call creates a
 * new SimpleDateFormat, so no formatter is shared between requests.
 */
package ch.il06.zeiterfassung.web;

import ch.il06.zeiterfassung.db.DayRange;
import ch.il06.zeiterfassung.db.Type;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Helper {
    /**
     * Escape the strings before it goes to template
     *
     * @param input
     * @return escape-String
     */
    public static String escapeHtml(String input) {
        if (input == null)
            return "";

        // "&" is replaced first; done later, it would turn the "&" of "&lt;" into "&amp;lt;".
        return input.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    public static Date convertStringToDate(String dateString) throws ParseException {

        String dateFormatString = "dd.MM.yyyy";

        SimpleDateFormat format = new SimpleDateFormat(dateFormatString);
        return format.parse(dateString);
    }

    public static String convertTimeStampToTimeString(long timestamp, String dateFormat) {

        // "HH:mm" is treated as a duration, not a clock time. For example, 30600000 ms becomes
        // 30600 s and then 510 minutes, which splits into 8 hours and 30 minutes, giving "8:30".
        // Hours are not padded and can pass 24.
        if ("HH:mm".equals(dateFormat)) {
            timestamp = timestamp / 1000;
            int sekAnteil = (int) (timestamp % 60);
            int minutenTotal = (int) ((timestamp - sekAnteil) / 60);
            int minutenAnteil = minutenTotal % 60;
            int stunden = (minutenTotal - minutenAnteil) / 60;
            return "" + stunden + ":" + (minutenAnteil < 10 ? "0" : "") + minutenAnteil;
        }
        // Any other pattern is formatted as a date in the default time zone;
        // SimpleDateFormat.format accepts the boxed long as a Number.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(timestamp);
    }

    public static String getActualDate(String dateFormat) {
        return convertTimeStampToTimeString(System.currentTimeMillis(), dateFormat);
    }

    public static String getActualDate() {
        return convertTimeStampToTimeString(System.currentTimeMillis(), "dd.MM.yyyy");
    }

    /**
     * Both dates must be in "dd.MM.yyyy" form, or a ParseException is thrown. The remark comes
     * from the fixed parameter "bemerkung", and the callers shown set the time afterwards with
     * setAnzahlStunden.
     */
    public static DayRange createDayRange(String paramVon, String paramBis, Type type, HttpServletRequest request)
            throws ParseException {

        String vonString = request.getParameter(paramVon);
        String bisString = request.getParameter(paramBis);
        System.out.println("Von:" + vonString + " bis:" + bisString);
        String bemerkung = request.getParameter("bemerkung");

        Date dateFrom = convertStringToDate(vonString);
        Date dateTo = convertStringToDate(bisString);
        return new DayRange(dateFrom, dateTo, 0, bemerkung, type);
    }

    public static int halberTag(HttpServletRequest request) {

        ResourceBundle rb = ResourceBundle.getBundle("ch.il06.zeiterfassung.properties.application");

        // Both keys are parsed as integers here, so a missing key or a value such as "42.5" throws
        // before the day length is computed.
        System.out.println("work1" + Integer.parseInt(rb.getString("worktimeForWeek")));
        System.out.println("work2" + Integer.parseInt(rb.getString("workDays")));

        // hours per working day
        double workTime = (Double.parseDouble(rb.getString("worktimeForWeek")) /
                Double.parseDouble(rb.getString("workDays")));
        int time;
        // Only a missing "halbTag" gives a full day; any value that is present, even "0", halves
        // it. With 42 hours over 5 days, a day is 8.4 h, which gives 30240 seconds, or 15120 for a
        // half day.
        if (request.getParameter("halbTag") == null && !"1".equals(request.getParameter("halbTag"))) {

            time = (int) (workTime * 3600);
            System.out.println("time" + time);

        } else {

            time = (int) ((workTime * 3600) / 2);
            System.out.println("time" + time);
        }
        return time;
    }

    private static int zeitBerechnung(Date dateFrom, Date dateTo, double hoursPerDay) {
        // 1.1 get the time-differnce
        long difference = dateTo.getTime() - dateFrom.getTime();

        // 1.2 round and add on day
        long days = Math.round(difference / (60.0 * 60 * 24 * 1000)) + 1;

        // 1.3 convert to hours and seconds

        double temp = ((int) days) * hoursPerDay;
        System.out.println("Zeit-Differenz in Tagen: " + days + " ZeitStunden - double:" + temp);
        int time = (int) (temp * 60 * 60);

        System.out.println("Sekunden:" + time);

        return time;

    }

    public static void redirect(String destination, HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String path = request.getContextPath();
        String basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + path
                + "/";
        // encodeRedirectURL may add the session ID to the URL when cookies are not in use.
        response.sendRedirect(response.encodeRedirectURL(basePath + destination));
    }
}
