<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Communication monitor</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Communication monitor</h1>
<p><a href="commMonitor.action">Refresh</a></p>
<table border="1">
    <tr><th>Date</th><th>From</th><th>To</th><th>Message</th><th></th><th></th></tr>
    <s:iterator value="messages">
    <tr>
        <td><s:date name="date" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:a action="messages"><s:param name="moteAddress" value="mote.address"/><s:property value="mote.address"/></s:a></td>
        <td><s:property value="destAddress"/></td>
        <td><s:property value="value"/></td>
        <td><s:if test="isNew"><b>new</b></s:if></td>
        <td><s:a action="deleteMessage"><s:param name="messageId" value="id"/><s:param name="from" value="'commMonitor'"/>delete</s:a></td>
    </tr>
    </s:iterator>
</table>
</body>
</html>
