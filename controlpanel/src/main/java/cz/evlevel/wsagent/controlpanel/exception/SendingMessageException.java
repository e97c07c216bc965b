package cz.evlevel.wsagent.controlpanel.exception;

/**
 * The class represents a message sending exception for ControlPanel.
 * 
 */
public class SendingMessageException extends Exception{
}
