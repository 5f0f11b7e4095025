// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    /** bypasses armour */
    public static final TagKey<DamageType> f_268490_ = new TagKey<>(new ResourceLocation("minecraft", "bypasses_armor"));
}
