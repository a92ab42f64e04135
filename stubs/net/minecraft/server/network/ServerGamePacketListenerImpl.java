// Stand-in for the game (stubs/, not Minecraft's code): a server player's connection; a title packet shows on the client.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;

public class ServerGamePacketListenerImpl {
    /**
     * Drops all but title packets, which it only prints.
     */
    public void m_9829_(Packet<?> packet) {
        if (packet instanceof ClientboundSetTitleTextPacket title) System.out.println("[title] " + title.text().getString());
    }
}
