// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect();
    public static final MobEffect f_19599_ = new MobEffect();
    public static final MobEffect f_19604_ = new MobEffect();
    public static final MobEffect f_19612_ = new MobEffect();
    public static final MobEffect f_19615_ = new MobEffect();
    public static final MobEffect f_19591_ = new MobEffect();
    public static final MobEffect f_216964_ = new MobEffect();
}
