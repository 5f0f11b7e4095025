// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth, guiScaledHeight;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    /** getGuiScaledWidth, getGuiScaledHeight */
    public int m_85445_() { return guiScaledWidth; }
    public int m_85446_() { return guiScaledHeight; }
}
