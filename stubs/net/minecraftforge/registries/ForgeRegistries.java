// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new MapRegistry<>();

    private static class MapRegistry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

        @Override public void register(ResourceLocation key, V value) { entries.put(key, value); }

        @Override public V getValue(ResourceLocation key) { return entries.get(key); }

        @Override public Set<ResourceLocation> getKeys() { return entries.keySet(); }
    }
}
