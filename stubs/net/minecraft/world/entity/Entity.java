// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private final List<String> messages = new ArrayList<>();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean sprinting, shiftKeyDown, swimming, inWaterOrRain;
    private Pose pose = Pose.STANDING;
    private int airSupply = 300;
    /** tickCount */
    public int f_19797_;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** level */
    public Level m_9236_() { return level; }

    /** getX, getY, getZ */
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getDeltaMovement, setDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /** isAlive */
    public boolean m_6084_() { return true; }

    /** isCrouching: the stand-in crouches while shift is held */
    public boolean m_6047_() { return shiftKeyDown; }

    /** isInWaterOrRain */
    public boolean m_20070_() { return inWaterOrRain; }
    /**
     * Minecraft works out wetness from water and rain at the entity's position; this stub only
     * returns the flag set here.
     */
    public void setInWaterOrRain(boolean wet) { inWaterOrRain = wet; }

    /** setSprinting, setShiftKeyDown, setSwimming */
    public void m_6858_(boolean value) { sprinting = value; }
    public void m_20260_(boolean value) { shiftKeyDown = value; }
    public void m_20282_(boolean value) { swimming = value; }
    public boolean isSprinting() { return sprinting; }
    public boolean isSwimming() { return swimming; }

    /** setPose */
    public void m_20124_(Pose pose) { this.pose = pose; }
    public Pose getPose() { return pose; }

    /** getAirSupply, setAirSupply */
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }

    /** sendSystemMessage: the stand-in keeps what it shows, in order */
    public void m_213846_(Component message) { messages.add(message.getString()); }
    public List<String> getMessages() { return messages; }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** damageSources */
    public DamageSources m_269291_() { return level.damageSources(); }

    public CompoundTag getPersistentData() { return persistentData; }
}
