<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta http-equiv="refresh" content="<s:property value="setting.timePeriodNewMessages lt 1000 ? 1 : setting.timePeriodNewMessages / 1000"/>">
<title>New messages</title>
</head>
<body>
<s:if test="isNewMessage">
    <p><b>New message</b> from mote
        <s:a action="messages" target="_top"><s:param name="moteAddress" value="newMessage.mote.address"/><s:property value="newMessage.mote.address"/></s:a>:
        <s:property value="newMessage.value"/> (<a href="commMonitor.action" target="_top">monitor</a>)</p>
</s:if>
<s:else><p>No new message.</p></s:else>
<s:if test="isEndTracingAgents"><p><b>Tracing ended</b>: <a href="tracingAgents.action" target="_top">tracing agents</a></p></s:if>
<s:if test="isNewLogInDatabase"><p><b>New tracing log</b>: <a href="tracingAgents.action" target="_top">tracing agents</a></p></s:if>
</body>
</html>
