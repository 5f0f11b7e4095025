// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /** inventoryMenu, containerMenu */
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(Level level, UUID uuid) { super(level, uuid); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** closeContainer */
    public void m_6915_() { f_36096_ = f_36095_; }

    /** isCreative, isSpectator: the stand-in plays survival only */
    public boolean m_7500_() { return false; }
    public boolean m_5833_() { return false; }

    /** The main hand is the selected hotbar slot. */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.f_35974_.get(inventory.f_35977_) : super.m_6844_(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else super.setItemSlot(slot, stack);
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A right-click with the item in the hand: RightClickItem, then the item's use unless cancelled. */
    public void useItem(InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand))) return;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_()) setItemInHand(hand, stack.m_41720_().m_7203_(m_9236_(), this, hand).getObject());
    }

    public void jump() {
        m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Walking over an item: into the inventory unless the pickup is cancelled. */
    public void pickUp(ItemEntity item) {
        if (!MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(this, item))) inventory.m_36054_(item.m_32055_());
    }

    /** Tosses the main-hand stack; returns it on the ground, or null when the toss was cancelled (the stack is gone then). */
    public ItemEntity toss() {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), m_21205_());
        setItemSlot(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        return MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this)) ? null : item;
    }
}
