// Stand-in for the game (stubs/, not Minecraft's code): a vanilla packet.
package net.minecraft.network.protocol;

public interface Packet<T> {}
