// Stand-in (stubs/) for Minecraft's LivingEntity: health out of 20; at 0 it dies, LivingDeathEvent
// is posted, and it stays dead (no more damage) until it is revived.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    private boolean dead;

    protected LivingEntity(String name, UUID uuid, Level level) {
        super(name, uuid, level);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (dead)
            return false;
        // The full amount is taken off here; Minecraft first reduces it by armor and skips hits
        // during invulnerability ticks.
        m_21153_(m_21223_() - amount);
        if (m_21223_() <= 0) {
            dead = true;
            // die() runs before the event here; Forge posts LivingDeathEvent at the start of die()
            // and stops it if canceled.
            die();
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
        return true;
    }

    protected void die() {
    }

    public void revive() {
        dead = false;
        m_21153_(m_21233_());
    }

    public boolean isDead() {
        return dead;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return 20;
    }

    public int m_21230_() {
        return 0;
    }
}
