/*
 * Control-panel entity of a mote, identified by its address kept as a decimal string such as "3".
 */
package cz.evlevel.wsagent.entity;

/**
 * Entita mote
 *
 */

public class Mote {

    /**
     * 16-bit address of the mote, its identifier
     */
    private String address;
    /**
     * Name and description may stay null: ActionTestCase saves motes with only an address.
     */
    private String name;
    private String description;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
