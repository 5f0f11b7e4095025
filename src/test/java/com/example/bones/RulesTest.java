/*
 * Checks the mod's body rules through the statically imported Host helpers. Players are built
 * fresh, preloaded with saved fields, or joined, and then hit with named damage types, ticked, or
 * sent Forge events. Results are read back from the saved tag, the chat messages and the HUD
 * lines. Random outcomes are handled in two ways: by sampling 60 fresh players, or by repeating a
 * setup through until() until a predicate holds. Each test builds its own players, so no state is
 * shared between tests.
 */
package com.example.bones;

import static com.example.bones.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, each once. */
class RulesTest {
    /**
     * A bare item worn in the chest and legs slots so that blasted parts count as covered; only
     * the chest piece is given protection.
     */
    static final Item PLATE = new Item(new Item.Properties());

    /**
     * Searches every message so far, not just the latest one as lastMessage does.
     */
    static boolean said(ServerPlayer p, String message) { return p.getMessages().contains(message); }

    @Test
    void partSharesAt20MaxHealth() {
        // The returned player is unused; hud() is read afterwards without it.
        player();
        // The 14 shares sum to 47 hp, and each part starts full, so every line reads n/n.
        assertEquals(List.of("Head  : 4/4", "Chest : 7/7", "Torso : 6/6", "Spine : 8/8", "L.Rib : 3/3", "R.Rib : 3/3",
                "L.Arm : 2/2", "R.Arm : 2/2", "L.Hand: 1/1", "R.Hand: 1/1", "L.Leg : 3/3", "R.Leg : 3/3",
                "L.Foot: 2/2", "R.Foot: 2/2"), hud().subList(0, 14));
    }

    /** The parts that 60 single one-point hits, each on a fresh player, took hp from. */
    static Set<BodyPart> partsHit(String type, double attackerHeight) {
        Set<BodyPart> hit = EnumSet.noneOf(BodyPart.class);
        // Each of the 60 samples uses a new player, so earlier damage cannot skew the next. The
        // set only grows, so it ends with every part hit at least once.
        for (int i = 0; i < 60; i++) {
            ServerPlayer p = player();
            CompoundTag before = saved(p);
            // A height of 0 means the hit has no attacker at all.
            hit(p, type, 1f, attackerHeight == 0 ? null : mob(p, attackerHeight));
            CompoundTag after = saved(p);
            // A part counts only if its stored int hp fell, for example from 4 to 3.
            for (BodyPart b : BodyPart.values()) if (after.m_128451_(b + "_hp") < before.m_128451_(b + "_hp")) hit.add(b);
        }
        return hit;
    }

    @Test
    void damageTypeAndAttackerHeightPickThePart() {
        // Comparing whole sets means these parts, and no others, were hit across the 60 samples.
        assertEquals(EnumSet.of(BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, BodyPart.LEFT_FOOT, BodyPart.RIGHT_FOOT), partsHit("fall", 0));
        assertEquals(EnumSet.of(BodyPart.CHEST, BodyPart.TORSO, BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB), partsHit("explosion", 0));
        assertEquals(EnumSet.of(BodyPart.HEAD, BodyPart.SPINE, BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB), partsHit("mob", 2));
    }

