// Stand-in (stubs/) for Forge's NetworkEvent.Context: a packet received by the client (no sender)
// or by the server (the sender); its work is queued on that side.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public void enqueueWork(Runnable work) {
            if (sender == null)
                Minecraft.m_91087_().m_6937_(work);
            else
                sender.m_20194_().execute(work);
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
