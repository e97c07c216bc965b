/*
 * Round-trips control-panel requests: MessageConstructor builds a full agent, a plan-only agent, a
 * text message and a refresh, and MessageParser must classify each one and return the same address
 * and content. This pins the request format shared by the two sides.
 */
package cz.evlevel.wsagent.bscomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.comm.AgentMessage;
import cz.evlevel.wsagent.entity.Agent;

import org.junit.Test;

/**
 * The request format shared by the control panel (MessageConstructor) and
 * BSComm (MessageParser).
 */
public class MessageParserTest {

    private final MessageConstructor constructor = new MessageConstructor();
    private final MessageParser parser = new MessageParser();

    @Test
    public void agentIsReadBack() {
        Agent agent = new Agent();
        agent.setPlanBase("(cl,(^(cg)))");
        agent.setPlan("^(cl)");
        agent.setBeliefBase("(mr,(2))");
        agent.setAgentId(5);
        agent.setClassId(1);
        String request = constructor.constructAgentMessage(2, agent);

        // An agent request is recognised as an agent and not as a refresh; getAgentParsed wraps
        // the AgentMessage in a Messenger with the address.
        assertTrue(parser.isMessageAgent(request));
        assertFalse(parser.isRefreshMessage(request));
        Messenger messenger = parser.getAgentParsed(request);
        AgentMessage parsed = (AgentMessage) messenger.getMessage();
        assertEquals(2, messenger.getAddress());
        assertEquals("(cl,(^(cg)))", parsed.getPlanBase());
        assertEquals("^(cl)", parsed.getPlan());
        assertEquals("(mr,(2))", parsed.getBeliefBase());
        // The input base was never set, so it keeps Agent's default "" and comes back as "", not
        // null.
        assertEquals("", parsed.getInputBase());
        assertEquals(5, parsed.getAgentId());
        assertEquals(1, parsed.getClassId());
    }

    @Test
    public void agentMadeWithOnlyAPlanIsReadBack() {
        Agent agent = new Agent();
        agent.setPlan("$(n)$(m,(1))");
        // With only the plan set, the other parts come back as "" and agentId as 0.
        AgentMessage parsed = (AgentMessage) parser.getAgentParsed(constructor.constructAgentMessage(3, agent)).getMessage();
        assertEquals("", parsed.getPlanBase());
        assertEquals("$(n)$(m,(1))", parsed.getPlan());
        assertEquals(0, parsed.getAgentId());
    }

    @Test
    public void messageAndRefreshAreReadBack() {
        // A semicolon inside the text must survive parsing, so the whole text comes back
        // unchanged.
        String message = constructor.constructSimpleMessage(2, "hi;there");
        assertFalse(parser.isMessageAgent(message));
        assertFalse(parser.isRefreshMessage(message));
        Messenger messenger = parser.getMessageParsed(message);
        assertEquals(2, messenger.getAddress());
        assertEquals("hi;there", messenger.getMessage());

        // A refresh carries only the address, here 9.
        String refresh = constructor.contructRefreshMessage(9);
        assertTrue(parser.isRefreshMessage(refresh));
        assertEquals(9, parser.getRefreshMessageParsed(refresh).getAddress());
    }
}
