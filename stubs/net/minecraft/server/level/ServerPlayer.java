// Stand-in for the game (stubs/, not Minecraft's code): the player on the server.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level, Inventory inventory, Abilities abilities) { super(level, inventory, abilities); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
