<%@ page contentType="text/html" %>
<html><body><% String who = request.getParameter("who"); %>Hello <%= who %></body></html>
