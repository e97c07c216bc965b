package cz.evlevel.wsagent.controlpanel.exception;

/**
 * The class represents a database exception for ControlPanel.
 * 
 */
public class DatabaseHandlingException extends Exception{
}
