// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
