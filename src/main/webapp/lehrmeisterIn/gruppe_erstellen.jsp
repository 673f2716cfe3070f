<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Gruppe erstellen</title></head>
<body>
<h1>Gruppe erstellen</h1>
<% if (request.getAttribute("success") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("success")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>lehrmeister/gruppe_erstellen">
    <p>Gruppenname <input type="text" name="gruppennamen"></p>
    <p>Lehrmeister <select name="lehrmeisterInDropDown">
<% for (User u : (User[]) request.getAttribute("lehrmeister")) { %>
        <option value="<%= u.getUid() %>"><%= Helper.escapeHtml(u.toString()) %></option>
<% } %>
    </select></p>
    <p><input type="submit" value="Erstellen"></p>
</form>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
