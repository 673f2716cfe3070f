<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<%
    String base = request.getContextPath() + "/";
    String disabled = (String) request.getAttribute("disabled");
    User[] users = (User[]) request.getAttribute("users");
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Benutzer suchen</title></head>
<body>
<h1>Benutzer suchen</h1>
<form method="get" action="<%= base %>benutzer/user_suchen">
    <p>PID <input type="text" name="pid"></p>
    <p>Name <input type="text" name="name"></p>
    <p>Vorname <input type="text" name="vorname"></p>
    <p>Gruppe <select name="gruppe">
        <option value="">alle Gruppen</option>
<% for (Group g : (Group[]) request.getAttribute("groups")) { %>
        <option value="<%= Helper.escapeHtml(g.getName()) %>"><%= Helper.escapeHtml(g.getName()) %></option>
<% } %>
    </select></p>
    <p><input type="submit" name="suchen" value="Suchen"></p>
</form>
<% if (Boolean.TRUE.equals(request.getAttribute("show"))) { %>
<h2>Gefundene Benutzer</h2>
<% if (users == null || users.length == 0) { %>
<p>Keine Benutzer gefunden.</p>
<% } else { %>
<form method="get" action="<%= base %>lehrmeister/set_session">
<table border="1">
    <tr><th></th><th>PID</th><th>Vorname</th><th>Nachname</th><th>Gruppe</th></tr>
<% for (User u : users) { %>
    <tr>
        <td><input type="radio" name="user" value="<%= u.getUid() %>" <%= disabled %>></td>
        <td><%= Helper.escapeHtml(u.getPid()) %></td>
        <td><%= Helper.escapeHtml(u.getVorname()) %></td>
        <td><%= Helper.escapeHtml(u.getName()) %></td>
        <td><%= u.getGroup() == null ? "" : Helper.escapeHtml(u.getGroup().getName()) %></td>
    </tr>
<% } %>
</table>
<p><input type="submit" value="Monat anzeigen" <%= disabled %>></p>
</form>
<% } %>
<% } %>
<p><a href="<%= base %>main/index">Zur Startseite</a></p>
</body>
</html>
