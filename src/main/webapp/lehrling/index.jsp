<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
         import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper, java.util.Date" %>
<jsp:useBean id="controller" class="ch.il06.zeiterfassung.web.controller.LehrlingController" />
<%
    String base = request.getContextPath() + "/";
    User apprentice = (User) session.getAttribute("currentUser");
    String month = request.getParameter("month") != null ? request.getParameter("month") : Helper.getActualDate("MM");
    String year = request.getParameter("year") != null ? request.getParameter("year") : Helper.getActualDate("yyyy");
    boolean editable = true;
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Monats&uuml;bersicht</title></head>
<body>
<h1>Monats&uuml;bersicht</h1>
<form method="get" action="<%= base %>lehrling/index">
    Monat: <select name="month"><% for (int m = 1; m <= 12; m++) { String mm = (m < 10 ? "0" : "") + m; %><option<%= mm.equals(month) ? " selected" : "" %>><%= mm %></option><% } %></select>
    Jahr: <input type="text" name="year" size="4" value="<%= Helper.escapeHtml(year) %>">
    <input type="submit" value="Anzeigen">
</form>
<%@ include file="/lehrling/monat.jspf" %>
<p>
    <a href="<%= base %>lehrling/ferien_eintragen">Ferien eintragen</a> |
    <a href="<%= base %>lehrling/krankheit_eintragen">Krankheit eintragen</a> |
    <a href="<%= base %>index/logout">Abmelden</a>
</p>
</body>
</html>
