package cz.evlevel.wsagent.util;

/**
 * Entita bodu (moaty) dědící z třídy GeometryObject.
 *
 */
public class PointObject extends GeometryObject {
    /**
     * X-souřadnice
     */
    private int x;
    /**
     * Y-souřadnice
     */
    private int y;
    /**
     * Adresa moaty
     */
    private String id;

    public PointObject(int x, int y, String id) {
        this.x = x;
        this.y = y;
        this.id = id;
        // TopologyDrawer draws a point only when its name equals "point".
        this.name = GeometryObject.POINTNAME;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param point druhý bod
     * @return Vrací vzdálenost k danému bodu v px.
     */
    public int determineDistance(PointObject point) {
        int dx = this.x - point.getX();
        int dy = this.y - point.getY();
        // Differences are widened to double before squaring so they cannot overflow int; the
        // result is truncated, e.g. dx=3, dy=4 gives 5, dx=1, dy=1 gives 1.
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }
}
