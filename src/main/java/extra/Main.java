/*
 * Animates a trail of rainbow line segments whose two endpoints bounce around a maximized window,
 * with the current time drawn along the newest segment. A Swing timer calls update about every 16
 * ms, then asks for a repaint. update moves the endpoints and overwrites the oldest slot in a
 * fixed ring of lines. paintComponent fades every line and draws it. Both methods share the lines
 * list and index, and both run on the event dispatch thread.
 */
package extra;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

public class Main extends JPanel {
    private static final int AMOUNT_LINES = 100;
    /**
     * Each paint lowers every line's alpha by 0.01, so a line fades out after about 100 repaints,
     * roughly when update reuses its slot.
     */
    private static final float ALPHA_DECREASE = 1F / AMOUNT_LINES;

    private Font font;
    private List<ColoredLine> lines;
    private int index = 0;
    private double x1, y1, x2, y2, speedX1, speedY1, speedX2, speedY2;

    public Main() {
        JFrame frame = new JFrame();
        frame.setContentPane(this);
        frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        lines = new ArrayList<>();
        for (int i = 0; i < AMOUNT_LINES; i++) {
            lines.add(new ColoredLine(Color.getHSBColor((float) i / AMOUNT_LINES, 1f, 1f)));
        }
        // Each speed component is uniform in [-10, 10) pixels per tick.
        speedX1 = (Math.random() - 0.5) * 20;
        speedY1 = (Math.random() - 0.5) * 20;
        speedX2 = (Math.random() - 0.5) * 20;
        speedY2 = (Math.random() - 0.5) * 20;
        // On a font error the stack trace is printed and font stays null, and paintComponent then
        // skips the clock text.
        try (InputStream stream = this.getClass().getResourceAsStream("/Roboto-Thin.ttf")) {
            font = Font.createFont(Font.TRUETYPE_FONT, stream);
            font = font.deriveFont(50F);
        } catch (FontFormatException | IOException e) {
            e.printStackTrace();
        }

        new Timer(16, event -> {
            update();
            repaint();
        }).start();

        frame.setVisible(true);
    }

    @Override
    protected void paintComponent(Graphics g1) {
        Graphics2D g2 = (Graphics2D) g1;

        g2.setColor(Color.black);
        g2.fillRect(0, 0, getWidth(), getHeight());

        g2.setStroke(new BasicStroke(2f));
        // This is the slot update wrote last, the head of the trail.
        final Line2D.Double l = lines.get(index);

        // draw lines
        lines.forEach(line -> {
            line.alpha -= ALPHA_DECREASE;
            // The value is clamped because AlphaComposite rejects alpha outside [0, 1].
            if (line.alpha < 0) line.alpha = 0;
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, line.alpha));
            g2.setColor(line.color);

            g2.draw(line);
        });
        // draw text rotated along the newest line
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        if (font != null) {
            g2.setFont(font);
            g2.setColor(Color.white);
            double lx = (l.getX2() - l.getX1());
            double ly = (l.getY2() - l.getY1());
            int x = (int) (l.getX1() + lx / 2);
            int y = (int) (l.getY1() + ly / 2);
            // The baseline starts at the segment's midpoint and is turned to its angle. A segment
            // from (0,0) to (100,100) puts the text at (50,50), rotated 45 degrees.
            g2.rotate(Math.atan2(ly, lx), x, y);
            g2.drawString(LocalTime.now().truncatedTo(ChronoUnit.SECONDS).toString(), x, y);
        }
    }

    /**
     * Updates the index and the position and speed of the two points.
     */
    public void update() {
        // Advancing first makes index point at the oldest slot, which is then overwritten; after
        // 99 it wraps to 0.
        index = (index + 1) % AMOUNT_LINES;
        x1 += speedX1;
        y1 += speedY1;
        x2 += speedX2;
        y2 += speedY2;

        //bounce
        if (x1 < 0) {
            x1 = 0;
            speedX1 = -speedX1;
        }
        if (x1 > getWidth()) {
            x1 = getWidth();
            speedX1 = -speedX1;
        }
        if (y1 < 0) {
            y1 = 0;
            speedY1 = -speedY1;
        }
        if (y1 > getHeight()) {
            y1 = getHeight();
            speedY1 = -speedY1;
        }
        if (x2 < 0) {
            x2 = 0;
            speedX2 = -speedX2;
        }
        if (x2 > getWidth()) {
            x2 = getWidth();
            speedX2 = -speedX2;
        }
        if (y2 < 0) {
            y2 = 0;
            speedY2 = -speedY2;
        }
        if (y2 > getHeight()) {
            y2 = getHeight();
            speedY2 = -speedY2;
        }

        lines.get(index).setLine(x1, y1, x2, y2);
        // The new segment is reset to full alpha, so it is first drawn at 0.99.
        lines.get(index).alpha = 1f;
    }

    public static void main(String[] args) {
        new Main();
    }

    public class ColoredLine extends Line2D.Double {
        Color color;
        float alpha;

        public ColoredLine(Color c) {
            this.color = c;
        }
    }
}
