<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Motes</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Motes</h1>
<p><a href="addEditMote.action">Add a mote</a></p>
<table border="1">
    <tr><th>Address</th><th>Name</th><th>Description</th><th></th></tr>
    <s:iterator value="motes">
    <tr>
        <td><s:property value="address"/></td>
        <td><s:property value="name"/></td>
        <td><s:property value="description"/></td>
        <td><s:a action="messages"><s:param name="moteAddress" value="address"/>messages</s:a>
            <s:a action="addEditMote"><s:param name="moteAddress" value="address"/>edit</s:a>
            <s:a action="deleteMote"><s:param name="moteAddress" value="address"/>delete</s:a></td>
    </tr>
    </s:iterator>
</table>
</body>
</html>
