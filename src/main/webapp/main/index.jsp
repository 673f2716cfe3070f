<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="ch.il06.zeiterfassung.db.*, ch.il06.zeiterfassung.web.Helper" %>
<%
    String base = request.getContextPath() + "/";
    User currentUser = (User) session.getAttribute("currentUser");
    String start = "lehrling/index";
    if (currentUser.getRole() == Role.Master) {
        start = "lehrmeister/index";
    } else if (currentUser.getRole() == Role.Instructor) {
        start = "berufsbildner/index";
    }
%>
<!DOCTYPE html>
<html>
<head><title>Zeiterfassung</title></head>
<body>
<h1>Willkommen, <%= Helper.escapeHtml(currentUser.getVorname()) %> <%= Helper.escapeHtml(currentUser.getName()) %></h1>
<p><a href="<%= base + start %>">Startseite</a></p>
<p><a href="<%= base %>index/logout">Abmelden</a></p>
</body>
</html>
