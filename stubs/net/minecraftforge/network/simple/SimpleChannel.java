// Stand-in (stubs/) for Forge's SimpleChannel: keeps each message's encoder, decoder and handler.
// A sent message is encoded into bytes; the local client's player (the only client here) decodes
// it and runs its handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // The index is ignored; Forge writes it into each packet to tell messages apart.
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        FriendlyByteBuf buf = encode(message);
        // Only the local client's player gets it; Forge sends to every target player.
        for (ServerPlayer player : target.players().get())
            if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_()))
                receive(message, buf, null);
    }

    /** The local client's player sends it to the integrated server. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_()
                .m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
        receive(message, encode(message), sender);
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> message(M message) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null)
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        return registered;
    }

    private <M> FriendlyByteBuf encode(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        message(message).encoder().accept(message, buf);
        return buf;
    }

    private <M> void receive(M message, FriendlyByteBuf buf, ServerPlayer sender) {
        Message<M> registered = message(message);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // Handlers run at once on the calling thread; Forge runs them on the network thread.
        registered.handler().accept(registered.decoder().apply(buf), () -> context);
    }
}
