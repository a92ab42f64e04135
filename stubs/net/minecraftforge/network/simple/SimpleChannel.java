// Stand-in for Forge (stubs/, not Forge's code): writes each message with its id into bytes, reads it back on the
// other side and calls its handler there.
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

public class SimpleChannel {
    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, Codec<?>> codecs = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        ids.put(type, index);
        codecs.put(index, new Codec<>(type, encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) { deliver(message, Minecraft.m_91087_().m_91092_().getPlayer()); }

    /**
     * The target is ignored and the sender is null, so the handler runs once as if on the client,
     * whereas Forge sends the packet to the players the target names.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(message, null); }

    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        Integer id = ids.get(message.getClass());
        if (id == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        buf.writeByte(id);
        codecs.get(id).encode(message, buf);
        // Unlike Forge, nothing crosses a network here: the bytes are decoded and handled at once,
        // on the calling thread.
        codecs.get((int) buf.readByte()).receive(buf, new NetworkEvent.Context(sender));
    }

    private record Codec<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void encode(Object message, FriendlyByteBuf buf) { encoder.accept(type.cast(message), buf); }

        void receive(FriendlyByteBuf buf, NetworkEvent.Context context) { handler.accept(decoder.apply(buf), () -> context); }
    }
}
