// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Keeps what is drawn, in order, so it can be read. */
public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    private final List<Text> texts = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color)); }

    /** drawString: returns the x after the text */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y, color));
        return x + font.width(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.width(text) / 2, y, color);
    }

    public List<Text> getTexts() { return texts; }

    public List<Fill> getFills() { return fills; }
}
