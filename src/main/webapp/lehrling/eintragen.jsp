<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.web.Helper" %>
<%
    String base = request.getContextPath() + "/";
    String selectedDate = Helper.escapeHtml(request.getParameter("selectedDate"));
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Zeit eintragen</title></head>
<body>
<h1>Zeit eintragen: <%= selectedDate %></h1>
<% if (request.getAttribute("success") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("success")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>lehrling/eintragen">
    <input type="hidden" name="selectedDate" value="<%= selectedDate %>">
    <p>Vormittag von <input type="text" name="vormittagvon" size="5"> bis <input type="text" name="vormittagbis" size="5"> (H:mm)</p>
    <p>Nachmittag von <input type="text" name="nachmittagvon" size="5"> bis <input type="text" name="nachmittagbis" size="5"> (H:mm)</p>
    <p><input type="submit" value="Speichern"></p>
</form>
<p><a href="<%= base %>lehrling/index">Zur&uuml;ck zur Monats&uuml;bersicht</a></p>
</body>
</html>
