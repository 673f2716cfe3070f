<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Gruppenkalender</title></head>
<body>
<h1>Gruppenkalender</h1>
<%
    Group group = (Group) request.getAttribute("group");
    DayRange[] dayRanges = (DayRange[]) request.getAttribute("dayRanges");
    java.util.Date startDate = (java.util.Date) request.getAttribute("startDate");
%>
<h2><%= Helper.escapeHtml(group.getName()) %>, <%= Helper.convertTimeStampToTimeString(startDate.getTime(), "MM.yyyy") %></h2>
<% if (dayRanges == null) { %>
<p>Keine Eintr&auml;ge in diesem Monat.</p>
<% } else { %>
<table border="1">
    <tr><th>Von</th><th>Bis</th><th>Art</th><th>Stunden</th><th>Bemerkung</th></tr>
<% for (DayRange range : dayRanges) { %>
    <tr>
        <td><%= Helper.convertTimeStampToTimeString(range.getDateFrom().getTime(), "dd.MM.yyyy") %></td>
        <td><%= Helper.convertTimeStampToTimeString(range.getDateTo().getTime(), "dd.MM.yyyy") %></td>
        <td><%= range.getType() %></td>
        <td><%= Helper.convertTimeStampToTimeString(range.getAnzahlStunden() * 1000L, "HH:mm") %></td>
        <td><%= Helper.escapeHtml(range.getBemerkungen()) %></td>
    </tr>
<% } %>
</table>
<% } %>
<p><a href="<%= base %>lehrmeister/gruppe_waehlen">Andere Gruppe oder anderen Monat w&auml;hlen</a></p>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
