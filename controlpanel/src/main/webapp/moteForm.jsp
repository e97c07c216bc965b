<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Mote</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<s:if test="moteAddress != null"><h1>Edit mote <s:property value="moteAddress"/></h1></s:if>
<s:else><h1>Add a mote</h1></s:else>
<s:form action="saveMote">
    <s:if test="moteAddress != null">
        <s:hidden name="moteAddress"/>
        <s:label label="Address" name="moteAddress" id="addressLabel"/>
    </s:if>
    <s:else><s:textfield label="Address" name="moteBean.address"/></s:else>
    <s:textfield label="Name" name="moteBean.name"/>
    <s:textarea label="Description" name="moteBean.description" cols="60" rows="3"/>
    <s:submit value="Save"/>
</s:form>
</body>
</html>
