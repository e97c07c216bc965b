package cz.evlevel.wsagent.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Entita polygonu dědící z třídy GeometryObject.
 *
 */
public class PolygonObject extends GeometryObject {
    /**
     * List bodů tvořících polygon
     */
    protected List<PointObject> points;

    public PolygonObject() {
        this.name = GeometryObject.POLYGONNAME;
        this.points = new ArrayList<PointObject>();
    }
    /**
     * Keeps the given list itself, so later add() calls also change the caller's list.
     */
    public PolygonObject(List<PointObject> points) {
        this.name = GeometryObject.POLYGONNAME;
        this.points = points;
    }

    public void add(PointObject object) {
        this.points.add(object);
    }

    public List<PointObject> getPoints() {
        return points;
    }

    public void setPoints(List points) {
        this.points = points;
    }

    /**
     * Funkce pro získání zhruba středního bodu
     *
     * @return PointObject s x a y odpovídajícími střední hodnotě
     */
    public PointObject getMiddlePoint() {
        // Integer mean of the vertices, truncated toward zero: (0,0) and (3,1) give (1,0). An
        // empty list divides by zero and throws ArithmeticException.
        int size = points.size();
        int x = 0;
        int y = 0;
        for (int i = 0; i < size; i++) {
            PointObject point = points.get(i);
            x += point.getX();
            y += point.getY();
        }
        x /= size;
        y /= size;

        PointObject middlePoint = new PointObject(x, y, "");

        return middlePoint;
    }
}
