package cz.evlevel.wsagent.util;

/**
 * Vyjímka, která je vyhozena v případě, že je RSSIObject zcela nedůležitý.
 *
 */

public class NeedlessRSSIObjectException extends Exception {
    /**
     * Carries no message or cause, so the type alone signals the condition.
     */
    public NeedlessRSSIObjectException() {
    }
}
