<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Tracing agents</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Tracing agents</h1>

<s:form action="requestTracingAgents">
    <s:textfield name="addressMoteToRequest" label="Mote address"/>
    <s:textfield name="agentIdToRequest" label="Agent id"/>
    <s:textfield name="agentClassToRequest" label="Agent class"/>
    <s:submit value="Send tracing request"/>
</s:form>

<p>Signal messages (M,from,to,strength): <s:property value="numberSignalMessage"/><br/>
   LOG messages: <s:property value="numberLogMessage"/></p>

<s:if test="tracingAgentList != null && !tracingAgentList.isEmpty()">
<table border="1">
    <tr><th>Class</th><th>Id</th><th>Sent</th><th>Motes passed</th><th>Traces</th><th></th></tr>
    <s:iterator value="tracingAgentList">
    <tr>
        <td><s:property value="agentClass"/></td>
        <td><s:property value="agentId"/></td>
        <td><s:date name="dateSend" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:iterator value="motesAddressWhereWas" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></td>
        <td><s:iterator value="traceList"><s:property value="from"/> &rarr; <s:property value="to"/> (counter <s:property value="counter"/>)<br/></s:iterator></td>
        <td><s:url var="drawUrl" action="drawTraces" escapeAmp="false"><s:param name="agentClass" value="agentClass"/><s:param name="agentId" value="agentId"/></s:url>
            <a href="<s:property value="#drawUrl"/>">Draw traces</a></td>
    </tr>
    </s:iterator>
</table>
</s:if>
<s:else><p>No tracing agents logged yet.</p></s:else>
</body>
</html>
