<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Benutzer erstellen</title></head>
<body>
<h1>Benutzer erstellen</h1>
<ul>
    <li><a href="<%= base %>lehrmeister/lehrling_erstellen">Lehrling erstellen</a></li>
    <li><a href="<%= base %>lehrmeister/vorgesetzter_erstellen">Berufsbildner erstellen</a></li>
</ul>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
