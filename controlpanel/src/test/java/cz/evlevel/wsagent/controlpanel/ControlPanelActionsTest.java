/*
 * Drives the mote, message, text-message and agent actions by name and checks each result name,
 * redirect or forward target, shown message and the rows left in the database. Each test takes one
 * object through its whole life, so later steps rely on rows saved by earlier ones. Sends to
 * BSComm go to a BSCommPeer whose answer codes are set per mote address; once the peer is closed,
 * nothing listens on the saved port.
 */
package cz.evlevel.wsagent.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.entity.Message;
import cz.evlevel.wsagent.entity.Mote;

import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Jobs 7-10: motes, messages, sending a text message, agents; each through
 * struts.xml with its error paths.
 */
public class ControlPanelActionsTest extends ActionTestCase {

    @Test
    public void motesAreAddedEditedListedAndDeletedWithTheirMessages() throws Exception {
        run("saveMote", "moteBean.address", "2", "moteBean.name", "two");
        assertEquals("/motesList.action", redirect());
        // Saving address 2 again without moteAddress is a new mote that clashes with the first, so
        // it goes back to the form with an error on the address field.
        WSSaveMote duplicate = run("saveMote", "moteBean.address", "2", "moteBean.name", "again");
        assertEquals("input", result);
        assertEquals("/moteForm.jsp", forward());
        assertTrue(duplicate.getFieldErrors().containsKey("moteBean.address"));

        WSAddEditMote form = run("addEditMote", "moteAddress", "2");
        assertEquals("two", form.getMoteBean().getName());
        // With moteAddress set, the save edits mote 2, so the same address is not a duplicate and
        // the list still holds one mote.
        run("saveMote", "moteAddress", "2", "moteBean.name", "renamed", "moteBean.description", "edited");
        WSMotesList list = run("motesList");
        assertEquals(1, list.getMotes().size());
        assertEquals("renamed", ((Mote) list.getMotes().get(0)).getName());

        message("2", "hello");
        run("deleteMote", "moteAddress", "2");
        assertEquals("/motesList.action", redirect());
        assertNull(factory.getMoteDAO().read("2"));
        assertTrue(factory.getMessageDAO().readAll().isEmpty());
        assertMessage("Db.Error.message", run("deleteMote", "moteAddress", "2"));
        assertEquals("/error.jsp", forward());
    }

    @Test
    public void viewingMessagesMarksThemReadAndDeleteGoesBack() throws Exception {
        Message hello = message("2", "hello");
        Message other = message("3", "(NB,2,200)");
        // Only mote 2's message is listed. It is still flagged new for this one view and is marked
        // read afterwards, so of the two new messages only mote 3's is left.
        WSMessages messages = run("messages", "moteAddress", "2");
        assertEquals("/messages.jsp", forward());
        assertEquals(1, messages.getMessages().size());
        assertTrue("shown as new this once", ((Message) messages.getMessages().get(0)).isIsNew());
        assertEquals(1, factory.getMessageDAO().readNew().size());
        WSCommMonitor monitor = run("commMonitor");
        assertEquals(2, monitor.getMessages().size());
        assertTrue(factory.getMessageDAO().readNew().isEmpty());

        // The from parameter picks the page to go back to; from messages, the redirect also
        // carries the mote address.
        run("deleteMessage", "messageId", "" + hello.getId(), "from", "messages", "moteAddress", "2");
        assertEquals("/messages.action?moteAddress=2", redirect());
        run("deleteMessage", "messageId", "" + other.getId(), "from", "commMonitor");
        assertEquals("/commMonitor.action", redirect());
        assertTrue(factory.getMessageDAO().readAll().isEmpty());
        assertMessage("Db.Error.message", run("deleteMessage", "messageId", "" + hello.getId()));
        assertEquals("input", result);
    }

