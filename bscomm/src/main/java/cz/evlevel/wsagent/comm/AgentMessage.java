/*
 * Holds one agent on its way to a mote: four text parts and two numeric IDs, filled one field at a
 * time through the setters. MessageParserTest reads it back from a Messenger that MessageParser
 * fills from a control-panel request.
 */
package cz.evlevel.wsagent.comm;

/**
 * Agent to send to a mote: its four parts and its agent and class IDs
 */
public class AgentMessage {

    /**
     * Unlike Agent, these parts start as null and become empty strings only when a setter gives
     * them "".
     */
    private String planBase;
    private String plan;
    private String beliefBase;
    private String inputBase;
    /**
     * Both IDs stay 0 unless set, as the plan-only agent in MessageParserTest shows.
     */
    private long agentId;
    private long classId;

    public String getPlanBase() {
        return planBase;
    }

    public void setPlanBase(String planBase) {
        this.planBase = planBase;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getBeliefBase() {
        return beliefBase;
    }

    public void setBeliefBase(String beliefBase) {
        this.beliefBase = beliefBase;
    }

    public String getInputBase() {
        return inputBase;
    }

    public void setInputBase(String inputBase) {
        this.inputBase = inputBase;
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
