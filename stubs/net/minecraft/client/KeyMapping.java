// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        ALL.add(this);
    }

    /** The host's keyboard: a press counts a click and holds the key down; a release lets it go. */
    public static void set(int key, boolean pressed) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key != key) continue;
            mapping.down = pressed;
            if (pressed) mapping.clickCount++;
        }
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    public String getName() { return name; }

    public int getKey() { return key; }
}
