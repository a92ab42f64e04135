// Stand-in for Forge (stubs/, not Forge's code): what a packet handler is given on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The launcher runs one thread, so the work runs on the receiving side at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The server player on the server side; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /**
         * Does nothing here; Forge records the flag on the context.
         */
        public void setPacketHandled(boolean handled) {}
    }
}
