package com.example.bones;

import java.util.Random;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Mobs break legs too: a hard fall or a heavy hit breaks a leg a quarter of the time, and the mob
 * keeps the one-broken-leg speed penalty.
 */
public class MobBones {

    private static final Random RNG = new Random();
    private static final UUID MOB_LEG_UUID = UUID.nameUUIDFromBytes("fa_mob_leg".getBytes());

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(MobBones::onHurt);
    }

    private static void onHurt(LivingHurtEvent event) {
        LivingEntity mob = event.getEntity();
        if (mob instanceof Player || mob.m_9236_().m_5776_()) return;
        try {
            float dmg = event.getAmount();
            String t = ""; try { t = event.getSource().m_19385_().toLowerCase(); } catch (Exception ignored) {}
            boolean hardFall = t.contains("fall") && dmg > 4f;
            if (!hardFall && dmg < mob.m_21233_() / 2f) return;
            if (RNG.nextFloat() >= 0.25f) return;
            AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
            if (speed == null) return;
            // Removed first, so a second break neither stacks nor is rejected.
            speed.m_22120_(MOB_LEG_UUID);
            speed.m_22118_(new AttributeModifier(MOB_LEG_UUID, "fa_mob_leg", -0.45, AttributeModifier.Operation.MULTIPLY_TOTAL));
        } catch (Exception e) {
            System.err.println("[FA] mob: " + e.getMessage());
        }
    }
}
