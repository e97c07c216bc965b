<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Agent</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Agent</h1>
<s:form action="agentSend">
    <%-- a saved agent: Save and Send change it (WSAgentSend binds AId, its accessors being getAId/setAId) --%>
    <s:if test="agentBean != null && agentBean.id > 0">
        <s:hidden name="AId" value="%{agentBean.id}"/>
        <s:hidden name="agentBean.id"/>
        <s:label label="Saved agent" value="%{agentBean.id}"/>
    </s:if>
    <s:textfield label="Mote address" name="address"/>
    <s:textfield label="Name" name="agentBean.name"/>
    <s:textfield label="Description" name="agentBean.description" size="60"/>
    <s:textfield label="Agent ID" name="agentBean.agentId"/>
    <s:textfield label="Class ID" name="agentBean.classId"/>
    <s:textarea label="Plan base" name="agentBean.planBase" cols="80" rows="4"/>
    <s:textarea label="Plan" name="agentBean.plan" cols="80" rows="2"/>
    <s:textarea label="Belief base" name="agentBean.beliefBase" cols="80" rows="2"/>
    <s:textarea label="Input base" name="agentBean.inputBase" cols="80" rows="2"/>
    <s:submit name="param" value="Send" id="send"/>
    <s:submit name="param" value="Save" id="save"/>
</s:form>
<h2>Saved agents</h2>
<s:action name="savedAgents" var="saved" ignoreContextParams="true"/>
<table border="1">
    <tr><th>Name</th><th>Agent ID</th><th>Class ID</th><th>Last sent</th><th></th></tr>
    <s:iterator value="#saved.agents">
    <tr>
        <td><s:property value="name"/></td>
        <td><s:property value="agentId"/></td>
        <td><s:property value="classId"/></td>
        <td><s:date name="dateSend" format="yyyy-MM-dd HH:mm:ss"/></td>
        <td><s:a action="agentFormFill"><s:param name="agentId" value="id"/>load</s:a></td>
    </tr>
    </s:iterator>
</table>
</body>
</html>
