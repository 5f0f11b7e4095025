/*
 * Simulates injuries to each player's body parts. Static maps keyed by the player's UUID hold part
 * hp, broken, prosthetic and amputated flags, bleeding, blood, pain, consciousness, senses and
 * smoke. Damage enters through onHurt, which scores consciousness, pain and bleeding, then picks a
 * body part from weighted pools and may break it. onTick advances every timer once per player
 * tick, applies bleed damage and status effects, and rebuilds attribute modifiers whenever
 * computeStateHash changes. Medical items act through onItemFinish and the right-click handlers,
 * while init sets a player up on first sight or death and onSave and onLoad persist state under
 * "firstaid"; client-only listeners draw the HUD and scale master volume by hearing loss.
 */
package com.example.bones;

import com.google.common.collect.Multimap;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.lwjgl.glfw.GLFW;

/**
 * All state lives in static fields, so one set of maps serves every player in the JVM, keyed by
 * UUID. A player counts as set up once HP_MAP holds their UUID, and many handlers return early
 * until then.
 */
@Mod("bones")
public class bones {

    /**
     * One shared Random drives every roll here: prosthetic failure, bleed and break chances, part
     * picking, effect jitter and chat garbling.
     */
    private static final Random RNG = new Random();
    private static final String MODID = "bones";

    /**
     * Registered on the mod event bus in the constructor; the RegistryObject fields below resolve
     * through get() only after that registration has run.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    // ── Items ─────────────────────────────────────────────────────────

    public static final RegistryObject<Item> WOOD_PROSTHETIC_ARM  = ITEMS.register("wood_prosthetic_arm",  ProstheticItem::new);
    public static final RegistryObject<Item> WOOD_PROSTHETIC_HAND = ITEMS.register("wood_prosthetic_hand", ProstheticItem::new);
    public static final RegistryObject<Item> WOOD_PROSTHETIC_LEG  = ITEMS.register("wood_prosthetic_leg",  ProstheticItem::new);
    public static final RegistryObject<Item> WOOD_PROSTHETIC_FOOT = ITEMS.register("wood_prosthetic_foot", ProstheticItem::new);

    /**
     * Iron variants differ from wood only through isIronProsthetic. Attaching one stores true in
     * PROSTHETIC_IRON, which sets the limb's attribute penalty to -0.1 instead of -0.2 and shows
     * IRON PROS on the panel.
     */
    public static final RegistryObject<Item> IRON_PROSTHETIC_ARM  = ITEMS.register("iron_prosthetic_arm",  ProstheticItem::new);
    public static final RegistryObject<Item> IRON_PROSTHETIC_HAND = ITEMS.register("iron_prosthetic_hand", ProstheticItem::new);
    public static final RegistryObject<Item> IRON_PROSTHETIC_LEG  = ITEMS.register("iron_prosthetic_leg",  ProstheticItem::new);
    public static final RegistryObject<Item> IRON_PROSTHETIC_FOOT = ITEMS.register("iron_prosthetic_foot", ProstheticItem::new);

    /**
     * Crutches count only when both hands hold one. A broken leg or foot part then gets -0.1
     * speed, a dead one -0.05, and onAttack cancels every attack.
     */
    public static final RegistryObject<Item> CRUTCH = ITEMS.register("crutch",
            () -> new Item(new Item.Properties().m_41487_(2)));

    /**
     * A cane in either hand halves the speed penalty of broken, dead or worn leg and foot parts;
     * see applyAttributeModifiers.
     */
    public static final RegistryObject<Item> CANE = ITEMS.register("cane",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * FoodProperties make the bandage usable like food, so finishing its use reaches onItemFinish.
     * That stops only the worst limb bleed, not the whole-body bleed in BLEED_TICKS.
     */
    public static final RegistryObject<Item> BANDAGE = ITEMS.register("bandage",
            () -> new Item(new Item.Properties()
                    .m_41487_(16)
                    .m_41489_(new FoodProperties.Builder()
                            .m_38765_()
                            .m_38760_(0).m_38758_(0f)
                            .m_38767_())));

    /**
     * On finished use, onItemFinish stops the worst bleeding arm, hand, leg or foot. It also marks
     * that limb broken and sets TOURNIQUET_APPLIED, so onHeal skips the limb from then on.
     */
    public static final RegistryObject<Item> TOURNIQUET = ITEMS.register("tourniquet",
            () -> new Item(new Item.Properties()
                    .m_41487_(4)
                    .m_41489_(new FoodProperties.Builder().m_38765_()
                            .m_38760_(0)
                            .m_38758_(0f)
                            .m_38767_())));

    /**
     * Each finished use mends one broken part, the first in BodyPart order, and leaves it at 1 hp.
     */
    public static final RegistryObject<Item> SPLINT = ITEMS.register("splint",
            () -> new Item(new Item.Properties()
                    .m_41487_(4)
                    .m_41489_(new FoodProperties.Builder().m_38765_()
                            .m_38760_(0)
                            .m_38758_(0f)
                            .m_38767_())));

    public static final RegistryObject<Item> NEEDLE_THREAD = ITEMS.register("needle_thread",
            () -> new Item(new Item.Properties()
                    .m_41487_(1)
                    .m_41489_(new FoodProperties.Builder().m_38765_()
                            .m_38760_(0)
                            .m_38758_(0f)
                            .m_38767_())));

    /**
     * Used two ways. Right-clicking with it in the main hand while a projectile is lodged removes
     * one projectile and cancels the use; otherwise a finished use runs the surgery roll in
     * onItemFinish.
     */
    public static final RegistryObject<Item> SURGERY_KIT = ITEMS.register("surgery_kit",
            SurgeryKitItem::new);

    /**
     * The overridden m_5922_ does not call super and always returns the same stack. For a player
     * it first calls m_41622_ with a random amount of 0, 1 or 2.
     */
    public static class SurgeryKitItem extends Item {
        public SurgeryKitItem() {
            super(new Item.Properties().m_41487_(1).m_41503_(200)
                    .m_41489_(new FoodProperties.Builder().m_38765_().m_38760_(0).m_38758_(0f).m_38767_()));
        }
        @Override public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity user) {
            if (user instanceof Player p) {
                stack.m_41622_(RNG.nextInt(3), p, (e) -> e.m_21190_(p.m_7655_()));
                return stack;
            }
            return stack;
        }
    }

    public static class ProstheticItem extends Item {
        public ProstheticItem() { super(new Item.Properties().m_41487_(1)); }

        /**
         * Attaching a prosthetic happens here, and only when m_5776_ is false and the player is
         * set up. Every refusal returns m_19098_ with the held stack: no target part, a limb that
         * is not broken, or a prosthetic already in place. A 5% roll fails the procedure and keeps
         * the item; startBleed(0.05, 200) then takes effect only if no faster bleed is running. On
         * success the prosthetic and iron flags are written before the hp and broken updates, and
         * m_41774_(1) runs last.
         */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
            if (world.m_5776_()) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
            UUID id = player.m_20148_();
            if (!HP_MAP.containsKey(id)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

            ItemStack stack = player.m_21120_(hand);
            // For a pair the left side is tried first. If neither side is broken, the left side is
            // returned anyway and the broken check below refuses it with a message.
            BodyPart target = prostheticTargetPart(stack, id);
            if (target == null) return InteractionResultHolder.m_19098_(stack);

            EnumMap<BodyPart, Boolean> br = getBr(id);
            if (!br.getOrDefault(target, false)) {
                player.m_213846_(Component.m_237113_("§eThis limb is not broken."));
                return InteractionResultHolder.m_19098_(stack);
            }
            // getOrDefault with a fresh map keeps this read from creating a PROSTHETIC_MAP entry.
            if (PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class)).getOrDefault(target, false)) {
                player.m_213846_(Component.m_237113_("§eAlready has a prosthetic."));
                return InteractionResultHolder.m_19098_(stack);
            }

            float failChance = 0.05f;
            if (RNG.nextFloat() < failChance) {
                player.m_213846_(Component.m_237113_("§4The procedure failed! You are bleeding."));
                startBleed(id, 0.05f, 200);
                return InteractionResultHolder.m_19090_(stack);
            }

