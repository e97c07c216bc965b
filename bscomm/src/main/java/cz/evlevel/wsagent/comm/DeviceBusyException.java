package cz.evlevel.wsagent.comm;

/**
 * Checked exception, so callers must catch or declare it; it carries no message.
 */
public class DeviceBusyException extends Exception{

	/* 	
	 * Vyjímka vzniklá v případě kdy je zařízení zaměstnáno
	 */
	
	public DeviceBusyException(){
		super();
	}

}
