// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Items {
    /** golden apple */
    public static final Item f_42436_ = new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2f).m_38765_().m_38767_()));
    /** enchanted golden apple */
    public static final Item f_42437_ = new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2f).m_38765_().m_38767_()));
}
