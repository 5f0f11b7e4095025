// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.level.block;

public class Blocks {
    /** air */
    public static final Block f_50016_ = new Block();
    /** fire */
    public static final Block f_50083_ = new Block();
    /** soul fire */
    public static final Block f_50683_ = new Block();
}
