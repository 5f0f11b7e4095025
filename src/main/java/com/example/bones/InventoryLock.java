package com.example.bones;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

/**
 * A player who cannot use their hands, unconscious or with both arms broken, cannot use their
 * inventory: nothing is picked up and nothing tossed.
 */
public class InventoryLock {

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(InventoryLock::onPickup);
        MinecraftForge.EVENT_BUS.addListener(InventoryLock::onToss);
    }

    private static boolean handsUseless(Player player) {
        return bones.isUnconscious(player.m_20148_()) || bones.bothArmsBroken(player.m_20148_());
    }

    private static void onPickup(EntityItemPickupEvent event) {
        if (handsUseless(event.getEntity())) event.setCanceled(true);
    }

    private static void onToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        if (!handsUseless(player)) return;
        // A cancelled toss is dropped from the game, so the stack goes back to the inventory.
        event.setCanceled(true);
        player.m_150109_().m_36054_(event.getEntity().m_32055_());
    }
}
