/*
 * Control-panel entity of an agent. Its database id is separate from the agentId and classId that
 * are sent to motes. It also holds a name, a description, the four text parts and the date of the
 * last sending. MessageParserTest builds agents from it through MessageConstructor.
 */
package cz.evlevel.wsagent.entity;

import java.util.Date;

/**
 * Entita agent
 *
 */

public class Agent {

    /**
     * id of the saved agent
     */
    private long id;
    /**
     * agent ID sent to the motes
     */
    private long agentId;
    /**
     * agent class ID sent to the motes
     */
    private long classId;
    /**
     * Name and description have no default and stay null until set; the tests never set them.
     */
    private String name;
    private String description;
    /**
     * the four agent parts, empty until they are set
     */
    private String planBase = "";
    /**
     * Because every part starts as "", an agent with only its plan set still yields "" for the
     * other parts in a request, never null.
     */
    private String plan = "";
    private String beliefBase = "";
    private String inputBase = "";
    /**
     * date of the last sending
     */
    private Date dateSend;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public Date getDateSend() {
        return dateSend;
    }

    public void setDateSend(Date dateSend) {
        this.dateSend = dateSend;
    }
}
