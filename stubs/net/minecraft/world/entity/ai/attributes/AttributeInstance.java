// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) { baseValue = attribute.getDefaultValue(); }

    /** addPermanentModifier: a modifier whose UUID is already present is rejected */
    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /** removeModifier */
    public void m_22120_(UUID id) { modifiers.remove(id); }

    public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }

    public void setBaseValue(double value) { baseValue = value; }

    /** Base plus additions, scaled by the base multipliers summed, then by each total multiplier in turn. */
    public double getValue() {
        double added = baseValue, base = 1, total = 1;
        for (AttributeModifier m : modifiers.values()) {
            switch (m.getOperation()) {
                case ADDITION -> added += m.getAmount();
                case MULTIPLY_BASE -> base += m.getAmount();
                case MULTIPLY_TOTAL -> total *= 1 + m.getAmount();
            }
        }
        return added * base * total;
    }
}
