// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /** Ticks it takes to eat. */
    public static final int EAT_DURATION = 32;

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private InteractionHand usedHand;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_, Attributes.f_22285_))
            attributes.put(a, new AttributeInstance(a));
        health = m_21233_();
    }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** getHealth, setHealth: kept between 0 and max health */
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0f, Math.min(value, m_21233_())); }

    @Override
    public boolean m_6084_() { return health > 0f; }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /** getAttributeValue, getAttribute */
    public double m_21133_(Attribute attribute) { return m_21051_(attribute).getValue(); }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getArmorSlots, feet first */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.f_41583_); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }

    /** getItemInHand, getMainHandItem, getOffhandItem */
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(slotOf(hand)); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(slotOf(hand), stack); }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** addEffect: the newest instance of an effect replaces the one before */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    /** isSleeping: the stand-in has no beds */
    public boolean m_5803_() { return false; }

    /** getUsedItemHand */
    public InteractionHand m_7655_() { return usedHand; }

    /** broadcastBreakEvent: the game shows others the break; nothing to show here */
    public void m_21190_(InteractionHand hand) {}

    /** hurt: posts LivingHurtEvent and takes the event's amount off health unless cancelled. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_21153_(health - event.getAmount());
        return true;
    }

    /** Posts LivingHealEvent and adds the event's amount to health unless cancelled. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event) && m_6084_()) m_21153_(health + event.getAmount());
    }

    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
        useItem = m_21120_(hand);
        useItemRemaining = EAT_DURATION;
    }

    public boolean isUsingItem() { return useItemRemaining > 0; }

    /** One game tick: air comes back 4 a tick up to 300 (there is no water here), then the item in use counts down, through LivingEntityUseItemEvent.Tick, and finishes at 0. */
    public void tick() {
        f_19797_++;
        m_20301_(Math.min(m_20146_() + 4, 300));
        if (useItemRemaining <= 0) return;
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        MinecraftForge.EVENT_BUS.post(event);
        useItemRemaining = event.getDuration() - 1;
        if (useItemRemaining != 0) return;
        ItemStack used = useItem.copy();
        ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
        LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, used, 0, result);
        MinecraftForge.EVENT_BUS.post(finish);
        setItemInHand(usedHand, finish.getResultStack());
    }
}
