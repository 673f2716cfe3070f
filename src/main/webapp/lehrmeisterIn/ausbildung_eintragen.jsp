<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<% String base = request.getContextPath() + "/"; %>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Ausbildung / Schule eintragen</title></head>
<body>
<h1>Ausbildung / Schule eintragen</h1>
<% if (request.getAttribute("success") != null) { %>
<p><strong><%= Helper.escapeHtml((String) request.getAttribute("success")) %></strong></p>
<% } %>
<form method="post" action="<%= base %>lehrmeister/ausbildung_eintragen">
    <p>Art <select name="artDropDown">
        <option>Ausbildung</option>
        <option>Schule</option>
    </select></p>
    <p>Gruppe <select name="gruppeDropDown">
<% for (Group g : (Group[]) request.getAttribute("groups")) { %>
        <option value="<%= g.getGid() %>"><%= Helper.escapeHtml(g.getName()) %></option>
<% } %>
    </select></p>
    <p>Von <input type="text" name="ausbildungVon" size="10"> bis <input type="text" name="ausbildungBis" size="10"> (dd.MM.yyyy)</p>
    <p>Bemerkung <input type="text" name="bemerkung"></p>
    <p><input type="submit" value="Eintragen"></p>
</form>
<p><a href="<%= base %>lehrmeister/index">Zur&uuml;ck zum Men&uuml;</a></p>
</body>
</html>
