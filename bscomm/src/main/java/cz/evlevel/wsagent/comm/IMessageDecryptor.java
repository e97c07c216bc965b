/*
 * Turns an agent found by path into an AgentMessage.
 */
package cz.evlevel.wsagent.comm;

public interface IMessageDecryptor {

/*
 * Transformaci vybraného agenta
 */
    public	AgentMessage getAgentMessage(String pathToAgent );
}
