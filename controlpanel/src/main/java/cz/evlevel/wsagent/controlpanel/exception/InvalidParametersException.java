package cz.evlevel.wsagent.controlpanel.exception;

/**
 * The class represents an invalid parameters exception for ControlPanel.
 * 
 */
public class InvalidParametersException extends Exception{
}
