// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, TagKey<DamageType>... tags) {
        this.type = new DamageType(msgId);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.tags = Set.of(tags);
    }

    /** getMsgId */
    public String m_19385_() { return type.msgId(); }

    /** getEntity: who caused it */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: what hit, such as the arrow */
    public Entity m_7640_() { return directEntity; }

    /** is (tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return tags.contains(tag); }
}
