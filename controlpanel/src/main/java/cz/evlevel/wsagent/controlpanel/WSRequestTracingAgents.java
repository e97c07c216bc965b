package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;
import cz.evlevel.wsagent.entity.Mote;

/**
 * Responsible for creating request for tracing agents and sending it to a selected node.
 */
public class WSRequestTracingAgents extends ControlPanelAction {

    /** Address of mote to request tracing agents */
    private int addressMoteToRequest;
    /** Tracing agent to request tracing agents */
    private int agentIdToRequest;
    /** Tracing agent to request tracing agents */
    private int agentClassToRequest;
    /** Message packet is sent succesfully or not */
    private int sendOk;

    /** Agents tracing definition string - plan*/
    private static final String requestTracingAgentsString_Plan =
        "^(cl)";
    /** Agents tracing definition string - plan base */
    private static final String requestTracingAgentsString_PlanBase =
        "(cl," +
            "(&(1)$(t,(i))+(&1,v)&(3)$(e,(z))+(sn)$(n,m)^(cg)^(nb)))" +
            "(cg,($(g,(&3,10))$(l,(g,1))^(ig)$(l,(g,0))&(2)$(o,add,&3,(10),(),(),())&(3)$(f,&2)^(cg)))" +
            "(ig,(+(ig)&(1)$(t,(i))&(2)*(mr,&1)^(sg)^(sn)-(sn)-(ig)#&(2)*(ig)-(ig)^(ch)))" +
            "(sg,(&(2)*(LOG,_,_,_,_,_)&(1)$(f,&2)-&1!(1,&1)^(sg)))" +
            "(sn,(&(2)*(sn)&(2)*(M,_,_,_)&(1)$(f,&2)-&1!(1,&1)^(sn)))" +
            "(ch,(+(ch)+(&1,n)&(1)$(t,(b,l))$(c,(i,i))$(m,(&1))&(1)$(t,(i))&(2)*(&1,n)-(&1,n)-(ch)^(wt)$(c,(d,i))-(LOG,_,_,_,_,_)-(M,_,_,_)#&(2)*(ch)-(ch)" +
                "&(2)$(t,(b,l))-(&2,v)-(&1,v)^(im)))" +
            "(wt,(+(wp)$(s)&(1)?(_)&(2)*(&1)-(wp)#*(wp)-(wp)^(wt)))" +
            "(im,($(l,(y,1))+(im)&(2)*(mr,&1)^(sg)^(sn)-(sn)-(im)^(lb)#&(2)*(im)-(im)^(lm)^(im)))" +
            "(lm,(&(2)*(_,v)^(l)&(3)$(f,&2)+(&1,b)&(1)$(f,&3)-&3$(m,(&1,s))))" +
            "(lb,($(l,(y,0))&(2)*(_,b)^(l)&(3)$(f,&2)&(1)$(f,&3)-&3$(m,(&1,s))^(lb)#&(1)*(_,n)&(2)$(f,&1)&(1)$(f,&2)!(&1,wp)$(k)))" +
            "(l,(&(3)$(r,&2)$(e,(e,&3))&(2)$(e,(c,&3))^(l)))" +
            "(nb,($(l,(r,1))$(n)^(cn)))" +
            "(cn,(^(gn)^(gi)^(tm)#^(cn)))" +
            "(gn,(+(bk)&(1)*(NB,_,_)$(l,(r,0))&(2)$(f,&1)-&2-(bk)#&(1)*(bk)-(bk)^(bk)))" +
            "(gi,(&(1)$(r,&2)&(2)$(f,&1)))" +
            "(tm,($(t,(q,&2))-(NB,_,_)$(m,(&2,s))^(cl)))" +
            "(bk,(&(1)$(t,(b,f))+(b,&1)&(2)*(b,(1))!(1,endlog)$(k)#&(2)$(t,(i))-(&2,v)$(m,(&1,s))^(nb)))";

    public WSRequestTracingAgents() {
    }
    
    

