// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

public class Item {
    final int maxStackSize;
    final int maxDamage;
    private final FoodProperties food;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
        food = properties.food;
    }

    /** use: food starts being eaten, anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.m_19098_(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.m_19090_(stack);
    }

    /** finishUsingItem: food is eaten and one is used up. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (food != null) stack.m_41774_(1);
        return stack;
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;

        /** stacksTo */
        public Properties m_41487_(int size) { maxStackSize = size; return this; }

        /** food */
        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }

        /** durability: a damageable item stacks to 1 */
        public Properties m_41503_(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
    }
}
