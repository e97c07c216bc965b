package cz.evlevel.wsagent.util;

/**
 * Vyjímka, která se vyhazuje, pokud jsou některá vstupní data sil neplatná.
 *
 */
public class InvalidInputStrengthsException extends Exception {

}
