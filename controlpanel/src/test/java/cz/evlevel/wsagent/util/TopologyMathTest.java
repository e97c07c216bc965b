/*
 * Feeds TopologyMath a set of signal links and checks the points and lines it returns. Each placed
 * mote's distances must match the distance worked out from the link's strength, and a link between
 * motes that were not placed draws nothing.
 */
package cz.evlevel.wsagent.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * TopologyMath places the motes at the distances their signal strengths give.
 */
public class TopologyMathTest {

    private static RSSIObject link(String source, String dest, int strength) {
        RSSIObject link = new RSSIObject();
        link.setSourceAddress(source);
        link.setDestAddress(dest);
        link.setStrength(strength);
        return link;
    }

    @Test
    public void threeMotesLieAtTheDistancesOfTheirStrengths() throws Exception {
        TopologyMath math = new TopologyMath();
        List<RSSIObject> links = new ArrayList<RSSIObject>();
        links.add(link("2", "3", 78));
        links.add(link("2", "4", 58));
        links.add(link("3", "4", 70));
        Map<String, PointObject> points = new HashMap<String, PointObject>();
        int lines = 0;
        // Points are keyed by mote id, and every other object is counted as a line.
        for (GeometryObject object : math.getTopologyPoints(links)) {
            if (object instanceof PointObject) {
                points.put(((PointObject) object).getId(), (PointObject) object);
            } else {
                lines++;
            }
        }
        assertEquals(3, points.size());
        assertEquals(3, lines);
        // Each distance must lie within 2 of the distance worked out from that link's strength.
        assertEquals(math.evaluateDistanceFromStrength(78), points.get("2").determineDistance(points.get("3")), 2);
        assertEquals(math.evaluateDistanceFromStrength(58), points.get("2").determineDistance(points.get("4")), 2);
        assertEquals(math.evaluateDistanceFromStrength(70), points.get("3").determineDistance(points.get("4")), 2);
    }

    @Test
    public void linkOfMotesThatWereNotPlacedHasNoLine() throws Exception {
        List<RSSIObject> links = new ArrayList<RSSIObject>();
        links.add(link("2", "3", 78));
        // The link between 5 and 6 shares no mote with the others, so it gives neither a point nor
        // a line.
        links.add(link("5", "6", 60));
        links.add(link("2", "4", 58));
        links.add(link("3", "4", 70));
        List<String> drawn = new ArrayList<String>();
        for (GeometryObject object : new TopologyMath().getTopologyPoints(links)) {
            if (object instanceof PointObject) {
                drawn.add(((PointObject) object).getId());
            } else {
                drawn.add("line");
            }
        }
        // The points come first, in the order 2, 3, 4, followed by one line for each of the three
        // placed links.
        assertEquals(List.of("2", "3", "4", "line", "line", "line"), drawn);
    }
}
