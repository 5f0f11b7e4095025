// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Entity {
    public AbstractArrow(Level level) { super(level, UUID.randomUUID()); }
}
