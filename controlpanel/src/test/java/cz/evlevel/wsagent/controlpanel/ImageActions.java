package cz.evlevel.wsagent.controlpanel;

import cz.evlevel.wsagent.entity.Message;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

/**
 * The drawing actions' tests: the servlet context's real path is a web folder
 * holding the placeholder mote images and topologyImg/.
 */
public abstract class ImageActions extends ActionTestCase {

    /** The colours of the placeholder images mote.jpg and motewithoutagent.jpg. */
    static final Color MOTE = new Color(120, 170, 230);
    static final Color MOTE_WITHOUT_AGENT = new Color(220, 220, 150);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File webapp;

    @Before
    public void webFolder() throws IOException {
        webapp = folder.newFolder("webapp");
        // The drawing actions write their images here. Tests read them back as webapp plus
        // getImageSource().
        new File(webapp, "topologyImg").mkdir();
        File images = new File(webapp, "ground/images/topology");
        images.mkdirs();
        // The path is relative to the working directory, so these tests must run from the
        // controlpanel module folder.
        for (String name : new String[] {"mote.jpg", "motewithoutagent.jpg"}) {
            Files.copy(new File("src/main/webapp/ground/images/topology", name).toPath(),
                    new File(images, name).toPath());
        }
        // With the "file:" prefix the mock context resolves real paths inside this folder, not on
        // the classpath.
        servletContext = new MockServletContext("file:" + webapp.getAbsolutePath());
    }

    /** Saves a message to the base station with the time given. */
    protected void message(String address, String value, long time) throws Exception {
        Message message = new Message();
        message.setDate(new Date(time));
        message.setValue(value);
        message.setMote(mote(address));
        message.setIsNew(true);
        // The destination is "1", the base station that the topology and LOG queries read by.
        message.setDestAddress("1");
        factory.getMessageDAO().save(message);
    }

    /** Whether the image holds a pixel of about this colour (a placeholder image drawn into it). */
    static boolean shows(BufferedImage image, Color colour) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color pixel = new Color(image.getRGB(x, y));
                // The channel differences must sum below 12, so JPEG noise still matches:
                // (125,170,230) against MOTE differs by 5.
                if (Math.abs(pixel.getRed() - colour.getRed()) + Math.abs(pixel.getGreen() - colour.getGreen())
                        + Math.abs(pixel.getBlue() - colour.getBlue()) < 12) {
                    return true;
                }
            }
        }
        return false;
    }
}
