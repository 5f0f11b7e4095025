// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.client.sounds;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.sounds.SoundSource;

/** Plays at the volume last given per source, 1 until one is given. */
public class SoundManager {
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    /** updateSourceVolume */
    public void m_120358_(SoundSource source, float volume) { volumes.put(source, volume); }

    public float getVolume(SoundSource source) { return volumes.getOrDefault(source, 1f); }
}
