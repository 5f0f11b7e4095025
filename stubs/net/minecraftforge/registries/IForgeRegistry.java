// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);

    Set<ResourceLocation> getKeys();
}
