// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** The host makes one per mod and hands it to the mod's constructor. */
public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus = new EventBus();

    public IEventBus getModEventBus() { return modEventBus; }
}
