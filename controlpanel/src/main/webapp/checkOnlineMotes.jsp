<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head>
<meta http-equiv="refresh" content="<s:property value="setting.timePeriodActiveMotes lt 1000 ? 1 : setting.timePeriodActiveMotes / 1000"/>">
<title>Online motes</title>
</head>
<body>
<s:if test="onlineMotes.isEmpty()"><p>No mote online.</p></s:if>
<s:else>
    <p>Online:
    <s:iterator value="onlineMotes" status="st">
        <s:a action="messages" target="_top"><s:param name="moteAddress" value="address"/><s:property value="address"/></s:a>
        <s:property value="name"/><s:if test="!#st.last">,</s:if>
    </s:iterator></p>
</s:else>
</body>
</html>
