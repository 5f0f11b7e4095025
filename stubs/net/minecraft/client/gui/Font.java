// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client.gui;

/** Every character is 6 pixels wide. */
public class Font {
    public int width(String text) { return text.length() * 6; }
}
