/*
 * Holds a marker point placed beside the line between two endpoints, together with the from and to
 * marks and a list of counters. The constructor chooses one of two offset schemes from its name
 * argument, AGENTPOINTLARGERSMALER or AGENTPOINTSMALERLARGER. It then branches on the line's
 * direction and steepness, pulls both endpoints inward, takes their midpoint and nudges it. In the
 * second scheme the point also moves down 13 px for each counter. After placement the inherited
 * name is reset to AGENTPOINT, so the scheme itself is not kept.
 */
package cz.evlevel.wsagent.util;

import java.util.List;

/**
 * Entita dedící z třídy GeometryObject. Reprezentující bod na centr. serveru,
 * jehož pomocí lze vyčíst detailnější informace o agentovi a cestách, které už
 * agent procestoval (Obsahuje x a y souřadnici, v případě kliknutí na tento
 * bod lze (pomocí listu referencí na tracy) vyhledat jednotlivé trace.)
 *
 */
public class AgentPoint extends GeometryObject {

    /**
     * X-souřadnice
     */
    private int x;
    /**
     * Y-souřadnice
     */
    private int y;
    /**
     * Značka z koho zpráva přišla
     */
    private long from;
    /**
     * Značka pro koho zpráva vyslána
     */
    private long to;
    /**
     * List unikátních counterů
     */
    private List<Long> listCounter;

