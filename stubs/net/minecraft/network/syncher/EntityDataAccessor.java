// Stand-in for the game (stubs/, not Minecraft's code): the key of one synched entity value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
