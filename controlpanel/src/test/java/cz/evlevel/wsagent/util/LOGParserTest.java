/*
 * Saves agent 5 of class 1 with a send date, then parses two LOG messages and one signal message.
 * It checks the records kept, the mote addresses read from them and the tracing agent built with
 * its send date, path and traces.
 */
package cz.evlevel.wsagent.util;

import static org.junit.Assert.assertEquals;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.TestDatabase;
import cz.evlevel.wsagent.entity.Agent;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * LOGParser joins the LOG records of one agent into one tracing agent.
 */
public class LOGParserTest {

    @Test
    public void logRecordsOfOneAgentMakeOneTracingAgent() {
        TestDatabase.empty();
        Agent agent = new Agent();
        agent.setAgentId(5);
        agent.setClassId(1);
        agent.setDateSend(new Date(5000));
        DAOFactory.getDAOFactory().getAgentDAO().save(agent);

        LOGParser parser = new LOGParser();
        // The signal message is dropped, leaving two records, and the mote addresses come back in
        // input order, 4 then 3.
        List records = parser.getCommonLogDates(Arrays.asList(
                RSSIParserTest.message("4", "(LOG,4,3,5,1,2)", 2000),
                RSSIParserTest.message("3", "(LOG,3,2,5,1,1)", 1000),
                RSSIParserTest.message("2", "(M,2,3,200)", 1000)));
        List agents = parser.getTracingAgentList(records);

        assertEquals(2, records.size());
        assertEquals(Arrays.asList(4L, 3L), parser.getMotesAddressFromLogs(records));
        assertEquals(1, agents.size());
        TracingAgent tracingAgent = (TracingAgent) agents.get(0);
        assertEquals(new Date(5000), tracingAgent.getDateSend());
        assertEquals(Arrays.asList(3L, 4L, 2L), tracingAgent.getMotesAddressWhereWas());
        Trace first = (Trace) tracingAgent.getTraceList().get(0);
        Trace second = (Trace) tracingAgent.getTraceList().get(1);
        // The traces come in counter order, 2 to 3 with counter 1 and then 3 to 4 with counter 2,
        // even though the counter-2 record is listed first.
        assertEquals(Arrays.asList(2L, 3L, 1L, 3L, 4L, 2L), Arrays.asList(first.getFrom(), first.getTo(),
                first.getCounter(), second.getFrom(), second.getTo(), second.getCounter()));
    }
}