    static float painAfterArmouredBlast(int protection, boolean wearsPieces) {
        ServerPlayer p = player();
        // The armour value is set even for the bare player. The bare assertion below shows that it
        // cuts the hit only where a worn piece covers the part.
        p.m_21051_(Attributes.f_22284_).setBaseValue(10);
        if (wearsPieces) {
            p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(PLATE).enchantProtection(protection));
            p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(PLATE));
        }
        // The four parts an explosion can reach, as the placement test shows.
        BodyPart[] blasted = {BodyPart.CHEST, BodyPart.TORSO, BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB};
        int before = hp(saved(p), blasted);
        hit(p, "explosion", 4f, null);
        CompoundTag after = saved(p);
        int lost = before - hp(after, blasted);
        // With pieces worn, the reduced 2.72 hit shows as 2 hp lost; bare, the raw 4 shows as at
        // least 3.
        assertTrue(wearsPieces ? lost == 2 : lost >= 3, "a covered part takes the reduced hit, a bare one the raw hit: " + lost);
        return after.m_128457_("pain");
    }

    @Test
    void armourAndProtectionReduceAHit() {
        // Armour 10 against 4: 4 × (1 - 8/25) = 2.72, and the pain is twice that; protection 4 takes 16% more.
        assertEquals(5.44f, painAfterArmouredBlast(0, true), 1e-4);
        // 5.44 × 0.84 = 4.5696.
        assertEquals(5.44f * 0.84f, painAfterArmouredBlast(4, true), 1e-4);
        // Called only for its inner assertion; the bare player's pain is not compared.
        painAfterArmouredBlast(0, false);
    }

    @Test
    void aStrongerBleedTakesOverAndAWeakerOneIsIgnored() {
        // The stored bleed of 0.07 for 100 ticks must outlast a hit whose light wound is weaker.
        ServerPlayer heavy = until(() -> {
            ServerPlayer p = loaded(t -> { t.m_128350_("bleed_dmg", 0.07f); t.m_128405_("bleed_ticks", 100); });
            hit(p, "mob", 4f, mob(p, 0));
            return p;
        }, p -> said(p, "§eYou have a light wound."));
        assertEquals(0.07f, saved(heavy).m_128457_("bleed_dmg"), 1e-6);
        // The ticks drop by one only, so the stored bleed kept counting instead of being replaced.
        assertEquals(99, saved(heavy).m_128451_("bleed_ticks"));

        ServerPlayer light = lodged(() -> loaded(t -> { t.m_128350_("bleed_dmg", 0.04f); t.m_128405_("bleed_ticks", 1000); }));
        // Crouching and then using the main hand gives a bleed of 0.08, twice the stored 0.04, so
        // the stronger value replaces it.
        light.m_20260_(true);
        light.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0.08f, saved(light).m_128457_("bleed_dmg"), 1e-6);
        // The stored 1000-tick duration, counted down by one, is kept because it is the longer of
        // the two.
        assertEquals(999, saved(light).m_128451_("bleed_ticks"), "the longer duration stays");
    }

    @Test
    void attributesAreReappliedOnlyWhenTheBodyChanges() {
        ServerPlayer p = loaded(t -> { t.m_128379_("LEFT_LEG_br", true); t.m_128350_("blood", 99f); });
        // Removing the leg's speed modifier by hand leaves the tag still saying the leg is broken.
        // A speed of exactly 0.1 after the next tick shows the penalty is not put back while the
        // body is unchanged.
        p.m_21051_(Attributes.f_22279_).m_22120_(UUID.nameUUIDFromBytes("fa_spd_LEFT_LEG".getBytes()));
        p.tick();
        assertEquals(0.1, speed(p), 1e-6);
        ticks(p, 18);
        // 0.55 is the broken-leg factor: 0.1 × 0.55 = 0.055.
        assertEquals(0.1 * 0.55, speed(p), 1e-6, "blood regenerated on the 20th tick, so the penalties are back");
    }

    @Test
    void bothArmsBrokenNeedsArmsAndHandsButTheLeftSideNeedsOnlyOne() {
        ServerPlayer arms = loaded(t -> { t.m_128379_("LEFT_ARM_br", true); t.m_128379_("RIGHT_ARM_br", true); });
        // Broken arms alone do not block an attack; the block needs both arms and both hands.
        assertFalse(post(new AttackEntityEvent(arms)));
        ServerPlayer all = loaded(t -> { for (String b : List.of("LEFT_ARM", "RIGHT_ARM", "LEFT_HAND", "RIGHT_HAND")) t.m_128379_(b + "_br", true); });
        assertTrue(post(new AttackEntityEvent(all)));
        assertTrue(post(new PlayerInteractEvent.LeftClickBlock(all)));
        assertTrue(post(new PlayerInteractEvent.RightClickItem(all, InteractionHand.MAIN_HAND)));
        ServerPlayer leftHand = loaded(t -> t.m_128379_("LEFT_HAND_br", true));
        // The off hand follows the left side. A broken left hand blocks only OFF_HAND, and a
        // broken right arm leaves OFF_HAND free.
        assertTrue(post(new PlayerInteractEvent.RightClickItem(leftHand, InteractionHand.OFF_HAND)));
        assertFalse(post(new PlayerInteractEvent.RightClickItem(leftHand, InteractionHand.MAIN_HAND)));
        ServerPlayer rightArm = loaded(t -> t.m_128379_("RIGHT_ARM_br", true));
        assertFalse(post(new PlayerInteractEvent.RightClickItem(rightArm, InteractionHand.OFF_HAND)));
        ServerPlayer fitted = loaded(t -> { t.m_128379_("LEFT_HAND_br", true); t.m_128379_("LEFT_HAND_pr", true); });
        // A prosthetic on the broken hand lifts the block.
        assertFalse(post(new PlayerInteractEvent.RightClickItem(fitted, InteractionHand.OFF_HAND)));
    }

    static void attach(ServerPlayer p, Item prosthetic) {
        // Retries on the same player, so bleeding from any failed attempts stays on p. It stops at
        // the first last message that differs from the failure text, which may be a refusal rather
        // than a success.
        until(() -> { use(p, prosthetic); return lastMessage(p); }, m -> !m.equals("§4The procedure failed! You are bleeding."));
    }

    @Test
    void aProstheticGoesLeftFirstAndOnlyOnABrokenBareLimb() {
        ServerPlayer p = loaded(t -> { t.m_128379_("LEFT_ARM_br", true); t.m_128379_("RIGHT_ARM_br", true); });
        attach(p, bones.IRON_PROSTHETIC_ARM.get());
        assertTrue(saved(p).m_128471_("LEFT_ARM_pr"));
        // The _iron flag records the prosthetic's material alongside _pr.
        assertTrue(saved(p).m_128471_("LEFT_ARM_iron"));
        assertFalse(saved(p).m_128471_("RIGHT_ARM_pr"));
        attach(p, bones.IRON_PROSTHETIC_ARM.get());
        assertTrue(saved(p).m_128471_("RIGHT_ARM_pr"));
        attach(p, bones.IRON_PROSTHETIC_ARM.get());
        // With both arms fitted, a third attempt is refused as not broken.
        assertEquals("§eThis limb is not broken.", lastMessage(p));
        assertFalse(p.m_21205_().m_41619_(), "a refused prosthetic is kept");

        ServerPlayer q = loaded(t -> { t.m_128379_("LEFT_HAND_br", true); t.m_128379_("LEFT_HAND_pr", true); });
        attach(q, bones.WOOD_PROSTHETIC_HAND.get());
        // A broken hand that is already fitted gets a different refusal from a limb that is not
        // broken.
        assertEquals("§eAlready has a prosthetic.", lastMessage(q));
    }

    @Test
    void saveThenLoadKeepsEverySavedField() {
        CompoundTag body = new CompoundTag();
        int i = 0;
        for (BodyPart b : BodyPart.values()) {
            // i runs from 1 to 14, so each modulus gives both true and false across parts; for
            // example, _amp is true only for the 7th and 14th part.
            i++;
            body.m_128405_(b + "_hp", i % 4);
            body.m_128379_(b + "_br", i % 2 == 0);
            body.m_128379_(b + "_pr", i % 3 == 0);
            body.m_128379_(b + "_iron", i % 5 == 0);
            body.m_128379_(b + "_amp", i % 7 == 0);
            body.m_128350_(b + "_lbd", 0.01f * i);
            body.m_128405_(b + "_lbt", 10 * i);
            body.m_128379_(b + "_tourn", i % 4 == 1);
        }
        body.m_128379_("le", true);
        body.m_128379_("re", false);
        body.m_128379_("mouth", true);
        body.m_128350_("hearing", 0.4f);
        body.m_128350_("con", 55f);
        body.m_128350_("blood", 66f);
        body.m_128350_("pain", 33f);
        body.m_128350_("bleed_dmg", 0.05f);
        body.m_128405_("bleed_ticks", 123);
        body.m_128350_("inf", 0.2f);
        body.m_128405_("adr", 77);
        body.m_128379_("int_bleed", true);
        ServerPlayer p = joined();
        p.getPersistentData().m_128365_("firstaid", body);
        post(new PlayerEvent.LoadFromFile(p));
        // Equality covers the whole map, so an extra key, a missing key or a value stored under
        // another type fails the test.
        assertEquals(body, saved(p));
    }

    @Test
    void noBloodOrAHeadAtZeroKills() {
        ServerPlayer drained = loaded(t -> t.m_128350_("blood", 0f));
        assertFalse(drained.m_6084_());
        // The blood message must be the very first message sent.
        assertEquals("§4You have lost too much blood!", drained.getMessages().get(0));
        assertFalse(loaded(t -> t.m_128405_("HEAD_hp", 0)).m_6084_());
        // A limb at 0 hp is not fatal; only the head is.
        assertTrue(loaded(t -> t.m_128405_("LEFT_ARM_hp", 0)).m_6084_());
    }

    @Test
    void adrenalineSpeedsThenWearsOffIntoShock() {
        ServerPlayer p = loaded(t -> t.m_128405_("adr", 2));
        // 0.12 is the base 0.1 raised by a fifth while adrenaline lasts.
        assertEquals(0.12, speed(p), 1e-6);
        p.tick();
        assertEquals("§5The adrenaline wears off... You are going into shock!", lastMessage(p));
        p.tick();
        // Speed returns to 0.1 on the next tick, and the HUD now shows unconsciousness.
        assertEquals(0.1, speed(p), 1e-6);
        assertTrue(hud().contains("§cUnconscious... Press G to give up"));
    }

    @Test
    void theFaintedWakeAfter4800TicksOrTwoMinutesUnhurt() {
        ServerPlayer kept = loaded(t -> t.m_128350_("con", 0f));
        for (int i = 2; i < 4800; i++) {
            // Hits at i = 2000 and i = 4000 keep every unhurt stretch below 2400 ticks (two
            // minutes), so only the 4800-tick limit can wake this player.
            if (i % 2000 == 0) hit(kept, "starve", 0.01f, null);
            kept.tick();
        }
        assertTrue(hud().contains("§cUnconscious... Press G to give up"));
        // This tick reaches the limit, and the timed wake shows Mind:10%.
        kept.tick();
        assertTrue(hud().contains("Mind:10%"));

        ServerPlayer unhurt = loaded(t -> t.m_128350_("con", 0f));
        ticks(unhurt, 2399);
        // Waking after an unhurt stretch shows Mind:1%, not the 10% of the timed wake.
        assertTrue(hud().contains("Mind:1%"));
    }

    @Test
    void internalBleedingInfectionSpineAndLegsActEachTick() {
        ServerPlayer inner = loaded(t -> t.m_128379_("int_bleed", true));
        ticks(inner, 40);
        assertTrue(saved(inner).m_128457_("blood") < 100f);
        assertTrue(saved(inner).m_128457_("pain") >= 1f);

        // An infection of 0.45 brings the first effect but not the second; the second appears at
        // 0.75.
        assertNotNull(loaded(t -> t.m_128350_("inf", 0.45f)).getEffect(MobEffects.f_19604_));
        assertNull(loaded(t -> t.m_128350_("inf", 0.45f)).getEffect(MobEffects.f_19615_));
        assertNotNull(loaded(t -> t.m_128350_("inf", 0.75f)).getEffect(MobEffects.f_19615_));

        // A broken spine gives an effect with amplifier 10.
        assertEquals(10, loaded(t -> t.m_128379_("SPINE_br", true)).getEffect(MobEffects.f_19597_).getAmplifier());
        ServerPlayer crawl = loaded(t -> { t.m_128379_("LEFT_LEG_br", true); t.m_128379_("RIGHT_LEG_br", true); });
        // Two broken legs put the player into the swimming pose.
        assertTrue(crawl.isSwimming());
        assertEquals(Pose.SWIMMING, crawl.getPose());
    }

    @Test
    void fireNearbyIndoorsSmokesThePlayerOut() {
        ServerPlayer p = player();
        Level level = p.m_9236_();
        for (BlockPos fire : List.of(new BlockPos(1, 0, 0), new BlockPos(-1, 0, 0), new BlockPos(0, 0, 1))) level.setBlock(fire, Blocks.f_50083_);
        // A block three above the player puts the fires under cover.
        level.setBlock(new BlockPos(0, 3, 0), new Block());
        ticks(p, 1200);
        assertTrue(said(p, "§8*Coughing... the smoke is thick*"));
        // Air has fallen from the full 300 to 280.
        assertEquals(280, p.m_20146_());
        assertTrue(hud().contains("§cUnconscious... Press G to give up"));

        ServerPlayer oneFire = player();
        oneFire.m_9236_().setBlock(new BlockPos(1, 0, 0), Blocks.f_50683_);
        ticks(oneFire, 200);
        // A single block of another kind, with nothing overhead, leaves air at the full 300 after
        // 200 ticks.
        assertEquals(300, oneFire.m_20146_());
    }

    static ServerPlayer hitUntil(String type, float amount, boolean byMob, String message) {
        return until(() -> {
            ServerPlayer p = player();
            hit(p, type, amount, byMob ? mob(p, 0) : null);
            // Uses a new player on each try, so only the successful player's hit is seen.
            return p;
        }, p -> p.getMessages().stream().anyMatch(m -> m.contains(message)));
    }

    @Test
    void aHitCanConcussGradeTheSpineBleedInsideOrGravelyAndDeafen() {
        ServerPlayer dazed = hitUntil("anvil", 8f, false, "§8*The impact leaves your vision blurry*");
        dazed.m_6858_(true);
        dazed.tick();
        // One tick after the hit, sprinting has been turned off.
        assertFalse(dazed.isSprinting());
        assertNotNull(dazed.getEffect(MobEffects.f_19604_));
        hitUntil("fall", 15f, false, "§4Spinal Injury: Strained");
        hitUntil("fall", 15f, false, "§4You feel a sharp, cold pain in your chest... (Internal Bleeding)");
        hitUntil("mob", 12f, true, " is bleeding gravely!");
        hitUntil("explosion", 14f, false, "§8*The blast was deafening! Your ears are bleeding...*");
        // The loop stops on any message containing ADRENALINE, and the full rush message must then
        // be among the messages.
        assertTrue(said(hitUntil("mob", 9f, false, "ADRENALINE"), "§dADRENALINE RUSH: You feel no pain!"));
        ServerPlayer dirty = until(() -> {
            ServerPlayer p = loaded(t -> { t.m_128350_("bleed_dmg", 0.04f); t.m_128405_("bleed_ticks", 400); });
            // The player is wet and already bleeding before the hit that may start an infection.
            p.setInWaterOrRain(true);
            hit(p, "mob", 1f, null);
            return p;
        }, p -> said(p, "§2Your wounds feel dirty... (Infection started)"));
        // An infection that has started is at least 0.05.
        assertTrue(saved(dirty).m_128457_("inf") >= 0.05f);
    }
}
