// Stand-in for the game (stubs/, not Minecraft's code): the client's connection; a command runs on the server as the player.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;

public class ClientPacketListener {
    /**
     * Runs it at once; the game sends it as a packet.
     */
    public void m_246623_(String command) {
        IntegratedServer server = Minecraft.m_91087_().m_91092_();
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server.getPlayer()), command);
    }
}
