<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.User, ch.il06.zeiterfassung.web.Helper" %>
<%
    String base = request.getContextPath() + "/";
    User currentUser = (User) session.getAttribute("currentUser");
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung - Lehrmeister</title></head>
<body>
<h1>Men&uuml; Lehrmeister</h1>
<p>Angemeldet: <%= Helper.escapeHtml(currentUser.toString()) %></p>
<ul>
    <li><a href="<%= base %>lehrmeister/user_erstellen">Benutzer erstellen</a></li>
    <li><a href="<%= base %>lehrmeister/lehrling_erstellen">Lehrling erstellen</a></li>
    <li><a href="<%= base %>lehrmeister/vorgesetzter_erstellen">Berufsbildner erstellen</a></li>
    <li><a href="<%= base %>lehrmeister/gruppe_erstellen">Gruppe erstellen</a></li>
    <li><a href="<%= base %>lehrmeister/gruppe_waehlen">Gruppenkalender (Gruppe und Monat w&auml;hlen)</a></li>
    <li><a href="<%= base %>lehrmeister/ausbildung_eintragen">Ausbildung / Schule eintragen</a></li>
    <li><a href="<%= base %>lehrmeister/feiertag_eintragen">Feiertag eintragen</a></li>
    <li><a href="<%= base %>benutzer/user_suchen">Benutzer suchen</a></li>
    <li><a href="<%= base %>index/logout">Abmelden</a></li>
</ul>
</body>
</html>
