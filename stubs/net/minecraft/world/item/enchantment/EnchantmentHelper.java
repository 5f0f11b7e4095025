// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** getDamageProtection: the protection levels of the stacks, summed */
    public static int m_44856_(Iterable<ItemStack> stacks, DamageSource source) {
        int total = 0;
        for (ItemStack stack : stacks) total += stack.getProtection();
        return total;
    }
}