    /**
     * Execute request tracing agents.
     * @return success.
     */
    @Override
    public String execute() {
        // sendOk is 1 for sent or not attempted, 2 for a timeout reply, and 3 for any other
        // failure. It is set to 1 first, so an early database error leaves it at 1.
        sendOk = 1;
        try {
            // If this update fails, no mote is stored and no request is sent.
            DAOFactory.getDAOFactory().getMessageDAO().updateNewAll();
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
            return SUCCESS;
        }
        // The requested address is stored as a mote, if not yet known, before the request goes
        // out.
        saveRequestMote(Integer.toString(addressMoteToRequest));
        sendRequirementLOG();
        return SUCCESS;
    }

    /**
     * Returns mote address whose tracing agents will be sent.
     * @return address of mote to request tracing agents.
     */
    public int getAddressMoteToRequest() {
        return addressMoteToRequest;
    }

    /**
     * Sets mote address whose tracing agents will be sent.
     * @param addressMoteToRequest address of mote to request tracing agents.
     */
    public void setAddressMoteToRequest(int addressMoteToRequest) {
        this.addressMoteToRequest = addressMoteToRequest;
    }

    /**
     * Gets ID of agent for response.
     * @return ID of agent for response.
     */
    public int getAgentIdToRequest() {
        return agentIdToRequest;
    }

    /**
     * Sets ID of agent for response.
     * @param agentIdToRequest ID of agent for response.
     */
    public void setAgentIdToRequest(int agentIdToRequest) {
        this.agentIdToRequest = agentIdToRequest;
    }

    public int getAgentClassToRequest() {
        return agentClassToRequest;
    }

    public void setAgentClassToRequest(int agentClassToRequest) {
        this.agentClassToRequest = agentClassToRequest;
    }

    /**
     * Returns information whether message packet is sent succesfully or not.
     * @return information whether message packet is sent succesfully or not.
     */
    public int getSendOk() {
        return sendOk;
    }

    /**
     * Sets information whether message packet is sent succesfully or not.
     * @param sendOk information whether message packet is sent succesfully or not.
     */
    public void setSendOk(int sendOk) {
        this.sendOk = sendOk;
    }

    /**
     * Saves new Mote to DB whose agents will be sent.
     * @param addressMoteToRequest agent destination address.
     */
    private void saveRequestMote(String addressMoteToRequest) {
        Mote mote = null;
        try {
            // Motes are looked up by the int's decimal text, e.g. 5 gives "5". A mote stored as
            // "05" is not found, and a new one is added.
            mote = DAOFactory.getDAOFactory().getMoteDAO().read(addressMoteToRequest);
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
            return;
        }
        // An existing mote is left unchanged, so repeated requests for one address add no
        // duplicate.
        if (mote == null) {
            mote = new Mote();
            mote.setAddress(addressMoteToRequest);
            mote.setDescription("added by tracing agents request");
            DAOFactory.getDAOFactory().getMoteDAO().save(mote);
        }
    }

    /**
     * Sends message to a selected node with requirement for neighbors node's LOG items.
     */
    private void sendRequirementLOG() {
        /* Agents tracing definition string - beliefbase */
        String requestTracingAgentsString_BB = "(mr,(" + addressMoteToRequest + "))";
        int port = DAOFactory.getDAOFactory().getSettingDAO().read().getPort();

        MessageConstructor messageConstructor = new MessageConstructor();
        ClientSocket clientSocket = null;

        Agent agent = new Agent();
        agent.setPlanBase(requestTracingAgentsString_PlanBase);
        agent.setPlan(requestTracingAgentsString_Plan);
        agent.setBeliefBase(requestTracingAgentsString_BB);
        // Id and class come from the request and stay 0 if not submitted.
        agent.setAgentId(agentIdToRequest);
        agent.setClassId(agentClassToRequest);
        // The same int address appears in the belief base (e.g. 5 gives "(mr,(5))") and serves as
        // the destination.
        String messageToSend = messageConstructor.constructAgentMessage(addressMoteToRequest, agent);

        try {
            clientSocket = new ClientSocket(port);
            clientSocket.send(messageToSend);
            clientSocket.close();
        } catch (TimeExpiredException ex) {
            // A timeout reply gives 2. Connection failures, busy replies, protocol errors and all
            // other exceptions give 3.
            sendOk = 2;
        } catch (Exception ex) {
            sendOk = 3;
        }
    }
}
