<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Topology</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Topology</h1>

<s:form action="requestTopology">
    <s:textfield name="request" label="Topology request agent (plan)" value="%{DEF_REQUEST}" size="60"/>
    <s:submit value="Send to every mote"/>
</s:form>

<h2>Intervals</h2>
<s:if test="topologyRecords == null || topologyRecords.isEmpty()">
    <p>No neighbour signal messages (NB,address,strength) yet.</p>
</s:if>
<s:else>
    <ul>
    <s:iterator value="topologyRecords" status="st">
        <s:url var="intervalUrl" action="topology" escapeAmp="false"><s:param name="paramDate" value="%{#st.index}"/></s:url>
        <li><a href="<s:property value="#intervalUrl"/>"><s:date name="date" format="yyyy-MM-dd HH:mm:ss"/></a>
            <s:if test="#st.index == paramDate">(shown)</s:if></li>
    </s:iterator>
    </ul>
</s:else>

<s:if test="imageSource != null">
    <p><img src="${pageContext.request.contextPath}<s:property value="imageSource"/>" alt="topology"/></p>
</s:if>
</body>
</html>
