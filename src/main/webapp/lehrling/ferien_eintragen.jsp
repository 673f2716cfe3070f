<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Ferien eintragen</title></head>
<body>
<h1>Ferien eintragen</h1>
<% if (request.getAttribute("success") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("success")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>lehrling/ferien_eintragen">
    <p>Von <input type="text" name="vonDatum" size="10"> bis <input type="text" name="bisDatum" size="10"> (dd.MM.yyyy)</p>
    <p><label><input type="checkbox" name="halbTag" value="1"> halber Tag</label></p>
    <p>Bemerkung <input type="text" name="bemerkung"></p>
    <p><input type="submit" value="Speichern"></p>
</form>
<p><a href="<%= base %>lehrling/index">Zur&uuml;ck zur Monats&uuml;bersicht</a></p>
</body>
</html>
