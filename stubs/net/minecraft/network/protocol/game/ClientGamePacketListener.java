// Stand-in for the game (stubs/, not Minecraft's code): the client's end of the play connection, the type of the packets sent to it.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
