// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items: the 36 main slots, hotbar first */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    /** selected hotbar slot */
    public int f_35977_;

    /** add: tops up stacks of the same item, then fills empty slots; false when some is left over. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (slot.m_41619_() || !slot.m_150930_(stack.m_41720_())) continue;
            int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
            slot.grow(moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            f_35974_.set(i, stack.copy());
            stack.m_41774_(stack.m_41613_());
        }
        return stack.m_41619_();
    }
}
