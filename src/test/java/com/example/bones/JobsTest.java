/*
 * Exercises each of the mod's jobs the way the host reaches it, through Host: bodies are set up
 * through a saved "firstaid" tag, events are posted on the Forge bus, and players are ticked.
 * Results are read back the same ways: from the saved tag, chat messages, attributes, HUD text and
 * fills, and whether a post was cancelled. Outcomes the mod rolls at random are retried with
 * Host.until on fresh players until they show. Tests share the mod's static state and the single
 * client player, so each test builds the players it needs before checking anything.
 */
package com.example.bones;

import static com.example.bones.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One short test a job of shared/jobs.md, each from where the host calls the mod. */
class JobsTest {
    /**
     * A plain item with no special use, used as filler for weight and pickup tests; every stack is
     * made with an explicit count.
     */
    static final Item DIRT = new Item(new Item.Properties());

    @Test
    void job01_load() {
        List<String> names = List.of("wood_prosthetic_arm", "wood_prosthetic_hand", "wood_prosthetic_leg", "wood_prosthetic_foot",
                "iron_prosthetic_arm", "iron_prosthetic_hand", "iron_prosthetic_leg", "iron_prosthetic_foot",
                "crutch", "cane", "bandage", "tourniquet", "splint", "needle_thread", "surgery_kit");
        // The registry keys must come in exactly this order, so adding or reordering an item in
        // the mod changes this list.
        assertEquals(names, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.namespace().equals("bones")).map(ResourceLocation::path).toList());
        assertSame(bones.CRUTCH.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("bones", "crutch")));
        // Keys are read from the mappings Host registered once; the order is giveup then info.
        assertEquals(List.of("key.bones.giveup=" + GLFW.GLFW_KEY_G, "key.bones.info=" + GLFW.GLFW_KEY_P),
                KEYS.getMappings().stream().map(k -> k.getName() + "=" + k.getKey()).toList());
    }

    @Test
    void job02_bodyTracking() {
        ServerPlayer p = player();
        hit(p, "mob", 4f, mob(p, 0));
        CompoundTag body = saved(p);
        // Summed over every BodyPart, the saved hp of a fresh body is 47, so a 4-point hit costing
        // 1 to 4 of it leaves 43 to 46.
        int total = hp(body, BodyPart.values());
        assertTrue(total >= 43 && total <= 46, "a 4-point hit takes 1 to 4 of the 47 hp: " + total);
        assertEquals(94f, body.m_128457_("con"), 1e-4);
        assertTrue(body.m_128457_("pain") >= 12f);
        // Vanilla health still takes the full hit: 20 - 4 = 16.
        assertEquals(16f, p.m_21223_(), 1e-4);
    }

    @Test
    void job03_healing() {
        // A body with a zeroed, broken Right Leg beside a zeroed Left Arm shows that one heal only
        // raises the unbroken part.
        ServerPlayer p = loaded(t -> {
            t.m_128405_("LEFT_ARM_hp", 0);
            t.m_128379_("RIGHT_LEG_br", true);
            t.m_128405_("RIGHT_LEG_hp", 0);
            t.m_128379_("le", true);
            t.m_128379_("mouth", true);
            t.m_128350_("hearing", 0.5f);
        });
        p.heal(1f);
        // Restoring a part from 0 is expected to come with a scar message, and only for the Left
        // Arm.
        assertEquals(List.of("§8Your Left Arm has permanently scarred."), p.getMessages());
        CompoundTag body = saved(p);
        assertEquals(1, body.m_128451_("LEFT_ARM_hp"));
        assertEquals(0, body.m_128451_("RIGHT_LEG_hp"));
        assertFalse(body.m_128471_("le"));
        assertFalse(body.m_128471_("mouth"));
        // One heal of 1 takes 0.2 off hearing: 0.5 becomes 0.3.
        assertEquals(0.3f, body.m_128457_("hearing"), 1e-6);
    }

    @Test
    void job04_serverTick() {
        ServerPlayer p = loaded(t -> {
            t.m_128350_("bleed_dmg", 0.07f);
            t.m_128405_("bleed_ticks", 400);
        });
        ticks(p, 40);
        // At least two 0.07 bleeds in 40 ticks: health at most 20 - 0.14 = 19.86.
        assertTrue(p.m_21223_() <= 20f - 2 * 0.07f);
        assertTrue(saved(p).m_128457_("blood") < 97f);
    }

    @Test
    void job05_attributePenalties() {
        ServerPlayer p = loaded(t -> {
            t.m_128379_("HEAD_br", true);
            t.m_128379_("LEFT_ARM_br", true);
            t.m_128379_("LEFT_LEG_br", true);
        });
        // Three broken parts here cost 2 max health, and current health is clamped to the new max
        // of 18.
        assertEquals(18f, p.m_21233_(), 1e-4);
        assertEquals(18f, p.m_21223_(), 1e-4);
        // Base speed is 0.1; one broken leg multiplies it by 0.55.
        assertEquals(0.1 * 0.55, speed(p), 1e-6);
        assertEquals(0.6, p.m_21133_(Attributes.f_22281_), 1e-6);
        // The spine strain is rolled on a hit, so fresh players with SPINE_hp 0 are hit until the
        // strain message appears.
        ServerPlayer strained = until(() -> {
            ServerPlayer q = loaded(t -> t.m_128405_("SPINE_hp", 0));
            hit(q, "generic", 1f, null);
            return q;
        }, q -> RulesTest.said(q, "§4Spinal Injury: Strained"));
        strained.tick();
        assertEquals(0.1 * 0.8, speed(strained), 1e-6, "a new spine grade slows on the next tick");
    }

    @Test
    void job06_blockedActions() {
        ServerPlayer out = loaded(t -> t.m_128350_("con", 0f));
        // The bus returns true when a listener cancelled the event; with consciousness 0 every
        // listed interaction is cancelled.
        assertTrue(post(new AttackEntityEvent(out)));
        assertTrue(post(new PlayerInteractEvent.LeftClickBlock(out)));
        assertTrue(post(new PlayerInteractEvent.RightClickItem(out, InteractionHand.MAIN_HAND)));
        assertTrue(post(new PlayerInteractEvent.RightClickBlock(out, InteractionHand.MAIN_HAND)));
        assertTrue(post(new PlayerInteractEvent.EntityInteract(out, InteractionHand.MAIN_HAND)));

        ServerPlayer crutches = player();
        crutches.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.CRUTCH.get()));
        crutches.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(bones.CRUTCH.get()));
        // Crutches in both hands block attacking even though the body is healthy.
        assertTrue(post(new AttackEntityEvent(crutches)));
        ServerPlayer fine = player();
        assertFalse(post(new AttackEntityEvent(fine)));
        assertFalse(post(new PlayerInteractEvent.RightClickBlock(fine, InteractionHand.MAIN_HAND)));

        ServerPlayer legs = loaded(t -> {
            t.m_128379_("LEFT_LEG_br", true);
            t.m_128379_("RIGHT_LEG_br", true);
        });
        legs.jump();
        // Both legs broken give a jump no upward speed, against 0.42 for a healthy player.
        assertEquals(0.0, legs.m_20184_().f_82480_);
        fine.jump();
        assertEquals(0.42, fine.m_20184_().f_82480_);
    }

    @Test
    void job07_prosthetic() {
        ServerPlayer p = loaded(t -> t.m_128379_("LEFT_LEG_br", true));
        // Attaching is rolled, so the leg is used again (each try consuming one prosthetic) until
        // the success message shows.
        until(() -> { use(p, bones.WOOD_PROSTHETIC_LEG.get()); return lastMessage(p); },
                m -> m.equals("§aProsthetic attached successfully."));
        assertTrue(p.m_21205_().m_41619_(), "the prosthetic is used up");
        CompoundTag body = saved(p);
        assertTrue(body.m_128471_("LEFT_LEG_pr"));
        assertFalse(body.m_128471_("LEFT_LEG_br"));
        assertFalse(body.m_128471_("LEFT_LEG_iron"));
        // The prosthetic replaces the broken leg: not broken, not iron, with 3 hp; the speed cost
        // drops from 0.55 to 0.8 after the next tick.
        assertEquals(3, body.m_128451_("LEFT_LEG_hp"));
        p.tick();
        assertEquals(0.1 * 0.8, speed(p), 1e-6);
    }

    @Test
    void job08_bandage() {
        ServerPlayer p = loaded(t -> {
            t.m_128350_("LEFT_ARM_lbd", 0.07f);
            t.m_128405_("LEFT_ARM_lbt", 1000);
            t.m_128350_("RIGHT_LEG_lbd", 0.05f);
            t.m_128405_("RIGHT_LEG_lbt", 1000);
        });
        use(Minecraft.m_91087_().f_91074_, bones.BANDAGE.get()); // in single player the client finishes the same use
        // The server's use takes exactly the vanilla eat duration.
        assertEquals(LivingEntity.EAT_DURATION, use(p, bones.BANDAGE.get()));
        assertEquals("§aYou finished bandaging your Left Arm", lastMessage(p));
        assertTrue(p.m_21205_().m_41619_(), "the bandage is used up");
        CompoundTag body = saved(p);
        assertEquals(0, body.m_128451_("LEFT_ARM_lbt"));
        // Only one of the two wounds is closed by one bandage: the Left Arm's ticks go to 0 while
        // the Right Leg keeps bleeding.
        assertTrue(body.m_128451_("RIGHT_LEG_lbt") > 0);
    }

    @Test
    void job09_tourniquet() {
        ServerPlayer p = loaded(t -> {
            t.m_128350_("LEFT_LEG_lbd", 0.05f);
            t.m_128405_("LEFT_LEG_lbt", 1000);
        });
        use(p, bones.TOURNIQUET.get());
        assertEquals("§cTourniquet secured on Left Leg", lastMessage(p));
        CompoundTag body = saved(p);
        // A tourniquet stops the bleeding but leaves the leg marked broken and tourniqueted.
        assertEquals(0, body.m_128451_("LEFT_LEG_lbt"));
        assertTrue(body.m_128471_("LEFT_LEG_br"));
        assertTrue(body.m_128471_("LEFT_LEG_tourn"));
    }

    @Test
    void job10_splint() {
        ServerPlayer p = loaded(t -> {
            t.m_128379_("RIGHT_ARM_br", true);
            t.m_128405_("RIGHT_ARM_hp", 0);
            t.m_128379_("LEFT_FOOT_br", true);
        });
        use(p, bones.SPLINT.get());
        assertEquals("§aSplint applied to Right Arm", lastMessage(p));
        CompoundTag body = saved(p);
        assertFalse(body.m_128471_("RIGHT_ARM_br"));
        // Only one of the two broken parts is splinted, the Right Arm, and its hp goes from 0 to
        // 1; the Left Foot stays broken.
        assertEquals(1, body.m_128451_("RIGHT_ARM_hp"));
        assertTrue(body.m_128471_("LEFT_FOOT_br"));
    }

    @Test
    void job11_surgeryKit() {
        ItemStack kit = new ItemStack(bones.SURGERY_KIT.get());
        ServerPlayer p = loaded(t -> t.m_128350_("inf", 0.5f));
        use(p, kit);
        assertEquals("§aThe surgery was traumatic, but your condition has improved.", lastMessage(p));
        // The kit used is the same instance, so its staying in the inventory and not empty shows
        // it was not used up.
        assertTrue(p.m_150109_().f_35974_.contains(kit) && !kit.m_41619_(), "the kit is not used up");
        CompoundTag body = saved(p);
        // Infection 0.5 must fall to at most about 0.3, while consciousness drops to 80 or lower
        // and pain rises to at least 18.
        assertTrue(body.m_128457_("inf") <= 0.31f);
        assertTrue(body.m_128457_("con") <= 80f);
        assertTrue(body.m_128457_("pain") >= 18f);
        // Each surgery on a fresh patient: a patient's falling consciousness moves the hotbar slot.
        int wear = until(() -> {
            int before = kit.getDamageValue();
            // Each try uses the kit on a new patient with the same starting infection, so wear is
            // measured per surgery; tries with no wear are repeated.
            use(loaded(t -> t.m_128350_("inf", 0.5f)), kit);
            return kit.getDamageValue() - before;
        }, d -> d != 0);
        assertTrue(wear > 0 && wear <= 2, "each surgery wears the kit by 0 to 2: " + wear);

        ServerPlayer q = lodged(Host::player);
        q.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.SURGERY_KIT.get()));
        // With a projectile lodged, one click removes it at once and no timed use starts.
        q.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§aProjectile surgically removed.", lastMessage(q));
        assertFalse(q.isUsingItem());
        q.useItem(InteractionHand.MAIN_HAND);
        assertTrue(q.isUsingItem(), "with nothing lodged the kit is used as a whole");

        ServerPlayer single = lodged(Host::player);
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.SURGERY_KIT.get()));
        // The client player's click on a kit is cancelled, which leaves the lodged projectile for
        // the server's own use to take out.
        assertTrue(post(new PlayerInteractEvent.RightClickItem(client, InteractionHand.MAIN_HAND)));
        single.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.SURGERY_KIT.get()));
        single.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§aProjectile surgically removed.", lastMessage(single), "in single player the client's click takes nothing out");
    }

    @Test
    void job12_pullProjectileByHand() {
        ServerPlayer p = lodged(Host::player);
        // Prepares the player for a bare-handed pull; the main hand holds nothing when useItem is
        // called.
        p.m_20260_(true);
        float health = p.m_21223_();
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§cYou rip the projectile out with your hands!", lastMessage(p));
        assertEquals(health - 2f, p.m_21223_(), 1e-4);
        // Ripping costs 2 health and starts a bleed of 0.08.
        assertEquals(0.08f, saved(p).m_128457_("bleed_dmg"), 1e-6);
    }

    @Test
    void job13_goldenApples() {
        ServerPlayer p = loaded(t -> {
            t.m_128350_("pain", 90f);
            t.m_128350_("inf", 0.5f);
        });
        // Uses the first item on a patient with pain 90 and infection 0.5: infection goes to 0 and
        // pain ends near 38, that is 52 off within 1.01.
        use(p, Items.f_42436_);
        assertEquals("§aWounds disinfected and pain relieved.", lastMessage(p));
        CompoundTag body = saved(p);
        assertEquals(0f, body.m_128457_("inf"));
        assertEquals(38f, body.m_128457_("pain"), 1.01f);
        ServerPlayer q = loaded(t -> t.m_128350_("pain", 90f));
        // The second item takes pain from 90 to near 8, that is 82 off.
        use(q, Items.f_42437_);
        assertEquals(8f, saved(q).m_128457_("pain"), 1.01f);
    }

    /**
     * An item whose only trait is a +5 attack damage modifier, enough for the mod to treat a
     * right-click with it as an amputation attempt.
     */
    static final Item SWORD = new Item(new Item.Properties()) {
        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(UUID.randomUUID(), "sword", 5, AttributeModifier.Operation.ADDITION));
        }
    };

    /**
     * Leaves a player with a bleeding Left Arm after the first right-click with SWORD, which only
     * asks for confirmation.
     */
    static ServerPlayer armedAndBleeding() {
        ServerPlayer p = loaded(t -> {
            t.m_128350_("LEFT_ARM_lbd", 0.07f);
            t.m_128405_("LEFT_ARM_lbt", 1000);
        });
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SWORD));
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§6Right-click again to AMPUTATE Left Arm", lastMessage(p));
        return p;
    }

    @Test
    void job14_amputation() {
        ServerPlayer p = armedAndBleeding();
        // The second click within the confirmation window performs the amputation, and the HUD
        // then shows the arm as amputated.
        p.useItem(InteractionHand.MAIN_HAND);
        assertEquals("§4You have amputated your Left Arm", lastMessage(p));
        assertTrue(saved(p).m_128471_("LEFT_ARM_amp"));
        assertTrue(hud().contains("L.Arm [AMP]: AMPUTATED"));

        ServerPlayer q = armedAndBleeding();
        // Waiting 100 ticks without the second click cancels the pending amputation.
        ticks(q, 100);
        assertEquals("§7Amputation cancelled.", lastMessage(q));
        assertFalse(saved(q).m_128471_("LEFT_ARM_amp"));

        ServerPlayer head = loaded(t -> { t.m_128350_("HEAD_lbd", 0.07f); t.m_128405_("HEAD_lbt", 1000); });
        head.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SWORD));
        head.useItem(InteractionHand.MAIN_HAND);
        // Two clicks on a bleeding head still leave the player alive after a tick.
        head.useItem(InteractionHand.MAIN_HAND);
        head.tick();
        assertTrue(head.m_6084_(), "the head is never amputated");
    }

    @Test
    void job15_crutchesAndCane() {
        ServerPlayer p = loaded(t -> t.m_128379_("LEFT_LEG_br", true));
        assertEquals(0.1 * 0.55, speed(p), 1e-6);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.CRUTCH.get()));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(bones.CRUTCH.get()));
        p.tick();
        // Two crutches raise the broken-leg factor from 0.55 to 0.9, a cane alone gives 1 - 0.225
        // = 0.775, and empty hands fall back to 0.55; each change shows after one tick.
        assertEquals(0.1 * 0.9, speed(p), 1e-6);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bones.CANE.get()));
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        p.tick();
        assertEquals(0.1 * (1 - 0.225), speed(p), 1e-6);
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        p.tick();
        assertEquals(0.1 * 0.55, speed(p), 1e-6);
    }

    @Test
    void job16_saveLoadAndDeath() {
        ServerPlayer p = loaded(t -> {
            t.m_128379_("SPINE_br", true);
            t.m_128405_("HEAD_hp", 2);
        });
        ServerPlayer back = joined();
        // A second player with the same UUID loads the first one's saved tag, so the body survives
        // a save and load round trip.
        back.getPersistentData().m_128365_("firstaid", saved(p));
        post(new PlayerEvent.LoadFromFile(back));
        assertTrue(saved(back).m_128471_("SPINE_br"));
        assertEquals(2, saved(back).m_128451_("HEAD_hp"));

        ServerPlayer respawned = new ServerPlayer(new Level(false), back.m_20148_());
        // A clone flagged false keeps the body; flagged true it resets it, so the spine is no
        // longer broken and the head is back at its full 4.
        post(new PlayerEvent.Clone(respawned, false));
        assertTrue(saved(respawned).m_128471_("SPINE_br"), "a clone that is no death keeps the body");
        post(new PlayerEvent.Clone(respawned, true));
        assertFalse(saved(respawned).m_128471_("SPINE_br"));
        assertEquals(4, saved(respawned).m_128451_("HEAD_hp"));
    }

    @Test
    void job17_injuredMouth() {
        ServerPlayer p = loaded(t -> t.m_128379_("mouth", true));
        // Garbling is rolled, so the message is sent until it comes back changed.
        String said = until(() -> {
            ServerChatEvent chat = new ServerChatEvent(p, Component.m_237113_("help me please"));
            post(chat);
            return chat.getMessage().getString();
        }, s -> !s.equals("help me please"));
        // The garbled text keeps the original's shape: "help me please" has 14 characters with a
        // space at index 4.
        assertEquals(14, said.length());
        assertEquals(' ', said.charAt(4));
        int slow = use(p, Items.f_42436_);
        assertTrue(slow > 60 && slow < 70, "eating with an injured mouth takes about twice as long: " + slow);
        // A healthy player eats in exactly the vanilla duration, against more than 60 ticks with
        // an injured mouth.
        assertEquals(LivingEntity.EAT_DURATION, use(player(), Items.f_42436_));
    }

    @Test
    void job18_keys() {
        player();
        // P toggles the details panel: the first press shows the body status header, the second
        // returns to the short hint.
        press(GLFW.GLFW_KEY_P);
        assertTrue(hud().contains("§e=== BODY STATUS ==="));
        press(GLFW.GLFW_KEY_P);
        assertTrue(hud().contains("§7[P] Details"));

        ServerPlayer fine = player();
        // G only ends a player who is unconscious; the healthy player stays alive.
        press(GLFW.GLFW_KEY_G);
        fine.tick();
        assertTrue(fine.m_6084_());
        ServerPlayer out = loaded(t -> t.m_128350_("con", 0f));
        press(GLFW.GLFW_KEY_G);
        out.tick();
        assertFalse(out.m_6084_(), "giving up while unconscious ends the player");
    }

    @Test
    void job19_hud() {
        player();
        // A fresh body shows the head at 4/4 and consciousness and blood at 100%.
        assertTrue(hud().containsAll(List.of("Head  : 4/4", "Mind:100%", "Blood:100%", "§7[P] Details")));
        loaded(t -> t.m_128350_("con", 0f));
        GuiGraphics out = draw();
        // Unconsciousness draws one opaque black fill over the whole 480 by 270 screen.
        assertEquals(List.of(new GuiGraphics.Fill(0, 0, 480, 270, 0xFF000000)), out.getFills());
        assertEquals("§cUnconscious... Press G to give up", out.getTexts().get(0).text());
        loaded(t -> t.m_128379_("le", true));
        // The "le" flag draws one dark fill over the left half, 240 wide and 248 high.
        assertEquals(List.of(new GuiGraphics.Fill(0, 0, 240, 248, 0xCC000000)), draw().getFills());
        loaded(t -> t.m_128350_("blood", 20f));
        // Blood at 20 adds an opaque fill 80 wide at the left edge of the screen.
        assertTrue(draw().getFills().contains(new GuiGraphics.Fill(0, 0, 80, 270, 0xFF000000)));
    }

    @Test
    void job20_hearingLoss() {
        ServerPlayer p = loaded(t -> t.m_128350_("hearing", 0.2f));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Hearing 0.2 lowers master volume to 0.8; a heal takes 0.2 off hearing, so volume returns
        // to 1.
        assertEquals(0.8f, Minecraft.m_91087_().m_91106_().getVolume(SoundSource.MASTER), 1e-6);
        p.heal(1f);
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(1f, Minecraft.m_91087_().m_91106_().getVolume(SoundSource.MASTER), 1e-6);
    }

    @Test
    void job21_inventoryWeight() {
        ServerPlayer p = player();
        for (int i = 0; i < 36; i++) p.m_150109_().f_35974_.set(i, new ItemStack(DIRT, 64));
        // InventoryWeight only acts once in a 20-tick cycle, so 20 ticks guarantee a pass. 36 full
        // stacks give 36 - 18 = 18 over, so 1 - 0.36.
        ticks(p, 20);
        assertEquals(0.1 * (1 - 0.36), speed(p), 1e-6);
        for (int i = 10; i < 36; i++) p.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
        ticks(p, 20);
        // Ten full stacks stay under the free 18, and the old modifier is removed with none added.
        assertEquals(0.1, speed(p), 1e-6);
    }

    @Test
    void job22_inventoryLock() {
        ServerPlayer out = loaded(t -> t.m_128350_("con", 0f));
        ItemEntity ground = new ItemEntity(out.m_9236_(), 0, 0, 0, new ItemStack(DIRT, 5));
        out.pickUp(ground);
        // Cancelled pickup leaves all 5 items on the ground and the hand empty.
        assertEquals(5, ground.m_32055_().m_41613_());
        assertTrue(out.m_21205_().m_41619_());
        out.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(DIRT, 3));
        // A cancelled toss returns null and puts the 3 items back in the hand.
        assertNull(out.toss());
        assertEquals(3, out.m_21205_().m_41613_(), "the cancelled toss is given back");

        ServerPlayer fine = player();
        fine.pickUp(ground);
        assertEquals(5, fine.m_21205_().m_41613_());
        assertNotNull(fine.toss());
        assertTrue(fine.m_21205_().m_41619_());
    }

    @Test
    void job23_mobBones() {
        UUID leg = UUID.nameUUIDFromBytes("fa_mob_leg".getBytes());
        Mob m = new Mob(new Level(false));
        // A 10-point hit is half a 20-health mob's max, so it may break a leg with chance 0.25;
        // the hit is repeated until the modifier appears.
        until(() -> { m.m_21153_(20f); hit(m, "mob", 10f, null); return m.m_21051_(Attributes.f_22279_).getModifier(leg); },
                Objects::nonNull);
        for (int i = 0; i < 20; i++) { m.m_21153_(20f); hit(m, "mob", 10f, null); }
        // Twenty more breaks leave speed at 0.1 × 0.55, since the modifier is removed before it is
        // added again.
        assertEquals(0.1 * 0.55, speed(m), 1e-6);
        ServerPlayer p = player();
        // MobBones returns early for players, so 40 heavy hits never add the mob leg modifier.
        for (int i = 0; i < 40; i++) { p.m_21153_(20f); hit(p, "mob", 10f, null); }
        assertNull(p.m_21051_(Attributes.f_22279_).getModifier(leg));
    }
}
