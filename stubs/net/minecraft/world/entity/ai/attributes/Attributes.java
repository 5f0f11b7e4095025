// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity.ai.attributes;

/** Defaults are a player's base values. */
public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.1);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 1.0);
    /** ARMOR */
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0.0);
    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0.0);
}
