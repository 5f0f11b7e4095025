package com.example.bones;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * What a player carries slows them: beyond half the 36 main slots in full stacks, each further
 * full stack takes 0.02 off movement speed.
 */
public class InventoryWeight {

    private static final UUID WEIGHT_SPEED_UUID = UUID.nameUUIDFromBytes("fa_weight_spd".getBytes());

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(InventoryWeight::onTick);
    }

    private static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_() || player.f_19797_ % 20 != 0) return;
        try {
            // The load counts each stack as its share of a full stack. Example: 36 full stacks
            // give 18 over the free half, so -0.36; 10 give none.
            float load = 0f;
            for (ItemStack stack : player.m_150109_().f_35974_)
                if (!stack.m_41619_()) load += (float) stack.m_41613_() / stack.m_41741_();
            AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
            if (speed == null) return;
            speed.m_22120_(WEIGHT_SPEED_UUID);
            if (load > 18f)
                speed.m_22118_(new AttributeModifier(WEIGHT_SPEED_UUID, "fa_weight_speed", -(load - 18f) * 0.02f, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } catch (Exception e) {
            System.err.println("[FA] weight: " + e.getMessage());
        }
    }
}
