package cz.evlevel.wsagent.client;

/**
 * Time expired exception is a exception which will be thrown, if object does not receive
 * message in time.
 *
 */

@SuppressWarnings("serial")
public class TimeExpiredException extends Exception{
}
