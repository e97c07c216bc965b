/*
 * Renders a trace view into an in-memory RGB image and saves it as a JPEG file. The constructor
 * allocates the image and paints it with the background colour. drawTraces walks a list of
 * geometry objects, picks a drawing routine from each object's getName() text, and first shifts
 * the object's coordinates by the border's top-left corner. Each drawing routine takes its own
 * Graphics2D from the shared image and disposes of it afterwards, so the drawings pile up on one
 * image. generateTopologyImage should run after all drawing, because it writes whatever the image
 * holds at that moment.
 */
package cz.evlevel.wsagent.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class TraceDrawer {
    /**
     * Base directory that both the mote icon paths and the output file path are appended to.
     */
    private String webPath;
    private BufferedImage bufferedImage;

    private final static Color bgColor=new Color(251,247,247);
    private final static Color nodeTextColor=new Color(119,0,0);
    private final static Color agentMoveColor=new Color(119,0,0);
    private final static Color traceLineColor = new Color(0,0,0);
    private final static float traceLineThick=3.0f;

    /**
     * The image size is fixed here; anything drawn outside width by height is clipped.
     */
    public TraceDrawer(int width,int height, String inputPath){
        this.webPath = inputPath;
        this.bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;              
        g2d.setBackground(bgColor);
        g2d.clearRect(0, 0, width, height);
        g2d.setColor(bgColor);
        g2d.fillRect(0, 0, width, height);
    }

    /**
     * Objects whose name matches none of the four strings are skipped without drawing.
     */
    public void drawTraces(List<GeometryObject> trackingAgentObjects,RectangleObject border) throws IOException{
      GeometryObject geoObject;
        for(int i=0;i<trackingAgentObjects.size();i++){
            geoObject = trackingAgentObjects.get(i);
            if(geoObject.getName().compareTo("point")==0){
            try{
            PointObject point = (PointObject)(geoObject);
            // Coordinates are shifted in place, so the caller's objects are changed and a second
            // call on the same list shifts them again. For example, with border X1=4950 and
            // Y1=4950, a point at (5000,5300) lands at pixel (50,350).
            point.setX(point.getX()-border.getX1());
            point.setY(point.getY()-border.getY1());
            // An IOException here, such as an unreadable icon, is caught, so only this object is
            // left out and the loop goes on.
            drawMoteWithoutAgent(point);
            }catch(IOException ex){}
            }
            if(geoObject.getName().compareTo("trace point")==0){
                try{
                TracePoint point = (TracePoint)(geoObject);
                point.setX(point.getX()-border.getX1());
                point.setY(point.getY()-border.getY1());
                drawMoteWithAgent(point);
                }catch(IOException ex){}
            }
            if(geoObject.getName().compareTo("trace line")==0){
                try{
                TraceLine line = (TraceLine)(geoObject);
                // Both ends of the line take the same shift, so the line keeps its length and
                // direction.
                line.setX1(line.getX1()-border.getX1());
                line.setY1(line.getY1()-border.getY1());
                line.setX2(line.getX2()-border.getX1());
                line.setY2(line.getY2()-border.getY1());
                drawTraceLine(line);
                }catch(IOException ex){}
            }
            if(geoObject.getName().compareTo("agent point")==0){
                try{
                AgentPoint point = (AgentPoint)(geoObject);
                point.setX(point.getX()-border.getX1());
                point.setY(point.getY()-border.getY1());
                drawAgentPoint(point);
                }catch(IOException ex){}
            }
        }
    }

     /*
	 * This function generates image
	 */
    public void generateTopologyImage(String pathFile) throws IOException{
        Graphics g = bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.dispose();
        // webPath and pathFile are joined with no separator, so pathFile must supply its own
        // leading separator.
        ImageIO.write(bufferedImage, "jpg", new File(webPath + pathFile));
    }

     /*
     * basic set and get functions
     */

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public BufferedImage getBufferedImage() {
        return bufferedImage;
    }

    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    /*
     * This function draw mote, where agent passed the time slot, to the image
     */
    private void drawMoteWithAgent(TracePoint point) throws IOException{
        Graphics g =  bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;

        // The icon file is read from disk again for every mote drawn.
        String moteSourceFile=(webPath + "/ground/images/topology/mote.jpg");
        File moteFile = new File(moteSourceFile);
        Image buffImage=ImageIO.read(moteFile);
        // The icon's top-left corner is placed 30 pixels left of and 16 pixels above the point,
        // and red fills any transparent pixels of the icon.
        g2d.drawImage(buffImage, point.getX() - 30,
                point.getY() - 16, Color.red, null);
        g2d.setFont(new Font("Goudy Handtooled BT",Font.BOLD,12));
        g2d.setPaint(nodeTextColor);
        int length = point.getId().length();
        // The label starts 5 pixels left of the point for each character and sits 20 pixels below
        // it. For example, the two-character id "12" starts at x-10.
        g2d.drawString(point.getId(),point.getX()-5*length,point.getY()+20);
        g2d.dispose();
    }

     /*
     * This function draw mote, where agent had not passed in time slot, to the image
     */
    private void drawMoteWithoutAgent(PointObject point) throws IOException{
           Graphics g =  bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;

        // Apart from this icon file and the object type, this routine draws exactly as
        // drawMoteWithAgent does.
        String moteSourceFile=(webPath + "/ground/images/topology/motewithoutagent.jpg");
        File moteFile = new File(moteSourceFile);
        Image buffImage=ImageIO.read(moteFile);
        g2d.drawImage(buffImage, point.getX() - 30,
                point.getY() - 16, Color.red, null);
        g2d.setFont(new Font("Goudy Handtooled BT",Font.BOLD,12));
        g2d.setPaint(nodeTextColor);
        int length = point.getId().length();
        g2d.drawString(point.getId(),point.getX()-5*length,point.getY()+20);
        g2d.dispose();
    }

    /*
     * This method draws line between a part of trace for selected time slot
     */
    private void drawTraceLine(TraceLine traceLine) throws IOException{
        Graphics g =  bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(traceLineColor);
        // The stroke width applies to the shaft only; the arrow head is a filled polygon.
        g2d.setStroke(new BasicStroke(traceLineThick));
        drawArrow(g2d,traceLine.getX1(), traceLine.getY1(), traceLine.getX2(), traceLine.getY2());
        g2d.dispose();

    }

       /*
     * This method draws the agent's counters at the given position, one per line
     */
    private void drawAgentPoint(AgentPoint agentPoint) throws IOException{
        List<Long> listCounters = agentPoint.getListCounter();
        int x = agentPoint.getX();
        int y = agentPoint.getY();
        
           Graphics g =  bufferedImage.getGraphics();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setFont(new Font("Goudy Handtooled BT",Font.BOLD,12));
        g2d.setPaint(agentMoveColor);

        for(int i=0;i< listCounters.size();i++){
            // Counters stack upward, 13 pixels apart: the first sits at y, the second at y-13, and
            // so on.
            g2d.drawString("c="+ listCounters.get(i), x, y- i*13);
        }
        g2d.dispose();
    }

    /*
     * Function return paint arrow in graphics2d
     * x1, y1 is source coordinates, x2,y2 is destination of the line, where
     * arrow is put
     */
        private void drawArrow(Graphics2D g2d,int x1,int y1,int x2,int y2){
            // theta is in radians. Together with arrowWidth it gives a head 10 pixels wide and
            // about 22 pixels long, since 10/tan(0.423) is about 22.2.
            final float arrowWidth = 10.0f ;
            final float theta = 0.423f ;
            int [] xPoints = new int[3];
            int [] yPoints = new int[3];
            float [] vecLine = new float[2];
            float [] vecLeft = new float[2];
            float fLength;
            float th;
            float ta;
            float baseX, baseY;

            xPoints[ 0 ] = x2;
            yPoints[ 0 ] = y2;

            // build the line vector
            vecLine[ 0 ] = (float)xPoints[ 0 ] - x1;
            vecLine[ 1 ] = (float)yPoints[ 0 ] -y1;

            // build the arrow base vector - normal to the line
            vecLeft[ 0 ] = -vecLine[ 1 ];
            vecLeft[ 1 ] = vecLine[ 0 ];

            // setup length parameters
            fLength = (float)Math.sqrt(vecLine[0]*vecLine[0]+vecLine[1]*vecLine[1]);
            // Both factors are divided by the line length so that they scale the vectors to fixed
            // pixel sizes. th times vecLeft is 5 pixels, half the head width. For a line from
            // (0,0) to (100,0), th=0.05 and ta is about 0.222.
            th = arrowWidth / (2.0f * fLength);
            ta = arrowWidth / (2.0f * ((float)Math.tan(theta) / 2.0f) * fLength);

            // find the base of the arrow
            baseX = ( xPoints[ 0 ] - ta * vecLine[0]);
            baseY = ( yPoints[ 0 ] - ta * vecLine[1]);

            // build the points on the sides of the arrow
            xPoints[ 1 ] = (int)( baseX + th * vecLeft[0]);
            yPoints[ 1 ] = (int)( baseY + th * vecLeft[1]);
            xPoints[ 2 ] = (int)( baseX - th * vecLeft[0]);
            yPoints[ 2 ] = (int)( baseY - th * vecLeft[1]);

            // The shaft stops at the head's base, so the thick stroke does not run over the
            // arrow's tip.
            g2d.drawLine( x1, y1, (int)baseX, (int)baseY );
            g2d.fillPolygon( xPoints, yPoints, 3 );
        }

}