    /**
     * temp_x1/temp_y1 is the line's start and temp_x2/temp_y2 its end. name must be non-null
     * because equals is called on it. If name matches neither scheme constant, x and y stay 0, but
     * from, to and the list are still stored. The x1..y2 locals are the endpoints pulled inward
     * and are used only to find the midpoint.
     */
    public AgentPoint(int temp_x1, int temp_y1, int temp_x2, int temp_y2, long from, long to, List<Long> listCounter, String name) {
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        int x = 0;
        int y = 0;
        // A line is a diagonal when both deltas exceed 30 px. It is near-horizontal when only the
        // x delta exceeds 30, and near-vertical otherwise; each case gets its own insets.
        if (name.equals(GeometryObject.AGENTPOINTLARGERSMALER)) { //počátek je větší než ukončení
            if (Math.abs(temp_x1 - temp_x2) > 30) {
                if (Math.abs(temp_y1 - temp_y2) > 30) {
                    // Diagonal with the start above-left of the end. Example: (100,100) to
                    // (200,200) gives inset ends (115,105) and (195,185) and midpoint (155,145);
                    // x+5 then yields (160,145). The halving is integer division, which truncates
                    // toward zero.
                    if (temp_x1 < temp_x2 && temp_y1 < temp_y2) {                //from left-up
                        x1 = temp_x1 + 15;
                        y1 = temp_y1 + 5;
                        x2 = temp_x2 - 5;
                        y2 = temp_y2 - 15;
                        x = x1 + ((x2 - x1) / 2);
                        y = y1 + ((y2 - y1) / 2);
                        x = x + 5;
                    } else {
                        // The remaining diagonals choose insets by which of x and y grows. The
                        // left-down and right-up cases shift the point 30 px left; the right-down
                        // case shifts it 5 px right.
                        if (temp_x1 < temp_x2 && temp_y1 >= temp_y2) {        //from left-down
                            x1 = temp_x1 + 5;
                            y1 = temp_y1 - 15;
                            x2 = temp_x2 - 15;
                            y2 = temp_y2 + 5;
                            x = x1 + ((x2 - x1) / 2);
                            y = y1 + ((y2 - y1) / 2);
                            x = x - 30;
                        } else if (temp_x1 >= temp_x2 && temp_y1 < temp_y2) {        //from right-up
                            x1 = temp_x1 - 15;
                            y1 = temp_y1 + 5;
                            x2 = temp_x2 + 5;
                            y2 = temp_y2 - 15;
                            x = x1 + ((x2 - x1) / 2);
                            y = y1 + ((y2 - y1) / 2);
                            x = x - 30;
                        } else {
                            if (temp_x1 >= temp_x2 && temp_y1 >= temp_y2) {        //from right-down
                                x1 = temp_x1 - 5;
                                y1 = temp_y1 - 15;
                                x2 = temp_x2 + 15;
                                y2 = temp_y2 + 5;
                                x = x1 + ((x2 - x1) / 2);
                                y = y1 + ((y2 - y1) / 2);
                                x = x + 5;
                            }
                        }
                    }
                } else {
                    // Near-horizontal: the raw endpoints are used and the midpoint is lifted 13
                    // px. Example: (0,0) to (100,10) gives (50,-8).
                    x1 = temp_x1;
                    y1 = temp_y1;
                    x2 = temp_x2;
                    y2 = temp_y2;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    y = y - 13;
                }
            } else {
                // Near-vertical: both ends move 8 px right and 15 px toward each other. Example:
                // (50,0) to (60,100) gives ends (58,15) and (68,85) and midpoint (63,50); x+5 then
                // yields (68,50).
                if (temp_y1 < temp_y2) {
                    x1 = temp_x1 + 8;
                    y1 = temp_y1 + 15;
                    x2 = temp_x2 + 8;
                    y2 = temp_y2 - 15;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    x = x + 5;
                } else if (temp_y1 >= temp_y2) {
                    x1 = temp_x1 + 8;
                    y1 = temp_y1 - 15;
                    x2 = temp_x2 + 8;
                    y2 = temp_y2 + 15;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    x = x + 5;
                }
            }
        } else if (name.equals(GeometryObject.AGENTPOINTSMALERLARGER)) { //ukončení je větší než počátek
            if (Math.abs(temp_x1 - temp_x2) > 30) {
                if (Math.abs(temp_y1 - temp_y2) > 30) {
                    if (temp_x1 < temp_x2 && temp_y1 < temp_y2) {                //from left-up
                        x1 = temp_x1 + 5;
                        y1 = temp_y1 + 15;
                        x2 = temp_x2 - 15;
                        y2 = temp_y2 - 5;
                        x = x1 + ((x2 - x1) / 2);
                        y = y1 + ((y2 - y1) / 2);
                        x = x - 30;
                        y = y + 13 * listCounter.size();
                    } else {
                        if (temp_x1 < temp_x2 && temp_y1 >= temp_y2) {        //from left-down
                            x1 = temp_x1 + 15;
                            y1 = temp_y1 - 5;
                            x2 = temp_x2 - 5;
                            y2 = temp_y2 + 15;
                            x = x1 + ((x2 - x1) / 2);
                            y = y1 + ((y2 - y1) / 2);
                            y = y + 13 * listCounter.size();
                        } else if (temp_x1 >= temp_x2 && temp_y1 < temp_y2) {        //from right-up
                            x1 = temp_x1 - 5;
                            y1 = temp_y1 + 15;
                            x2 = temp_x2 + 15;
                            y2 = temp_y2 - 5;
                            x = x1 + ((x2 - x1) / 2);
                            y = y1 + ((y2 - y1) / 2);
                            y = y + 13 * listCounter.size();
                        } else {
                            if (temp_x1 >= temp_x2 && temp_y1 >= temp_y2) {        //from right-down
                                x1 = temp_x1 - 15;
                                y1 = temp_y1 - 5;
                                x2 = temp_x2 + 5;
                                y2 = temp_y2 + 15;
                                x = x1 + ((x2 - x1) / 2);
                                y = y1 + ((y2 - y1) / 2);
                                x = x - 30;
                                y = y + 13 * listCounter.size();
                            }
                        }
                    }
                } else {
                    x1 = temp_x1;
                    y1 = temp_y1;
                    x2 = temp_x2;
                    y2 = temp_y2;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    // Example: (0,0) to (100,10) with two counters gives x = 50 and y = 5 + 10 +
                    // 26 = 41.
                    y = y + 10 + (13 * listCounter.size());
                }
            } else {
                // Near-vertical lines here move 8 px left and then 30 px further left. This puts
                // the point on the opposite side from the first scheme, which moves 8 px right
                // plus 5.
                if (temp_y1 < temp_y2) {
                    x1 = temp_x1 - 8;
                    y1 = temp_y1 + 15;
                    x2 = temp_x2 - 8;
                    y2 = temp_y2 - 15;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    x = x - 30;
                    y = y + 13 * listCounter.size();
                } else if (temp_y1 >= temp_y2) {
                    x1 = temp_x1 - 8;
                    y1 = temp_y1 - 15;
                    x2 = temp_x2 - 8;
                    y2 = temp_y2 + 15;
                    x = x1 + ((x2 - x1) / 2);
                    y = y1 + ((y2 - y1) / 2);
                    x = x - 30;
                    y = y + 13 * listCounter.size();
                }
            }
        }
        // Only the final midpoint is kept; the inset endpoints are discarded.
        this.x = x;
        this.y = y;
        this.from = from;
        this.to = to;
        this.listCounter = listCounter;
        // The scheme name passed in is overwritten, so getName reports AGENTPOINT afterwards.
        this.name = GeometryObject.AGENTPOINT;
    }

    public int getX() {
        return x;
    }

    /**
     * Setting x or y overrides the computed placement; nothing recomputes it.
     */
    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public List<Long> getListCounter() {
        return listCounter;
    }

    /**
     * Replacing the list does not move the point, even though the constructor's y offset in the
     * second scheme depended on the old list's size.
     */
    public void setListCounters(List<Long> listCounter) {
        this.listCounter = listCounter;
    }
}
