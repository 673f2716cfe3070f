<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
         import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper, java.util.Date" %>
<jsp:useBean id="controller" class="ch.il06.zeiterfassung.web.controller.BerufsbildnerController" />
<%
    String base = request.getContextPath() + "/";
    User currentUser = (User) session.getAttribute("currentUser");
    Db db = (Db) Db.getInstance();
    User[] apprentices = db.getUserByInstructor(currentUser);
    String month = Helper.getActualDate("MM");
    String year = Helper.getActualDate("yyyy");
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Berufsbildner</title></head>
<body>
<h1>Meine Lehrlinge, <%= month %>.<%= year %></h1>
<% if (apprentices == null) { %>
<p>Ihnen sind keine Lehrlinge zugeteilt.</p>
<% } else {
       for (User apprentice : apprentices) {
           UserCalendar calendar = db.getCalendarByApprentice(apprentice);
           int monthDays = calendar.getMonthDay(month, year);
           WorkDay[] workDays = controller.getWorkDays(Helper.convertStringToDate("01." + month + "." + year),
                   Helper.convertStringToDate(monthDays + "." + month + "." + year), calendar); %>
<h2><%= Helper.escapeHtml(apprentice.toString()) %></h2>
<%         if (workDays == null) { %>
<p>Keine Arbeitstage in diesem Monat.</p>
<%         } else { %>
<table border="1">
    <tr><th>Datum</th><th>Vormittag von</th><th>Vormittag bis</th><th>Nachmittag von</th><th>Nachmittag bis</th></tr>
<%             for (WorkDay workDay : workDays) {
                   String date = Helper.convertTimeStampToTimeString(workDay.getDate().getTime(), "dd.MM.yyyy"); %>
    <tr>
        <td><%= date %></td>
        <td><%= calendar.checkArrayWorkdayFrom(workDays, date, 0) %></td>
        <td><%= calendar.checkArrayWorkdayTo(workDays, date, 0) %></td>
        <td><%= calendar.checkArrayWorkdayFrom(workDays, date, 1) %></td>
        <td><%= calendar.checkArrayWorkdayTo(workDays, date, 1) %></td>
    </tr>
<%             } %>
</table>
<%         }
       }
   } %>
<p>
    <a href="<%= base %>benutzer/user_suchen">Benutzer suchen</a> |
    <a href="<%= base %>index/logout">Abmelden</a>
</p>
</body>
</html>
