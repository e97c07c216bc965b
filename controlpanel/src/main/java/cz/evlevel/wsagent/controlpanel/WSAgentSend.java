/*
 * Handles the agent form: it first reloads the stored agent list, then, depending on the param
 * value, either sends the agent bean over a local socket and stores it, or only stores it. Sending
 * checks that the mote address is a number, builds the message with MessageConstructor and passes
 * it through ClientSocket, turning socket failures into the control panel's own exceptions.
 * Storing updates the agent with id aId when that id is positive, otherwise saves the bean as a
 * new agent; the send variant also stamps the current date.
 */
package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.client.ClientSocket;
import cz.evlevel.wsagent.client.CommunicationErrorException;
import cz.evlevel.wsagent.client.DeviceBusyException;
import cz.evlevel.wsagent.client.MessageConstructor;
import cz.evlevel.wsagent.client.TimeExpiredException;
import cz.evlevel.wsagent.controlpanel.exception.DatabaseHandlingException;
import cz.evlevel.wsagent.controlpanel.exception.InvalidParametersException;
import cz.evlevel.wsagent.controlpanel.exception.SendingMessageException;
import cz.evlevel.wsagent.db.hibernate.DAOFactory;
import cz.evlevel.wsagent.db.hibernate.DatabaseErrorException;
import cz.evlevel.wsagent.entity.Agent;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Controller class implements Struts action for Sending
 * Software Agent of control panel
 */
public class WSAgentSend extends ControlPanelAction{

    /**
     * Agents shown on the page; a newly saved agent is appended here as well.
     */
    private List<Agent> agents;
    private Agent agentBean;
    private String address;
    /**
     * Button value from the form: "Send" sends and stores, any other non-null value only stores,
     * and null does neither.
     */
    private String param;
    /**
     * Id of the stored agent being edited; zero or less means the bean is a new agent.
     */
    private long aId;

    /**
     * Operation execute page allow to send or saving agent to list of agents
     * in page request
     * @return result code of action executation
     */
    public String execute() {
        // Gives agents a non-null list so the page still has one when readAll fails.
        initAgentList();
        try {
            agents = DAOFactory.getDAOFactory().getAgentDAO().readAll();
        } catch (DatabaseErrorException ex) {
            setResponseMessage(getText("Db.Error.message"));
        }
        setAgents(agents);

        if (param != null) {
            if (param.compareTo("Send") == 0) {
                // Set before sending; each failure branch below replaces it with its own error
                // text.
                setResponseMessage(getText("Comm.Success.agentsend"));
                boolean sent = false;
                try {
                    send();
                    sent = true;
                } catch (InvalidParametersException ex) {
                    setResponseMessage(getText("InvalidParameters.message"));
                    // A bad address returns to the form without storing anything.
                    return "input";
                }catch (ConnectException ex) {
                    setResponseMessage(getText("Comm.ConnectError.message"));
                } catch (SendingMessageException ex) {
                    setResponseMessage(getText("Comm.SendingError.message"));
                } catch (TimeExpiredException ex) {
                    setResponseMessage(getText("Comm.TimeExpired.message"));
                } catch (DeviceBusyException ex) {
                    setResponseMessage(getText("Comm.DeviceBusy.message"));
                }

                try {
                    // an agent that was not sent is saved without a send date
                    if (sent) savesend(); else save();
                }
                catch (DatabaseHandlingException ex)
                {
                    setResponseMessage(getText("Db.Error.message"));
                }
            }
            else {
                // Success text is set first and replaced if saving fails.
                setResponseMessage(getText("Db.Success.message"));
                try {
                save();
                }
                catch (DatabaseHandlingException ex) {
                    setResponseMessage(getText("Db.Error.message"));
                }
            }
        }
        return "success";
    }


    private boolean isInvalid(String value)
    {
        // True for null or zero-length input.
        return ((value == null) || (value.length()==0))? true: false;
    }

    private void initAgentList() {
        if (agents == null) {
            agents = new ArrayList<Agent>();
        }
    }


