/*
 * Builds a drawable line segment between two mote positions, shifted off the straight centre line
 * so that hops in each direction between the same pair of motes get their own visible track. The
 * constructor picks the offsets from the direction name passed in and from how far apart the ends
 * are, then stores the four shifted coordinates. The accessors afterwards only read or overwrite
 * those stored values.
 */
package cz.evlevel.wsagent.util;

public class TraceLine extends GeometryObject 
{    
    /**
     * Endpoint coordinates after the constructor's offsets, not the raw mote positions that were
     * passed in.
     */
    private int x1;
    private int y1; 
    private int x2;
    private int y2;

    /**
     * The raw ends are (temp_x1, temp_y1) and (temp_x2, temp_y2), and name selects the offset
     * family. Any name other than the two recognised ones leaves all four coordinates at 0.
     */
    public TraceLine(int temp_x1, int temp_y1, int temp_x2, int temp_y2, String name)
    {   
        // These locals shadow the fields and are copied into them at the end, so each branch below
        // only has to set the locals.
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
          
        // Used when the start mote has the larger id. If the ends are far apart on both axes, each
        // end is pulled 15 along one axis and 5 along the other toward the opposite end; for
        // example (100,100) to (200,200) gives (115,105) to (195,185), below the diagonal.
        if(name.equals("trace line larger smaler"))
        {
            // More than 30 apart horizontally means a diagonal or a near-horizontal line;
            // otherwise the line is treated as near-vertical.
            if(Math.abs(temp_x1-temp_x2) > 30)
            {
                if(Math.abs(temp_y1-temp_y2) > 30)
                {        
                    // The four quadrant tests together cover every sign combination, so exactly
                    // one branch runs.
                    if(temp_x1<temp_x2 && temp_y1<temp_y2)
                    { 
                        x1 = temp_x1+15;
                        y1 = temp_y1+5;
                        x2 = temp_x2-5;
                        y2 = temp_y2-15;
                    }
                    else if(temp_x1<temp_x2 && temp_y1>=temp_y2)
                    {
                        x1 = temp_x1+5;
                        y1 = temp_y1-15;
                        x2 = temp_x2-15;
                        y2 = temp_y2+5;
                    }
                    else if(temp_x1>=temp_x2 && temp_y1<temp_y2)
                    {
                        x1 = temp_x1-15;
                        y1 = temp_y1+5;
                        x2 = temp_x2+5;
                        y2 = temp_y2-15;
                    }
                    else if(temp_x1>=temp_x2 && temp_y1>=temp_y2)
                    {
                        x1 = temp_x1-5;
                        y1 = temp_y1-15;
                        x2 = temp_x2+15;
                        y2 = temp_y2+5;
                    }
                }
                else
                {
                    // Near-horizontal: each end is pulled 15 inward along x and the whole line
                    // moves up by 8; for example (100,100) to (200,110) becomes (115,92) to
                    // (185,102).
                    if(temp_x1<temp_x2)
                    {
                        x1=temp_x1+15;
                        y1=temp_y1-8;
                        x2=temp_x2-15;
                        y2=temp_y2-8;
                    }
                    else if(temp_x1>=temp_x2)
                    {
                        x1=temp_x1-15;
                        y1=temp_y1-8;
                        x2=temp_x2+15;
                        y2=temp_y2-8;
                    }    
                }
            }       
	    else
            {
	        // Near-vertical: each end is pulled 15 inward along y and the line moves right by 8.
	        if(temp_y1<temp_y2)
                {
	            x1=temp_x1+8;
                    y1=temp_y1+15;
	            x2=temp_x2+8;
	            y2=temp_y2-15;
	         }
	         else if(temp_y1>=temp_y2)
	         {
	             x1=temp_x1+8;
                     y1=temp_y1-15;
	             x2=temp_x2+8;
	             y2=temp_y2+15;	  
	         }
            }
        }
        else if(name.equals("trace line smaler larger"))
        {
            if(Math.abs(temp_x1-temp_x2) > 30)
            {
                if(Math.abs(temp_y1-temp_y2) > 30)
                {        
                    if(temp_x1<temp_x2 && temp_y1<temp_y2)
                    {
                        x1 = temp_x1+5;
                        y1 = temp_y1+15;
                        x2 = temp_x2-15;
                        y2 = temp_y2-5;
                    }
                    else if(temp_x1<temp_x2 && temp_y1>=temp_y2)
                    {
                        x1 = temp_x1+15;
                        y1 = temp_y1-5;
                        x2 = temp_x2-5;
                        y2 = temp_y2+15;
                    }
                    else if(temp_x1>=temp_x2 && temp_y1<temp_y2)
                    {
                        x1 = temp_x1-5;
                        y1 = temp_y1+15;
                        x2 = temp_x2+15;
                        y2 = temp_y2-5;
                    }
                    else if(temp_x1>=temp_x2 && temp_y1>=temp_y2)
                    {
                        x1 = temp_x1-15;
                        y1 = temp_y1-5;
                        x2 = temp_x2+5;
                        y2 = temp_y2+15;
                    }
                }
                else
                {
                    // Near-horizontal again, but shifted down by 8 instead of up, so it sits 16
                    // apart from the opposite direction's line.
                    if(temp_x1<temp_x2)
                    {
                        x1=temp_x1+15;
                        y1=temp_y1+8;
                        x2=temp_x2-15;
                        y2=temp_y2+8;
                    }
                    else if(temp_x1>=temp_x2)
                    {
                        x1=temp_x1-15;
                        y1=temp_y1+8;
                        x2=temp_x2+15;
                        y2=temp_y2+8;
                    }    
                }
            }       
	    else
            {
	        // Near-vertical: shifted left by 8, which again keeps it 16 apart from the other
	        // direction.
	        if(temp_y1<temp_y2)
                {
                    x1=temp_x1-8;
                    y1=temp_y1+15;
                    x2=temp_x2-8;
                    y2=temp_y2-15;
                }
                else if(temp_y1>=temp_y2)
                {
                    x1=temp_x1-8;
                    y1=temp_y1-15;
                    x2=temp_x2-8;
                    y2=temp_y2+15;
                }
            }
        }
        
    	this.x1 = x1;
	this.y1 = y1;
	this.x2 = x2;
	this.y2 = y2;
	// Callers identify this object only by the name "trace line"; the direction name used above to
	// choose offsets is not kept.
	this.name = "trace line";            
    }
    
    /**
     * @return the y2
     */
    public int getY2() {
        return y2;
    }

    /**
     * @param y2 the y2 to set
     */
    public void setY2(int y2) {
        // The setters replace a coordinate directly, without re-applying any offset.
        this.y2 = y2;
    }

    /**
     * @return the x2
     */
    public int getX2() {
        return x2;
    }

    /**
     * @param x2 the x2 to set
     */
    public void setX2(int x2) {
        this.x2 = x2;
    }

    /**
     * @return the y1
     */
    public int getY1() {
        return y1;
    }

    /**
     * @param y1 the y1 to set
     */
    public void setY1(int y1) {
        this.y1 = y1;
    }

    /**
     * @return the x1
     */
    public int getX1() {
        return x1;
    }

    /**
     * @param x1 the x1 to set
     */
    public void setX1(int x1) {
        this.x1 = x1;
    }
}
