package cz.evlevel.wsagent.util;

import java.util.Date;
import java.util.List;

/**
 * Holds one agent's report: which motes it visited and the traces it took.
 */
public class TracingAgent 
{
    private long agentClass;
    private long agentId;
    private Date dateSend;
    private List<Long> motesAddressWhereWas;
    private List<Trace> traceList;

    /**
     * @return the agentClass
     */
    public long getAgentClass() {
        return agentClass;
    }

    /**
     * @param agentClass the agentClass to set
     */
    public void setAgentClass(long agentClass) {
        this.agentClass = agentClass;
    }

    /**
     * @return the agentId
     */
    public long getAgentId() {
        return agentId;
    }

    /**
     * @param agentId the agentId to set
     */
    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    /**
     * @return the dateSend
     */
    public Date getDateSend() {
        return dateSend;
    }

    /**
     * @param dateSend the dateSend to set
     */
    public void setDateSend(Date dateSend) {
        this.dateSend = dateSend;
    }

    /**
     * @return the motesAddressWhereWas
     */
    public List getMotesAddressWhereWas() {
        return motesAddressWhereWas;
    }

    /**
     * @param motesAddressWhereWas the motesAddressWhereWas to set
     */
    public void setMotesAddressWhereWas(List motesAddressWhereWas) {
        this.motesAddressWhereWas = motesAddressWhereWas;
    }

    /**
     * @return the traceList
     */
    public List getTraceList() {
        return traceList;
    }

    /**
     * @param traceList the traceList to set
     */
    public void setTraceList(List traceList) {
        this.traceList = traceList;
    }
}
