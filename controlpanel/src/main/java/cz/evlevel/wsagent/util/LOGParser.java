/*
 * Turns raw Message rows into LOGRecord objects and then groups them into per-agent TracingAgent
 * paths. getCommonLogDates keeps new messages that contain a "(LOG,a,b,c,d,e)" group and parses
 * each into a LOGRecord. getMotesAddressFromLogs and getTracingAgentList both consume that record
 * list. getTracingAgentList merges records sharing agent class and id, collecting their traces and
 * visited mote addresses, and looks up each record's agent send date through DAOFactory. The lists
 * are raw types, so element types are checked only by the casts inside.
 */
package cz.evlevel.wsagent.util;

import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Slouží k parsování zpráv z modulu Log
 *
 */

public class LOGParser {

    /**
    * Pomocné objekty → Regulární výraz na naplnění logů
    */
    private static final String LOG_PATTERN = "\\(LOG,[0-9 ]+,[0-9 ]+,[0-9 ]+,[0-9 ]+,[0-9 ]+\\)";
    /**
     * These are indices into the comma-split match. Index 0 holds "(LOG", 1 the logging node, 2
     * the sender, 3 the agent id, 4 the agent class and 5 the counter with the trailing ')'.
     */
    private static final String LOG_DIVIDER = ",";
    private static final int LOG_FROM_NODE_FIELD = 1;
    private static final int FROM_FIELD = 2;
    private static final int AGENT_ID_FIELD = 3;
    private static final int AGENT_CLASS_FIELD = 4;
    private static final int COUNTER_FIELD = 5;
    private static final String END_OF_PATTERN = "\\)";

    /**
     *
     * @param allRecords
     * @return Vrací všechny ne-naparsované hodnoty z tabulky message, které jsou
     * hodné aspoň nějakýho zájmu (jsou označeny jako nové).
     */
    public List getCommonLogDates(List allRecords)
    {
        // The pattern is compiled once per call and reused for every message.
        Pattern pattern = Pattern.compile(LOG_PATTERN);

        List logsRecordList = new ArrayList();

        LOGRecord logRecord = null;

        for (int i = 0; i < allRecords.size(); i++)
        {
            // Null messages and messages with a null value are skipped without producing a record.
            Message message = (Message)allRecords.get(i);
            if(message != null)
            {
                if(message.getValue() != null)
                {
                    String mess = message.getValue();
                    // Strips every space and writes the result back into the Message itself, so
                    // the caller's objects change. fillLogRecord later re-reads this stripped
                    // value, which leaves the numeric fields as bare digits.
                    message.setValue(mess.replaceAll(" ", ""));
                    Matcher m = pattern.matcher(message.getValue());                    
                    
                    // A message is kept only if it is flagged new and some substring matches; text
                    // around the group is allowed. Example: "x(LOG, 5, 3, 101, 1, 7)" is stripped
                    // to "x(LOG,5,3,101,1,7)" and matches.
                    if(m.find() && message.isIsNew())
                    {
                        logRecord = new LOGRecord();
                        logRecord = fillLogRecord(logRecord, message);

                        logsRecordList.add(logRecord);
                    }
                }
            }
        }

        return logsRecordList;
    }

    private LOGRecord fillLogRecord(LOGRecord logRecord, Message message)
    {
        // The already stripped value is matched again. Only the first LOG group is parsed, so a
        // message containing several groups yields one record. When called from getCommonLogDates
        // the find always succeeds.
        Pattern pattern = Pattern.compile(LOG_PATTERN);
        Matcher m = pattern.matcher(message.getValue());  

        if(m.find())
        {
            //vezmu jednotlivé kousky z toho co mi přišlo
            String[] logValues = m.group().split(LOG_DIVIDER);

            // Example: "(LOG,5,3,101,1,7)" splits into "(LOG","5","3","101","1","7)", so
            // logFromNode is 5, from 3, agent id 101, class 1.
            String logFromNodeString = logValues[LOG_FROM_NODE_FIELD];

            String fromString = logValues[FROM_FIELD];

            String agentIdString = logValues[AGENT_ID_FIELD];

            String agentClassString = logValues[AGENT_CLASS_FIELD];
                //tady to zakoliduje s koncem regexu
            String[] tempCounterString = logValues[COUNTER_FIELD].split(END_OF_PATTERN);
            // Splitting "7)" on the escaped ')' leaves "7" in element 0.
            String counterString = tempCounterString[0];

            // The regex guarantees only digits, so a field too long for a long makes Long.valueOf
            // throw NumberFormatException.
            logRecord.setLogFromNode(Long.valueOf(logFromNodeString));
            logRecord.setFrom(Long.valueOf(fromString));
            logRecord.setAgentId(Long.valueOf(agentIdString));
            logRecord.setAgentClass(Long.valueOf(agentClassString));
            logRecord.setCounter(Long.valueOf(counterString));

        }

        return logRecord;
    }

