<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Gruppe und Monat w&auml;hlen</title></head>
<body>
<h1>Gruppe und Monat w&auml;hlen</h1>
<%
    Group[] groups = (Group[]) request.getAttribute("groups");
    int thisYear = Integer.parseInt(Helper.getActualDate("yyyy"));
%>
<h2>Meine Gruppen</h2>
<ul>
<% for (Group g : (Group[]) request.getAttribute("groupsForLehrmeister")) { %>
    <li><%= Helper.escapeHtml(g.getName()) %></li>
<% } %>
</ul>
<h2>Alle Gruppen</h2>
<ul>
<% for (Group g : groups) { %>
    <li><%= Helper.escapeHtml(g.getName()) %></li>
<% } %>
</ul>
<form method="get" action="<%= base %>lehrmeister/gruppenkalender">
    <p>Gruppe <select name="gruppeDropDown">
<% for (Group g : groups) { %>
        <option value="<%= g.getGid() %>"><%= Helper.escapeHtml(g.getName()) %></option>
<% } %>
    </select>
    Monat <select name="monthDropDown">
<% for (int m = 1; m <= 12; m++) { %>
        <option><%= m %></option>
<% } %>
    </select>
    Jahr <select name="yearDropDown">
<% for (int y = thisYear - 2; y <= thisYear + 2; y++) { %>
        <option<%= y == thisYear ? " selected" : "" %>><%= y %></option>
<% } %>
    </select>
    <input type="submit" value="Gruppenkalender anzeigen"></p>
</form>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
