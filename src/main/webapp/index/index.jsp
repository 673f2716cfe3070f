<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Anmelden</title></head>
<body>
<h1>Zeiterfassung</h1>
<% if (request.getAttribute("fehlerMessage") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("fehlerMessage")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>index/login">
    <p>PID: <input type="text" name="pid"></p>
    <p>Passwort: <input type="password" name="password"></p>
    <p><input type="submit" value="Anmelden"></p>
</form>
</body>
</html>
