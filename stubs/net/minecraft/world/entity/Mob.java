// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

/** A plain mob: a living entity that is not a player. */
public class Mob extends LivingEntity {
    public Mob(Level level) { super(level, UUID.randomUUID()); }
}
