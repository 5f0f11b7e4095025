// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values; a boolean is kept as a byte, and a getter of a missing or non-numeric key gives 0. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    /** putInt, putBoolean, putFloat */
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128350_(String key, float value) { values.put(key, value); }

    /** put: the tag itself is kept, so later changes to it show here */
    public Tag m_128365_(String key, Tag tag) {
        Object old = values.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    /** contains */
    public boolean m_128441_(String key) { return values.containsKey(key); }

    /** getCompound: an empty tag when absent */
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** getInt, getBoolean, getFloat */
    public int m_128451_(String key) { return number(key).intValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public float m_128457_(String key) { return number(key).floatValue(); }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && values.equals(t.values); }

    @Override
    public int hashCode() { return values.hashCode(); }
}
