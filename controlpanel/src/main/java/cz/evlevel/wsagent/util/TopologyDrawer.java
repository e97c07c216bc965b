/*
 * Renders a network topology into an RGB image and saves it as a JPEG. The constructor fills the
 * whole canvas with the background color. drawTopology walks a list of geometry objects and shifts
 * each point and line in place so that the border's (x1, y1) corner becomes the origin; points are
 * drawn as a mote picture read from under webPath, and lines are drawn as dashed strokes labelled
 * with their signal strength. generateTopologyImage is called last and writes the accumulated
 * canvas to webPath followed by the given file name.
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

public class TopologyDrawer {

  private BufferedImage bufferedImage;
  private static final Color bgColor = new Color(251, 247, 247);
  private static final Color percentColor = new Color(108, 131, 149);
  private static final Color nodeTextColor = new Color(119, 0, 0);
  private static final Color linesColor = new Color(135, 111, 111);
  private String webPath;

  public TopologyDrawer(int width, int height, String inputPath) {

    webPath = inputPath;

    bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics g = bufferedImage.getGraphics();
    Graphics2D g2d = (Graphics2D) g;

    g2d.setBackground(bgColor);
    g2d.clearRect(0, 0, width, height);
    g2d.setColor(bgColor);
    g2d.fillRect(0, 0, width, height);
  }

  public void drawTopology(List<GeometryObject> moteList, RectangleObject border) {

    int size = moteList.size();

    for (int i = 0; i < size; i++) {

      GeometryObject geoObject = moteList.get(i);

      // Only objects named "point" or "line" are drawn; any other name is passed over. Coordinates
      // are changed on the caller's objects, so drawing the same list twice shifts them twice.
      if (geoObject.getName().compareTo("point") == 0) {
        try {

          PointObject point = (PointObject) geoObject;
          // For example, with border (x1=100, y1=50), a point at (130, 80) is drawn at (30, 30).
          point.setX(point.getX() - border.getX1());
          point.setY(point.getY() - border.getY1());
          this.drawMote(point);

        } catch (IOException ex) {
        }
      } else if (geoObject.getName().compareTo("line") == 0) {
        try {

          LineObject line = (LineObject) geoObject;
          line.setX1(line.getX1() - border.getX1());
          line.setY1(line.getY1() - border.getY1());
          line.setX2(line.getX2() - border.getX1());
          line.setY2(line.getY2() - border.getY1());
          this.drawLine(line);

        } catch (IOException ex) {
        }
      }

    }
  }

  public void generateTopologyImage(String pathFile) throws IOException {

    Graphics g = bufferedImage.getGraphics();
    Graphics2D g2d = (Graphics2D) g;

    g2d.dispose();

    ImageIO.write(bufferedImage, "jpg", new File(webPath + pathFile));
  }

  private void drawMote(PointObject point) throws IOException {

    Graphics g = bufferedImage.getGraphics();
    Graphics2D g2d = (Graphics2D) g;

    String moteSourceFile = webPath + "/ground/images/topology/mote.jpg";

    File moteFile = new File(moteSourceFile);

    Image buffImage;

    buffImage = ImageIO.read(moteFile);

    // The picture's top-left corner sits 30 px left of and 16 px above the point; red is painted
    // behind any transparent pixels.
    g2d.drawImage(buffImage, point.getX() - 30, point.getY() - 16, Color.red,
        null);

    // nastaveni pisma pro zapis ID mote
    g2d.setFont(new Font("Goudy Handtooled BT", Font.BOLD, 12));
    g2d.setPaint(nodeTextColor);

    int length = point.getId().length();
    // The ID starts 5 px left per character and 20 px below the point, so ID "12" starts at x -
    // 10.
    g2d.drawString(point.getId(), point.getX() - 5 * length, point.getY() + 20);

    // nastaveni pisma pro zapis pozice mote
    g2d.setFont(new Font("Goudy Handtooled BT", Font.PLAIN, 12));
    g2d.setPaint(nodeTextColor);

    // x and y are joined without brackets or comma, so the offset counts only digits: (30, 45)
    // gives "3045", length 4, and the label starts at x - 20, 35 px below.
    String locationText = point.getX() + "" + point.getY() + "";
    length = locationText.length();
    g2d.drawString("[" + point.getX() + "," + point.getY() + "]", point.getX()
        - 5 * length, point.getY() + 35);
    g2d.dispose();

  }

  private void drawLine(LineObject line) throws IOException {

    Graphics g = bufferedImage.getGraphics();
    Graphics2D g2d = (Graphics2D) g;

    // nastaveni vlastnosti cary a hodnoty procent signalu

    float dash[] = { 10.0f };
    // Dash array {10} gives 10 px dashes separated by 10 px gaps.
    g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
    g2d.setColor(linesColor);

    // nakresleni cary
    g2d.drawLine(line.getX1(), line.getY1(), line.getX2(), line.getY2());

    // nastaveni pisma pro zapis hodnoty RSS sily
    int middleX = line.getX1() + (line.getX2() - line.getX1()) / 2;
    int middleY = line.getY1() + (line.getY2() - line.getY1()) / 2;

    g2d.setFont(new Font("Goudy Handtooled BT", Font.ITALIC, 11));
    g2d.setPaint(percentColor);
    g2d.drawString("" + line.getStrength() + "%", middleX + 10, middleY + 10);
    g2d.dispose();

  }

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

}
