<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><title>Not done</title></head>
<body>
<%@ include file="/WEB-INF/menu.jspf" %>
<h1>Not done</h1>
<s:fielderror/>
</body>
</html>
