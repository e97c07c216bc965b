/*
 * Base class for drawable geometry objects. Its only state is the protected name, which marks the
 * kind of object; AgentPoint and PolygonObject set it from the constants below.
 */
package cz.evlevel.wsagent.util;

/**
 * Rodičovská třída pro objekty z geometrického aspektu
 *
 */

public class GeometryObject {

    /**
     * Označení jednotlivých geometrických objektů
     */
    public static final String POINTNAME = "point";
    public static final String LINENAME = "line";
    public static final String POLYGONNAME = "polygon";
    public static final String TRACELINE = "trace line";
    public static final String TRACEPOINT = "trace point";
    public static final String AGENTPOINT = "agent point";
    /**
     * The LARGERSMALER/SMALERLARGER pairs are layout variants. AgentPoint's constructor uses its
     * AGENTPOINT pair only to choose offsets and then stores plain AGENTPOINT.
     */
    public static final String TRACELINELARGERSMALER = "trace line larger smaler";
    public static final String TRACELINESMALERLARGER = "trace line smaler larger";
    public static final String AGENTPOINTLARGERSMALER = "agent point larger smaler";
    public static final String AGENTPOINTSMALERLARGER = "agent point smaler larger";

    /**
     * Atribut popisující, co komu kreslím
     */
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