    private void send() throws  InvalidParametersException,
            ConnectException, SendingMessageException, TimeExpiredException,
            DeviceBusyException {

            // The address must be present and parse as an int: "12" passes, while a missing value
            // or "abc" raises InvalidParametersException.
            if (isInvalid(getAddress())) {
                throw new InvalidParametersException();
            }
            try{
                 Integer.valueOf(getAddress());
                } catch(NumberFormatException e) {
                    throw new InvalidParametersException();
                }

            MessageConstructor messageConstructor = new MessageConstructor();
            // The bean's fields are joined into an agent-type message, prefixed by the parsed
            // address.
            String message =  messageConstructor.constructAgentMessage(Integer.valueOf(address),getAgentBean());
            // The port comes from the stored settings; ClientSocket connects to this machine's
            // host name on it.
            int port = DAOFactory.getDAOFactory().getSettingDAO().read().getPort();
            ClientSocket clientSocket = null;

            try {
                // Both host lookup and connection failures become ConnectException for the caller.
                clientSocket = new ClientSocket(port);
            } catch (UnknownHostException ex) {
                throw new ConnectException();
            } catch (IOException ex) {
                throw new ConnectException();
            }

            if (clientSocket != null) {
                try {
                     // send writes the message, waits for the agent's reply and closes the socket;
                     // a reply carrying the error code becomes SendingMessageException here, while
                     // the expired and busy codes propagate unchanged as their own exceptions.
                     clientSocket.send(message);
                     clientSocket.close();
                } catch (IOException ex) {
                    throw new SendingMessageException();
                } catch (ClassNotFoundException ex) {
                    throw new SendingMessageException();
                } catch (CommunicationErrorException ex) {
                    throw new SendingMessageException();
                }
              return;
            }

        throw new ConnectException();
    }
    

    private void save() throws DatabaseHandlingException {
        // A positive aId updates the existing record by copying the edited fields onto it;
        // otherwise the bean is stored as a new agent.
        if(this.aId > 0)
        {
             Agent agent;
             try {
                agent = DAOFactory.getDAOFactory().getAgentDAO().read(this.aId);
            } catch (DatabaseErrorException ex) {
                throw new DatabaseHandlingException();
            }
            agent.setAgentId(agentBean.getAgentId());
            agent.setClassId(agentBean.getClassId());
            // Saving without sending clears any earlier send date.
            agent.setDateSend(null);
            agent.setName(agentBean.getName());
            agent.setDescription(agentBean.getDescription());
            agent.setPlanBase(agentBean.getPlanBase());
            agent.setPlan(agentBean.getPlan());
            agent.setBeliefBase(agentBean.getBeliefBase());
            agent.setInputBase(agentBean.getInputBase());

            DAOFactory.getDAOFactory().getAgentDAO().update(agent);

        }
        else
        {
                // Appended before the DAO save so the returned page lists it.
                agents.add(getAgentBean());

                try {
                DAOFactory.getDAOFactory().getAgentDAO().save(getAgentBean());
                }
                catch (Exception e) {
                    // Any save failure is reported as DatabaseHandlingException.
                    throw new DatabaseHandlingException();
                }

        }
        
    }
    
    private void savesend() throws DatabaseHandlingException{
        // One timestamp serves both an updated record and a new bean.
        Date newDate= new Date();

        if(this.aId > 0)
        {
             Agent agent;
             try {
                agent = DAOFactory.getDAOFactory().getAgentDAO().read(this.aId);
            } catch (DatabaseErrorException ex) {
                throw new DatabaseHandlingException();
            }
            agent.setAgentId(agentBean.getAgentId());
            agent.setClassId(agentBean.getClassId());
            // Marks the record as sent at the time of this request.
            agent.setDateSend(newDate);
            agent.setName(agentBean.getName());
            agent.setDescription(agentBean.getDescription());
            agent.setPlanBase(agentBean.getPlanBase());
            agent.setPlan(agentBean.getPlan());
            agent.setBeliefBase(agentBean.getBeliefBase());
            agent.setInputBase(agentBean.getInputBase());

            DAOFactory.getDAOFactory().getAgentDAO().update(agent);
        }
        else
        {         
                // A new agent gets its send date on the bean before it is saved.
                agentBean.setDateSend(newDate);

                agents.add(getAgentBean());

                try {
                DAOFactory.getDAOFactory().getAgentDAO().save(getAgentBean());
                } catch (Exception e) {
                        throw new DatabaseHandlingException();
                }

        }

        
    }
    

    public List<Agent> getAgents() {
        return agents;
    }


    public void setAgents(List<Agent> agents) {
        this.agents = agents;
    }


    public Agent getAgentBean() {
        return agentBean;
    }


    public void setAgentBean(Agent agentBean) {
        this.agentBean = agentBean;
    }


    public String getAddress() {
        return address;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public long getAId() {
        return aId;
    }

    public void setAId(long aId) {
        this.aId = aId;
    }


}
