// Stand-in for Minecraft 1.21.1, written from the mod's calls; not the game's code.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Draws the GUI of one frame into an image at GUI scale; the strings drawn are also kept in order, with their x. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    private final List<String> strings = new ArrayList<>();
    private final List<Integer> xs = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws at the text's top-left corner and returns the x after it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        g.setFont(font.awtFont);
        if (dropShadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + 1 + g.getFontMetrics().getAscent());
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
        strings.add(text);
        xs.add(x);
        return x + font.width(text);
    }

    public List<String> drawnStrings() { return strings; }

    /** The x of the index-th string drawn. */
    public int drawnX(int index) { return xs.get(index); }

    public BufferedImage image() { return image; }

    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }
}
