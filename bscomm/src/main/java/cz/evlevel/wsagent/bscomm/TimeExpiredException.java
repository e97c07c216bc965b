package cz.evlevel.wsagent.bscomm;

/**
 * Vlastní výjimka typu Exception, rozšiřuje Exception.
 *
 * Výjimka nastává, pokud se nepodaří poslat zprávu na základnovou stanici v
 * rámci definovaného časového intervalu.
 *
 */
public class TimeExpiredException extends Exception {

}
