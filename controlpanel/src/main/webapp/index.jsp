<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>WSAgent control panel</title></head>
<body>
<h1>WSAgent control panel</h1>
<ul>
    <li><a href="motesList.action">Motes</a> (<a href="addEditMote.action">add a mote</a>)</li>
    <li><a href="commMonitor.action">Communication monitor</a> (all messages)</li>
    <li><a href="messageSend.action">Send a message</a></li>
    <li><a href="agentFormFill.action">Write and send an agent</a></li>
    <li><a href="savedAgents.action">Saved agents</a></li>
    <li><a href="topology.action">Topology</a></li>
    <li><a href="tracingAgents.action">Tracing agents</a></li>
    <li><a href="settings.action">Settings</a></li>
</ul>
<h2>New messages</h2>
<iframe src="checkNewMessages.action" width="600" height="120"></iframe>
<h2>Online motes</h2>
<iframe src="checkOnlineMotes.action" width="600" height="120"></iframe>
</body>
</html>
