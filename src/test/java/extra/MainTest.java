package extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest {
    private static final int WIDTH = 400, HEIGHT = 300;
    /**
     * Half the stroke's width, plus one pixel for rounding.
     */
    private static final int MARGIN = 2;
    /**
     * Any pixel but a grey one, so the white clock, which may reach past the panel, is not counted.
     */
    private static final IntPredicate COLOURED = rgb -> {
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        return Math.max(r, Math.max(g, b)) != Math.min(r, Math.min(g, b));
    };

    /**
     * Opens the program as main() does, then runs the test on the event thread, so the timer
     * cannot interleave, with the panel sized and updated the given number of times.
     */
    private static void run(int updates, Consumer<Main> step) throws Exception {
        Main main = new Main();
        SwingUtilities.invokeAndWait(() -> {
            main.setSize(WIDTH, HEIGHT);
            for (int i = 0; i < updates; i++) {
                main.update();
            }
            step.accept(main);
        });
    }

    /**
     * Paints the panel into an image twice its size.
     */
    private static BufferedImage paint(Main main) {
        BufferedImage image = new BufferedImage(2 * WIDTH, 2 * HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        main.paintComponent(g);
        g.dispose();
        return image;
    }

    private static int count(BufferedImage image, IntPredicate pixel, boolean insidePanel) {
        int found = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                boolean inside = x <= WIDTH + MARGIN && y <= HEIGHT + MARGIN;
                if (inside == insidePanel && pixel.test(image.getRGB(x, y))) found++;
            }
        }
        return found;
    }

    @Test
    public void linesBounceInsideThePanel() throws Exception {
        // 2000 ticks cross the panel several times at any speed above one pixel per tick.
        run(2000, main -> {
            BufferedImage image = paint(main);
            assertTrue(count(image, COLOURED, true) > 0);
            assertEquals(0, count(image, COLOURED, false));
        });
    }

    @Test
    public void trailFadesOutAfterAHundredPaints() throws Exception {
        run(200, main -> {
            assertTrue(count(paint(main), COLOURED, true) > 0);
            BufferedImage image = null;
            for (int i = 0; i < 100; i++) {
                image = paint(main);
            }
            assertEquals(0, count(image, COLOURED, true));
        });
    }

    @Test
    public void clockIsDrawnInWhite() throws Exception {
        run(200, main -> assertTrue(count(paint(main), rgb -> (rgb & 0xFFFFFF) == 0xFFFFFF, true) > 0));
    }
}
