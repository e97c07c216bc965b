/*
 * Checks the settings form, the start page's polling for new messages, LOG records and the end of
 * tracing, and the online check that asks BSComm about each mote.
 */
package cz.evlevel.wsagent.controlpanel.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.evlevel.wsagent.controlpanel.ActionTestCase;
import cz.evlevel.wsagent.controlpanel.BSCommPeer;
import cz.evlevel.wsagent.entity.Mote;
import cz.evlevel.wsagent.entity.Setting;

import org.junit.Test;

/**
 * Jobs 11 and 14: the settings, and the notices of the start page.
 */
public class SystemActionsTest extends ActionTestCase {

    @Test
    public void settingsAreShownAndSaved() throws Exception {
        // Before any save, the settings show port 7777.
        assertEquals(7777, ((Settings) run("settings")).getSettingBean().getPort());
        assertMessage("Db.Success.message", run("settingSave", "settingBean.port", "7000",
            "settingBean.timePeriodNewMessages", "5000", "settingBean.timePeriodActiveMotes", "20000",
            "settingBean.topologyImgPath", "/img/"));
        Setting read = ((Settings) run("settings")).getSettingBean();
        assertEquals(7000, read.getPort());
        assertEquals(5000, read.getTimePeriodNewMessages());
        assertEquals(20000, read.getTimePeriodActiveMotes());
        assertEquals("/img/", read.getTopologyImgPath());
        // A port that is not a number sends the user back to the settings form with the input
        // result.
        run("settingSave", "settingBean.port", "abc");
        assertEquals("input", result);
        assertEquals("/settings.jsp", forward());
    }

    @Test
    public void newMessageLogAndEndOfTracingAreNoticed() throws Exception {
        assertFalse(((CheckNewMessages) run("checkNewMessages")).isIsNewMessage());
        // A LOG message makes the notice report a new message from mote 2 and a new log, but not
        // yet the end of tracing; the endlog message below sets that.
        message("2", "(LOG,3,2,5,1,1)");
        CheckNewMessages log = run("checkNewMessages");
        assertTrue(log.isIsNewMessage());
        assertEquals("2", log.getNewMessage().getMote().getAddress());
        assertTrue(log.isIsNewLogInDatabase());
        assertFalse(log.isIsEndTracingAgents());
        message("3", "endlog");
        assertTrue(((CheckNewMessages) run("checkNewMessages")).isIsEndTracingAgents());
    }

    @Test
    public void onlineMotesAreTheOnesThatAnswer() throws Exception {
        mote("2");
        mote("9");
        try (BSCommPeer peer = new BSCommPeer()) {
            // Mote 9 answers code 2 rather than 0, so only mote 2 counts as online.
            peer.codes.put("9", "2");
            CheckOnlineMotes online = run("checkOnlineMotes");
            assertEquals(1, online.getOnlineMotes().size());
            assertEquals("2", ((Mote) online.getOnlineMotes().get(0)).getAddress());
            // The second request is the check of mote 9: the kind R and the address, joined by the
            // divider.
            assertEquals("R;.,WS,-;9", peer.requests.get(1));
        }
    }
}
