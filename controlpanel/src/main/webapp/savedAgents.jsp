<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Saved agents</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Saved agents</h1>
<p><a href="agentFormFill.action">Write a new agent</a></p>
<table border="1">
    <tr><th>Name</th><th>Description</th><th>Agent ID</th><th>Class ID</th><th>Plan</th><th>Last sent</th><th></th></tr>
    <s:iterator value="agents">
    <tr>
        <td><s:property value="name"/></td>
        <td><s:property value="description"/></td>
        <td><s:property value="agentId"/></td>
        <td><s:property value="classId"/></td>
        <td><s:property value="plan"/></td>
        <td><s:date name="dateSend" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:a action="agentFormFill"><s:param name="agentId" value="id"/>load</s:a>
            <s:a action="deleteAgent"><s:param name="agentId" value="id"/>delete</s:a></td>
    </tr>
    </s:iterator>
</table>
</body>
</html>
