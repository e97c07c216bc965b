/*
 * One measured link: the source and destination mote addresses as strings and the signal strength
 * in percent.
 */
package cz.evlevel.wsagent.util;

/**
 * Namerena sila signalu mezi dvema bezdratovymi jednotkami
 *
 */
public class RSSIObject {

    private String sourceAddress;
    private String destAddress;
    /**
     * sila signalu v procentech
     */
    private int strength;

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getDestAddress() {
        return destAddress;
    }

    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
