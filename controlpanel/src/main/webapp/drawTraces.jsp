<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Agent traces</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Agent traces</h1>

<s:if test="tracingAgent == null">
    <p>No LOG messages of this tracing agent.</p>
</s:if>
<s:else>
    <s:push value="tracingAgent">
    <p>Agent class <s:property value="agentClass"/>, id <s:property value="agentId"/><s:if test="dateSend != null">,
       sent <s:date name="dateSend" format="yyyy-MM-dd HH:mm:ss"/></s:if><br/>
       Motes passed: <s:iterator value="motesAddressWhereWas" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator><br/>
       Traces: <s:iterator value="traceList" status="st"><s:if test="!#st.first">; </s:if><s:property value="from"/> &rarr; <s:property value="to"/> (counter <s:property value="counter"/>)</s:iterator></p>
    </s:push>
    <p>Movements: <s:property value="numberMovement"/></p>
</s:else>

<s:if test="imageSource != null">
    <p><img src="${pageContext.request.contextPath}<s:property value="imageSource"/>" alt="traces"/></p>
</s:if>
</body>
</html>