    /**
     *
     * @param logsRecords LogRecords
     * @return Vrátí adresy moat, které jsou obsaženy v logovacích záznamech
     * (bez duplicit).
     */
    public List getMotesAddressFromLogs(List logsRecords)
    {
        // Collects distinct logFromNode values as Long, in first-seen order, using a linear scan
        // per record. Example: records from nodes 5, 3, 5 give [5, 3].
        List motesAddress = new ArrayList();
        boolean isSameMoteAddress = false;

        for(int i = 0; i < logsRecords.size(); i++)
        {
            LOGRecord logRecord = (LOGRecord)logsRecords.get(i);

            if(logRecord != null)
            {
                long moteAddress = logRecord.getLogFromNode();
                for(int j = 0; j < motesAddress.size(); j++)
                {
                    Long temp_moteAddress = (Long)motesAddress.get(j);
                    if(moteAddress == temp_moteAddress.longValue())
                    {
                        isSameMoteAddress = true;
                        break;
                    }
                }

                if(isSameMoteAddress == false)
                {
                    motesAddress.add(moteAddress);
                }

                // The flag is reset per record; otherwise one duplicate would block every later
                // address.
                isSameMoteAddress = false;
            }

        }

        return motesAddress;
    }

    /**
     * Z LOGRecord zjistí trace
     * @param logRecord logovací záznam
     * @return Vrací trace, která je obsažena v logovacím záznamu.
     */
    private Trace getTrace(LOGRecord logRecord)
    {
       Trace trace = new Trace();

       // Maps the record's sender to the trace's from, the logging node to its to, and copies the
       // counter.
       trace.setFrom(logRecord.getFrom());
       trace.setTo(logRecord.getLogFromNode());
       trace.setCounter(logRecord.getCounter());

       return trace;
    }

    /**
     * Z LOGRecord zjistí předpokládané pohyby agenta
     * @param logRecord logovací záznam
     * @return Vrací tracing agenta s jednou trace a dvěma adresami moat z logovacího záznamu.
     */
    private TracingAgent getTracingAgent(LOGRecord logRecord)
    {
        TracingAgent tracingAgent = null;
        tracingAgent = new TracingAgent();
        tracingAgent.setAgentClass(logRecord.getAgentClass());
        tracingAgent.setAgentId(logRecord.getAgentId());
        List motesAddressWhereWas = new ArrayList();
        // The sender is added first and the logging node second. getTracingAgentList relies on
        // this exact two-element list.
        motesAddressWhereWas.add(Long.valueOf(logRecord.getFrom()));
        motesAddressWhereWas.add(Long.valueOf(logRecord.getLogFromNode()));
        tracingAgent.setMotesAddressWhereWas(motesAddressWhereWas);
        List traceList = new ArrayList();
        traceList.add(getTrace(logRecord));
        tracingAgent.setTraceList(traceList);

        Agent temp_agent = null;
        boolean agentInDatabase = true;
        try
        {
            // This reads the database once per log record. Any DatabaseErrorException is treated
            // as the agent being absent, and dateSend is then set to null.
            temp_agent = DAOFactory.getDAOFactory().getAgentDAO().read(logRecord.getAgentId(), logRecord.getAgentClass());
        }
        catch(DatabaseErrorException ex)
        {
           agentInDatabase = false;
        }

        if(agentInDatabase)
        {
            tracingAgent.setDateSend(temp_agent.getDateSend());
        }
        else
        {
            tracingAgent.setDateSend(null);
        }

        return tracingAgent;

    }

