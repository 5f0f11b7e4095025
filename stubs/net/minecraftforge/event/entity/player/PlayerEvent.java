// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() { return player; }

    /** The player's data is being written; the persistent data is saved with it. */
    public static class SaveToFile extends PlayerEvent {
        public SaveToFile(Player player) { super(player); }
    }

    /** The player's data, persistent data included, has been read back. */
    public static class LoadFromFile extends PlayerEvent {
        public LoadFromFile(Player player) { super(player); }
    }

    /** A new player object replaces the old one, after death or on a return from the End. */
    public static class Clone extends PlayerEvent {
        private final boolean wasDeath;

        public Clone(Player player, boolean wasDeath) {
            super(player);
            this.wasDeath = wasDeath;
        }

        public boolean isWasDeath() { return wasDeath; }
    }
}
