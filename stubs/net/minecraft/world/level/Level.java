// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A world of one side: blocks by position, and the sounds and particles played in it, kept in order. */
public class Level {
    private final boolean clientSide;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, Block> blocks = new HashMap<>();
    private final List<SoundEvent> sounds = new ArrayList<>();
    private final List<ParticleOptions> particles = new ArrayList<>();

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    /** playSound */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_).defaultBlockState(); }

    public void setBlock(BlockPos pos, Block block) { blocks.put(pos, block); }

    /** canSeeSky: no block stands above the position */
    public boolean m_45527_(BlockPos pos) {
        return blocks.entrySet().stream().noneMatch(e -> e.getValue() != Blocks.f_50016_
                && e.getKey().x() == pos.x() && e.getKey().z() == pos.z() && e.getKey().y() > pos.y());
    }

    public List<SoundEvent> getSounds() { return sounds; }

    public List<ParticleOptions> getParticles() { return particles; }

    public DamageSources damageSources() { return damageSources; }
}
