<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Berufsbildner erstellen</title></head>
<body>
<h1>Berufsbildner erstellen</h1>
<% if (request.getAttribute("success") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("success")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>lehrmeister/vorgesetzter_erstellen">
    <p>PID <input type="text" name="pid"></p>
    <p>Vorname <input type="text" name="vorname"></p>
    <p>Nachname <input type="text" name="nachname"></p>
    <p>Abteilung <input type="text" name="abteilung"></p>
    <p>Der neue Berufsbildner meldet sich mit dem Passwort 7777 an.</p>
    <p><input type="submit" value="Erstellen"></p>
</form>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
