/*
 * Checks that the tracing agents request reaches the chosen mote and that its outcome is reported
 * through the sendOk redirect. It also checks that saved LOG and signal messages give one tracing
 * agent and an image of its traces.
 */
package cz.evlevel.wsagent.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.client.InternalCommProtocol;
import cz.evlevel.wsagent.util.TracingAgent;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The tracing request goes to its mote; the LOG and signal messages give the
 * tracing agents and the image of one agent's traces.
 */
public class WSTracingAgentsTest extends ImageActions {

    private static final String D = InternalCommProtocol.DIVIDER;

    @Test
    public void tracingRequestIsSentAndReported() throws Exception {
        try (BSCommPeer peer = new BSCommPeer()) {
            // Mote 2 does not exist yet; the request adds it with the description checked below.
            run("requestTracingAgents", "addressMoteToRequest", "2", "agentIdToRequest", "5",
                    "agentClassToRequest", "1");
            assertEquals(1, peer.requests.size());
            assertTrue(peer.requests.get(0).startsWith("A" + D + "2" + D));
            // The request starts with the kind A and address 2 and ends with the field (mr,(2)),
            // an empty field, then 5 and 1.
            assertTrue(peer.requests.get(0).endsWith(D + "(mr,(2))" + D + D + "5" + D + "1"));
        }
        assertEquals("added by tracing agents request", factory.getMoteDAO().read("2").getDescription());
        // sendOk carries the outcome to the page; 1 shows the success message.
        assertEquals("/tracingAgents.action?sendOk=1", redirect());
        assertMessage("Comm.Success.tracingagentsend", run("tracingAgents", "sendOk", "1"));

        // With the peer closed, the same request cannot connect, so the redirect carries 3, which
        // is shown as the tracing agent error.
        run("requestTracingAgents", "addressMoteToRequest", "2", "agentIdToRequest", "5", "agentClassToRequest", "1");
        assertEquals("/tracingAgents.action?sendOk=3", redirect());
        assertMessage("Comm.Error.tracingagent", run("tracingAgents", "sendOk", "3"));
    }

    @Test
    public void logAndSignalMessagesGiveTheAgentAndItsTracesImage() throws Exception {
        mote("4");
        message("3", "(LOG,3,2,5,1,1)", 1700000000000L);
        message("2", "(M,2,3,200)(M,3,4,180)(M,2,4,150)", 1700000001000L);

        WSTracingAgents page = run("tracingAgents");
        // One LOG message and one signal message are counted. The single tracing agent is expected
        // as class 1, id 5, with motes 2 and 3 first in its path.
        assertEquals(1, page.getNumberLogMessage());
        assertEquals(1, page.getNumberSignalMessage());
        assertEquals(1, page.getTracingAgentList().size());
        TracingAgent agent = (TracingAgent) page.getTracingAgentList().get(0);
        assertEquals(Arrays.asList(1L, 5L, 2L, 3L), Arrays.asList(agent.getAgentClass(), agent.getAgentId(),
                agent.getMotesAddressWhereWas().get(0), agent.getMotesAddressWhereWas().get(1)));

        WSDrawTraces traces = run("drawTraces", "agentClass", "1", "agentId", "5");
        assertEquals(1, traces.getNumberMovement());
        assertNull(traces.getResponseMessage());
        BufferedImage image = ImageIO.read(new File(webapp, traces.getImageSource()));
        // The traces image holds both placeholder images, mote.jpg and motewithoutagent.jpg.
        assertTrue(shows(image, MOTE) && shows(image, MOTE_WITHOUT_AGENT));
    }
}
