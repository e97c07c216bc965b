<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Send a message</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Send a message to a mote</h1>
<s:form action="messageSend">
    <s:textfield label="Mote address" name="address"/>
    <s:textfield label="Message" name="message" size="60"/>
    <s:submit name="paramSend" value="Send"/>
</s:form>
</body>
</html>
