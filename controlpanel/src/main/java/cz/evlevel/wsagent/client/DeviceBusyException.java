package cz.evlevel.wsagent.client;

/**
 * Device Busy exception is a exception which will be thrown, if object receives
 * an error message from socket.
 *
 */
@SuppressWarnings("serial")
public class DeviceBusyException  extends Exception{

}
