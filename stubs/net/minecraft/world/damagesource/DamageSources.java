// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.damagesource;

public class DamageSources {
    /** generic */
    public DamageSource m_269264_() { return new DamageSource("generic", null, null); }

    /** a fire source */
    public DamageSource m_269387_() { return new DamageSource("inFire", null, null); }
}
