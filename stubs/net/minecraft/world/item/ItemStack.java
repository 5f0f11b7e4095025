// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private int protection;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return item == null || count <= 0; }

    /** getItem; null for an empty stack */
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    public void grow(int amount) { count += amount; }

    /** is */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** hurtAndBreak: at max damage the stack empties and the callback runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (m_41619_() || item.maxDamage <= 0) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** getMaxStackSize */
    public int m_41741_() { return m_41619_() ? 64 : item.maxStackSize; }

    public int getDamageValue() { return damage; }

    public int getProtection() { return protection; }

    /** Adds a protection enchantment of the given level. */
    public ItemStack enchantProtection(int level) {
        protection += level;
        return this;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.protection = protection;
        return copy;
    }
}