    @Test
    public void textMessageGetsBSCommsAnswer() throws Exception {
        try (BSCommPeer peer = new BSCommPeer()) {
            peer.codes.put("5", "2");
            peer.codes.put("6", "3");
            // Mote 2 has no code set, so the peer answers 0, which reads as success; codes 2 and 3
            // for motes 5 and 6 give time expired and device busy.
            assertMessage("Comm.Success.message", send("2"));
            // The request is the kind M, the address and the text, joined by the divider; the peer
            // splits on that divider to find the address.
            assertEquals("M;.,WS,-;2;.,WS,-;hi", peer.requests.get(0));
            assertMessage("Comm.TimeExpired.message", send("5"));
            assertMessage("Comm.DeviceBusy.message", send("6"));
            // Address x is rejected before anything is sent, so only three requests arrive, for 2,
            // 5 and 6.
            assertMessage("InvalidParameters.message", send("x"));
            assertEquals(3, peer.requests.size());
        }
        // The closed peer's port is still the one saved in the setting, so the connection is
        // refused.
        assertMessage("Comm.ConnectError.message", send("2"));
        assertEquals("/messageSend.jsp", forward());
    }

    private WSMessageSend send(String address) throws Exception {
        return run("messageSend", "address", address, "message", "hi", "paramSend", "Send");
    }

    @Test
    public void agentsAreSavedListedLoadedSentAndDeleted() throws Exception {
        WSAgentSend saved = run("agentSend", agent("topology", "param", "Save"));
        assertMessage("Db.Success.message", saved);
        String id = "" + saved.getAgentBean().getId();
        WSSavedAgents list = run("savedAgents");
        assertEquals(1, list.getAgents().size());
        WSAgentFormFill form = run("agentFormFill", "agentId", id);
        assertEquals("$(n)$(m,(1))", form.getAgentBean().getPlan());

        // the form's hidden AId (accessors getAId/setAId) makes Save change that agent
        run("agentSend", agent("renamed", "param", "Save", "AId", id));
        assertEquals("renamed", factory.getAgentDAO().read(Long.parseLong(id)).getName());
        WSAgentSend invalid = run("agentSend", agent("renamed", "param", "Send", "AId", id, "address", "x"));
        assertEquals("input", result);
        assertMessage("InvalidParameters.message", invalid);
        try (BSCommPeer peer = new BSCommPeer()) {
            assertMessage("Comm.Success.agentsend", run("agentSend", agent("renamed", "param", "Send", "AId", id, "address", "2")));
            // An agent goes out as the kind A and the mote address, each followed by the divider.
            assertTrue(peer.requests.get(0).startsWith("A;.,WS,-;2;.,WS,-;"));
        }
        // The save and the send that carried AId changed the one agent instead of adding rows, and
        // the successful send set its date.
        assertEquals(1, factory.getAgentDAO().readAll().size());
        assertNotNull(factory.getAgentDAO().read(Long.parseLong(id)).getDateSend());
        // BSComm gone: the agent is saved, but not as sent
        assertMessage("Comm.ConnectError.message", run("agentSend", agent("renamed", "param", "Send", "AId", id, "address", "2")));
        assertNull(factory.getAgentDAO().read(Long.parseLong(id)).getDateSend());

        run("deleteAgent", "agentId", id);
        assertEquals("/savedAgents.action", redirect());
        assertTrue(factory.getAgentDAO().readAll().isEmpty());
        assertMessage("Db.Error.message", run("deleteAgent", "agentId", id));
    }

    /**
     * Builds the run arguments as name-value pairs: agent 5 of class 1 with its name and plan,
     * followed by the extra pairs given, such as param, AId and address.
     */
    private static String[] agent(String name, String... more) {
        String[] fields = {"agentBean.name", name, "agentBean.agentId", "5", "agentBean.classId", "1",
            "agentBean.plan", "$(n)$(m,(1))"};
        return Stream.concat(Arrays.stream(fields), Arrays.stream(more)).toArray(String[]::new);
    }
}
