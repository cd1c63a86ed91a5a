// Stand-in (stubs/) for Minecraft's LocalPlayer: the client's view of its own player, sharing the
// server player's UUID, inventory and health (the client of an integrated server).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Player mirrored;

    public LocalPlayer(Player mirrored) {
        super(mirrored.m_7755_().getString(), mirrored.m_20148_(), mirrored.m_150109_(), null);
        this.mirrored = mirrored;
    }

    @Override
    public float m_21223_() {
        return mirrored.m_21223_();
    }
}
