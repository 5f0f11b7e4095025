// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus on the client; keeps the mappings that register. */
public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) { mappings.add(mapping); }

    public List<KeyMapping> getMappings() { return mappings; }
}