    /**
     * Přidá adresu moaty jen tehdy, pokud v seznamu ještě není
     * @param moteAddress adresa moaty
     * @param motesAddressWhereWas přepokládané trasy
     * @return přepokládané trasy agenta bez duplicitních hodnot
     */
    private List addOnlyNewMotesAddress(Long moteAddress, List motesAddressWhereWas)
    {
        // Objects.equals compares Long values, so equal addresses held in distinct boxes still
        // count as duplicates. The passed list is modified in place and also returned.
        boolean isSameMoteAddress = false;
        int i = 0;
        for(i = 0; i < motesAddressWhereWas.size(); i++)
        {
            Long temp_moteAddress = (Long)motesAddressWhereWas.get(i);
            if(Objects.equals(temp_moteAddress, moteAddress))
            {
                isSameMoteAddress = true;
                break;
            }
        }

        if(isSameMoteAddress == false)
        {
            motesAddressWhereWas.add(moteAddress);
        }

        return motesAddressWhereWas;
    }

    /**
     * Vytvoří trasu agenta, která vypadá zhruba takto:
     * čidlo 15 → 17 → 15, class 1, id 101 […]
     * @param logsRecords Všechny relevantní (pro tuto chvíli) logovací záznamy
     * @return Kolekci vypočtených tras.
     */
    public List getTracingAgentList(List logsRecords)
    {
        // Groups records by agent class and id. The first record for an agent appends a new
        // TracingAgent; later records merge their single trace and two addresses into it.
        List tracingAgentList = new ArrayList();

        TracingAgent tracingAgent = null;
        TracingAgent temp_tracingAgent = null;
        boolean isSameTracingAgent = false;
        int i;
        // Example for class 1, id 101: a record 15→17 (counter 1) adds an agent with addresses
        // [15,17]. A later record 17→15 (counter 2) adds a second trace, while both addresses are
        // already present, so the list stays [15,17].
        for(i = 0; i < logsRecords.size(); i++)
        {
            LOGRecord logRecord = (LOGRecord)logsRecords.get(i);
            if(logRecord != null)
            {
                tracingAgent = new TracingAgent();
                tracingAgent = getTracingAgent(logRecord);

                int j = 0;
                // On a match the loop breaks with j at the matching index, which the write-back
                // below uses.
                for(j = 0; j < tracingAgentList.size(); j++)
                {
                    temp_tracingAgent = new TracingAgent();
                    temp_tracingAgent = (TracingAgent)tracingAgentList.get(j);
                
                    //v traceList je vždy jen jeden záznam!!!!!
                    if(tracingAgent.getAgentClass() == temp_tracingAgent.getAgentClass())
                    {
                        if(tracingAgent.getAgentId() == temp_tracingAgent.getAgentId())
                        {
                            isSameTracingAgent = true;
                            break;
                        }
                    }
                }

                if(isSameTracingAgent)
                {
                    //tracing agent už je v listu
                    List temp_traceList = new ArrayList();
                    temp_traceList = temp_tracingAgent.getTraceList();
                    
                    List traceList = new ArrayList();
                    traceList = tracingAgent.getTraceList();
                    // Only element 0 is taken because getTracingAgent always builds a one-trace
                    // list.
                    temp_traceList.add(traceList.get(0));
                    // Collections.sort requires the traces to be Comparable. The merged list is
                    // reordered by Trace's compareTo after each addition.
                    Collections.sort(temp_traceList);

                    List temp_motesAddressWhereWas = new ArrayList();
                    temp_motesAddressWhereWas = temp_tracingAgent.getMotesAddressWhereWas();

                    List motesAddressWhereWas = new ArrayList();
                    motesAddressWhereWas = tracingAgent.getMotesAddressWhereWas();
                    //protože vždy beru dvojice adres moat a pokud není stejná, tak přidám novou.
                    temp_motesAddressWhereWas = addOnlyNewMotesAddress((Long)motesAddressWhereWas.get(0), temp_motesAddressWhereWas);
                    // Each record carries exactly the sender and logging-node addresses. Both are
                    // merged into the existing list, and any already present are skipped.
                    temp_motesAddressWhereWas = addOnlyNewMotesAddress((Long)motesAddressWhereWas.get(1), temp_motesAddressWhereWas);

                    temp_tracingAgent.setMotesAddressWhereWas(temp_motesAddressWhereWas);
                    temp_tracingAgent.setTraceList(temp_traceList);
                    // Stores the merged agent back at the index where the match was found.
                    tracingAgentList.set(j, temp_tracingAgent);
                }
                else
                {
                    //tracing agent dosud není v listu
                    tracingAgentList.add(tracingAgent);
                }
                // Resetting the flag keeps one match from forcing a merge for the next record.
                isSameTracingAgent = false;
            }
        }
        return tracingAgentList;

    }
}
