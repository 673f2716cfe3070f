<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"
         import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper, java.util.Date" %>
<jsp:useBean id="controller" class="ch.il06.zeiterfassung.web.controller.LehrlingController" />
<%
    String base = request.getContextPath() + "/";
    User apprentice = (User) request.getAttribute("user");
    String month = request.getAttribute("month") != null ? (String) request.getAttribute("month") : Helper.getActualDate("MM");
    String year = request.getAttribute("year") != null ? (String) request.getAttribute("year") : Helper.getActualDate("yyyy");
    boolean editable = false;
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Monats&uuml;bersicht Lehrling</title></head>
<body>
<h1>Monats&uuml;bersicht Lehrling</h1>
<form method="get" action="<%= base %>lehrmeister/lehrling_uebersicht">
    Monat: <select name="month"><% for (int m = 1; m <= 12; m++) { String mm = (m < 10 ? "0" : "") + m; %><option<%= mm.equals(month) ? " selected" : "" %>><%= mm %></option><% } %></select>
    Jahr: <input type="text" name="year" size="4" value="<%= Helper.escapeHtml(year) %>">
    <input type="submit" value="Anzeigen">
</form>
<%@ include file="/lehrling/monat.jspf" %>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
