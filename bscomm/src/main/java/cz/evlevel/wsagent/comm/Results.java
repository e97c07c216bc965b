package cz.evlevel.wsagent.comm;

/**
 * This class contains constants that define return values of functions which is used for communication with a motes
 */
public class Results {
    
    public static final int SUCCESS = 0;
    public static final int SUCC_CONNECT = 1;
    public static final int SUCC_SENDING = 2;
    public static final int SUCC_RECEIVING = 3;
    
    /**
     * Error codes start at 4, above every success code, and all values stay distinct.
     */
    public static final int ERR_CONNECT = 4;
    public static final int ERR_SENDING = 5;
    public static final int ERR_RECEIVING = 6;
}
