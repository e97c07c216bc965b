package cz.evlevel.wsagent.client;

/**
 * Communication error exception is a exception which will be thrown, if object receives
 * an error message from socket.
 *
 */

@SuppressWarnings("serial")
public class CommunicationErrorException extends Exception  { }
