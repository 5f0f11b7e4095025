// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** A player tossed a stack; cancelled, the stack never reaches the ground. */
public class ItemTossEvent extends Event {
    private final ItemEntity item;
    private final Player player;

    public ItemTossEvent(ItemEntity item, Player player) {
        this.item = item;
        this.player = player;
    }

    public ItemEntity getEntity() { return item; }

    public Player getPlayer() { return player; }
}
