package cz.evlevel.wsagent.util;

/**
 * Entita bodu (moaty), kterým agent prošel.
 *
 */
public class TracePoint extends PointObject {

    public TracePoint(int x, int y, String id) {
        super(x, y, id);
        // Replaces the name inherited from PointObject so drawTraces dispatches it as a trace
        // point, not a plain point.
        this.name = GeometryObject.TRACEPOINT;
    }
}
