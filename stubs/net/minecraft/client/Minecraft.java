// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/** The client singleton; the host sets its player once one is in a world. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player, options, font */
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(480, 270);

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getWindow */
    public Window m_91268_() { return window; }
}
