// Stand-in (stubs/) for Minecraft's Entity: name, UUID, position, yaw and the level it is in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final String name;
    private final UUID uuid;
    private final Level level;
    private double x, y, z;
    private float yaw;

    protected Entity(String name, UUID uuid, Level level) {
        this.name = name;
        this.uuid = uuid;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yaw;
    }

    public void setYRot(float yaw) {
        this.yaw = yaw;
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level == null ? null : level.getServer();
    }

    public void m_213846_(Component message) {
    }

    public DamageSources m_269291_() {
        // A new instance is made on each call, while Minecraft returns the level's shared
        // DamageSources.
        return new DamageSources();
    }
}