            PROSTHETIC_MAP.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class)).put(target, true);
            PROSTHETIC_IRON.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class)).put(target, isIronProsthetic(stack));

            // The limb gets 120% of its normal share, truncated. With maxHp 40 a leg's share is 6,
            // giving 7. With maxHp 20 a leg gets (int)(3 * 1.2) = 3, the same as its share. onHeal
            // skips prosthetic parts, so healing never clamps this hp back.
            int maxHp = Math.round(player.m_21233_());
            float hpBonus = 1.2f;
            getHp(id).put(target, (int)(partMax(target, maxHp) * hpBonus));

            // br is the live BROKEN_MAP entry, so clearing the flag also steers the next paired
            // prosthetic to the other side. With both arms broken, the first use attaches left;
            // the second finds left no longer broken and goes right.
            br.put(target, false);
            player.m_213846_(Component.m_237113_("§aProsthetic attached successfully."));
            stack.m_41774_(1);
            return InteractionResultHolder.m_19090_(stack);
        }
    }

    /**
     * Maps the held item to a body part. Any item that is not one of the eight prosthetics gives
     * null, and the caller then refuses.
     */
    private static BodyPart prostheticTargetPart(ItemStack stack, UUID id) {
        Item item = stack.m_41720_();
        EnumMap<BodyPart, Boolean> br = getBr(id);
        if (item == WOOD_PROSTHETIC_ARM.get() || item == IRON_PROSTHETIC_ARM.get()) {
            if (br.getOrDefault(BodyPart.LEFT_ARM, false)) return BodyPart.LEFT_ARM;
            if (br.getOrDefault(BodyPart.RIGHT_ARM, false)) return BodyPart.RIGHT_ARM;
            return BodyPart.LEFT_ARM;
        }
        if (item == WOOD_PROSTHETIC_HAND.get() || item == IRON_PROSTHETIC_HAND.get()) {
            if (br.getOrDefault(BodyPart.LEFT_HAND, false)) return BodyPart.LEFT_HAND;
            if (br.getOrDefault(BodyPart.RIGHT_HAND, false)) return BodyPart.RIGHT_HAND;
            return BodyPart.LEFT_HAND;
        }
        if (item == WOOD_PROSTHETIC_LEG.get() || item == IRON_PROSTHETIC_LEG.get()) {
            if (br.getOrDefault(BodyPart.LEFT_LEG, false)) return BodyPart.LEFT_LEG;
            if (br.getOrDefault(BodyPart.RIGHT_LEG, false)) return BodyPart.RIGHT_LEG;
            return BodyPart.LEFT_LEG;
        }
        if (item == WOOD_PROSTHETIC_FOOT.get() || item == IRON_PROSTHETIC_FOOT.get()) {
            if (br.getOrDefault(BodyPart.LEFT_FOOT, false)) return BodyPart.LEFT_FOOT;
            if (br.getOrDefault(BodyPart.RIGHT_FOOT, false)) return BodyPart.RIGHT_FOOT;
            return BodyPart.LEFT_FOOT;
        }
        return null;
    }

    /**
     * Only the four IRON_ items count; the wood ones and anything else give false.
     */
    private static boolean isIronProsthetic(ItemStack stack) {
        Item item = stack.m_41720_();
        return item == IRON_PROSTHETIC_ARM.get()  || item == IRON_PROSTHETIC_HAND.get()
                || item == IRON_PROSTHETIC_LEG.get()  || item == IRON_PROSTHETIC_FOOT.get();
    }

    // ── Pre-defined pools ─────────────────────────────────────────────

    private static final BodyPart[] POOL_GENERIC = {
            BodyPart.CHEST, BodyPart.CHEST, BodyPart.CHEST,
            BodyPart.TORSO, BodyPart.TORSO,
            BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM,
            BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG,
            BodyPart.HEAD,
            BodyPart.LEFT_HAND, BodyPart.RIGHT_HAND,
            BodyPart.LEFT_FOOT, BodyPart.RIGHT_FOOT,
            BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB,
            BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB, // Ribs more likely to be hit
            BodyPart.SPINE                         // Spine less likely
    };

    /**
     * pickPart draws a uniform index from one of these pools, so a part listed twice is twice as
     * likely. In the generic pool above, chest is 3 of 19 entries and spine 1 of 19. A fall lands
     * only on a leg or foot, each 1 in 4.
     */
    private static final BodyPart[] POOL_FALL = {
            BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG,
            BodyPart.LEFT_FOOT, BodyPart.RIGHT_FOOT
    };
    private static final BodyPart[] POOL_EXPLOSION = {
            BodyPart.CHEST, BodyPart.TORSO, BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB
    };
    private static final BodyPart[] POOL_FIRE = {
            BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, BodyPart.TORSO
    };

    /**
     * Used when the attacker is more than 1.25 above the victim: head 2 in 5, and spine and each
     * rib 1 in 5.
     */
    private static final BodyPart[] POOL_HIGH_GROUND = {
            BodyPart.HEAD, BodyPart.HEAD, BodyPart.SPINE, BodyPart.LEFT_RIB, BodyPart.RIGHT_RIB
    };
    private static final BodyPart[] POOL_UPPER_BODY = {
            BodyPart.CHEST, BodyPart.CHEST, BodyPart.HEAD, BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM
    };
    private static final BodyPart[] POOL_LOW_GROUND = {
            BodyPart.LEFT_FOOT, BodyPart.RIGHT_FOOT, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG
    };
    private static final BodyPart[] POOL_WAIST = {
            BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG, BodyPart.TORSO, BodyPart.TORSO
    };
    /**
     * Falling blocks and anvils hit the head 6 times in 9; the other three entries are spine,
     * chest and torso.
     */
    private static final BodyPart[] POOL_FALLING_BLOCK = {
            BodyPart.HEAD, BodyPart.HEAD, BodyPart.HEAD,
            BodyPart.HEAD, BodyPart.HEAD, BodyPart.HEAD,
            BodyPart.SPINE, BodyPart.CHEST, BodyPart.TORSO
    };

    // ── State ─────────────────────────────────────────────────────────

    private static final Map<UUID, EnumMap<BodyPart, Integer>> HP_MAP                = new HashMap<>();
    /**
     * Broken flags gate most penalties. A broken part without a prosthetic takes the heaviest
     * attribute penalty and is skipped by onHeal. A broken spine gets the same two effects as
     * unconsciousness every tick.
     */
    private static final Map<UUID, EnumMap<BodyPart, Boolean>> BROKEN_MAP            = new HashMap<>();
    /**
     * A prosthetic part is skipped by onHeal. In bothArmsBroken, bothLegsBroken and leftArmBroken
     * it counts as working even if its broken flag is set.
     */
    private static final Map<UUID, EnumMap<BodyPart, Boolean>> PROSTHETIC_MAP        = new HashMap<>();
    private static final Map<UUID, EnumMap<BodyPart, Boolean>> PROSTHETIC_IRON       = new HashMap<>();
    /**
     * An amputated part stays at 0 hp: onHurt stops before subtracting hp for it, onHeal skips it,
     * and onTick zeroes any bleeding on it.
     */
    private static final Map<UUID, EnumMap<BodyPart, Boolean>> AMPUTATED_MAP         = new HashMap<>();
    /**
     * Scar counts per part, added by onHeal each time it heals a part from 0. Each scar on a leg
     * or foot costs 5% speed, and each scar on an arm or hand 5% attack. onSave does not write
     * this map.
     */
    private static final Map<UUID, EnumMap<BodyPart, Integer>> SCAR_MAP              = new HashMap<>();
    /**
     * Spine grade from 0 to 3, raised one step at a time by onHurt and read by
     * applyAttributeModifiers.
     */
    private static final Map<UUID, Integer>                    SPINE_GRADE           = new HashMap<>();
    /**
     * Count of lodged projectiles per part. onRightClickItem decrements counts but leaves zero
     * entries in place, so readers filter for values above 0.
     */
    private static final Map<UUID, EnumMap<BodyPart, Integer>> LODGED_PROJECTILES    = new HashMap<>();
    /**
     * Concussion and tinnitus ticks, set to 500 and 240 by onHurt, count down by one per tick in
     * onTick.
     */
    private static final Map<UUID, Integer>                    CONCUSSION_TICKS      = new HashMap<>();
    private static final Map<UUID, Integer>                    TINNITUS_TICKS        = new HashMap<>();
    /**
     * Eye and mouth injury flags, set by head hits. A heal clears them together once the head is
     * unbroken and at full hp.
     */
    private static final Map<UUID, Boolean>                    LEFT_EYE              = new HashMap<>();
    private static final Map<UUID, Boolean>                    RIGHT_EYE             = new HashMap<>();
    private static final Map<UUID, Boolean>                    MOUTH                 = new HashMap<>();
    /**
     * Hearing loss from 0 to 1, capped at 1 whenever it is raised; the client scales master volume
     * by (1 - loss).
     */
    private static final Map<UUID, Float>                      HEARING_LOSS          = new HashMap<>();
    /**
     * Consciousness from 0 to 100. A value of 0 or below means unconscious, and a missing entry
     * reads as 100.
     */
    private static final Map<UUID, Float>                      CONSCIOUSNESS         = new HashMap<>();
    /**
     * Ticks since the last hit that reached onHurt's main body; consciousness recovers only once
     * this reaches 2400. Bleed ticks do not reset it, because onHurt returns before the reset
     * while BLEEDING_NOW holds the UUID.
     */
    private static final Map<UUID, Integer>                    NO_DAMAGE_TICKS       = new HashMap<>();
    private static final Map<UUID, Integer>                    UNCONSCIOUS_TICKS     = new HashMap<>();
    /**
     * Whole-body bleed: damage per second, ticks remaining and a 20-tick timer. Only startBleed
     * raises it, and onTick clears the rate once the ticks run out.
     */
    private static final Map<UUID, Float>                      BLEED_DMG             = new HashMap<>();
    private static final Map<UUID, Integer>                    BLEED_TICKS           = new HashMap<>();
    private static final Map<UUID, Integer>                    BLEED_TIMER           = new HashMap<>();
    /**
     * Per-limb bleed with the same three-part layout; getWorstBleedingLimb picks from these for
     * bandage, tourniquet and amputation.
     */
    private static final Map<UUID, EnumMap<BodyPart, Float>>   LIMB_BLEED_DMG       = new HashMap<>();
    private static final Map<UUID, EnumMap<BodyPart, Integer>> LIMB_BLEED_TICKS     = new HashMap<>();
    private static final Map<UUID, EnumMap<BodyPart, Integer>> LIMB_BLEED_TIMER     = new HashMap<>();
    /**
     * Blood from 0 to 100. Bleeds drain it, it regains 0.2 or 0.5 per 20 ticks, and at 0 the
     * player is killed.
     */
    private static final Map<UUID, Float>                      BLOOD_LEVEL           = new HashMap<>();
    private static final Map<UUID, Integer>                    BLOOD_REGEN_TIMER     = new HashMap<>();
    /**
     * Pain from 0 to 100, capped on every increase and lowered by 1 per 20 ticks in onTick.
     */
    private static final Map<UUID, Float>                      PAIN_LEVEL            = new HashMap<>();
    private static final Map<UUID, Integer>                    PAIN_TIMER            = new HashMap<>();
    /**
     * An amputation waiting for a second right-click, with its countdown in ticks; onTick cancels
     * it when the countdown reaches 0.
     */
    private static final Map<UUID, BodyPart>                   AMPUTATE_PENDING      = new HashMap<>();
    private static final Map<UUID, Integer>                    AMPUTATE_TIMER        = new HashMap<>();
    /**
     * Holds a UUID only around the bleed damage calls in onTick. The onHurt call for that damage
     * then returns at once, so bleeding does not pick parts, add pain or start more bleeds.
     */
    private static final Set<UUID>                             BLEEDING_NOW          = new HashSet<>();
    /**
     * Set by the client give-up key while unconscious and consumed by onTick, which then kills the
     * player.
     */
    private static final Map<UUID, Boolean>                    GIVE_UP_FLAG          = new HashMap<>();
    /**
     * Infection level. Once above 0, onTick raises it by 0.01 per 100 ticks; golden apples reset
     * it to 0 and the surgery kit lowers it.
     */
    private static final Map<UUID, Float>                      INFECTION_LEVEL       = new HashMap<>();
    /**
     * Updated every 20 ticks from the count in FIRE_NEARBY; at 100 it drops consciousness to 0.
     */
    private static final Map<UUID, Float>                      SMOKE_LEVEL           = new HashMap<>(); // 0-100
    private static final Map<UUID, Integer>                    FIRE_NEARBY           = new HashMap<>(); // Count of fire blocks
    /**
     * Adrenaline ticks left. While above 0, pain effects are skipped and speed gets +20%. On the
     * last tick consciousness drops to 0 and pain jumps to 100.
     */
    private static final Map<UUID, Integer>                    ADRENALINE_TICKS      = new HashMap<>();
    private static final Map<UUID, Boolean>                    SHOCK_CRASHED         = new HashMap<>();
    /**
     * Last computeStateHash value. Removing the entry forces applyAttributeModifiers on the next
     * tick, as init does.
     */
    private static final Map<UUID, Integer>                    ATTR_STATE_HASH       = new HashMap<>();
    /**
     * While true, onTick drains 0.5 blood and adds 1 pain every 20 ticks, each time with a 5%
     * chance of dropping consciousness to 0.
     */
    private static final Map<UUID, Boolean>                    INTERNAL_BLEEDING     = new HashMap<>();
    private static final Map<UUID, EnumMap<BodyPart, Boolean>> TOURNIQUET_APPLIED   = new HashMap<>();

    /**
     * UUID.nameUUIDFromBytes is deterministic, so each part gets the same modifier UUID on every
     * run. applyAttributeModifiers removes by these ids before adding, so its own modifiers never
     * pile up.
     */
    private static final Map<BodyPart, UUID> SPEED_MOD_UUID  = new EnumMap<>(BodyPart.class);
    private static final Map<BodyPart, UUID> ATTACK_MOD_UUID = new EnumMap<>(BodyPart.class);
    private static final Map<BodyPart, UUID> HEALTH_MOD_UUID = new EnumMap<>(BodyPart.class); // Health mods
    private static final UUID BLOOD_HP_MOD_UUID  = UUID.nameUUIDFromBytes("fa_blood_hp".getBytes());
    private static final UUID ADRENALINE_SPEED_UUID = UUID.nameUUIDFromBytes("fa_adr_spd".getBytes());

    static {
        for (BodyPart p : BodyPart.values()) {
            SPEED_MOD_UUID.put(p,  UUID.nameUUIDFromBytes(("fa_spd_" + p.name()).getBytes()));
            ATTACK_MOD_UUID.put(p, UUID.nameUUIDFromBytes(("fa_atk_" + p.name()).getBytes()));
            HEALTH_MOD_UUID.put(p, UUID.nameUUIDFromBytes(("fa_hp_"  + p.name()).getBytes()));
        }
    }

    /**
     * Created in registerKeys on the client only and read by onKeyInput.
     */
    private static KeyMapping GIVE_UP_KEY;
    private static KeyMapping INFO_KEY;
    /**
     * Toggled by the info key: false shows the compact list at the top left, true the centred
     * detail panel.
     */
    private static boolean     INFO_OPEN = false;

    /**
     * The master volume saved before hearing loss first lowered it; -1 means nothing is saved.
     * Scaling from this saved value, not the current one, keeps the reduction from compounding
     * every tick.
     */
    private static double cachedMasterVolume = -1.0;

    // ── Constructor ───────────────────────────────────────────────────

    public bones(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        // Item registrations must reach the mod bus here, during construction, before the registry
        // events fire.
        ITEMS.register(modBus);
        InventoryWeight.register();
        InventoryLock.register();
        MobBones.register();
        // Game events go on the Forge bus; every handler is static and identifies the player by
        // UUID.
        MinecraftForge.EVENT_BUS.addListener(bones::onTick);
        MinecraftForge.EVENT_BUS.addListener(bones::onHurt);
        MinecraftForge.EVENT_BUS.addListener(bones::onHeal);
        MinecraftForge.EVENT_BUS.addListener(bones::onDeath);
        MinecraftForge.EVENT_BUS.addListener(bones::onSave);
        MinecraftForge.EVENT_BUS.addListener(bones::onLoad);
        MinecraftForge.EVENT_BUS.addListener(bones::onAttack);
        MinecraftForge.EVENT_BUS.addListener(bones::onLeftClickBlock);
        MinecraftForge.EVENT_BUS.addListener(bones::onRightClickItem);
        MinecraftForge.EVENT_BUS.addListener(bones::onRightClickBlock);
        MinecraftForge.EVENT_BUS.addListener(bones::onEntityInteract);
        MinecraftForge.EVENT_BUS.addListener(bones::onJump);
        MinecraftForge.EVENT_BUS.addListener(bones::onUseItemTick);
        MinecraftForge.EVENT_BUS.addListener(bones::onItemFinish);
        MinecraftForge.EVENT_BUS.addListener(bones::onChat);
        // Key mappings are registered through a mod bus event, and the other client handlers use
        // Minecraft and KeyMapping. All four are therefore added only on the client distribution.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.addListener(bones::registerKeys);
            MinecraftForge.EVENT_BUS.addListener(bones::onKeyInput);
            MinecraftForge.EVENT_BUS.addListener(bones::onHUD);
            MinecraftForge.EVENT_BUS.addListener(bones::onClientTick);
        }
    }

    /**
     * Defaults are G to give up and P for the info panel, both under the gameplay category.
     */
    private static void registerKeys(RegisterKeyMappingsEvent event) {
        GIVE_UP_KEY = new KeyMapping("key.bones.giveup", GLFW.GLFW_KEY_G, "key.categories.gameplay");
        INFO_KEY    = new KeyMapping("key.bones.info",   GLFW.GLFW_KEY_P, "key.categories.gameplay");
        event.register(GIVE_UP_KEY);
        event.register(INFO_KEY);
    }

    /**
     * Each m_90859_ hit toggles the panel once. The give-up key sets GIVE_UP_FLAG only while this
     * JVM's CONSCIOUSNESS for the local player is 0 or below. The flag acts when onTick next runs
     * its unconscious branch for that UUID.
     */
    private static void onKeyInput(InputEvent.Key event) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            UUID id = mc.f_91074_.m_20148_();
            if (INFO_KEY.m_90859_()) INFO_OPEN = !INFO_OPEN;
            if (GIVE_UP_KEY.m_90857_() && CONSCIOUSNESS.getOrDefault(id, 100f) <= 0f)
                GIVE_UP_FLAG.put(id, true);
        } catch (Exception e) {
            System.err.println("[FA] key: " + e.getMessage());
        }
    }

    /**
     * Runs at the end of each client tick. With no player, any saved volume is restored and
     * forgotten. Otherwise volume = saved * (1 - loss): a saved 1.0 at loss 0.3 gives 0.7. Once
     * loss returns to 0, the saved value is put back.
     */
    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) {
                if (cachedMasterVolume >= 0) {
                    mc.m_91106_().m_120358_(SoundSource.MASTER, (float) cachedMasterVolume);
                    cachedMasterVolume = -1.0;
                }
                return;
            }
            UUID id = mc.f_91074_.m_20148_();
            float loss = HEARING_LOSS.getOrDefault(id, 0f);
            if (loss > 0f) {
                if (cachedMasterVolume < 0)
                    cachedMasterVolume = mc.f_91066_.m_92147_(SoundSource.MASTER);
                mc.m_91106_().m_120358_(SoundSource.MASTER,
                        Math.max(0f, (float)(cachedMasterVolume * (1.0 - loss))));
            } else if (cachedMasterVolume >= 0) {
                mc.m_91106_().m_120358_(SoundSource.MASTER, (float) cachedMasterVolume);
                cachedMasterVolume = -1.0;
            }
        } catch (Exception ignored) {}
    }

    // ── Helpers ───────────────────────────────────────────────────────

    private static EnumMap<BodyPart, Integer> getHp(UUID id) {
        // These getters create an empty map on first use, so they never return null.
        // HP_MAP.containsKey is the test for a set-up player, so getHp must not run before that
        // test or init. Otherwise an empty entry would mark the player as set up with no part
        // values.
        return HP_MAP.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }
    private static EnumMap<BodyPart, Boolean> getBr(UUID id) {
        return BROKEN_MAP.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }
    private static EnumMap<BodyPart, Float> getLimbBleedDmg(UUID id) {
        return LIMB_BLEED_DMG.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }
    private static EnumMap<BodyPart, Integer> getLimbBleedTicks(UUID id) {
        return LIMB_BLEED_TICKS.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }
    private static EnumMap<BodyPart, Integer> getLimbBleedTimer(UUID id) {
        return LIMB_BLEED_TIMER.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }
    private static EnumMap<BodyPart, Boolean> getAmputated(UUID id) {
        return AMPUTATED_MAP.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
    }

    /**
     * Puts every part at its full share and unbroken, replaces the other per-part maps with new
     * empty ones, and resets the scalar state. The hp and broken maps are refilled in place but
     * the others are new objects, so callers must fetch them after init, as onLoad does.
     * SMOKE_LEVEL, FIRE_NEARBY and BLEEDING_NOW are left as they are.
     */
    private static void init(UUID id, int maxHp) {
        EnumMap<BodyPart, Integer> hp = getHp(id);
        EnumMap<BodyPart, Boolean> br = getBr(id);
        for (BodyPart p : BodyPart.values()) {
            hp.put(p, partMax(p, maxHp));
            br.put(p, false);
        }
        PROSTHETIC_MAP.put(id, new EnumMap<>(BodyPart.class));
        PROSTHETIC_IRON.put(id, new EnumMap<>(BodyPart.class));
        AMPUTATED_MAP.put(id, new EnumMap<>(BodyPart.class));
        LIMB_BLEED_DMG.put(id, new EnumMap<>(BodyPart.class));
        LIMB_BLEED_TICKS.put(id, new EnumMap<>(BodyPart.class));
        LIMB_BLEED_TIMER.put(id, new EnumMap<>(BodyPart.class));
        SCAR_MAP.put(id, new EnumMap<>(BodyPart.class));
        SPINE_GRADE.put(id, 0);
        LODGED_PROJECTILES.put(id, new EnumMap<>(BodyPart.class));
        CONCUSSION_TICKS.put(id, 0);
        TINNITUS_TICKS.put(id, 0);
        LEFT_EYE.put(id, false);
        RIGHT_EYE.put(id, false);
        MOUTH.put(id, false);
        HEARING_LOSS.put(id, 0f);
        CONSCIOUSNESS.put(id, 100f);
        NO_DAMAGE_TICKS.put(id, 0);
        UNCONSCIOUS_TICKS.put(id, 0);
        BLEED_DMG.put(id, 0f);
        BLEED_TICKS.put(id, 0);
        BLEED_TIMER.put(id, 0);
        BLOOD_LEVEL.put(id, 100f);
        BLOOD_REGEN_TIMER.put(id, 0);
        PAIN_LEVEL.put(id, 0f);
        PAIN_TIMER.put(id, 0);
        GIVE_UP_FLAG.put(id, false);
        AMPUTATE_PENDING.remove(id);
        AMPUTATE_TIMER.remove(id);
        ATTR_STATE_HASH.remove(id);
        INTERNAL_BLEEDING.put(id, false);
        TOURNIQUET_APPLIED.put(id, new EnumMap<>(BodyPart.class));
        INFECTION_LEVEL.put(id, 0f);
        ADRENALINE_TICKS.put(id, 0);
        SHOCK_CRASHED.put(id, false);
    }

    /**
     * Share of the player's max health given to each body part (at least 1).
     */
    private static int partMax(BodyPart p, int maxHp) {
        // Shares overlap. With maxHp 20 the parts get head 4, chest 7, torso 6, spine 8, each rib
        // 3, arm 2, hand 1, leg 3 and foot 2, 47 in total. Each part is therefore its own pool,
        // not a slice of the player's health. The default throws for any BodyPart without a case,
        // so a new constant needs one here.
        float pct;
        switch (p) {
            case HEAD:        pct = 0.225f; break;
            case CHEST:       pct = 0.375f; break;
            case TORSO:       pct = 0.300f; break;
            case SPINE:       pct = 0.400f; break;
            case LEFT_RIB:
            case RIGHT_RIB:   pct = 0.180f; break;
            case LEFT_ARM:
            case RIGHT_ARM:   pct = 0.120f; break;
            case LEFT_HAND:
            case RIGHT_HAND:  pct = 0.075f; break;
            case LEFT_LEG:
            case RIGHT_LEG:   pct = 0.150f; break;
            case LEFT_FOOT:
            case RIGHT_FOOT:  pct = 0.105f; break;
            default:          throw new IncompatibleClassChangeError();
        }
        return Math.max(1, (int)(maxHp * pct));
    }

    /**
     * Effective armor = min(20, max(armor / 5, armor - damage / (2 + toughness / 4))), and each
     * point removes 4%. With armor 10, toughness 0 and damage 8, effective armor is 6 and the
     * result is 8 * 0.76 = 6.08. The m_44856_ value, capped at 20, then removes a further 4% per
     * point. Any exception returns the damage unchanged.
     */
    private static float applyArmor(Player player, DamageSource source, float damage) {
        try {
            float reduced = damage;
            int armor = player.m_21230_();
            float toughness = (float) player.m_21133_(Attributes.f_22285_);
            float effectiveArmor = Math.min(20f, Math.max(armor / 5f, armor - damage / (2f + toughness / 4f)));
            reduced *= (1f - effectiveArmor / 25f);
            int prot = EnchantmentHelper.m_44856_(player.m_6168_(), source);
            if (prot > 0) reduced *= (1f - Math.min(20, prot) / 25f);
            return Math.max(0f, reduced);
        } catch (Exception e) { return damage; }
    }

    /**
     * True only when all four of left arm, right arm, left hand and right hand are broken without
     * a prosthetic; one working part of the four is enough for false.
     */
    static boolean bothArmsBroken(UUID id) {
        EnumMap<BodyPart, Boolean> br = getBr(id);
        EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
        boolean la = !br.getOrDefault(BodyPart.LEFT_ARM, false) || pr.getOrDefault(BodyPart.LEFT_ARM, false);
        boolean ra = !br.getOrDefault(BodyPart.RIGHT_ARM, false) || pr.getOrDefault(BodyPart.RIGHT_ARM, false);
        boolean lh = !br.getOrDefault(BodyPart.LEFT_HAND, false) || pr.getOrDefault(BodyPart.LEFT_HAND, false);
        boolean rh = !br.getOrDefault(BodyPart.RIGHT_HAND, false) || pr.getOrDefault(BodyPart.RIGHT_HAND, false);
        return !la && !ra && !lh && !rh;
    }

    /**
     * True when the left arm or left hand is broken without a prosthetic; onRightClickItem uses it
     * to cancel off-hand use.
     */
    private static boolean leftArmBroken(UUID id) {
        EnumMap<BodyPart, Boolean> br = getBr(id);
        EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
        boolean la = !br.getOrDefault(BodyPart.LEFT_ARM, false) || pr.getOrDefault(BodyPart.LEFT_ARM, false);
        boolean lh = !br.getOrDefault(BodyPart.LEFT_HAND, false) || pr.getOrDefault(BodyPart.LEFT_HAND, false);
        return !la || !lh;
    }

    /**
     * t is the lowercased damage type id. A match stops onHurt before a part is picked, after
     * consciousness, pain and bleeding have already been scored.
     */
    private static boolean skipBodyParts(String t) {
        return t.contains("starve") || t.contains("poison") || t.contains("cactus") || t.contains("drown") || t.contains("berry");
    }

    /**
     * True when the m_7639_ entity is a LivingEntity and the damage type id contains none of the
     * listed substrings. It gates the armor-based bleed roll and the grave limb bleed in onHurt.
     */
    private static boolean isLivingMobSource(DamageSource source) {
        try {
            if (!(source.m_7639_() instanceof LivingEntity)) return false;
            String t = source.m_19385_().toLowerCase();
            return !t.contains("starve") && !t.contains("drown") && !t.contains("lava") && !t.contains("onfire")
                    && !t.contains("inwall") && !t.contains("cramming") && !t.contains("magic") && !t.contains("poison")
                    && !t.contains("cactus") && !t.contains("berry");
        } catch (Exception e) { return false; }
    }

    static boolean isUnconscious(UUID id) {
        return CONSCIOUSNESS.getOrDefault(id, 100f) <= 0f;
    }

    /**
     * A new bleed takes over only if its rate is at least the current one; the duration then
     * becomes the longer of the two and the 20-tick timer restarts. With 0.07 running for 100
     * ticks, startBleed(0.05, 200) changes nothing. startBleed(0.07, 50) keeps 100 ticks and
     * restarts the timer.
     */
    private static void startBleed(UUID id, float dmgPerSec, int ticks) {
        if (dmgPerSec >= BLEED_DMG.getOrDefault(id, 0f)) {
            BLEED_DMG.put(id, dmgPerSec);
            BLEED_TICKS.put(id, Math.max(BLEED_TICKS.getOrDefault(id, 0), ticks));
            BLEED_TIMER.put(id, 0);
        }
    }

    /**
     * A main-hand item counts as a weapon when its main-hand attribute modifiers include f_22281_,
     * the attribute the arm penalties modify. A stack reporting m_41619_, or any exception, gives
     * false.
     */
    private static boolean isHoldingWeapon(Player player) {
        try {
            ItemStack main = player.m_21205_();
            if (main.m_41619_()) return false;
            Multimap<Attribute, AttributeModifier> mods =
                    main.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
            return mods.containsKey(Attributes.f_22281_);
        } catch (Exception e) { return false; }
    }

    /**
     * Returns the part with the highest rate among those with ticks left. Ties keep the earlier
     * part in BodyPart order because the comparison is strict, and null means no limb bleeds at a
     * rate above 0.
     */
    private static BodyPart getWorstBleedingLimb(UUID id) {
        EnumMap<BodyPart, Float> dmgMap  = getLimbBleedDmg(id);
        EnumMap<BodyPart, Integer> tickMap = getLimbBleedTicks(id);
        BodyPart worst = null;
        float worstDmg = 0f;
        for (BodyPart p : BodyPart.values()) {
            float d = dmgMap.getOrDefault(p, 0f);
            int   t = tickMap.getOrDefault(p, 0);
            if (t > 0 && d > worstDmg) { worstDmg = d; worst = p; }
        }
        return worst;
    }

    // ── Attribute modifiers ───────────────────────────────────────────

    private static void applyAttributeModifiers(Player player) {
        // Rebuilds every modifier this class owns from current state. Each is first removed by its
        // fixed UUID and re-added only if its condition holds, so repeated calls leave one
        // modifier per id and a healed part loses its penalty. MULTIPLY_TOTAL multiplies the value
        // by (1 + amount) per modifier. Both legs broken with no aid give 0.3 * 0.3 = 0.09 of base
        // speed before the feet are counted.
        UUID id = player.m_20148_();
        EnumMap<BodyPart, Integer> hp  = getHp(id);
        EnumMap<BodyPart, Boolean> br  = getBr(id);
        EnumMap<BodyPart, Boolean> pr  = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
        EnumMap<BodyPart, Boolean> iron = PROSTHETIC_IRON.getOrDefault(id, new EnumMap<>(BodyPart.class));
        int maxHp = Math.round(player.m_21233_());

        boolean hasAdrenaline = ADRENALINE_TICKS.getOrDefault(id, 0) > 0;
        boolean holdingCrutches = player.m_21205_().m_150930_(CRUTCH.get()) && player.m_21206_().m_150930_(CRUTCH.get());
        boolean holdingCane = player.m_21205_().m_150930_(CANE.get()) || player.m_21206_().m_150930_(CANE.get());

        try {
            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
            if (speedAttr != null) {
                speedAttr.m_22120_(ADRENALINE_SPEED_UUID);
                // Adrenaline adds +20% to the same attribute that the leg, foot, spine and scar
                // penalties reduce.
                if (hasAdrenaline) {
                    speedAttr.m_22118_(new AttributeModifier(ADRENALINE_SPEED_UUID, "fa_adr_speed", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        } catch(Exception ignored){}

        // Clearing all three per-part ids for every part before the second loop removes penalties
        // whose condition no longer holds. The blood modifier is cleared the same way just below.
        for (BodyPart p : BodyPart.values()) {
            try {
                AttributeInstance sa = player.m_21051_(Attributes.f_22279_);
                AttributeInstance aa = player.m_21051_(Attributes.f_22281_);
                AttributeInstance ha = player.m_21051_(Attributes.f_22276_);
                if (sa != null) sa.m_22120_(SPEED_MOD_UUID.get(p));
                if (aa != null) aa.m_22120_(ATTACK_MOD_UUID.get(p));
                if (ha != null) ha.m_22120_(HEALTH_MOD_UUID.get(p));
            } catch (Exception ignored) {}
        }
        try {
            AttributeInstance ha = player.m_21051_(Attributes.f_22276_);
            if (ha != null) ha.m_22120_(BLOOD_HP_MOD_UUID);
        } catch (Exception ignored) {}

        for (BodyPart p : BodyPart.values()) {
            boolean broken   = br.getOrDefault(p, false);
            boolean hasPros  = pr.getOrDefault(p, false);
            boolean isIron   = iron.getOrDefault(p, false);
            // Only exactly 0 hp counts as dead; a missing entry reads as 1.
            boolean partDead = hp.getOrDefault(p, 1) == 0;
            
            // Adjust stats based on current HP percentage
            int partHp = hp.getOrDefault(p, partMax(p, maxHp));
            int pMax = partMax(p, maxHp);
            // A leg with share 3 at 1 hp has a ratio of 0.33. An unbroken, living leg then gets
            // -(1 - 0.33) * 0.20 = -0.13 speed.
            float hpRatio = pMax > 0 ? (float)partHp / pMax : 1.0f;

            try {
                AttributeInstance sa = player.m_21051_(Attributes.f_22279_);
                AttributeInstance aa = player.m_21051_(Attributes.f_22281_);
                AttributeInstance ha = player.m_21051_(Attributes.f_22276_);

                switch (p) {
                    // Head, torso and chest add only a health penalty: -10% for the head and -12%
                    // each for torso and chest. It applies only when the part is broken or at 0
                    // hp, so lesser damage has no effect here.
                    case HEAD:       
                        if (ha != null && (broken || partDead)) 
                            ha.m_22118_(new AttributeModifier(HEALTH_MOD_UUID.get(p), "fa_hp_head", -0.1f, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        break;
                    case TORSO:      
                    case CHEST:      
                        if (ha != null && (broken || partDead)) 
                            ha.m_22118_(new AttributeModifier(HEALTH_MOD_UUID.get(p), "fa_hp_"+p.name(), -0.12f, AttributeModifier.Operation.MULTIPLY_TOTAL)); 
                        break;
                    case SPINE: {
                        int grade = SPINE_GRADE.getOrDefault(id, 0);
                        // Grades 1 to 3 give -0.2, -0.5 and -1.0 speed regardless of the broken
                        // flag; the last multiplies speed by 0. Health loses 15% when the spine is
                        // broken or at grade 2 or more.
                        double spinePenalty = (grade == 1) ? -0.2 : (grade == 2) ? -0.5 : (grade == 3) ? -1.0 : 0;
                        if (spinePenalty < 0 && sa != null) sa.m_22118_(new AttributeModifier(SPEED_MOD_UUID.get(p), "fa_spine_spd", spinePenalty, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        if ((broken || grade >= 2) && ha != null)
                            ha.m_22118_(new AttributeModifier(HEALTH_MOD_UUID.get(p), "fa_hp_spine", -0.15f, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        break;
                    }
                    case LEFT_RIB:  
                    case RIGHT_RIB:
                        // A broken rib costs 8% health; an unbroken rib at 0 hp costs 4%.
                        if (ha == null) break;
                        if (broken) ha.m_22118_(new AttributeModifier(HEALTH_MOD_UUID.get(p), "fa_hp_"+p.name(), -0.08f, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        else if (partDead) ha.m_22118_(new AttributeModifier(HEALTH_MOD_UUID.get(p), "fa_hp_"+p.name(), -0.04f, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        break;

                    case LEFT_ARM:
                    case RIGHT_ARM:
                    case LEFT_HAND:
                    case RIGHT_HAND: {
                        if (aa == null) break;
                        // Low HP in limb reduces effectiveness even if not "broken"
                        float penalty = broken && !hasPros ? -0.4f : (hasPros ? (isIron?-0.1f:-0.2f) : (partDead ? -0.25f : -(1.0f - hpRatio) * 0.15f));
                        aa.m_22118_(new AttributeModifier(ATTACK_MOD_UUID.get(p), "fa_atk_"+p.name(), penalty, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        break;
                    }

                    case LEFT_LEG:
                    case RIGHT_LEG:
                    case LEFT_FOOT:
                    case RIGHT_FOOT: {
                        if (sa == null) break;
                        float penalty;
                        if (broken && !hasPros) {
                            // With both legs broken, the base penalty for every broken leg or foot
                            // part rises from -0.45 to -0.7. Crutches override it with -0.1 and a
                            // cane halves it, so one broken leg with a cane gives -0.225.
                            boolean bothLegs = br.getOrDefault(BodyPart.LEFT_LEG,false) && br.getOrDefault(BodyPart.RIGHT_LEG,false);
                            float base = bothLegs ? -0.7f : -0.45f;
                            penalty = holdingCrutches ? -0.1f : (holdingCane ? base * 0.5f : base);
                        } else if (hasPros) {
                            penalty = isIron ? -0.1f : -0.2f; 
                        } else if (partDead) {
                            float base = -0.3f;
                            penalty = holdingCrutches ? -0.05f : (holdingCane ? base * 0.5f : base);
                        } else {
                            // Scale speed penalty by remaining health %
                            float base = -(1.0f - hpRatio) * 0.20f;
                            // Crutches give no relief here; only the cane halves the worn-limb
                            // penalty.
                            penalty = holdingCane ? base * 0.5f : base;
                        }
                        sa.m_22118_(new AttributeModifier(SPEED_MOD_UUID.get(p), "fa_speed_"+p.name(), penalty, AttributeModifier.Operation.MULTIPLY_TOTAL));
                        break;
                    }
                }

                // Scars get their own UUID per part and are removed just before being re-added, so
                // the count sets the penalty directly: 3 scars give -0.15. Scars on head, chest,
                // torso, spine or ribs match neither branch and have no effect.
                int scars = SCAR_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class)).getOrDefault(p, 0);
                if (scars > 0) {
                    double penalty = -(scars * 0.05);
                    UUID scarUUID = UUID.nameUUIDFromBytes(("scar_" + p.name()).getBytes());
                    if (p.name().contains("LEG") || p.name().contains("FOOT")) {
                        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
                        if (attr != null) { attr.m_22120_(scarUUID); attr.m_22118_(new AttributeModifier(scarUUID, "scar_speed", penalty, AttributeModifier.Operation.MULTIPLY_TOTAL)); }
                    } else if (p.name().contains("ARM") || p.name().contains("HAND")) {
                        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);
                        if (attr != null) { attr.m_22120_(scarUUID); attr.m_22118_(new AttributeModifier(scarUUID, "scar_atk", penalty, AttributeModifier.Operation.MULTIPLY_TOTAL)); }
                    }
                }
            } catch (Exception e) {
                // Each part is guarded separately, so an exception on one part is logged and the
                // other parts still get their modifiers.
                System.err.println("[FA] attr: " + e.getMessage());
            }
        }
        try {
            float blood = BLOOD_LEVEL.getOrDefault(id, 100f);
            if (blood < 100f) {
                AttributeInstance ha = player.m_21051_(Attributes.f_22276_);
                if (ha != null) {
                    // Lost blood cuts health by up to 30%: at blood 70 the modifier is -(1 - 0.7)
                    // * 0.3 = -0.09.
                    float penalty = -(1.0f - blood / 100f) * 0.3f;
                    ha.m_22118_(new AttributeModifier(BLOOD_HP_MOD_UUID, "fa_blood_hp", penalty, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        } catch (Exception ignored) {}
        
        try { 
            // Any current value above the new maximum is set down to it, after all modifiers are
            // in place.
            float newMax = player.m_21233_();
            if (player.m_21223_() > newMax) player.m_21153_(newMax);
        } catch (Exception ignored) {}
    }

    // ── Tick ──────────────────────────────────────────────────────────

    private static void onTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player tick at END, and not when the level's m_5776_ is true. Steps run in
        // a fixed order: timed injuries, bleeding, blood, pain, consciousness, smoke, attribute
        // refresh, then the fatal-part and amputation checks. Several steps return early when the
        // player dies.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        UUID   id     = player.m_20148_();
        int    maxHp  = Math.round(player.m_21233_());
        if (maxHp <= 0) return;

        // The first tick for a new UUID only sets defaults; all effects start on the next tick.
        if (!HP_MAP.containsKey(id)) { init(id, maxHp); return; }

        int tinnitus = TINNITUS_TICKS.getOrDefault(id, 0);
        if (tinnitus > 0) {
            // A sound plays every 12 ticks while ringing lasts, so the 240 ticks an explosion sets
            // give 20 plays.
            if (tinnitus % 12 == 0) player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11699_, SoundSource.PLAYERS, 0.04f, 2f);
            TINNITUS_TICKS.put(id, tinnitus - 1);
        }
        int conc = CONCUSSION_TICKS.getOrDefault(id, 0);
        if (conc > 0) {
            // Each concussion tick calls m_6858_(false). Every 50 ticks a 120-tick f_19604_ effect
            // is re-added, so it never lapses before the countdown ends; a head hit's 500 ticks
            // give 10 applications.
            player.m_6858_(false);
            if (conc % 50 == 0) player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
            CONCUSSION_TICKS.put(id, conc - 1);
        }
        EnumMap<BodyPart, Integer> lodged = LODGED_PROJECTILES.getOrDefault(id, new EnumMap<>(BodyPart.class));
        // Every 60 ticks, each part with n lodged projectiles adds 1.5 * n pain and requests a
        // 0.02 bleed for 80 ticks. startBleed ignores that request while a faster bleed runs.
        if (!lodged.isEmpty() && player.f_19797_ % 60 == 0) {
            for (Map.Entry<BodyPart, Integer> entry : lodged.entrySet()) {
                if (entry.getValue() > 0) {
                    PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + entry.getValue() * 1.5f));
                    startBleed(id, 0.02f, 80);
                }
            }
        }

        EnumMap<BodyPart, Integer> hp  = getHp(id);
        EnumMap<BodyPart, Boolean> br  = getBr(id);

        int adTicks = ADRENALINE_TICKS.getOrDefault(id, 0);
        boolean hasAdrenaline = adTicks > 0;
        if (hasAdrenaline) {
            ADRENALINE_TICKS.put(id, adTicks - 1);
            // adTicks == 1 is the last tick of the rush, so the crash comes when the countdown
            // ends, not when it starts. Each onHurt hit over 8 resets the count to 400 and
            // postpones the crash.
            if (adTicks == 1) {
                player.m_213846_(Component.m_237113_("§5The adrenaline wears off... You are going into shock!"));
                CONSCIOUSNESS.put(id, 0f);
                PAIN_LEVEL.put(id, 100f);
            }
        }

        float inf = INFECTION_LEVEL.getOrDefault(id, 0f);
        if (inf > 0) {
            // Infection grows 0.01 per 100 ticks. From the 0.05 a dirty wound starts at, the 0.4
            // threshold is reached after 35 steps, or 3500 ticks. While above each threshold, its
            // effect is renewed at 100 ticks on every tick.
            if (player.f_19797_ % 100 == 0) INFECTION_LEVEL.put(id, inf + 0.01f);
            if (inf > 0.4f) player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
            if (inf > 0.7f) player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0));
        }

        if (INTERNAL_BLEEDING.getOrDefault(id, false)) {
            if (player.f_19797_ % 20 == 0) {
                // Every 20 ticks, 0.5 blood is lost and 1 pain gained. With the 0.2 regeneration
                // also running, blood falls about 0.3 per second, so a full pool lasts roughly 333
                // seconds against internal bleeding alone.
                float currentBlood = BLOOD_LEVEL.getOrDefault(id, 100f);
                BLOOD_LEVEL.put(id, Math.max(0, currentBlood - 0.5f));

                float currentPain = PAIN_LEVEL.getOrDefault(id, 0f);
                PAIN_LEVEL.put(id, Math.min(100f, currentPain + 1f));

                if (RNG.nextFloat() < 0.05f) {
                    CONSCIOUSNESS.put(id, 0f); 
                }
            }
        }

        // Global Bleed & Particles
        int bleedLeft = BLEED_TICKS.getOrDefault(id, 0);
        // Drip particles appear every 10 ticks during any bleed, but only while the m_165925_ of
        // m_20184_() exceeds 0.001, so a player standing still shows none.
        if ((bleedLeft > 0 || getLimbBleedTicks(id).values().stream().anyMatch(t -> t > 0))) {
            if (player.f_19797_ % 10 == 0) {
                if (player.m_20184_().m_165925_() > 0.001) {
                    player.m_9236_().m_7106_(ParticleTypes.f_123798_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 0, 0, 0);
                }
            }
        }

        if (bleedLeft > 0) {
            BLEED_TICKS.put(id, bleedLeft - 1);
            // Damage lands once per 20-tick cycle at the rate's value, so the rate is damage per
            // second, and BLEEDING_NOW surrounds only the damage call. Blood drain per hit is 2 at
            // 0.07 or more, 1 at 0.05, else 0.5. A 60-second heavy bleed drains 120, or 108 after
            // regeneration, enough to empty a full pool.
            int timer = BLEED_TIMER.getOrDefault(id, 0) + 1;
            BLEED_TIMER.put(id, timer);
            if (timer >= 20) {
                BLEED_TIMER.put(id, 0);
                float dmg = BLEED_DMG.getOrDefault(id, 0f);
                if (dmg > 0f) {
                    BLEEDING_NOW.add(id);
                    player.m_6469_(player.m_269291_().m_269264_(), dmg);
                    BLEEDING_NOW.remove(id);
                    float bloodDrain = dmg >= 0.07f ? 2.0f : dmg >= 0.05f ? 1.0f : 0.5f;
                    BLOOD_LEVEL.put(id, Math.max(0f, BLOOD_LEVEL.getOrDefault(id, 100f) - bloodDrain));
                }
            }
        } else {
            // Clearing the rate once the ticks run out lets startBleed accept a weaker bleed
            // later; the old rate would otherwise block every slower bleed.
            BLEED_DMG.put(id, 0f); BLEED_TIMER.put(id, 0);
        }
        
        EnumMap<BodyPart, Float>   lbDmg   = getLimbBleedDmg(id);
        EnumMap<BodyPart, Integer> lbTicks = getLimbBleedTicks(id);
        EnumMap<BodyPart, Integer> lbTimer = getLimbBleedTimer(id);
        EnumMap<BodyPart, Boolean> amputated = getAmputated(id);

        for (BodyPart p : BodyPart.values()) {
            int tLeft = lbTicks.getOrDefault(p, 0);
            if (tLeft > 0) {
                // Amputated limbs stop bleeding
                if (amputated.getOrDefault(p, false)) {
                    lbTicks.put(p, 0);
                } else {
                    // Heavy limb bleeds, at 0.07 or more, add a second particle every 5 ticks
                    // while moving.
                    if (lbDmg.getOrDefault(p, 0f) >= 0.07f && player.f_19797_ % 5 == 0) {
                        if (player.m_20184_().m_165925_() > 0.001) {
                            player.m_9236_().m_7106_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(), 0, 0, 0);
                        }
                    }
                    lbTicks.put(p, tLeft - 1);
                    int t = lbTimer.getOrDefault(p, 0) + 1;
                    lbTimer.put(p, t);
                    if (t >= 20) {
                        lbTimer.put(p, 0);
                        float dmg = lbDmg.getOrDefault(p, 0f);
                        if (dmg > 0f) {
                            BLEEDING_NOW.add(id);
                            player.m_6469_(player.m_269291_().m_269264_(), dmg);
                            BLEEDING_NOW.remove(id);
                            // Limb bleeds drain more per hit than the whole-body bleed: 2.5, 1.5
                            // or 0.8, against 2, 1 or 0.5.
                            float bloodDrain = dmg >= 0.07f ? 2.5f : dmg >= 0.05f ? 1.5f : 0.8f;
                            BLOOD_LEVEL.put(id, Math.max(0f, BLOOD_LEVEL.getOrDefault(id, 100f) - bloodDrain));
                        }
                    }
                }
            }
        }

        float blood = BLOOD_LEVEL.getOrDefault(id, 100f);
        if (blood < 100f) {
            int bt = BLOOD_REGEN_TIMER.getOrDefault(id, 0) + 1;
            BLOOD_REGEN_TIMER.put(id, bt);
            if (bt >= 20) {
                BLOOD_REGEN_TIMER.put(id, 0);
                // Regeneration is 0.5 per 20 ticks when m_5803_() is true, otherwise 0.2. From 50
                // blood that takes 100 or 250 seconds to reach full.
                float regen = player.m_5803_() ? 0.5f : 0.2f;
                BLOOD_LEVEL.put(id, Math.min(100f, blood + regen));
            }
        }
        // Empty blood kills with Float.MAX_VALUE damage and skips the rest of the tick.
        // BLEEDING_NOW is not set for this call, so onHurt runs for it.
        if (BLOOD_LEVEL.getOrDefault(id, 100f) <= 0f && player.m_6084_()) {
            player.m_213846_(Component.m_237113_("§4You have lost too much blood!"));
            player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
            return;
        }

        float pain = PAIN_LEVEL.getOrDefault(id, 0f);
        if (pain > 0f) {
            // Pain decays 1 per 20 ticks, but any bleed adds 0.025 every tick, 0.5 per second.
            // While bleeding, pain therefore falls only about 0.5 per second.
            int pt = PAIN_TIMER.getOrDefault(id, 0) + 1;
            PAIN_TIMER.put(id, pt);
            if (pt >= 20) { PAIN_TIMER.put(id, 0); pain = Math.max(0f, pain - 1f); PAIN_LEVEL.put(id, pain); }
        }
        if (BLEED_TICKS.getOrDefault(id, 0) > 0 || lbTicks.values().stream().anyMatch(t -> t > 0)) {
            pain = Math.min(100f, pain + 0.025f); PAIN_LEVEL.put(id, pain);
        }
        // Pain effects stack with thresholds and are all skipped during adrenaline. Above 20 comes
        // f_19599_ at amplifier 0, rising to 1 above 40 and 2 above 60. Above 40 comes f_19612_,
        // amplifier 2 above 70. Above 60 there is a 1-in-100 push per tick of up to 0.15 on each
        // horizontal axis. Above 80 comes f_19604_, amplifier 1 above 90.
        if (pain > 20f && !hasAdrenaline) player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 30, pain>60?2:pain>40?1:0, false, false));
        if (pain > 40f && !hasAdrenaline) player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 30, pain>70?2:0, false, false));
        if (pain > 60f && !hasAdrenaline && RNG.nextInt(100) == 0) {
            double dx = (RNG.nextDouble() - 0.5) * 0.3, dz = (RNG.nextDouble() - 0.5) * 0.3;
            player.m_20256_(player.m_20184_().m_82520_(dx, 0, dz));
        }
        if (pain > 80f && !hasAdrenaline) player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, pain>90?1:0, false, false));

        float con = CONSCIOUSNESS.getOrDefault(id, 100f);
        int noDmgTicks = NO_DAMAGE_TICKS.getOrDefault(id, 0) + 1;
        NO_DAMAGE_TICKS.put(id, noDmgTicks);
        // Two paths wake a player. After 2400 quiet ticks consciousness gains 1 per 20 ticks,
        // lifting 0 to 1 at once; alternatively 4800 unconscious ticks set it to 10.
        if (noDmgTicks >= 2400 && con < 100f && noDmgTicks % 20 == 0) {
            con = Math.min(100f, con + 1f); CONSCIOUSNESS.put(id, con);
        }
        boolean unconscious = con <= 0f;
        if (unconscious) {
            if (!player.m_6084_()) return;
            int uncTicks = UNCONSCIOUS_TICKS.getOrDefault(id, 0) + 1;
            UNCONSCIOUS_TICKS.put(id, uncTicks);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 10, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 30, 0, false, false));
            if (player.f_36096_ != player.f_36095_) player.m_6915_();
            // Giving up is honoured only here, in the unconscious branch: the flag is cleared and
            // the player killed.
            if (GIVE_UP_FLAG.getOrDefault(id, false)) {
                GIVE_UP_FLAG.put(id, false); player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE); return;
            }
            // After 4800 unconscious ticks, 240 seconds, the player wakes at 10.
            if (uncTicks >= 4800) { CONSCIOUSNESS.put(id, 10f); UNCONSCIOUS_TICKS.put(id, 0); }
        } else {
            UNCONSCIOUS_TICKS.put(id, 0);
            // Below 75 the f_216964_ amplifier is 1, rising to 2 below 50 and 3 below 25. Below
            // 50, per-tick rolls of 1 in 200 call m_20260_(true) and 1 in 300 set f_35977_ to a
            // random 0 to 8. Below 25, rolls of 1 in 100 and 1 in 150 are added on top.
            if (con < 75f) player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, con < 25?3:con < 50?2:1, false, false));
            if (con < 50f) {
                if (RNG.nextInt(200) == 0) player.m_20260_(true);
                if (RNG.nextInt(300) == 0) player.m_150109_().f_35977_ = RNG.nextInt(9);
            }
            if (con < 25f) {
                if (RNG.nextInt(100) == 0) player.m_20260_(true);
                if (RNG.nextInt(150) == 0) player.m_150109_().f_35977_ = RNG.nextInt(9);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false));
            }
        }

        // A broken spine gets the same two effects as unconsciousness every tick for as long as
        // the flag holds.
        if (br.getOrDefault(BodyPart.SPINE, false)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 10, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 30, 0, false, false));
        }
        // With both legs broken without prosthetics, the SWIMMING pose is forced every tick, and
        // onJump cancels jumps as well.
        if (bothLegsBroken(id)) {
            player.m_20282_(true); player.m_20124_(Pose.SWIMMING);
        }

        // Count fire blocks nearby once per second and build up smoke
        if (player.f_19797_ % 20 == 0) {
            // The scan covers offsets -2 to 2 on x and z and -1 to 2 on y around the player,
            // counting either of two block types. FIRE_NEARBY keeps the count until the next scan
            // 20 ticks later.
            int fireCount = 0;
            BlockPos pPos = player.m_20183_();
            for (BlockPos pos : BlockPos.m_121940_(pPos.m_7918_(-2, -1, -2), pPos.m_7918_(2, 2, 2))) {
                if (player.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50083_) || 
                    player.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50683_)) {
                    fireCount++;
                }
            }
            FIRE_NEARBY.put(id, fireCount);

            float smoke = SMOKE_LEVEL.getOrDefault(id, 0f);
            // A single counted block builds no smoke. Each second adds count * 0.4, times 2.5
            // indoors, so 3 blocks add 3 indoors and 1.2 outdoors. Consciousness loss uses the
            // level before this addition: at smoke 30 indoors it is 30 / 15 * 2.5 = 5 per second.
            // Away from fire, smoke falls 6 per second.
            if (fireCount > 1) {
                // Indoors when the sky is not visible from the player's position
                boolean isIndoors = !player.m_9236_().m_45527_(pPos);
                float accumulation = fireCount * 0.4f * (isIndoors ? 2.5f : 1.0f);
                SMOKE_LEVEL.put(id, Math.min(100f, smoke + accumulation));
                
                if (smoke > 20f) {
                    float mindLoss = (smoke / 15f) * (isIndoors ? 2.5f : 1.0f);
                    CONSCIOUSNESS.put(id, Math.max(0f, CONSCIOUSNESS.getOrDefault(id, 100f) - mindLoss));
                }

                if (smoke > 30f && RNG.nextFloat() < 0.2f) {
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12237_, SoundSource.PLAYERS, 0.7f, 0.4f);
                    player.m_213846_(Component.m_237113_("§8*Coughing... the smoke is thick*"));
                }
            } else {
                SMOKE_LEVEL.put(id, Math.max(0f, smoke - 6f));
            }
        }

        int nearbyFires = FIRE_NEARBY.getOrDefault(id, 0);
        if (nearbyFires > 1) {
            // While more than one block is counted, m_20301_ gets the m_20146_ value minus 3,
            // capped at 280, every tick. Once that value is -10 or lower, consciousness drops to 0
            // below. Unconscious players also take 0.0125 damage per tick from the m_269387_
            // source.
            player.m_20301_(Math.min(player.m_20146_() - 3, 280));
            if (isUnconscious(id)) player.m_6469_(player.m_269291_().m_269387_(), 0.0125f); 
        }

        float smokeLevel = SMOKE_LEVEL.getOrDefault(id, 0f);
        if (smokeLevel > 45f) player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 45, 0));
        if (smokeLevel >= 100f || player.m_20146_() <= -10) {
            CONSCIOUSNESS.put(id, 0f);
        }

        // ~stateHash is the default, so a missing entry always differs and the first tick applies
        // modifiers.
        int stateHash = computeStateHash(id, maxHp, player);
        if (stateHash != ATTR_STATE_HASH.getOrDefault(id, ~stateHash)) {
            applyAttributeModifiers(player);
            ATTR_STATE_HASH.put(id, stateHash);
        }
        // Arms count as damaged below half their share, using integer division. With maxHp 20 an
        // arm's share is 2, so only 0 hp (below 1) triggers it. The effect's amplifier is 3 when
        // bothArmsBroken holds, else 1.
        boolean armsDamaged = (hp.getOrDefault(BodyPart.LEFT_ARM,  partMax(BodyPart.LEFT_ARM, maxHp))  < partMax(BodyPart.LEFT_ARM, maxHp)/2
                || hp.getOrDefault(BodyPart.RIGHT_ARM, partMax(BodyPart.RIGHT_ARM,maxHp)) < partMax(BodyPart.RIGHT_ARM,maxHp)/2);
        if (armsDamaged) player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 30, bothArmsBroken(id)?3:1, false, false));
        // Head or chest at 0 hp kills; missing entries read as 1, so they never trigger this.
        if ((hp.getOrDefault(BodyPart.HEAD, 1) == 0 || hp.getOrDefault(BodyPart.CHEST, 1) == 0) && player.m_6084_())
            player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
        // The 100-tick window set by the first amputation click counts down here; at 0 the request
        // is dropped with a message.
        if (AMPUTATE_PENDING.containsKey(id)) {
            int at = AMPUTATE_TIMER.getOrDefault(id, 0) - 1;
            if (at <= 0) { AMPUTATE_PENDING.remove(id); AMPUTATE_TIMER.remove(id); player.m_213846_(Component.m_237113_("§7Amputation cancelled.")); }
            else AMPUTATE_TIMER.put(id, at);
        }
    }

    // ── Save / Load ───────────────────────────────────────────────────

    private static void onSave(PlayerEvent.SaveToFile event) {
        // Writes only for set-up players, with all values in one compound under "firstaid" in the
        // player's persistent data. A missing part hp is written as its share of 20.
        try {
            Player p = event.getEntity(); UUID id = p.m_20148_();
            if (!HP_MAP.containsKey(id)) return;
            CompoundTag tag = new CompoundTag();
            EnumMap<BodyPart, Integer> hp = getHp(id); EnumMap<BodyPart, Boolean> br = getBr(id);
            EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
            EnumMap<BodyPart, Boolean> iron = PROSTHETIC_IRON.getOrDefault(id, new EnumMap<>(BodyPart.class));
            EnumMap<BodyPart, Boolean> amp = getAmputated(id);
            EnumMap<BodyPart, Float> lbd = getLimbBleedDmg(id); EnumMap<BodyPart, Integer> lbt = getLimbBleedTicks(id);
            for (BodyPart bp : BodyPart.values()) {
                String n = bp.name();
                tag.m_128405_(n+"_hp", hp.getOrDefault(bp, partMax(bp,20)));
                tag.m_128379_(n+"_br", br.getOrDefault(bp,false));
                tag.m_128379_(n+"_pr", pr.getOrDefault(bp,false));
                tag.m_128379_(n+"_iron", iron.getOrDefault(bp,false));
                tag.m_128379_(n+"_amp", amp.getOrDefault(bp,false));
                tag.m_128350_(n+"_lbd", lbd.getOrDefault(bp,0f));
                tag.m_128405_(n+"_lbt", lbt.getOrDefault(bp,0));
            }
            tag.m_128379_("le", LEFT_EYE.getOrDefault(id,false)); tag.m_128379_("re", RIGHT_EYE.getOrDefault(id,false));
            tag.m_128379_("mouth", MOUTH.getOrDefault(id,false)); tag.m_128350_("hearing", HEARING_LOSS.getOrDefault(id,0f));
            tag.m_128350_("con", CONSCIOUSNESS.getOrDefault(id,100f)); tag.m_128350_("blood", BLOOD_LEVEL.getOrDefault(id,100f));
            tag.m_128350_("pain", PAIN_LEVEL.getOrDefault(id,0f)); tag.m_128350_("bleed_dmg", BLEED_DMG.getOrDefault(id,0f));
            tag.m_128405_("bleed_ticks", BLEED_TICKS.getOrDefault(id,0)); tag.m_128350_("inf", INFECTION_LEVEL.getOrDefault(id,0f));
            tag.m_128405_("adr", ADRENALINE_TICKS.getOrDefault(id,0));
            p.getPersistentData().m_128365_("firstaid", tag);
            tag.m_128379_("int_bleed", INTERNAL_BLEEDING.getOrDefault(id,false));
            EnumMap<BodyPart, Boolean> tourns = TOURNIQUET_APPLIED.getOrDefault(id, new EnumMap<>(BodyPart.class));
            for (BodyPart bp : BodyPart.values()) tag.m_128379_(bp.name() + "_tourn", tourns.getOrDefault(bp, false));
        } catch (Exception e) { System.err.println("[FA] save: " + e.getMessage()); }
    }

    /**
     * Runs init first, then overwrites only the keys present in the tag, so any missing key keeps
     * init's default. Scars, spine grade, lodged projectiles and the concussion and tinnitus
     * timers are not in the tag, so they come back at their init values.
     */
    private static void onLoad(PlayerEvent.LoadFromFile event) {
        try {
            Player p = event.getEntity(); UUID id = p.m_20148_();
            CompoundTag root = p.getPersistentData();
            if (!root.m_128441_("firstaid")) return;
            CompoundTag tag = root.m_128469_("firstaid");
            // A maximum of 0 or less falls back to 20 for the part shares.
            int maxHp = Math.round(p.m_21233_()); if (maxHp <= 0) maxHp = 20;
            init(id, maxHp);
            EnumMap<BodyPart, Integer> hp = getHp(id); EnumMap<BodyPart, Boolean> br = getBr(id);
            // get() cannot return null here, because init has just put new maps for this UUID.
            EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.get(id); EnumMap<BodyPart, Boolean> iron = PROSTHETIC_IRON.get(id);
            EnumMap<BodyPart, Boolean> amp = getAmputated(id);
            EnumMap<BodyPart, Float> lbd = getLimbBleedDmg(id); EnumMap<BodyPart, Integer> lbt = getLimbBleedTicks(id);
            for (BodyPart bp : BodyPart.values()) {
                String n = bp.name();
                if (tag.m_128441_(n+"_hp")) hp.put(bp, tag.m_128451_(n+"_hp"));
                if (tag.m_128441_(n+"_br")) br.put(bp, tag.m_128471_(n+"_br"));
                if (tag.m_128441_(n+"_pr")) pr.put(bp, tag.m_128471_(n+"_pr"));
                if (tag.m_128441_(n+"_iron")) iron.put(bp, tag.m_128471_(n+"_iron"));
                if (tag.m_128441_(n+"_amp")) amp.put(bp, tag.m_128471_(n+"_amp"));
                if (tag.m_128441_(n+"_lbd")) lbd.put(bp, tag.m_128457_(n+"_lbd"));
                if (tag.m_128441_(n+"_lbt")) lbt.put(bp, tag.m_128451_(n+"_lbt"));
            }
            if (tag.m_128441_("le"))      LEFT_EYE.put(id, tag.m_128471_("le"));
            if (tag.m_128441_("re"))      RIGHT_EYE.put(id, tag.m_128471_("re"));
            if (tag.m_128441_("mouth"))   MOUTH.put(id, tag.m_128471_("mouth"));
            if (tag.m_128441_("hearing")) HEARING_LOSS.put(id, tag.m_128457_("hearing"));
            if (tag.m_128441_("con"))     CONSCIOUSNESS.put(id, tag.m_128457_("con"));
            if (tag.m_128441_("blood"))   BLOOD_LEVEL.put(id, tag.m_128457_("blood"));
            if (tag.m_128441_("pain"))    PAIN_LEVEL.put(id, tag.m_128457_("pain"));
            if (tag.m_128441_("bleed_dmg")) BLEED_DMG.put(id, tag.m_128457_("bleed_dmg"));
            if (tag.m_128441_("bleed_ticks")) BLEED_TICKS.put(id, tag.m_128451_("bleed_ticks"));
            if (tag.m_128441_("inf")) INFECTION_LEVEL.put(id, tag.m_128457_("inf"));
            if (tag.m_128441_("adr")) ADRENALINE_TICKS.put(id, tag.m_128451_("adr"));
            ATTR_STATE_HASH.remove(id);
            if (tag.m_128441_("int_bleed")) INTERNAL_BLEEDING.put(id, tag.m_128471_("int_bleed"));
            EnumMap<BodyPart, Boolean> tourns = TOURNIQUET_APPLIED.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class));
            for (BodyPart bp : BodyPart.values()) if (tag.m_128441_(bp.name()+"_tourn")) tourns.put(bp, tag.m_128471_(bp.name()+"_tourn"));
        } catch (Exception e) { System.err.println("[FA] load: " + e.getMessage()); }
    }

    /**
     * Only death clones reset state, through init; other clones leave everything as it was.
     */
    private static void onDeath(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;
        UUID id = event.getEntity().m_20148_();
        int maxHp = Math.round(event.getEntity().m_21233_());
        if (maxHp <= 0) maxHp = 20;
        init(id, maxHp);
    }

    // ── Events ────────────────────────────────────────────────────────

    private static void onHurt(LivingHurtEvent event) {
        // Hurt events are handled in two stages. First come whole-body effects scored from the raw
        // and armored amounts: consciousness, pain, hearing, adrenaline, infection and bleeding.
        // Then, unless skipBodyParts matches or the armored damage is 0, a part is picked and may
        // get projectiles, concussion, spine grade, internal bleeding, hp loss, breaks, a limb
        // bleed and head injuries. The event amount is read, never changed.
        if (!(event.getEntity() instanceof Player player)) return;
        try {
            UUID id = player.m_20148_();
            if (BLEEDING_NOW.contains(id)) return;
            int maxHp = Math.round(player.m_21233_());
            if (maxHp <= 0) return;
            // Unlike the other handlers, this one sets the player up on the spot, so a hit before
            // the first tick still counts.
            if (!HP_MAP.containsKey(id)) init(id, maxHp);
            NO_DAMAGE_TICKS.put(id, 0);
            float rawDmg = event.getAmount();
            // If the type id can't be read, t stays empty; nothing then matches, so the hit counts
            // as blunt.
            String t = ""; try { t = event.getSource().m_19385_().toLowerCase(); } catch (Exception ignored) {}
            boolean isFire = t.matches(".*(fire|lava|magma|onfire).*");
            boolean isExplosive = t.matches(".*(explosion|tnt|creeper|blast).*");
            boolean isBlunt = t.matches(".*(hammer|mace|club|anvil|falling_block|crush|generic|mob|player).*");
            boolean isPiercing = t.matches(".*(arrow|bolt|trident|pierce|sting|stab).*");
            boolean isSlashing = t.matches(".*(sword|axe|scythe|slash|blade|swipe).*");
            // Anything not slashing, piercing, fire or explosive counts as blunt, so "fall" and
            // other unmatched ids are blunt. Only isBlunt changes scoring below; the other four
            // flags matter only through this fallback.
            if (!isSlashing && !isPiercing && !isFire && !isExplosive) isBlunt = true; 
            float dmg = applyArmor(player, event.getSource(), rawDmg);
            // Consciousness loss uses the raw amount: 6 per point for drowning, 1.5 per point for
            // blunt hits, and otherwise a step table from 1 up to 35. A raw 7 arrow costs 10, and
            // a raw 10 fall costs 15.
            float conLoss = t.contains("drown") ? rawDmg * 6f : isBlunt ? rawDmg * 1.5f : (rawDmg >= 15f ? 35f : rawDmg >= 10f ? 20f : rawDmg >= 6f ? 10f : rawDmg >= 3f ? 4f : 1f);
            CONSCIOUSNESS.put(id, Math.max(0f, CONSCIOUSNESS.getOrDefault(id, 100f) - conLoss));
            // Blunt pain is 3 per raw point with no per-hit cap; other pain is twice the armored
            // amount, at most 30 per hit.
            float painGain = isBlunt ? rawDmg * 3.0f : Math.min(30f, dmg * 2f);
            PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + painGain));
            // Gain is armored damage / 20 times a random 0.5 to 1.5. With 12 damage and a 1.2 roll
            // the gain is 0.72, over 0.7, so the deafening branch adds 40 pain and has a 50%
            // chance of internal bleeding.
            if (t.contains("explosion")) {
                    float currentLoss = HEARING_LOSS.getOrDefault(id, 0f);
                    float blastPower = dmg / 20.0f; 
                    float randomness = 0.5f + RNG.nextFloat(); 
                    float totalGain = blastPower * randomness;
                    HEARING_LOSS.put(id, Math.min(1.0f, currentLoss + totalGain));
                    if (totalGain > 0.7f) {
                        player.m_213846_(Component.m_237113_("§8*The blast was deafening! Your ears are bleeding...*"));
                        PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + 40f));
                        if (RNG.nextFloat() < 0.5f) INTERNAL_BLEEDING.put(id, true);
                    } else if (totalGain > 0.2f) {
                        player.m_213846_(Component.m_237113_("§7*Ears ringing...*"));
                    }
            }
            // Every hit above 8 after armor restarts the 400-tick rush, so steady heavy hits keep
            // postponing the crash in onTick.
            if (dmg > 8f) {
                ADRENALINE_TICKS.put(id, 400); 
                player.m_213846_(Component.m_237113_("§dADRENALINE RUSH: You feel no pain!"));
            }
            // Infection can start only while a whole-body bleed runs and m_20070_() is true, at
            // 30% per hit; each success adds 0.05.
            if (BLEED_TICKS.getOrDefault(id, 0) > 0 && player.m_20070_() && RNG.nextFloat() < 0.3f) {
                    float currentInf = INFECTION_LEVEL.getOrDefault(id, 0f);
                    INFECTION_LEVEL.put(id, currentInf + 0.05f);
                    player.m_213846_(Component.m_237113_("§2Your wounds feel dirty... (Infection started)"));
            }
            if (dmg > 0f && isLivingMobSource(event.getSource())) {
                int armor = player.m_21230_();
                // Armor points set the chance: 5% above 15, 15% from 9 to 15, 25% from 1 to 8 and
                // 40% with none. Damage of 10 or more bleeds 0.07 for 60 to 129 seconds, 5 or more
                // 0.05 for 20 to 59, else 0.04 for 10 to 29. The message shows even when
                // startBleed keeps a faster bleed.
                float bleedChance = armor > 15 ? 0.05f : armor > 8 ? 0.15f : armor > 0 ? 0.25f : 0.40f;
                if (RNG.nextFloat() < bleedChance) {
                    float newDmg, con = CONSCIOUSNESS.getOrDefault(id, 100f); int newTicks;
                    if (dmg >= 10f) { newDmg = 0.07f; newTicks = (60 + RNG.nextInt(70)) * 20; CONSCIOUSNESS.put(id, Math.max(0f, con - 5f)); }
                    else if (dmg >= 5f) { newDmg = 0.05f; newTicks = (20 + RNG.nextInt(40)) * 20; CONSCIOUSNESS.put(id, Math.max(0f, con - 2f)); }
                    else { newDmg = 0.04f; newTicks = (10 + RNG.nextInt(20)) * 20; }
                    startBleed(id, newDmg, newTicks);
                    player.m_213846_(Component.m_237113_(dmg >= 10f ? "§4You are bleeding heavily!" : dmg >= 5f ? "§cYou are bleeding!" : "§eYou have a light wound."));
                }
            }
            // The effects above have already been applied; these sources and fully absorbed hits
            // stop before any part is touched.
            if (skipBodyParts(t) || dmg <= 0f) return;
            EnumMap<BodyPart, Integer> hp  = getHp(id); EnumMap<BodyPart, Boolean> br = getBr(id);
            BodyPart part = pickPart(t, player, event.getSource());
            // Each part maps to the armor slot covering it: head to HEAD, torso and legs to LEGS,
            // feet to FEET, and chest, spine and ribs to CHEST. Arms and hands get
            // ItemStack.f_41583_.
            ItemStack armorPiece = (part == BodyPart.HEAD ? player.m_6844_(EquipmentSlot.HEAD) : (part == BodyPart.TORSO || part == BodyPart.LEFT_LEG || part == BodyPart.RIGHT_LEG) ? player.m_6844_(EquipmentSlot.LEGS) : (part == BodyPart.LEFT_FOOT || part == BodyPart.RIGHT_FOOT) ? player.m_6844_(EquipmentSlot.FEET) : (part == BodyPart.CHEST || part == BodyPart.SPINE || part == BodyPart.LEFT_RIB || part == BodyPart.RIGHT_RIB) ? player.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
            // If that slot's stack reports m_41619_ and the source lacks the f_268490_ tag, the
            // raw amount replaces the armored one. Armor in other slots therefore does not protect
            // an uncovered part, and everything below uses this dmg.
            if (armorPiece.m_41619_() && !event.getSource().m_269533_(DamageTypeTags.f_268490_)) dmg = rawDmg;
            // Only an AbstractArrow direct entity dealing more than 3 damage can lodge, at 60%;
            // counts add up per part.
            if (event.getSource().m_7640_() instanceof AbstractArrow && dmg > 3f) {
                if (RNG.nextFloat() < 0.6f) { LODGED_PROJECTILES.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class)).merge(part, 1, Integer::sum); player.m_213846_(Component.m_237113_("§4A projectile is lodged in your " + partFullName(part))); }
            }
            if (t.contains("explosion") && dmg > 5f) TINNITUS_TICKS.put(id, 240);
            if (part == BodyPart.HEAD && dmg > 7f) { CONCUSSION_TICKS.put(id, 500); player.m_213846_(Component.m_237113_("§8*The impact leaves your vision blurry*")); }
            // Spine hits, or falls over 14, have a 40% chance to raise the grade one step, never
            // past 3. gNames is indexed by the new grade.
            if (part == BodyPart.SPINE || (t.contains("fall") && dmg > 14f)) {
                    int grade = SPINE_GRADE.getOrDefault(id, 0);
                    if (grade < 3 && RNG.nextFloat() < 0.4f) { SPINE_GRADE.put(id, grade + 1); String[] gNames = {"OK","Strained","Herniated","Fractured"}; player.m_213846_(Component.m_237113_("§4Spinal Injury: " + gNames[grade+1])); }
            }
            // Internal bleeding needs more than 12 damage to the torso or chest, or from a fall,
            // plus a 40% roll.
            if (dmg > 12f && (part == BodyPart.TORSO || part == BodyPart.CHEST || t.contains("fall")) && RNG.nextFloat() < 0.4f) {
                    INTERNAL_BLEEDING.put(id, true);
                    player.m_213846_(Component.m_237113_("§4You feel a sharp, cold pain in your chest... (Internal Bleeding)"));
            }
            // An amputated part still gets every effect above but loses no hp.
            if (getAmputated(id).getOrDefault(part, false)) return;
            int cur = hp.getOrDefault(part, partMax(part, maxHp));
            // At least 1 hp comes off and fractions are dropped: 2.9 damage takes 2, and 0.3 takes
            // 1.
            int next = Math.max(0, cur - (int)Math.max(1, dmg));
            hp.put(part, next);
            // Reaching 0 from above can break the part: 5% for the spine, 25% otherwise, each
            // adding 30 pain. Only the spine gets a message.
            if (cur > 0 && next == 0) {
                float breakChance = (part == BodyPart.SPINE) ? 0.05f : 0.25f;
                if (RNG.nextFloat() < breakChance) { 
                    br.put(part, true); 
                    PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + 30f)); 
                    if (part == BodyPart.SPINE) player.m_213846_(Component.m_237113_("§4Your spine has been broken! You cannot move.")); 
                }
            }
            // A non-spine part that is not yet broken can break outright on a hit of at least
            // twice its share, with chance min(0.95, (damage / share - 1) * 0.35). An arm with
            // share 2 hit for 6 has ratio 3 and a 70% chance; the lowest qualifying ratio, 2,
            // gives 35%.
            if (!br.getOrDefault(part, false) && part != BodyPart.SPINE) {
                    int partMaxHp = partMax(part, maxHp);
                    if (dmg >= partMaxHp * 2.0f) { 
                        float ratio = dmg / partMaxHp;
                        float breakChance = Math.min(0.95f, (ratio - 1.0f) * 0.35f);
                        if (RNG.nextFloat() < breakChance) {
                            br.put(part, true); 
                            PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id,0f)+30f));
                            player.m_213846_(Component.m_237113_("§4The impact broke your " + partFullName(part) + "!")); 
                        }
                    }
            }
            // Mob hits of 6 or more may open a limb bleed on the struck part: 10%, 20% from 8 and
            // 35% from 12. Its rate is 0.07 from 12, else 0.05, and it lasts 40 to 99 seconds. It
            // replaces the limb's bleed only if that rate is at least the current one.
            if (isLivingMobSource(event.getSource()) && dmg >= 6f) {
                float graveChance = dmg >= 12f ? 0.35f : dmg >= 8f ? 0.2f : 0.1f;
                if (RNG.nextFloat() < graveChance) {
                    EnumMap<BodyPart, Float>   lbd = getLimbBleedDmg(id); EnumMap<BodyPart, Integer> lbt = getLimbBleedTicks(id);
                    float grDmg = dmg >= 12f ? 0.07f : 0.05f; int grTicks = (40 + RNG.nextInt(60)) * 20;
                    if (grDmg >= lbd.getOrDefault(part, 0f)) {
                        lbd.put(part, grDmg); lbt.put(part, Math.max(lbt.getOrDefault(part, 0), grTicks));
                        getLimbBleedTimer(id).put(part, 0);
                        player.m_213846_(Component.m_237113_("§4Your " + partFullName(part) + " is bleeding gravely!"));
                    }
                }
            }
            if (part == BodyPart.HEAD) {
                // Eye injuries fill one side at a time. With neither injured a coin picks the
                // side, otherwise the uninjured side is taken; with both already injured nothing
                // changes.
                if (RNG.nextFloat() < 0.2f) { 
                    boolean le = LEFT_EYE.getOrDefault(id,false), re = RIGHT_EYE.getOrDefault(id,false); 
                    if (!le && !re) { if (RNG.nextBoolean()) LEFT_EYE.put(id,true); else RIGHT_EYE.put(id,true); } 
                    else if (!le) LEFT_EYE.put(id,true); else if (!re) RIGHT_EYE.put(id,true); 
                }
                if (!MOUTH.getOrDefault(id,false) && RNG.nextFloat() < 0.15f) MOUTH.put(id, true);
                // Hearing loss grows by 0.1 to 0.4, capped at 1.
                if (RNG.nextFloat() < 0.25f) { 
                    float loss = HEARING_LOSS.getOrDefault(id,0f); 
                    HEARING_LOSS.put(id, Math.min(1f, loss + 0.1f + RNG.nextFloat() * 0.3f)); 
                }
            }
            } catch (Exception e) { System.err.println("[FA] hurt: " + e.getMessage()); }
    }

    /**
     * Spreads each heal over every eligible part in proportion to its share: gain = max(1,
     * (int)(amount * share / maxHp)). With maxHp 20, a heal of 1 gives the chest 0.35, raised to
     * 1, and a heal of 10 gives it 3. Broken, prosthetic, amputated and tourniquet parts get
     * nothing. The event itself is left unchanged.
     */
    private static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        try {
            UUID id = player.m_20148_(); int maxHp = Math.round(player.m_21233_());
            if (maxHp <= 0) return;
            if (!HP_MAP.containsKey(id)) return;
            EnumMap<BodyPart, Integer> hp = getHp(id); EnumMap<BodyPart, Boolean> br = getBr(id);
            EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class)); EnumMap<BodyPart, Boolean> amp = getAmputated(id);
            float amount = event.getAmount();
            for (BodyPart p : BodyPart.values()) {
                if (br.getOrDefault(p, false) || pr.getOrDefault(p,false) || amp.getOrDefault(p,false) || TOURNIQUET_APPLIED.getOrDefault(id, new EnumMap<>(BodyPart.class)).getOrDefault(p, false)) continue;
                int cur = hp.getOrDefault(p, 0); int pMax = partMax(p, maxHp);
                // A part healed from 0 gains a scar. The gain then lifts it to at least 1, so one
                // scar is added per time the part reaches 0.
                if (cur == 0 && amount > 0) { SCAR_MAP.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class)).merge(p, 1, Integer::sum); player.m_213846_(Component.m_237113_("§8Your " + partFullName(p) + " has permanently scarred.")); }
                float ratio = (float) pMax / maxHp;
                int gain = Math.max(1, (int)(amount * ratio));
                hp.put(p, Math.min(pMax, cur + gain));
            }
            // Once the head is unbroken and at its full share, the eyes and mouth clear, and
            // hearing loss falls by 0.2 on every such heal.
            if (!br.getOrDefault(BodyPart.HEAD, false) && hp.getOrDefault(BodyPart.HEAD, 0) >= partMax(BodyPart.HEAD, maxHp)) {
                LEFT_EYE.put(id, false); RIGHT_EYE.put(id, false); MOUTH.put(id, false); HEARING_LOSS.put(id, Math.max(0f, HEARING_LOSS.getOrDefault(id,0f) - 0.2f));
            }
            } catch (Exception e) { System.err.println("[FA] heal: " + e.getMessage()); }
    }

    private static void onAttack(AttackEntityEvent event) {
        try {
            UUID id = event.getEntity().m_20148_();
            if (!HP_MAP.containsKey(id)) return;
            // Attacks are cancelled when all four arm and hand parts are broken, when the player
            // is unconscious, or when both hands hold crutches.
            if (bothArmsBroken(id) || isUnconscious(id)) { event.setCanceled(true); return; }
            Player player = event.getEntity();
            if (player.m_21205_().m_150930_(CRUTCH.get()) && player.m_21206_().m_150930_(CRUTCH.get())) event.setCanceled(true);
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        try { UUID id = event.getEntity().m_20148_(); if (!HP_MAP.containsKey(id)) return; if (bothArmsBroken(id) || isUnconscious(id)) event.setCanceled(true);
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    /**
     * Checks run in order, and the first that acts cancels the event: unconsciousness, off-hand
     * use with a broken left arm or hand, all four arm and hand parts broken, projectile removal,
     * then amputation.
     */
    private static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        try {
            Player player = event.getEntity(); UUID id = player.m_20148_();
            if (!HP_MAP.containsKey(id)) return;
            if (isUnconscious(id)) { event.setCanceled(true); return; }
            if (event.getHand() == InteractionHand.OFF_HAND && leftArmBroken(id)) { event.setCanceled(true); return; }
            if (bothArmsBroken(id)) { event.setCanceled(true); return; }
            EnumMap<BodyPart, Integer> lodged = LODGED_PROJECTILES.getOrDefault(id, new EnumMap<>(BodyPart.class));
            if (!lodged.isEmpty()) {
                // EnumMap iterates in BodyPart order, so the first part in that order with a
                // projectile left is treated.
                BodyPart target = lodged.entrySet().stream().filter(e -> e.getValue() > 0).map(Map.Entry::getKey).findFirst().orElse(null);
                if (target != null) {
                    // With the surgery kit in the main hand, each click removes one projectile for
                    // 15 pain and cancels the event, so the kit's own use does not start while
                    // projectiles remain.
                    if (player.m_21205_().m_150930_(SURGERY_KIT.get())) {
                        // In single player the client shares these maps, so only the server acts.
                        if (player.m_9236_().m_5776_()) { event.setCanceled(true); return; }
                        lodged.put(target, lodged.get(target) - 1); PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + 15f));
                        player.m_213846_(Component.m_237113_("§aProjectile surgically removed."));
                        event.setCanceled(true); return;
                    } else if (player.m_6047_() && player.m_21205_().m_41619_()) {
                        if (player.m_9236_().m_5776_()) { event.setCanceled(true); return; }
                        lodged.put(target, lodged.get(target) - 1);
                        player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                        startBleed(id, 0.08f, 300);
                        player.m_213846_(Component.m_237113_("§cYou rip the projectile out with your hands!"));
                        event.setCanceled(true); return;
                    }
                }
            }
            // Amputation takes two clicks on the same limb: the first records it with a 100-tick
            // window, and a second within the window completes it. If the worst limb changed
            // between clicks, the second click asks again about the new one.
            if (isHoldingWeapon(player) && !player.m_9236_().m_5776_()) {
                BodyPart worst = getWorstBleedingLimb(id);
                // Only parts bleeding at 0.05 or more can be amputated, never the head or chest,
                // whose 0 hp kills, and only with a main-hand item that passes isHoldingWeapon.
                if (worst != null && worst != BodyPart.HEAD && worst != BodyPart.CHEST && getLimbBleedDmg(id).getOrDefault(worst, 0f) >= 0.05f) {
                    if (AMPUTATE_PENDING.get(id) == worst) {
                        // Completion sets hp to 0 and clears broken, so applyAttributeModifiers
                        // applies the 0-hp penalty: -0.25 attack for an arm or hand, -0.3 speed
                        // for a leg or foot. onHeal never restores that hp. A 0.04 bleed for 300
                        // ticks starts unless a faster one is running.
                        getAmputated(id).put(worst, true); getLimbBleedDmg(id).put(worst, 0f);
                        getLimbBleedTicks(id).put(worst, 0); getBr(id).put(worst, false); getHp(id).put(worst, 0);
                        AMPUTATE_PENDING.remove(id); AMPUTATE_TIMER.remove(id);
                        PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + 60f));
                        startBleed(id, 0.04f, 300);
                        player.m_213846_(Component.m_237113_("§4You have amputated your " + partFullName(worst)));
                    } else {
                        AMPUTATE_PENDING.put(id, worst); AMPUTATE_TIMER.put(id, 100);
                        player.m_213846_(Component.m_237113_("§6Right-click again to AMPUTATE " + partFullName(worst)));
                    }
                    // Cancelling on both clicks keeps the weapon's own use from running.
                    event.setCanceled(true);
                }
            }
            } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        try { UUID id = event.getEntity().m_20148_(); if (HP_MAP.containsKey(id) && isUnconscious(id)) event.setCanceled(true);
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        try { UUID id = event.getEntity().m_20148_(); if (HP_MAP.containsKey(id) && isUnconscious(id)) event.setCanceled(true);
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        UUID id = player.m_20148_();
        // The middle component of m_20184_ is set to 0 and the other two are kept.
        if (HP_MAP.containsKey(id) && bothLegsBroken(id))
            player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
    }

    /**
     * Only the legs count, not the feet, and a prosthetic on either leg makes the result false.
     */
    private static boolean bothLegsBroken(UUID id) {
        EnumMap<BodyPart, Boolean> br = getBr(id);
        EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
        boolean ll = br.getOrDefault(BodyPart.LEFT_LEG, false)  && !pr.getOrDefault(BodyPart.LEFT_LEG,  false);
        boolean rl = br.getOrDefault(BodyPart.RIGHT_LEG, false) && !pr.getOrDefault(BodyPart.RIGHT_LEG, false);
        return ll && rl;
    }

    private static void onUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        try {
            UUID id = player.m_20148_();
            // This applies to every item use, not only food, and only while MOUTH is set.
            if (!MOUTH.getOrDefault(id, false)) return;
            int dur = event.getDuration();
            // While the mouth is injured, every other tick gives back one tick of use, so eating
            // takes about twice as long.
            if (dur > 0 && player.f_19797_ % 2 == 0) event.setDuration(dur + 1);
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onChat(ServerChatEvent event) {
        try {
            UUID id = event.getPlayer().m_20148_();
            // While the mouth is injured, the whole chat message is replaced by its garbled text.
            if (!MOUTH.getOrDefault(id, false)) return;
            String currentText = event.getMessage().getString();
            event.setMessage(Component.m_237113_(garble(currentText)));
        } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static void onItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // In single player the client finishes the same use and shares these maps, so only the
        // server acts.
        if (player.m_9236_().m_5776_()) return;
        try {
            UUID id = player.m_20148_(); Item item = event.getItem().m_41720_();
            if (item == Items.f_42436_ || item == Items.f_42437_) {
                // An enchanted golden apple relieves 80 pain and a golden apple 50; both clear
                // infection completely.
                float painReduce = item == Items.f_42437_ ? 80f : 50f; 
                PAIN_LEVEL.put(id, Math.max(0f, PAIN_LEVEL.getOrDefault(id, 0f) - painReduce));
                INFECTION_LEVEL.put(id, 0f); 
                player.m_213846_(Component.m_237113_("§aWounds disinfected and pain relieved."));
            }
            if (item == BANDAGE.get()) {
                // Bandaging stops only the worst limb bleed; the whole-body bleed and other limbs
                // keep going, and with no bleeding limb nothing happens.
                BodyPart worst = getWorstBleedingLimb(id);
                if (worst != null) { getLimbBleedDmg(id).put(worst, 0f); getLimbBleedTicks(id).put(worst, 0); player.m_213846_(Component.m_237113_("§aYou finished bandaging your " + partFullName(worst))); }
            }
            if (item == TOURNIQUET.get()) {
                BodyPart worst = getWorstBleedingLimb(id);
                // Head, chest, torso, spine and ribs don't qualify. The limb is marked broken,
                // which brings the broken attribute penalty, and TOURNIQUET_APPLIED keeps onHeal
                // off it. A splint later clears the broken flag but not TOURNIQUET_APPLIED.
                if (worst != null && (worst.name().contains("ARM") || worst.name().contains("LEG") || worst.name().contains("FOOT") || worst.name().contains("HAND"))) {
                        getLimbBleedDmg(id).put(worst, 0f); getLimbBleedTicks(id).put(worst, 0); getBr(id).put(worst, true);
                        TOURNIQUET_APPLIED.computeIfAbsent(id, k -> new EnumMap<>(BodyPart.class)).put(worst, true);
                        player.m_213846_(Component.m_237113_("§cTourniquet secured on " + partFullName(worst)));
                }
            }
            if (item == SPLINT.get()) {
                for (BodyPart p : BodyPart.values()) {
                    // The loop breaks after the first broken part, so each splint mends one part,
                    // in BodyPart order, to 1 hp.
                    if (getBr(id).getOrDefault(p, false)) { getBr(id).put(p, false); getHp(id).put(p, 1); player.m_213846_(Component.m_237113_("§aSplint applied to " + partFullName(p))); break; }
                }
            }
            // Each benefit is rolled separately: infection falls by 0.2 to 0.5, the whole-body
            // bleed stops at 70%, each bleeding limb at 50% and internal bleeding at 40%. The cost
            // always applies: 20 to 55 consciousness and 20 to 70 pain, so a player at 50
            // consciousness can be knocked out by the operation itself.
            if (item == SURGERY_KIT.get()) {
                boolean worked = false;
                float currentInf = INFECTION_LEVEL.getOrDefault(id, 0f);
                if (currentInf > 0) { float cure = 0.2f + (RNG.nextFloat() * 0.3f); INFECTION_LEVEL.put(id, Math.max(0f, currentInf - cure)); worked = true; }
                // Only the ticks are zeroed; onTick's else branch clears the rate on the next
                // tick.
                if (BLEED_TICKS.getOrDefault(id, 0) > 0 && RNG.nextFloat() < 0.7f) { BLEED_TICKS.put(id, 0); worked = true; }
                for (BodyPart p : BodyPart.values()) {
                        if (getLimbBleedTicks(id).getOrDefault(p, 0) > 0 && RNG.nextFloat() < 0.5f) { getLimbBleedTicks(id).put(p, 0); worked = true; }
                }
                if (INTERNAL_BLEEDING.getOrDefault(id, false) && RNG.nextFloat() < 0.4f) { INTERNAL_BLEEDING.put(id, false); worked = true; }
                float traumaMind = 20f + (RNG.nextFloat() * 35f); float traumaPain = 20f + (RNG.nextFloat() * 50f);
                CONSCIOUSNESS.put(id, Math.max(0f, CONSCIOUSNESS.getOrDefault(id, 100f) - traumaMind));
                PAIN_LEVEL.put(id, Math.min(100f, PAIN_LEVEL.getOrDefault(id, 0f) + traumaPain));
                if (worked) player.m_213846_(Component.m_237113_("§aThe surgery was traumatic, but your condition has improved."));
                else player.m_213846_(Component.m_237113_("§cThe surgery failed to provide any relief."));
            }
            } catch (Exception e) { System.err.println("[FA] " + e.getMessage()); }
    }

    private static final char[] GARBLE = {'@','#','$','%','!','?','_','~','*','1','2','x','z'};
    /**
     * Keeps whitespace and replaces each other character with a random GARBLE symbol at 45%, so
     * word lengths and spacing survive. For "help me" the space stays and about 45% of its 6
     * letters change.
     */
    private static String garble(String input) {
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            if (Character.isWhitespace(c)) sb.append(c);
            else if (RNG.nextFloat() < 0.45f) sb.append(GARBLE[RNG.nextInt(GARBLE.length)]);
            else sb.append(c);
        }
        return sb.toString();
    }

    // ── HUD ───────────────────────────────────────────────────────────

    private static void onHUD(RenderGuiOverlayEvent.Post event) {
        // Draws from this JVM's maps for the local player. Nothing is drawn when there is no
        // player, when f_91066_.f_92062_ is set, or when the player's m_7500_() or m_5833_() is
        // true. Unconscious players see only a black screen with the give-up prompt.
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91074_.m_7500_() || mc.f_91074_.m_5833_()) return;
            UUID id = mc.f_91074_.m_20148_();
            if (!HP_MAP.containsKey(id)) return;
            int maxHp = Math.round(mc.f_91074_.m_21233_());
            EnumMap<BodyPart, Integer> hp  = getHp(id);
            EnumMap<BodyPart, Boolean> br = getBr(id);
            EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
            EnumMap<BodyPart, Boolean> amp = getAmputated(id);
            EnumMap<BodyPart, Integer> lbt = getLimbBleedTicks(id);
            int sw = mc.m_91268_().m_85445_();
            int sh = mc.m_91268_().m_85446_();
            float con = CONSCIOUSNESS.getOrDefault(id,100f);
            float blood = BLOOD_LEVEL.getOrDefault(id,100f);
            float pain = PAIN_LEVEL.getOrDefault(id,0f);
            if (con <= 0f) {
                event.getGuiGraphics().m_280509_(0, 0, sw, sh, 0xFF000000);
                event.getGuiGraphics().m_280137_(mc.f_91062_, "§cUnconscious... Press G to give up", sw/2, sh/2, 0xFFFFFFFF);
                return;
            }
            boolean le = LEFT_EYE.getOrDefault(id,false); boolean re = RIGHT_EYE.getOrDefault(id,false);
            int hudGap = 22;
            // Both eyes injured blacks out the screen except the bottom 22 pixels kept clear by
            // hudGap. One injured eye shades its own half with 0xCC alpha.
            if (le && re) { event.getGuiGraphics().m_280509_(0, 0, sw, sh - hudGap, 0xFF000000); }
            else {
                if (le) event.getGuiGraphics().m_280509_(0, 0, sw/2, sh - hudGap, 0xCC000000);
                if (re) event.getGuiGraphics().m_280509_(sw/2, 0, sw, sh - hudGap, 0xCC000000);
            }
            // Below 50 consciousness the screen darkens with alpha (1 - con / 50) * 120, shifted
            // into the top byte; at 25 the alpha is 60.
            if (con < 50f) { int alpha = (int)((1f - con / 50f) * 120f); event.getGuiGraphics().m_280509_(0, 0, sw, sh - hudGap, alpha << 24); }
            // Below 40 blood a black frame closes in: side bars of (1 - blood / 40) * (sw / 3)
            // pixels, and top and bottom bars half that. With sw 480 and blood 20 the sides are 80
            // and the top and bottom 40.
            if (blood < 40f) { int thickness = (int)((1f - blood / 40f) * (sw / 3)); event.getGuiGraphics().m_280509_(0, 0, thickness, sh, 0xFF000000); event.getGuiGraphics().m_280509_(sw - thickness, 0, sw, sh, 0xFF000000); event.getGuiGraphics().m_280509_(thickness, 0, sw - thickness, thickness / 2, 0xFF000000); event.getGuiGraphics().m_280509_(thickness, sh - thickness / 2, sw - thickness, sh, 0xFF000000); }

            if (!INFO_OPEN) {
                int x = 5, y = 5;
                for (BodyPart p : BodyPart.values()) {
                    int cur = hp.getOrDefault(p, 0), max = partMax(p, maxHp); boolean brk = br.getOrDefault(p, false); boolean pros = pr.getOrDefault(p, false); boolean ampu = amp.getOrDefault(p, false); boolean limbBleed = lbt.getOrDefault(p, 0) > 0;
                    // The colour follows the first match among amputated, broken without a
                    // prosthetic, prosthetic, 0 hp and below half, else the healthy colour. The
                    // tag uses its own order, showing [P] ahead of [B], and [BLD] only when no
                    // other tag applies.
                    int color = ampu ? 0xFF888888 : brk && !pros ? 0xFFFF00FF : pros ? 0xFF88AAFF : cur==0 ? 0xFFFF0000 : cur < max*0.5f ? 0xFFFFAA00 : 0xFF00FF00;
                    String tag = ampu ? "[AMP]" : pros ? "[P]" : brk ? "[B]" : limbBleed ? "[BLD]" : "";
                    String label = partShortName(p) + tag + ": " + (ampu ? "AMPUTATED" : brk && !pros ? "BROKEN" : (cur + "/" + max));
                    event.getGuiGraphics().m_280488_(mc.f_91062_, label, x, y, color); y += 9;
                }
                int conColor = con > 50f ? 0xFF00FFFF : con > 25f ? 0xFFFFAA00 : 0xFFFF0000;
                int bloodColor = blood > 60f ? 0xFFFF4466 : blood > 30f ? 0xFFFF0000 : 0xFF880000;
                int painColor = pain < 40f ? 0xFFFFFFAA : pain < 70f ? 0xFFFFAA00 : 0xFFFF4400;
                event.getGuiGraphics().m_280488_(mc.f_91062_, String.format("Mind:%.0f%%", con), x, y, conColor); y += 9;
                event.getGuiGraphics().m_280488_(mc.f_91062_, String.format("Blood:%.0f%%", blood), x, y, bloodColor); y += 9;
                // The y += 9 after the pain line runs even when pain is 10 or less, so the
                // BLEEDING line keeps a fixed row and the details hint sits one row below it.
                if (pain > 10f) event.getGuiGraphics().m_280488_(mc.f_91062_, String.format("Pain: %.0f%%",pain), x, y, painColor); y += 9;
                if (BLEED_TICKS.getOrDefault(id,0) > 0) event.getGuiGraphics().m_280488_(mc.f_91062_, "BLEEDING", x, y, 0xFFFF2222); 
                event.getGuiGraphics().m_280488_(mc.f_91062_, "§7[P] Details", x, y + 9, 0xFFAAAAAA);
            }

            if (INFO_OPEN) {
                // The panel starts 130 pixels left of centre inside a 268-pixel box. Each part's
                // percentage of its share comes with a status using 30% and 60% cut-offs.
                int px = sw/2-130, py = 15;
                event.getGuiGraphics().m_280509_(px-4, py-4, px+264, py+290, 0xCC000000);
                event.getGuiGraphics().m_280488_(mc.f_91062_, "§e=== BODY STATUS ===", px, py, 0xFFFFFFFF); py += 12;
                for (BodyPart p : BodyPart.values()) {
                    int cur = hp.getOrDefault(p,0); int max = partMax(p, maxHp);
                    boolean brk = br.getOrDefault(p,false); boolean pros = pr.getOrDefault(p,false); boolean ampu = amp.getOrDefault(p,false);
                    boolean isIronPros = PROSTHETIC_IRON.getOrDefault(id, new EnumMap<>(BodyPart.class)).getOrDefault(p, false);
                    boolean limbBleed = lbt.getOrDefault(p,0) > 0;
                    float pct = max > 0 ? ((float)cur/max)*100f : 0f;
                    String bleedTag = limbBleed ? " §4[BLEEDING]" : "";
                    String status = ampu ? "§8AMPUTATED" : brk && !pros ? "§cBROKEN" : pros ? (isIronPros?"§9[IRON PROS]":"§7[WOOD PROS]") : cur==0 ? "§4DESTROYED" : cur<max*0.3f ? "§cCritical" : cur<max*0.6f ? "§6Damaged" : "§aHealthy";
                    event.getGuiGraphics().m_280488_(mc.f_91062_, String.format("%-12s %3.0f%% %s%s", partFullName(p),pct,status,bleedTag), px, py, 0xFFFFFFFF); py += 10;
                }
                py += 4; event.getGuiGraphics().m_280488_(mc.f_91062_, "§e--- Status ---", px, py, 0xFFFFFFFF); py += 10;
                String eyeStr = le&&re?"§4Both":le?"§cLeft":re?"§cRight":"§aOK";
                event.getGuiGraphics().m_280488_(mc.f_91062_,"Eyes:    "+eyeStr,px,py,0xFFFFFFFF); py+=10;
                event.getGuiGraphics().m_280488_(mc.f_91062_,"Mouth:   "+(MOUTH.getOrDefault(id,false)?"§cBroken":"§aOK"),px,py,0xFFFFFFFF); py+=10;
                float hearing = HEARING_LOSS.getOrDefault(id,0f);
                String hearStr = hearing<=0?"§aOK":hearing<0.3f?"§eLight":hearing<0.7f?"§cModerate":"§4Near deaf";
                event.getGuiGraphics().m_280488_(mc.f_91062_,"Hearing: "+hearStr,px,py,0xFFFFFFFF); py+=10;
                int cc = con>50f?0xFF00FFFF:con>25f?0xFFFFAA00:0xFFFF0000;
                event.getGuiGraphics().m_280488_(mc.f_91062_,String.format("Mind:    §r%.0f%%",con),px,py,cc); py+=10;
                int bc = blood>60f?0xFFFF4466:blood>30f?0xFFFF0000:0xFF880000;
                event.getGuiGraphics().m_280488_(mc.f_91062_,String.format("Blood:   §r%.0f%%",blood),px,py,bc); py+=10;
                int pc = pain<40f?0xFFFFFFAA:pain<70f?0xFFFFAA00:0xFFFF4400;
                event.getGuiGraphics().m_280488_(mc.f_91062_,String.format("Pain:    §r%.0f%%",pain),px,py,pc); py+=10;
                int bleedLeft = BLEED_TICKS.getOrDefault(id,0);
                if (bleedLeft > 0) {
                    float ds = BLEED_DMG.getOrDefault(id,0f);
                    String bs = ds>=0.07f?"§4Heavy":ds>=0.05f?"§cMedium":"§eLight";
                    // Time left is shown in seconds, ticks / 20. The rate is banded Heavy from
                    // 0.07, Medium from 0.05, else Light.
                    event.getGuiGraphics().m_280488_(mc.f_91062_,String.format("Bleeding:%s (%.0fs)",bs,bleedLeft/20f),px,py,0xFFFF4444);
                } else event.getGuiGraphics().m_280488_(mc.f_91062_,"Bleeding: §aNone",px,py,0xFFFFFFFF);
                py += 14; event.getGuiGraphics().m_280488_(mc.f_91062_, "§7[P] Close | Bandage=right-click bandage item | Amputate=right-click with sword on grave bleed", px, py, 0xFF888888);
            }
        } catch (Exception e) { System.err.println("[FA] HUD: " + e.getMessage()); }
    }

    /**
     * Short names are padded to six characters so the compact list lines up.
     */
    private static String partShortName(BodyPart p) {
        return switch (p) {
            case HEAD        -> "Head  ";
            case CHEST       -> "Chest ";
            case TORSO       -> "Torso ";
            case SPINE       -> "Spine ";
            case LEFT_RIB    -> "L.Rib ";
            case RIGHT_RIB   -> "R.Rib ";
            case LEFT_ARM    -> "L.Arm ";
            case RIGHT_ARM   -> "R.Arm ";
            case LEFT_HAND   -> "L.Hand";
            case RIGHT_HAND  -> "R.Hand";
            case LEFT_LEG    -> "L.Leg ";
            case RIGHT_LEG   -> "R.Leg ";
            case LEFT_FOOT   -> "L.Foot";
            case RIGHT_FOOT  -> "R.Foot";
        };
    }
    /**
     * Used in chat messages and in the panel's %-12s column.
     */
    private static String partFullName(BodyPart p) {
        return switch (p) {
            case HEAD       -> "Head";
            case CHEST      -> "Chest";
            case TORSO      -> "Torso";
            case SPINE      -> "Spine";
            case LEFT_RIB   -> "Left Rib";
            case RIGHT_RIB  -> "Right Rib";
            case LEFT_ARM   -> "Left Arm";
            case RIGHT_ARM  -> "Right Arm";
            case LEFT_HAND  -> "Left Hand";
            case RIGHT_HAND -> "Right Hand";
            case LEFT_LEG   -> "Left Leg";
            case RIGHT_LEG  -> "Right Leg";
            case LEFT_FOOT  -> "Left Foot";
            case RIGHT_FOOT -> "Right Foot";
        };
    }

    /**
     * Order matters: "falling_block" also contains "fall", so it is tested first, and cause-based
     * pools win over position. For a LivingEntity attacker, the m_20186_ difference (attacker
     * minus victim) picks the pool: above 1.25 high ground, above 0.45 upper body, below -0.8 low
     * ground, below -0.2 waist, else generic. A difference of 1.0 lands in the upper-body pool.
     */
    private static BodyPart pickPart(String t, Player victim, DamageSource source) {
        if (t.contains("falling_block") || t.contains("anvil")) return POOL_FALLING_BLOCK[RNG.nextInt(POOL_FALLING_BLOCK.length)];
        if (t.contains("fall")) return POOL_FALL[RNG.nextInt(POOL_FALL.length)];
        if (t.contains("explosion")) return POOL_EXPLOSION[RNG.nextInt(POOL_EXPLOSION.length)];
        if (t.contains("fire") || t.contains("lava")) return POOL_FIRE[RNG.nextInt(POOL_FIRE.length)];
        if (source.m_7639_() instanceof LivingEntity attacker) {
            double diff = attacker.m_20186_() - victim.m_20186_();
            if (diff > 1.25) return POOL_HIGH_GROUND[RNG.nextInt(POOL_HIGH_GROUND.length)];
            if (diff > 0.45) return POOL_UPPER_BODY[RNG.nextInt(POOL_UPPER_BODY.length)];
            if (diff < -0.8) return POOL_LOW_GROUND[RNG.nextInt(POOL_LOW_GROUND.length)];
            if (diff < -0.2) return POOL_WAIST[RNG.nextInt(POOL_WAIST.length)];
        }
        return POOL_GENERIC[RNG.nextInt(POOL_GENERIC.length)];
    }

    /**
     * onTick compares this value with ATTR_STATE_HASH and rebuilds modifiers only on a change. Any
     * state that applyAttributeModifiers reads but this hash omits therefore takes effect only
     * when something included also changes.
     */
    private static int computeStateHash(UUID id, int maxHp, Player player) {
        EnumMap<BodyPart, Integer> hp = getHp(id); EnumMap<BodyPart, Boolean> br = getBr(id);
        EnumMap<BodyPart, Boolean> pr = PROSTHETIC_MAP.getOrDefault(id, new EnumMap<>(BodyPart.class));
        float blood = BLOOD_LEVEL.getOrDefault(id, 100f); 
        boolean hasAdrenaline = ADRENALINE_TICKS.getOrDefault(id, 0) > 0;
        boolean holdingCrutches = player.m_21205_().m_150930_(CRUTCH.get()) && player.m_21206_().m_150930_(CRUTCH.get());
        boolean holdingCane = player.m_21205_().m_150930_(CANE.get()) || player.m_21206_().m_150930_(CANE.get());
        // Max health, blood to a tenth of a percent, adrenaline on or off, crutches in both hands
        // or a cane in either, the spine grade, and each part's hp, broken and prosthetic flags
        // feed this hash, so taking up or putting away crutches or a cane, or a new spine grade,
        // reapplies the attributes on the next tick. Scars are not in it: a scar comes only with
        // a heal from 0 hp, which changes that part's hp too. Example: blood 99.95 and 99.91 both
        // give 999, so they count as the same state.
        int hash = maxHp * 31 + (int)(blood * 10f) + (hasAdrenaline?1:0);
        hash = hash * 31 + (holdingCrutches ? 2 : 0) + (holdingCane ? 1 : 0);
        hash = hash * 31 + SPINE_GRADE.getOrDefault(id, 0);
        for (BodyPart p : BodyPart.values()) {
            hash = hash * 31 + hp.getOrDefault(p, 0);
            hash = hash * 31 + (br.getOrDefault(p, false) ? 1 : 0);
            hash = hash * 31 + (pr.getOrDefault(p, false) ? 1 : 0);
        }
        return hash;
    }
}
