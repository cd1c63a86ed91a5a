// Stand-in (stubs/) for Minecraft's ServerPlayer: game mode, camera and connection; what the
// player gets is printed as "[NAME] ..." lines.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private GameType gameMode = GameType.SURVIVAL;
    private Entity camera = this;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                new Inventory(), server.m_129783_());
    }

    public void print(String line) {
        System.out.println("[" + m_7755_().getString() + "] " + line.replaceAll("§.", ""));
    }

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode)
            return false;
        gameMode = mode;
        print("gamemode: " + mode.name().toLowerCase());
        return true;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void m_9213_(Entity target) {
        Entity next = target == null ? this : target;
        if (next != camera)
            print("camera: " + (next == this ? "self" : next.m_7755_().getString()));
        camera = next;
    }

    @Override
    public void m_213846_(Component message) {
        print("chat: " + message.getString());
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        boolean moved = x != m_20185_() || y != m_20186_() || z != m_20189_();
        super.m_6021_(x, y, z);
        if (moved)
            print("moved to " + x + " " + y + " " + z);
    }

    @Override
    public void m_21153_(float health) {
        float before = m_21223_();
        super.m_21153_(health);
        if (m_21223_() != before)
            print("health: " + m_21223_());
    }

    @Override
    protected void die() {
        // Only a line is printed here; Minecraft's death may also drop the inventory and send a
        // death message, depending on game rules.
        print("died");
    }
}
