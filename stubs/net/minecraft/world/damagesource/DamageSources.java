// Stand-in (stubs/) for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /**
     * Both entities are ignored here; Minecraft's source keeps them as its direct and causing
     * entity.
     */
    public DamageSource m_269036_(Entity source, Entity attacker) {
        return new DamageSource("explosion");
    }
}
