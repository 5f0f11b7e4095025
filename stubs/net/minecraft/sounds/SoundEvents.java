// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11699_ = new SoundEvent();
    public static final SoundEvent f_12237_ = new SoundEvent();
}
