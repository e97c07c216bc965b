package cz.evlevel.wsagent.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Entita kruhu pro výpočty v geometrickém aspektu
 *
 */

public class CircleObject extends GeometryObject{
    /**
     * X-souřadnice
     */
    private int x;
    /**
     * Y-souřadnice
     */
    private int y;
    /**
     * velikost radiusu v px
     */
    private int r;

    public CircleObject(int x, int y, int r) {
        this.x = x;
        this.y = y;
        this.r = r;
        // TopologyDrawer draws only objects named "point" or "line", so circles are never drawn
        // there.
        this.name = "circle";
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

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    /**
     * @param circle2
     * @return Vrací průsečíky dvou kruhů (vždy dva body, případně shodné).
     * Pokud se kruhy neprotnuly nebo je jeden uvnitř druhého, vrací pole velikosti 0.
     */
    public List<PointObject> getIntersection(CircleObject circle2) {
        double aX = this.getX();
        double aY = this.getY();
        double aR = this.getR();
        double bX = circle2.getX();
        double bY = circle2.getY();
        double bR = circle2.getR();
        
        List<PointObject> resultList = new ArrayList<PointObject>();
        // determine the distance between the two circles on the
        // x and y axes
        double dx = aX - bX;
        double dy = aY - bY;

        // get the euclidean distance between the two circle centers
        double d2 = dx*dx + dy*dy;
        double d = Math.sqrt(d2);
        
        // check to see if the circles intersect
        if (d > aR + bR)
        {
            return resultList;
        }

        // check to see if one circle is inside the other or both are the same
        if (d < Math.abs(aR - bR) || d == 0)
        {
            return resultList;
        }
        
        //determines the distance from the point 0 to the point 2
        double a = (aR * aR - bR * bR + d2) / (2 * d);
        
        // now the coordinates 2 can be determined
        double h = Math.sqrt(aR*aR - a*a);
        
        // find P2 x and y axes
        double x2 = aX + a * (bX - aX) / d;
        double y2 = aY + a * (bY - aY) / d;
        
        // find the two intersection points
        double firstX = x2 + h * (bY - aY) / d;
        double firstY = y2 - h * (bX - aX) / d;
        
        double secondX = x2 - h * (bY - aY) / d;
        double secondY = y2 + h * (bX - aX) / d;
        // The int cast truncates toward zero: 4.7 becomes 4, -4.7 becomes -4.
        PointObject resultPoint1 = new PointObject((int)firstX, (int)firstY, "");
        PointObject resultPoint2 = new PointObject((int)secondX, (int)secondY, "");
        resultList.add(resultPoint1);
        resultList.add(resultPoint2);
        
        return resultList;
    }
    
    /**
     * Zvětší radius kruhu o danou hodnotu
     * @param increment nárůst radiusu
     */
    public void increaseRadius(int increment)
    {
        this.r += increment;
    }
    
    /**
     * Zmenší radius kruhu o danou hodnotu
     * @param decrement snížení radiusu
     */
    public void decreaseRadius(int decrement)
    {
        this.r -= decrement;
    }
}
