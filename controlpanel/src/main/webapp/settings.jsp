<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Settings</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Settings</h1>
<s:form action="settingSave">
    <s:textfield label="BSComm socket port" name="settingBean.port"/>
    <s:textfield label="New messages check period (ms)" name="settingBean.timePeriodNewMessages"/>
    <s:textfield label="Online motes check period (ms)" name="settingBean.timePeriodActiveMotes"/>
    <s:textfield label="Topology image path" name="settingBean.topologyImgPath"/>
    <s:submit value="Save"/>
</s:form>
</body>
</html>
