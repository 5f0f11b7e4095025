// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the host before the mod is constructed. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
