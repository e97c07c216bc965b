/*
 * Holds the five numbers parsed from one LOG message by LOGParser: the logging node, the sender,
 * the agent id and class, and a counter. LOGParser turns logFromNode into a trace's to and from
 * into its from.
 */
package cz.evlevel.wsagent.util;

/**
 * Objekt získaný parsováním Log zpráv
 *
 */

public class LOGRecord {

    private long logFromNode;
    private long from;
    private long agentId;
    private long agentClass;
    private long counter;

    public long getLogFromNode() {
        return logFromNode;
    }

    public void setLogFromNode(long logFromNode) {
        this.logFromNode = logFromNode;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getAgentClass() {
        return agentClass;
    }

    public void setAgentClass(long agentClass) {
        this.agentClass = agentClass;
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }



}
