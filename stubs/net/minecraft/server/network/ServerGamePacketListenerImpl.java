// Stand-in (stubs/) for Minecraft's server-side connection of a player: the title and action bar
// packets it is sent are printed as the player would see them.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title)
            player.print("title: " + title.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle)
            player.print("subtitle: " + subtitle.text().getString());
        else if (packet instanceof ClientboundSetActionBarTextPacket actionBar)
            player.print("actionbar: " + actionBar.text().getString());
    }
}
