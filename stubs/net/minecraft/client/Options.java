// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.sounds.SoundSource;

public class Options {
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);
    /** hideGui */
    public boolean f_92062_;

    /** getSoundSourceVolume: the player's setting, 1 unless changed */
    public float m_92147_(SoundSource source) { return volumes.getOrDefault(source, 1f); }

    public void setSoundSourceVolume(SoundSource source, float volume) { volumes.put(source, volume); }
}
